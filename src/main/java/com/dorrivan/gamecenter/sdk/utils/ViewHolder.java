package com.dorrivan.gamecenter.sdk.utils;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	TextView tvLastLogin;
	TextView textView;
	Button btnView;
	RelativeLayout layoutView;
}

package com.dorrivan.integrate.redpacket.activationcode;

import android.widget.TextView;

/**
 * Tag of a row's "more" link: the award text it expands and the row's position.
 */
public class AdapterTag {
    private final TextView textView;
    private final int position;

    public AdapterTag(TextView textView, int position) {
        this.textView = textView;
        this.position = position;
    }

    public TextView getTextView() {
        return textView;
    }

    public int getPosition() {
        return position;
    }
}

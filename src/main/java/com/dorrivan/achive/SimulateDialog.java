/*
 * Builds a dialog entirely in code: a colored title bar, a scrolling content area that takes the
 * remaining height, and a row of one or two equal-width buttons. The window is set to three
 * quarters of the screen in each direction. Any click closes the dialog first; only the positive
 * button then acts, calling SDKHelper.exitSuccess or UserAuthManage.logout depending on the type
 * given at construction. Pixel sizes come from SimulateLgDialog.dip2px, so the text and bars scale
 * with screen density.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * Stands in for a channel's dialog in simulate mode, in the look of SimulateLgDialog. The type
 * decides what the positive button does: 8 (exit) exits, 11 (switch from the float view) and 12
 * (logout) log the user out; the others only close. An empty negative text gives one button.
 */
public class SimulateDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_EXIT = 8;
    public static final int TYPE_SWITCH = 11;
    public static final int TYPE_LOGOUT = 12;
    private Activity mContext;
    private int mType;
    /**
     * Kept so that onClick can tell the positive button from the negative one by reference.
     */
    private TextView mPositiveTv;

    public SimulateDialog(Activity context, int type, String title, String content, String positive, String negative) {
        super(context);
        mContext = context;
        mType = type;
        // Must come before setContentView, because Android only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout rootView = new LinearLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setOrientation(LinearLayout.VERTICAL);

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        // COMPLEX_UNIT_PX is used because dip2px has already converted to pixels; an SP unit here
        // would scale a second time.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SimulateLgDialog.dip2px(18));
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setBackgroundColor(Color.parseColor("#819FF7"));
        // -1 is MATCH_PARENT, and the title bar is 48 dp high.
        rootView.addView(titleTv, new LinearLayout.LayoutParams(-1, SimulateLgDialog.dip2px(48)));

        ScrollView contentView = new ScrollView(context);
        // This padding is in raw pixels, not dp, so it looks smaller on denser screens.
        contentView.setPadding(20, 20, 20, 20);
        TextView contentTv = new TextView(context);
        contentTv.setText(content);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SimulateLgDialog.dip2px(14));
        contentTv.setTextColor(Color.DKGRAY);
        contentView.addView(contentTv);
        // Height 0 with weight 1 lets the content fill whatever the title and button rows leave,
        // and it scrolls when the text is longer.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, 0);
        contentParams.weight = 1;
        rootView.addView(contentView, contentParams);

        LinearLayout optionView = new LinearLayout(context);
        optionView.setOrientation(LinearLayout.HORIZONTAL);
        mPositiveTv = button(positive);
        // Width 0 with weight 1: with two buttons each takes half the row, and with one it takes
        // the whole row; -1 makes it fill the row's height.
        optionView.addView(mPositiveTv, new LinearLayout.LayoutParams(0, -1, 1));
        // A null or empty negative text gives a single button.
        if (!TextUtils.isEmpty(negative)) {
            optionView.addView(button(negative), new LinearLayout.LayoutParams(0, -1, 1));
        }
        rootView.addView(optionView, new LinearLayout.LayoutParams(-1, SimulateLgDialog.dip2px(48)));
        setContentView(rootView);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Divides before multiplying, so integer division rounds the size down to a multiple of 3:
        // a 1080-pixel width gives 270 times 3, which is 810.
        lp.width = (dm.widthPixels / 4) * 3;
        lp.height = (dm.heightPixels / 4) * 3;
        getWindow().setAttributes(lp);
    }

    /**
     * Every button reports to this dialog's onClick, which tells them apart only by comparing with
     * mPositiveTv.
     */
    private TextView button(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, SimulateLgDialog.dip2px(20));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#0066CC"));
        button.setClickable(true);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before any action, so the dialog is gone even when the action exits or logs
        // out; for the negative button this is all that happens.
        dismiss();
        if (v != mPositiveTv) {
            return;
        }
        if (mType == TYPE_EXIT) {
            SDKHelper.exitSuccess();
        } else if (mType == TYPE_SWITCH || mType == TYPE_LOGOUT) {
            UserAuthManage.logout();
        }
    }
}

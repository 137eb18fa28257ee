/*
 * Shows a login dialog for a simulated account, built entirely in code, that validates a typed
 * account name, sends it through SimulateUtils.login and then turns itself into a result message.
 * The constructor builds the views and prefills them from a SharedPreferences history, so the
 * dialog is ready as soon as it is created. mType decides what the positive button does: the two
 * login types validate and send the account, and showHint switches it to TYPE_HINT so the next
 * press closes the dialog. After a successful login the account is moved to the front of the
 * stored history and a floating view is attached to the host activity.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivan.integrate.helper.SDKHelper;

import java.util.Arrays;
import java.util.regex.Pattern;

public class SimulateLgDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private LinearLayout mContentLinearLayout;
    private TextView mPositiveTv;
    private TextView mNegativeTv;
    private String titleStr,positiveStr,negativeStr;
    /**
     * Chooses the action of the positive button; TYPE_HINT is set by showHint rather than by
     * callers, and any value other than the three types makes the positive button do nothing.
     */
    private int mType;
    private TextView mContentTv;
    private TextView mHistoryTv;
    private EditText mEditText;
    private TextView mTitleTv;
    private View mVLine;
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_SWITCH = 1;
    private static final int TYPE_HINT = 3;

    public SimulateLgDialog(Activity context, int type, String title, String positiveStr, String negativeStr) {
        super(context);
        this.titleStr = title;
        this.positiveStr = positiveStr;
        this.negativeStr = negativeStr;
        mContext = context;
        mType = type;
        // initView reads mContext, the title and the button texts, so they are assigned before it
        // runs.
        initView();
    }

    private void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去title

        LinearLayout rootView = new LinearLayout(mContext);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setOrientation(LinearLayout.VERTICAL);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the size passed here is overwritten on the
        // following lines.
        LinearLayout.LayoutParams TitleLayoutParams = new LinearLayout.LayoutParams(-1,-1);
        TitleLayoutParams.width = -1;
        TitleLayoutParams.height = dip2px(48);
        mTitleTv = new TextView(mContext);
        mTitleTv.setText(titleStr);
        // Text sizes are converted to pixels with dip2px and passed as COMPLEX_UNIT_PX, so they
        // follow the system density and not the user's font scale.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(18));
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setBackgroundColor(Color.parseColor("#819FF7"));
        mTitleTv.setLayoutParams(TitleLayoutParams);

        ScrollView contentView = new ScrollView(mContext);
        LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(-1,-1);
        contentViewLayoutParams.width = -1;
        // Height 0 with weight 1 makes the scroll area take whatever height is left after the
        // title, the divider and the button row.
        contentViewLayoutParams.height = 0;
        contentViewLayoutParams.weight = 1;
        contentView.setPadding(20,20,20,20);
        contentView.setLayoutParams(contentViewLayoutParams);


        mContentLinearLayout = new LinearLayout(mContext);
        mContentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mContentTv = new TextView(mContext);
        // These params are shared by the hint text, the edit box and the history text, so each
        // gets wrap-content size and a 20 pixel top margin; changing them changes all three.
        LinearLayout.LayoutParams contentTvLayoutParams = new LinearLayout.LayoutParams(-1,-1);
        contentTvLayoutParams.width = -2;
        contentTvLayoutParams.height = -2;
        contentTvLayoutParams.topMargin = 20;
        mContentTv.setText("输入任意账号即可登录(6-10位英文或汉字组合)");
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(14));
        mContentTv.setLineSpacing(1.2F,1.2F);
        mContentTv.setTextColor(Color.GRAY);
        mContentTv.setLayoutParams(contentTvLayoutParams);


        int strokeWidth = 2; // 边框宽度
        int roundRadius = 10; // 圆角半径
        int strokeColor = Color.parseColor("#819FF7");
        int fillColor = Color.parseColor("#FFFFFF");

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);

        mEditText = new EditText(mContext);
        mEditText.setLayoutParams(contentTvLayoutParams);
        // The minimum sizes keep the wrap-content edit box usable while it is empty; at a density
        // of 2, 150 dip gives 300 pixels.
        mEditText.setMinWidth(dip2px(150));
        mEditText.setMinHeight(dip2px(45));
        mEditText.setTextColor(strokeColor);
        mEditText.setBackgroundDrawable(gd);
        mEditText.setSingleLine();

        mContentLinearLayout.addView(mContentTv);
        mContentLinearLayout.addView(mEditText);

        mHistoryTv = new TextView(mContext);
        mHistoryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        mHistoryTv.setLineSpacing(1.2F, 1.2F);
        mHistoryTv.setTextColor(Color.GRAY);
        mHistoryTv.setLayoutParams(contentTvLayoutParams);
        // Stays hidden until getAccountHistory finds stored accounts.
        mHistoryTv.setVisibility(View.GONE);
        mContentLinearLayout.addView(mHistoryTv);

        contentView.addView(mContentLinearLayout);

        LinearLayout optionView = new LinearLayout(mContext);
        optionView.setOrientation(LinearLayout.HORIZONTAL);
        optionView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams optionViewParams = new LinearLayout.LayoutParams(-1,-1);
        optionViewParams.width = -1;
        optionViewParams.height = dip2px(48);
        optionViewParams.gravity = Gravity.CENTER_VERTICAL;
        optionView.setLayoutParams(optionViewParams);

        // Width 0 with weight 1, shared by both buttons, splits the row evenly between them, or
        // gives the whole row to the positive button when it is alone.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1,-1);
        buttonParams.width = 0;
        buttonParams.height = -1;
        buttonParams.weight = 1;
        mPositiveTv = new TextView(mContext);
        mPositiveTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(20));
        mPositiveTv.setClickable(true);
        mPositiveTv.setText(positiveStr);
        mPositiveTv.setGravity(Gravity.CENTER);
        mPositiveTv.setTextColor(Color.parseColor("#00CCFF"));
        mPositiveTv.setLayoutParams(buttonParams);
        mPositiveTv.setOnClickListener(this);
        optionView.addView(mPositiveTv);

        // The negative button and its divider are created only for a non-empty negative text, so
        // mNegativeTv and mVLine stay null otherwise and must be null-checked wherever they are
        // used.
        if(!TextUtils.isEmpty(negativeStr)){
            mNegativeTv = new TextView(mContext);
            mNegativeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,dip2px(20));
            mNegativeTv.setText(negativeStr);
            mNegativeTv.setClickable(true);
            mNegativeTv.setGravity(Gravity.CENTER);
            mNegativeTv.setTextColor(Color.parseColor("#00CCFF"));
            mNegativeTv.setLayoutParams(buttonParams);
            mNegativeTv.setOnClickListener(this);

            mVLine = new View(mContext);
            LinearLayout.LayoutParams vLineParams = new LinearLayout.LayoutParams(-1,-1);
            vLineParams.width = 1;
            vLineParams.topMargin = 8;
            vLineParams.bottomMargin = 8;
            vLineParams.height = -1;
            mVLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
            mVLine.setLayoutParams(vLineParams);
            optionView.addView(mVLine);

            optionView.addView(mNegativeTv);
        }

        View hLine = new View(mContext);
        LinearLayout.LayoutParams hLineParams = new LinearLayout.LayoutParams(-1,-1);
        hLineParams.width = -1;
        hLineParams.leftMargin = 30;
        hLineParams.rightMargin = 30;
        hLineParams.height = 1;
        hLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
        hLine.setLayoutParams(hLineParams);

        rootView.addView(mTitleTv);
        rootView.addView(contentView);
        rootView.addView(hLine);
        rootView.addView(optionView);

        setContentView(rootView);

        Window window = getWindow();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dividing before multiplying sizes the window to three quarters of the screen in each
        // direction, rounded down: a 1080 by 1920 screen gives 810 by 1440.
        lp.width = (width/4)*3;
        lp.height = (height/4)*3;
        window.setAttributes(lp);
        // Both read the stored record and fill mEditText and mHistoryTv, which are created above,
        // so they must run after the views are built.
        getLastAccount();
        getAccountHistory();
    }

    /**
     * Replaces the whole content column with the message text alone, removing the edit box and the
     * history, and posts the change to the UI thread so the login callback can call it from any
     * thread.
     */
    public void setContent(final String content){
        if(mContentTv != null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContentLinearLayout.removeAllViews();
                    mContentLinearLayout.addView(mContentTv);
                    mContentTv.setText(content);
                }
            });
        }
    }

    /**
     * Turns the dialog into an acknowledgement: the positive button gets new text and, because
     * mType becomes TYPE_HINT, its next press dismisses the dialog instead of logging in again.
     */
    public void showHint() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mType = TYPE_HINT;
                mPositiveTv.setText("知道了");
                // The negative button and divider only exist when a negative text was given
                if (mNegativeTv != null) {
                    mNegativeTv.setVisibility(View.GONE);
                }
                if (mVLine != null) {
                    mVLine.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Changes only what the next positive press does; button texts and views stay as they are.
     */
    public void setType(int type){
        this.mType = type;
    }


    /**
     * Float overload, chosen for float arguments; it uses the system density from
     * Resources.getSystem(), not the activity's, and the added 0.5 only rounds once the caller
     * truncates the result.
     */
    public static float dip2px(float dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity; when there is no negative button mNegativeTv is null
        // and a clicked view never equals it.
        if(v == mPositiveTv){
            positive();
        }else if(v == mNegativeTv){
            negative();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing mContext marks the dialog as closed for later callbacks: save, showToast and
        // showFloatView check it for null before use.
        mContext = null;
    }

    private void positive(){
        // TYPE_LOGIN and TYPE_SWITCH share the same path; any other value besides TYPE_HINT
        // matches no case and the press does nothing.
        switch (mType) {
            case TYPE_LOGIN:
            case TYPE_SWITCH:
                if (mEditText != null) {
                    final String input = mEditText.getText().toString().trim();
                    // Accepts 6 to 10 ASCII letters or digits after trimming: "abc123" passes,
                    // "abc12" is too short and "abc_123" has a disallowed character. Since '&' is
                    // never accepted, stored history entries can be split on it without ambiguity.
                    String pattern = "^[A-Za-z0-9]{6,10}$";
                    boolean isMatch = Pattern.matches(pattern, input);
                    if (!isMatch) {
                        showToast(mContext, "输入账号不合法");
                    } else {
                        SimulateUtils.getInstance().login(mContext, input, new SimulateUtils.SimulateUtilsCallBack() {
                            @Override
                            public void onSuccess(String info) {
                                // The content becomes the login info, the float view is attached,
                                // the button switches to acknowledge and the account is saved;
                                // save reads mContext, so it stores nothing if the dialog was
                                // dismissed before this callback ran.
                                SimulateLgDialog.this.setContent("登录成功！以下是登录信息\n\n" + info);
                                SimulateLgDialog.this.showFloatView();
                                SimulateLgDialog.this.showHint();
                                SimulateLgDialog.this.save(input);
                            }

                            @Override
                            public void onFail(String info) {
                                // SimulateUtils has already reported the failed login.
                                SimulateLgDialog.this.setContent("登录失败！以下是失败信息\n\n" + info);
                                SimulateLgDialog.this.showHint();
                            }
                        });
                    }
                }
                break;
            // A press after a result message has been shown closes the dialog.
            case TYPE_HINT:
                mContext = null;
                dismiss();
                break;
        }
    }

    private void negative(){
        // Cancelling reports a failed login to the SDK before closing the dialog.
        SDKHelper.loginFail();
        dismiss();
    }

    /**
     * Int overload, chosen for int literals such as dip2px(48); the cast truncates, so adding 0.5
     * rounds to the nearest pixel: 48 at density 2.625 gives 126.5, stored as 126.
     */
    public static int dip2px(int dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Keeps the "record" entry of preferences file "TAN" as accounts joined by '&', latest login
     * first. A new account is put in front; an account already stored is swapped with the first
     * entry rather than moved, so "a&b&c" with "c" becomes "c&b&a".
     */
    private void save(String account){
        if(mContext != null){
            SharedPreferences mPreferences = mContext.getSharedPreferences(
                    "TAN", Context.MODE_PRIVATE);
            String history = mPreferences.getString("record", "");
            SharedPreferences.Editor editor = mPreferences.edit();
            if(TextUtils.isEmpty(history)){
                editor.putString("record", account);
            } else {
                // Compare whole entries so an account that is a substring of another is still recorded
                if (Arrays.asList(history.split("&")).contains(account)) {
                    String[] split = history.split("&");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals(account)) {
                            String temp = split[0];
                            split[0] = split[i];
                            split[i] = temp;
                        }
                    }
                    // Rejoins the entries with '&'; an empty first entry is dropped because newStr
                    // is still empty when it is reached.
                    String newStr = "";
                    for (String aSplit : split) {
                        if (TextUtils.isEmpty(newStr)) {
                            newStr = aSplit;
                        } else {
                            newStr = newStr + "&" + aSplit;
                        }
                    }
                    editor.putString("record", newStr);
                } else {
                    editor.putString("record", account + "&" + history);
                }
            }
            // apply writes in the background, so the new order is visible in memory at once but
            // may reach disk later.
            editor.apply();
        }
    }

    /**
     * Prefills the edit box with the first stored entry, which save keeps as the latest login;
     * with no record the box stays empty.
     */
    private void getLastAccount() {
        String lastAccount = "";
        SharedPreferences mPreferences = mContext.getSharedPreferences(
                "TAN", Context.MODE_PRIVATE);
        String records = mPreferences.getString("record", "");
        if(!TextUtils.isEmpty(records)){
            String[] split = records.split("&");
            if (split != null && split.length > 0) {
                lastAccount = split[0];
            }
        }

        if(!TextUtils.isEmpty(lastAccount)){
            if(mEditText != null && mContext != null){
                final String account = lastAccount;
                // Called from the constructor; when that runs on the UI thread, runOnUiThread
                // executes the text change at once.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEditText.setText(account);
                    }
                });
            }
        }
    }

    /**
     * Shows every stored account, one per line under a header, in stored order; for "c&b&a" the
     * text lists c, b and a. With no record the history view stays hidden.
     */
    private void getAccountHistory(){
        String history = "";
        SharedPreferences mPreferences = mContext.getSharedPreferences(
                "TAN", Context.MODE_PRIVATE);
        String records = mPreferences.getString("record", "");
        System.out.println(records);
        if(!TextUtils.isEmpty(records)){
            String[] split = records.split("&");
            System.out.println(split.length);
            if (split != null && split.length > 0) {
                for (String record : split) {
                    history = history + record + "\n";
                }
                history = "账号登录记录：\n" + history;
            }
        }

        if(!TextUtils.isEmpty(history)){
            if(mHistoryTv != null && mContext != null){
                final String historyText = history;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHistoryTv.setVisibility(View.VISIBLE);
                        mHistoryTv.setText(historyText);
                    }
                });
            }
        }
    }

    private void showToast(final Activity activity, final String msg) {
        // The activity passed in is mContext, which dismiss clears, so no toast is shown after the
        // dialog is closed.
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Attaches the view from FloatView.getInstance to the activity's content once; the parent
     * check avoids a second add, which Android rejects for a view that already has a parent.
     */
    private void showFloatView() {
        try {
            if (mContext != null && mContext instanceof Activity) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        FloatView floatView = FloatView.getInstance(mContext);
                        if (floatView.getParent() == null) {
                            mContext.addContentView(FloatView.getInstance(mContext),
                                    params);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}

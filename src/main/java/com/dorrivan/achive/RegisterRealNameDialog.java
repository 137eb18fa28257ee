/*
 * Collects a player's real name and ID number, checks them locally, and passes them to
 * UserManager.registerRealName, which closes the dialog through onCommitFinish. Submissions are
 * limited in two ways: a 10-second gap per dialog instance, tracked in mLastCommitTime, and a cap
 * of ten per day, stored in the "TAN" preferences under "realNameCount" as "yyyy-MM-dd_count".
 * canCommit reads that record and addRecord updates it. The close button reports failure code -1
 * to SDKHelper before dismissing. The dialog width is a fraction of the screen width chosen by
 * orientation.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.auth.SignUtil;
import com.dorrivan.integrate.auth.UserAuthUtils;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 玩家实名认证对话框
 */
public class RegisterRealNameDialog extends Dialog implements View.OnClickListener {
    //弹窗宽度占屏幕宽度的比例
    private static final double PORTRAIT_SCREEN_SIZE = 0.95;
    /**
     * Landscape width ratio. A 1920px-wide screen gives (int)(1920*0.6) = 1152px.
     */
    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;
    private EditText etNameEditText;
    private EditText etIdCardNum;
    private Button btnSureButton;
    private ImageButton btnClose;
    /**
     * Starts at 0, so the first submission always clears the 10-second interval check.
     */
    private long mLastCommitTime;
    private Activity mContext;

    //实名认证提交完成回调
    public interface   onCommitFinish{
        void onFinish();
    }

    public RegisterRealNameDialog(Activity context) {
        super(context);
        this.mContext = context;
        // CreateView runs as an argument here, so its requestWindowFeature call happens before
        // setContentView, as the framework requires.
        this.setContentView(CreateView());
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (UserAuthUtils.isScreenLandscape(mContext)) {
            getWindow().setLayout((int) (dm.widthPixels * LANDSCAPE_SCREEN_SIZE), WindowManager.LayoutParams.MATCH_PARENT); //设置弹窗的宽高
        }
        else {
            // In portrait, a 1080px-wide screen gives (int)(1080*0.95) = 1026px.
            getWindow().setLayout((int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE), WindowManager.LayoutParams.MATCH_PARENT); //设置弹窗的宽高
        }
    }

    /**
     * dip转换成px
     *
     * @param dipValue
     * @return float
     */

    public static float dip2px(float dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adds 0.5 for rounding but does not truncate, so 10dip at density 2.75 returns 28.0.
        return dipValue * scale + 0.5f;
    }

    @Override
    public void onClick(View view) {
        // Compares view identity against the buttons found in CreateView.
        if (view == btnSureButton) {
            this.positive();
        } else if(view==btnClose){
            SDKHelper.registerRealNameFail(-1,"取消认证");
            negative();
        }
    }


    public void dismiss(){
        super.dismiss();
        // After this, showToast does nothing, because it skips a null activity.
        mContext=null;
    }
    /**
     * 点击肯定按钮的事件
     */
    private void positive() {

        // Trimming first means whitespace-only input counts as empty.
        String userName = etNameEditText.getText().toString().trim();
        String userIdCardNum = etIdCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToast(mContext, "请输入真实姓名！");
            return;
        }
        if (TextUtils.isEmpty(userIdCardNum)) {
            showToast(mContext, "请输入身份证号！");
            return;
        }

        if (!SignUtil.isIDNumber(userIdCardNum)) {
            showToast(mContext, "请检查输入的身份证号是否正确！");
            return;
        }

        // The checks run as format, then daily cap, then interval. The timestamp and the daily
        // record update only when all three pass, so rejected taps are not counted.
        if(!canCommit()){
            showToast(mContext,"今日认证次数已达十次，请明天再试！");
            return;
        }

        if (System.currentTimeMillis()-mLastCommitTime<10000) {
            showToast(mContext, "请求过于频繁，请稍后提交！");
            return;
        }
        // The attempt is counted before the server result is known.
        mLastCommitTime=System.currentTimeMillis();
        addRecord();
        UserManager.getInstance().registerRealName(mContext, userName, userIdCardNum, new onCommitFinish() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });

    }

    /**
     * 点击否定按钮的事件
     */
    private void negative() {
        this.dismiss();
    }

    /**
     * dip转换成px
     *
     * @param dipValue
     * @return int
     */

    public static int dip2px(int dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Truncates after adding 0.5, so 15dip at density 3.0 gives 45.5, which becomes 45.
        return (int) (dipValue * scale + 0.5f);

    }


    /**
     * Posts the toast to the UI thread so it works whatever thread calls it.
     */
    private void showToast(final Activity activity, final String msg) {
        if(activity!=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void addRecord(){
        SharedPreferences mPreferences = mContext.getSharedPreferences("TAN", Context.MODE_PRIVATE);
        String record=mPreferences.getString("realNameCount","");
        SharedPreferences.Editor editor = mPreferences.edit();
        if (TextUtils.isEmpty(record)) {//没有记录
            // The first submission ever stores "<today>_1".
            editor.putString("realNameCount",DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd")+"_1");
        }else {
            String [] data=record.split("_");
            // On the same date "_3" becomes "_4". A record from any other date is reset to "_1".
            if (DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd").equals(data[0])) {//如果是同一天，提交次数加一
                int count=Integer.parseInt(data[1]);
                ++count;
                editor.putString("realNameCount",DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd")+"_"+count);
            }else {
                //重置
                editor.putString("realNameCount", DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd") + "_" + 1);
            }
        }
        // apply updates the in-memory preferences immediately, so the next canCommit sees the new
        // count.
        editor.apply();
    }

    private boolean canCommit(){
        SharedPreferences mPreferences = mContext.getSharedPreferences("TAN", Context.MODE_PRIVATE);
        String record=mPreferences.getString("realNameCount","");
        if (TextUtils.isEmpty(record)) {
            return true;
        }
        String [] data=record.split("_");
        // A record without an underscore is treated as no limit.
        if (data.length<2) {
            return true;
        }else{
            // Only a record dated today with a count of at least 10 blocks submission.
            if (DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd").equals(data[0])) {//如果是同一天，达到10次不能再提交
                int count=Integer.parseInt(data[1]);
                if (count>=10) {
                    return false;
                }
            }else {
                return true;
            }
        }
        return true;
    }

    public View CreateView(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout and view ids are looked up by name through ResourceUtil rather than through
        // generated R constants.
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"dyb_auth_layout"), null);
        etNameEditText = view.findViewById(ResourceUtil.getId(mContext,"et_name"));
        etIdCardNum = view.findViewById(ResourceUtil.getId(mContext,"et_id_card_num"));
        btnSureButton = view.findViewById(ResourceUtil.getId(mContext,("btn_sure")));
        btnClose = view.findViewById(ResourceUtil.getId(mContext,("dyb_auth_btn_close")));
        btnSureButton.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        return view;
    }
}

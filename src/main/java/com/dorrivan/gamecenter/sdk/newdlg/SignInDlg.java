/*
 * A dialog that shows a remembered account and logs it in automatically when a countdown ends,
 * unless the user taps switch, which closes all SDK dialogs and opens NewUserLoginDlg. The name
 * and password come from the "name" and "pwd" arguments. The countdown length is read from an
 * integer resource, falling back to 4000 ms, and the switch button shows the remaining seconds
 * once per second. After a successful login, an account that is not bound is sent on to
 * NewUserBindTipDlg along with its credentials, while a bound account is reported to SdkManager.
 * Dismissing the dialog cancels the timer.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.MyCountDownTimer;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

/**
 * 显示账号，倒计时结束后自动登录，可切换账号
 */
public class SignInDlg extends BaseDialogFragment {

    /**
     * Countdown length in milliseconds, used only when the resource lookup throws
     * NotFoundException.
     */
    private static final long COUNT_DOWN_TIME = 4000;
    private TextView tvUser;
    private Button btnSwitch;
    private String name,pwd;
    private MyCountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must set arguments carrying "name" and "pwd"; with no bundle this line
        // throws.
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        pwd = bundle.getString("pwd");

        //声明一个CountDownTimer对象
        long countDownTime;
        try {
            countDownTime = getResources().getInteger(ResourceUtil.getInt("dyb_count_down_time"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            countDownTime = COUNT_DOWN_TIME;
        }
        // Ticks every 1000 ms until countDownTime runs out, then logs in.
        timer = new MyCountDownTimer(countDownTime, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 2999 ms left shows as 2.
                long second = millisUntilFinished/1000;
                btnSwitch.setText("切换账号("+second+")");
            }

            @Override
            public void onFinish() {
                normalLogin();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(ResourceUtil.getLayout("dyg_user_sign_in",getActivity()), container);

        tvUser = (TextView)view.findViewById(ResourceUtil.getId("tv_user"));
        tvUser.setText("账号:"+name);
        btnSwitch = (Button)view.findViewById(ResourceUtil.getId("btn_switch"));
        btnSwitch.setOnClickListener(onClickListener);

        // Started after btnSwitch is assigned, since the first tick writes to it; each new view
        // creation starts the timer again.
        timer.start();
        return view;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If dismissAll closes this dialog, onDismiss cancels the timer, so the automatic
            // login does not fire behind the login dialog.
            FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            FragmentManagerDlgUtils.showDialog(getFragmentManager(),new NewUserLoginDlg(),"userLoginDlg");
        }
    };


    private void normalLogin() {
        DybProgressDialogUtil.showProgressDialogUtil(getActivity());
        UserAction.onLoginServer(name, pwd, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                UserInfo userInfo = (UserInfo)obj;
                // Binding status is looked up by the account name from the arguments, not from the
                // returned userInfo.
                if(!UserAccountUtil.isLoginAccountBinding(name)){
                    NewUserBindTipDlg bindTipDlg = new NewUserBindTipDlg();
                    // Not cancellable, so the bind prompt cannot be closed with back or an outside
                    // tap.
                    bindTipDlg.setCancelable(false);
                    Bundle bundle = new Bundle();
                    bundle.putString("name",name);
                    bundle.putString("pwd",pwd);
                    // Marks this as a repeat login, and userInfo is passed along so the bind
                    // dialog can finish the login itself.
                    bundle.putBoolean("isFirstLogin",false);
                    bundle.putSerializable("userInfo",userInfo);
                    bindTipDlg.setArguments(bundle);
                    FragmentManagerDlgUtils.showDialog(getFragmentManager(),bindTipDlg,"userBindTipDlg");
                    dismissAllowingStateLoss();
                }else{//已经绑定的账号，直接登录
                    SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
                    FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                }

            }
            @Override
            public void onFailed(Object obj) {
                // The fragment may already be detached when the callback arrives, so the toast is
                // shown only while an activity is still attached.
                if(getActivity() != null){
                    SdkUtil.toast(getActivity(), (String)obj);
                }
                DybProgressDialogUtil.dismissDialog();
                // On failure this dialog closes and nothing else is opened.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops a pending onFinish from starting a login after the dialog is gone.
        timer.cancel();
    }
}

/*
 * Resets a password by phone, then logs in with the new password. The user first requests a
 * verification code: the phone number is checked, the server's returned string is stored in
 * mRefisterVerify, and the button is locked for a 60-second countdown. Confirming sends the new
 * password, that stored string and the typed code to the server. On success, login signs in with
 * the stored phone number and new password, closes all dialogs and reports the login. The confirm
 * step depends on phone and mRefisterVerify having been set by an earlier successful code request.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class NewUserFindPwdDlg extends BaseDialogFragment {

    private Button btnSure;
    private EditText etPhone;
    private EditText etVerify;
    private EditText etPwd;
    private Button btnVerify;
    private String phone;
    private String verifyCode;
    private String pwd;

    /**
     * Server value from a successful code request; findPwd sends it back with the typed code.
     */
    private String mRefisterVerify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // A touch anywhere on the window hides the soft keyboard.
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_find_pwd"), container);

        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
        imgBack.setOnClickListener(backClickListener);

        btnSure = (Button) view.findViewById(ResourceUtil.getId("btn_sure"));
        btnSure.setOnClickListener(sureClickListener);

        etPhone = (EditText) view.findViewById(ResourceUtil.getId("et_phone"));
        etVerify = (EditText) view.findViewById(ResourceUtil.getId("et_verify"));
        etPwd = (EditText) view.findViewById(ResourceUtil.getId("et_pwd"));
        btnVerify = (Button) view.findViewById(ResourceUtil.getId("btn_identifying_code"));
        btnVerify.setOnClickListener(onVerifyCodeListener);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // In landscape the dialog sits 40dp from the top, which leaves room when the keyboard is
        // open. In portrait it is centred.
        if(SdkUtil.isScreenLandscape(getActivity())) {
            layoutParams.setMargins(0, SdkUtil.dip2px(getActivity(), 40), 0, 0);
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }
        relativeLayout.setLayoutParams(layoutParams);
        return view;
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    getActivity().INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (imm.isActive() && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Returning false lets the touch continue on to the views underneath.
            return false;
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    View.OnClickListener sureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both fields are trimmed, so a code or password of only spaces counts as empty. The
            // code is checked before the password, and the phone number is not checked again here.
            verifyCode = etVerify.getText().toString().trim();
            pwd = etPwd.getText().toString().trim();

            if (TextUtils.isEmpty(verifyCode)) {
                SdkUtil.toast(getActivity(), "请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                SdkUtil.toast(getActivity(), "请输入密码");
                return;
            }

            findPwd();
        }
    };

    View.OnClickListener onVerifyCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phone = etPhone.getText().toString().trim();
            if (!SdkUtil.isPhoneNumber(phone)) {
                String error = getActivity().getString(ResourceUtil.getString("dyb_web_mobleformat_error"));
                SdkUtil.toast(getActivity(), error);
                return;
            }

            UserAction.onFindPwdVerifyServer(phone, new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    mRefisterVerify = (String) obj;
                    // The button's clickable state also marks whether a countdown is running. A
                    // second success while locked stores the new value but does not restart the
                    // timer.
                    if (btnVerify.isClickable()) {
                        btnVerify.setClickable(false);
                        timer.start();
                    }
                }

                @Override
                public void onFailed(Object obj) {
                    SdkUtil.toast(getActivity(), (String) obj);
                }
            });
        }
    };

    /**
     * Counts 60 seconds in one-second ticks. The label shows whole seconds left, so 59400 ms shows
     * as 59.
     */
    private CountDownTimer timer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnVerify.setText("剩余" + millisUntilFinished/1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Unlocks the button only if it is still locked, and restores its label.
            if (!btnVerify.isClickable()) {
                btnVerify.setClickable(true);
                btnVerify.setText("获取验证码");
            }
        }
    };

    private void findPwd() {
        DybProgressDialogUtil.showProgressDialogUtil(getActivity());
        // Disables confirm while the request is running so it cannot be sent twice. The progress
        // dialog stays up on success and is hidden by login.
        btnSure.setClickable(false);
        UserAction.onFindPwdRegisterServer(pwd, mRefisterVerify, verifyCode, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                btnSure.setClickable(true);
                login();
            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                btnSure.setClickable(true);
                SdkUtil.toast(getActivity(), (String)obj);
            }
        });
    }

    /**
     * Signs in with the phone number from the code step and the new password. On success it closes
     * every dialog before reporting the login. On failure it only shows a toast, so the user stays
     * on this dialog.
     */
    private void login() {
        UserAction.onLoginServer(phone, pwd, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                SdkManager.onUserLoginSuccess(getActivity(),(UserInfo)obj,false);
            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown so that no tick or finish touches btnVerify after the dialog is
        // gone.
        timer.cancel();
        super.onDismiss(dialog);
    }
}

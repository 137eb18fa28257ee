/*
 * A dialog fragment that binds a phone number to a saved account in two steps. The verify button
 * sends the account name, phone and stored password to request a code, and the submit button sends
 * the typed code together with the string that request returned. UserAccountUtil's type for the
 * name picks the normal or the other pair of server calls. The name, phone, password and returned
 * string sit in fields shared by the listeners, so submit uses values stored by earlier steps.
 * After a successful bind it either logs in with phone and password or, when setLogined(true) was
 * called, reports the given UserInfo, then closes the SDK dialogs.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.OptionsAdapter;
import com.dorrivan.gamecenter.sdk.utils.OptionsListener;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

public class UserBindPhoneDlg extends BaseDialogFragment {

    /**
     * Reported as the logged-in user after a bind only when logined is true; when null, nothing is
     * reported, but the dialogs still close.
     */
    private UserInfo userInfo;
    /**
     * Chooses the post-bind path: false logs in again with the bound phone, true keeps the
     * existing session.
     */
    private boolean logined = false;

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is installed, so it
        // is set here ahead of inflating the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own background be the visible
        // dialog shape.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches on the whole window go through onTouchListener, which hides the soft keyboard.
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_bind_phone"), container);
        rlUser = view.findViewById(ResourceUtil.getId("rl_user"));
        ImageButton imgBack = view.findViewById(ResourceUtil.getId("img_back"));
        imgBack.setOnClickListener(backClickListener);
        imgUserList = view.findViewById(ResourceUtil.getId("img_user_list"));
        imgUserList.setOnClickListener(userListListener);
        etUserName = view.findViewById(ResourceUtil.getId("et_user_name"));
        etPhone = view.findViewById(ResourceUtil.getId("et_phone"));
        etVerify = view.findViewById(ResourceUtil.getId("et_verify"));
        btnVerify = view.findViewById(ResourceUtil.getId("btn_identifying_code"));
        btnVerify.setOnClickListener(verifyListener);
        btnLogin = view.findViewById(ResourceUtil.getId("btn_register"));
        btnLogin.setOnClickListener(loginListener);
        
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
        // In portrait the dialog body is stretched to full width and centred; in landscape it
        // keeps the layout's own parameters.
        if (!SdkUtil.isScreenLandscape(getActivity())) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(layoutParams);
        }
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads name and password from the current login account, replacing any
        // edits or popup choice made before the pause.
        setUserStatue(0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown so its ticks do not keep updating btnVerify after the dialog is
        // gone.
        timer.cancel();
        super.onDismiss(dialog);
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
            // Only ACTION_DOWN hides the keyboard, and returning false leaves the touch unconsumed
            // for other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (manager.isActive() && getView() != null) { //如果开启
                    manager.hideSoftInputFromWindow(getView().getWindowToken(), 0); //关闭软键盘
                }
            }
            return false;
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private LinearLayout rlUser;
    private PopupWindow userWindow;
    private ImageView imgUserList;

    View.OnClickListener userListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The account popup opens only when at least one account is saved, and it is built on
            // first use because its width depends on rlUser's measured width.
            if (UserAccountUtil.getAccountsNum() > 0) {
                if (userWindow == null) {
                    initPopupWindow();
                }
                // With the popup 10 px narrower than rlUser and shifted 5 px right, it sits
                // centred; for a 600 px row it spans x 5 to 595.
                userWindow.showAsDropDown(rlUser, 5, -1);
            }
        }
    };
    private EditText etUserName, etPhone, etVerify;
    private Button btnVerify, btnLogin;

    View.OnClickListener verifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Phone and name are stored in fields here; submit later uses these stored values, not
            // whatever the fields hold then.
            phone = etPhone.getText().toString().trim();
            name = etUserName.getText().toString().trim();

            // The phone format is checked before the name, and the first failure shows a toast and
            // stops.
            if (!SdkUtil.isPhoneNumber(phone)) {
                String error = getActivity().getString(ResourceUtil.getString("dyb_web_mobleformat_error"));
                SdkUtil.toast(getActivity(), error);
                return;
            }
            if (TextUtils.isEmpty(name)) {
                String error = getActivity().getString(ResourceUtil.getString("dyb_register_account_input_hint"));
                SdkUtil.toast(getActivity(), error);
                return;
            }

            // Both branches send name, pwd and phone; only the server call differs by account
            // type.
            int dybType = UserAccountUtil.getUserType(name);

            if (dybType == UserInfo.TYPE_NORMAL) {
                normalBindVerify();
            } else {
                guestBindVerify();
            }

        }
    };

    private String name;
    private String phone, pwd, verifyCode;

    View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the code is read at submit time; name, phone and pwd come from the last verify
            // click and the account load.
            verifyCode = etVerify.getText().toString().trim();

            if (TextUtils.isEmpty(verifyCode)) {
                SdkUtil.toast(getActivity(), "请输入验证码");
                return;
            }

            int dybType = UserAccountUtil.getUserType(name);
            // The progress dialog is shown before branching, and every success and failure path
            // below closes it again.
            DybProgressDialogUtil.showProgressDialogUtil(getActivity());

            if (dybType == UserInfo.TYPE_NORMAL) {
                normalLogin();
            } else {
                guestLogin();
            }

        }
    };

    /**
     * Holds the string returned by the latest successful verify request, sent back with the typed
     * code to confirm the bind.
     */
    private String mRefisterVerify;

    private void normalBindVerify() {
        UserAction.onNormalBindVerifyServer(name, pwd, phone, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The button stays unclickable until the countdown's onFinish restores it; on
                // failure it stays clickable and no countdown starts.
                btnVerify.setClickable(false);
                mRefisterVerify = (String) obj;
                timer.start();
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }

    private void guestBindVerify() {
        UserAction.onBindVerifyServer(name, pwd, phone, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                btnVerify.setClickable(false);
                mRefisterVerify = (String) obj;
                timer.start();
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }

    private void normalLogin() {
        // Disabled while the request runs to block repeat submits, and re-enabled in both
        // callbacks.
        btnLogin.setClickable(false);
        UserAction.onNormalBindLoginServer(pwd, mRefisterVerify, verifyCode, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                btnLogin.setClickable(true);

                // A user not yet logged in is logged in with the bound phone; otherwise the held
                // userInfo is reported as is.
                if (!logined) {
                    login();
                } else {
                    if (userInfo != null) {
                        SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
                    }
                    // Closes every dialog in the fragment manager, this one included, which also
                    // runs onDismiss and stops the timer.
                    FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                    DybProgressDialogUtil.dismissDialog();
                }

            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                btnLogin.setClickable(true);
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }

    private void guestLogin() {
        // Same flow as normalLogin, using the bind call for accounts not typed as normal.
        btnLogin.setClickable(false);
        UserAction.onBindLoginServer(pwd, mRefisterVerify, verifyCode, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                btnLogin.setClickable(true);
                if (!logined) {
                    login();
                } else {
                    if (userInfo != null) {
                        SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
                    }
                    FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                    DybProgressDialogUtil.dismissDialog();
                }
            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                btnLogin.setClickable(true);
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }

    private void login() {
        // Uses the phone just bound as the account name with the stored password; success passes
        // the returned UserInfo to SdkManager after closing the dialogs.
        UserAction.onLoginServer(phone, pwd, new UserActionListener() {

            @Override
            public void onSuccess(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                SdkManager.onUserLoginSuccess(getActivity(), (UserInfo) obj, false);

            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                SdkUtil.toast(getActivity(), (String) obj);

            }
        });
    }

    /**
     * Runs 60000 ms with a tick every 1000 ms; the label shows whole seconds left, so 59500 ms
     * shows 59 through integer division.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            btnVerify.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        public void onFinish() {
            btnVerify.setClickable(true);
            btnVerify.setText("获取验证码");
        }
    };

    /**
     * Lists saved accounts; picking one fills the name field and pwd, and deleting down to zero
     * accounts closes the popup.
     */
    private void initPopupWindow() {
        View popView = getActivity().getLayoutInflater().inflate(
                ResourceUtil.getLayout("dyb_user_sdk_option"), null);
        ListView listView = (ListView) popView.findViewById(ResourceUtil
                .getId("list_items"));
        listView.setFocusableInTouchMode(true);
        OptionsAdapter optionsAdapter = new OptionsAdapter(
                DybSdkMatrix.getActivity(), new OptionsListener() {
            @Override
            public void onDeleteItem(int position) {
                if (UserAccountUtil.getAccountsNum() < 1) {
                    userWindow.dismiss();
                }
            }

            @Override
            public void onClickItem(UserInfo user) {
                etUserName.setText(user.getName());
                pwd = user.getPwd();
                userWindow.dismiss();
            }
        });
        listView.setAdapter(optionsAdapter);

        // The popup is 260 px tall and focusable; the background set below lets touches outside it
        // dismiss it.
        userWindow = new PopupWindow(popView, rlUser.getWidth() - 10,
                260, true);
        userWindow.setOutsideTouchable(true);
        userWindow.setBackgroundDrawable(getResources().getDrawable(
                ResourceUtil.getColor("dyb_usersdk_white")));

    }

    private void setUserStatue(int type) {

        // Name and password come from the account UserAccountUtil currently reports as logged in.
        UserInfo user = UserAccountUtil.getLoginAccount();
        etUserName.setText(user.getName());
        pwd = user.getPwd();
    }


}

/*
 * Collects a real name and an ID number in a dialog built in code. It submits them through
 * UserAction.onAuthentication together with the stored account name and password. setmUserName and
 * setmPwd must be called before the user presses submit, because the click handler sends those
 * fields as they stand. Input is checked locally first, and the button stays disabled while the
 * request runs. The dialog closes on success; on failure the button comes back and the server's
 * message is shown.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 实名认证：姓名和身份证号，提交到 /sdk.authentication.php，成功后关闭
 */
public class AuthenticationDlg extends BaseDialogFragment {
    private String mUserName;
    private String mPwd;

    public void setmUserName(String userName) {
        this.mUserName = userName;
    }

    public void setmPwd(String pwd) {
        this.mPwd = pwd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = SdkUtil.dip2px(getActivity(), 16);
        layout.setPadding(padding, padding, padding, padding);
        final EditText etName = new EditText(getActivity());
        etName.setHint("真实姓名");
        final EditText etIdNumber = new EditText(getActivity());
        etIdNumber.setHint("身份证号");
        final Button btnSure = new Button(getActivity());
        btnSure.setText("提交认证");
        layout.addView(etName);
        layout.addView(etIdNumber);
        layout.addView(btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = etName.getText().toString().trim();
                String idNumber = etIdNumber.getText().toString().trim();
                // The name only has to be non-blank after trimming. The ID must be exactly 18
                // characters: seventeen digits, then a digit or an X in either case. A 15-digit
                // number, or one with spaces inside, is refused.
                if (TextUtils.isEmpty(realName) || !idNumber.matches("\\d{17}[\\dXx]")) {
                    SdkUtil.toast(getActivity(), "请输入正确的姓名和身份证号");
                    return;
                }
                // Disabled while the request runs, so repeated taps do not send duplicate
                // submissions; only onFailed turns it back on.
                btnSure.setClickable(false);
                UserAction.onAuthentication(mUserName, mPwd, realName, idNumber, new UserActionListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        SdkUtil.toast(getActivity(), "实名认证成功");
                        // dismissAllowingStateLoss does not throw if the host has already saved
                        // its state, which can happen when the reply arrives after the app went to
                        // the background.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFailed(Object obj) {
                        btnSure.setClickable(true);
                        // The cast relies on failures carrying a String message.
                        SdkUtil.toast(getActivity(), (String) obj);
                    }
                });
            }
        });
        return layout;
    }
}

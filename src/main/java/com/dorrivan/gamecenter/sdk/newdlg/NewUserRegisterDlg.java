/*
 * A dialog that registers a new account. The register button first shows VerificationCodeDlg when
 * DataUtil.shouldVerifyCode says so, and calls register only after that succeeds; otherwise it
 * calls register at once. register sends the trimmed name, password and confirmation to
 * UserAction.onRegisterServer. On success it reports the new user to SdkManager and closes all SDK
 * dialogs, and on failure it shows the message. Back only dismisses this dialog.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Context;
import android.os.Bundle;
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
import com.dorrivan.gamecenter.sdk.listener.DybVerificationCodeListener;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 注册
 */
public class NewUserRegisterDlg extends BaseDialogFragment {

	private EditText etUserName,etPwd,etPwdConfirm;
	private Button btnRegister;

	/**
	 * On ACTION_DOWN anywhere on the decor view the soft keyboard is hidden; returning false lets
	 * the touch carry on.
	 */
	View.OnTouchListener onTouchListener  = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//点击隐藏软键盘
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				if (imm.isActive() && getView() != null) {
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Set before the content view exists, as window features require.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
		View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_sdk_new_register"), container);

		ImageButton imgBack = (ImageButton)view.findViewById(ResourceUtil.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		etUserName = (EditText)view.findViewById(ResourceUtil.getId("et_user_name"));
		etPwd = (EditText)view.findViewById(ResourceUtil.getId("et_pwd"));
		etPwdConfirm = (EditText)view.findViewById(ResourceUtil.getId("et_pwd_confirm"));
		btnRegister = (Button)view.findViewById(ResourceUtil.getId("btn_register"));
		btnRegister.setOnClickListener(registerListener);

		RelativeLayout rlDlg = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
		// The root is stretched to full width and centred only in portrait.
		if(!SdkUtil.isScreenLandscape(getActivity())){
			FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			dialogParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
			rlDlg.setLayoutParams(dialogParams);
		}
		return view;
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Plain dismiss with nothing opened in its place, so whatever dialog lies beneath
			// shows again.
			dismiss();
		}
	};

	/**
	 * 注册
	 */
	View.OnClickListener registerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When verification is required, registration runs only from the code dialog's
			// onSuccess; onFailed just logs, so the form stays open for another try.
			if(DataUtil.shouldVerifyCode(getActivity())){
				VerificationCodeDlg verificationCodeDlg = new VerificationCodeDlg();
				verificationCodeDlg.setCodeListener(new DybVerificationCodeListener() {
					@Override
					public void onSuccess() {
						register();
					}

					@Override
					public void onFailed() {
						SdkUtil.log("back from verify dlg");
					}
				});
				FragmentManagerDlgUtils.showDialog(getFragmentManager(),verificationCodeDlg,"codeDlg");
			}else{
				register();
			}
		}
	};

	/**
	 * 注册
	 */
	private void register() {
		// No local checks here: the trimmed values, empty or mismatched, go straight to
		// onRegisterServer, which supplies any error message.
		String userName = etUserName.getText().toString().trim();
		String pwd = etPwd.getText().toString().trim();
		String pwdConfirm = etPwdConfirm.getText().toString().trim();
		// Blocks repeat taps while the request is pending; both callbacks enable the button again.
		btnRegister.setClickable(false);
		UserAction.onRegisterServer(getActivity(), userName, pwd, pwdConfirm, new UserActionListener() {
			@Override
			public void onSuccess(Object obj) {
				btnRegister.setClickable(true);
				// Unlike the login dialog, success is reported to SdkManager first and the dialogs
				// are closed afterwards.
				SdkManager.onUserLoginSuccess(getActivity(), (UserInfo)obj);
				FragmentManagerDlgUtils.dismissAll(getFragmentManager());
			}

			@Override
			public void onFailed(Object obj) {
				btnRegister.setClickable(true);
				SdkUtil.toast(getActivity(),(String) obj);
			}
		});
	}



}

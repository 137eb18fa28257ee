/*
 * Finishes phone registration: the player enters the code sent to the number and a password, and
 * the dialog submits both. The caller must set the number and the string from onVerifyServer
 * through setPhone and setmRefisterVerify before showing the dialog, because register and the
 * resend handler read those fields. A 60-second countdown starts when the view is created and
 * restarts after each successful resend. While it runs, the resend button stays disabled and shows
 * the seconds left, and onDismiss cancels it. A successful registration reports the UserInfo to
 * SdkManager and closes the dialogs through FragmentManagerDlgUtils.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class UserPhoneRegisterDlg extends BaseDialogFragment {

	private EditText etVerify;
	private EditText etPwd;
	private Button btnSure;
	private Button btnVerify;
	private CheckBox cbShowPwd;
	private String phone;
	private String pwd;
	private String verifyCode;
	/**
	 * The String returned by UserAction.onVerifyServer. It is passed to onRegisterServer with the
	 * phone, password and typed code, and is replaced by each successful resend.
	 */
	private String mRefisterVerify;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
		View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_vertify_code"), container);
		ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		btnSure = (Button) view.findViewById(ResourceUtil.getId("btn_sure"));
		btnSure.setOnClickListener(sureClickListener);
		etVerify = (EditText) view.findViewById(ResourceUtil.getId("et_verify"));
		etPwd = (EditText) view.findViewById(ResourceUtil.getId("et_pwd"));
		btnVerify = (Button) view.findViewById(ResourceUtil.getId("btn_identifying_code"));
		btnVerify.setOnClickListener(onVerifyCodeListener);
		// The resend button starts disabled and the countdown begins at once. Only the timer's
		// onFinish makes it clickable again.
		btnVerify.setClickable(false);
		timer.start();
		
		cbShowPwd = (CheckBox) view.findViewById(ResourceUtil.getId("cb_show_pwd"));
		cbShowPwd.setOnCheckedChangeListener(onCheckedChangeListener);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
		// Only portrait replaces the panel's layout params to centre it. Landscape keeps whatever
		// the inflated layout defines.
		if(!SdkUtil.isScreenLandscape(getActivity())){
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			relativeLayout.setLayoutParams(layoutParams);
		}
		return view;
	}

	View.OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& inputMethodManager.isActive() && getView() != null) {
				inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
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

	View.OnClickListener sureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both inputs are trimmed. The empty code is checked before the empty password, so
			// only the first missing field is prompted, and register runs only when both are
			// non-empty.
			verifyCode = etVerify.getText().toString().trim();
			pwd = etPwd.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				SdkUtil.toast(getActivity(), "请输入验证码");
			} else if (TextUtils.isEmpty(pwd)) {
				SdkUtil.toast(getActivity(), "请输入密码");
			} else {
				register();
			}
		}
	};

	View.OnClickListener onVerifyCodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Asks for a new code for the same phone and stores the newly returned value. If the
			// button is still clickable, the countdown restarts and the button is disabled again;
			// failures are shown as a toast.
			UserAction.onVerifyServer(phone, new UserActionListener() {
				@Override
				public void onSuccess(Object obj) {
					mRefisterVerify = (String) obj;
					if (btnVerify.isClickable()) {
						timer.start();
						btnVerify.setClickable(false);
					}
				}

				@Override
				public void onFailed(Object obj) {
					SdkUtil.toast(getActivity(), (String) obj);
				}
			});
		}
	};
	
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Ignores isChecked and flips on the current transformation. Plain text becomes
			// masked, and anything else, including the initial state, becomes plain text.
			if(etPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod){
				etPwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}else {
				etPwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
		}
	};
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setmRefisterVerify(String refisterVerify) {
		LogUtil.i("you set refisterVerify="+refisterVerify);
		this.mRefisterVerify = refisterVerify;
	}

	private void register() {
		// The confirm button stays unclickable while the request is outstanding. Both callbacks
		// re-enable it, so a failed attempt can be resubmitted.
		btnSure.setClickable(false);
		UserAction.onRegisterServer(phone, pwd, mRefisterVerify, verifyCode,
				new UserActionListener() {
					@Override
					public void onSuccess(Object obj) {
						btnSure.setClickable(true);
						UserInfo userInfo = (UserInfo) obj;
						SdkManager.onUserLoginSuccess(getActivity(), userInfo);
						FragmentManagerDlgUtils.dismissAll(getFragmentManager());
					}

					@Override
					public void onFailed(Object obj) {
						btnSure.setClickable(true);
						SdkUtil.toast(getActivity(), (String) obj);
					}
				});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cancelling stops later onTick or onFinish calls from touching btnVerify after the dialog
		// has closed.
		timer.cancel();
	}

	/**
	 * Runs 60,000 ms in total with a tick every 1,000 ms, driving the resend button's label and
	 * clickability.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder. For example, 59,400 ms left gives 59, so the
			// label shows 59 seconds.
			btnVerify.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			btnVerify.setText("获取验证码");
			// The label resets to the request prompt and resend becomes available again.
			if (!btnVerify.isClickable()) {
				btnVerify.setClickable(true);
			}
		}
	};
}

/*
 * Shows a dialog where the player types a phone number and then starts phone registration,
 * registers as a guest, or opens the account registration dialog. A number that passes
 * SdkUtil.isPhoneNumber is sent to UserAction.onVerifyServer. The string that comes back on
 * success is handed, with the number, to UserPhoneRegisterDlg, which finishes the sign-up. Guest
 * registration runs first through VerificationCodeDlg whenever DataUtil.shouldVerifyCode says so.
 * When the server returns a UserInfo, SdkManager is told of the login and
 * FragmentManagerDlgUtils.dismissAll closes the dialogs.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Context;
import android.os.Bundle;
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
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class UserInputPhoneDlg extends BaseDialogFragment {

	private EditText etPhone;
	/**
	 * Set by the confirm handler and read later inside the asynchronous verifyCode callback, which
	 * passes it on to the next dialog.
	 */
	private String phone;
	/**
	 * Kept as a field so guestRegister can disable the button while the request runs and re-enable
	 * it from either callback.
	 */
	private Button btnGuest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The title feature has to be requested before the dialog's content is installed. The
		// transparent window background leaves only the inflated layout visible.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// A touch anywhere on the window, including outside the input field, closes the soft
		// keyboard through onTouchListener.
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
		View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_sdk_input_phone"), container);
		ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		Button btnSure = (Button) view.findViewById(ResourceUtil.getId("btn_sure"));
		btnSure.setOnClickListener(sureClickListener);
		etPhone = (EditText) view.findViewById(ResourceUtil.getId("et_phone"));

		btnGuest = (Button) view.findViewById(ResourceUtil.getId("btn_guest_login"));
		btnGuest.setOnClickListener(guestRegisterListener);
		
		view.findViewById(ResourceUtil.getId("btn_user_register")).setOnClickListener(userRegisterListener);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
		// In landscape the panel is full width and pushed down by 72 dp, converted to pixels by
		// SdkUtil.dip2px. In portrait it is centred instead.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(SdkUtil.isScreenLandscape(getActivity())){
			layoutParams.setMargins(0, SdkUtil.dip2px(getActivity(), 72), 0, 0);
		}else {
			layoutParams.gravity = Gravity.CENTER;
		}
		
		relativeLayout.setLayoutParams(layoutParams);
		return view;
	}
	
	/**
	 * On finger-down it hides the soft keyboard. It returns false so the event is not consumed and
	 * normal touch handling still runs.
	 */
	View.OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getView() can be null once the dialog's view is gone, so the keyboard is hidden only
			// while a view still exists.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& inputMethodManager.isActive() && getView() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getView().getWindowToken(), 0);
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
			// Trimming stops stray spaces from failing the format check. An invalid number only
			// shows the localized format-error toast and sends nothing to the server.
			phone = etPhone.getText().toString().trim();
			if(SdkUtil.isPhoneNumber(phone)){
				verifyCode();
			}else {
				String mobleformat_error = getActivity().getString(ResourceUtil.getString("dyb_web_mobleformat_error"));
				SdkUtil.toast(getActivity(), mobleformat_error);
			}	
		}
	};
	
	View.OnClickListener guestRegisterListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When a check is required, guest registration starts only from VerificationCodeDlg's
			// onSuccess. onFailed just logs, so backing out of that dialog registers nothing.
			if(DataUtil.shouldVerifyCode(getActivity())){
				VerificationCodeDlg dlg = new VerificationCodeDlg();
				dlg.setCodeListener(new DybVerificationCodeListener() {
					
					@Override
					public void onSuccess() {
						guestRegister();
					}
					
					@Override
					public void onFailed() {
						SdkUtil.log("back from verify dlg");
					}
				});
				FragmentManagerDlgUtils.showDialog(getFragmentManager(), dlg,"codeDlg");
			}else {
				guestRegister();
			}
			
		}
	};
	
	View.OnClickListener userRegisterListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), new NewUserRegisterDlg(),"userRegisterDlg");
		}
	};
	
	/**
	 * On success the result is cast to String and passed as the register-verify value, together
	 * with phone, to a new UserPhoneRegisterDlg. On failure the result is cast to String and shown
	 * as a toast.
	 */
	private void verifyCode(){
		UserAction.onVerifyServer(phone, new UserActionListener() {
			@Override
			public void onSuccess(Object obj) {
				UserPhoneRegisterDlg dlg = new UserPhoneRegisterDlg();
				dlg.setPhone(phone);
				String refisterVerify = (String) obj;
				dlg.setmRefisterVerify(refisterVerify);
				FragmentManagerDlgUtils.showDialog(getFragmentManager(), dlg,"verifyCodeDlg");
			}
			
			@Override
			public void onFailed(Object obj) {
				SdkUtil.toast(getActivity(),(String) obj);
			}
		});
	}
	
	/**
	 * The guest button is disabled and a progress dialog is shown so repeated taps cannot start a
	 * second request. Both callbacks undo this, so a failure leaves the button ready to retry.
	 */
	private void guestRegister(){
		btnGuest.setClickable(false);
		DybProgressDialogUtil.showProgressDialogUtil(getActivity());
		UserAction.onGuestRegisterServer(new UserActionListener() {
			@Override
			public void onSuccess(Object obj) {
				btnGuest.setClickable(true);
				DybProgressDialogUtil.dismissDialog();
				UserInfo userInfo = (UserInfo) obj;
				SdkManager.onUserLoginSuccess(getActivity(),userInfo);
				// After a successful login, FragmentManagerDlgUtils.dismissAll closes the dialogs,
				// not only this one.
				FragmentManagerDlgUtils.dismissAll(getFragmentManager());
			}
			
			@Override
			public void onFailed(Object obj) {
				btnGuest.setClickable(true);
				DybProgressDialogUtil.dismissDialog();
				SdkUtil.toast(getActivity(), (String) obj);
			}
		});
	}

}

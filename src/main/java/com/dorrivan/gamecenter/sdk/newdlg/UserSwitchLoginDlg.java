/*
 * Shows three image buttons: quick start, phone registration, and one that opens NewUserLoginDlg.
 * Quick start registers a guest account, going first through VerificationCodeDlg when
 * DataUtil.shouldVerifyCode requires it. It then reports the returned UserInfo to SdkManager and
 * dismisses this dialog. The other two buttons stack UserInputPhoneDlg or NewUserLoginDlg on top
 * through FragmentManagerDlgUtils.showDialog.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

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

public class UserSwitchLoginDlg extends BaseDialogFragment {

	private ImageView imgQuickStart;
	private ImageView imgPhoneRegister;
	private ImageView imgUserRegister;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_sdk_switch_login"), container);
		
		imgQuickStart = (ImageView) view.findViewById(ResourceUtil.getId("img_quick_start"));
		imgQuickStart.setOnClickListener(quickStartListener);
		imgPhoneRegister = (ImageView) view.findViewById(ResourceUtil.getId("img_phone_register"));
		imgPhoneRegister.setOnClickListener(phoneRegisterListener);
		imgUserRegister = (ImageView) view.findViewById(ResourceUtil.getId("img_user_register"));
		imgUserRegister.setOnClickListener(userRegisterListener);
		
		return view;
	}

	View.OnClickListener quickStartListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When a check is required, registration runs only from the code dialog's onSuccess.
			// Its onFailed only logs, leaving this chooser open.
			if(DataUtil.shouldVerifyCode(getActivity())){
				VerificationCodeDlg codeDlg = new VerificationCodeDlg();
				codeDlg.setCodeListener(new DybVerificationCodeListener() {
					
					@Override
					public void onSuccess() {
						quickStartRegister();
					}
					
					@Override
					public void onFailed() {
						SdkUtil.log("back from verify dlg");
					}
				});
				FragmentManagerDlgUtils.showDialog(getFragmentManager(), codeDlg,"codeDlg");
			}else {
				quickStartRegister();
			}
		}
	};
	
	View.OnClickListener phoneRegisterListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), new UserInputPhoneDlg(),"userInputPhoneDlg");
		}
	};
	
	/**
	 * Despite the field name, this opens NewUserLoginDlg under the tag "userLoginDlg".
	 */
	View.OnClickListener userRegisterListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), new NewUserLoginDlg(),"userLoginDlg");
		}
	};
	
	/**
	 * Quick start is disabled and a progress dialog is shown so repeated taps cannot send
	 * duplicate guest registrations.
	 */
	private void quickStartRegister(){
		imgQuickStart.setClickable(false);
		DybProgressDialogUtil.showProgressDialogUtil(getActivity());
		UserAction.onGuestRegisterServer(new UserActionListener() {
			@Override
			public void onSuccess(Object obj) {
				imgQuickStart.setClickable(true);
				DybProgressDialogUtil.dismissDialog();
				UserInfo userInfo = (UserInfo) obj;
				SdkManager.onUserLoginSuccess(getActivity(),userInfo);
				// dismissAllowingStateLoss closes only this chooser, and it still works if the
				// host's state has already been saved when the callback arrives.
				dismissAllowingStateLoss();
			}
			
			@Override
			public void onFailed(Object obj) {
				// The button is restored and the progress dialog removed before the server's
				// message is toasted, so the player can try again.
				imgQuickStart.setClickable(true);
				DybProgressDialogUtil.dismissDialog();
				SdkUtil.toast(getActivity(), (String) obj);
			}
		});
	}
	
}

/*
 * A dialog for logging in with an account name and password. On each resume it fills both fields
 * from the saved login account, and the arrow beside the name opens a drop-down of saved accounts
 * that can fill them instead. The confirm button checks the input, shows a progress dialog and
 * calls the login server; on success it closes every SDK dialog and reports the user to
 * SdkManager, and on failure it shows the server's message. Back swaps this dialog for
 * UserSwitchLoginDlg, and two buttons stack the password recovery or phone binding dialog on top.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.OptionsAdapter;
import com.dorrivan.gamecenter.sdk.utils.OptionsListener;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

/**
 * 帐号密码登录
 */
public class NewUserLoginDlg extends BaseDialogFragment {

	private EditText etUserName,etPwd;
	private ImageView imgUserList;
	private CheckBox cbShowPwd;
	private LinearLayout llUserName;
	private Button btnSure,btnFindPwd,btnBind;
	/**
	 * Created lazily on the first tap of the account arrow and reused afterwards, so its width is
	 * fixed from llUserName's width at that moment.
	 */
	private PopupWindow userWindow;

	/**
	 * Hides the soft keyboard on ACTION_DOWN anywhere on the dialog's decor view; returning false
	 * leaves the touch unconsumed so normal handling still runs.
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
		// Requested here because a window feature has to be set before the dialog's content view
		// is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_usersdk_transparent"));
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
		View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_sdk_new_user_login"), container);

		llUserName = (LinearLayout)view.findViewById(ResourceUtil.getId("ll_user_name"));
		ImageButton imgBack = (ImageButton)view.findViewById(ResourceUtil.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		etUserName = (EditText)view.findViewById(ResourceUtil.getId("et_user_name"));
		etPwd = (EditText)view.findViewById(ResourceUtil.getId("et_pwd"));
		imgUserList = (ImageView)view.findViewById(ResourceUtil.getId("img_user_list"));
		imgUserList.setOnClickListener(userListListener);
		cbShowPwd = (CheckBox) view.findViewById(ResourceUtil.getId("cb_show_pwd"));
		cbShowPwd.setOnCheckedChangeListener(onCheckedChangeListener);
		btnSure = (Button)view.findViewById(ResourceUtil.getId("btn_sure"));
		btnSure.setOnClickListener(sureClickListener);
		// 24dp in pixels, used as both width and height of the two left icons;
		// setCompoundDrawables draws a drawable only at bounds set on it, so setBounds must come
		// first.
		int wh = SdkUtil.dip2px(getActivity(),24f);
		btnFindPwd = (Button)view.findViewById(ResourceUtil.getId("btn_find_pwd"));
		Drawable drawableLeft = getResources().getDrawable(ResourceUtil.getMipmap("dyb_ic_pwd_dark"));
		drawableLeft.setBounds(0, 0, wh, wh);// 设置图片宽和高
		btnFindPwd.setCompoundDrawables(drawableLeft,null,null,null);
		btnFindPwd.setCompoundDrawablePadding(4);
		btnFindPwd.setOnClickListener(findPwdListener);
		btnBind = (Button)view.findViewById(ResourceUtil.getId("btn_bind_phone"));
		Drawable drawableLeft2 = getResources().getDrawable(ResourceUtil.getMipmap("dyb_ic_phone_dark"));
		drawableLeft2.setBounds(0, 0, wh, wh);
		btnBind.setCompoundDrawables(drawableLeft2,null,null,null);
		btnBind.setCompoundDrawablePadding(4);
		btnBind.setOnClickListener(bindPhoneListener);

		RelativeLayout rlDlg = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
		// In portrait the dialog root is stretched to full width and centred; in landscape the
		// layout's own params are kept.
		if(!SdkUtil.isScreenLandscape(getActivity())){
			FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			dialogParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
			rlDlg.setLayoutParams(dialogParams);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fields are refilled on every resume, which overwrites whatever the user had typed.
		setUserStatue();
	}

	private void setUserStatue() {
		UserInfo userInfo = UserAccountUtil.getLoginAccount();
		// Relies on getLoginAccount returning an object, since it is dereferenced without a check.
		etUserName.setText(userInfo.getName());
		etPwd.setText(userInfo.getPwd());
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The switch dialog is shown first, then this one is dismissed with state loss allowed
			// so the dismissal still goes through after state has been saved.
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
			dismissAllowingStateLoss();
		}
	};

	View.OnClickListener userListListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int accountNum = UserAccountUtil.getAccountsNum();
			// With no saved accounts the tap does nothing and no popup is built.
			if(accountNum > 0) {
				if(userWindow == null){
					initPopupWindow();
				}
				// Anchored under the name row with a 5px x offset; since the popup is 10px
				// narrower than the row, this leaves 5px on each side.
				userWindow.showAsDropDown(llUserName, 5, -1);
			}

		}
	};

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The new mode comes from the field's current transformation method, not from
			// isChecked: a visible field becomes masked, and anything else becomes visible.
			if(etPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod){
				etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		}
	};

	View.OnClickListener sureClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both values are trimmed, so an all-space name counts as empty and outer spaces never
			// reach the server.
			final String userName = etUserName.getText().toString().trim();
			String pwd = etPwd.getText().toString().trim();
			if(TextUtils.isEmpty(userName)){
				SdkUtil.toast(getActivity(),"请输入账号");
				return;
			}
			// The password format is judged by SdkUtil.isPassWord; a rejected password shows the
			// string resource and sends nothing.
			if(!SdkUtil.isPassWord(pwd)){
				SdkUtil.toast(getActivity(),getActivity().getText(ResourceUtil.getString("dyb_web_passform_error")).toString());
				return;
			}
			// Disabled until the callback runs so a second tap cannot send a duplicate request;
			// both callback branches enable it again.
			btnSure.setClickable(false);
			DybProgressDialogUtil.showProgressDialogUtil(getActivity());
			UserAction.onLoginServer(userName, pwd, new UserActionListener() {
				@Override
				public void onSuccess(Object obj) {
					btnSure.setClickable(true);
					DataUtil.saveRegisterNum(getActivity());
					DybProgressDialogUtil.dismissDialog();
					UserInfo userInfo = (UserInfo)obj;
					// Every SDK dialog is closed before success is reported to SdkManager.
					FragmentManagerDlgUtils.dismissAll(getFragmentManager());
					SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
				}
				@Override
				public void onFailed(Object obj) {
					btnSure.setClickable(true);
					DybProgressDialogUtil.dismissDialog();
					SdkUtil.toast(getActivity(), (String)obj);
				}
			});
		}
	};

	/**
	 * 找回密码
	 */
	View.OnClickListener findPwdListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The recovery dialog opens on top; this dialog stays open beneath it.
			FragmentManagerDlgUtils.showDialog(getFragmentManager(),new NewUserFindPwdDlg(),"userFindPwdDlg");
		}
	};

	/**
	 * 绑定手机
	 */
	View.OnClickListener bindPhoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManagerDlgUtils.showDialog(getFragmentManager(),new UserBindPhoneDlg(),"userBindPhoneDlg");
		}
	};

	/**
	 * 初始化选择框
	 */
	private void initPopupWindow() {
		// Builds the account popup: picking an item copies its name and password into the fields
		// and closes the popup, and deleting an item closes the popup once no accounts remain.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View popView = inflater.inflate(ResourceUtil.getLayout("dyb_user_sdk_option"),null);
		ListView listView = (ListView)popView.findViewById(ResourceUtil.getId("list_items"));
		listView.setFocusableInTouchMode(true);
		// The adapter is given DybSdkMatrix.getActivity() rather than this fragment's activity.
		OptionsAdapter optionsAdapter = new OptionsAdapter(DybSdkMatrix.getActivity(), new OptionsListener() {
			@Override
			public void onDeleteItem(int position) {
				if(UserAccountUtil.getAccountsNum() < 1){
					userWindow.dismiss();
				}
			}

			@Override
			public void onClickItem(UserInfo userInfo) {
				etUserName.setText(userInfo.getName());
				etPwd.setText(userInfo.getPwd());
				userWindow.dismiss();
			}

		});
		listView.setAdapter(optionsAdapter);
		// Row width minus 10px, so a 600px row gives a 590px popup; the height is a fixed 150dp.
		int width = llUserName.getWidth() - 10;
		int height = SdkUtil.dip2px(getActivity(),150);
		// Created focusable, so the list inside receives input while the popup is shown.
		userWindow = new PopupWindow(popView, width, height, true);
		//设置popwindow画面外点击可消失
		userWindow.setOutsideTouchable(true);
		//设置popwindow颜色
		userWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getColor("dyb_usersdk_white")));
	}

}

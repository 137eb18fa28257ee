/*
 * Login chooser dialog with three image buttons, each tagged with an int constant so one shared
 * click listener can dispatch by tag. WeChat and QQ hand off to their SDK wrappers and do not
 * close the dialog here. Guest login registers with the server and shows a progress dialog while
 * waiting; on success it reports the user to SdkManager and closes the dialog, while on failure it
 * shows the server message.
 */
package com.dorrivan.gamecenter.sdk.oauth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.dorrivan.gamecenter.sdk.oauth.qq.DybQqApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 各种授权登录，目前支持QQ/微信/游客
 */
public class OauthLoginDlg extends BaseDialogFragment {
    /**
     * Tag values stored on the image views; the switch in clickListener maps them back to a login
     * path, and any other tag is ignored.
     */
    private static final int TAG_WX = 0;
    private static final int TAG_QQ = 1;
    private static final int TAG_GUEST = 2;
    
    private ImageView imgWx;
    private ImageView imgQq;
    private ImageView imgGuest;
    

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setTag boxes the int, and this cast unboxes it back.
            int tag = (int)v.getTag();
            switch(tag){
                case TAG_WX: wxLogin(); break;
                case TAG_QQ: qqLogin(); break;
                case TAG_GUEST: guestLogin(); break;
                default: break;
            }
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_oauth_switch_login"), container);
        imgWx = (ImageView) view.findViewById(ResourceUtil.getId("img_wx_login"));
        imgWx.setTag(TAG_WX);
        imgWx.setOnClickListener(clickListener);
        imgQq = (ImageView) view.findViewById(ResourceUtil.getId("img_qq_login"));
        imgQq.setTag(TAG_QQ);
        imgQq.setOnClickListener(clickListener);
        imgGuest = (ImageView) view.findViewById(ResourceUtil.getId("img_guest"));
        imgGuest.setTag(TAG_GUEST);
        imgGuest.setOnClickListener(clickListener);
        return view;
    }


    /**
     * 游客登录
     */
    private void guestLogin(){
        // Disabled until either callback returns, so repeated taps cannot start a second
        // registration.
        imgGuest.setClickable(false);
        DybProgressDialogUtil.showProgressDialogUtil(getActivity());
        UserAction.onGuestRegisterServer(new UserActionListener() {
            @Override
            public void onSuccess(Object user) {
                imgGuest.setClickable(true);
                DybProgressDialogUtil.dismissDialog();
                UserInfo userInfo = (UserInfo) user;
                SdkManager.onUserLoginSuccess(getActivity(), userInfo);
                // dismissAllowingStateLoss does not throw if the activity state was already saved
                // while the request was in flight.
                OauthLoginDlg.this.dismissAllowingStateLoss();
            }

            @Override
            public void onFailed(Object obj) {
                imgGuest.setClickable(true);
                DybProgressDialogUtil.dismissDialog();
                // The failure payload is expected to be the message text, so it is cast to String
                // for the toast.
                SdkUtil.toast(getActivity(),(String) obj);
            }
        });
    }

    /**
     * 微信登录
     */
    private void wxLogin(){
        // The string is passed as the login state value; the result is not handled in this dialog.
        DybWxApi.getInstance().login("dyb_wx_login_state");
    }

    /**
     * qq登录
     */
    private void qqLogin(){
        DybQqApi.getInstance().login(getActivity());
    }

}

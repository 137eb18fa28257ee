/*
 * Shows a prompt after registration with the new account name. From it the user can either open
 * the phone-binding dialog or go straight into the game. The account name, password and UserInfo
 * come from the fragment arguments in onCreate, and both buttons pass the same UserInfo on.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class NewUserBindTipDlg extends BaseDialogFragment{

    private TextView tvUser;
    private TextView tvTip;
    private Button btnBind;
    private Button btnPlay;
    private String name;
    private String pwd;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        pwd = bundle.getString("pwd");
        // userInfo must be passed under "userInfo"; both button listeners forward it unchanged.
        userInfo = (UserInfo) bundle.getSerializable("userInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_transparent"));

        View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_sdk_bind_tip"), container);
        tvUser = (TextView) view.findViewById(ResourceUtil.getId("tv_user"));
        tvUser.setText("账号:"+name);

        tvTip = (TextView) view.findViewById(ResourceUtil.getId("tv_tips_info"));
        // setCompoundDrawables draws using the drawable's own bounds, so they are set by hand to a
        // 24dp square first; without them the icon would not size correctly.
        int wh = SdkUtil.dip2px(getActivity(), 24);
        Drawable drawable = getResources().getDrawable(ResourceUtil.getMipmap("dyb_ic_tip_info"));
        drawable.setBounds(0, 0, wh, wh);
        tvTip.setCompoundDrawables(drawable, null, null, null);
        // setCompoundDrawablePadding takes raw pixels, so this gap is 4px rather than 4dp.
        int drawablePadding = 4;
        tvTip.setCompoundDrawablePadding(drawablePadding);

        btnBind = (Button) view.findViewById(ResourceUtil.getId("btn_bind"));
        btnBind.setOnClickListener(bindListener);

        btnPlay = (Button) view.findViewById(ResourceUtil.getId("btn_play"));
        btnPlay.setOnClickListener(playListener);

        return view;
    }

    View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 跳转到绑定手机页面
            UserBindPhoneDlg bindPhoneDlg = new UserBindPhoneDlg();
            // Marks the bind dialog as opened for an already logged-in user and hands it the same
            // UserInfo.
            bindPhoneDlg.setLogined(true);
            bindPhoneDlg.setUserInfo(userInfo);
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), bindPhoneDlg, "userBindPhoneDlg");
        }
    };

    View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //进入游戏
            SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
            dismissAllowingStateLoss();
        }
    };
}

/*
 * Shows a dialog that lists plain-language explanations of the permissions the host app declares,
 * then starts SDK initialisation through SDKDYB once the player confirms. The constructor first
 * builds the text with initContent from PERMISSIONS_EXPLAIN. If that text is empty, it initialises
 * at once and builds no view. Otherwise initView inflates the layout and wires the confirm button
 * to doSdkInit, which dismisses the dialog and then calls initSDK with the stored callback. The
 * caller still has to call show() to display the dialog.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权限说明对话框，确认后初始化SDK
 */
public class PermissionPromptDialog  extends Dialog{
    private Activity mContext;
    private String mContent="";
    /**
     * Maps a permission name to its explanation text. Several permissions share one text, and
     * initContent lists each distinct text only once.
     */
    public static HashMap<String,String> PERMISSIONS_EXPLAIN=null;
    private GameInitCallBack mInitCallBack;
    private TextView mContentTv;
    private TextView mConfirmTv;
    static {
        PERMISSIONS_EXPLAIN=new HashMap<String,String>();
        PERMISSIONS_EXPLAIN.put("android.permission.INTERNET","访问网络连接及获取网络状态，可能产生GPRS流量");
        PERMISSIONS_EXPLAIN.put("android.permission.READ_PHONE_STATE","获取电话与设备标识信息（MAC/Android ID/IMEI/IMSI/硬件序列号），用于识别设备并保证网络畅通");
        PERMISSIONS_EXPLAIN.put("android.permission.ACCESS_WIFI_STATE","获取WiFi及网络信息状态，在更新游戏时判断，避免非法使用用户流量下载");
        PERMISSIONS_EXPLAIN.put("android.permission.READ_EXTERNAL_STORAGE","读取或写入外部存储器功能，用于存取游戏本地数据");
        PERMISSIONS_EXPLAIN.put("android.permission.WRITE_EXTERNAL_STORAGE","读取或写入外部存储器功能，用于存取游戏本地数据");
        PERMISSIONS_EXPLAIN.put("android.permission.ACCESS_COARSE_LOCATION","访问位置信息，用于游戏好友的交流和互动");
        PERMISSIONS_EXPLAIN.put("android.permission.ACCESS_FINE_LOCATION","访问位置信息，用于游戏好友的交流和互动");
        PERMISSIONS_EXPLAIN.put("android.permission.ACCESS_MEDIA_LOCATION","访问位置信息，用于游戏好友的交流和互动");
        PERMISSIONS_EXPLAIN.put("android.permission.RECORD_AUDIO","使用麦克风，用于游戏内语音交流等服务");
        PERMISSIONS_EXPLAIN.put("android.permission.CAMERA","使用摄像头，用于游戏内分享照片更换头像等服务");
    }

    public PermissionPromptDialog(Activity context, GameInitCallBack initCallBack) {
        super(context);
        mInitCallBack = initCallBack;
        mContext = context;
        initContent();
        // Empty content means no requested permission has an entry in the map, or the package
        // lookup failed, so initialisation goes ahead without showing anything.
        if(mContext==null|| TextUtils.isEmpty(mContent)){
            doSdkInit();
            return;
        }
        initView();
    }

    /**
     * Reached either from the constructor or from the confirm button, so initSDK runs once per
     * path taken, always after the dialog is dismissed.
     */
    private void doSdkInit(){
        System.out.println("doSdkInit");
        dismiss();
        SDKDYB.getInstance().initSDK(mContext,"",mInitCallBack);
    }

    private void initContent(){
        try {
            ArrayList<String> permissions=new ArrayList<String>();
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] ps=info.requestedPermissions;
            for(String p:ps){
                String explain=PERMISSIONS_EXPLAIN.get(p);
                // Deduplicates by explanation text. For example, READ_EXTERNAL_STORAGE and
                // WRITE_EXTERNAL_STORAGE produce a single storage line.
                if(!TextUtils.isEmpty(explain)&&!permissions.contains(explain)){
                    permissions.add(explain);
                }
            }

            // Numbers the entries from 1 in the order the manifest first declares them. Two
            // entries give "1、<text>\n2、<text>\n".
            for (int i=1;i<=permissions.size();++i) {
                mContent=mContent+i+"、"+permissions.get(i-1)+"\n";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        // The title has to be removed before setContentView, which is why this comes ahead of the
        // content being set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout.LayoutParams optionViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext,"dyb_permission_prompt_dlg"), null);
        view.setLayoutParams(optionViewParams);
        mContentTv = (TextView) view.findViewById(ResourceUtil.getId(mContext,"dyb_permission_prompt_dlg_content"));
        mContentTv.setText(mContent);
        mConfirmTv = (TextView) view.findViewById(ResourceUtil.getId(mContext,"dyb_permission_prompt_dlg_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                doSdkInit();
            }
        });
        // With back and outside-touch cancelling disabled, the confirm button is the only way to
        // close the dialog, and it always leads to SDK initialisation.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
    @Override
    public void show() {
        super.show();
    }
}

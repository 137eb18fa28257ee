/*
 * Static helper that shows at most one exit dialog at a time over the SDK's current activity,
 * keeping its state in static fields. initConfInfo loads the cached image name and fetches config;
 * a config with a non-null forum address replaces the forum and ad links and may download a new
 * image, which becomes the one shown on later dialogs. showExitGameDlg builds the dialog, and
 * destroy closes it and clears the reference so it can be shown again. Exiting closes the dialog
 * and both floating windows before calling the listener.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.manager.FloatWindowManager;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class UserExitGameDlg {

    /**
     * Non-null while a dialog is open, which makes showExitGameDlg return without building
     * another.
     */
    private static AlertDialog _myDlg=null;


    private static String _bbsUrl="http://www.sdk-vendor.example/";
    private static String _adlink="http://www.sdk-vendor.example/";

    /**
     * File name of the cached ad image, the last URL segment of the downloaded picture, used both
     * to load it and to skip repeat downloads.
     */
    private static String _lastImg=null;

    public static void initConfInfo()
    {
        _lastImg=DataUtil.getLastImg();
        getConfInfo();
    }



    public static void showExitGameDlg(final DybSdkExitListener listener) {
        if(_myDlg!=null)
        {
            return;
        }
        try{

            LayoutInflater flater = DybSdkMatrix.getActivity().getLayoutInflater();

            View layout = flater.inflate(ResourceUtil.getLayout("dyb_user_sdk_exit"),null);

            AlertDialog dlg =new AlertDialog.Builder(DybSdkMatrix.getActivity()).create();

            dlg.setView(layout, 0, 0, 0, 0);

            // The cached image replaces the layout's default picture only when a name has been
            // stored.
            if(!TextUtils.isEmpty(_lastImg))
            {
                ImageView imgLay=(ImageView)layout.findViewById(ResourceUtil.getId("dyb_exit_layout"));
                imgLay.setImageBitmap(BitmapFactory.decodeStream(SdkUtil.getData(_lastImg)));
            }

            // Outside taps and back both cancel, and onCancel runs destroy so _myDlg is cleared
            // and a later call can show the dialog again.
            dlg.setCanceledOnTouchOutside(true);

            dlg.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                    destroy();
                }
            });


            dlg.show();
            // Kept as soon as it shows, so destroy still closes it if a step below fails.
            _myDlg = dlg;       // 缓存一份引用

            layout.findViewById(ResourceUtil.getId("dyb_game_bbs")).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBtnGameBBS();
                }
            });

            layout.findViewById(ResourceUtil.getId("dyb_exit_game")).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Float windows are hidden before the game's exit callback runs; a null
                    // listener just closes the SDK views.
                    onBtnExitGame();
                    if(null!=listener){
                    	listener.exit();
                    }
                }
            });

            // The ad image is clickable only while a link is set; a config with a null link leaves
            // it inert.
            if(!TextUtils.isEmpty(_adlink)){
                layout.findViewById(ResourceUtil.getId("dyb_exit_layout")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBtnAdClick();
                    }
                });
            }
            layout.findViewById(ResourceUtil.getId("btn_close_dlg")).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                     destroy();
                }
            });
        }
        catch (Exception e)
        {
            // Any failure while building is printed and not rethrown, so the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes repeated calls do nothing after the first.
     */
    public static void destroy() {
        if (null!=_myDlg) {
            _myDlg.dismiss();
            _myDlg = null;
        }
    }

    private static void onBtnGameBBS()
    {
        try{
            // Opens the forum address in whatever app handles ACTION_VIEW; a bad address or no
            // handler ends in a toast.
            Intent inet = new Intent(Intent.ACTION_VIEW);
            inet.setData(Uri.parse(_bbsUrl));
            DybSdkMatrix.getActivity().startActivity(inet);
        }catch (Exception e){
            e.printStackTrace();
            SdkUtil.toast(DybSdkMatrix.getActivity(), "论坛地址配置有误");
        }
    }

    private static void onBtnAdClick(){
        try{
            Intent inet = new Intent(Intent.ACTION_VIEW);
            inet.setData(Uri.parse(_adlink));
            DybSdkMatrix.getActivity().startActivity(inet);
        }catch (Exception e){
            e.printStackTrace();
            SdkUtil.toast(DybSdkMatrix.getActivity(), "图片地址配置有误");
        }
    }

    private static void onBtnExitGame()
    {
        destroy();
        FloatWindowManager.hideFloatWindow();
        EnvManager.getInstance().hindFloatWindow();
    }

    private static void getConfInfo(){
        UserAction.checkConfig(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                DybConfigBean bean = (DybConfigBean) obj;
                // A non-null forum address gates all three updates, so the link and image change
                // only together with it.
                if (bean.getBbs() != null) {
                    _bbsUrl = bean.getBbs();
                    _adlink = bean.getLink();
                    downLogoImg(bean.getImg());
                }
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.i((String) obj);
            }
        });
    }

    private static void downLogoImg(String url){

        // Downloads only when the URL is non-empty and does not end with the cached name: with
        // "a.png" cached, ".../a.png" is skipped and ".../b.png" is fetched.
        if(!TextUtils.isEmpty(url) && (TextUtils.isEmpty(_lastImg)||!url.endsWith(_lastImg))){

            int iBegin =url.lastIndexOf("/");
            // A URL with no slash yields no file name, so nothing is downloaded.
            if(iBegin!=-1){
                final String newFile=url.substring(iBegin+1);
                SdkUtil.log("downLogoImg = "+newFile);
                UserAction.downloadFile(url, new UserActionListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if(obj!=null){
                            // The new bytes are saved under the new name, the old file is deleted,
                            // and the name is persisted so the next initConfInfo loads it.
                            SdkUtil.saveData((byte[])obj, newFile);
                            SdkUtil.deleteFile(_lastImg);//删除旧的文件
                            _lastImg=newFile;
                            DataUtil.saveNewImg(_lastImg);
                        }
                        else{
                            SdkUtil.log("download file obj is null");
                        }

                    }

                    @Override
                    public void onFailed(Object obj) {
                        SdkUtil.log((String) obj);
                    }
                });
            }
        }
    }
}

/*
 * Shows the user-centre web page in a half-screen panel over the game, and feeds photos taken or
 * picked back into the page's file inputs. onCreate sizes the WebView to half the screen width in
 * landscape or half the height in portrait, loads the user-centre URL, and exposes this activity
 * to page script as dybJs. A file input on the page reaches MyWebChromeClient, which stores the
 * page's callback in one of two fields and calls takePhoto. takePhoto gets camera permission,
 * openCamera launches a chooser, and onActivityResult routes the result to chooseBelow or
 * chooseAbove, which answer the stored callback once and clear it. A click on the rl_float_window
 * layout or the back key closes the panel with an exit animation that matches the orientation.
 */
package com.dorrivan.gamecenter.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.permissions.OnPermission;
import com.dorrivan.gamecenter.sdk.permissions.XXPermissions;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FloatWindowActivity extends Activity {
    private WebView webView;
    private RelativeLayout relativeLayout;
    private RelativeLayout.LayoutParams layoutParams;

    private ValueCallback<Uri> mUploadCallbackBelow; // 单个 Uri 回调
    private ValueCallback<Uri[]> mUploadCallbackAboveL; // Uri 数组回调
    /**
     * Tags the chooser launched in openCamera so onActivityResult ignores results of other
     * requests; noPermission reuses it to report a cancel through the same path.
     */
    private int REQUEST_CODE = 1234;
    /**
     * Set by openCamera before the chooser starts; it is the file the camera is told to write, and
     * it is handed back to the page when the result carries no Uri of its own.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SdkUtil.log("floatWindow onCreate");
        super.onCreate(savedInstanceState);
        // Sizes and the orientation check at 62 come from the activity returned by
        // DybSdkMatrix.getActivity(), not from this one, so the panel follows that activity's
        // orientation.
        int[] screenWidthAndHeight = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
        setContentView(ResourceUtil.getLayout("dyb_activity_float_window"));
        relativeLayout = (RelativeLayout) findViewById(ResourceUtil.getId("rl_float_window"));
        relativeLayout.setOnClickListener(onClickListener);
        webView = (WebView) findViewById(ResourceUtil.getId("web_view"));
        layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        //界面出来时隐藏软键盘，软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Example: a 1920 by 1080 landscape screen gives a panel 960 wide and 1080 tall; in
        // portrait, 1080 by 1920 gives 1080 wide and 960 tall.
        if (SdkUtil.isScreenLandscape(DybSdkMatrix.getActivity())) {
            layoutParams.width = screenWidthAndHeight[0] / 2;
            layoutParams.height = screenWidthAndHeight[1];
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            layoutParams.width = screenWidthAndHeight[0];
            layoutParams.height = screenWidthAndHeight[1] / 2;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView.setLayoutParams(layoutParams);

        // shouldOverrideUrlLoading returns true in both branches, so the WebView never navigates
        // on its own; every link is either reloaded here or sent out.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                SdkUtil.log("shouldOverrideUrlLoading");
                // Only the SDK's own pages load here, next to the dybJs bridge; other links open
                // outside it.
                if (isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        openGame(url);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to open the link, the exception is only printed, so the
                        // click does nothing instead of crashing the panel.
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // Only openGame carries @JavascriptInterface in this class, so it is the one method page
        // script can call through dybJs.
        webView.addJavascriptInterface(this, "dybJs");

        // The same URL isOwnPage compares against, so pages on that server stay inside this
        // WebView.
        webView.loadUrl(HttpConstant.getInstance().getUserCenter());
        initPhotoError();
    }

    private void initPhotoError() {
        //重置 VM 策略，避免把 file:// 形式的照片 Uri 交给相机时出错
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity so the orientation-matching exit animation plays.
        closeActivity();
    }

    @JavascriptInterface
    public void openGame(String url) {
        // A null or empty url shows a toast instead of starting an activity.
        if (TextUtils.isEmpty(url)) {
            SdkUtil.toast(this, "无法打开游戏");
        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            // only apps that take links from web pages
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
    }

    /**
     * A page of the user centre's own server: same scheme, host and port.
     */
    private boolean isOwnPage(String url) {
        Uri own = Uri.parse(HttpConstant.getInstance().getUserCenter());
        Uri uri = Uri.parse(url);
        // getAuthority includes the port, so a page on the same host and scheme but another port
        // counts as foreign and is sent to openGame.
        return TextUtils.equals(own.getScheme(), uri.getScheme()) && TextUtils.equals(own.getAuthority(), uri.getAuthority());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            LogUtil.i("float window activity");
            closeActivity();
        }
    };

    /**
     * The three openFileChooser overloads take a single-Uri callback and all end in the
     * one-argument form; onShowFileChooser takes a Uri array. Each only stores its callback and
     * calls takePhoto.
     */
    private class MyWebChromeClient extends WebChromeClient {
        // h5页面中的<input type="file">通过openFileChooser或onShowFileChooser打开选择器
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            LogUtil.i("运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            LogUtil.i("运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            LogUtil.i("运行方法 openFileChooser-1");
            mUploadCallbackBelow = uploadMsg;
            takePhoto();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            LogUtil.i("运行方法 onShowFileChooser");
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            // Returning true tells the WebView this client will answer filePathCallback, which
            // chooseAbove does.
            return true;
        }
    }

    /**
     * 返回处理结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The single-Uri callback is checked first; if neither callback is set, the result is
        // dropped with a toast.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                SdkUtil.toast(this, "发生错误");
            }
        }
    }

    /**
     * 通过 Uri 数组回调回传图片
     *
     * @param resultCode
     * @param data
     */
    private void chooseAbove(int resultCode, Intent data) {
        LogUtil.i("返回调用方法--chooseAbove");
        // Three outcomes: a Uri in the result (picked from the gallery), a result without a Uri,
        // or no intent at all; the last two mean the camera wrote imageUri.
        if (RESULT_OK == resultCode) {
            if (data != null) {
                // 这里是针对从文件中选择的方式
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = {result};
                    for (Uri uri : results) {
                        LogUtil.i("系统返回URI：" + uri.toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    // a camera that answers with an empty intent saved the photo at imageUri
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                // 这里是针对直接拍照获取图片的方式
                LogUtil.i("自定义结果：" + imageUri.toString());
                SdkUtil.toast(this, imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            // On cancel or denied permission the page is answered with null, so it hears that
            // nothing was chosen rather than waiting.
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared after every answer so a later result cannot reach a callback already used.
        mUploadCallbackAboveL = null;
    }

    /**
     * 通过单个 Uri 回调回传图片
     *
     * @param resultCode
     * @param data
     */
    private void chooseBelow(int resultCode, Intent data) {
        LogUtil.i("返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    LogUtil.i("系统返回URI：" + uri.toString());
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                LogUtil.i("自定义结果：" + imageUri.toString());
                SdkUtil.toast(this, imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared so onActivityResult's routing sees no used single-Uri callback next time.
        mUploadCallbackBelow = null;
    }

    private void closeActivity() {
        finish();
        // overridePendingTransition is called after finish so it sets this activity's exit
        // animation; 0 means no enter animation. The check here uses this activity's base context.
        if (SdkUtil.isScreenLandscape(getBaseContext())) {
            overridePendingTransition(0, ResourceUtil.getAnim("landscape_float_out"));
        } else {
            overridePendingTransition(0, ResourceUtil.getAnim("portrait_float_out"));
        }
    }


    private void takePhoto() {
        boolean isCamera = XXPermissions.isHasPermission(this, Manifest.permission.CAMERA);
        if (!isCamera) {
            XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // Only the camera permission is requested, so any grant opens the chooser.
                    openCamera();
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    SdkUtil.toast(FloatWindowActivity.this, "请您开启相机权限");
                    // the page's file input hears that nothing was chosen
                    onActivityResult(REQUEST_CODE, RESULT_CANCELED, null);
                }
            });
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        // The photo goes to the Pictures folder of external storage, named IMG_ plus the current
        // time in the pattern below.
        String imagePaths = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_PICTURES + File.separator;
        // 保存照片的名称
        String timeFormat = "yyyyMMdd_hhmmss";
        String time = DateFormat.format(timeFormat, Calendar.getInstance(Locale.CHINA)) + "";
        String fileName = "IMG_" + time + ".jpg";
        // 创建拍照存储的图片文件
        File file = new File(imagePaths + fileName);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        imageUri = Uri.fromFile(file);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The gallery pick is the chooser's main target and the camera capture is added as an
        // extra entry, so one dialog offers both.
        Intent chooserIntent = Intent.createChooser(pickIntent, "Image Chooser");
        // 在选择器中同时提供拍照选项
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePhotoIntent});

        // The result arrives in onActivityResult with REQUEST_CODE.
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }
}

/*
 * Shows a draggable floating button that, when released, slides to a screen edge and, after a
 * second without touch, fades to 0.6 alpha and slides partly off that edge. Dragging rewrites the
 * view's margin layout params from raw touch deltas. Release calls closeToBound, which picks an
 * edge from the last touch point and calls moveTranslation; that method stores the edge in
 * location and keeps the running animator in valueAnimator. touchUpTimer starts at construction
 * and on each release and is cancelled on each press. A click opens the user-center dialog, first
 * requesting storage write permission if it is not held.
 */
package com.dorrivan.gamecenter.sdk.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorrivan.gamecenter.sdk.activity.FloatWindowActivity;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.newdlg.UserCenterDlg;
import com.dorrivan.gamecenter.sdk.permissions.OnPermission;
import com.dorrivan.gamecenter.sdk.permissions.XXPermissions;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.List;

public class FloatWindowView extends LinearLayout {
    /**
     * Also updated on every move event, so after a drag they hold the last raw touch point, which
     * closeToBound reads.
     */
    private float currentX, currentY;//手指按下时候点的坐标
    /**
     * Returned from onTouch; a true result on release keeps the click listener from firing.
     */
    private boolean consumed;
    private final int MOVE_LEFT = 0;//移动到左边
    private final int MOVE_RIGHT = 1;//移动到右边
    private final int MOVE_TOP = 2;//移动到上部
    private final int MOVE_BOTTOM = 3;//移动到下部
    /**
     * Converted to pixels into viewWidth, which serves as the icon size on both axes in the edge
     * targets.
     */
    private final int WIDTH_OF_VIEW = 45;//图标宽度(dp)
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高
    private int viewWidth;//图标宽
    private ImageButton floatImgBtn;
    /**
     * Set by moveTranslation and read by touchUpTimer to choose which edge to tuck toward.
     */
    private int location = MOVE_LEFT;//记录下当前位于四周的哪个方向，默认为左边
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Duration equals the tick interval, so the timer only matters for its single onFinish after
     * one second.
     */
    private final long millisInFuture = 1000;
    private final long countDownInterval = 1000;
    private final long animTime = 600;
    private final float ALPHA = 0.6f;
    private ValueAnimator valueAnimator;//正在进行的吸边或收起动画

    public FloatWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayout("dyb_float_window"), this);
        floatImgBtn = findViewById(ResourceUtil.getId("img_float_window"));
        floatImgBtn.setOnTouchListener(onTouchListener);
        floatImgBtn.setOnClickListener(onClickListener);

        // Screen size is read once here from the SDK host activity; closeToBound and the tuck
        // targets use these stored values.
        DisplayMetrics dm = new DisplayMetrics();
        DybSdkMatrix.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        // Starting here makes the button fade and tuck one second after creation even if it is
        // never touched.
        touchUpTimer.start();

        LogUtil.i("screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);
        viewWidth = SdkUtil.dip2px(context, WIDTH_OF_VIEW);
        LogUtil.i("viewWidth=" + viewWidth);
    }

    /**
     * Opens FloatWindowActivity from the host activity in a new task, with a slide-in animation
     * chosen by orientation and no exit animation.
     */
    private void startActivity() {
        Intent intent = new Intent(this.getContext(), FloatWindowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DybSdkMatrix.getActivity().startActivity(intent);

        if (SdkUtil.isScreenLandscape(getContext())) {
            DybSdkMatrix.getActivity().overridePendingTransition(ResourceUtil.getAnim("landscape_float_in"), 0);
        } else {
            DybSdkMatrix.getActivity().overridePendingTransition(ResourceUtil.getAnim("portrait_float_in"), 0);
        }
    }

    private void startDlg() {
        // The dialog is shown directly only when write permission is already held; otherwise it is
        // shown from the grant callback.
        if (XXPermissions.isHasPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivity().getFragmentManager(), new UserCenterDlg(), "floatWindowDlg");
        } else {
            XXPermissions.with(DybSdkMatrix.getActivity())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivity().getFragmentManager(), new UserCenterDlg(), "floatWindowDlg");
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // On denial the user is offered a jump to the app settings screen
                            // instead of the dialog.
                            showRemindDlg("存储内容");
                        }
                    });
        }
    }

    /**
     * 显示提醒去打开权限的对话框
     */
    private void showRemindDlg(String permission) {
        new AlertDialog.Builder(this.getContext())
                .setTitle("您还未获得" + permission + "权限")
                .setMessage("为了能更好体验游戏，建议开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        XXPermissions.gotoPermissionSettings(getContext());
                    }
                }).show();
    }

    /**
     * Compares the touch point's distances to each edge: y < x means nearer the top than the left,
     * and y <= screenHeight - x means nearer the left than the bottom. Example in portrait
     * 1080x1920 at (100, 900): not top since 900 >= 100; left since 100 <= 540 and 900 <= 1820, so
     * leftMargin animates from getLeft() to 0. Landscape adds half-height checks to top and
     * bottom; portrait adds half-width checks to left and right. If no branch matches, nothing
     * moves and location keeps its previous edge.
     */
    private void closeToBound() {
        float x = currentX;
        float y = currentY;
        LogUtil.i("x=" + x + ",y=" + y);
        if (SdkUtil.isScreenLandscape(getContext())) {
            // 横屏时处理
            if (y < x && y < screenWidth - x && y < screenHeight / 2) {
                //移动到上部
                moveTranslation(MOVE_TOP, this.getTop(), 0);
            } else if (y >= x && y <= screenHeight - x) {
                //移动到左边
                moveTranslation(MOVE_LEFT, this.getLeft(), 0);
            } else if (y >= (screenWidth - x) && y <= (x - screenWidth + screenHeight)) {
                //移动到右边
                moveTranslation(MOVE_RIGHT, this.getLeft(), screenWidth - viewWidth);
            } else if (y > (screenHeight - x) && y > (x - screenWidth + screenHeight) && y > screenHeight / 2) {
                //移动到下部
                moveTranslation(MOVE_BOTTOM, this.getTop(), screenHeight - viewWidth);
            }
        } else {
            // 竖屏时处理
            if (y < x && y < screenWidth - x) {
                //移动到上部
                moveTranslation(MOVE_TOP, this.getTop(), 0);
            } else if (y >= x && x <= screenWidth / 2 && y <= screenHeight - x) {
                //移动到左边
                moveTranslation(MOVE_LEFT, this.getLeft(), 0);
            } else if (y >= (screenWidth - x) && x >= screenWidth / 2 && y <= (x - screenWidth + screenHeight)) {
                //移动到右边
                moveTranslation(MOVE_RIGHT, this.getLeft(), screenWidth - viewWidth);
            } else if (y > (screenHeight - x) && y > (x - screenWidth + screenHeight)) {
                //移动到下部
                moveTranslation(MOVE_BOTTOM, this.getTop(), screenHeight - viewWidth);
            }
        }
    }

    /**
     * Reached only when onTouch returned false on release, that is, for presses of 100 ms or less.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startDlg();
        }
    };

    private OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Requires the parent to give this view margin-based layout params, or the cast
            // throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) FloatWindowView.this
                    .getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    consumed = false;
                    startTime = System.currentTimeMillis();
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    // Restores full opacity in case the timer had already faded the button.
                    floatImgBtn.setAlpha(1);
                    // Touching cancels the pending fade and tuck, and stops a running one; UP
                    // restarts it.
                    touchUpTimer.cancel();
                    // Stops a snap or tuck still running so its frames do not overwrite the
                    // margins the drag is about to set.
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    consumed = true;
                    float sX = event.getRawX() - currentX;
                    float sY = event.getRawY() - currentY;
                    // Example: left at 200 and the finger moves from raw x 300 to 340, so
                    // leftMargin becomes 240; currentX then moves to 340 so the next delta is
                    // incremental.
                    params.leftMargin = FloatWindowView.this.getLeft() + (int) sX;
                    params.topMargin = FloatWindowView.this.getTop() + (int) sY;
                    FloatWindowView.this.setLayoutParams(params);
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    //如果手指离开屏幕时，触摸移动时间不超过100ms，则认为是点击事件
                    consumed = endTime - startTime > 100.0 ? true : false;
                    touchUpTimer.start();
                    closeToBound();
                    break;
                default:
                    break;
            }
            return consumed;
        }
    };

    /**
     * 向某个方向移动
     */
    private void moveTranslation(final int direction, int... value) {
        // Recorded before animating so a timer firing later tucks toward this edge.
        location = direction;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) FloatWindowView.this
                .getLayoutParams();
        // Animates from the first to the last int given; kept in the field so a new press can
        // cancel it.
        valueAnimator = ObjectAnimator.ofInt(value);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Top and bottom move topMargin, left and right move leftMargin; the other margin
                // stays where the drag left it.
                int value = (int) animation.getAnimatedValue();
                switch (direction) {
                    case MOVE_TOP:
                        params.topMargin = value;
                        break;
                    case MOVE_BOTTOM:
                        params.topMargin = value;
                        break;
                    case MOVE_LEFT:
                        params.leftMargin = value;
                        break;
                    case MOVE_RIGHT:
                        params.leftMargin = value;
                        break;
                    default:
                        break;
                }
                FloatWindowView.this.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(animTime);
        valueAnimator.start();
    }

    /**
     * 处理触摸抬起的操作
     */
    private CountDownTimer touchUpTimer = new CountDownTimer(millisInFuture, countDownInterval) {
        @Override
        public void onTick(long l) {

        }

        // Fades the button, then slides it so about half the icon leaves the screen past the
        // current edge.
        @Override
        public void onFinish() {
            // 定时器结束之后，透明度降低为0.6
            floatImgBtn.setAlpha(ALPHA);

            // Example: with viewWidth 90 px and radius 44 px on a 1080 px wide screen, the right
            // tuck moves leftMargin from 990 to 1036, leaving 44 px visible.
            int radius = SdkUtil.dip2px(getContext(), 22F);
            switch (location) {
                case MOVE_LEFT:// 向左移动半个widget
                case MOVE_TOP:// 向上移动半个widget
                    // Left and top start from 0, the margin the snap targets for those edges.
                    moveTranslation(location, 0, -radius);
                    break;

                case MOVE_RIGHT:
                    moveTranslation(location, screenWidth - viewWidth, screenWidth - radius);
                    break;
                case MOVE_BOTTOM:
                    moveTranslation(location, screenHeight - viewWidth, screenHeight - radius);
                    break;
                default:
                    break;
            }

        }

    };
}

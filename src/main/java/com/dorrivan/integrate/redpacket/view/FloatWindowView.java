/*
 * Shows a floating button that the user can drag around by its layout margins; when it is let go,
 * it slides to the nearest screen edge. A tap opens an EnvPopupWindow, and the touch listener's
 * return value decides whether that click runs. Screen size and the button's pixel width are read
 * once in the constructor and are used to set the target margins for the right and bottom edges.
 */
package com.dorrivan.integrate.redpacket.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 悬浮窗
 */
public class FloatWindowView extends LinearLayout {

    /**
     * Returned from onTouch; true keeps the click listener from firing for this gesture.
     */
    private boolean consumed;
    private EnvPopupWindow popupView;
    private final int MOVE_LEFT = 0;
    private final int MOVE_RIGHT = 1;
    private final int MOVE_TOP = 2;
    private final int MOVE_BOTTOM = 3;

    /**
     * Width of the button in dp; the constructor turns it into viewWidth in pixels.
     */
    private final int WIDTH_OF_VIEW = 45;
    //屏幕尺寸
    private int screenWidth;
    private int screenHeight;
    //悬浮窗口的大小
    private int viewWidth;

    //距离哪一边比较近
    private int location = 0;
    //屏幕X 与 Y 坐标
    private float currentX, currentY;

    //按下时看的时间
    private long startTime = 0;
    private long endTime = 0;
    //用于设置悬浮窗移动的动画时间
    private final long animTime = 600;
    private ImageView floatImgBtn;

    /**
     * context is cast to Activity to read the display metrics, so it must be an Activity.
     */
    public FloatWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "dyb_redpacket_float_window"), this);
        floatImgBtn = findViewById(ResourceUtil.getId(context, "btn_img_float_window"));
        floatImgBtn.setOnTouchListener(onTouchListener);
        floatImgBtn.setOnClickListener(onClickListener);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtil.i("screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);

        // Used as the button's size, so the right edge target is screenWidth - viewWidth and the
        // bottom edge target is screenHeight - viewWidth.
        viewWidth = DeviceUtil.dip2px(WIDTH_OF_VIEW);
        LogUtil.i("viewWidth=" + viewWidth);
    }


    public EnvPopupWindow getPopupView() {
        return popupView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startDlg();
        }
    };

    /**
     * Each click builds a new popup on the SDKDYB context and keeps only the latest one for
     * getPopupView.
     */
    private void startDlg() {
        popupView = new EnvPopupWindow(SDKDYB.getInstance().getContext());
        popupView.show();
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Margins are changed directly, so the parent's layout params must be
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    consumed = false;
                    startTime = System.currentTimeMillis();
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    // The button returns to full opacity on each press.
                    floatImgBtn.setAlpha(1.0f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    consumed = true;
                    float dx = event.getRawX() - currentX;
                    float dy = event.getRawY() - currentY;

                    // The new margin is the current position plus the finger movement since the
                    // last event; the float delta is cut to an int.
                    layoutParams.leftMargin = getLeft() + (int) dx;
                    //控制顶部距离
                    layoutParams.topMargin = getTop() + (int) dy;
                    setLayoutParams(layoutParams);
                    // Stored after each move so the next delta is measured from here; closeToBound
                    // also reads these as the release point.
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    // Only press length counts at release: a press held more than 100 ms is
                    // consumed, and a shorter one returns false so the click listener runs.
                    consumed = (endTime - startTime) > 0.1 * 1000L;
                    closeToBound();
                    break;
            }
            return consumed;
        }
    };

    /**
     * 切换放置的位置
     */
    private void closeToBound() {
        // Uses the last raw touch point, not the button's own position.
        float x = currentX;
        float y = currentY;
        LogUtil.i("x=" + x + ",y=" + y);
        if (RedPaketUtils.isScreenLandscape(getContext())) {
            // Landscape splits the screen by the diagonals from each corner, with extra
            // half-height checks for top and bottom. A point that matches no branch leaves the
            // button where it is.
            if (y < x && y < screenWidth - x && y < screenHeight / 2) {
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if (y >= x && y <= screenHeight - x) {
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if (y >= screenWidth - x && y <= x - screenWidth + screenHeight) {
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if (y > screenHeight - x && y > x - screenWidth + screenHeight && y > screenHeight / 2) {
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        } else {
            // Portrait example on 1080 x 1920: release at (540, 300) gives 300 < 540 and 300 <
            // 540, so top; release at (100, 900) gives y >= x, x <= 540 and 900 <= 1820, so left.
            if (y < x && y < screenWidth - x) {
                moveTranslation(MOVE_TOP, getTop(), 0);
            } else if (y >= x && x <= screenWidth / 2 && y <= screenHeight - x) {
                moveTranslation(MOVE_LEFT, getLeft(), 0);
            } else if (y >= screenWidth - x && x >= screenWidth / 2 && y <= x - screenWidth + screenHeight) {
                moveTranslation(MOVE_RIGHT, getLeft(), screenWidth - viewWidth);
            } else if (y > screenHeight - x && y > x - screenWidth + screenHeight) {
                moveTranslation(MOVE_BOTTOM, getTop(), screenHeight - viewWidth);
            }
        }


    }


    /**
     * values holds from and to. Left and right animate leftMargin, top and bottom animate
     * topMargin, over 600 ms. location keeps the last edge.
     */
    private void moveTranslation(int direction, int... values) {
        location = direction;
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Animates an int from the first value to the last one, over 600 ms.
        ValueAnimator animator = ObjectAnimator.ofInt(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                // Left and right move only leftMargin, top and bottom only topMargin, so the other
                // axis stays where the drag left it.
                switch (direction) {
                    case MOVE_LEFT:
                    case MOVE_RIGHT:
                        lp.leftMargin = x;
                        break;
                    case MOVE_TOP:
                    case MOVE_BOTTOM:
                        lp.topMargin = x;
                        break;
                }
                setLayoutParams(lp);
            }
        });

        animator.setDuration(animTime);
        animator.start();
    }

}

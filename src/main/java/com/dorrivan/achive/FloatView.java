/*
 * Draws a draggable 50dp round button that opens a SimulateDialog of TYPE_SWITCH when tapped. One
 * instance is kept per Activity through getInstance. The touch listener moves the view by editing
 * its margin layout params and decides on release whether the gesture was a tap or a drag. Because
 * it returns false, the ImageView still handles the event and fires the click listener afterwards,
 * which reads that decision.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatView extends LinearLayout {
    /**
     * Static, so it holds its Activity until a call with another Activity replaces it.
     */
    private static FloatView mInstance;
    private Activity mContext;
    private ImageView mFloatImage;
    /**
     * Time of the last accepted click, used to drop taps that come within one second of it.
     */
    private long mLastClickTime;

    /**
     * Set on ACTION_UP: true only when the finger moved under 10px on both axes since the press.
     */
    private boolean isClickable;
    /**
     * Screen size is read once at construction; the drag limits below compare against these
     * values.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * The view belongs to one Activity; a call with another Activity makes a new view for it.
     */
    public static FloatView getInstance(Activity context) {
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new FloatView(context);
        }
        return mInstance;
    }

    private FloatView(Activity context) {
        super(context);

        mContext = context;

        // At density 3, each side is 50 * 3 + 0.5 = 150.5, cast to 150 pixels.
        LayoutParams layoutParams = new LayoutParams(dip2px(50),dip2px(50));
        int strokeWidth = 5; // 边框宽度
        int roundRadius = dip2px(50); // 50dp 圆角半径
        int strokeColor = Color.parseColor("#819FF7");//边框颜色
        int fillColor = Color.parseColor("#819FF7");//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);

        mFloatImage = new ImageView(context);
        mFloatImage.setClickable(true);
        mFloatImage.setBackgroundDrawable(gd);
        mFloatImage.setLayoutParams(layoutParams);
        addView(mFloatImage);

        mFloatImage.setOnTouchListener(onTouchListener);
        mFloatImage.setOnClickListener(onClickListener);

        WindowManager manager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }

    private float currentX;
    private float currentY;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap at 0 ms and another at 600 ms open only one dialog. The time is recorded
            // before showDialog checks for a drag, so a drag that ends in a click also starts the
            // one-second window.
            if(System.currentTimeMillis() - mLastClickTime < 1000 ){
                return;
            }
            mLastClickTime = System.currentTimeMillis();
            showDialog();
        }
    };

    float startX = 0;
    float startY = 0;

    private View.OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();

            // These are the FloatView's own layout params, not the image's, so the parent must
            // supply margin-capable params or this cast fails.
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // currentX/Y advance with each move, while startX/Y stay at the press point
                    // for the tap test on release.
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    startX = currentX;
                    startY = currentY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move adds the change since the previous event, so a finger going from
                    // rawX 200 to 215 shifts the left margin by 15.
                    float xMoved = event.getRawX() - currentX;
                    float yMoved = event.getRawY() - currentY;
                    lp.leftMargin = getLeft() + (int) xMoved; // 设置距离 左边 的距离
                    lp.topMargin = getTop() + (int) yMoved; // 设置距离 上边 的距离
                    // Limits use the bounds from the last layout: a top under 10 resets to 10, a
                    // left under 0 to 10, and a bottom or right past 20px from the screen edge is
                    // pulled back. On a 1920px-high screen, a 150px view gets top margin 1920 - 20
                    // - 150 = 1750.
                    if (getTop() < 10 ){ //根据自身实际情况定（可以根据getBottom()等等的情况，判断是否超出屏幕）
                        lp.topMargin = 10;
                    }
                    if(getLeft() < 0) {
                        lp.leftMargin = 10;
                    }
                    if(getBottom() > mScreenHeight -  20) {
                        lp.topMargin = mScreenHeight - 20 - getHeight();
                    }
                    if(getRight() > (mScreenWidth - 20)) {
                        lp.leftMargin = mScreenWidth - 20 - getWidth();
                    }
                    setLayoutParams(lp);
                    // The next move is measured from this point.
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getRawX();

                    // Travel of 10px or more in any direction marks a drag. For example, moving
                    // from 300 to 100 gives 200, which is a drag.
                    if (Math.abs(endX - startX) < 10 && Math.abs(event.getRawY() - startY) < 10) {
                        isClickable = true;
                    } else {
                        isClickable = false;
                    }
                    // Applies any vertical movement since the last move event, then sets the left
                    // margin to 1, so every release snaps the view to the left edge.
                    float yEnded = event.getRawY() - currentY;
                    lp.topMargin = getTop() + (int) yEnded;
                    lp.leftMargin = 1;
                    setLayoutParams(lp);
                    break;
                default:
                    break;
            }

            // Returning false leaves the event to the ImageView, whose click runs after this
            // listener and so sees the isClickable value set on this ACTION_UP.
            return false;
        }
    };

    private void showDialog() {
        // A gesture judged a drag stops here without opening a dialog.
        if (!isClickable) {
            return;
        }
        if (mContext != null && mContext instanceof Activity) {
            // The dialog is created on the owning Activity's UI thread.
            mContext.runOnUiThread(new Runnable() {//在UI线程中操作
                @Override
                public void run() {
                    SimulateDialog dialog = new SimulateDialog(mContext, SimulateDialog.TYPE_SWITCH, "游戏中切换账号测试", "模拟渠道SDK有悬浮窗，然后用户在悬浮窗内退出或切换账号时游戏会接收到DYBSDK.switchListener的doSwitch回调，此时应该马上退出当前账号，回到登录页面", "退出", "算了");
                    dialog.show();
                }
            });
        }
    }

    //dip转为PX
    public static int dip2px(int dipValue){
        // Adding 0.5 before truncating rounds to the nearest pixel, using the system display
        // density.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}

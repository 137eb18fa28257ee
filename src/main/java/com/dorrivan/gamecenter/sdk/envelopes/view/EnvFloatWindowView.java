/*
 * Shows a draggable floating icon that opens the envelopes dialog on a tap and then slides to a
 * screen edge. The touch listener moves the view by adding the raw finger delta to its margins on
 * each move. On release it uses the press length to decide between click and drag, and it calls
 * closeToBound to pick an edge. moveTranslation then animates the left or top margin to that edge
 * over 600 ms, and a new press cancels any running animation. The parent must give this view
 * MarginLayoutParams, since both the touch and animation paths cast to that type.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 动态位置控件
 */
@SuppressLint("ViewConstructor")
public class EnvFloatWindowView extends LinearLayout {

	/**
	 * 记录当前控件，手指按下屏幕的坐标
	 */
	private float currentX ;
	/**
	 * Together with currentX, this holds the last raw screen position of the finger. Each
	 * ACTION_MOVE takes its delta from it and then overwrites it.
	 */
	private float currentY ;

	/**
	 * 贴近边缘的方向--左
	 */
	private final int MOVE_LEFT = 0 ;
	/**
	 * 贴近边缘的方向--右
	 */
	private final int MOVE_RIGHT = 1 ;
	/**
	 * 贴近边缘的方向--顶
	 */
	private final int MOVE_TOP = 2 ;
	/**
	 * 贴近边缘的方向--底
	 */
	private final int MOVE_BOTTOM = 3 ;

	/**屏幕的宽度和高度*/
	private int screenWidth ;
	/**
	 * Read once in the constructor, so these values are not refreshed if the screen later rotates.
	 */
	private int screenHeight ;

	/**
	 * 控件靠近哪一侧边缘
	 * */
	private int location = MOVE_LEFT ;

	/**
	 * 按下去的时间
	 * 抬起来的时间
	 * 控件的宽度
	 * */
	private long startTime = 0 , endTime = 0 ;
	/**
	 * Icon size in px, used as both width and height for edge targets. For example, 60 dp at
	 * density 3 is 180 px, so the right edge target on a 1080 px wide screen is 900.
	 */
	private int viewWidth ;
	private final int WIDTH_OF_VIEW = 60 ;

	/**
	 * 浮动区域图片
	 * */
	private ImageView floatImgBtn ;
	/**超时定时器 参数*/
	private final long millisInFuture = 1000 ;
	private final long countDownInterval = 1000 ;
	/**位移动画的时间间隔*/
	private final long animTime = 600 ;
	/**公用透明度*/
	private final float ALPHA = 0.8f ;
	/**是否是一次拖动事件*/
	private boolean consumed ;
	/**正在进行的吸边动画*/
	private ValueAnimator animator ;

	/**
	 * Holds the fragment from the latest tap, and stays null until the icon is first tapped.
	 */
	private EnvelopesMainFragment mainFragment;


	/**
	 * floatImgBtn 点击事件，弹出悬浮框弹框
	 * */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showDlg();
		}
	} ;

	private void showDlg() {
		// Each tap creates a fresh fragment and replaces the stored reference.
		mainFragment = new EnvelopesMainFragment();
		FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivity().getFragmentManager(), mainFragment, "envFloatFragment");
	}
	
	public EnvelopesMainFragment getMainFragment() {
		return mainFragment;
	}

	/**
	 * 计算距离那侧边缘最近
	 * */
	private void closeToBound() {
		// The choice uses the finger's last raw position, not the view's own position.
		float x = currentX ;
		float y = currentY ;
		LogUtil.i("x="+x+",y="+y);

		//横屏状态
		if(SdkUtil.isScreenLandscape(getContext())) {
			//距顶部最近
			if(y < x && y < screenWidth - x && y < screenHeight / 2){
				// In landscape, the top edge is chosen when y is smaller than both side distances
				// and less than half the height. For example, on 1920x1080 a release at (900, 100)
				// goes to the top.
				moveTranslation(MOVE_TOP  , getTop() , 0 );
			}
			//距左边最近
			else if(y >= x && y <= screenHeight - x){
				// This branch only holds while x is at most half the height. For example, (200,
				// 500) on 1920x1080 snaps left.
				moveTranslation(MOVE_LEFT  , getLeft() , 0 );
			}
			//距右边最近
			else if(y >= screenWidth - x && y <= x - screenWidth + screenHeight){
				// The right target is screenWidth - viewWidth, so the icon ends flush with the
				// right edge.
				moveTranslation(MOVE_RIGHT , getLeft() , screenWidth - viewWidth );
			}
			//距底部最近
			else if(y > screenHeight - x && y > x - screenWidth + screenHeight && y > screenHeight/2 ){
				// If no branch matches, location and margins stay as they were. For example, a
				// landscape release at (900, 540) on 1920x1080 fails all four branches.
				moveTranslation(MOVE_BOTTOM , getTop() , screenHeight - viewWidth );
			}
		}
		else {
			//距顶部最近
			if(y < x && y < screenWidth - x){
				// Portrait splits the screen by the diagonals from the top and bottom corners,
				// with the top chosen when the finger is above both top diagonals.
				moveTranslation(MOVE_TOP  , getTop() , 0 );
			}
			//距左边最近
			else if(y >= x && x <= screenWidth / 2 && y <= screenHeight - x){
				// The screenWidth / 2 test splits left from right down the middle. For example,
				// (300, 900) on 1080x1920 snaps left.
				moveTranslation(MOVE_LEFT  , getLeft() , 0 );
			}
			//距右边最近
			else if(y >= screenWidth - x && x >= screenWidth/2 && y <= x - screenWidth + screenHeight){
				moveTranslation(MOVE_RIGHT , getLeft() , screenWidth - viewWidth );
			}
			//距底部最近
			else if(y > screenHeight - x && y > x - screenWidth + screenHeight){
				// The bottom target uses viewWidth as the height because the icon is square.
				moveTranslation(MOVE_BOTTOM , getTop() , screenHeight - viewWidth );
			}
		}
	}

	/**
	 * 坐标位移动画
	 * */
	private void moveTranslation(final int direction , int ... values ){
		// The target edge is recorded before the animation starts.
		location = direction ;

		// The same params object is changed on every frame, and setLayoutParams requests the
		// layout that applies the new margin.
		final ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
		
		// With no target this is a plain int animator from values[0] to values[1].
		animator = ObjectAnimator.ofInt(values);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int x = (Integer) animation.getAnimatedValue();
				if(direction == MOVE_LEFT || direction == MOVE_RIGHT){
					// Left and right moves animate leftMargin from getLeft(), and top and bottom
					// moves animate topMargin from getTop(). The other margin keeps its dragged
					// value.
					lp.leftMargin = x;
				} else if(direction == MOVE_TOP || direction == MOVE_BOTTOM){
					lp.topMargin = x;
				}
				setLayoutParams(lp);
			}
		});

		animator.setDuration(animTime);
		animator.start();
	}

	/**
	 * 实时跟踪控件动态位置
	 * */
	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();

			final ViewGroup.MarginLayoutParams lp;
			lp = (MarginLayoutParams) getLayoutParams();

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Reset so that a press with no move is not treated as a drag.
					consumed = false ;
					floatImgBtn.setAlpha(1);
					startTime = System.currentTimeMillis();
					currentX = event.getRawX();//摸到的点，具体到x、y之后
					currentY = event.getRawY();
					touchUpTimer.cancel();
					// a running snap stops, so it does not move the icon back during the drag
					if(animator != null){
						animator.cancel();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					consumed = true ;
					float moveX = event.getRawX() - currentX;
					float moveY = event.getRawY() - currentY;
					// The new margin is the current left plus the finger delta. For example, left
					// 100 and a 12.7 px move give 112, because the int cast drops the fraction.
					lp.leftMargin = getLeft() + (int)moveX;
					lp.topMargin = getTop() + (int)moveY ;
					setLayoutParams(lp);
					currentX = event.getRawX();
					currentY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					endTime = System.currentTimeMillis();
					// This overrides the move flag. A release within 100 ms returns false so the
					// click listener fires even after a small move, and a longer press returns
					// true so no click fires.
					consumed = (endTime - startTime) > 100.0;
					touchUpTimer.start();
					// This runs on every release, taps included.
					closeToBound();
					break;
			}

			//如果是点击，consumed为false,两者相反
			return consumed;
		}
	};

	/**
	 * 超时定时器
	 * */
	private CountDownTimer touchUpTimer = new CountDownTimer( millisInFuture ,  countDownInterval) {
		@Override
		public void onTick(long millisUntilFinished) {
			//这里不需要任何操作
		}

		@Override
		public void onFinish() {
			//这里不需要任何操作
		}
	};

	public EnvFloatWindowView(Context context ) {
		super(context);
		// The layout is inflated into this LinearLayout, so the icon becomes its child.
		LayoutInflater.from(context).inflate(ResourceUtil.getLayout("dyb_env_float_window") ,this);

		floatImgBtn = findViewById(ResourceUtil.getId("img_float_window"));
		// Both listeners sit on the image, and the touch listener's return value decides whether
		// the click fires.
		floatImgBtn.setOnTouchListener(onTouchListener);
		floatImgBtn.setOnClickListener(onClickListener);

		//获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		DybSdkMatrix.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		touchUpTimer.start();

		LogUtil.i("screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);

		viewWidth = SdkUtil.dip2px(context, WIDTH_OF_VIEW);//宽度和高度一样
		
		LogUtil.i("viewWidth=" + viewWidth);
	}


}

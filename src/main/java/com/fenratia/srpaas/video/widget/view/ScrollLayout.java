/*
 * Pages horizontally between full-size children laid side by side, each measured to the
 * container's exact width and height, so screen n sits at scroll offset n times the width.
 * onInterceptTouchEvent takes over a gesture once the finger has moved horizontally past the touch
 * slop. After that, onTouchEvent drags the content with scrollBy and, on release, picks a target
 * screen from the fling velocity or the nearest half screen. The target is reached at once through
 * setToScreen or animated by the Scroller, which computeScroll advances frame by frame. Both touch
 * methods share the last touch position and touch state, and an OnScreenChangeListener hears of
 * screen changes, movement and settling.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;

/**
 * 改版滚动法
 */
public class ScrollLayout extends ViewGroup {
	SRLog log = new SRLog(ScrollLayout.class.getName(), Configure.LOG_LEVE);
	private VelocityTracker mVelocityTracker; // 用于判断甩动手势
	private int mDefaultScreen = 0; // 默认进入时候默认显示的屏幕
	/**
	 * Fling threshold in pixels per second, matching the 1000 ms unit passed to
	 * computeCurrentVelocity on release.
	 */
	private static final int SNAP_VELOCITY = 600; // 这是最小的速度值
	private Scroller mScroller; // Scroller类
	private int mCurScreen; // 当前屏序号
	/**
	 * Distance in pixels a finger must move horizontally before onInterceptTouchEvent claims the
	 * gesture from a child.
	 */
	private int mTouchSlop;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchState = TOUCH_STATE_REST;// 触屏状态
	private boolean ownSendShare = false;
	private boolean isShareScroll = false;
	private boolean isScroll = true;
	/**
	 * Duration in milliseconds of each Scroller animation started by scrollToScreen and
	 * onChangeScreen.
	 */
	private final int during = 250;
	private View childView;
	/**
	 * True while a drag or Scroller animation is moving the content; onMeasure skips re-aligning
	 * to the current screen while it is set.
	 */
	private boolean isScrolling = false;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造函数：对一些常用变量进行赋初值
	 *
	 * @param context
	 * @param attrs
	 */
	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 设置子部件x坐标
	 */
	@Override
	protected void onLayout(boolean arg0, int l, int t, int r, int b) {
		// Places visible children left to right at their measured widths from x 0, and GONE
		// children take no space; with widths of 1080 the third visible child spans 2160 to 3240.
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}

		// The first and last child bound how far a drag may scroll; getChildAt returns null for an
		// out-of-range index, so with no children both borders keep their previous values.
		if (getChildAt(0) != null) {
			leftBorder = getChildAt(0).getLeft();
		}
		if (getChildAt(getChildCount() - 1) != null) {
			rightBorder = getChildAt(getChildCount() - 1).getRight();
		}
	}

	private int leftBorder;
	private int rightBorder;

	/**
	 * 测定所有子部件的大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		try {
			// Each child receives this layout's own specs, so every child is as wide and tall as
			// the layout; a non-exact mode throws, and the catch below only prints the trace, so
			// no child is measured in that pass.
			if (widthMode != MeasureSpec.EXACTLY) {
				throw new IllegalStateException(
						"CopyScrollLayout only canmCurScreen run at EXACTLY mode!");
			}

			final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			if (heightMode != MeasureSpec.EXACTLY) {
				throw new IllegalStateException(
						"CopyScrollLayout only can run at EXACTLY mode!");
			}
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}

			// Re-aligns the scroll offset to the current screen after a size change, e.g. screen 2
			// at width 1080 gives x 2160; skipped mid-scroll so a running drag or animation is not
			// cut short.
			if (!isScrolling) {
				scrollTo(mCurScreen * width, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据手指滚动的距离来判断是滚动到下一屏还是回到当前的屏幕
	 */
	public void snapToDestination(boolean isRight) {
		// Rounds the scroll offset to the nearest screen: at width 1080, a scroll of 1700 gives
		// (1700 + 540) / 1080 = 2, while 1500 gives 1.
		final int screenWidth = getWidth();
		final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		if (!isScroll) {
			setToScreen(whichScreen);
		} else {
			scrollToScreen(whichScreen);
		}
	}

	/**
	 * 滚动到指定的屏幕
	 *
	 * @param whichScreen
	 */
	public void scrollToScreen(int whichScreen) {
		// Clamps to an existing child, so with three children a request for 5 becomes 2; when
		// already aligned it returns early, which also skips the listener.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() == (whichScreen * getWidth())) {
			return;
		}
		// The Scroller only computes positions, which computeScroll applies after invalidate;
		// mCurScreen and the listener are updated at once, before the animation ends.
		final int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, during);
		mCurScreen = whichScreen;
		invalidate(); // 重画界面

		if (onScreenChangeListener != null) {
			onScreenChangeListener.onScreenChange(mCurScreen);
		}
	}

	/**
	 * 直接滚动到指定的屏幕
	 */
	public void setToScreen(int whichScreen) {
		// Screen 0 is set without clamping and without notifying the listener; any other index is
		// clamped to the last child and reported.
		if (whichScreen == 0) {
			this.mCurScreen = whichScreen;
			scrollTo(0, 0);
		} else {
			whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
			this.mCurScreen = whichScreen;
			scrollTo(whichScreen * getWidth(), 0);

			if (onScreenChangeListener != null) {
				onScreenChangeListener.onScreenChange(mCurScreen);
			}
		}
	}

	/**
	 * 获取当前显示的屏幕
	 */
	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * 执行Scroller的滚动动画，并通知滚动状态
	 */
	@Override
	public void computeScroll() {
		// computeScrollOffset is true while an animation runs and for its final step, on which
		// isFinished is also true, so onDefaultScreen fires once for each animation that runs to
		// its end and onMoveScreen on the earlier frames.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			if (mScroller.isFinished()) {
				isScrolling = false;
				if (!isScrolling) {
					if (onScreenChangeListener != null) {
						onScreenChangeListener.onDefaultScreen();
					}
				}
			} else {
				isScrolling = true;
				if (onScreenChangeListener != null) {
					onScreenChangeListener.onMoveScreen();
				}
			}
		}
		super.computeScroll();
	}

	/**
	 * Animates back to the current screen's offset for a new width w, e.g. screen 1 at scroll 1080
	 * with w 1920 gives a delta of 840; mCurScreen and the listener are left as they are.
	 */
	public void onChangeScreen(boolean sizeChanged, int w, int h) {
		if (getScrollX() == (mCurScreen * w)) {
			return;
		}
		final int delta = mCurScreen * w - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, during);
		invalidate(); // 重画界面
	}

	/**
	 * 触摸事件处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isScroll) {
			return false;
		}
		if (isShareScroll) {
			return false;
		}
		// One tracker is kept for the whole gesture and released on ACTION_UP; every event, DOWN
		// included, is fed to it so the release velocity covers the full drag.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			/**
			 * 如果当前的Scroller未完成，则取消
			 */
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaX means the finger moved left, which scrolls toward later screens;
			// mLastMotionX may come from onInterceptTouchEvent when a child received the DOWN.
			int deltaX = (int) (mLastMotionX - x);
			// Keeps the scroll between the first child's left edge and the point where the last
			// child's right edge meets the view's right edge, e.g. 0 to 2160 for three 1080-wide
			// children.
			if (getScrollX() + deltaX < leftBorder) {
				scrollTo(leftBorder, 0); // 回弹到原来的位置
				return true;
			} else if (getScrollX() + getWidth() + deltaX > rightBorder) {
				scrollTo(rightBorder - getWidth(), 0); // 回弹到原来的位置
				return true;
			}

			int deltaY = (int) (mLastMotionY - y);
			// Mostly vertical motion is consumed without scrolling, and since neither last
			// position is updated here, scrolling resumes only once horizontal travel from the
			// last applied position reaches 200 pixels or vertical travel falls back to 10 or
			// less.
			if (Math.abs(deltaX) < 200 && Math.abs(deltaY) > 10) {
				return true;
			} else {
				mLastMotionY = y;
			}
			mLastMotionX = x;
			if (deltaX != 0) {
				isScrolling = true;
				if (onScreenChangeListener != null) {
					onScreenChangeListener.onMoveScreen();
				}
			}
			scrollBy(deltaX, 0);// 滚动
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			// A positive velocity is a rightward fling toward the previous screen: 800 on screen 1
			// goes to screen 0, while 300 falls back to the nearest-half-screen rule.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				/**
				 * 判断用户滑动速度是否快，如果快加载上（下）屏
				 */
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination(true); // 判断用户滑动距离是否超过半（屏）
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			isScrolling = false;
			snapToDestination(true);
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		}
		return true;
	}

	/**
	 * 判断是否截获当前触屏事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While ownSendShare is set, the ViewGroup default decides and none of the touch state
		// below changes; an IllegalArgumentException from it is printed and the event is not
		// intercepted.
		if (ownSendShare) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return false;
		}
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch during a running animation claims the gesture at once, so a moving page can
			// be caught.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(mLastMotionX - x);
			if (xDiff > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent, which continues from the
		// mLastMotionX and mLastMotionY stored here.
		return mTouchState != TOUCH_STATE_REST;
	}

	private OnScreenChangeListener onScreenChangeListener;

	/**
	 * 屏幕变换监听回调事件
	 */
	public interface OnScreenChangeListener {
		/**
		 * Receives the index chosen by scrollToScreen or setToScreen.
		 */
		public void onScreenChange(int currentIndex);

		/**
		 * Called on each drag step with horizontal movement and on each unfinished animation
		 * frame.
		 */
		public void onMoveScreen();

		public void onDefaultScreen();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	/**
	 * 设置是否自己发起共享
	 */
	public void setOwnSendShare(boolean isShareSence) {
		this.ownSendShare = isShareSence;
	}

	/**
	 * When true, onTouchEvent returns false for every event, so this layout does not drag.
	 */
	public void setOnScroll(boolean isShareScroll){
		this.isShareScroll = isShareScroll;
	}
}

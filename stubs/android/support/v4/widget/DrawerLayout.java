// Stand-in for the support library's DrawerLayout: a ViewGroup whose children with layout_gravity start/end slide in as drawers.
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.DragHelper;

public class DrawerLayout extends ViewGroup
{
	public static final int LOCK_MODE_UNLOCKED = 0;
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;
	public static final int LOCK_MODE_LOCKED_OPEN = 2;
	private static final int STATE_IDLE = 0, STATE_DRAGGING = 1, STATE_SETTLING = 2;

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);
		void onDrawerOpened(View drawerView);
		void onDrawerClosed(View drawerView);
		void onDrawerStateChanged(int newState);
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public int gravity = Gravity.NO_GRAVITY;
		public float onScreen;
		public boolean open;
		public boolean c;	//peeking: set while a drawer peeks out from its edge
		public int lockMode;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			TypedArray a = c.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_gravity });
			gravity = a.getInt(0, Gravity.NO_GRAVITY);
			a.recycle();
		}
		public LayoutParams(int width, int height) { super(width, height); }
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if(source instanceof LayoutParams) gravity = ((LayoutParams)source).gravity;
			else if(source instanceof android.widget.FrameLayout.LayoutParams) gravity = ((android.widget.FrameLayout.LayoutParams)source).gravity;
		}
	}

	//a drawer's drag callback, run by the peek task
	public static class ViewDragCallback {
		public final DrawerLayout drawerLayout;
		public final DragHelper mDragger;
		public final int mAbsGravity;	//the edge's gravity: 3 left, 5 right

		public ViewDragCallback(DrawerLayout layout, DragHelper helper, int gravity) {
			drawerLayout = layout;
			mDragger = helper;
			mAbsGravity = gravity;
		}
	}

	private DragHelper mLeftDragger, mRightDragger;	//their edge sizes are the grab widths (set by reflection in SetDrawerGrabWidth)
	private final ArrayList<DrawerListener> mListeners = new ArrayList<DrawerListener>();
	private Drawable mShadowLeft, mShadowRight;
	private int mScrimColor = 0x99000000;
	private int mState = STATE_IDLE;
	private View mDragView;
	private float mDownX, mDownOnScreen;
	private boolean mDragging;
	private final int mTouchSlop;
	public boolean w;	//the children got a cancel for this touch (set by the peek task, cleared on each new touch)

	public DrawerLayout(Context context) { this(context, null); }
	public DrawerLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLeftDragger = new DragHelper(context);
		mRightDragger = new DragHelper(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void addDrawerListener(DrawerListener l) { if(l != null) mListeners.add(l); }
	public void setScrimColor(int color) { mScrimColor = color; invalidate(); }

	public void setDrawerShadow(Drawable shadow, int gravity) {
		if((absGravity(gravity) & Gravity.LEFT) == Gravity.LEFT) mShadowLeft = shadow; else mShadowRight = shadow;
		invalidate();
	}

	public void setDrawerLockMode(int mode, View drawer) {
		LayoutParams lp = (LayoutParams)drawer.getLayoutParams();
		lp.lockMode = mode;
		if(mode == LOCK_MODE_LOCKED_CLOSED) b(drawer);
		else if(mode == LOCK_MODE_LOCKED_OPEN) l(drawer);
	}

	//getDrawerLockMode
	public int f(View drawer) { return ((LayoutParams)drawer.getLayoutParams()).lockMode; }

	//openDrawer
	public void l(View drawer) { slide(drawer, 1f, true); }

	//closeDrawer
	public void b(View drawer) { b(drawer, true); }
	public void b(View drawer, boolean animate) { slide(drawer, 0f, animate); }

	//isDrawerOpen
	public static boolean i(View drawer) { return ((LayoutParams)drawer.getLayoutParams()).open; }

	//isDrawerVisible
	public static boolean k(View drawer) { return ((LayoutParams)drawer.getLayoutParams()).onScreen > 0; }

	//the drawer on the given side (3 left, 5 right), or null
	public View d(int gravity) {
		int side = absGravity(gravity) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for(int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if((drawerSide(v)) == side) return v;
		}
		return null;
	}

	private int absGravity(int g) { return Gravity.getAbsoluteGravity(g, getLayoutDirection()); }
	private int drawerSide(View v) { return absGravity(((LayoutParams)v.getLayoutParams()).gravity) & Gravity.HORIZONTAL_GRAVITY_MASK; }
	private boolean isDrawer(View v) { int s = drawerSide(v); return s == Gravity.LEFT || s == Gravity.RIGHT; }

	//a drag helper settling a drawer (as the peek task starts) moves it a step each frame
	@Override
	public void computeScroll() {
		for(DragHelper h : new DragHelper[] { mLeftDragger, mRightDragger }) {
			View v = h.capturedView;
			if(v == null || !(v.getLayoutParams() instanceof LayoutParams)) continue;
			boolean more = h.continueSettling();
			int dw = Math.max(1, v.getWidth());
			setOnScreen(v, Math.max(0f, Math.min(1f, drawerSide(v) == Gravity.LEFT ? (float)(v.getLeft() + dw) / dw : (float)(getWidth() - v.getLeft()) / dw)));
			if(more) postInvalidateOnAnimation(); else settled(v);
		}
	}

	private void slide(final View drawer, float target, boolean animate) {
		final LayoutParams lp = (LayoutParams)drawer.getLayoutParams();
		if(!animate || !isLaidOut() || lp.onScreen == target) { setOnScreen(drawer, target); settled(drawer); return; }
		ValueAnimator anim = ValueAnimator.ofFloat(lp.onScreen, target);
		anim.setDuration(250);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) { setOnScreen(drawer, (Float)a.getAnimatedValue()); }
		});
		anim.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator a) { settled(drawer); }
		});
		setState(STATE_SETTLING);
		anim.start();
	}

	private void setOnScreen(View drawer, float onScreen) {
		LayoutParams lp = (LayoutParams)drawer.getLayoutParams();
		if(onScreen == lp.onScreen) return;
		lp.onScreen = onScreen;
		for(DrawerListener l : new ArrayList<DrawerListener>(mListeners)) l.onDrawerSlide(drawer, onScreen);
		requestLayout();
		invalidate();
	}

	//tells the listeners that a drawer came to rest fully open or closed
	private void settled(View drawer) {
		LayoutParams lp = (LayoutParams)drawer.getLayoutParams();
		lp.c = false;
		if(lp.onScreen == 1f && !lp.open) {
			lp.open = true;
			for(DrawerListener l : new ArrayList<DrawerListener>(mListeners)) l.onDrawerOpened(drawer);
		}
		else if(lp.onScreen == 0f && lp.open) {
			lp.open = false;
			for(DrawerListener l : new ArrayList<DrawerListener>(mListeners)) l.onDrawerClosed(drawer);
		}
		setState(STATE_IDLE);
	}

	private void setState(int state) {
		if(state == mState) return;
		mState = state;
		for(DrawerListener l : new ArrayList<DrawerListener>(mListeners)) l.onDrawerStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(w, h);
		for(int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if(v.getVisibility() == GONE) continue;
			LayoutParams lp = (LayoutParams)v.getLayoutParams();
			if(isDrawer(v))
				v.measure(getChildMeasureSpec(widthSpec, lp.leftMargin + lp.rightMargin, lp.width),
					getChildMeasureSpec(heightSpec, lp.topMargin + lp.bottomMargin, lp.height));
			else
				v.measure(MeasureSpec.makeMeasureSpec(w - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for(int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if(v.getVisibility() == GONE) continue;
			LayoutParams lp = (LayoutParams)v.getLayoutParams();
			int cw = v.getMeasuredWidth(), ch = v.getMeasuredHeight();
			int side = drawerSide(v);
			int left = lp.leftMargin;
			if(side == Gravity.LEFT) left = -cw + (int)(cw * lp.onScreen);
			else if(side == Gravity.RIGHT) left = width - (int)(cw * lp.onScreen);
			v.layout(left, lp.topMargin, left + cw, lp.topMargin + ch);
			if(side == Gravity.LEFT || side == Gravity.RIGHT) v.setVisibility(lp.onScreen > 0 ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean res = super.drawChild(canvas, child, drawingTime);
		if(!isDrawer(child)) {
			//scrim over the content, as dark as the most open drawer
			float open = 0;
			for(int i = 0; i < getChildCount(); i++) if(isDrawer(getChildAt(i))) open = Math.max(open, ((LayoutParams)getChildAt(i).getLayoutParams()).onScreen);
			if(open > 0) canvas.drawColor((((int)(((mScrimColor >>> 24) & 0xff) * open)) << 24) | (mScrimColor & 0xffffff));
		}
		else {
			float open = ((LayoutParams)child.getLayoutParams()).onScreen;
			boolean left = drawerSide(child) == Gravity.LEFT;
			Drawable shadow = left ? mShadowLeft : mShadowRight;
			if(shadow != null && open > 0) {
				int sw = shadow.getIntrinsicWidth(), x = left ? child.getRight() : child.getLeft() - sw;
				shadow.setBounds(x, child.getTop(), x + sw, child.getBottom());
				shadow.setAlpha((int)(0xff * open));
				shadow.draw(canvas);
			}
		}
		return res;
	}

	//an open drawer, or null
	private View openDrawer() {
		for(int i = 0; i < getChildCount(); i++) { View v = getChildAt(i); if(isDrawer(v) && ((LayoutParams)v.getLayoutParams()).onScreen > 0) return v; }
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getActionMasked() == MotionEvent.ACTION_MOVE) return swipe(ev);
		if(ev.getActionMasked() != MotionEvent.ACTION_DOWN) return mDragging;
		w = false;
		mDragging = false;
		mDownX = ev.getX();
		View open = openDrawer();
		if(open != null) {
			//a touch on the scrim closes the drawer, one on the drawer goes to its children
			boolean inside = mDownX >= open.getLeft() && mDownX < open.getRight();
			if(!inside && f(open) != LOCK_MODE_LOCKED_OPEN) { b(open); return true; }
			return false;
		}
		//a touch at a closed drawer's edge starts pulling it out
		View left = d(Gravity.LEFT), right = d(Gravity.RIGHT);
		if(left != null && mDownX < mLeftDragger.mEdgeSize && f(left) == LOCK_MODE_UNLOCKED) startDrag(left);
		else if(right != null && mDownX > getWidth() - mRightDragger.mEdgeSize && f(right) == LOCK_MODE_UNLOCKED) startDrag(right);
		return mDragging;
	}

	//a swipe across an open drawer towards its edge pushes it back
	private boolean swipe(MotionEvent ev) {
		View open = openDrawer();
		float dx = ev.getX() - mDownX;
		if(!mDragging && open != null && f(open) == LOCK_MODE_UNLOCKED && Math.abs(dx) > mTouchSlop
			&& (drawerSide(open) == Gravity.LEFT) == (dx < 0)) startDrag(open);
		return mDragging;
	}

	private void startDrag(View drawer) {
		mDragView = drawer;
		mDownOnScreen = ((LayoutParams)drawer.getLayoutParams()).onScreen;
		mDragging = true;
		drawer.setVisibility(VISIBLE);
		setState(STATE_DRAGGING);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!mDragging && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipe(ev))) return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
		float moved = (ev.getX() - mDownX) / Math.max(1, mDragView.getWidth());
		float onScreen = Math.max(0f, Math.min(1f, mDownOnScreen + (drawerSide(mDragView) == Gravity.LEFT ? moved : -moved)));
		switch(ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: setOnScreen(mDragView, onScreen); break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				slide(mDragView, onScreen > 0.5f ? 1f : 0f, true);
				break;
		}
		return true;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() { return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); }
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new LayoutParams(p); }
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }
}

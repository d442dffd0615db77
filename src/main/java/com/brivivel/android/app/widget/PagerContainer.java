package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Hosts a ViewPager, its first child, narrower than itself, so the neighbouring pages show at the
 * sides. Touches on those sides are passed to the pager. The owner of the pager forwards its page
 * events here, which keeps the side pages redrawn while scrolling.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    private boolean mNeedsRedraw = false;
    private final Point mCenter = new Point();
    private final Point mInitialTouch = new Point();

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The side pages lie outside the pager's bounds. With clipping on they would not be drawn.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pager must be the first child in the layout, or this cast throws.
        mPager = (ViewPager) getChildAt(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The gesture is moved so that it starts in the middle of the pager.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialTouch.x = (int) ev.getX();
            mInitialTouch.y = (int) ev.getY();
        }
        // Each event in a gesture gets the offset worked out from its down event, so relative
        // motion is kept. In a 600-wide container a down at x 50 becomes 300, and a move to 80
        // becomes 330.
        ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
        return mPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNeedsRedraw) {
            // The pager only redraws its own bounds, so invalidating here also repaints the side
            // pages.
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This is true while the pager is dragging or settling, and false once it is idle.
        mNeedsRedraw = state != ViewPager.SCROLL_STATE_IDLE;
    }
}

/*
 * Vertical layout whose height is fixed to the first measured height of its R.id.main child. The
 * two bookmark-message children are measured to exactly that height. onFinishInflate looks up the
 * three children, and onMeasure caches the height and forces the size, so the messages can stand
 * in for the main content without the row changing height.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivivel.android.app.R;

import timber.log.Timber;

/**
 * Custom layout for agenda item. This layout has three childViews, it is main content of Agenda item,
 * view, which shows message that this agenda Item has been added to bookmarks and view, which shows, that agenda
 * item has been deleted from bookmarks.
 */

public class GuideItemLayout extends LinearLayout {

    private View mRemovedFromBookmarks;
    private View mAddedToBookmarks;
    private View mMain;
    /**
     * -1 means no height has been captured yet. Once set, it is never cleared in this class.
     */
    private int mMainHeight = -1;

    public GuideItemLayout(Context context) {
        super(context);
    }

    public GuideItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRemovedFromBookmarks = findViewById(R.id.removed_from_bookmarks);
        mAddedToBookmarks = findViewById(R.id.added_to_bookmarks);
        mMain = findViewById(R.id.main);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Timber.d("width: " + MeasureSpec.getSize(widthMeasureSpec) + " height: " + MeasureSpec.getSize(heightMeasureSpec));
        Timber.d("mMain.width: " + mMain.getMeasuredWidth() + " mMain.height: " + mMain.getMeasuredHeight());

        // The height is captured only when main is visible and measured above zero, so a hidden or
        // empty first pass leaves the sentinel in place.
        if (mMainHeight == -1 && mMain.getVisibility() == VISIBLE && mMain.getMeasuredHeight() > 0) {
            mMainHeight = mMain.getMeasuredHeight();
        }

        // Until a height is known, the LinearLayout measurement from super stands as it is.
        if (mMainHeight == -1) {
            return;
        }

        // If main measured 120px, both message views are measured at exactly 120px, and this
        // layout reports the full spec width by 120px, even if main is later GONE.
        final int heightMeasureForChild =  MeasureSpec.makeMeasureSpec(mMainHeight, MeasureSpec.EXACTLY);
        mRemovedFromBookmarks.measure(widthMeasureSpec, heightMeasureForChild);
        mAddedToBookmarks.measure(widthMeasureSpec, heightMeasureForChild);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mMainHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}

/*
 * Navigation bar for a NonSwipeableViewPager: arrow buttons step one page back or forward, and
 * tapping the title opens a ListPopupWindow that lists every page title. The layout is built in
 * onFinishInflate, and updaterUpdateed must be called once the pager has a filled adapter. That
 * call sets the title, builds the dropdown, and picks between the multi-page controls and a plain
 * single-title view. Page changes from any source go through the pager's onPageSelected into
 * updateNavigation, which refreshes the arrow icons, the title and the dropdown's selected row.
 * mDismissTime is written by the popup's dismiss listener and read by the title click handler.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigatorDropdownAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerNavigator extends LinearLayout implements View.OnClickListener {

    private NonSwipeableViewPager mPager;
    private ImageButton mPrevButton;
    private ImageButton mNextButton;

    private TextView mTitleTextView;
    private View mTitleContainer;
    private View mLinesImageView;
    private View mMultipleItemsContainer;
    private TextView mOneItemContainer;

    private ListPopupWindow mPopupWindow;
    private NavigatorDropdownAdapter mNavigatorDropdownAdapter;


    /**
     * Time of the last popup dismissal in milliseconds. It is 0 until the first dismissal, so the
     * first title tap always passes the 200 ms check.
     */
    private long mDismissTime = 0;

    public PagerNavigator(Context context) {
        super(context);
    }

    public PagerNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only inflation from XML reaches init. A PagerNavigator built with the Context-only
        // constructor gets no child views, and its fields stay null.
        init();
    }

    private void init() {

        // The layout is inflated without a parent, so its root's layout_ attributes are not
        // applied; the explicit params below give it full width and wrapped height.
        View navigationLayout = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Index 0 places the navigation bar before any children declared in this view's XML.
        addView(navigationLayout, 0, layoutParams);

        // Looked up only after addView, so the search also covers the layout that was just added.
        mPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether from the arrows, the dropdown or other code,
                // refreshes the bar here.
                updateNavigation();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTitleTextView = (TextView) findViewById(R.id.title_text_view);
        mPrevButton = (ImageButton) findViewById(R.id.prev_button);
        mNextButton = (ImageButton) findViewById(R.id.next_button);
        mTitleContainer = findViewById(R.id.title_container);

        mLinesImageView = findViewById(R.id.lines_image_view);

        mMultipleItemsContainer = findViewById(R.id.multiple_items_container);
        mOneItemContainer = (TextView) findViewById(R.id.one_item_title_text_view);

        mPrevButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mTitleContainer.setOnClickListener(this);

        // The popup uses mTitleContainer as its anchor, so it can only be built after the views
        // are found.
        buildPopup();

    }

    private void buildPopup() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(mTitleContainer);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_without_top));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Shows the lines icon again after showDropdownMenu hid it, and records the time
                // used by the tap check in onClick.
                mLinesImageView.setVisibility(View.VISIBLE);
                mDismissTime = System.currentTimeMillis();
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                mPopupWindow.dismiss();

                // Setting the page fires onPageSelected, which updates the title and the selected
                // row, so nothing else needs refreshing here.
                mPager.setCurrentItem(position, true);
            }
        });

        mPopupWindow = popup;
    }

    private void showDropdownMenu() {
        mLinesImageView.setVisibility(INVISIBLE);

        mPopupWindow.show();

        // ListPopupWindow creates its ListView during show(), so the dividers can only be removed
        // after that call.
        mPopupWindow.getListView().setDividerHeight(0);
        mPopupWindow.getListView().setDivider(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_button: {
                // On the first page this gives -1. ViewPager clamps positions that are out of
                // range, so the pager stays on page 0.
                int nextPosition = mPager.getCurrentItem() - 1;

                mPager.setCurrentItem(nextPosition, true);
            }
            break;

            case R.id.next_button: {
                int nextPosition = mPager.getCurrentItem() + 1;

                mPager.setCurrentItem(nextPosition, true);
            }
            break;

            case R.id.title_container:
                // ignore the tap that has just dismissed the popup
                if(System.currentTimeMillis() - mDismissTime > 200) {
                    showDropdownMenu();
                }
                break;
            default:
                // Only the three views registered in init use this listener, so any other id ends
                // here with an exception.
                throw new RuntimeException("Impossible ID! AAA...");

        }
    }

    private void updateNavigation() {

        // Both icons are first reset to enabled, then the one at the end that was reached is
        // switched to its disabled image.
        mPrevButton.setImageResource(R.drawable.ic_nav_prev);
        mNextButton.setImageResource(R.drawable.ic_nav_next);

        if (mPager.getCurrentItem() == 0) {
            mPrevButton.setImageResource(R.drawable.ic_nav_prev_disabled);
        }
        // An adapter is required here. With 5 pages, the next arrow turns disabled at index 4.
        if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1) {
            mNextButton.setImageResource(R.drawable.ic_nav_next_disabled);
        }

        mTitleTextView.setText(mPager.getAdapter().getPageTitle(mPager.getCurrentItem()));

        // Null until updaterUpdateed has built the dropdown for more than one page.
        if(mNavigatorDropdownAdapter != null) {
            mNavigatorDropdownAdapter.setSelectedIndex(mPager.getCurrentItem());
        }
    }

    /**
     * Call this method when the pager adapter is ready
     */
    public void updaterUpdateed() {
        // Each call creates a new dropdown adapter, so calling it again after the pages change
        // rebuilds the list.
        PagerAdapter adapter = mPager.getAdapter();

        if(adapter.getCount() == 0){
            // adapter isn't ready
            return;
        }

        // The title shows page 0 even if the pager is on another page; in the multi-page branch,
        // updateNavigation then sets the correct title.
        mTitleTextView.setText(adapter.getPageTitle(0));

        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); ++i) {
            items.add(adapter.getPageTitle(i).toString());
        }

        // Two or more pages get the arrows and the dropdown. Exactly one page shows only its
        // title, with no navigation.
        if (adapter.getCount() != 1) {
            mMultipleItemsContainer.setVisibility(VISIBLE);
            mOneItemContainer.setVisibility(GONE);

            mNavigatorDropdownAdapter = new NavigatorDropdownAdapter(getContext(), items);
            mPopupWindow.setAdapter(mNavigatorDropdownAdapter);
            updateNavigation();
        } else {
            mMultipleItemsContainer.setVisibility(GONE);
            mOneItemContainer.setVisibility(VISIBLE);
            mOneItemContainer.setText(adapter.getPageTitle(0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes an open dropdown so its window does not stay on screen after this view leaves the
        // window.
        mPopupWindow.dismiss();
    }
}

package com.brivivel.android.app.fragments.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Optional;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

/**
 * A page of a PagerFragment, built with a public no-arg constructor; its arguments hold
 * "BaseQueryFragment.PARAM_ARG", the page's query. The default layout is a refreshable list.
 */
public abstract class BaseQueryFragment extends BaseAppFragment {
    /**
     * Null for layouts without a list, so subclasses have to check it.
     */
    @Optional
    @InjectView(R.id.list)
    protected ListView mListView;
    /**
     * Every layout a subclass returns must contain progress_layout.
     */
    @InjectView(R.id.progress_layout)
    protected ProgressLayout mProgressLayout;
    @Optional
    @InjectView(R.id.swipe_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutResource() {
        // Subclasses override this for other layouts, such as one without a list.
        return R.layout.fragment_query;
    }
}

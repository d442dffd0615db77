/*
 * Loads up to twenty entries of one RSS feed and lists them; tapping an entry opens its title and
 * content in AboutDetailsFragment. The progress state is shown once, when the view is created.
 * load() runs then and on each pull-to-refresh, switching to the content on success or to an error
 * message on failure.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.adapters.guide.NewsAdapter;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.rest.RssClient;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * One news page: the entries of the RSS feed given as the page argument; a tap shows the entry.
 */
public class NewsQueryFragment extends BaseQueryFragment implements Injectable {
    private static final int MAX_ENTRIES = 20;

    @Inject RssClient mRssClient;

    private NewsAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new NewsAdapter(getActivity());
        mAdapter.setOnItemClickListener(entry ->
                getBaseActivity().switchContent(AboutDetailsFragment.newInstance(entry.title, entry.content)));
        mListView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this::load);
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        load();
    }

    private void load() {
        // The feed URL is read under the base class's argument key. Results are delivered on the
        // main thread because the callbacks touch views, and the refresh spinner stops after
        // either outcome.
        unsubscribeOnDestroyView(mRssClient.getRssFeed(getArguments().getString("BaseQueryFragment.PARAM_ARG"), MAX_ENTRIES)
                .map(response -> response.responseData.feed.entries)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> mSwipeRefreshLayout.setRefreshing(false))
                .subscribe(entries -> {
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                    mAdapter.swap(entries);
                }, ex -> {
                    mProgressLayout.switchState(ProgressLayout.State.ERROR, "No internet connection");
                    Timber.e(ex, "news loading");
                }));
    }
}

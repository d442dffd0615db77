/*
 * Shows tweets for a query passed in as an argument and narrows them by the text typed in the
 * parent pager's search box. onCreate builds the Twitter client from credentials in string
 * resources and must run before search, which uses that client. onViewCreated loads once at start
 * and again on each swipe-to-refresh, then combines each result with the latest search text.
 * Matching tweets go into the adapter on the main thread. The parent fragment must be a
 * PagerFragment, because its searchObs is read through a cast.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.TwitterAdapter;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterQueryFragment extends BaseQueryFragment {

    private String queryStr;

    private Twitter mTwitter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigurationBuilder cb = new ConfigurationBuilder()
                .setOAuthConsumerKey(getString(R.string.twitter_key))
                .setOAuthConsumerSecret(getString(R.string.twitter_secret))
                .setRestBaseURL(RpcApiClient.endpoint("https://api.twitter.com/1.1/"));

        TwitterFactory tf = new TwitterFactory(cb.build());
        mTwitter = tf.getInstance();

        AccessToken accessToken = new AccessToken(getString(R.string.twitter_access_token), getString(R.string.twitter_access_secret));
        mTwitter.setOAuthAccessToken(accessToken);

        // The argument key is the literal "BaseQueryFragment.PARAM_ARG". A query that starts with
        // "@" selects a user timeline in search.
        queryStr = getArguments().getString("BaseQueryFragment.PARAM_ARG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("getParentFragment()" + getParentFragment());
        super.onViewCreated(view, savedInstanceState);
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        final TwitterAdapter adapter = new TwitterAdapter(getActivity(), new ArrayList<>());
        mListView.setAdapter(adapter);

        // Emits null once right away to trigger the first load, then once for each
        // swipe-to-refresh. The refresh listener is only installed when this second source is
        // subscribed.
        Observable<Void> updates = Observable.concat(Observable.just((Void) null), Observable.create(subscriber ->
                mSwipeRefreshLayout.setOnRefreshListener(() -> {
                    getBaseActivity().getHoustonProvider().refresh();
                    subscriber.onNext(null);
                })));

        // switchMap drops a search that is still running when a new refresh arrives, so an older
        // response cannot overwrite a newer one.
        Observable<List<Status>> tweetsObs = updates.switchMap(aVoid -> search(queryStr, null));

        Observable<String> searchObs = ((PagerFragment)getParentFragment()).searchObs;

        // combineLatest emits only after both tweets and search text have emitted at least once.
        // After that it refilters on either change. An empty search text keeps every tweet.
        // Otherwise the match ignores case, so "Keynote" matches a tweet containing "keynote
        // today".
        Observable<List<Status>> feedObs = Observable.combineLatest(tweetsObs, searchObs, (o, o1) -> Pair.create((List<Status>)o, (String)o1))
                                                     .flatMap(pair -> Observable.from(pair.first)
                                                                                .filter(status -> TextUtils.isEmpty(pair.second) || status.getText().toLowerCase().contains(pair.second.toLowerCase()))
                                                                                .toList());

        // The subscription is tied to the view's lifetime. Results are moved to the main thread
        // because they update the progress layout, the refresh spinner and the adapter.
        unsubscribeOnDestroyView(feedObs.observeOn(AndroidSchedulers.mainThread())
                             .subscribe(result -> {
                                 mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 adapter.swap(result);
                             }, ex -> {
                                 // Any failure, whether from the network or from the search, shows
                                 // the same offline message.
                                 mProgressLayout.switchState(ProgressLayout.State.ERROR, "No internet connection");
                                 Timber.e(ex, "twitter search");
                             })
        );
    }

    public Observable<List<Status>> search(String queryStr, Long lastId) {
        // Async.start begins the call on the io scheduler as soon as search is invoked, not when
        // the result is subscribed.
        return Async.start(() -> {
            try {
                List<Status> statuses;
                if (queryStr.startsWith("@")) {
                    String screenName = queryStr.substring(1);
                    Paging paging = new Paging();
                    paging.setCount(50);
                    if (lastId != null) {
                        paging.setSinceId(lastId);
                    }
                    statuses = mTwitter.getUserTimeline(screenName, paging);
                } else {
                    Query query = new Query(queryStr);
                    query.setCount(50);
                    if (lastId != null) {
                        query.setSinceId(lastId);
                    }

                    QueryResult result = mTwitter.search(query);
                    statuses = result.getTweets();

                }
                return statuses;
            } catch (Exception ex) {
                // Wraps checked exceptions from twitter4j so they reach the subscriber's error
                // handler as an onError.
                throw new RuntimeException(ex);
            }
        }, Schedulers.io());
    }

}

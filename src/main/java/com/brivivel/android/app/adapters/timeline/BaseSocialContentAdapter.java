/*
 * Base list adapter for social timeline rows, holding the services and container its view holders
 * reach back into. It keeps a per-adapter map that holders use to keep state across rebinds, such
 * as pager positions. requestUpdate both announces an update on a subject that callers observe and
 * redraws the list. The current attendee id triggers a redraw only when it actually changes.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public abstract class BaseSocialContentAdapter extends BaseAdapter {

    /**
     * Created once per adapter and shared by all of its view holders, so entries outlive single
     * rows; BaseRecentItemViewHolder keeps pager positions here.
     */
    private final Map<String, Object> customStore;

    public final FlowUtils mFlowUtils;
    protected final ReactiveDataFacade mReactiveDataFacade;
    protected Context mContext;
    private final SocialAdapterContainer mSocialAdapterContainer;

    protected final SocialProvider mSocialProvider;
    protected final ObjectMapper mObjectMapper;
    private String myAttendeeId;

    {
        customStore = new HashMap<>();
    }

    public BaseSocialContentAdapter(SocialProvider socialProvider,
                                    ObjectMapper objectMapper,
                                    SocialAdapterContainer socialAdapterContainer,
                                    ReactiveDataFacade reactiveDataFacade,
                                    FlowUtils flowUtils) {

        mSocialAdapterContainer = socialAdapterContainer;
        mReactiveDataFacade = reactiveDataFacade;
        mFlowUtils = flowUtils;

        // The context is the container's activity, fetched once here.
        mContext = socialAdapterContainer.getBaseActivity();
        mSocialProvider =  socialProvider;
        mObjectMapper = objectMapper;
    }

    public Context getContext() {
        return mContext;
    }

    public Map<String, Object> getCustomStore() {
        return customStore;
    }

    /**
     * Subscribers are told before the list redraws; the event carries null.
     */
    protected void requestUpdate() {
        updates.onNext(null);
        notifyDataSetChanged();
    }

    /**
     * A PublishSubject delivers only to subscribers present when onNext runs, so earlier requests
     * are not replayed.
     */
    private final PublishSubject updates = PublishSubject.create();

    public Observable getUpdatesRequests() {
        return updates.asObservable();
    }

    public SocialAdapterContainer getSocialAdapterContainer() {
        return mSocialAdapterContainer;
    }

    public String getMyId() {
        return myAttendeeId;
    }

    public Subscription loginedAction(final Action0 action0) {
        // Runs the action through FlowUtils with the container's activity; the returned
        // Subscription lets the caller cancel it.
        return mFlowUtils.loginedAction(action0, getSocialAdapterContainer().getBaseActivity());
    }

    public void setMyAttendeeId(String myAttendeeId) {
        // TextUtils.equals is null-safe, so setting null twice or the same id again causes no
        // redraw.
        if (!TextUtils.equals(myAttendeeId, this.myAttendeeId)) {
            this.myAttendeeId = myAttendeeId;
            notifyDataSetChanged();
        }
    }

    public String getMyAttendeeId() {
        return myAttendeeId;
    }
}

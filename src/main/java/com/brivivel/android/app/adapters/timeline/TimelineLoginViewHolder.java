/*
 * Timeline row prompting sign-in: it inflates adapter_item_timeline_login with the create-profile
 * icon and reads nothing from the entry. On click it asks the adapter's flow utilities for the
 * login-or-complete-profile fragment and swaps that fragment into the hosting activity.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;

import rx.android.schedulers.AndroidSchedulers;

public class TimelineLoginViewHolder extends TimelineViewHolder {

    protected TimelineLoginViewHolder(BaseSocialContentAdapter socialContentAdapter) {
        super(socialContentAdapter);
    }

    @Override
    protected void bindView(TimeLineItem entry, Context context) {

    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.adapter_item_timeline_login, container, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_create_profile;
    }

    @Override
    public void onClick(View v) {
        // observeOn moves each emitted fragment to the main thread before switchContent changes
        // the screen; every fragment the observable emits causes its own switch.
        getBaseSocialContentAdapter()
                .mFlowUtils
                .loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment -> getBaseSocialContentAdapter()
                        .getSocialAdapterContainer()
                        .getBaseActivity()
                        .switchContent(fragment));
    }
}

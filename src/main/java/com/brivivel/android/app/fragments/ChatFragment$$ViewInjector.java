/*
 * Butter Knife view binding for ChatFragment. inject finds four required views in source by id,
 * casts them into the target's fields, and wires the send button's clicks to target.send(). reset
 * sets those four fields back to null.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ChatFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChatFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name
        // appears in that error message.
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        // The cast throws ClassCastException if the layout's view under this id is not a
        // SwipeRefreshLayout.
        target.mSwipeLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.messageEditText, "field 'messageEditText'");
        target.messageEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mEmptyView = view;
        // The send button is not stored in a field; it is looked up only to attach the click
        // listener.
        view = finder.findRequiredView(source, R.id.sendButton, "method 'send'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.send();
                    }
                });
    }

    /**
     * Clears only the four view fields and leaves the send button's click listener attached.
     */
    public static void reset(ChatFragment target) {
        target.mSwipeLayout = null;
        target.mListView = null;
        target.messageEditText = null;
        target.mEmptyView = null;
    }
}

package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Private chats grouped by the other badge, newest conversation first; each row shows the newest
 * message and a tap opens that chat.
 */
public class ConverstationsFragment extends BaseAppFragment implements Injectable {

    @Inject ReactiveDataFacade mReactiveDataFacade;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    /**
     * Empty until the first emission and replaced on each one; otherBadge and bindView read it.
     */
    private Set<String> mMyBadgeIds = new HashSet<>();

    /**
     * The same views as AbstractFeatureFragment: the list layout inside the swipe layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_abstract_feature, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.addView(inflater.inflate(R.layout.list, null));
        mListView = (ListView) rootView.findViewById(R.id.list);
        mListView.setEmptyView(rootView.findViewById(R.id.empty_text));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One adapter for the life of the view; each emission swaps its list.
        ConversationsAdapter adapter = new ConversationsAdapter(getActivity());
        adapter.setOnItemClickListener(message -> {
            Badge other = otherBadge(message);
            // Identity comparison holds because other is always one of this message's two badge
            // objects.
            Badge mine = other == message.entry.toBadge ? message.entry.fromBadge : message.entry.toBadge;
            getBaseActivity().switchContent(ChatFragment.newInstance(other.id, mine.id, other.attrs.name));
        });
        mListView.setAdapter(adapter);

        // combineLatest waits for both streams to emit once, then recomputes whenever either
        // changes.
        unsubscribeOnDestroyView(Observable.combineLatest(mReactiveDataFacade.getChatUpdates(),
                mReactiveDataFacade.getMyBadgesUpdates(), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    // A fresh set, so badges no longer owned stop counting as mine.
                    mMyBadgeIds = new HashSet<>();
                    for (Badge badge : pair.second) {
                        mMyBadgeIds.add(badge.id);
                    }
                    // newest message per conversation, by id order as in ChatFragment
                    Map<String, Message> newest = new HashMap<>();
                    for (Message message : pair.first) {
                        // Example: with my badge B, A→B and B→A both resolve to A and fall into
                        // one conversation.
                        String otherId = otherBadge(message).id;
                        Message known = newest.get(otherId);
                        // Only a strictly newer message replaces the kept one, so of two equal
                        // messages the first is kept.
                        if (known == null || known.compareTo(message) < 0) {
                            newest.put(otherId, message);
                        }
                    }
                    List<Message> conversations = new ArrayList<>(newest.values());
                    // Reversed, so the newest conversation comes first.
                    Collections.sort(conversations, Collections.reverseOrder());
                    adapter.swap(conversations);
                }, ex -> Timber.e(ex, "conversations loading")));

        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        refresh();
    }

    private void refresh() {
        // New messages arrive through getChatUpdates; this subscription only stops the spinner, on
        // its first notification, success or failure.
        unsubscribeOnDestroyView(mReactiveDataFacade.updateChat(null, null, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .materialize().first()
                .subscribe(n -> mSwipeRefreshLayout.setRefreshing(false)));
    }

    private Badge otherBadge(Message message) {
        // When neither side is one of my badges, the sender counts as the other badge.
        return mMyBadgeIds.contains(message.entry.fromBadge.id) ? message.entry.toBadge : message.entry.fromBadge;
    }

    @Override
    public String getTitle(Context context) {
        return "Messages";
    }

    /**
     * Rows reuse the notification row: the other badge's avatar, "name: text" and the time.
     */
    private class ConversationsAdapter extends ImmutableListCustomViewAdapter<Message, Object> {

        ConversationsAdapter(Context context) {
            // No holder state is needed; views are looked up on every bind.
            super(context, R.layout.adapter_item_notification, Object.class);
        }

        @Override
        protected void bindView(Object holder, Message item, int position, View view, ViewGroup viewGroup) {
            Badge other = otherBadge(item);
            Utils.loadAvatarOrDefault(getContext(), other.attrs.icon, (ImageView) view.findViewById(R.id.main_icon));
            // The notification row's small icon has no use here.
            view.findViewById(R.id.small_icon).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.text)).setText(other.attrs.name + ": " + item.entry.text);
            ((TextView) view.findViewById(R.id.time_text_view)).setText(Utils.getRelativeTimeSpanString(item.entry.createdAt.getTime()));
        }
    }
}

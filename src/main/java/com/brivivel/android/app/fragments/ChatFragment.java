/*
 * Chat screen between the user's badge and one other badge, whose ids and title come from the
 * arguments Bundle built by newInstance. Once the view exists, a shared observable of conversation
 * updates fills the list, marks the newest message read and stops the refresh spinner. Pulling to
 * refresh asks the data facade for 30 more messages. While the fragment is resumed, a 10-second
 * timer re-syncs the visible part of the list. Sending posts the text, puts the returned message
 * at the top of the list locally, then asks for a sync. The menu's clear action records a clear
 * entry locally and empties the list.
 */
package com.brivivel.android.app.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.ChatAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ChatFragment extends BaseAppFragment implements Injectable {

    @Inject
    protected ObjectMapper mMapper;
    @InjectView(R.id.swipe_layout)
    protected SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.listView)
    protected ListView mListView;
    @InjectView(R.id.messageEditText)
    protected EditText messageEditText;
    @InjectView(R.id.empty)
    protected View mEmptyView;
    @Inject
    protected SocialProvider mSocialProvider;
    @Inject
    protected ReactiveDataFacade mReactiveDataFacade;
    @Inject
    KeenHelper mKeenHelper;
    /**
     * Keys for the arguments Bundle written in newInstance and read back in onCreate.
     */
    private static final String PARAM_BADGE_ID = "ChatFragment.PARAM_BADGE_ID";
    private static final String PARAM_MY_BADGE_ID = "ChatFragment.PARAM_MY_BADGE_ID";
    private static final String PARAM_NAME = "ChatFragment.PARAM_NAME";
    private String mOponentBadgeId;
    private String mMyBadgeId;
    /**
     * Built again in initializeViews each time the view is created, and used by the timer, send
     * and the clear menu action.
     */
    private ChatAdapter mAdapter;
    private String mName;
    private NotificationManager mNotificationManager;

    /**
     * onCreate calls getArguments() with no null check, so the fragment must be created here and
     * not through its bare constructor.
     */
    public static ChatFragment newInstance(String badgeId, String myBadgeId, String name) {
        final Bundle b = new Bundle();
        b.putString(PARAM_BADGE_ID, badgeId);
        b.putString(PARAM_MY_BADGE_ID, myBadgeId);
        b.putString(PARAM_NAME, name);
        final ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(b);
        return chatFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the ids, name and notification manager across configuration
        // changes, while views and the adapter are rebuilt in onViewCreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        mOponentBadgeId = getArguments().getString(PARAM_BADGE_ID);
        mMyBadgeId = getArguments().getString(PARAM_MY_BADGE_ID);
        mName = getArguments().getString(PARAM_NAME);
        // Runs after mName is assigned, because getTitle returns mName.
        getBaseActivity().setupTitle(this);
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(mMyBadgeId);
    }

    private void initializeViews(String myBadgeId) {
        // Switched to the main thread because both subscribers below touch the adapter and views.
        final Observable<List<Message>> messageObservable = mReactiveDataFacade.getConversationUpdates(mOponentBadgeId).observeOn(AndroidSchedulers.mainThread());
        mAdapter = new ChatAdapter(getActivity(), myBadgeId);
        mListView.setAdapter(mAdapter);

        // Shows the empty view only while the adapter holds zero items, and hides it for any other
        // count.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAdapter.getCount() != 0) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // distinctUntilChanged drops a list equal to the previous one, so the adapter swap and
        // markRead run only when the content changes; the subscription ends when the view is
        // destroyed.
        unsubscribeOnDestroyView(
                messageObservable
                .distinctUntilChanged()
                .subscribe(messages -> {
                    mAdapter.swap(messages);
                    markRead(messages);
                })
        );

        // A separate subscription without the distinct filter, so the spinner stops on every
        // emission, including an unchanged list.
        unsubscribeOnDestroyView(
                messageObservable
                .subscribe(messages -> {
                    mSwipeLayout.setRefreshing(false);
                })
        );

        // Passes the id of the item at position 0 as the second argument, or null when the list is
        // empty, and asks for 30 messages.
        mSwipeLayout.setOnRefreshListener(() -> {
            String firstId = null;
            if (mAdapter.getCount() > 0) {
                firstId = mAdapter.getItem(0).id;
            }
            mReactiveDataFacade
                    .updateChat(null, firstId, 30)
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(() -> {
                        mSwipeLayout.setRefreshing(false);
                    })
                    .subscribe(ok -> {
                    }, ex -> {
                        Timber.e(ex, "chat load older fail");
                        Utils.showAlert(getActivity(), "Loading error");
                    });
        });
        mSwipeLayout.setColorScheme(R.color.appearance_light_blue, R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);
    }

    @Override
    public void onResume() {
        super.onResume();
        // timer(0, 10, SECONDS) fires at once and then every 10 seconds; it is unsubscribed on
        // pause, so polling happens only while resumed.
        unsubscribeOnPause(
                Observable.timer(0, 10, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            // List positions include header rows, so the header count is
                            // subtracted to get adapter indexes, and firstEl is clamped at 0.
                            int firstEl = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
                            firstEl = Math.max(0, firstEl);
                            int lastEl = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
                            // The window is extended past the last visible item by its own length
                            // and then capped at the last index. For example, first 2 and last 6
                            // give 10, and with 8 items this caps to 7.
                            lastEl = lastEl + (lastEl - firstEl);
                            lastEl = Math.min(lastEl, mAdapter.getCount() - 1);

                            // With an empty adapter the cap gives -1, which is below firstEl, so
                            // no sync is requested.
                            if (firstEl >= 0 && lastEl >= firstEl) {
                                String start;
                                // If the window reaches the final item, start is null and the
                                // range is left open on that side; otherwise start is the id at
                                // lastEl, and end is the id at firstEl.
                                if (lastEl == mAdapter.getCount() - 1) {
                                    start = null;
                                } else {
                                    start = mAdapter.getItem(lastEl).id;
                                }
                                String end = mAdapter.getItem(firstEl).id;
                                mReactiveDataFacade.updateChat(start, end, -1);
                            }
                        })
        );
    }

    private void markRead(List<Message> messages) {
        // Mark chat as read
        if (messages.size() >= 1 && isResumed()) {
            // Picks the greatest message by Message's natural ordering and treats it as the last
            // one read.
            Message lastReadMessage = Collections.max(messages);
            // The notification is cancelled by tag (opponent badge id) and chat id, so both must
            // match how it was posted.
            mNotificationManager.cancel(mOponentBadgeId, GcmIntentService.CHAT_NOTIFICATION_ID);
            // The read entry is saved locally first and then sent to the server, and a server
            // failure is only logged.
            ChatReadBriefcase briefcaseEntry = new ChatReadBriefcase(lastReadMessage.getId(), mOponentBadgeId, mMyBadgeId);
            getBaseActivity().getBriefcaseHelper().saveLocal(briefcaseEntry);
            mSocialProvider.briefcaseSave(briefcaseEntry).subscribe(
                    ok -> {
                    },
                    ex -> Timber.e(ex, "caht read briefcase save failed")
            );
        }
    }

    @OnClick(R.id.sendButton)
    public void send() {
        String text = messageEditText.getText().toString();
        // Text that is only whitespace is rejected with a toast, but accepted text is sent
        // untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(getActivity(), "Message is empty", Toast.LENGTH_SHORT).show();
        } else {
            unsubscribeOnDestroyView(
                    mSocialProvider.chatSend(mMyBadgeId, mOponentBadgeId, text)
                            .map((idAndRev) -> {
                                // The first element of the returned array becomes the new
                                // message's id, with the typed text and this user's badge as
                                // sender.
                                Message message = new Message(idAndRev[0], text, mMyBadgeId);
                                return message;
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(msg -> {
                                mKeenHelper.reportChatSend(msg.id);
                                List<Message> currentMessages = new ArrayList<>();
                                if (mAdapter.getCount() != 0) {
                                    currentMessages = mAdapter.getItems();
                                }

                                // The sent message goes in at index 0 and the list is swapped in,
                                // so it shows before the server copy arrives through the update
                                // stream.
                                currentMessages.add(0, msg);
                                mAdapter.swap(currentMessages);

                                // Sync real copy of current messages
                                mReactiveDataFacade.updateChat(null, msg.getId(), -1);
                            }, ex -> Timber.e(ex, "chat send failed"))
            );
            // The field is cleared as soon as the request is subscribed, whether or not the send
            // later succeeds.
            messageEditText.setText(null);
        }
    }

    @Override
    public String getTitle(Context context) {
        return mName;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Clearing uses the id of the adapter's last item, saves the entry only through the local
        // briefcase helper, then empties the adapter. It returns true even when the list is empty
        // and nothing is recorded.
        if (item.getItemId() == R.id.chat_clear) {
            // Mark chat as cleared
            if (mAdapter.getCount() > 0) {
                Message m = mAdapter.getItem(mAdapter.getCount() - 1);
                getBaseActivity().getBriefcaseHelper().saveLocal(
                        new ChatClearBriefcase(mOponentBadgeId, m.id, mMyBadgeId));
                mAdapter.swap(Collections.<Message>emptyList());
            }
            handled = true;
        } else {
            // Any other menu item is passed to the superclass, which decides whether it was
            // handled.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}

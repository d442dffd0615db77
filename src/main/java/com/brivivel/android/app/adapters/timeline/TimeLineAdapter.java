/*
 * Backs the timeline list: it holds the current TimeLineItem list, picks a holder class by entry
 * type to build each row, and tells the holder where the row sits (single, top, center or bottom).
 * swap replaces the list, restores saved poll vote times from the custom store, then notifies the
 * list. View types map one to one onto EntryType ordinals, so a recycled row is only offered to
 * items of the same type, and getView rebinds its existing holder instead of building a new one.
 */
package com.brivivel.android.app.adapters.timeline;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.ads.AdsViewHolder;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends BaseSocialContentAdapter {

    private final LayoutInflater mLayoutInflater;
    protected final SocialAdapterContainer mTimeLineFragment;
    /**
     * Replaced as a whole by swap; getCount reports 0 while it is null.
     */
    private List<? extends TimeLineItem> items = new ArrayList<>();
    /**
     * When false, position 0 is never given TOP or SINGLE, so the list is treated as continuing
     * above its first row.
     */
    private final boolean startsWithLine;

    public TimeLineAdapter(SocialProvider socialProvider,
                           ObjectMapper objectMapper,
                           boolean startsWithLine,
                           SocialAdapterContainer timelineFragment,
                           ReactiveDataFacade reactiveDataFacade,
                           FlowUtils flowUtils) {
        super(socialProvider, objectMapper, timelineFragment, reactiveDataFacade, flowUtils);
        this.startsWithLine = startsWithLine;
        mTimeLineFragment = timelineFragment;

        mLayoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public TimeLineItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        TimeLineItem entry = (TimeLineItem) getItem(position);
        TimelineViewHolder.Position elementPosition;

        // With startsWithLine true and 3 items, positions 0, 1 and 2 get TOP, CENTER and BOTTOM,
        // and a single item gets SINGLE. With it false, a single item gets BOTTOM, because
        // position 0 equals count-1.
        if (getCount() == 1 && startsWithLine) {
            elementPosition = TimelineViewHolder.Position.SINGLE;
        } else if (position == 0 && startsWithLine) {
            elementPosition = TimelineViewHolder.Position.TOP;
        } else if (position == getCount() - 1) {
            elementPosition = TimelineViewHolder.Position.BOTTOM;
        } else {
            elementPosition = TimelineViewHolder.Position.CENTER;
        }

        // A recycled row keeps its holder in the tag, so it is rebound with the new entry and its
        // new position instead of being inflated again.
        if (convertView != null && convertView.getTag() instanceof TimelineViewHolder) {
            TimelineViewHolder viewHolder = (TimelineViewHolder) convertView.getTag();
            viewHolder.bindView(entry, mLayoutInflater.getContext(), elementPosition);
            v = convertView;
        } else {
            TimeLineItem.EntryType timeLineType = entry.getTimeLineType();
            switch (timeLineType) {
                case POST: {
                    v = new PostViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;
                }
                case GROUP: {
                    // GROUP entries use the photos holder only from API 11 up; older versions get
                    // the stub row.
                    if (Build.VERSION.SDK_INT >= 11) {
                        v = new PhotosViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    } else {
                        v = new StubViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    }
                    break;
                }
                case LIKE_STORY:
                case REPLY_STORY:
                    v = new LikeReplyStoryViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case RECENT_ATTENDEES:
                    v = new RecentAttendeesViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case RECENT_TWITTER:
                    v = new RecentTwitterViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case RECENT_NEWS:
                    v = new RecentNewsViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case QUICK_POLL_QUESTION:
                    v = new PollQuestionTimeLineViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case QUICK_POLL_THANKS:
                    v = new PollThanksTimeLineViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case QUICK_POLL_RESULT:
                    v = new PollResultsTimeLineViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                // A hidden poll gets an empty layout and no holder.
                case QUICK_POLL_HIDDEN:
                    v = mLayoutInflater.inflate(R.layout.empty, parent, false);
                    break;

                case MAP:
                    v = new TimelineMapViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case LOGIN:
                    v = new TimelineLoginViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case ABOUT:
                    v = new TimelineAboutViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                case SPONSOR_ADS_SIMPLE:
                case SPONSOR_ADS_SESSION:
                case SPONSOR_ADS_GALLERY:
                    // The three sponsor ad types share one holder class, which is given the entry
                    // type as well as the adapter.
                    v = new AdsViewHolder(this, timeLineType).createView(mLayoutInflater, parent, entry, elementPosition);
                    break;

                // Any entry type not listed above falls back to the stub row.
                default:
                    v = new StubViewHolder(this).createView(mLayoutInflater, parent, entry, elementPosition);
            }
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per EntryType constant, so every ordinal returned by getItemViewType falls
        // in 0 to count-1.
        return TimeLineItem.EntryType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getTimeLineType().ordinal();
    }

    /**
     * Keeps the given list reference itself; newItems must not be null, since the loop iterates it
     * before notifyDataSetChanged redraws the rows.
     */
    public void swap(List<? extends TimeLineItem> newItems) {
        items = newItems;
        for (TimeLineItem item : items) {
            fixVoteTimeIfPoll(item);
        }
        notifyDataSetChanged();
    }

    public List<? extends TimeLineItem> getItems() {
        return items;
    }

    private void fixVoteTimeIfPoll(TimeLineItem item) {
        if (item instanceof QuickPollTimeLineItem) {
            // Takes the vote time from the custom store when one was saved for this poll.
            QuickPollTimeLineItem pollItem = (QuickPollTimeLineItem) item;
            // The key joins a prefix and the poll id, for example "showCongratsFor:42" for id 42;
            // the stored value must be a Long for the cast. With no stored value, votedAt keeps
            // what the item already had.
            Long votedTime = (Long) getCustomStore().get("showCongratsFor:" + pollItem.entry.id);
            if (votedTime != null) {
                pollItem.entry.votedAt = votedTime;
            }
        }
    }

}

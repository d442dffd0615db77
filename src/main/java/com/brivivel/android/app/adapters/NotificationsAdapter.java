/*
 * Feeds a sticky-header list of notifications. swap filters incoming items against per-event clear
 * records read through BriefcaseHelper and remembers event order. bindView fills each row as a
 * like/comment story or an announcement. getHeaderView draws one header per event with a clear
 * button. The events list and mEventCardMap are written by swap and read by getHeaderId and
 * getHeaderView, so swap must run before headers are requested. Pressing clear stores a record
 * through BriefcaseHelper and re-runs swap on the current items.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.notifications.Announcement;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import timber.log.Timber;

public class NotificationsAdapter extends ImmutableListCustomViewAdapter<Notification, NotificationsAdapter.NotificationViewHolder>
        implements StickyListHeadersAdapter {

    /**
     * Distinct event ids in order of first appearance in the last list given to swap; each header
     * id is an index into this list.
     */
    private List<String> events = new ArrayList<>();
    /**
     * Maps event id to card for the header name and icon; replaced on every swap.
     */
    private Map<String, EventCard> mEventCardMap;
    private final RoundedTransformation mRoundedTransformation;
    private final int secondaryColor;
    private final BriefcaseHelper mBriefcaseHelper;

    public NotificationsAdapter(Context context, BriefcaseHelper briefcaseHelper) {
        super(context, R.layout.adapter_item_notification, NotificationViewHolder.class);
        // Converts 8 dp to pixels for the corner radius, for example 16 px at density 2.0. The
        // cast drops any fraction.
        float radius8 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
        mRoundedTransformation = new RoundedTransformation((int) radius8, 0);
        mBriefcaseHelper = briefcaseHelper;
        // Resolved once and used to colour the action part of story text.
        secondaryColor = context.getResources().getColor(R.color.default_text_sub_title_color);
    }

    /**
     * events is rebuilt from every incoming item, including items that end up hidden; only items
     * not covered by a clear record are passed on.
     */
    public void swap(List<Notification> newItems, Map<String, EventCard> eventCardMap) {
        this.mEventCardMap = eventCardMap;
        // eventSet gives fast duplicate checks while events keeps the order.
        Set<String> eventSet = new HashSet<String>();
        events = new ArrayList<>();
        List<Notification> newItemNotifier = new ArrayList<>();
        final Map<String, String> briefcaseMap = new HashMap<>();
        // maps event id (briefcase id without the "nc:clear" prefix and separator) to the cleared version
        mBriefcaseHelper.forEach(NotificationClearBriefcase.class, briefcase -> {
            briefcaseMap.put(
                    briefcase.id.substring("nc:clear".length() + 1),
                    ((NotificationClearBriefcase.NotificationClearAttrs)briefcase.attrs).version);
        });
        for (Notification item : newItems) {
            if (!eventSet.contains(item.getEvent())) {
                eventSet.add(item.getEvent());
                events.add(item.getEvent());
            }
            String clearTimestamp = briefcaseMap.get(item.getEvent());
            // Versions compare as strings. An item stays when its event has no record or its id
            // sorts after the stored version; for example, stored "5" hides ids "4" and "5" but
            // keeps "6".
            if (clearTimestamp == null || clearTimestamp.compareTo(item.getId()) < 0) {
                newItemNotifier.add(item);
            }
        }
        super.swap(newItemNotifier);
    }

    @Override
    protected void bindView(NotificationViewHolder holder, Notification item, int position, View convertView, ViewGroup parent) {


        // Story rows use the actor's badge name and icon. The verb "like" selects "liked" and the
        // heart icon; any other verb selects "commented" and the message icon.
        if (item instanceof AbstractStory) {
            AbstractStory story = (AbstractStory) item;
            Badge badge = story.entry.actor.badge;
            boolean like = story.entry.verb.equals("like");
            String action = like ? "liked" : "commented";
            // Timeline post targets read "post"; every other target reads "photo".
            String what = story.entry.target instanceof TimeLinePostContentEntry ? "post" : "photo";
            SpannableStringBuilder esb = new SpannableStringBuilder(badge.attrs.name);
            String whatsYourStory = String.format(" %s your %s", action, what);// TODO: use strings from resources
            esb.append(whatsYourStory);
            ForegroundColorSpan fcs = new ForegroundColorSpan(secondaryColor);
            // The span starts right after the name, so with " liked your post" only those 16
            // appended characters take secondaryColor.
            esb.setSpan(fcs, badge.attrs.name.length(), esb.length(), 0);
            holder.text.setText(esb);
            // If building the avatar request throws, the row falls back to the placeholder avatar
            // with the same rounding.
            try {
                Picasso.with(getContext()).load(badge.attrs.icon).
                        placeholder(R.drawable.no_avatar).fit().transform(mRoundedTransformation).  into(holder.mainIcon);
            } catch (Exception e){
                Picasso.with(getContext()).load(R.drawable.no_avatar).fit().transform(mRoundedTransformation).into(holder.mainIcon);
            }
            holder.smallIcon.setImageResource(like ? R.drawable.ic_heart : R.drawable.ic_message);
            holder.smallIcon.setBackgroundResource(like ? R.drawable.notification_like_circle : R.drawable.notification_reply_circle);
            // Made visible again because announcement rows hide it, and views are recycled.
            holder.smallIcon.setVisibility(View.VISIBLE);
        } else if (item instanceof Announcement) {
            Announcement announcement = (Announcement) item;
            holder.text.setText(announcement.entry.text);
            holder.smallIcon.setVisibility(View.GONE);
            // Cancels any avatar load still pending on this recycled view so it cannot replace the
            // alert icon later.
            Picasso.with(getContext()).cancelRequest(holder.mainIcon);
            holder.mainIcon.setImageResource(R.drawable.ic_alert);
        }
        // Every row shows its time, whatever its type.
        holder.time.setText(Utils.getRelativeTimeSpanString(item.getTimeStamp().getTime()));

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder eventHeaderViewHolder;

        // A recycled header keeps its holder in the view tag; a new header is inflated, tagged and
        // injected.
        if (convertView != null) {
            eventHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.event_notification_header, parent, false);
            eventHeaderViewHolder = new HeaderViewHolder();
            convertView.setTag(eventHeaderViewHolder);
            ButterKnife.inject(eventHeaderViewHolder, convertView);
        }
        Notification notification = getItem(position);
        EventCard eventCard = mEventCardMap.get(notification.getEvent());
        // Events without a card still get a header, with a placeholder name.
        if (eventCard == null) {
            //TODO: replace with strings resources
            eventCard = new EventCard();
            eventCard.name ="Notifications";
        }
        // Copied to an effectively final variable so the lambda below can capture it.
        EventCard finalEventCard = eventCard;
        // The crop URL is read through a supplier passed to Utils.nullSafe; the image is fitted
        // and rounded like the avatars.
        Picasso.with(getContext())
                .load(Utils.nullSafe(()-> finalEventCard.icon.origin.cropUrl))
                .fit().transform(mRoundedTransformation).into(eventHeaderViewHolder.icon);
        eventHeaderViewHolder.name.setText(eventCard.name);
        // A new listener is set on every bind, so a recycled header always clears the event it
        // currently shows.
        eventHeaderViewHolder.clearButton.setOnClickListener(v -> {
            String event = notification.getEvent();
            Notification lastNotification = null;
            // Picks the first item in current list order that has the same event.
            for (Notification item : getItems()) {
                if (TextUtils.equals(event, item.getEvent())) {
                    lastNotification = item;
                    break;
                }
            }
            if (lastNotification != null) {
                mBriefcaseHelper.clearNotification(lastNotification);
                // Re-running swap on the shown items with the same card map applies the new record
                // and rebuilds the event order.
                swap(getItems(), mEventCardMap);
            } else {
                Timber.e("Something wrong, we can not find notification for event %s", event);
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same event share one header id, and groups are numbered in first-seen order.
        return events.indexOf(getItem(position).getEvent());
    }

    /**
     * Filled by the HeaderViewHolder injector from the annotated ids.
     */
    public static class HeaderViewHolder {
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.event_name)
        TextView name;
        @InjectView(R.id.clear)
        View clearButton;
    }

    /**
     * Text and time are set on every bind; which icons are set depends on the item type.
     */
    public static class NotificationViewHolder {
        @InjectView(R.id.main_icon)
        ImageView mainIcon;
        @InjectView(R.id.small_icon)
        ImageView smallIcon;
        @InjectView(R.id.text)
        TextView text;
        @InjectView(R.id.time_text_view)
        TextView time;


    }

}

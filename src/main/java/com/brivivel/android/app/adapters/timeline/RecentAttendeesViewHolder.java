package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Shows a recent-attendees card: a title that counts new people, a set of badge tiles, and a Show
 * All button leading to the full attendee list. The base recent-item holder calls createItemView
 * to build each tile and bindRecentView to fill a tile with one attendee. A tile with badge data
 * opens that attendee's activity screen when clicked.
 */
public class RecentAttendeesViewHolder extends BaseRecentItemViewHolder<Attendee> {
    public RecentAttendeesViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public String getTitle(RecentItem<Attendee> item) {
        int size = item.getItems().size();
        // The singular word is used only for exactly one; 3 items gives "3 People Joined" and 0
        // gives "0 People Joined".
        String captionWord = size == 1 ? "Person" : "People";
        return String.format("%d %s Joined", size, captionWord);
    }

    @Override
    public String getBottomButtonText() {
        return "Show All";
    }

    @Override
    public int getMoreLayoutResource() {
        return R.layout.social2_item_recent_badges_last_page;
    }

    @Override
    public void handleMoreItemsClick() {
        // Show All hands a fresh attendee list fragment to the activity's switchContent.
        BaseAppActivity activity = getBaseSocialContentAdapter().
                getSocialAdapterContainer().getBaseActivity();
        activity.switchContent(AttendeeFragment.newInstance());
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_timeline_badge, parent, false);
        // pad the badge on every side and give it a border
        final int margin = context.getResources().getDimensionPixelSize(R.dimen.small_margin);
        layout.setPadding(margin, margin, margin, margin);
        Utils.setupBackgroundResource(layout, R.drawable.border);

        // The badge layout's time label is made INVISIBLE, not GONE, so it keeps its space while
        // showing nothing on attendee tiles.
        View time = layout.findViewById(R.id.time_text_view);
        time.setVisibility(View.INVISIBLE);
        return layout;
    }

    @Override
    public void bindRecentView(View view, Attendee attendee) {
        TextView nameText = (TextView) view.findViewById(R.id.name_text_view);
        TextView companyText = (TextView) view.findViewById(R.id.company_text_view);
        TextView positionText = (TextView) view.findViewById(R.id.position_text_view);
        ImageView icon = (ImageView) view.findViewById(R.id.badge_icon);
        // If the attendee, its badge or the badge attributes are null, nothing on the tile is set,
        // including its text, image and click listener.
        if (attendee != null && attendee.badge != null && attendee.badge.attrs != null) {
            Attributes attributes = attendee.badge.attrs;
            Utils.setValueOrHide(attributes.name, nameText);
            Utils.setValueOrHide(attributes.company, companyText);
            Utils.setValueOrHide(attributes.position, positionText);
            // An empty icon string is turned into null, which Picasso accepts as no image, so the
            // no_avatar placeholder is shown instead of a failed request.
            String iconUrl = TextUtils.isEmpty(attributes.icon) ? null : attributes.icon;

            Picasso.with(view.getContext())
                    .load(iconUrl)
                    .placeholder(R.drawable.no_avatar)
                    .error(R.drawable.no_avatar).into(icon);
            // The listener captures this attendee, so a click opens the activity screen for this
            // attendee's id; rebinding the tile replaces the listener.
            view.setOnClickListener((v) -> {
                BaseAppActivity activity = mBaseSocialContentAdapter.
                        getSocialAdapterContainer().getBaseActivity();
                activity.switchContent(AttendeeActivityFragment.newInstance(attendee.id));
            });
        }
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_recent_people;
    }
}

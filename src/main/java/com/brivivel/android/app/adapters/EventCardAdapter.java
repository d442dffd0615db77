/*
 * Adapter over event card tuples that shows each event's name, date span, venue and icon, plus a
 * checked-in marker. Each tuple pairs attendance data (first) with the EventCard itself (second),
 * and bindView reads both. getDateSpan takes the card's start and end dates, shifted into the
 * default time zone, and turns them into a short month-and-day range. The two SimpleDateFormat
 * fields are shared by every bind of one adapter instance.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EventCardAdapter extends ImmutableListCustomViewAdapter<ReactiveDataFacade.EventCardTuple, EventCardAdapter.ViewHolder> {

    /**
     * Full month name and two-digit day in the default locale, for example March 05.
     */
    private final SimpleDateFormat mDate1Format = new SimpleDateFormat("MMMM dd");
    /**
     * Only a dash and the two-digit day, used for the end date when the month matches, for example
     * -07.
     */
    private final SimpleDateFormat mDate2Format = new SimpleDateFormat("-dd");

    public EventCardAdapter(Context context, List<ReactiveDataFacade.EventCardTuple> eventCards) {
        super(context, R.layout.adapter_item_event_card, eventCards, ViewHolder.class);
    }

    @Override
    protected void bindView(ViewHolder holder, ReactiveDataFacade.EventCardTuple tuple,
                            int position, View convertView, ViewGroup container) {
        Utils.setValueOrHide(tuple.second.name, holder.name);
        // getDateSpan yields null when either date is missing, and that null is passed to
        // setValueOrHide like any other value.
        Utils.setValueOrHide(getDateSpan(tuple.second), holder.date);
        Utils.setValueOrHide(tuple.second.venue, holder.location);
        // Each link of icon.origin.cropUrl is checked, so a card with no icon, no origin or an
        // empty crop URL gets the placeholder instead.
        if(tuple.second.icon != null && tuple.second.icon.origin != null && !TextUtils.isEmpty(tuple.second.icon.origin.cropUrl)) {
            // The loaded image uses a radius reduced by the border width and shows the placeholder
            // until it arrives.
            Picasso.with(getContext())
                    .load(tuple.second.icon.origin.cropUrl)
                    .placeholder(R.drawable.placeholder_event)
                    .fit()
                    .transform(
                            new RoundedTransformation(
                                    getContext().getResources().getDimensionPixelSize(R.dimen.round_radius) - getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border),
                                    getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                    .into(holder.icon);
        } else {
            // The placeholder drawable here is rounded with the full radius.
            Picasso.with(getContext())
                    .load(R.drawable.placeholder_event)
                    .fit()
                    .transform(
                            new RoundedTransformation(
                                    getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                                    getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                    .into(holder.icon);
        }

        // Rows are recycled, so all three markers are hidden first; otherwise a marker shown for a
        // previous item could stay on this one.
        holder.checkinedImageView.setVisibility(View.GONE);
        holder.unlockedImageView.setVisibility(View.GONE);
        holder.eventbriteImageView.setVisibility(View.GONE);


        // The check-in marker needs attendance data with checkedIn set; a null attendee leaves it
        // hidden.
        if(tuple.first.attendee != null && tuple.first.attendee.checkedIn) {
            holder.checkinedImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null unless both dates exist.
     */
    private String getDateSpan(EventCard eventCard) {
        TimeZone timeZone = TimeZone.getDefault();
        String result = null;
        if(eventCard.startDate != null && eventCard.endDate != null) {
            StringBuilder dateSpanBuilder = new StringBuilder();
            Date startDate = ReminderHelper.applyTimeZone(eventCard.startDate, timeZone);
            Date endDate = ReminderHelper.applyTimeZone(eventCard.endDate, timeZone);
            // Only the months are compared: 5 to 7 March gives March 05-07, while 30 March to 2
            // April gives March 30-April 02.
            if (startDate.getMonth() != endDate.getMonth()) {
                dateSpanBuilder.append(mDate1Format.format(startDate));
                dateSpanBuilder.append("-");
                dateSpanBuilder.append(mDate1Format.format(endDate));
            } else {
                dateSpanBuilder.append(mDate1Format.format(startDate));
                dateSpanBuilder.append(mDate2Format.format(endDate));
            }
            result = dateSpanBuilder.toString();
        }
        return result;
    }

    public static class ViewHolder {
        @InjectView(R.id.icon_image_view) public ImageView icon;
        @InjectView(R.id.name) public TextView name;
        @InjectView(R.id.date) public TextView date;
        @InjectView(R.id.location) public TextView location;

        @InjectView(R.id.checkined_image_view) public View checkinedImageView;
        @InjectView(R.id.unlocked_image_view) public View unlockedImageView;
        @InjectView(R.id.eventbrite_image_view) public View eventbriteImageView;
    }
}

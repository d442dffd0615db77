/*
 * Shows a list of sessions as rows under sticky headers, grouped by the UTC hour a session starts
 * or, in MY_SCHEDULE mode, by UTC day. At construction it records which sessions are in My
 * Schedule and which session opens each run of equal header labels; bindView reads both to pick a
 * row's border and bookmark icon. Every bound row gets its own bookmark controller that calls back
 * into onBookmarksNeedInvalidate, which rebuilds the bookmark list, passes the event on to an
 * outer listener and redraws the list. The Mode given at construction fixes how time text, borders
 * and headers are built.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.ScheduleBookmarkController;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.functions.Action0;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SessionsAdapter
        extends ImmutableListCustomViewAdapter<Session, SessionsAdapter.SessionViewHolder>
        implements BaseBookmarkController.OnBookmarksNeedInvalidateListener, StickyListHeadersAdapter {

    /**
     * SESSIONS_IN_SPEAKER leaves row backgrounds alone, BOOKMARKS always gives the first row a top
     * border, MY_SCHEDULE groups headers by day, and SCHEDULE_FEATURE and MY_SCHEDULE show a
     * start-end time range instead of date and start time.
     */
    public enum Mode { SCHEDULE_FEATURE, SESSIONS_IN_SPEAKER, MY_SCHEDULE, BOOKMARKS }

    private SessionsAdapter.Mode mMode;

    private final String appStageId;
    private HelperRepository mHelperRepository;
    /**
     * A single calendar in UTC, shared by getHeaderId and getHeaderTime; each sets its time before
     * reading, so a value left by one call does not leak into the next.
     */
    private Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    /**
     * Sessions found in My Schedule; onBookmarksNeedInvalidate rebuilds it and bindSession reads
     * it to choose the title icon.
     */
    private final List<Session> mBookmarked = new ArrayList<>();

    private AbstractCustomViewAdapter.OnItemClickListener<Session> mClickListener;
    private BaseBookmarkController.OnBookmarksNeedInvalidateListener mOnBookmarksNeedInvalidateListener;

    /**
     * The first session of each run of equal header labels; rows holding one of these get the
     * bordered background with a top edge.
     */
    private List<Session> mFirstItemsInSections = new ArrayList<>();

    public static class SessionViewHolder {
        @InjectView(R.id.title_text_view) public TextView titleTextView;
        @InjectView(R.id.time_text_view) public TextView timeTextView;
        @InjectView(R.id.location_text_view) public TextView locationTextView;
        @InjectView(R.id.track_view) public View trackView;
    }

    public SessionsAdapter(
            Context context,
            List<Session> sessions,
            String appStageId,
            Mode mode,
            HelperRepository helperRepository) {

        super(context, R.layout.adapter_item_session, sessions, SessionViewHolder.class);
        this.appStageId = appStageId;
        this.mMode = mode;
        this.mHelperRepository = helperRepository;
        // Runs after mHelperRepository is assigned, because it queries that repository; this fills
        // mBookmarked before any row is bound.
        onBookmarksNeedInvalidate();
        initializeFirstItemsInSections();
    }

    /**
     * Walks the items in list order and compares each header label with the one before, so a label
     * starts a new section only when it changes. For example, sessions at 9:10, 9:45 and 10:05
     * give "9:00", "9:00" and "10:00", so the first and third are recorded. A label that comes
     * back later in an unsorted list starts another section. With no items the list is left as it
     * was.
     */
    public void initializeFirstItemsInSections(){
        if(!getItems().isEmpty()) {
            String time = getHeaderTime(getItem(0));
            mFirstItemsInSections = new ArrayList<>();
            mFirstItemsInSections.add(getItem(0));
            for (Session s : getItems()) {
                String t = getHeaderTime(s);
                if (!time.equals(t)) {
                    mFirstItemsInSections.add(s);
                    time = t;
                }
            }
        }
    }

    @Override
    protected void bindView(
            SessionViewHolder holder,
            final Session item,
            int position,
            View convertView,
            ViewGroup parent
    ) {
        if (mMode != Mode.SESSIONS_IN_SPEAKER) {
            // The first row of a section takes the full border and the rest take one without a top
            // edge, so stacked rows do not show a double line.
            if ((mMode == Mode.BOOKMARKS && position == 0) || mFirstItemsInSections.contains(item)) {
                Utils.setupBackgroundResource(convertView, R.drawable.border);
            } else {
                Utils.setupBackgroundResource(convertView, R.drawable.border_without_top);
            }
        }
        bindSession(holder, item, convertView);
    }

    private void bindSession(SessionViewHolder holder, Session item, View convertView) {
        final String startHours = DateUtils.formatDateTime(getContext(),
                item.startTime.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
        final String endHours = DateUtils.formatDateTime(getContext(),
                item.endTime.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);

        Utils.setValueOrHide(item.title, holder.titleTextView);

        // Membership is judged with Session equality against the set built in
        // onBookmarksNeedInvalidate, so the icon updates only after that method runs again.
        if (mBookmarked.contains(item)) {
            holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.ic_bookmarked), null, null, null);
            holder.titleTextView.setCompoundDrawablePadding(
                    getContext().getResources().getDimensionPixelSize(R.dimen.extra_small_margin));
        } else {
            // Clears the icon a recycled row may still carry from an earlier bookmarked session.
            holder.titleTextView.setCompoundDrawables(null, null, null, null);
        }

        // Both branches format in UTC, matching the header labels. Schedule modes show a range
        // such as "9:00 - 10:30"; the other modes show the numeric date and the start time.
        if (mMode == Mode.SCHEDULE_FEATURE || mMode == Mode.MY_SCHEDULE) {
            Utils.setValueOrHide(String.format("%s - %s", startHours, endHours), holder.timeTextView);
        } else {
            Utils.setValueOrHide(String.format("%s, %s",
                    DateUtils.formatDateTime(getContext(), item.startTime.getTime(),
                            DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_UTC),
                    DateUtils.formatDateTime(getContext(), item.startTime.getTime(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC)),
                    holder.timeTextView);
        }
        Utils.setValueOrHide(item.location, holder.locationTextView);

        // A trackColor of -1 gives a transparent bar; any other value is used directly as the
        // color.
        if(item.trackColor == -1) {
            holder.trackView.setBackgroundColor(Color.TRANSPARENT);
        }else {
            holder.trackView.setBackgroundColor(item.trackColor);
        }
        // A new controller is attached to the row view on each bind and gets the click listener
        // set at that moment, so setOnItemClickListener must run before rows are bound for them to
        // use it.
        ScheduleBookmarkController scheduleBookmarkController = new ScheduleBookmarkController(mHelperRepository, appStageId, convertView, item);
        scheduleBookmarkController.setOnBookmarksNeedInvalidateListener(this);
        scheduleBookmarkController.setOnItemClickListener(mClickListener);
    }

    @Override
    public void onBookmarksNeedInvalidate() {
        // Rebuilds the set from scratch on each call, so sessions that were removed from My
        // Schedule lose their icon.
        mBookmarked.clear();
        for (Session session : getItems()) {
            if (mHelperRepository.briefcaseHelper.isInMySchedule(session)) {
                mBookmarked.add(session);
            }
        }
        // Utils.nullSafe wraps the forward because no outer listener may be set; the constructor
        // already calls this method before one could be.
        Utils.nullSafe(new Action0() {
            @Override
            public void call() {
                mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate();
            }
        });
        // Rebinds visible rows so icons follow the new set; section starts are left unchanged.
        notifyDataSetChanged();
    }

    public void setOnBookmarksNeedInvalidateListener(
            BaseBookmarkController.OnBookmarksNeedInvalidateListener onBookmarksNeedInvalidateListener) {
        this.mOnBookmarksNeedInvalidateListener = onBookmarksNeedInvalidateListener;
    }

    @Override
    public void setOnItemClickListener(AbstractCustomViewAdapter.OnItemClickListener<Session> listener) {
        mClickListener = listener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled header view when one is given. The inflated layout's root must be a
        // TextView, since it is cast straight to one.
        convertView = (convertView == null)
                ? mLayoutInflater.inflate(R.layout.title_text_view, null)
                : convertView;
        ((TextView) convertView).setText(getHeaderTime(getItem(position)));
        return convertView;
    }

    /**
     * Rows with the same id share a sticky header. MY_SCHEDULE groups by UTC day of year, other
     * modes by UTC start hour, the zone the header text uses. Day of year repeats across years.
     */
    @Override
    public long getHeaderId(int position) {
        long headerId;
        switch (mMode) {
            case MY_SCHEDULE:
                mCalendar.setTime(getItem(position).startTime);
                mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                headerId = mCalendar.get(Calendar.DAY_OF_YEAR);
                break;
            default:
                mCalendar.setTime(getItem(position).startTime);
                headerId = mCalendar.get(Calendar.HOUR_OF_DAY);
                break;
        }
        return headerId;
    }

    private String getHeaderTime(Session session) {
        String headerTime;
        switch (mMode) {
            case MY_SCHEDULE:
                // Shows the date with year in UTC, so all sessions on the same UTC day share one
                // label, in line with the day-of-year grouping in getHeaderId.
                headerTime = DateUtils.formatDateTime(getContext(), session.startTime.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_UTC);
                break;
            default:
                // Truncates to the whole hour so every session in that hour gets the same label,
                // e.g. 9:45 gives "9:00 AM". The calendar is in UTC, the zone the label is
                // formatted in.
                mCalendar.setTimeInMillis(session.startTime.getTime());
                mCalendar.set(Calendar.MILLISECOND, 0);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                headerTime = DateUtils.formatDateTime(getContext(), mCalendar.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
                break;
        }
        return headerTime;
    }
}

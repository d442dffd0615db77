package com.brivivel.android.app.providers;

import android.content.Context;

import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.receivers.ReminderReceiver;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Keeps the reminder alarms of My Schedule in line with the stored schedule briefcases.
 */
@Singleton
public class ReminderHelper {

    @Inject
    Context mContext;
    @Inject
    @AppId
    String mAppId;
    @Inject
    BriefcaseHelper mBriefcaseHelper;
    @Inject
    HoustonProvider mHoustonProvider;

    @Inject
    public ReminderHelper() {
    }

    /**
     * Times are stored as UTC wall-clock time; this reads that wall-clock time in timeZone, so
     * 09:00 UTC with a zone of UTC+2 gives the instant 07:00 UTC.
     */
    public static Date applyTimeZone(Date date, TimeZone timeZone) {
        return new Date(date.getTime() - timeZone.getOffset(date.getTime()));
    }

    /**
     * Sets an alarm for every scheduled session with a reminder and cancels the others, off the
     * UI thread. Sessions not in the current config keep their alarms.
     */
    public void updateReminderNotifications() {
        // first() takes a single config, so each call updates the reminders once and does not
        // follow later config changes.
        mHoustonProvider.getApplicationConfig()
                .first()
                .observeOn(Schedulers.io())
                .subscribe(this::updateReminders, ex -> Timber.e(ex, "can not update reminders"));
    }

    private void updateReminders(AppStageConfig config) {
        final Map<String, Session> sessions = new HashMap<>();
        final Map<String, TimeZone> timeZones = new HashMap<>();
        for (ScheduleFeature feature : config.data.getFeaturesByClass(ScheduleFeature.class)) {
            // A feature with no time zone setting falls back to the device's zone.
            final TimeZone timeZone = feature.settings != null && feature.settings.timeZone != null
                    ? TimeZone.getTimeZone(feature.settings.timeZone) : TimeZone.getDefault();
            if (feature.days != null) {
                for (Day day : feature.days) {
                    for (Session session : day.sessions) {
                        // When a session id appears in several features, the last feature's
                        // session and zone win.
                        sessions.put(session.id, session);
                        timeZones.put(session.id, timeZone);
                    }
                }
            }
        }

        for (ScheduleBriefcase briefcase : mBriefcaseHelper.getBriefcasesByType(ScheduleBriefcase.class)) {
            final String sessionId = briefcase.attrs.session;
            // Null when the session is no longer in the config.
            final Session session = sessions.get(sessionId);
            // A hidden briefcase or a zero reminder cancels the alarm even when the session is
            // gone from the config.
            if (briefcase.isBriefcaseHidden() || briefcase.attrs.reminder == 0) {
                ReminderReceiver.cancel(mContext, sessionId);
            } else if (session != null) {
                // The briefcase holds the stage id: the app's own id stands for the app, opened with no event.
                ReminderReceiver.setAlarm(mContext, mAppId, mAppId.equals(briefcase.attrs.event) ? null : briefcase.attrs.event, sessionId, session.title,
                        applyTimeZone(session.startTime, timeZones.get(sessionId)), briefcase.attrs.reminder);
            }
        }
    }
}

/*
 * Schedules, cancels and delivers session reminders. setAlarm registers a wake-up alarm whose
 * PendingIntent broadcasts back to this receiver, carrying the session and event identifiers as
 * extras. onReceive reads them back under the same keys and posts a notification; tapping it opens
 * the session in ModalEventActivity. Each session's alarm is kept apart by adding the session id
 * as an intent category, and cancel rebuilds that same intent to find it.
 */
package com.brivivel.android.app.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.schedule.SessionFragment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ReminderReceiver extends BroadcastReceiver {

    private static final String BRIVIVEL_REMINDER_ACTION = "BRIVIVEL.REMINDER_ACTION";
    /**
     * Fixed notification id. notify pairs it with a per-session tag, so each session gets its own
     * notification and a repeat reminder for the same session replaces the earlier one.
     */
    private static final int REMINDER_ID = 465;

    /**
     * Extra keys written by setAlarm and read by onReceive; both sides must use these same
     * constants.
     */
    private static final String SESSION_ID = "sessionId";
    private static final String SESSION_NAME = "sessionName";
    private static final String APP_ID = "appId";
    private static final String EVENT_ID = "eventId";
    private static final String REMINDER_MIN = "reminder_in_minutes";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String appId = intent.getStringExtra(APP_ID);
        final String eventId = intent.getStringExtra(EVENT_ID);
        final String sessionId = intent.getStringExtra(SESSION_ID);
        final String sessionName = intent.getStringExtra(SESSION_NAME);
        // Falls back to 10 minutes when the extra is absent. This only changes the text, e.g.
        // "Keynote in 10 minutes."
        final int reminderInMinutes = intent.getIntExtra(REMINDER_MIN, 10);

        final SessionFragment sessionFragment = SessionFragment.newInstance(sessionId);
        final Intent activityIntent = ModalEventActivity.intent(context, appId, eventId, sessionFragment);
        // The session category makes each session's activity PendingIntent its own, as for the alarm.
        activityIntent.addCategory(sessionId);
        final PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String notificationMessage = String.format("%s in %d minutes.", sessionName, reminderInMinutes);

        notify(context, sessionId, notificationMessage, notificationMessage, pendingIntent);
    }

    private void notify(Context context,
                                String sessionId,
                                String text,
                                String bigText,
                                PendingIntent contentIntent) {

        final Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final Notification n = new NotificationCompat.Builder(context)
                .setSound(sound)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify("reminder_" + sessionId, REMINDER_ID, n);
    }


    public static void setAlarm(final Context context,
                                final String appId,
                                final String eventId,
                                final String sessionId,
                                final String sessionName,
                                final Date sessionStartDate,
                                final int reminderInMinutes) {

        // The alarm fires reminderInMinutes before the start: a session at 10:00 with 15 gives an
        // alarm at 09:45. If that moment has already passed, nothing is scheduled.
        final long exactTime = sessionStartDate.getTime() - TimeUnit.MINUTES.toMillis(reminderInMinutes);

        if (exactTime > System.currentTimeMillis()) {
            final Intent intent = createReminderIntent(context, sessionId);
            intent.putExtra(SESSION_ID, sessionId);
            intent.putExtra(SESSION_NAME, sessionName);
            intent.putExtra(APP_ID, appId);
            intent.putExtra(EVENT_ID, eventId);
            intent.putExtra(REMINDER_MIN, reminderInMinutes);
            // PendingIntents match on action, component and categories, not extras, so with
            // request code 0 the session category is what separates sessions. FLAG_UPDATE_CURRENT
            // swaps in the new extras, and AlarmManager replaces the earlier alarm for that
            // session.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.set(AlarmManager.RTC_WAKEUP, exactTime, pendingIntent);
        }
    }

    public static void cancel(final Context context, final String sessionId) {
        // The intent is rebuilt without extras because matching ignores them; only the action and
        // the session category must equal those used in setAlarm.
        final Intent intent = createReminderIntent(context, sessionId);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private static Intent createReminderIntent(Context context, String sessionId) {
        final Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction(BRIVIVEL_REMINDER_ACTION);
        intent.addCategory(sessionId);
        return intent;
    }

}

/*
 * Handles incoming GCM pushes on the IntentService worker thread, turning data messages into a
 * local broadcast and system notifications. onHandleIntent checks the message type, then
 * processMessage picks the text from one of two extra keys and runs three checks in order. A
 * "notify" extra refreshes notifications and shows one for the matching story, a "chat" extra
 * builds an inbox-style notification from unread chat messages, and an "announcement" extra shows
 * a plain notification. Each check injects the Dagger fields itself before using them, and
 * onHandleIntent ends by releasing the receiver's wake lock.
 */
package com.brivivel.android.app.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.transformation.CropSquareTransformation;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.rx.FlattenOperator;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

/**
 * This {@code IntentService} does the actual handling of the GCM message. {@code GcmBroadcastReceiver} (a {@code
 * WakefulBroadcastReceiver}) holds a partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
    /**
     * Both IDs are paired with a string tag in notify, so different tags give separate
     * notifications under the same ID.
     */
    public static final int ANNOUNCEMENT_NOTIFICATION_ID = 98;
    public static final int CHAT_NOTIFICATION_ID = 99;

    /**
     * Action of the in-process broadcast sent by checkNotifications, which carries the pushed item
     * id under ITEM_ID.
     */
    public static final String ACTION_NOTIFICATION = "COM.BRIVIVEL.LIKE_REPLY_UPDATE";
    public static final String ITEM_ID = "itemId";


    /**
     * The two keys are tried in this order, and the second is read only when the first yields null
     * or an empty string.
     */
    private static final String MESSAGE_KEY_FROM_GCM_SERVER_FORMAT1 = "default";
    private static final String MESSAGE_KEY_FROM_GCM_SERVER_FORMAT2 = "message";

    //region deps
    @Inject ReactiveDataFacade mReactiveDataFacade;
    /**
     * These stay null until one of the check methods calls objectGraph.inject(this), because
     * onCreate does not inject them.
     */
    @Inject BriefcaseHelper mBriefcaseHelper;
    @Inject AppMetadataHelper mAppMetadataHelper;
    //endregion

    //region fields
    LocalBroadcastManager mLocalBroadcastManager;
    NotificationManager mNotificationManager;
    //endregion

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Both managers are created once per service instance, and later intents handled by the
        // same instance reuse them.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        Timber.d("push intent: %s", intent.getExtras().toString());

        Timber.d("message type = %s", messageType);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
                        /*
                         * Filter messages based on message type. Since it is likely that GCM will be extended
                         * in the future with new message types, just ignore any message types you're not
                         * interested in, or that you don't recognize.
                         */

            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // Post notification of received message.
                processMessage(intent);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * The chosen text can still be null when neither key is present; checkChat maps null to an
     * empty string, and the notification builders accept it as content text.
     */
    private void processMessage(Intent intent) {
        Bundle extra = intent.getExtras();
        String message = extra.getString(MESSAGE_KEY_FROM_GCM_SERVER_FORMAT1);

        // fall back to the alternative message key
        if (TextUtils.isEmpty(message)) {
            message = extra.getString(MESSAGE_KEY_FROM_GCM_SERVER_FORMAT2);
        }

        Timber.d("message = %s", message);

        // The checks are not exclusive, so a bundle carrying both "notify" and "chat" produces
        // both notifications; their return values are ignored here.
        checkNotifications(extra, message);
        checkChat(extra, message);
        checkAnnouncement(extra, message);

    }

    /**
     * Runs only when the "announcement" extra is present, and that id becomes both the
     * notification tag and the PendingIntent request code.
     */
    private void checkAnnouncement(Bundle extra, String message) {
        final String announcementId = extra.getString("announcement");
        if (announcementId != null) {
            // Builds a child graph over the application graph, with an activity module given null,
            // so that mAppMetadataHelper and mReactiveDataFacade are set before they are used
            // below.
            ObjectGraph objectGraph = BaseBrivivelApplication.getApp(this)
                    .getObjectGraph(null)
                    .plus(new BrivivelActivityModule(null));

            objectGraph.inject(this);

            String appName = mAppMetadataHelper.getApplicationName();

            Intent intent = new Intent(this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
            // stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            final String currentAppId = getString(R.string.builder_app_id);
            BaseAppActivity.putArgs(intent, currentAppId, null);

            showSimpleNotification(appName, message, intent, announcementId);

            // The notification is posted before this refresh, so a failing refresh is only logged
            // and cannot suppress it; firstOrDefault blocks this worker thread until the first
            // emission or completion.
            try {
                mReactiveDataFacade.updateNotifications().toBlocking().firstOrDefault(null);
            } catch(Exception e) {
                Timber.e(e, "fail to update notifications");
            }
        }
    }

    /**
     * tag must be non-null, since its hashCode is taken for the request code and it also keys the
     * notification.
     */
    private void showSimpleNotification(String appName, String message, Intent intent, String tag) {
        // The request code is derived from the tag, so FLAG_UPDATE_CURRENT only rewrites the
        // extras of the PendingIntent belonging to the same tag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, tag.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // BigTextStyle shows the full message when expanded, and DEFAULT_ALL asks for the default
        // sound, vibration and lights on top of soundUri.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(appName)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_launcher)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The slot is identified by the pair of tag and ID, so a repeat push with the same tag
        // replaces the earlier notification while different tags stack; story notifications from
        // checkNotifications share this ID.
        notificationManager.notify(tag, ANNOUNCEMENT_NOTIFICATION_ID, notification);
    }

    /**
     * Returns true whenever a "notify" extra is present, even if the lookup fails or no story
     * matches. Any exception is logged and swallowed, so the chat and announcement checks still
     * run.
     */
    private boolean checkNotifications(Bundle extra, String message) {
        boolean handled = false;

        try {
            String itemId = extra.getString("notify");
            if (itemId != null) {
                handled = true;

                ObjectGraph objectGraph = BaseBrivivelApplication.getApp(this)
                        .getObjectGraph(null)
                        .plus(new BrivivelActivityModule(null));

                objectGraph.inject(this);

                // The broadcast goes out before the blocking refresh, so in-process listeners
                // receive the item id without waiting on the network.
                Intent localIntent = new Intent(ACTION_NOTIFICATION);
                localIntent.putExtra(ITEM_ID, itemId);
                mLocalBroadcastManager.sendBroadcast(localIntent);

                // Keeps only AbstractStory items whose entry object id equals itemId and takes the
                // first across all emissions. If none match, first() signals an error that the
                // catch logs, and no notification is shown.
                AbstractStory story = mReactiveDataFacade.updateNotifications()
                        .flatMap(list -> Observable.from(list)
                                .ofType(AbstractStory.class)
                                .filter(item -> itemId.equals(item.entry.object.id)))
                        .first()
                        .toBlocking()
                        .firstOrDefault(null);

                if (story != null) {
                    Intent notificationIntent = NotificationCenterFragment.handleAbstractStoryClick(
                            this,
                            story,
                            getString(R.string.builder_app_id)
                    );
                    String appName = mAppMetadataHelper.getApplicationName();

                    // itemId is the tag, so each item gets its own slot under
                    // ANNOUNCEMENT_NOTIFICATION_ID.
                    showSimpleNotification(appName, message, notificationIntent, itemId);
                }
            }

        } catch (Exception e) {
            Timber.e(e, "error while processing push (notifications)");
        }
        return handled;
    }

    /**
     * Check bundle for chat fields and send notification
     * @return bundle has chat key
     */
    private boolean checkChat(Bundle bundle, final String message) {
        final String messageId = bundle.getString("chat");

        if (!TextUtils.isEmpty(messageId)) {
            // The "f" extra is the conversation badge, which keys the conversation lookup, the
            // last-read filter, the PendingIntent request code and the notification tag.
            final String badge = bundle.getString("f");
            // Chat text is expected as "name: text"; with no separator the whole message becomes
            // the name and the text is empty. A null message is treated as empty.
            String[] parts = (message != null ? message : "").split(": ");
            final String name = parts[0];
            // For example, "Ann: hi there" gives name "Ann" and text "hi there", while "a: b: c"
            // gives text "b", because only the second piece is kept.
            final String messageText = parts.length > 1 ? parts[1] : "";
            ObjectGraph objectGraph = BaseBrivivelApplication.getApp(this)
                    .getObjectGraph(null)
                    .plus(new BrivivelActivityModule(null));

            objectGraph.inject(this);

            Timber.d("message Id = %s", messageId);

            try {
                // Refreshes chat with a limit of 20, then takes the first conversation update for
                // the badge. It then reads the first briefcase snapshot, finds that badge's
                // ChatReadBriefcase and its last-read id ("0" if none), and keeps only messages
                // whose id sorts after it as a string. For example, with last-read "a5", id "a7"
                // is kept and "a3" dropped. take(6) caps the result at six, and single() blocks
                // until the chain completes.
                List<Message> messages = mReactiveDataFacade.updateChat(null, null, 20)
                        .flatMap(conversations -> mReactiveDataFacade.getConversationUpdates(badge)
                                .first())
                        .flatMap(messagelist -> {
                            return mBriefcaseHelper.getBriefcaseObservable()
                                    .first()
                                    .lift(new FlattenOperator<>())
                                    .ofType(ChatReadBriefcase.class)
                                    .filter(b -> b.attrs.badge.equals(badge))
                                    .map(b -> b.attrs.last)
                                    .firstOrDefault("0")
                                    .flatMap(lastRead -> Observable.from(messagelist)
                                            .filter(m -> lastRead.compareTo(m.id) < 0));
                        })
                        .take(6)
                        .toList()
                        .toBlocking()
                        .single();


                Timber.d("Chat notificaiton loaded, count = %d", messages.size());
                // The list is reversed before use, so message1 is the last message the pipeline
                // emitted, and it supplies the icon and the recipient badge.
                Collections.reverse(messages);

                // No unread messages remain, so the push still counts as chat and true is returned
                // without posting a notification.
                if (messages.size() == 0) {
                    return true;
                }

                final Message message1 = messages.get(0);

                // With one message the collapsed text is the text parsed from the push; otherwise
                // it is the count line, for example "3 new messages" for three.
                boolean singleMessage = messages.size() == 1;
                final String iconUrl = message1.entry.fromBadge.attrs.icon;

                // Synchronous Picasso load is allowed because onHandleIntent runs off the main
                // thread; a load error or a null result falls back to the launcher icon.
                Bitmap icon = null;
                try {
                    // Both resize sides use the large-icon width, so the cropped square is scaled
                    // to a square of that size.
                    icon = Picasso.with(this)
                            .load(iconUrl)
                            .transform(new CropSquareTransformation())
                            .resizeDimen(android.R.dimen.notification_large_icon_width,
                                    android.R.dimen.notification_large_icon_width)
                            .get();
                } catch (Exception e) {
                    Timber.e(e, "fail to load chat icon");
                }

                if (icon == null) {
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                }

                Timber.d("icon loaded");

                String nNewMessages = String.format("%d new messages", messages.size());
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                // Each message contributes one inbox line, so at most six lines appear because of
                // take(6).
                for (Message m : messages) {
                    inboxStyle.addLine(m.entry.text);
                }
                inboxStyle.setSummaryText(nNewMessages);


                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The chat screen opens on this badge, with the first message's recipient badge id
                // and the name parsed from the push text.
                ChatFragment fragment = ChatFragment.newInstance(badge, message1.entry.toBadge.id, name);
                Intent intent = ModalEventActivity.intent(this, getString(R.string.builder_app_id), null, fragment);


                // The request code is derived from the badge, so with FLAG_UPDATE_CURRENT only the
                // same conversation's notification gets the latest intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, String.valueOf(badge).hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Timber.d("cooking notification");
                Notification notification = new NotificationCompat.Builder(this)
                        .setContentTitle(name)
                        .setLargeIcon(icon)
                        .setSmallIcon(R.drawable.ic_stat_notify_messages)
                        .setContentText(singleMessage ? messageText : nNewMessages)
                        .setStyle(inboxStyle)
                        .setSound(soundUri)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent)
                        .build();

                // Tagged with the badge, so each conversation keeps one notification under
                // CHAT_NOTIFICATION_ID, and later pushes replace it.
                mNotificationManager.notify(badge, CHAT_NOTIFICATION_ID, notification);


                Timber.d("Chat notificaiton for %s", messages.toString());
            } catch (Exception ex) {
                // Failures in loading, building or posting are only logged, and the method still
                // reports the chat key as present.
                Timber.e(ex, "message push processing failed");
            }

        }

        // The result depends only on the "chat" extra, not on whether a notification was shown.
        return !TextUtils.isEmpty(messageId);
    }

}

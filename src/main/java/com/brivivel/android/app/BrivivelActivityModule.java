/*
 * Supplies the per-event values of an object graph that extends the app-level graph: an event id,
 * an app stage id, an event key, a briefcase event id, a single-event flag and a SharedPreferences
 * file. The event id given to the constructor is held in one field, read directly by
 * providePreferences, provideEventId and provideAppStageId. The other providers build on the
 * qualified values that those produce. When AppMetadataHelper reports a single-event app,
 * provideEventId and provideBriefcaseEventId return "s_" plus the app id, and provideEventKey
 * returns "s_" plus the API key, so the constructor's event id plays no part in those three
 * values.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.annotations.ApiKey;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.AppStageId;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.EventKey;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.ConverstationsFragment;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.RequestADemoFragment;
import com.brivivel.android.app.fragments.SendMessageFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkEventFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarksFragment;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteOrderFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardListFragment;
import com.brivivel.android.app.fragments.guide.GuildeDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.MapListFragment;
import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
import com.brivivel.android.app.fragments.profile.SignupStep1Fragment;
import com.brivivel.android.app.fragments.profile.SignupStep2Fragment;
import com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment;
import com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Object-graph module for one opened event, layered on the app-level graph; with overrides set,
 * its bindings win over any with the same key in BrivivelAppModule.
 */
@Module(
        addsTo = BrivivelAppModule.class,
        injects = {
                AboutListFragment.class,
                LeftMenuFragment.class,
                MainActivity.class,
                SplashActivity.class,
                SpeakersFragment.class,
                SponsorsFragment.class,
                EventsListFragment.class,
                BadgesListFragment.class,
                BadgePanelFragment.class,
                PagerFragment.class,
                EventCardFragment.class,
                AttendeeFragment.class,
                ChatFragment.class,
                ConverstationsFragment.class,
                SendMessageFragment.class,
                SignupStep1Fragment.class,
                SignupStep2Fragment.class,
                LoginFragment.class,
                TimeLineFragment.class,
                PostDetailsFragment.class,
                PhotoDetailsFragment.class,
                NewsQueryFragment.class,
                AttendeeActivityFragment.class,
                NotificationCenterFragment.class,
                ExhibitorsFragment.class,
                MainActivity.class,
                ModalEventActivity.class,
                RequestADemoFragment.class,
                ProfileSettingsFragment.class,
                SocialPanelFragment.class,
                SessionsInSpeakerFragment.class,
                BookmarkEventFragment.class,
                BookmarksFragment.class,
                HoustonProvider.class,
                ReactiveDataFacade.class,
                SharedPreferences.class,
                MapListFragment.class,
                GcmIntentService.class,
                EventBadgeSettings.class,
                GuideDashboardFragment.class,
                GuideNotificationCenterFragment.class,
                GuildeDashboardGridFragment.class,
                WebViewFeatureFragment.class,
                BarcodeScannerFragment.class,
                EventbriteOrderFragment.class,
                EventCodeFragment.class,
                GuideDashboardListFragment.class,
                ResetPasswordStep1Fragment.class,
                ResetPasswordStep2Fragment.class,
                EventbriteLoginFragment.class,
                SearchFragment.class,
                ScheduleFilteredByTracksFragment.class,
                SpeakersInSessionFragment.class,
                ExhibitorDetailsFragment.class,
                SessionFragment.class

        },
        overrides = true
)
public class BrivivelActivityModule {

    // May be null, and the providers that read this field treat null differently.
    // providePreferences writes it into the file name, while provideAppStageId replaces it with
    // the app id.
    private final String eventId;

    /**
     * @param eventId id of the opened event, or null to fall back to the app id
     */
    public BrivivelActivityModule(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Preferences stored separately for each app and event pair.
     */
    @Provides
    public SharedPreferences providePreferences(Context context, @AppId String appId) {
        // Reads the raw field, not the @EventId binding, so in single-event mode the file name
        // carries no "s_" part. String.format writes a null event id as the text null: an app id
        // of "abc" then gives "storate_abc_null". MODE_PRIVATE restricts the file to this app.
        return context.getSharedPreferences(String.format("storate_%s_%s", appId, eventId), Context.MODE_PRIVATE);
    }

    /**
     * The event id given to this module, or the prefixed app id for a single-event app.
     */
    @EventId
    @Singleton
    @Provides
    public String provideEventId(@IsSingle boolean isSingle, @AppId String appId) {
        // Starts from the constructor's value, which may be null. In a multi-event app that null
        // is returned unchanged and becomes the cached @EventId.
        String eventId = this.eventId;
        if (isSingle) {
            // Example: an app id of "abc" in single-event mode gives "s_abc", whatever id the
            // module was built with.
            eventId = "s_" + appId;
        }
        return eventId;
    }

    @IsSingle
    @Provides
    public boolean provideIsSingle(AppMetadataHelper appMetadataHelper) {
        // Not @Singleton, so each injection of @IsSingle calls isSingle again.
        return appMetadataHelper.isSingle();
    }

    @EventKey
    @Singleton
    @Provides
    public String provideEventKey(@IsSingle boolean isSingle, @EventId String eventId, @ApiKey String apiKey) {
        // eventId here is the injected @EventId value, not the field, so in a multi-event app the
        // key is the constructor's id, for example "42".
        String eventKey = eventId;
        if (isSingle) {
            // Single-event mode prefixes the API key rather than the app id: an API key of "k1"
            // gives "s_k1", whereas @EventId in the same app would be "s_" plus the app id.
            eventKey =  "s_" + apiKey;
        }
        return eventKey;
    }

    @AppStageId
    @Singleton
    @Provides
    public String provideAppStageId(@AppId String appId) {
        // Falls back to the app id only when no event id was given: null with an app id of "abc"
        // gives "abc", and "42" gives "42". Unlike provideEventId, the single-event flag has no
        // effect here.
        String appStageId = eventId != null ? eventId : appId;
        return appStageId;
    }

    @BriefcaseEventId
    @Singleton
    @Provides
    public String provideBriefcaseEventId(@AppStageId String appStageId, @AppId String appId, @IsSingle boolean isSingle) {
        // In a multi-event app this equals AppStageId, so a module built with a null event id
        // yields the app id here instead of null.
        String eventId = appStageId;
        if (isSingle) {
            // Single-event mode gives the same value as provideEventId, for example "s_abc" for an
            // app id of "abc".
            eventId = "s_" + appId;
        }
        return eventId;
    }

}

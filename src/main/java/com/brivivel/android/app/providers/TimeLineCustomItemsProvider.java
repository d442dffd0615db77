/*
 * Produces the list of app-made timeline cards: a login card while there is no profile, and a
 * static map card when the app is in single mode. customItemUpdates rebuilds the list whenever the
 * profile, the app config or the stored card dates emit. getSavedDatesUpdates reads those dates as
 * a JSON map from SharedPreferences, once at subscription and again after each update of that
 * preference key. A card's date is set the first time the card is built and is written back to
 * that same key. Callers must use the instance only after field injection, because the constructor
 * sets only the screen width.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.custom.LoginTimelineItem;
import com.brivivel.android.app.model.timeline.custom.MapCustomTimeLineItem;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class TimeLineCustomItemsProvider {

    /**
     * Preference key whose value is a JSON object that maps each card key (the login key or a map
     * feature id) to the date the card first appeared.
     */
    private static final String CUSTOM_ITEMS_TIMESTAMPS = "custom_times_timestamps";
    private static final String LOGIN_CUSTOM_ITEM_DATE = "login_custom_item_date";
    private static final String ABOUT_CUSTOM_ITEM_DATE = "about_custom_item_date";

    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    HoustonProvider mHoustonProvider;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    ObjectMapper mObjectMapper;
    @Inject
    Context mContext;
    @Inject
    AppMetadataHelper mAppMetadataHelper;

    /**
     * The shorter side of the display is used as the map image width, so the image fits in either
     * orientation.
     */
    private final int screenWidth;

    @Inject
    public TimeLineCustomItemsProvider(Context context) {
        // Taking the minimum gives the same value in portrait and landscape; for example,
        // 1080x1920 and 1920x1080 both give 1080.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        final int height = wm.getDefaultDisplay().getHeight();
        screenWidth = Math.min(width, height);
    }

    public Observable<List<TimeLineItem>> customItemUpdates() {
        // combineLatest emits only after each of the three streams has emitted once. After that it
        // emits again on every change, pairing the new value with the latest values of the other
        // two.
        return Observable.combineLatest(
                mReactiveDataFacade.getProfileUpdates(),
                mHoustonProvider.getApplicationConfig(),
                getSavedDatesUpdates(),
                new Func3<Profile, AppStageConfig, Map<String, Date>, CustomItemsDataBundle>() {
                    @Override
                    public CustomItemsDataBundle call(Profile profile, AppStageConfig config, Map<String, Date> savedTimestamps) {
                        return new CustomItemsDataBundle(profile, config, savedTimestamps);
                    }
                })
                .map(new Func1<CustomItemsDataBundle, List<TimeLineItem>>() {
                    @Override
                    public List<TimeLineItem> call(final CustomItemsDataBundle bundle) {
                        final Map<String, Date> savedTimestamps = bundle.savedTimestamps;
                        final AppStageConfig config = bundle.config;
                        // At most two cards are added here, so four slots are enough.
                        final List<TimeLineItem> customItems = new ArrayList<>(4);

                        // returns the saved date for the key, or stores and persists the current date
                        final Func1<String, Date> getDateOrNowFunc = new Func1<String, Date>() {
                            @Override
                            public Date call(String item) {
                                // This map is the instance from the latest date emission, so
                                // adding to it changes the map held by the bundle, and the whole
                                // map is written back. If serialization throws, the date is still
                                // returned but not persisted, so a later rebuild chooses a new
                                // date.
                                Date date = savedTimestamps.get(item);
                                if (date == null) {
                                    date = new Date();
                                    savedTimestamps.put(item, date);
                                    try {
                                        mSharedPreferences.edit()
                                                .putString(CUSTOM_ITEMS_TIMESTAMPS, mObjectMapper.writeValueAsString(savedTimestamps))
                                                .apply();
                                    } catch (JsonProcessingException ignored) {
                                    }
                                }
                                return date;
                            }
                        };

                        // login card
                        if (bundle.profile == null) {
                            // A fixed key gives the login card the same date in every rebuild
                            // until the profile appears.
                            final Date loginDate = getDateOrNowFunc.call(LOGIN_CUSTOM_ITEM_DATE);
                            customItems.add(new LoginTimelineItem(loginDate));
                        }

                        // map
                        if (mAppMetadataHelper.isSingle()) {
                            // Map cards appear only in single mode. When there are several map
                            // features, Collections.min picks the one that the PriorityComparator
                            // orders first.
                            final List<MapFeature> mapFeatures = config.data.getFeaturesByClass(MapFeature.class);
                            if (mapFeatures.size() > 0) {
                                final MapFeature mapFeature =  Collections.min(mapFeatures, new DataUtils.PriorityComparator());
                                final int mapHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.timeline_map_height);
                                final int mapWidth = screenWidth;
                                if (mapFeature.places != null) {
                                    // A single place is zoomed to level 13. With several places no
                                    // zoom is set, and markers are added in the order of the
                                    // array. An empty places array still builds a URL and adds a
                                    // card.
                                    Utils.StatiGoogleMapBuilder builder = Utils.StatiGoogleMapBuilder.create(mapWidth, mapHeight, 2);
                                    if (mapFeature.places.length == 1) {
                                        builder = builder.zoom(13);
                                    }
                                    for (Place place : mapFeature.places) {
                                        builder = builder.addMarker(place.lat, place.lng);
                                    }
                                    final String mapUrl = builder.build();
                                    // The date is stored under the feature id, so when a different
                                    // map feature is chosen, its card gets a new date instead of
                                    // the old one.
                                    final Date mapDate = getDateOrNowFunc.call(mapFeature.id);
                                    final String eventName = mAppMetadataHelper.getApplicationName();
                                    customItems.add(new MapCustomTimeLineItem(mapDate, mapUrl, mapFeature.id, eventName));
                                }
                            }
                        }
                        return customItems;
                    }
                })
        ;
    }

    /**
     * The concat first emits the key itself so the stored map is read as soon as a subscriber
     * arrives. Each item after that comes from the preference update stream and is also used as
     * the key to read.
     */
    private Observable<Map<String, Date>> getSavedDatesUpdates() {
        //noinspection Convert2MethodRef
        return Observable.concat(
                Observable.just(CUSTOM_ITEMS_TIMESTAMPS),
                RxUtils.<String>getSharedPrefUpdateObservable(mSharedPreferences, CUSTOM_ITEMS_TIMESTAMPS))
                .observeOn(Schedulers.io())
                .map(new Func1<String, Map<String, Date>>() {
                    @Override
                    public Map<String, Date> call(String s) {
                        // A missing key gives "{}", which parses to an empty map, so every card
                        // gets a fresh date.
                        final String json = mSharedPreferences.getString(s, "{}");

                        Map<String, Date> map;
                        try {
                            map = mObjectMapper.readValue(json, mObjectMapper.getTypeFactory().constructMapType(HashMap.class, String.class, Date.class));
                        } catch (IOException ignored) {
                            // Unreadable JSON also gives an empty map. The next date saved then
                            // writes a new map that replaces the stored value.
                            map = new HashMap<>();
                        }
                        return map;
                    }
                });
    }

    /**
     * Holds one combined emission so the map step gets the profile, the config and the dates
     * together.
     */
    static class CustomItemsDataBundle {
        Profile profile;
        AppStageConfig config;
        Map<String, Date> savedTimestamps;

        private CustomItemsDataBundle(Profile profile, AppStageConfig config, Map<String, Date> savedTimestamps) {
            this.profile = profile;
            this.config = config;
            this.savedTimestamps = savedTimestamps;
        }
    }
}

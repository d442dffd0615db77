/*
 * Resolves a feature's icon name to a drawable resource id. A few fixed names map straight to
 * specific drawables. Any other name is first translated through the OLD_ICONS table when it is a
 * key there, and then looked up at runtime as a drawable named "icon_" plus that name. The only
 * state is that static table, which is filled once when the class loads and only read afterwards.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class FeaturesUtils {

    /**
     * Maps legacy icon names to the suffix used in "icon_" drawable names; several keys share a
     * value, such as all four twitter keys mapping to "100".
     */
    private static final Map<String, String> OLD_ICONS = new HashMap<>();

    /**
     * Private so the class is used only through its static method.
     */
    private FeaturesUtils() {
    }

    static {
        OLD_ICONS.put("about_1", "26");
        OLD_ICONS.put("about_2", "95");
        OLD_ICONS.put("about_3", "36");
        OLD_ICONS.put("about_4", "34");
        OLD_ICONS.put("custom_1", "66");
        OLD_ICONS.put("01", "1");
        OLD_ICONS.put("02", "2");
        OLD_ICONS.put("03", "3");
        OLD_ICONS.put("04", "4");
        OLD_ICONS.put("05", "5");
        OLD_ICONS.put("06", "6");
        OLD_ICONS.put("07", "7");
        OLD_ICONS.put("08", "8");
        OLD_ICONS.put("09", "9");
        OLD_ICONS.put("exhibitmap_1", "50");
        OLD_ICONS.put("exhibitmap_2", "46");
        OLD_ICONS.put("exhibitmap_3", "52");
        OLD_ICONS.put("exhibitmap_4", "44");
        OLD_ICONS.put("exhibitmaps_1", "50");
        OLD_ICONS.put("exhibitmaps_2", "46");
        OLD_ICONS.put("exhibitmaps_3", "52");
        OLD_ICONS.put("exhibitmaps_4", "44");
        OLD_ICONS.put("exhibitors_1", "41");
        OLD_ICONS.put("exhibitors_2", "81");
        OLD_ICONS.put("exhibitors_3", "63");
        OLD_ICONS.put("exhibitors_4", "94");
        OLD_ICONS.put("map_1", "48");
        OLD_ICONS.put("map_2", "45");
        OLD_ICONS.put("map_3", "02");
        OLD_ICONS.put("map_4", "98");
        OLD_ICONS.put("news_1", "32");
        OLD_ICONS.put("news_2", "78");
        OLD_ICONS.put("news_3", "33");
        OLD_ICONS.put("news_4", "81");
        OLD_ICONS.put("schedule_1", "13");
        OLD_ICONS.put("schedule_2", "15");
        OLD_ICONS.put("schedule_3", "14");
        OLD_ICONS.put("schedule_4", "12");
        OLD_ICONS.put("speakers_1", "69");
        OLD_ICONS.put("speakers_2", "97");
        OLD_ICONS.put("speakers_3", "72");
        OLD_ICONS.put("speakers_4", "70");
        OLD_ICONS.put("sponsors_1", "87");
        OLD_ICONS.put("sponsors_2", "96");
        OLD_ICONS.put("sponsors_3", "60");
        OLD_ICONS.put("sponsors_4", "86");
        OLD_ICONS.put("twitter_1", "100");
        OLD_ICONS.put("twitter_2", "100");
        OLD_ICONS.put("twitter_3", "100");
        OLD_ICONS.put("twitter_4", "100");
    }

    /**
     * Starts from icon_31 and keeps it when the icon name is null or empty, or when no drawable
     * matches, so every path returns a resolved id.
     */
    public static int getIconResource(Context context, Feature feature) {
        Timber.d("getIconResource: " + feature.icon);
        int resId = R.drawable.icon_31;
        if (!TextUtils.isEmpty(feature.icon)) {
            switch (feature.icon) {
                case "attendee":
                    resId = R.drawable.icon_72;
                    break;
                case "timeline":
                    resId = R.drawable.ic_timeline;
                    break;
                case "events":
                    resId = R.drawable.icon_14;
                    break;
                case "eventcode":
                    resId = R.drawable.ic_left_menu_enter_code;
                    break;
                default:
                    // Overwrites feature.icon with the mapped value, so the caller's Feature keeps
                    // the translated name after this call; for example "about_1" becomes "26", and
                    // the lookup below then seeks the drawable "icon_26".
                    if (OLD_ICONS.containsKey(feature.icon)) {
                        feature.icon = OLD_ICONS.get(feature.icon);
                    }
                    try {
                        // getIdentifier returns 0 rather than throwing when no resource has that
                        // name, so the 0 check below is the usual not-found path; a name with no
                        // "icon_" drawable yields 0 and the default id stays.
                        int found = context.getResources().getIdentifier("icon_" + feature.icon,
                                "drawable", context.getPackageName());
                        if (found != 0) {
                            resId = found;
                        } else {
                            Timber.d("can't get icon for: " + feature);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        Timber.d("can't get icon for: " + feature);
                    }
                    break;
            }
        }
        return resId;
    }
}

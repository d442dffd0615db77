/*
 * Keeps the user's briefcase entries as a JSON array in shared preferences under one key, mirrored
 * by an in-memory list. Local edits go through saveLocal, which reloads, replaces by id and writes
 * back. sync fetches server entries newer than the highest local rev, merges them with local ones
 * by newest timestamp, stores the result, then pushes local entries that still lack a rev. Readers
 * query the cached list by type or through the lookup methods, while getBriefcaseObservable
 * re-reads storage each time the key changes. Several methods lock the instance because
 * inMemoryCopy is shared and replaced wholesale by loadFromStorage and sync.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public class BriefcaseHelper {

    /**
     * Preference key holding the serialized list; getBriefcaseObservable watches this same key for
     * changes.
     */
    protected static final String LOCAL_BRIEFCASES = "local_briefcases";

    @Inject
    ObjectMapper mMapper;

    @Inject
    @ForApplication
    SharedPreferences mSharedPreferences;

    @Inject
    SocialProvider mSocialProvider;

    /**
     * Null until the first load; each loadFromStorage replaces it with a new list, so a list
     * returned earlier by getBriefcases may no longer be the current one.
     */
    private List<Briefcase> inMemoryCopy;

    // Keeps, for every briefcase id, the entry with the newest timestamp
    private static Observable<List<Briefcase>> merge(final List<Briefcase> one, final List<Briefcase> two) {

        // Both lists are grouped by id and each group is reduced to its newest entry, so every id
        // appears once in the result. On equal timestamps the reducer keeps x, the entry seen
        // first, which favours list one (the server list in sync). The output order is not
        // guaranteed to follow the first appearance of each id.
        final Observable<Observable<Briefcase>> latest = Observable.concat(
                Observable.from(one),
                Observable.from(two)
        )
                .subscribeOn(Schedulers.newThread())
                .groupBy(b -> b.id)
                .map(groupedObs -> groupedObs.reduce((x, y) -> {
                    // With timestamps 5 and 7, the entry with 7 is returned whichever list it came
                    // from.
                    if (x.timestamp < y.timestamp) {
                        return y;
                    } else {
                        return x;
                    }
                }));

        // Each group emits a single reduced briefcase; merging the groups and collecting
        // them gives one list. An empty input on both sides yields an empty list.
        return Observable.merge(latest).toList();
    }

    public synchronized void saveLocal(Briefcase briefcase) {
        // Reloads first, so the edit applies to the persisted list rather than a cached copy that
        // may be stale.
        loadFromStorage();

        int pos = -1;

        // Linear search that stops at the first entry with the same id, so only that one entry is
        // removed.
        for (int i = 0; i < inMemoryCopy.size(); i++) {
            Briefcase localBf = inMemoryCopy.get(i);

            if (localBf.id.equals(briefcase.id)) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            inMemoryCopy.remove(pos);
        }

        // The new or replacing entry goes to the end, so order shifts: saving b into [a, b, c]
        // gives [a, c, b].
        inMemoryCopy.add(briefcase);
        // apply() writes asynchronously, but inMemoryCopy already holds the change for readers in
        // this process.
        saveToStorage();
    }

    public Observable<List<Briefcase>> sync() {

        final List<Briefcase> localBriefcases = loadFromStorage();

        // Stays null when storage holds no entries.
        String lastRev = null;
        if (localBriefcases != null && localBriefcases.size() != 0) {
            // Revs are compared as strings, so the order is lexicographic: "9" ranks above "10".
            final Briefcase maxRev = Collections.max(localBriefcases, (lhs, rhs) ->
                    lhs.rev.compareTo(rhs.rev));
            lastRev = maxRev.rev;
        }

        // Every paged server item is collected into one list before merging, and that list is
        // carried alongside the merge result for the push step.
        return syncAllBriefcases(lastRev)
                .toList()
                .flatMap(loaded -> {
                    return merge(loaded, localBriefcases)
                            .map(merged -> Pair.create(loaded, merged));
                })
                .flatMap(pair -> {
                    final List<Briefcase> loadedBriefcases = pair.first;
                    final List<Briefcase> merged = pair.second;
                    final List<Briefcase> toSave = new ArrayList<>();

                    // This runs on the merge thread, outside any synchronized caller, so it takes
                    // the instance lock itself before replacing the shared list and saving it.
                    synchronized (BriefcaseHelper.this) {
                        inMemoryCopy = merged;
                        saveToStorage();

                        for (Briefcase bf : merged) {
                            // A local change has no rev until the server gives it one, so only
                            // those are pushed back, not items an earlier sync already loaded.
                            if (!loadedBriefcases.contains(bf) && TextUtils.isEmpty(bf.rev)) {
                                toSave.add(bf);
                            }
                        }
                    }
                    if (toSave.isEmpty()) {
                        // Arrays.asList wraps merged in a one-element list, so the Observable
                        // emits the whole merged list once.
                        return Observable.from(Arrays.asList(merged));
                    } else {
                        // Each pending entry is sent to the server, and last() waits until all
                        // saves have finished. Any save error is logged and the merged list is
                        // still returned, so sync itself does not fail on a push error.
                        return Observable.from(toSave)
                                .flatMap(mSocialProvider::briefcaseSave)
                                .last()
                                .map(ss -> merged)
                                .onErrorReturn(ex -> {
                                    Timber.e(ex, "Can not save briefcase on server");
                                    return merged;
                                });
                    }
                });
    }

    public Observable<List<Briefcase>> getBriefcaseObservable() {
        // Emits the stored list at once, then a freshly loaded list after every change to the key,
        // with the reload done on the io scheduler.
        return Observable.concat(Observable.just(loadFromStorage()), RxUtils.getSharedPrefUpdateObservable(mSharedPreferences, LOCAL_BRIEFCASES)
                .observeOn(Schedulers.io())
                .map(s -> loadFromStorage()))
                .map(RxUtils.emptyIfNull());
    }

    public synchronized List<Briefcase> loadFromStorage() {
        try {
            // The "[]" default gives an empty list when nothing is stored yet; any parse failure
            // is rethrown unchecked.
            inMemoryCopy = mMapper.readValue(mSharedPreferences.getString(LOCAL_BRIEFCASES, "[]"),
                    mMapper.getTypeFactory().constructCollectionType(ArrayList.class, Briefcase.class));

            return inMemoryCopy;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public synchronized List<Briefcase> getBriefcases() {
        // Loads lazily on first use, then serves the cached list without touching storage.
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }
        return inMemoryCopy;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Briefcase> List<T> getBriefcasesByType(Class<T> clazz) {
        // Returns a new list, so callers may change it without affecting the cache.
        final ArrayList<T> filtered = new ArrayList<>();

        for (Briefcase briefcase : getBriefcases()) {
            if (clazz.isInstance(briefcase)) {
                filtered.add((T) briefcase);
            }
        }

        return filtered;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Briefcase> void forEach(Class<T> clazz, Action1<T> action) {
        for (Briefcase briefcase : getBriefcases()) {
            if (clazz.isInstance(briefcase)) {
                action.call((T) briefcase);
            }
        }
    }

    private synchronized void saveToStorage() {
        try {
            final String json = mMapper.writeValueAsString(inMemoryCopy);
            mSharedPreferences
                    .edit()
                    .putString(LOCAL_BRIEFCASES, json)
                    .apply();
        } catch (JsonProcessingException e) {
            Timber.e(e, "problem saving local briefcases");
            // Rethrown after logging; by this point inMemoryCopy already holds the unsaved change.
            throw new RuntimeException(e);
        }
    }

    /**
     * True only when a follow entry targets this item and is not hidden; hidden matches are
     * skipped and the loop goes on to later entries.
     */
    public synchronized boolean isBookmarked(Bookmarkable bookmarkable) {
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }

        for (Briefcase briefcase : inMemoryCopy) {
            if (briefcase instanceof FollowBriefcase) {
                FollowBriefcase followBriefcase = (FollowBriefcase) briefcase;
                if (bookmarkable.getId().equals(followBriefcase.attrs.targetId)) {
                    if (!briefcase.isBriefcaseHidden()) {
                        return true; //NOT hidden
                    }
                }
            }
        }

        return false;
    }

    public void clearNotification(Notification notification) {
        // Stored through saveLocal, so it replaces any existing entry with the same id.
        saveLocal(new NotificationClearBriefcase(notification.getEvent(), notification.getId()));
    }

    /**
     * Same lookup as isBookmarked, but it matches schedule entries on their session id.
     */
    public boolean isInMySchedule(Session session) {
        if (inMemoryCopy == null) {
            inMemoryCopy = loadFromStorage();
        }

        for (Briefcase briefcase : inMemoryCopy) {
            if (briefcase instanceof ScheduleBriefcase) {
                ScheduleBriefcase scheduleBriefcase = (ScheduleBriefcase) briefcase;
                if (session.getId().equals(scheduleBriefcase.attrs.session)) {
                    if (!briefcase.isBriefcaseHidden()) {
                        return true; //NOT hidden
                    }
                }
            }
        }

        return false;
    }

    private Observable<Briefcase> syncAllBriefcases(String lastRev) {
        // Passes a fetch function that unwraps each response's items, plus a rev extractor, to
        // RxUtils.loadAllfromLastRev, which drives the paging from lastRev.
        return RxUtils.loadAllfromLastRev(lastRev,
                rev -> mSocialProvider
                        .briefcaseSync(rev)
                        .map(resp -> resp.items),
                briefcase -> briefcase.rev
        );
    }

}

package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.SearchWidget;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * A screen with a search box in the action bar. Subclasses filter with searchObs: the lowercased
 * query, or null for no filter (also the starting value, so combineLatest emits at once).
 */
public abstract class SearchableFragment extends BaseAppFragment {
    private final BehaviorSubject<String> mQuerySubject = BehaviorSubject.create((String) null);
    /**
     * Does not replay, so only closes after a subscription are delivered.
     */
    private final PublishSubject<Void> mSearchClosedSubject = PublishSubject.create();

    public final Observable<String> searchObs = mQuerySubject.asObservable();

    /**
     * Emits when the user closes the search box.
     */
    protected final Observable<?> mSearchClosedObservable = mSearchClosedSubject.asObservable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the search box never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search, menu);
        SearchWidget searchWidget = SearchWidget.from(getActivity(), menu);
        searchWidget.setVisible(isSearchVisible());

        // A new menu starts with an empty search box.
        mQuerySubject.onNext(null);
        searchWidget.setOnSearchQuerryChangedListener(new SearchWidget.OnSearchQuerryChangedListener() {
            @Override
            public void onSearchQuerryChanged(String query) {
                // Clearing the box yields null, so the filter is removed instead of matching
                // against "". A non-null query is always lowercase.
                mQuerySubject.onNext(TextUtils.isEmpty(query) ? null : query.toLowerCase());
            }

            @Override
            public void onSearchClosed() {
                mQuerySubject.onNext(null);
                // Rebuilding the menu also collapses the box; that happens once this screen has
                // been replaced, and is no close by the user.
                if (isResumed()) {
                    mSearchClosedSubject.onNext(null);
                }
            }
        });
    }

    /**
     * Return false to hide the search box. The query listener is attached either way.
     */
    protected boolean isSearchVisible() {
        return true;
    }
}

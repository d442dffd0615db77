package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.fragments.slidingmenu.SearchFragment;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.SearchableItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A feature list that the search box filters: bindList gets the feature's items matching the
 * query, again on every config or query change.
 */
public abstract class SearchableFeatureFragment<I extends SearchableItem, F extends Feature & HasItems<I>>
        extends AbstractFeatureFragment<F> {

    /**
     * Keeps the latest feature, so the subscription made in onViewCreated also gets a feature
     * bound before it, and gets it again after the view is recreated.
     */
    private final BehaviorSubject<F> mFeatureSubject = BehaviorSubject.create();

    @Override
    protected void bindView(F feature) {
        mFeatureSubject.onNext(feature);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // combineLatest emits only once both sources have a value. searchObs starts with null, so
        // the list binds as soon as the first feature arrives.
        unsubscribeOnDestroyView(Observable.combineLatest(mFeatureSubject, searchObs,
                (feature, query) -> Pair.create(feature, query))
                .subscribe(pair -> bindList(filter(pair.first.getItems(), pair.second), pair.first)));
    }

    /**
     * @param items may be null, which is passed on as it is
     */
    private List<I> filter(List<I> items, String query) {
        // A null query means no filter, and the feature's own list is passed on rather than a
        // copy.
        if (items == null || query == null) {
            return items;
        }
        List<I> filtered = new ArrayList<>();
        for (I item : items) {
            if (SearchFragment.match(query, item)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * Called again on every feature or query change. items may be null.
     */
    public abstract void bindList(List<I> items, F feature);
}

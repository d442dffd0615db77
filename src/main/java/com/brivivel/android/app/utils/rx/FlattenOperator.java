package com.brivivel.android.app.utils.rx;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.observers.Subscribers;
import rx.subjects.PublishSubject;

/**
 * Emits the elements of each incoming list in order (a null list counts as empty). The lists go
 * through concatMap, so the child's backpressure requests are honoured, and unsubscribing the
 * child stops the source.
 */
public class FlattenOperator<T> implements Observable.Operator<T, List<T>> {

    @Override
    public Subscriber<? super List<T>> call(Subscriber<? super T> child) {
        // Each subscriber gets its own subject, so separate subscriptions share no state.
        PublishSubject<List<T>> lists = PublishSubject.create();
        // The wrapper keeps unsafeSubscribe from starting the child a second time, which would
        // double the child's first request.
        lists.concatMap(list -> Observable.from(list == null ? Collections.<T>emptyList() : list))
                .unsafeSubscribe(Subscribers.wrap(child));
        // concatMap subscribes to the subject before parent is returned, so no list arrives
        // unheard. A PublishSubject drops items that have no subscriber.
        Subscriber<List<T>> parent = Subscribers.from(lists);
        // Unsubscribing the child also unsubscribes parent, and through it the source.
        child.add(parent);
        return parent;
    }
}

/*
 * Streams a list of Identifiable items that grows as load actions arrive. Pages of type T are
 * fetched through a cursor function and followed, cursor by cursor, until a page reports cursor
 * "0". Their items are flattened in page order. getStream starts from a list read as JSON from
 * SharedPreferences, or from loading every page when that read fails. Each updateFromTo call then
 * merges newly loaded items into the previous list, keeping one item per id in descending id
 * order.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.utils.rx.FlattenOperator;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;
import rx.util.async.Async;

public final class ItemStreamer<I extends Identifiable, T extends Streamable<I>> {
    /**
     * A request for more items: fromId is passed to loadFrom as the starting cursor, toId is the
     * lowest id kept, and limit caps the additions; which of them are null or positive picks the
     * limiting rule in applyAction.
     */
    public static class LoadAction {
        final String fromId;
        final String toId;
        final int limit;

        public LoadAction(String fromId, String toId, int limit) {
            this.fromId = fromId;
            this.toId = toId;
            this.limit = limit;
        }
    }

    /**
     * Replays every action to each subscriber, so a stream subscribed later still applies all
     * earlier updateFromTo calls in their order.
     */
    private final ReplaySubject<LoadAction> actionsQueue = ReplaySubject.create();
    private final CursorObservableFunc<I, T> mCursorFunc;
    private final TransformFunc<I> mTransformFunc;
    private final SharedPreferences mPreferences;
    private final ObjectMapper mMapper;
    private final String persistanceKey;
    private final Class<I> itemClazz;

    protected ItemStreamer(CursorObservableFunc<I, T> cursorFunc, TransformFunc<I> transformFunc,
                           SharedPreferences preferences,
                           ObjectMapper mapper,
                           final String persistanceKey,
                           Class<I> itemClazz) {
        mCursorFunc = cursorFunc;
        mTransformFunc = transformFunc;
        mPreferences = preferences;
        this.itemClazz = itemClazz;
        mMapper = mapper;
        // The prefix keeps stream entries apart from other preferences; a null key yields
        // "stream_null".
        this.persistanceKey = "stream_" + persistanceKey;
    }

    public Observable<List<I>> getStream() {
        return getStream(Integer.MAX_VALUE);
    }

    /**
     * Each emitted list comes from a one-shot cached observable, and concat subscribes to them in
     * turn, so the initial list arrives first and each action builds on the list before it.
     * initialCount caps only the initial list.
     */
    public Observable<List<I>> getStream(final int initialCount) {
        final Observable<List<I>> initialMessages = transform(initialMessages())
                .take(initialCount).toList().cache();

        // RxJava 1.0.13's scan holds its seed back until the first action, so the seed goes first here.
        final Observable<Observable<List<I>>> tmp =
                actionsQueue.scan(initialMessages, (previous, action) -> previous.switchMap(vec -> applyAction(vec, action)).cache())
                        .skip(1).startWith(initialMessages);
        return Observable.concat(tmp);
    }

    public void updateFromTo(String from, String to, int limit) {
        actionsQueue.onNext(new LoadAction(from, to, limit));
    }

    private Observable<I> initialMessages() {
        return Async.start(() -> {
            try {
                // Any failure here, such as a malformed saved value, is wrapped and rethrown, and
                // onErrorResumeNext below then replaces it with a full reload through loadAll.
                List<I> savedMessages = mMapper.readValue(mPreferences.getString(persistanceKey, null),
                        mMapper.getTypeFactory().constructCollectionType(List.class, itemClazz));
                savedMessages.isEmpty();
                return savedMessages;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        })
        .lift(new FlattenOperator<I>())
        .onErrorResumeNext(loadAll());
    }

    public Observable<I> loadAll() {
        return unwrapStreamables(loadFrom(null));
    }

    private Observable<T> loadFrom(final String cursor) {
        final Observable<T> obs = getObservableFromCursor(cursor);
        return
                obs.flatMap(new Func1<T, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(final T streamable) {

                        final String nextCursor = streamable.getCursor();

                        // cursor "0" ends the chain; otherwise the next page is loaded after this one
                        return "0".equals(nextCursor) ? Observable.just(streamable) : Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                // Checking before each step lets an unsubscribe stop the chain
                                // before the next page is requested; adding the inner subscription
                                // ties that page chain to this subscriber.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(streamable);
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.add(loadFrom(nextCursor).subscribe(subscriber));
                                    }
                                }
                            }
                        });
                    }
                });
    }

    public Observable<I> loadFromTo(String fromId, String toId) {
        // takeWhile stops at the first id that sorts below toId, and the unsubscribe that follows
        // halts further page loads; for toId "m" over ids z, p, m, c it emits z, p, m.
        return unwrapStreamables(loadFrom(fromId))
                .takeWhile(item -> toId == null || item.getId().compareTo(toId) >= 0);
    }

    private Observable<I> unwrapStreamables(Observable<T> stream) {
        return stream
                .concatMap(streamable -> Observable.from(streamable.getItems()));
    }

    /**
     * Overridable hook over the cursor function; loadFrom calls it once per page, with null for
     * the first.
     */
    protected Observable<T> getObservableFromCursor(String cursor) {
        return mCursorFunc.call(cursor);
    }

    protected Observable<I> transform(Observable<I> source) {
        return mTransformFunc.call(source);
    }

    public ReactivePersistanceEngine.Updatable<List<I>, LoadAction> getUpdatable() {
        // Gives a ReactivePersistanceEngine the same merge that getStream applies to each action.
        return new ReactivePersistanceEngine.Updatable<List<I>, LoadAction>() {
            @Override
            public Observable<List<I>> update(List<I> old, LoadAction action) {
                return applyAction(old, action);
            }
        };

    }

    private Observable<List<I>> applyAction(List<I> old, LoadAction action) {
        final Observable<I> additionsObservable =
                null == action ? loadFromTo(null, null).take(20)
                        : loadFromTo(action.fromId, action.toId);

        final Observable<I> limitted;
        if (null == action) {
            limitted = additionsObservable.take(20);
        } else if (null == action.fromId && null != action.toId && action.limit > 0) {
            // Keeps the limit items nearest toId, which are the lowest ids in range; limit 2 over
            // z, p, m keeps p, m.
            limitted = additionsObservable.takeLast(action.limit);
        } else if (null == action.toId && action.limit > 0) {
            limitted = additionsObservable.take(action.limit);
        } else {
            // Any other combination, including a zero or negative limit, falls back to 20 items.
            limitted = additionsObservable.take(20);
        }
        return limitted
                .toList()
                .flatMap(additions -> {
                    final Observable<I> oldObservable = null == old ? Observable.<I>empty() : Observable.from(old);
                    // Additions come first so distinct keeps their copy of a repeated id; old [c,
                    // a] plus additions [d, c] gives d, c, a.
                    return Observable.concat(Observable.from(additions), oldObservable)
                            .distinct(item -> item.getId())
                            .toSortedList((item1, item2) -> item2.getId().compareTo(item1.getId()));
                });
    }

    /**
     * Rewrites the initial item stream before getStream caps it and collects it into a list.
     */
    public interface TransformFunc<I extends Identifiable> extends Func1<Observable<I>, Observable<I>> {
    }

    /**
     * Maps a cursor to its pages.
     */
    public interface CursorObservableFunc<I extends Identifiable, T extends Streamable<I>>
            extends Func1<String, Observable<T>> {
    }
}

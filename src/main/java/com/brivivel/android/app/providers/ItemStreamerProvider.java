/*
 * Factory that hands its injected SharedPreferences and ObjectMapper to each ItemStreamer it
 * creates. The two shorter overloads pass a null key and a null item class, so their streamers use
 * the preference key "stream_null". The shortest one also uses a transform that leaves items
 * unchanged.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.Streamable;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class ItemStreamerProvider {
    @Inject
    SharedPreferences mSharedPreferences;

    @Inject
    ObjectMapper mMapper;

    public <I extends Identifiable, T extends Streamable<I>> ItemStreamer<I, T>
    createStreamer(ItemStreamer.CursorObservableFunc<I, T> cursorObservableFunc,
                   ItemStreamer.TransformFunc<I> transformFunc,
                   String persistanceKey,
                   Class<I> clazz) {
        return new ItemStreamer<I, T>(cursorObservableFunc, transformFunc, mSharedPreferences, mMapper, persistanceKey, clazz);
    }

    public <I extends Identifiable, T extends Streamable<I>> ItemStreamer<I, T>
    createStreamer(ItemStreamer.CursorObservableFunc<I, T> cursorObservableFunc, ItemStreamer.TransformFunc<I> transformFunc) {
        return new ItemStreamer<I, T>(cursorObservableFunc, transformFunc, mSharedPreferences, mMapper, null, null);
    }

    public <I extends Identifiable, T extends Streamable<I>> ItemStreamer<I, T>
    createStreamer(ItemStreamer.CursorObservableFunc<I, T> cursorObservableFunc) {
        return new ItemStreamer<I, T>(cursorObservableFunc, identity(), mSharedPreferences, mMapper, null, null);
    }

    private static <I extends Identifiable> ItemStreamer.TransformFunc<I> identity() {
        // Returns the source as is, so the initial list is shaped only by the cap in getStream.
        return obs -> obs;
    }
}

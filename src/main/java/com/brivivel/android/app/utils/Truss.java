package com.brivivel.android.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: pushSpan() marks where a span starts, popSpan() applies the latest pushed
 * span up to the current end.
 */
public class Truss {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private final Deque<Span> mStack = new ArrayDeque<>();

    public Truss append(String string) {
        mBuilder.append(string);
        return this;
    }

    public Truss append(char c) {
        mBuilder.append(c);
        return this;
    }

    /**
     * The start is the length at this moment, so the span covers only text appended after this
     * call.
     */
    public Truss pushSpan(Object span) {
        mStack.addLast(new Span(mBuilder.length(), span));
        return this;
    }

    /**
     * Spans close last-in first-out, so they nest. Calling this with nothing pushed throws
     * NoSuchElementException.
     */
    public Truss popSpan() {
        Span span = mStack.removeLast();
        // Both ends are exclusive, so text appended after the pop stays outside the span.
        mBuilder.setSpan(span.span, span.start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Closes the spans still open and returns the text.
     */
    public CharSequence build() {
        while (!mStack.isEmpty()) {
            popSpan();
        }
        // This returns the builder itself, so later appends to this Truss change the returned
        // text.
        return mBuilder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}

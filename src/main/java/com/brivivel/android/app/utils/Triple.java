/*
 * Holds three values of any types, each possibly null, and compares and hashes them by value, so
 * equal triples behave alike as map keys or set members.
 */
package com.brivivel.android.app.utils;

/**
 * Three values, like android.util.Pair; any of them may be null.
 */
public class Triple<F, S, T> {

    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> create(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> t = (Triple<?, ?, ?>) o;
        return equal(first, t.first) && equal(second, t.second) && equal(third, t.third);
    }

    private static boolean equal(Object a, Object b) {
        // The identity check makes two nulls equal; otherwise a null first argument never equals a
        // non-null second.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Folds the hashes as a base-31 polynomial with null as 0, so hashes 1, 2, 3 give
        // 31*(31*1+2)+3 = 1026.
        return 31 * (31 * hash(first) + hash(second)) + hash(third);
    }

    private static int hash(Object o) {
        return o == null ? 0 : o.hashCode();
    }
}

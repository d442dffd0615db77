/*
 * Contract for objects that expose one string through getSplitByString.
 */
package com.brivivel.android.app.data;

public interface Splittable {

    String getSplitByString();
}

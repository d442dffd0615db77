/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package com.brivivel.android.app.utils;

public interface Injectable {
}

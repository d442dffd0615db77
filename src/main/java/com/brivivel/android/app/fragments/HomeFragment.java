/*
 * Declares HomeFragment as an empty class with no members or behavior.
 */
package com.brivivel.android.app.fragments;

public class HomeFragment {
}

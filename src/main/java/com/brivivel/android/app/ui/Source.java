/*
 * Enum with two constants, LEFT_MENU and FRAGMENT, used as a source marker.
 */
package com.brivivel.android.app.ui;

public enum Source {
  LEFT_MENU,
  FRAGMENT
}

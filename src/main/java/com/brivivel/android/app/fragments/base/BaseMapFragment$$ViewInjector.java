package com.brivivel.android.app.fragments.base;

import butterknife.ButterKnife;

/**
 * BaseMapFragment binds no views of its own (its filter is a menu action); the subclass
 * injectors call this first.
 */
public class BaseMapFragment$$ViewInjector {
  /**
   * Nothing to bind. The subclass injectors call this first.
   */
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.base.BaseMapFragment target, Object source) {
  }

  /**
   * Nothing to clear.
   */
  public static void reset(com.brivivel.android.app.fragments.base.BaseMapFragment target) {
  }
}

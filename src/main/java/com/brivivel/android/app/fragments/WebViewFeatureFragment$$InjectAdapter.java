/*
 * Binds WebViewFeatureFragment into Dagger's object graph. attach resolves a qualified
 * SharedPreferences binding and the WebViewFragment members binding, and getDependencies reports
 * both for members injection. injectMembers sets mAppSharedPreferences, then passes the same
 * object to the supertype binding. get constructs a fragment without arguments and injects it, so
 * attach must run first.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WebViewFeatureFragment$$InjectAdapter extends Binding<WebViewFeatureFragment> implements Provider<WebViewFeatureFragment>, MembersInjector<WebViewFeatureFragment> {
  private Binding<SharedPreferences> mAppSharedPreferences;
  private Binding<WebViewFragment> supertype;

  public WebViewFeatureFragment$$InjectAdapter() {
    // The provide key and the members key both name this fragment; false means each get returns a
    // new instance.
    super("com.brivivel.android.app.fragments.WebViewFeatureFragment", "members/com.brivivel.android.app.fragments.WebViewFeatureFragment", false, WebViewFeatureFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the ForApplication qualifier, so only a SharedPreferences bound with that
    // qualifier satisfies it; an unqualified binding would not match.
    mAppSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", WebViewFeatureFragment.class, getClass().getClassLoader());
    // This requests field injection for the WebViewFragment part only; the superclass is not
    // constructed separately.
    supertype = (Binding<WebViewFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.WebViewFragment", WebViewFeatureFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAppSharedPreferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WebViewFeatureFragment get() {
    WebViewFeatureFragment result = new WebViewFeatureFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WebViewFeatureFragment object) {
    object.mAppSharedPreferences = mAppSharedPreferences.get();
    // Superclass members are injected after this class's field, on the same object.
    supertype.injectMembers(object);
  }

}

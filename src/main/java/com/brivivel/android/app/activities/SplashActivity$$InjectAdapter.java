package com.brivivel.android.app.activities;

import android.content.SharedPreferences;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SplashActivity} that also knows how to install
 * its field bindings.
 */
public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> implements Provider<SplashActivity>, MembersInjector<SplashActivity> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  private Binding<SharedPreferences> mPreferences;

  public SplashActivity$$InjectAdapter() {
    // The false flag makes this binding unscoped, so each get() builds a new SplashActivity rather
    // than reusing a cached one.
    super("com.brivivel.android.app.activities.SplashActivity", "members/com.brivivel.android.app.activities.SplashActivity", false, SplashActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", SplashActivity.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", SplashActivity.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", SplashActivity.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", SplashActivity.class, getClass().getClassLoader());
    // The key carries the ForApplication qualifier and must match the field's annotation, or a
    // different SharedPreferences binding is requested.
    mPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", SplashActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally gather the entire dependency graph of bindings/providers
   * for this type's fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes to injectMembersBindings and none to getBindings, because the
    // no-argument constructor needs nothing from the graph.
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(mPreferences);
  }

  /**
   * Returns a new instance with its fields injected.
   */
  @Override
  public SplashActivity get() {
    // The activity is built through its no-argument constructor. In SplashActivity.onCreate,
    // injection comes from og.inject instead.
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects this type's fields using the previously linked bindings/providers
   * corresponding to each of its fields.
   */
  @Override
  public void injectMembers(SplashActivity object) {
    // attach must have run first. Otherwise these bindings are null and injection throws.
    object.mHoustonProvider = mHoustonProvider.get();
    object.mSocialProvider = mSocialProvider.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    object.mPreferences = mPreferences.get();
  }
}

/*
 * Supplies ProfileSettingsFragment instances and fills their injected fields from the
 * dependency-injection graph. The linker calls attach first, which resolves one binding per
 * injected field plus a members binding for BaseAppFragment. getDependencies then reports all of
 * these as members-injection dependencies. get builds a fragment with the no-argument constructor
 * and passes it to injectMembers, which copies each binding's value into the matching field and
 * then delegates to the superclass binding.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProfileSettingsFragment$$InjectAdapter extends Binding<ProfileSettingsFragment> implements Provider<ProfileSettingsFragment>, MembersInjector<ProfileSettingsFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<SharedPreferences> mSharedPreferences;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<String> appId;
  private Binding<BaseAppFragment> supertype;

  public ProfileSettingsFragment$$InjectAdapter() {
    // Registers the class name as the provide key and the "members/" key for field injection,
    // marks the binding as not a singleton, and records the fragment class as the requester.
    super("com.brivivel.android.app.fragments.settings.ProfileSettingsFragment", "members/com.brivivel.android.app.fragments.settings.ProfileSettingsFragment", false, ProfileSettingsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", ProfileSettingsFragment.class, getClass().getClassLoader());
    // A qualified key puts the annotation before the type, so this resolves only the
    // SharedPreferences bound under ForApplication and not an unqualified one.
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", ProfileSettingsFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ProfileSettingsFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", ProfileSettingsFragment.class, getClass().getClassLoader());
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", ProfileSettingsFragment.class, getClass().getClassLoader());
    // Passing false for mustHaveInjections lets BaseAppFragment have no injected fields of its
    // own; the final true marks this as a library request.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", ProfileSettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the fragment is built with a no-argument constructor,
    // so every dependency is a field.
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(appId);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProfileSettingsFragment get() {
    ProfileSettingsFragment result = new ProfileSettingsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfileSettingsFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mSharedPreferences = mSharedPreferences.get();
    object.mSocialProvider = mSocialProvider.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.appId = appId.get();
    // BaseAppFragment's fields are filled after this class's own fields. attach must have run
    // first, because every binding field starts out null.
    supertype.injectMembers(object);
  }
}

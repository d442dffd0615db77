/*
 * Supplies EventBadgeSettings instances to the dependency graph and fills their injected fields.
 * attach looks up one binding per field by key, getDependencies reports them all as member
 * dependencies, and get or injectMembers then reads each binding and assigns the value. attach
 * must run before the other methods, because the binding fields stay null until then. The
 * base-class binding is applied last, after the seven fields declared in the fragment itself.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves both as the provider (get) and as the members injector (injectMembers), with one binding
 * field per injected field of the fragment and one more for the base-class members.
 */
public final class EventBadgeSettings$$InjectAdapter extends Binding<EventBadgeSettings> implements Provider<EventBadgeSettings>, MembersInjector<EventBadgeSettings> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<Boolean> isSingle;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<String> eventId;
  private Binding<SharedPreferences> mSharedPreferences;
  private Binding<ObjectMapper> mMapper;
  private Binding<BaseAppFragment> supertype;

  public EventBadgeSettings$$InjectAdapter() {
    // Registers the provide key and the members key, which has the members/ prefix, for the
    // fragment class. The false marks the binding as not a singleton, so every get call builds a
    // new fragment.
    super("com.brivivel.android.app.fragments.settings.EventBadgeSettings", "members/com.brivivel.android.app.fragments.settings.EventBadgeSettings", false, EventBadgeSettings.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, prefixed with the qualifier annotation where the
    // field has one, as for isSingle, eventId and the shared preferences. The fragment class is
    // passed as the requester.
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", EventBadgeSettings.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventBadgeSettings.class, getClass().getClassLoader());
    isSingle = (Binding<Boolean>) linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", EventBadgeSettings.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", EventBadgeSettings.class, getClass().getClassLoader());
    eventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", EventBadgeSettings.class, getClass().getClassLoader());
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", EventBadgeSettings.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", EventBadgeSettings.class, getClass().getClassLoader());
    // Requests the members binding of BaseAppFragment with the flags false and true, so the base
    // class is allowed to have no injectable members and the request is treated as a library
    // binding.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventBadgeSettings.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(isSingle);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(eventId);
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventBadgeSettings get() {
    // Builds the fragment with the no-argument constructor, then fills its fields exactly as
    // injectMembers does for an instance created elsewhere.
    EventBadgeSettings result = new EventBadgeSettings();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventBadgeSettings object) {
    // Assigns the fields directly, which needs them to be visible from this package. Each value is
    // read from its binding at the moment of injection.
    object.mHoustonProvider = mHoustonProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.isSingle = isSingle.get();
    object.mSocialProvider = mSocialProvider.get();
    object.eventId = eventId.get();
    object.mSharedPreferences = mSharedPreferences.get();
    object.mMapper = mMapper.get();
    // Base-class fields are filled after the subclass fields.
    supertype.injectMembers(object);
  }
}

/*
 * Supplies EventCardFragment instances and fills their injected fields for Dagger. attach() must
 * run first: it asks the Linker for one binding per field plus the BaseAppFragment members
 * binding, and get() or injectMembers() before that would hit null bindings. getDependencies()
 * reports those bindings so the graph can link them. get() builds a fresh fragment and passes it
 * to injectMembers(), which sets the five fields and then lets the supertype binding inject the
 * inherited ones.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link EventCardFragment}.
 * DO NOT REFERENCE THIS CLASS DIRECTLY.
 */
public final class EventCardFragment$$InjectAdapter extends Binding<EventCardFragment> implements Provider<EventCardFragment>, MembersInjector<EventCardFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> appId;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<SharedPreferences> mAppSharedPreferences;
  private Binding<BaseAppFragment> supertype;

  public EventCardFragment$$InjectAdapter() {
    // The provide key and the "members/" key both name EventCardFragment, and false marks the
    // binding as not a singleton, so each get() returns a new fragment.
    super("com.brivivel.android.app.fragments.EventCardFragment", "members/com.brivivel.android.app.fragments.EventCardFragment", false, EventCardFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", EventCardFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventCardFragment.class, getClass().getClassLoader());
    // Qualified keys put the annotation before the type, so this asks for the String bound under
    // @AppId rather than any plain String.
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", EventCardFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", EventCardFragment.class, getClass().getClassLoader());
    mAppSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", EventCardFragment.class, getClass().getClassLoader());
    // The two extra flags tell the linker that the BaseAppFragment members binding need not have
    // injections of its own and is a library binding.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventCardFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Every dependency goes into injectMembersBindings and none into getBindings, because the
   * fragment is built with its no-argument constructor and needs only field injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(appId);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mAppSharedPreferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventCardFragment get() {
    EventCardFragment result = new EventCardFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventCardFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.appId = appId.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mAppSharedPreferences = mAppSharedPreferences.get();
    // Runs after the subclass fields are set, so the inherited fields are filled last.
    supertype.injectMembers(object);
  }

}

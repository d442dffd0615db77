/*
 * Dagger binding for EventsListFragment. attach asks the Linker for bindings of the two provider
 * types and for BaseAppFragment's members binding. getDependencies reports all three as
 * member-injection dependencies. get builds a fragment with its no-argument constructor and then
 * fills it through injectMembers. attach must run before get or injectMembers, because those read
 * the bindings it stores.
 */
package com.brivivel.android.app.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventsListFragment$$InjectAdapter extends Binding<EventsListFragment> implements Provider<EventsListFragment>, MembersInjector<EventsListFragment> {
  private Binding<com.brivivel.android.app.providers.HoustonProvider> mHoustonProvider;
  private Binding<com.brivivel.android.app.providers.ReactiveDataFacade> mReactiveDataFacade;
  private Binding<com.brivivel.android.app.fragments.base.BaseAppFragment> supertype;

  public EventsListFragment$$InjectAdapter() {
    // The false flag requests a non-singleton binding, so each get call creates a new fragment
    // instance.
    super("com.brivivel.android.app.fragments.EventsListFragment", "members/com.brivivel.android.app.fragments.EventsListFragment", false, EventsListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<com.brivivel.android.app.providers.HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", EventsListFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<com.brivivel.android.app.providers.ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventsListFragment.class, getClass().getClassLoader());
    // The members/ prefix requests BaseAppFragment's field injector rather than a provider, so
    // superclass fields can be filled on this subclass instance.
    supertype = (Binding<com.brivivel.android.app.fragments.base.BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventsListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventsListFragment get() {
    EventsListFragment result = new EventsListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventsListFragment object) {
    object.mHoustonProvider = mHoustonProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    // Superclass fields are filled after this class's own two fields, through the BaseAppFragment
    // members binding.
    supertype.injectMembers(object);
  }

}

/*
 * Lets Dagger build and fill a BadgesListFragment. attach resolves the bindings it needs from the
 * linker, and getDependencies reports them. get creates a fragment and hands it to injectMembers,
 * which sets the data facade field and then the BaseAppFragment members. attach must run before
 * get or injectMembers, because both read the bindings it stores.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that can have its members injected.
 */
public final class BadgesListFragment$$InjectAdapter extends Binding<BadgesListFragment> implements Provider<BadgesListFragment>, MembersInjector<BadgesListFragment> {
  /**
   * Resolved in attach; supplies the value written to the fragment's mReactiveDataFacade field.
   */
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  /**
   * Injects the members declared by BaseAppFragment, so the superclass fields are filled as well.
   */
  private Binding<BaseAppFragment> supertype;

  public BadgesListFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.BadgesListFragment", "members/com.brivivel.android.app.fragments.BadgesListFragment", false, BadgesListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", BadgesListFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BadgesListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings count only as member-injection dependencies, because get builds the fragment
    // with its no-argument constructor.
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BadgesListFragment get() {
    BadgesListFragment result = new BadgesListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BadgesListFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    supertype.injectMembers(object);
  }

}

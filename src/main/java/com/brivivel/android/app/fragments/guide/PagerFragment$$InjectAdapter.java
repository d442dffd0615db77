/*
 * Dagger binding that creates PagerFragment instances and fills their injected fields. attach
 * resolves a binding for HoustonProvider and the members binding of SearchableFragment through the
 * Linker, and getDependencies reports both as members-injection dependencies. get constructs a
 * fragment and then calls injectMembers, which sets mHoustonProvider and hands the object to the
 * superclass binding so inherited fields are injected too. attach must run before get or
 * injectMembers, because both binding fields stay null until then.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PagerFragment$$InjectAdapter extends Binding<PagerFragment> implements Provider<PagerFragment>, MembersInjector<PagerFragment> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<SearchableFragment> supertype;

  public PagerFragment$$InjectAdapter() {
    // The provide key carries the generic signature, the members key is prefixed with members/,
    // and false marks the binding as not a singleton.
    super("com.brivivel.android.app.fragments.guide.PagerFragment<Z, T>", "members/com.brivivel.android.app.fragments.guide.PagerFragment", false, PagerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", PagerFragment.class, getClass().getClassLoader());
    // The members/ key requests the superclass's field injector rather than a provider of
    // SearchableFragment instances.
    supertype = (Binding<SearchableFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.SearchableFragment", PagerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PagerFragment get() {
    PagerFragment result = new PagerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PagerFragment object) {
    object.mHoustonProvider = mHoustonProvider.get();
    // Superclass members are injected after this class's own field, so both levels are filled from
    // one call.
    supertype.injectMembers(object);
  }

}

/*
 * Supplies Dagger with a way to create a GuideDashboardListFragment and fill its injected fields.
 * The linker first calls attach to resolve bindings for the two field types and for the
 * BaseAppFragment members. getDependencies then reports those bindings to the graph. get and
 * injectMembers read the bindings that attach sets, so they can only run after linking.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GuideDashboardListFragment$$InjectAdapter extends Binding<GuideDashboardListFragment>
  implements Provider<GuideDashboardListFragment>, MembersInjector<GuideDashboardListFragment> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<BaseAppFragment> supertype;

  public GuideDashboardListFragment$$InjectAdapter() {
    // The first key is the provider key and the second the members key; false means the binding is
    // not a singleton.
    super("com.brivivel.android.app.fragments.guide.GuideDashboardListFragment", "members/com.brivivel.android.app.fragments.guide.GuideDashboardListFragment", false, GuideDashboardListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", GuideDashboardListFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", GuideDashboardListFragment.class, getClass().getClassLoader());
    // The members/ prefix asks for field injection into an existing object of the superclass
    // rather than for a new BaseAppFragment instance.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", GuideDashboardListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All three are member bindings, and the getBindings set stays empty because get uses the
   * no-argument constructor and needs no injected arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(supertype);
  }

  @Override public GuideDashboardListFragment get() {
    GuideDashboardListFragment result = new GuideDashboardListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GuideDashboardListFragment object) {
    object.mHoustonProvider = mHoustonProvider.get();
    object.mKeenHelper = mKeenHelper.get();
    // Superclass fields are filled after this class's own two, through the BaseAppFragment members
    // binding.
    supertype.injectMembers(object);
  }
}

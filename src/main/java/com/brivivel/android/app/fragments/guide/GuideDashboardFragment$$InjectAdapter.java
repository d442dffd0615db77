/*
 * Lets Dagger create GuideDashboardFragment instances and fill their injected fields. attach has
 * to run first, because it looks up the HoustonProvider binding and the BaseAppFragment members
 * binding that get and injectMembers later use. getDependencies reports both bindings as member
 * dependencies so the linker can resolve them.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GuideDashboardFragment$$InjectAdapter extends Binding<GuideDashboardFragment> implements Provider<GuideDashboardFragment>, MembersInjector<GuideDashboardFragment> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<BaseAppFragment> supertype;

  public GuideDashboardFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.guide.GuideDashboardFragment", "members/com.brivivel.android.app.fragments.guide.GuideDashboardFragment", false, GuideDashboardFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", GuideDashboardFragment.class, getClass().getClassLoader());
    // This members binding injects the fields declared in BaseAppFragment, so inherited
    // dependencies are filled as well.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", GuideDashboardFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GuideDashboardFragment get() {
    GuideDashboardFragment result = new GuideDashboardFragment();
    // The fragment is built with its no-arg constructor and then filled exactly as an outside
    // injectMembers call would fill it.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GuideDashboardFragment object) {
    object.mHoustonProvider = mHoustonProvider.get();
    // The fragment's own field is set first, then the superclass's fields.
    supertype.injectMembers(object);
  }

}

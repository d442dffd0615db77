/*
 * Supplies MapListFragment instances and fills their injected fields for a Dagger object graph.
 * attach looks up three bindings by key from the linker, getDependencies reports them, and get and
 * injectMembers read them, so attach must run before either of those. The fragment's own two
 * fields are set first, then BaseMapFragment's members.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseMapFragment;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MapListFragment$$InjectAdapter extends Binding<MapListFragment> implements Provider<MapListFragment>, MembersInjector<MapListFragment> {
  private Binding<String> mAppStageID;
  private Binding<HelperRepository> mHelperRepository;
  private Binding<BaseMapFragment> supertype;

  public MapListFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; false
    // marks it as not a singleton, so each get() builds a new fragment.
    super("com.brivivel.android.app.fragments.guide.MapListFragment", "members/com.brivivel.android.app.fragments.guide.MapListFragment", false, MapListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key carries the AppStageId qualifier, so the String bound under that annotation is
    // chosen and not an unqualified String.
    mAppStageID = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", MapListFragment.class, getClass().getClassLoader());
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", MapListFragment.class, getClass().getClassLoader());
    // A members-only key for BaseMapFragment, so that binding injects the inherited fields of an
    // existing object rather than creating one.
    supertype = (Binding<BaseMapFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseMapFragment", MapListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into injectMembersBindings and none into getBindings, because construction uses
    // the no-argument constructor and needs no bindings.
    injectMembersBindings.add(mAppStageID);
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MapListFragment get() {
    MapListFragment result = new MapListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MapListFragment object) {
    object.mAppStageID = mAppStageID.get();
    object.mHelperRepository = mHelperRepository.get();
    // Base-class members are injected after the subclass fields, on the same object.
    supertype.injectMembers(object);
  }

}

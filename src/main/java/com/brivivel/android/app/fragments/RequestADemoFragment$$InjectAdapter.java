/*
 * Binds RequestADemoFragment into Dagger's object graph. attach resolves two bindings through the
 * Linker, and getDependencies reports both as members-injection dependencies. injectMembers fills
 * the fragment's HoustonProvider field, then passes the same object to the BaseAppFragment members
 * binding. get builds a fragment with the no-argument constructor and injects it. Both get and
 * injectMembers dereference the bindings that attach sets, so attach must run before either of
 * them.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RequestADemoFragment$$InjectAdapter extends Binding<RequestADemoFragment> implements Provider<RequestADemoFragment>, MembersInjector<RequestADemoFragment> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<BaseAppFragment> supertype;

  public RequestADemoFragment$$InjectAdapter() {
    // The provide key and the members key both name this fragment, and false marks the binding as
    // not a singleton, so each get builds a new fragment.
    super("com.brivivel.android.app.fragments.RequestADemoFragment", "members/com.brivivel.android.app.fragments.RequestADemoFragment", false, RequestADemoFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", RequestADemoFragment.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the BaseAppFragment part of the object, so
    // the superclass is never constructed on its own.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", RequestADemoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RequestADemoFragment get() {
    RequestADemoFragment result = new RequestADemoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RequestADemoFragment object) {
    object.mHoustonProvider = mHoustonProvider.get();
    // The subclass field is set first, then the superclass fields through the supertype binding;
    // both steps write to the same object.
    supertype.injectMembers(object);
  }

}

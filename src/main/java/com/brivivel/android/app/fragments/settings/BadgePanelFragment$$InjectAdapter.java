/*
 * Wires BadgePanelFragment into the Dagger object graph. attach resolves a binding for each of the
 * three injected provider fields and one for the members of BaseAppFragment, and getDependencies
 * reports these bindings to the linker. get and injectMembers then fill a fragment from them.
 * attach has to run before get or injectMembers, because until then every binding field is null.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BadgePanelFragment$$InjectAdapter extends Binding<BadgePanelFragment> implements Provider<BadgePanelFragment>, MembersInjector<BadgePanelFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<BaseAppFragment> supertype;

  public BadgePanelFragment$$InjectAdapter() {
    // The first key is for providing a fragment and the second for injecting into an existing one;
    // the false flag marks the binding as not a singleton, so get builds a new fragment on each
    // call.
    super("com.brivivel.android.app.fragments.settings.BadgePanelFragment", "members/com.brivivel.android.app.fragments.settings.BadgePanelFragment", false, BadgePanelFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", BadgePanelFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", BadgePanelFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", BadgePanelFragment.class, getClass().getClassLoader());
    // The members key requests only field injection for the superclass, so BaseAppFragment's own
    // injected fields are filled through this binding.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BadgePanelFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because the fragment
    // is built with its no-argument constructor and needs nothing to construct it.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BadgePanelFragment get() {
    BadgePanelFragment result = new BadgePanelFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BadgePanelFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mHoustonProvider = mHoustonProvider.get();
    supertype.injectMembers(object);
  }

}

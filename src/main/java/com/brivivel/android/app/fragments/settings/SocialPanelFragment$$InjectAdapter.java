/*
 * Dagger binding that builds SocialPanelFragment and fills its injected fields. attach resolves
 * one binding per dependency from the linker, and getDependencies reports them to the graph. get
 * and injectMembers then read each binding to set the fragment's fields, and finally pass the
 * object to the BaseAppFragment members binding. attach must run before get or injectMembers,
 * because the binding fields stay null until then.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SocialPanelFragment}
 *
 */
public final class SocialPanelFragment$$InjectAdapter extends Binding<SocialPanelFragment> implements Provider<SocialPanelFragment>, MembersInjector<SocialPanelFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<ObjectMapper> mMapper;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<BaseAppFragment> supertype;

  public SocialPanelFragment$$InjectAdapter() {
    // The first key provides the fragment and the second injects its members; false marks the
    // binding as not a singleton, so each get call builds a new fragment.
    super("com.brivivel.android.app.fragments.settings.SocialPanelFragment", "members/com.brivivel.android.app.fragments.settings.SocialPanelFragment", false, SocialPanelFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", SocialPanelFragment.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", SocialPanelFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", SocialPanelFragment.class, getClass().getClassLoader());
    // This binding is keyed by the base class's members key, so it injects BaseAppFragment's own
    // fields and never constructs an object.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SocialPanelFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of bindings/providers according
   * to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because the fragment
    // is built with its no-argument constructor and needs nothing to be constructed.
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SocialPanelFragment get() {
    SocialPanelFragment result = new SocialPanelFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SocialPanelFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mMapper = mMapper.get();
    object.mSocialProvider = mSocialProvider.get();
    // The subclass fields are set first, then the base class's injected fields through the
    // supertype binding.
    supertype.injectMembers(object);
  }

}

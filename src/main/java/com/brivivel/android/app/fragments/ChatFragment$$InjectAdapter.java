/*
 * Dagger binding for ChatFragment that both builds new instances and fills the injected fields of
 * existing ones. attach must run first: it asks the Linker for bindings of the four field types
 * and for the members binding of BaseAppFragment. getDependencies reports those bindings to the
 * graph. get creates a fragment and hands it to injectMembers, which sets the four fields and then
 * lets the BaseAppFragment binding inject the superclass members.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding helper class that can bind objects while injecting dependencies
 */
public final class ChatFragment$$InjectAdapter extends Binding<ChatFragment> implements Provider<ChatFragment>, MembersInjector<ChatFragment> {
  /**
   * Each binding stays null until attach runs, so get or injectMembers called earlier would throw
   * a NullPointerException.
   */
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ObjectMapper> mMapper;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<BaseAppFragment> supertype;

  public ChatFragment$$InjectAdapter() {
    // Passes the provider key, the members-only key, false so the binding is not a singleton and
    // each get returns a new fragment, and the class that requires it.
    super("com.brivivel.android.app.fragments.ChatFragment", "members/com.brivivel.android.app.fragments.ChatFragment", false, ChatFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Every lookup is keyed by the fully qualified type name and names ChatFragment as the
    // requester, so a missing binding is reported against this fragment.
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ChatFragment.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ChatFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", ChatFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", ChatFragment.class, getClass().getClassLoader());
    // The "members/" prefix asks only for field injection of the superclass, not for a way to
    // construct it, and the two extra flags are passed for this key alone.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", ChatFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies of this class.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into injectMembersBindings and none into getBindings, because
    // ChatFragment takes no constructor arguments and every dependency arrives through a field.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to create instances of {@link ChatFragment} with dependencies injected.
   */
  @Override
  public ChatFragment get() {
    // Uses the no-argument constructor, so this fragment has no arguments Bundle and has nothing
    // for onCreate to read.
    ChatFragment result = new ChatFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to fill the fields and methods of provided instances of {@link ChatFragment}.
   */
  @Override
  public void injectMembers(ChatFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mMapper = mMapper.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mKeenHelper = mKeenHelper.get();
    // Runs after this class's own fields are set, so the superclass members are filled last.
    supertype.injectMembers(object);
  }
}

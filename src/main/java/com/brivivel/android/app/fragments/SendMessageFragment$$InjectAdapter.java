/*
 * Supplies SendMessageFragment instances to Dagger and fills their injected fields. attach asks
 * the Linker for one binding per injected field, plus a members binding for BaseAppFragment, and
 * getDependencies reports those bindings. get constructs a fragment and hands it to injectMembers,
 * which copies each binding's value into the matching package-visible field. attach has to run
 * before get or injectMembers, since until then every binding field is null.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SendMessageFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the dependencies of SendMessageFragment
 * <li>Satisfying the Provider<SendMessageFragment> interface
 * <li>Being a 'provider' for com.brivivel.android.app.fragments.SendMessageFragment
 * <li>Being a 'members injector' for com.brivivel.android.app.fragments.SendMessageFragment
 * </ul>
 */
public final class SendMessageFragment$$InjectAdapter extends Binding<SendMessageFragment>
    implements Provider<SendMessageFragment>, MembersInjector<SendMessageFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ObjectMapper> mObjectMapper;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<FlowUtils> mFlowUtils;
  private Binding<BaseAppFragment> supertype;

  /**
   * The first key names the fragment as a provided type. The second, with the "members/" prefix,
   * names it as a target for field injection. get() builds a new fragment on each call.
   */
  public SendMessageFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.SendMessageFragment", "members/com.brivivel.android.app.fragments.SendMessageFragment", false, SendMessageFragment.class);
  }

  @Override public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", SendMessageFragment.class, getClass().getClassLoader());
    mObjectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", SendMessageFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", SendMessageFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", SendMessageFragment.class, getClass().getClassLoader());
    mFlowUtils = (Binding<FlowUtils>) linker.requestBinding("com.brivivel.android.app.utils.FlowUtils", SendMessageFragment.class, getClass().getClassLoader());
    // The "members/" key asks for BaseAppFragment's field injector rather than a way to construct
    // one, so the superclass fields can be filled on this same object.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SendMessageFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All six bindings go into injectMembersBindings and none into getBindings, because the fragment
   * is built with its no-argument constructor and receives everything through fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mObjectMapper);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mFlowUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SendMessageFragment get() {
    SendMessageFragment result = new SendMessageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SendMessageFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mObjectMapper = mObjectMapper.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mFlowUtils = mFlowUtils.get();
    // The subclass fields are filled first; then the superclass binding fills the fields
    // BaseAppFragment declares, on the same object.
    supertype.injectMembers(object);
  }

}

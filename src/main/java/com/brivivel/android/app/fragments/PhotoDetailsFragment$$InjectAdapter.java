/*
 * Creates PhotoDetailsFragment instances for Dagger and fills their four @Inject fields. attach
 * looks up one binding for each field type, plus one for the fields that BaseAppFragment declares.
 * getDependencies reports all five so the linker can resolve them, and get or injectMembers then
 * read them. attach must run before get or injectMembers, because the binding fields stay null
 * until it does.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoDetailsFragment$$InjectAdapter extends Binding<PhotoDetailsFragment> implements Provider<PhotoDetailsFragment>, MembersInjector<PhotoDetailsFragment> {
  private Binding<KeenHelper> mKeenHelper;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<FlowUtils> mFlowUtils;
  private Binding<BaseAppFragment> supertype;

  public PhotoDetailsFragment$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key. The false flag
    // marks it as not a singleton, so each get call builds a new fragment.
    super("com.brivivel.android.app.fragments.PhotoDetailsFragment", "members/com.brivivel.android.app.fragments.PhotoDetailsFragment", false, PhotoDetailsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", PhotoDetailsFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", PhotoDetailsFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", PhotoDetailsFragment.class, getClass().getClassLoader());
    mFlowUtils = (Binding<FlowUtils>) linker.requestBinding("com.brivivel.android.app.utils.FlowUtils", PhotoDetailsFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for the injection of BaseAppFragment's own fields, not for a
    // way to construct a BaseAppFragment.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", PhotoDetailsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mFlowUtils);
    // All five go into injectMembersBindings and getBindings stays empty, since get uses the
    // no-argument constructor and needs nothing for construction.
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoDetailsFragment get() {
    PhotoDetailsFragment result = new PhotoDetailsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoDetailsFragment object) {
    object.mKeenHelper = mKeenHelper.get();
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mFlowUtils = mFlowUtils.get();
    // This class's fields are filled first, then the superclass's binding fills the fields
    // BaseAppFragment declares, so the object ends fully injected.
    supertype.injectMembers(object);
  }

}

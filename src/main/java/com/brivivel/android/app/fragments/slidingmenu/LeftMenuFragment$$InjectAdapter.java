/*
 * Creates LeftMenuFragment instances and fills their injected fields from the object graph. attach
 * asks the Linker for one binding per injected field, plus a members binding for BaseAppFragment.
 * getDependencies reports all eight bindings so the graph can check and link them, and get and
 * injectMembers read values from them. attach has to run before get or injectMembers, because the
 * binding fields stay null until it does.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} for {@link LeftMenuFragment}.
 */
public final class LeftMenuFragment$$InjectAdapter extends Binding<LeftMenuFragment> implements Provider<LeftMenuFragment>, MembersInjector<LeftMenuFragment> {
  private Binding<String> mAppId;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<FlowUtils> mFlowUtils;
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  /**
   * Members-only binding for the superclass. injectMembers uses it to fill BaseAppFragment's own
   * fields after this class's fields.
   */
  private Binding<BaseAppFragment> supertype;

  public LeftMenuFragment$$InjectAdapter() {
    // Registers under a provide key (the class name) and a members key ("members/" plus the class
    // name). The false flag marks the binding as not a singleton, so each get() call builds a new
    // fragment.
    super("com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment", "members/com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment", false, LeftMenuFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAppId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", LeftMenuFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", LeftMenuFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", LeftMenuFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", LeftMenuFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", LeftMenuFragment.class, getClass().getClassLoader());
    mFlowUtils = (Binding<FlowUtils>) linker.requestBinding("com.brivivel.android.app.utils.FlowUtils", LeftMenuFragment.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", LeftMenuFragment.class, getClass().getClassLoader());
    // The trailing flags mark this request as not needing injections and as library-style. A
    // superclass with no injectable fields of its own is therefore accepted.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", LeftMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings, because the
    // fragment is built with its no-argument constructor and filled only through fields.
    injectMembersBindings.add(mAppId);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mFlowUtils);
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LeftMenuFragment get() {
    // Constructs with the no-argument constructor and then runs the same field injection that
    // injectMembers performs for instances created elsewhere.
    LeftMenuFragment result = new LeftMenuFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LeftMenuFragment object) {
    object.mAppId = mAppId.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mSocialProvider = mSocialProvider.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mFlowUtils = mFlowUtils.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    // The superclass is injected after the seven fields declared in LeftMenuFragment.
    supertype.injectMembers(object);
  }

}

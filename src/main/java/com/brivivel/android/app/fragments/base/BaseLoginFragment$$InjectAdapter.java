/*
 * Dagger members-injection binding that fills the injected fields of BaseLoginFragment. attach
 * looks up one binding for each of the five injected field types, plus the members binding of
 * BaseAppFragment, by their string keys. getDependencies reports all six to the graph.
 * injectMembers copies each binding's value into the matching field and then passes the same
 * object to the parent binding, so inherited fields are filled too. attach must run before
 * injectMembers, because the binding fields stay null until it does.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

@SuppressWarnings("ALL")
public final class BaseLoginFragment$$InjectAdapter extends Binding<BaseLoginFragment>
    implements MembersInjector<BaseLoginFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<ObjectMapper> mMapper;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  private Binding<BaseAppFragment> supertype;

  public BaseLoginFragment$$InjectAdapter() {
    // The key carries the members/ prefix and no provide key is given, because this binding only
    // injects fields and never constructs the fragment. The false flag marks it as not a
    // singleton.
    super(null, "members/com.brivivel.android.app.fragments.base.BaseLoginFragment", false, com.brivivel.android.app.fragments.base.BaseLoginFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", BaseLoginFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", BaseLoginFragment.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", BaseLoginFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", BaseLoginFragment.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", BaseLoginFragment.class, getClass().getClassLoader());
    // The members/ key asks for the parent's field injection rather than a provider of
    // BaseAppFragment. In Dagger 1 the trailing flags are mustHaveInjections set to false and
    // library set to true.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BaseLoginFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve dependency information for bindings
   * and static injections for injection at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and getBindings stays empty, since the
    // fragment has no injected constructor.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to inject dependencies for members
   * marked for injection at run time.
   */
  @Override
  public void injectMembers(BaseLoginFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mMapper = mMapper.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    // The parent's fields are injected last, after this class's own five fields.
    supertype.injectMembers(object);
  }

}

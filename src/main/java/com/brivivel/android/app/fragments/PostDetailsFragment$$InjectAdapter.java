/*
 * Creates PostDetailsFragment instances and fills their injected fields through Dagger. attach
 * looks up bindings for the three provider types and for the BaseAppFragment members, and
 * getDependencies reports them to the graph. get and injectMembers then read from those bindings.
 * attach must run before get or injectMembers, because the binding fields stay null until it does.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PostDetailsFragment$$InjectAdapter extends Binding<PostDetailsFragment> implements Provider<PostDetailsFragment>, MembersInjector<PostDetailsFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<BaseAppFragment> supertype;

  /**
   * The first key is used for provision and the second for members injection; false marks the
   * binding as not a singleton.
   */
  public PostDetailsFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.PostDetailsFragment", "members/com.brivivel.android.app.fragments.PostDetailsFragment", false, PostDetailsFragment.class);
  }

  @Override public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", PostDetailsFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", PostDetailsFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", PostDetailsFragment.class, getClass().getClassLoader());
    // This binding injects only the inherited BaseAppFragment members into the same object. The
    // extra flags request it without requiring injections, as a library binding.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", PostDetailsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All four bindings go into the members-injection set and none into the provision set, because
   * get builds the fragment with its no-argument constructor and needs nothing else.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(supertype);
  }

  @Override public PostDetailsFragment get() {
    // Construction comes before members injection; without the injectMembers call, the injected
    // fields would stay null.
    PostDetailsFragment result = new PostDetailsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * The fragment's own fields are set first; the same object is then passed to the supertype
   * binding so that inherited fields are filled too.
   */
  @Override public void injectMembers(PostDetailsFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mKeenHelper = mKeenHelper.get();
    supertype.injectMembers(object);
  }

}

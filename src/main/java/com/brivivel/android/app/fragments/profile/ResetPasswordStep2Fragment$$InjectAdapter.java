/*
 * Gives Dagger a way to construct ResetPasswordStep2Fragment and inject it. attach looks up the
 * SocialProvider binding and the BaseAppFragment members binding from the linker. getDependencies
 * lists them for graph validation. get and injectMembers use them afterwards, which makes attach a
 * prerequisite for both.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResetPasswordStep2Fragment$$InjectAdapter extends Binding<ResetPasswordStep2Fragment> implements Provider<ResetPasswordStep2Fragment>, MembersInjector<ResetPasswordStep2Fragment> {
  /**
   * Resolved in attach; supplies the value for the fragment's mSocialProvider field.
   */
  private Binding<SocialProvider> mSocialProvider;
  /**
   * Members binding for BaseAppFragment, used to inject the fields that the superclass declares.
   */
  private Binding<BaseAppFragment> supertype;

  public ResetPasswordStep2Fragment$$InjectAdapter() {
    // The third argument, false, means the binding is not a singleton: every get() call creates a
    // fresh fragment.
    super("com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment", "members/com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment", false, ResetPasswordStep2Fragment.class);
  }

  @Override public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ResetPasswordStep2Fragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", ResetPasswordStep2Fragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the fragment needs no constructor arguments.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(supertype);
  }

  @Override public ResetPasswordStep2Fragment get() {
    // Construction and injection happen together here. A fragment created with new elsewhere must
    // go through injectMembers to get its SocialProvider.
    ResetPasswordStep2Fragment result = new ResetPasswordStep2Fragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ResetPasswordStep2Fragment object) {
    object.mSocialProvider = mSocialProvider.get();
    // Runs after this class's own field is set.
    supertype.injectMembers(object);
  }

}

/*
 * Supplies ResetPasswordStep1Fragment instances to the Dagger object graph and fills their
 * injected fields. attach resolves two bindings through the linker: SocialProvider and the members
 * of BaseAppFragment. getDependencies reports both, and get and injectMembers then read them, so
 * attach has to run before either of those is called.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResetPasswordStep1Fragment$$InjectAdapter extends Binding<ResetPasswordStep1Fragment> implements Provider<ResetPasswordStep1Fragment>, MembersInjector<ResetPasswordStep1Fragment> {
  /**
   * Holds the resolved SocialProvider binding. Its get() value is written into the fragment's
   * mSocialProvider field.
   */
  private Binding<SocialProvider> mSocialProvider;
  /**
   * Injects the fields declared on BaseAppFragment, so the superclass's members are filled as well
   * as this class's own.
   */
  private Binding<BaseAppFragment> supertype;

  public ResetPasswordStep1Fragment$$InjectAdapter() {
    // Registers both the plain key and the members/ key for the fragment. The false argument marks
    // the binding as not a singleton, so each get() builds a new fragment.
    super("com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment", "members/com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment", false, ResetPasswordStep1Fragment.class);
  }

  @Override public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ResetPasswordStep1Fragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", ResetPasswordStep1Fragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go only into the members set, because the fragment is built with its
    // no-argument constructor and needs nothing at construction time.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(supertype);
  }

  @Override public ResetPasswordStep1Fragment get() {
    ResetPasswordStep1Fragment result = new ResetPasswordStep1Fragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ResetPasswordStep1Fragment object) {
    object.mSocialProvider = mSocialProvider.get();
    // Superclass fields are filled after the fragment's own field.
    supertype.injectMembers(object);
  }

}

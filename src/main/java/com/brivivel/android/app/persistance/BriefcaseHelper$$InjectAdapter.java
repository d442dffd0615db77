package com.brivivel.android.app.persistance;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link BriefcaseHelper} instances and injects their fields.
 */
public final class BriefcaseHelper$$InjectAdapter extends Binding<BriefcaseHelper> implements Provider<BriefcaseHelper>, MembersInjector<BriefcaseHelper> {
  /**
   * Each field holds the binding that supplies the BriefcaseHelper field of the same name. They
   * are filled in attach() and read in injectMembers().
   */
  private Binding<android.content.SharedPreferences> mSharedPreferences;
  private Binding<com.fasterxml.jackson.databind.ObjectMapper> mMapper;
  private Binding<com.brivivel.android.app.providers.SocialProvider> mSocialProvider;

  /**
   * Creates a new {@link BriefcaseHelper} binding that
   * includes all injectable members.
   */
  public BriefcaseHelper$$InjectAdapter() {
    // The key name plus the members key; true marks the binding as a singleton, matching
    // @Singleton.
    super(
      "com.brivivel.android.app.persistance.BriefcaseHelper", 
      "members/com.brivivel.android.app.persistance.BriefcaseHelper", 
      true,
      BriefcaseHelper.class);
  }

  /**
   * Links to necessary {@link Binding}s for this binding.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
      mSharedPreferences =
        (Binding<android.content.SharedPreferences>)linker
          .requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences",
            BriefcaseHelper.class, getClass().getClassLoader());
      mMapper =
        (Binding<com.fasterxml.jackson.databind.ObjectMapper>)linker
          .requestBinding("com.fasterxml.jackson.databind.ObjectMapper",
            BriefcaseHelper.class, getClass().getClassLoader());
      mSocialProvider =
        (Binding<com.brivivel.android.app.providers.SocialProvider>)linker
          .requestBinding("com.brivivel.android.app.providers.SocialProvider",
            BriefcaseHelper.class, getClass().getClassLoader());
  }


  /**
   * Adds the member bindings to {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mSocialProvider);
  }

  /**
   * Returns a newly-created {@link BriefcaseHelper} instance
   * created with a new default constructor with its injectable fields injected.
   */
  @Override public BriefcaseHelper get() {
    // Relies on the no-arg constructor; all dependencies arrive through field injection
    // afterwards.
    BriefcaseHelper result = new BriefcaseHelper();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BriefcaseHelper object) {
    // Only valid after attach() has run; before that, these bindings are null.
    object.mSharedPreferences = mSharedPreferences.get();
    object.mMapper = mMapper.get();
    object.mSocialProvider = mSocialProvider.get();
  }

}

/*
 * Dagger binding that creates BarcodeScannerFragment and fills its injected field. attach resolves
 * the SocialProvider binding and the members-only binding of BaseAppFragment. get constructs a
 * fragment and passes it to injectMembers. injectMembers sets mSocialProvider, then delegates to
 * the supertype binding so that inherited fields are injected too. attach must run before get or
 * injectMembers, because both bindings stay null until then.
 */
package com.brivivel.android.app.fragments.eventbrite;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter generated to work with Dagger
 */
public final class BarcodeScannerFragment$$InjectAdapter extends Binding<BarcodeScannerFragment> implements Provider<BarcodeScannerFragment>, MembersInjector<BarcodeScannerFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<BaseAppFragment> supertype;

  public BarcodeScannerFragment$$InjectAdapter() {
    // The provider key is the plain class name, and the members key carries the members/ prefix;
    // false marks the binding as not a singleton.
    super("com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment", "members/com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment", false, BarcodeScannerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", BarcodeScannerFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BarcodeScannerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go only into the members-injection set, since neither is needed to construct
    // the fragment, only to fill it afterwards.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BarcodeScannerFragment get() {
    BarcodeScannerFragment result = new BarcodeScannerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BarcodeScannerFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    supertype.injectMembers(object);
  }

}

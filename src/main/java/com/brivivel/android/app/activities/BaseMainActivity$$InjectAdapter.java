/*
 * Fills BaseMainActivity's @Inject field for Dagger 1, then hands the same object to the
 * BaseNavigationDrawerActivity binding so the superclass fields are filled too. attach must run
 * before injectMembers, because it resolves both bindings through the Linker; until then both
 * fields are null.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of BaseMainActivity.  Injections of
 * supertypes are handled separately.
 */
public final class BaseMainActivity$$InjectAdapter extends Binding<BaseMainActivity> implements MembersInjector<BaseMainActivity> {
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  private Binding<BaseNavigationDrawerActivity> supertype;

  public BaseMainActivity$$InjectAdapter() {
    // A null provide key means this binding only injects members and cannot supply a
    // BaseMainActivity instance itself.
    super(null, "members/com.brivivel.android.app.activities.BaseMainActivity", false, BaseMainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", BaseMainActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseNavigationDrawerActivity>) linker.requestBinding("members/com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity", BaseMainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BaseMainActivity object) {
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    // Injection continues up the class hierarchy from here.
    supertype.injectMembers(object);
  }
}

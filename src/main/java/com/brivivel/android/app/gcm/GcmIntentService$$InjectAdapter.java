/*
 * Supplies GcmIntentService instances to a Dagger 1 object graph and fills their three injected
 * fields. attach resolves one binding per field through the Linker, and getDependencies reports
 * those bindings as members-injection dependencies. injectMembers then copies each binding's
 * current value into the matching field on the service.
 */
package com.brivivel.android.app.gcm;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that can inject the annotated fields of a class.
 */
public final class GcmIntentService$$InjectAdapter extends Binding<GcmIntentService> implements Provider<GcmIntentService>, MembersInjector<GcmIntentService> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<BriefcaseHelper> mBriefcaseHelper;
  private Binding<AppMetadataHelper> mAppMetadataHelper;

  /**
   * The provide key is the class name, and the members key is the same name with the "members/"
   * prefix; false marks the binding as not a singleton.
   */
  public GcmIntentService$$InjectAdapter() {
    super("com.brivivel.android.app.gcm.GcmIntentService", "members/com.brivivel.android.app.gcm.GcmIntentService", false, GcmIntentService.class);
  }

  @Override
  public void attach(Linker linker) {
    // attach must run before get or injectMembers, because until then all three binding fields are
    // null.
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", GcmIntentService.class, getClass().getClassLoader());
    mBriefcaseHelper = (Binding<BriefcaseHelper>) linker.requestBinding("com.brivivel.android.app.persistance.BriefcaseHelper", GcmIntentService.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", GcmIntentService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // None of the bindings is added to getBindings, since construction needs no arguments and
    // every dependency is satisfied by field injection.
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mBriefcaseHelper);
    injectMembersBindings.add(mAppMetadataHelper);
  }

  @Override
  public GcmIntentService get() {
    // get builds the service with its no-argument constructor and then fills its fields through
    // injectMembers.
    GcmIntentService result = new GcmIntentService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GcmIntentService object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mBriefcaseHelper = mBriefcaseHelper.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
  }

}

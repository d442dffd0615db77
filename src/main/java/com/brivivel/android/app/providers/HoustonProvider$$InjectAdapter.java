/*
 * Dagger binding that builds the singleton HoustonProvider. The class has only a no-argument
 * constructor, so every dependency is set as a field. attach resolves seven bindings, and
 * getDependencies lists them all as members dependencies, leaving getBindings empty. get
 * constructs the object and fills every field through injectMembers. attach must run before get or
 * injectMembers, since both read the binding fields it sets.
 */
package com.brivivel.android.app.providers;

import android.content.Context;

import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding inherently implements Provider, so that it can be used to satisfy
 * a JIT binding for a Provider.
 */
public final class HoustonProvider$$InjectAdapter extends Binding<HoustonProvider>
        implements Provider<HoustonProvider>, MembersInjector<HoustonProvider> {
  private Binding<PersistanceManager> preferences;
  private Binding<RestClient> apiClient;
  private Binding<ObjectMapper> mMapper;
  private Binding<String> mApiKey;
  private Binding<String> mEventId;
  private Binding<Context> context;
  private Binding<AppMetadataHelper> mAppMetadataHelper;

  public HoustonProvider$$InjectAdapter() {
    // The true flag marks the binding as a singleton, which matches the @Singleton annotation on
    // HoustonProvider.
    super("com.brivivel.android.app.providers.HoustonProvider", "members/com.brivivel.android.app.providers.HoustonProvider", true, HoustonProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<PersistanceManager>) linker.requestBinding("com.brivivel.android.app.persistance.PersistanceManager", HoustonProvider.class, getClass().getClassLoader());
    apiClient = (Binding<RestClient>) linker.requestBinding("com.brivivel.android.app.rest.RestClient", HoustonProvider.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", HoustonProvider.class, getClass().getClassLoader());
    // The key joins the qualifier annotation with the type, so the ApiKey and EventId strings
    // resolve to two separate bindings even though both are plain Strings.
    mApiKey = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", HoustonProvider.class, getClass().getClassLoader());
    mEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", HoustonProvider.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", HoustonProvider.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", HoustonProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a field injection, so all seven go into injectMembersBindings and none
    // into getBindings.
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(apiClient);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mApiKey);
    injectMembersBindings.add(mEventId);
    injectMembersBindings.add(context);
    injectMembersBindings.add(mAppMetadataHelper);
  }

  @Override
  public HoustonProvider get() {
    HoustonProvider result = new HoustonProvider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HoustonProvider object) {
    // Each field is filled from the binding that attach resolved, which is why get calls this
    // method right after construction.
    object.preferences = preferences.get();
    object.apiClient = apiClient.get();
    object.mMapper = mMapper.get();
    object.mApiKey = mApiKey.get();
    object.mEventId = mEventId.get();
    object.context = context.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
  }

}

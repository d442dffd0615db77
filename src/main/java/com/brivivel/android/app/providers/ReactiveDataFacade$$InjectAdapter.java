/*
 * Supplies `ReactiveDataFacade` instances to a Dagger object graph. `attach` looks up one binding
 * for each of the eight constructor arguments and one for the `mGlobalPrefs` field.
 * `getDependencies` reports those bindings to the graph, split into constructor-time and
 * member-time sets. `get` builds the facade from the constructor bindings and then calls
 * `injectMembers` to fill the field. The binding fields are set only in `attach`, so `attach` must
 * run before `get` or `injectMembers` is called.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.rest.BuilderClient;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReactiveDataFacade$$InjectAdapter extends Binding<ReactiveDataFacade> implements Provider<ReactiveDataFacade>, MembersInjector<ReactiveDataFacade> {
  private Binding<SocialProvider> parameter_socialProvider;
  private Binding<HoustonProvider> parameter_houstonProvider;
  private Binding<ObjectMapper> parameter_mapper;
  private Binding<ReactivePersistanceEngine> parameter_reactivePersistanceEngine;
  private Binding<ItemStreamerProvider> parameter_itemStreamerProvider;
  private Binding<BriefcaseHelper> parameter_briefcaseHelper;
  private Binding<BuilderClient> parameter_builderClient;
  private Binding<String> parameter_appId;
  private Binding<SharedPreferences> field_mGlobalPrefs;

  public ReactiveDataFacade$$InjectAdapter() {
    // The first two arguments are the provide key and the members key; `true` marks the binding as
    // a singleton, matching `@Singleton` on the facade.
    super("com.brivivel.android.app.providers.ReactiveDataFacade", "members/com.brivivel.android.app.providers.ReactiveDataFacade", true, ReactiveDataFacade.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Plain types are looked up by their fully qualified class name, and
    // `ReactiveDataFacade.class` is recorded as the class that requires the binding.
    parameter_socialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ReactiveDataFacade.class, getClass().getClassLoader());
    parameter_houstonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", ReactiveDataFacade.class, getClass().getClassLoader());
    parameter_mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ReactiveDataFacade.class, getClass().getClassLoader());
    parameter_reactivePersistanceEngine = (Binding<ReactivePersistanceEngine>) linker.requestBinding("com.brivivel.android.app.providers.ReactivePersistanceEngine", ReactiveDataFacade.class, getClass().getClassLoader());
    parameter_itemStreamerProvider = (Binding<ItemStreamerProvider>) linker.requestBinding("com.brivivel.android.app.providers.ItemStreamerProvider", ReactiveDataFacade.class, getClass().getClassLoader());
    parameter_briefcaseHelper = (Binding<BriefcaseHelper>) linker.requestBinding("com.brivivel.android.app.persistance.BriefcaseHelper", ReactiveDataFacade.class, getClass().getClassLoader());
    parameter_builderClient = (Binding<BuilderClient>) linker.requestBinding("com.brivivel.android.app.rest.BuilderClient", ReactiveDataFacade.class, getClass().getClassLoader());
    // A qualified key has the form "@Annotation()/type", so this resolves only to a `String` bound
    // with `@AppId` and not to any other `String` in the graph.
    parameter_appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", ReactiveDataFacade.class, getClass().getClassLoader());
    field_mGlobalPrefs = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", ReactiveDataFacade.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_socialProvider);
    getBindings.add(parameter_houstonProvider);
    getBindings.add(parameter_mapper);
    getBindings.add(parameter_reactivePersistanceEngine);
    getBindings.add(parameter_itemStreamerProvider);
    getBindings.add(parameter_briefcaseHelper);
    getBindings.add(parameter_builderClient);
    getBindings.add(parameter_appId);
    injectMembersBindings.add(field_mGlobalPrefs);
  }

  @Override
  public ReactiveDataFacade get() {
    // The arguments are passed in the constructor's parameter order; reordering the fields here
    // would hand the wrong binding to a parameter of the same type only if the types matched.
    ReactiveDataFacade result = new ReactiveDataFacade(parameter_socialProvider.get(), parameter_houstonProvider.get(), parameter_mapper.get(), parameter_reactivePersistanceEngine.get(), parameter_itemStreamerProvider.get(), parameter_briefcaseHelper.get(), parameter_builderClient.get(), parameter_appId.get());
    // Field injection runs after the constructor returns, so `mGlobalPrefs` is still null while
    // the facade's constructor is running.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReactiveDataFacade object) {
    object.mGlobalPrefs = field_mGlobalPrefs.get();
  }
}

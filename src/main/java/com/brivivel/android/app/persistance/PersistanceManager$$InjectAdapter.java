/*
 * Dagger binding that builds PersistanceManager instances. attach asks the Linker for the
 * SharedPreferences and ObjectMapper bindings. get passes the preferences to the constructor and
 * then sets the mapper field through injectMembers. attach must run before get or injectMembers,
 * because both read the binding fields it fills.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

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
public final class PersistanceManager$$InjectAdapter extends Binding<PersistanceManager>
        implements Provider<PersistanceManager>, MembersInjector<PersistanceManager> {
  private Binding<SharedPreferences> preferences;
  private Binding<ObjectMapper> mMapper;

  public PersistanceManager$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get call builds a new
    // PersistanceManager.
    super("com.brivivel.android.app.persistance.PersistanceManager", "members/com.brivivel.android.app.persistance.PersistanceManager", false, PersistanceManager.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", PersistanceManager.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", PersistanceManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Preferences go into getBindings because the constructor needs them, while the mapper goes
    // into injectMembersBindings because it is set as a field after construction.
    getBindings.add(preferences);
    injectMembersBindings.add(mMapper);
  }

  @Override
  public PersistanceManager get() {
    PersistanceManager result = new PersistanceManager(preferences.get());
    // Injecting right after construction ensures mMapper is set before the caller can read or save
    // the config.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PersistanceManager object) {
    object.mMapper = mMapper.get();
  }

}

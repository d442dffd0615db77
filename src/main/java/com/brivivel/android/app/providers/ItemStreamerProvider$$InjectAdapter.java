/*
 * Dagger binding that builds an ItemStreamerProvider with its no-argument constructor and then
 * sets its two injected fields. attach must run before get or injectMembers, because it looks up,
 * by key, the SharedPreferences and ObjectMapper bindings that those methods read from.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class ItemStreamerProvider$$InjectAdapter extends Binding<ItemStreamerProvider> implements Provider<ItemStreamerProvider>, MembersInjector<ItemStreamerProvider> {
  private Binding<SharedPreferences> mSharedPreferences;
  private Binding<ObjectMapper> mMapper;

  public ItemStreamerProvider$$InjectAdapter() {
    // Passes the provider key, the members-injection key, false for a non-singleton binding, and
    // the class it serves.
    super("com.brivivel.android.app.providers.ItemStreamerProvider", "members/com.brivivel.android.app.providers.ItemStreamerProvider", false, ItemStreamerProvider.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", ItemStreamerProvider.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ItemStreamerProvider.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members set, not the constructor set, since they are assigned to fields after
    // construction.
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mMapper);
  }

  @Override
  public ItemStreamerProvider get() {
    // Every call builds a new instance, filled from the linked bindings.
    ItemStreamerProvider result = new ItemStreamerProvider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ItemStreamerProvider object) {
    object.mSharedPreferences = mSharedPreferences.get();
    object.mMapper = mMapper.get();
  }

}

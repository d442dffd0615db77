/*
 * Supplies KeenHelper instances to a Dagger object graph. attach looks up bindings for the three
 * qualified keys, and get builds a KeenHelper with its no-argument constructor, then fills its
 * fields through injectMembers. attach must run before get or injectMembers, because the binding
 * fields stay null until then. All three dependencies are reported as member-injection
 * dependencies, since none is passed to the constructor.
 */
package com.brivivel.android.app.keen;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KeenHelper$$InjectAdapter extends Binding<KeenHelper> implements Provider<KeenHelper>, MembersInjector<KeenHelper> {
  private Binding<String> appId;
  private Binding<String> eventId;
  private Binding<SharedPreferences> prefs;

  public KeenHelper$$InjectAdapter() {
    // The arguments are the provide key, the members key, true to mark the binding as a singleton
    // (matching @Singleton on KeenHelper), and the class that requires it.
    super("com.brivivel.android.app.keen.KeenHelper", "members/com.brivivel.android.app.keen.KeenHelper", true, KeenHelper.class);
  }

  @Override public void attach(Linker linker) {
    // Each key is the qualifier annotation followed by the type. It must match the qualifier on
    // the KeenHelper field and on whatever provides that value, or the lookup will not resolve.
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", KeenHelper.class, getClass().getClassLoader());
    eventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", KeenHelper.class, getClass().getClassLoader());
    prefs = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", KeenHelper.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appId);
    injectMembersBindings.add(eventId);
    injectMembersBindings.add(prefs);
  }

  @Override public KeenHelper get() {
    KeenHelper result = new KeenHelper();
    injectMembers(result);
    return result;
  }

  /**
   * Assigns the package-private fields directly, which works only because this class is in the
   * same package as KeenHelper.
   */
  @Override public void injectMembers(KeenHelper object) {
    object.appId = appId.get();
    object.eventId = eventId.get();
    object.prefs = prefs.get();
  }
}

/*
 * Supplies AppMetadataHelper instances to a Dagger object graph by resolving a Context binding and
 * an AppId-qualified String binding, then passing their values to the constructor. The linker
 * calls attach first to fill both fields, getDependencies then reports them for graph validation,
 * and get builds a new helper on each call because the binding is not marked singleton.
 */
package com.brivivel.android.app.utils;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} for {@link AppMetadataHelper}.
 */
public final class AppMetadataHelper$$InjectAdapter extends Binding<AppMetadataHelper> implements Provider<AppMetadataHelper> {
  private Binding<Context> ctx;
  private Binding<String> appId;

  public AppMetadataHelper$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag (false
    // here) and the requiring class.
    super("com.brivivel.android.app.utils.AppMetadataHelper", "members/com.brivivel.android.app.utils.AppMetadataHelper", false, AppMetadataHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    ctx = (Binding<Context>) linker.requestBinding("android.content.Context", AppMetadataHelper.class, getClass().getClassLoader());
    // The key string carries the AppId qualifier, so only a String bound with that annotation
    // satisfies it.
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", AppMetadataHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(ctx);
    getBindings.add(appId);
  }

  @Override
  public AppMetadataHelper get() {
    AppMetadataHelper result = new AppMetadataHelper(ctx.get(), appId.get());
    return result;
  }
}

/*
 * Registers BrivivelAppModule's eight provider methods with Dagger 1's object graph, each under a
 * string key built from the bound type and, where present, its qualifier annotation. getBindings
 * creates one adapter per method, and all of them share the same module instance. Each adapter's
 * get() just calls the matching module method, so any caching comes from the singleton flag the
 * adapter passes to its superclass, not from the adapter itself. The constructor's flags mirror
 * the module's annotation: no overrides, complete, library, with RestApiModule included.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.rest.RestApiModule;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for BrivivelAppModule.
 */
public final class BrivivelAppModule$$ModuleAdapter extends ModuleAdapter<BrivivelAppModule> {
  /**
   * Empty: the module declares no injects entries and no static injections.
   */
  private static final String[] INJECTS = { };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  /**
   * Loading this module also loads RestApiModule's bindings into the same graph.
   */
  private static final Class<?>[] INCLUDES = {
      RestApiModule.class,
  };

  public BrivivelAppModule$$ModuleAdapter() {
    // The arguments after the arrays are overrides=false, complete=true and library=true, matching
    // @Module(library = true) with default completeness.
    super(BrivivelAppModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, BrivivelAppModule module) {
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", new ProvideAppSharedPrefsProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvidePreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", new ProvideAppIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", new ProvideAppStageIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", new ProvideApiKeyProvidesAdapter(module));
    map.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvideJacksonObjectMapperProvidesAdapter(module));
    map.contributeProvidesBinding("android.os.Handler", new ProvideCommitHandlerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final BrivivelAppModule module;

    public ProvideApplicationContextProvidesAdapter(BrivivelAppModule module) {
      // The second argument is false, so the graph does not cache this binding; each get() calls
      // the module again, which here returns the same stored context.
      super("android.content.Context", false, "com.brivivel.android.app.BrivivelAppModule", "provideApplicationContext");
      this.module = module;
      // Library bindings are not reported when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideApplicationContext();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideAppSharedPrefsProvidesAdapter extends ProvidesBinding<SharedPreferences>
      implements Provider<SharedPreferences> {
    private final BrivivelAppModule module;

    public ProvideAppSharedPrefsProvidesAdapter(BrivivelAppModule module) {
      // true marks this binding as a singleton, so the graph keeps the first SharedPreferences it
      // returns for this key.
      super("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", true, "com.brivivel.android.app.BrivivelAppModule", "provideAppSharedPrefs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SharedPreferences get() {
      return module.provideAppSharedPrefs();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidePreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences>
      implements Provider<SharedPreferences> {
    private final BrivivelAppModule module;

    public ProvidePreferencesProvidesAdapter(BrivivelAppModule module) {
      super("android.content.SharedPreferences", false, "com.brivivel.android.app.BrivivelAppModule", "providePreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SharedPreferences get() {
      // Calls the module method directly rather than going through the qualified binding, so this
      // unqualified key does not share the singleton cached for the @ForApplication key.
      return module.providePreferences();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideAppIdProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final BrivivelAppModule module;

    public ProvideAppIdProvidesAdapter(BrivivelAppModule module) {
      super("@com.brivivel.android.app.annotations.AppId()/java.lang.String", false, "com.brivivel.android.app.BrivivelAppModule", "provideAppId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String get() {
      // The AppId, AppStageId and ApiKey adapters all end in module methods that return the same
      // appId string.
      return module.provideAppId();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideAppStageIdProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final BrivivelAppModule module;

    public ProvideAppStageIdProvidesAdapter(BrivivelAppModule module) {
      super("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", false, "com.brivivel.android.app.BrivivelAppModule", "provideAppStageId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String get() {
      return module.provideAppStageId();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideApiKeyProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final BrivivelAppModule module;

    public ProvideApiKeyProvidesAdapter(BrivivelAppModule module) {
      super("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", false, "com.brivivel.android.app.BrivivelAppModule", "provideApiKey");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String get() {
      return module.provideApiKey();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideJacksonObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper>
      implements Provider<ObjectMapper> {
    private final BrivivelAppModule module;

    public ProvideJacksonObjectMapperProvidesAdapter(BrivivelAppModule module) {
      // A singleton, so the one ObjectMapper built by JsonUtils is shared by every injection site.
      super("com.fasterxml.jackson.databind.ObjectMapper", true, "com.brivivel.android.app.BrivivelAppModule", "provideJacksonObjectMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectMapper get() {
      return module.provideJacksonObjectMapper();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideCommitHandlerProvidesAdapter extends ProvidesBinding<Handler>
      implements Provider<Handler> {
    private final BrivivelAppModule module;

    public ProvideCommitHandlerProvidesAdapter(BrivivelAppModule module) {
      // Not a singleton: every injection of Handler runs provideCommitHandler again, which starts
      // another HandlerThread.
      super("android.os.Handler", false, "com.brivivel.android.app.BrivivelAppModule", "provideCommitHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Handler get() {
      return module.provideCommitHandler();
    }
  }
}

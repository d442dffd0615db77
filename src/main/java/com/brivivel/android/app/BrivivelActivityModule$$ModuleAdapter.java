/*
 * Registers the six @Provides methods of BrivivelActivityModule with Dagger 1, one binding class
 * per key, where a key is a type optionally prefixed by a qualifier string. getBindings adds one
 * adapter per key to the group. The linker then calls attach on each adapter to look up the
 * bindings it needs, getDependencies to report them for graph checks, and get to call the module
 * method with the resolved values. Several keys feed others: IsSingle feeds EventId, EventKey and
 * BriefcaseEventId, EventId feeds EventKey, and AppStageId feeds BriefcaseEventId. Context, AppId,
 * ApiKey and AppMetadataHelper must come from the graph this module is added to.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link BrivivelActivityModule}.
 */
public final class BrivivelActivityModule$$ModuleAdapter extends ModuleAdapter<BrivivelActivityModule> {
  /**
   * Keys of the types this module lets the graph inject, in the same order as the injects list of
   * the module annotation. Entries beginning with "members/" request field injection into that
   * class. The SharedPreferences entry carries no such prefix, so it names the plain binding key
   * instead. The graph uses these keys as its entry points when injecting or getting objects.
   */
  private static final String[] INJECTS = { "members/com.brivivel.android.app.fragments.guide.AboutListFragment", "members/com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment", "members/com.brivivel.android.app.activities.MainActivity", "members/com.brivivel.android.app.activities.SplashActivity", "members/com.brivivel.android.app.fragments.guide.SpeakersFragment", "members/com.brivivel.android.app.fragments.guide.SponsorsFragment", "members/com.brivivel.android.app.fragments.EventsListFragment", "members/com.brivivel.android.app.fragments.BadgesListFragment", "members/com.brivivel.android.app.fragments.settings.BadgePanelFragment", "members/com.brivivel.android.app.fragments.guide.PagerFragment", "members/com.brivivel.android.app.fragments.EventCardFragment", "members/com.brivivel.android.app.fragments.AttendeeFragment", "members/com.brivivel.android.app.fragments.ChatFragment", "members/com.brivivel.android.app.fragments.ConverstationsFragment", "members/com.brivivel.android.app.fragments.SendMessageFragment", "members/com.brivivel.android.app.fragments.profile.SignupStep1Fragment", "members/com.brivivel.android.app.fragments.profile.SignupStep2Fragment", "members/com.brivivel.android.app.fragments.LoginFragment", "members/com.brivivel.android.app.fragments.TimeLineFragment", "members/com.brivivel.android.app.fragments.PostDetailsFragment", "members/com.brivivel.android.app.fragments.PhotoDetailsFragment", "members/com.brivivel.android.app.fragments.guide.NewsQueryFragment", "members/com.brivivel.android.app.fragments.AttendeeActivityFragment", "members/com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment", "members/com.brivivel.android.app.fragments.guide.ExhibitorsFragment", "members/com.brivivel.android.app.activities.MainActivity", "members/com.brivivel.android.app.activities.ModalEventActivity", "members/com.brivivel.android.app.fragments.RequestADemoFragment", "members/com.brivivel.android.app.fragments.settings.ProfileSettingsFragment", "members/com.brivivel.android.app.fragments.settings.SocialPanelFragment", "members/com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment", "members/com.brivivel.android.app.fragments.bookmarks.BookmarkEventFragment", "members/com.brivivel.android.app.fragments.bookmarks.BookmarksFragment", "members/com.brivivel.android.app.providers.HoustonProvider", "members/com.brivivel.android.app.providers.ReactiveDataFacade", "android.content.SharedPreferences", "members/com.brivivel.android.app.fragments.guide.MapListFragment", "members/com.brivivel.android.app.gcm.GcmIntentService", "members/com.brivivel.android.app.fragments.settings.EventBadgeSettings", "members/com.brivivel.android.app.fragments.guide.GuideDashboardFragment", "members/com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment", "members/com.brivivel.android.app.fragments.guide.GuildeDashboardGridFragment", "members/com.brivivel.android.app.fragments.WebViewFeatureFragment", "members/com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment", "members/com.brivivel.android.app.fragments.eventbrite.EventbriteOrderFragment", "members/com.brivivel.android.app.fragments.EventCodeFragment", "members/com.brivivel.android.app.fragments.guide.GuideDashboardListFragment", "members/com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment", "members/com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment", "members/com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment", "members/com.brivivel.android.app.fragments.slidingmenu.SearchFragment", "members/com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment", "members/com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment", "members/com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment", "members/com.brivivel.android.app.fragments.schedule.SessionFragment", };
  /**
   * No static field injection and no included modules are declared; the parent graph is reached
   * through the addsTo setting of the module, not through INCLUDES.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public BrivivelActivityModule$$ModuleAdapter() {
    // overrides true lets these bindings replace parent bindings that have the same key. complete
    // true means every dependency requested in any attach below must be resolvable in the linked
    // graph.
    super(BrivivelActivityModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES,
        true /*complete*/, false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, BrivivelActivityModule module) {
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvidePreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", new ProvideEventIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", new ProvideIsSingleProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.EventKey()/java.lang.String", new ProvideEventKeyProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", new ProvideAppStageIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", new ProvideBriefcaseEventIdProvidesAdapter(module));
  }

  /**
   * Binds SharedPreferences through providePreferences. The false flag in the constructor marks it
   * as unscoped, so each request calls the module method again instead of reusing a stored result.
   */
  public static final class ProvidePreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final BrivivelActivityModule module;
    private Binding<Context> context;
    private Binding<String> appId;

    public ProvidePreferencesProvidesAdapter(BrivivelActivityModule module) {
      super("android.content.SharedPreferences", false, "com.brivivel.android.app.BrivivelActivityModule", "providePreferences");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override 
    public void attach(Linker linker) {
      // The looked-up bindings are held in fields that stay null until attach runs, so get must
      // only be called after the linker has attached this binding.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BrivivelActivityModule.class, getClass().getClassLoader());
      appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the bindings requested in attach lets the linker include them when it checks the
      // graph; a dependency added to attach should also be added here.
      getBindings.add(context);
      getBindings.add(appId);
    }

    @Override 
    public SharedPreferences get() {
      // Example: a module built with event id "42" and an AppId of "abc" yields the preferences
      // file named "storate_abc_42".
      return module.providePreferences(context.get(), appId.get());
    }
  }

  public static final class ProvideEventIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelActivityModule module;
    private Binding<Boolean> isSingle;
    private Binding<String> appId;

    public ProvideEventIdProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.EventId()/java.lang.String", true, "com.brivivel.android.app.BrivivelActivityModule", "provideEventId");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override 
    public void attach(Linker linker) {
      // IsSingle is provided in this same module, so this request resolves to
      // ProvideIsSingleProvidesAdapter, while AppId must come from the parent graph.
      isSingle = (Binding<Boolean>) linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", BrivivelActivityModule.class, getClass().getClassLoader());
      appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(isSingle);
      getBindings.add(appId);
    }

    @Override 
    public String get() {
      // The Boolean from the IsSingle binding is auto-unboxed into the primitive parameter of the
      // module method. That binding always boxes a primitive result, so the value is not null
      // here.
      return module.provideEventId(isSingle.get(), appId.get());
    }
  }

  /**
   * Unscoped (false flag), so every binding that needs IsSingle triggers a fresh
   * AppMetadataHelper.isSingle call. The singleton bindings that depend on it each read it only
   * when they are first created.
   */
  public static final class ProvideIsSingleProvidesAdapter extends ProvidesBinding<Boolean> implements Provider<Boolean> {
    private final BrivivelActivityModule module;
    private Binding<AppMetadataHelper> appMetadataHelper;

    public ProvideIsSingleProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", false, "com.brivivel.android.app.BrivivelActivityModule", "provideIsSingle");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override 
    public void attach(Linker linker) {
      appMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appMetadataHelper);
    }

    @Override 
    public Boolean get() {
      // The primitive boolean returned by the module method is boxed into the Boolean type this
      // binding is declared with.
      return module.provideIsSingle(appMetadataHelper.get());
    }
  }

  public static final class ProvideEventKeyProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelActivityModule module;
    private Binding<Boolean> isSingle;
    private Binding<String> eventId;
    private Binding<String> apiKey;

    public ProvideEventKeyProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.EventKey()/java.lang.String", true, "com.brivivel.android.app.BrivivelActivityModule", "provideEventKey");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override 
    public void attach(Linker linker) {
      isSingle = (Binding<Boolean>) linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", BrivivelActivityModule.class, getClass().getClassLoader());
      eventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
      // ApiKey is not provided in this module, so it must be bound in the parent graph for linking
      // to succeed.
      apiKey = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(isSingle);
      getBindings.add(eventId);
      getBindings.add(apiKey);
    }

    @Override 
    public String get() {
      // Example: in a single-event app with ApiKey "k1" the result is "s_k1". Otherwise it returns
      // the resolved event id, for example "42".
      return module.provideEventKey(isSingle.get(), eventId.get(), apiKey.get());
    }
  }

  /**
   * Singleton binding whose only graph input is AppId. Whether that AppId is actually used is
   * decided by the event id held in the module.
   */
  public static final class ProvideAppStageIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelActivityModule module;
    private Binding<String> appId;

    public ProvideAppStageIdProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", true, "com.brivivel.android.app.BrivivelActivityModule", "provideAppStageId");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override 
    public void attach(Linker linker) {
      appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appId);
    }

    @Override 
    public String get() {
      // Example: a module built with a null event id and an AppId of "abc" returns "abc". One
      // built with "42" returns "42".
      return module.provideAppStageId(appId.get());
    }
  }

  /**
   * Chains on the AppStageId binding from this same module, so AppStageId is resolved, and cached
   * as a singleton, before this value is first computed.
   */
  public static final class ProvideBriefcaseEventIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelActivityModule module;
    private Binding<String> appStageId;
    private Binding<String> appId;
    private Binding<Boolean> isSingle;

    public ProvideBriefcaseEventIdProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", true, "com.brivivel.android.app.BrivivelActivityModule", "provideBriefcaseEventId");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override 
    public void attach(Linker linker) {
      appStageId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
      appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
      // The three requests may be made in any order. get passes their values to the module method
      // in its parameter order, not in the order of these fields.
      isSingle = (Binding<Boolean>) linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appStageId);
      getBindings.add(appId);
      getBindings.add(isSingle);
    }

    @Override 
    public String get() {
      // The arguments follow the signature of provideBriefcaseEventId: appStageId, appId,
      // isSingle. Swapping the two String arguments would still compile but change the result.
      return module.provideBriefcaseEventId(appStageId.get(), appId.get(), isSingle.get());
    }
  }
}

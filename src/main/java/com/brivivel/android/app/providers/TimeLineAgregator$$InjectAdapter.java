/*
 * Holds the Dagger wiring that builds the single TimeLineAgregator: the constructor registers its
 * keys, attach looks up one binding for each of the seven constructor dependencies,
 * getDependencies reports those bindings to the graph, and get resolves each one and calls the
 * constructor. attach must run before get, because get reads the binding fields that attach fills
 * in.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the usage {@code TimeLineAgregator}.
 */
public final class TimeLineAgregator$$InjectAdapter
        extends Binding<TimeLineAgregator>
        implements Provider<TimeLineAgregator>
{

    /** Injectable field for {@code com.brivivel.android.app.providers.HoustonProvider}. */
    private Binding<HoustonProvider> houstonProvider;
    /** Injectable field for {@code com.brivivel.android.app.providers.ReactiveDataFacade}. */
    private Binding<ReactiveDataFacade> reactiveDataFacade;
    /** Injectable field for {@code com.brivivel.android.app.providers.SocialProvider}. */
    private Binding<SocialProvider> socialProvider;
    /** Injectable field for {@code com.brivivel.android.app.providers.TimeLineCustomItemsProvider}. */
    private Binding<TimeLineCustomItemsProvider> customItemsProvider;
    /** Injectable field for {@code android.content.SharedPreferences}. */
    private Binding<SharedPreferences> preferences;
    /** Injectable field for {@code com.fasterxml.jackson.databind.ObjectMapper}. */
    private Binding<ObjectMapper> mapper;
    /** Injectable field for {@code com.brivivel.android.app.persistance.BriefcaseHelper}. */
    private Binding<BriefcaseHelper> briefcaseHelper;

    /** Constructs a new instance. */
    public TimeLineAgregator$$InjectAdapter() {
        // The first key is used when the object is requested and the second when only members are
        // injected; the true flag makes this a singleton binding, which matches @Singleton on
        // TimeLineAgregator; TimeLineAgregator.class is recorded as the requester for error
        // reports.
        super("com.brivivel.android.app.providers.TimeLineAgregator", "members/com.brivivel.android.app.providers.TimeLineAgregator", true, TimeLineAgregator.class);
    }

    /** Used internally link bindings/providers together at runtime. */
    @Override
    public void attach(Linker linker) {
        // Each lookup uses the dependency's fully qualified type name as its key and this
        // adapter's class loader, so the linker can resolve or create that binding.
        houstonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", TimeLineAgregator.class, getClass().getClassLoader());
        reactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", TimeLineAgregator.class, getClass().getClassLoader());
        socialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", TimeLineAgregator.class, getClass().getClassLoader());
        customItemsProvider = (Binding<TimeLineCustomItemsProvider>) linker.requestBinding("com.brivivel.android.app.providers.TimeLineCustomItemsProvider", TimeLineAgregator.class, getClass().getClassLoader());
        preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", TimeLineAgregator.class, getClass().getClassLoader());
        mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", TimeLineAgregator.class, getClass().getClassLoader());
        briefcaseHelper = (Binding<BriefcaseHelper>) linker.requestBinding("com.brivivel.android.app.persistance.BriefcaseHelper", TimeLineAgregator.class, getClass().getClassLoader());
    }

    /** Used internally to get dependencies. */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings go into getBindings, because each is a constructor argument;
        // injectMembersBindings stays empty since this adapter injects no fields.
        getBindings.add(houstonProvider);
        getBindings.add(reactiveDataFacade);
        getBindings.add(socialProvider);
        getBindings.add(customItemsProvider);
        getBindings.add(preferences);
        getBindings.add(mapper);
        getBindings.add(briefcaseHelper);
    }

    /** Returns a new instance built from the bound dependencies. */
    @Override
    public TimeLineAgregator get() {
        // The argument order must match the TimeLineAgregator constructor exactly; each get()
        // returns whatever that dependency's own binding provides.
        TimeLineAgregator result = new TimeLineAgregator(houstonProvider.get(), reactiveDataFacade.get(), socialProvider.get(), customItemsProvider.get(), preferences.get(), mapper.get(), briefcaseHelper.get());
        return result;
    }

}

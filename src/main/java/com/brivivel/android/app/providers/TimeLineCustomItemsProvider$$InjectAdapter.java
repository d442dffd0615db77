/*
 * Builds and fills TimeLineCustomItemsProvider instances for Dagger's runtime object graph. attach
 * asks the Linker for one binding per dependency, and getDependencies reports those bindings so
 * the graph can check them. get then constructs the provider with the constructor's Context and
 * calls injectMembers to assign its six fields. attach must run before get or injectMembers,
 * because every binding field stays null until it does.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<TimeLineCustomItemsProvider>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Instantiating TimeLineCustomItemsProvider instances</li>
 * <li>Resolving injectable members on instances with {@literal @}<code>Inject</code> annotations</li>
 * </ul>
 */
public final class TimeLineCustomItemsProvider$$InjectAdapter extends Binding<TimeLineCustomItemsProvider> implements Provider<TimeLineCustomItemsProvider>, MembersInjector<TimeLineCustomItemsProvider> {
    private Binding<AppMetadataHelper> field_mAppMetadataHelper;
    private Binding<Context> field_mContext;
    private Binding<HoustonProvider> field_mHoustonProvider;
    private Binding<ObjectMapper> field_mObjectMapper;
    private Binding<ReactiveDataFacade> field_mReactiveDataFacade;
    private Binding<SharedPreferences> field_mSharedPreferences;
    private Binding<Context> parameter_context;

    public TimeLineCustomItemsProvider$$InjectAdapter() {
        // The first key serves requests for the type itself and the second serves members-only
        // injection. The false flag means this binding is not singleton-scoped, so each get call
        // builds a new provider.
        super("com.brivivel.android.app.providers.TimeLineCustomItemsProvider", "members/com.brivivel.android.app.providers.TimeLineCustomItemsProvider", false, TimeLineCustomItemsProvider.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // The constructor argument and the mContext field ask for the same Context key, so both
        // come from one Context binding but are held as separate references.
        parameter_context = (Binding<Context>) linker.requestBinding("android.content.Context", TimeLineCustomItemsProvider.class, getClass().getClassLoader());
        field_mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", TimeLineCustomItemsProvider.class, getClass().getClassLoader());
        field_mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", TimeLineCustomItemsProvider.class, getClass().getClassLoader());
        field_mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", TimeLineCustomItemsProvider.class, getClass().getClassLoader());
        field_mObjectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", TimeLineCustomItemsProvider.class, getClass().getClassLoader());
        field_mContext = (Binding<Context>) linker.requestBinding("android.content.Context", TimeLineCustomItemsProvider.class, getClass().getClassLoader());
        field_mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", TimeLineCustomItemsProvider.class, getClass().getClassLoader());
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor's binding goes into getBindings and the field bindings go into
        // injectMembersBindings, which matches how get and injectMembers use them.
        getBindings.add(parameter_context);
        injectMembersBindings.add(field_mReactiveDataFacade);
        injectMembersBindings.add(field_mHoustonProvider);
        injectMembersBindings.add(field_mSharedPreferences);
        injectMembersBindings.add(field_mObjectMapper);
        injectMembersBindings.add(field_mContext);
        injectMembersBindings.add(field_mAppMetadataHelper);
    }

    /**
     * Returns a fully-initialized instance of the injectable type.
     */
    @Override
    public TimeLineCustomItemsProvider get() {
        // The constructor runs before any field is assigned, so the provider's constructor can use
        // only its Context parameter and not the injected fields.
        TimeLineCustomItemsProvider result = new TimeLineCustomItemsProvider(parameter_context.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}<code>Inject</code> annotated fields in the given instance,
     * satisfying the dependencies of all injectable fields in the instance.
     */
    @Override
    public void injectMembers(TimeLineCustomItemsProvider object) {
        // Each get() call asks the binding again, so whether two providers share the same objects
        // depends on how those bindings are scoped.
        object.mReactiveDataFacade = field_mReactiveDataFacade.get();
        object.mHoustonProvider = field_mHoustonProvider.get();
        object.mSharedPreferences = field_mSharedPreferences.get();
        object.mObjectMapper = field_mObjectMapper.get();
        object.mContext = field_mContext.get();
        object.mAppMetadataHelper = field_mAppMetadataHelper.get();
    }
}

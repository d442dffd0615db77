/*
 * Dagger adapter that builds and injects the singleton SocialProvider. attach() asks the Linker
 * for nine bindings: three for constructor arguments and six for fields. getDependencies() reports
 * the constructor bindings and the field bindings in two separate sets. get() calls the
 * constructor with the three argument values, then injectMembers() fills the six fields, so
 * attach() must run before either method.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger code injector class that can be used to inject members whose types have
 * {link javax.inject.Inject}-annotated constructors. This may also be used as a bindings library includes to
 * force compile-time fail-fast validation of the injector's dependencies.
 */
public final class SocialProvider$$InjectAdapter extends Binding<SocialProvider>
        implements Provider<SocialProvider>, MembersInjector<SocialProvider> {

    /**
     * Bindings for the SocialProvider constructor arguments, in the constructor's order: app id,
     * RPC client, shared preferences.
     */
    private Binding<String> parameter_appId;
    private Binding<RpcApiClient> parameter_rpcApiClient;
    private Binding<SharedPreferences> parameter_sharedPreferences;

    /**
     * Bindings for the SocialProvider fields that injectMembers() assigns directly; each field
     * must stay non-private for those assignments to compile.
     */
    private Binding<String> field_mApiKey;
    private Binding<String> field_mEventId;
    private Binding<ObjectMapper> field_mMapper;
    private Binding<AppMetadataHelper> field_mAppMetadataHelper;
    private Binding<KeenHelper> field_mKeenHelper;
    private Binding<Context> field_mContext;

    /** Constructs a new instance of this Dagger injector. */
    public SocialProvider$$InjectAdapter() {
        // First key is the provided type, second is the members-injection key. The true flag makes
        // Dagger keep a single shared instance.
        super("com.brivivel.android.app.providers.SocialProvider",
              "members/com.brivivel.android.app.providers.SocialProvider",
              /* singleton = */ true,
              SocialProvider.class);
    }

    /** Specifies the dependencies of this Dagger injector to a {link Linker}. */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // A qualified key is "@" plus the qualifier annotation, then "/", then the type. A String
        // with no qualifier would resolve to a different binding.
        parameter_appId = (Binding<String>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.AppId()/java.lang.String",
                SocialProvider.class,
                getClass().getClassLoader());

        parameter_rpcApiClient = (Binding<RpcApiClient>) linker.requestBinding(
                "com.brivivel.android.app.rpc.RpcApiClient",
                SocialProvider.class,
                getClass().getClassLoader());

        // The qualifier in this key must match the @ForApplication annotation on the constructor
        // parameter, or linking fails to find this binding.
        parameter_sharedPreferences =
                (Binding<SharedPreferences>) linker.requestBinding(
                        "@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences",
                        SocialProvider.class,
                        getClass().getClassLoader());

        // Key for the @ApiKey String field. It must match the field's qualifier exactly, just like
        // the constructor keys.
        field_mApiKey = (Binding<String>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.ApiKey()/java.lang.String",
                SocialProvider.class,
                getClass().getClassLoader());

        field_mEventId = (Binding<String>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.EventKey()/java.lang.String",
                SocialProvider.class,
                getClass().getClassLoader());

        field_mMapper = (Binding<ObjectMapper>) linker.requestBinding(
                "com.fasterxml.jackson.databind.ObjectMapper",
                SocialProvider.class,
                getClass().getClassLoader());

        field_mAppMetadataHelper =
                (Binding<AppMetadataHelper>) linker.requestBinding(
                        "com.brivivel.android.app.utils.AppMetadataHelper",
                        SocialProvider.class,
                        getClass().getClassLoader());

        field_mKeenHelper = (Binding<KeenHelper>) linker.requestBinding(
                "com.brivivel.android.app.keen.KeenHelper",
                SocialProvider.class,
                getClass().getClassLoader());

        field_mContext =
                (Binding<Context>) linker.requestBinding("android.content.Context",
                        SocialProvider.class,
                        getClass().getClassLoader());
    }

    /** Appends the dependencies of this Dagger injector into the given set. */
    @Override public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Constructor bindings go into the first set, which holds what get() needs.
        getBindings.add(parameter_appId);
        getBindings.add(parameter_rpcApiClient);
        getBindings.add(parameter_sharedPreferences);

        // Field bindings go into the second set, which holds what injectMembers() needs.
        injectMembersBindings.add(field_mApiKey);
        injectMembersBindings.add(field_mEventId);
        injectMembersBindings.add(field_mMapper);
        injectMembersBindings.add(field_mAppMetadataHelper);
        injectMembersBindings.add(field_mKeenHelper);
        injectMembersBindings.add(field_mContext);
    }

    /** Returns a new instance with injected members. Used to construct and inject. */
    @Override public SocialProvider get() {
        // Arguments are passed in the constructor's declared order: app id, RPC client,
        // preferences.
        SocialProvider result =
                new SocialProvider(parameter_appId.get(),
                        parameter_rpcApiClient.get(),
                        parameter_sharedPreferences.get());
        // Fields are assigned only after the constructor returns, so the constructor itself sees
        // every injected field as null.
        injectMembers(result);
        return result;
    }

    /** Populates members fields on an existing instance. Used to inject field values. */
    @Override public void injectMembers(SocialProvider object) {
        // Each assignment is independent, so their order does not matter.
        object.mApiKey = field_mApiKey.get();
        object.mEventId = field_mEventId.get();
        object.mMapper = field_mMapper.get();
        object.mAppMetadataHelper = field_mAppMetadataHelper.get();
        object.mKeenHelper = field_mKeenHelper.get();
        object.mContext = field_mContext.get();
    }
}

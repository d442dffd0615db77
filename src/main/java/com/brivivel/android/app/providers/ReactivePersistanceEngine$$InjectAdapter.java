/*
 * Supplies ReactivePersistanceEngine instances to a Dagger object graph and fills the four
 * injectable fields of engines that already exist. attach resolves a binding for each field
 * through the Linker by key, and getDependencies reports those bindings as member-injection
 * dependencies. get builds an engine with the no-argument constructor and then runs injectMembers
 * on it. attach must run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReactivePersistanceEngine$$InjectAdapter extends Binding<ReactivePersistanceEngine> implements Provider<ReactivePersistanceEngine>, MembersInjector<ReactivePersistanceEngine> {
    private Binding<SharedPreferences> mApplicationSharedPreferences;
    private Binding<ObjectMapper> mMapper;
    private Binding<SharedPreferences> mSharedPreferences;
    private Binding<Handler> writeHandler;

    public ReactivePersistanceEngine$$InjectAdapter() {
        // The second key is the members-injection key, and false marks the binding as not
        // singleton, so each get call returns a new engine.
        super("com.brivivel.android.app.providers.ReactivePersistanceEngine", "members/com.brivivel.android.app.providers.ReactivePersistanceEngine", false, ReactivePersistanceEngine.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences",
                ReactivePersistanceEngine.class, getClass().getClassLoader());
        // The ForApplication-qualified key resolves to a different SharedPreferences binding than
        // the unqualified key above, matching the annotated field.
        mApplicationSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences",
                ReactivePersistanceEngine.class, getClass().getClassLoader());
        mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper",
                ReactivePersistanceEngine.class, getClass().getClassLoader());
        writeHandler = (Binding<Handler>) linker.requestBinding("android.os.Handler",
                ReactivePersistanceEngine.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four bindings go into the members set and none into getBindings, because the
        // engine's constructor takes no arguments.
        injectMembersBindings.add(mSharedPreferences);
        injectMembersBindings.add(mApplicationSharedPreferences);
        injectMembersBindings.add(mMapper);
        injectMembersBindings.add(writeHandler);
    }

    @Override
    public ReactivePersistanceEngine get() {
        ReactivePersistanceEngine result = new ReactivePersistanceEngine();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReactivePersistanceEngine object) {
        // Values are fetched from the linked bindings at each injection rather than once in
        // attach.
        object.mSharedPreferences = mSharedPreferences.get();
        object.mApplicationSharedPreferences = mApplicationSharedPreferences.get();
        object.mMapper = mMapper.get();
        object.writeHandler = writeHandler.get();
    }

}

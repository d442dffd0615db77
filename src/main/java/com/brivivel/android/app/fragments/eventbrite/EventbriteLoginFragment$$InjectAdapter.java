/*
 * Supplies EventbriteLoginFragment instances to the Dagger object graph and fills their injected
 * fields. attach must run first: it asks the Linker for one binding per injected field, keyed by
 * type and, where present, by a qualifier annotation, plus the members binding of BaseAppFragment.
 * getDependencies reports those bindings so the graph can link them. get and injectMembers then
 * read a value from each binding, write it into the fragment, and hand the same object on to the
 * base class injector.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from {@code members/com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment}
 * to an apt {@code MembersInjector<EventbriteLoginFragment>}.
 */
public final class EventbriteLoginFragment$$InjectAdapter extends Binding<EventbriteLoginFragment> implements Provider<EventbriteLoginFragment>, MembersInjector<EventbriteLoginFragment> {
    /**
     * One binding per injected field of the fragment; each stays null until attach runs, so
     * calling get or injectMembers earlier fails with a NullPointerException.
     */
    private Binding<SharedPreferences> mSharedPreferences;
    private Binding<ObjectMapper> mMapper;
    private Binding<SocialProvider> mSocialProvider;
    private Binding<String> mAppId;
    private Binding<String> mCurrentEventId;
    private Binding<FlowUtils> mFlowUtils;
    private Binding<Boolean> isSingle;
    private Binding<BaseAppFragment> supertype;

    /**
     * Registers both the provision key and the members key for the fragment, and NOT_SINGLETON
     * makes every get call build a new fragment.
     */
    public EventbriteLoginFragment$$InjectAdapter() {
        super(
                "com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment",
                "members/com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment",
                NOT_SINGLETON,
                EventbriteLoginFragment.class);
    }


    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Qualified keys take the form @Annotation()/type, so this asks for the SharedPreferences
        // marked ForApplication rather than an unqualified SharedPreferences.
        mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences",
                EventbriteLoginFragment.class,
                getClass().getClassLoader());
        mMapper = (Binding<ObjectMapper>) linker.requestBinding(
                "com.fasterxml.jackson.databind.ObjectMapper",
                EventbriteLoginFragment.class,
                getClass().getClassLoader());
        mSocialProvider = (Binding<SocialProvider>) linker.requestBinding(
                "com.brivivel.android.app.providers.SocialProvider",
                EventbriteLoginFragment.class,
                getClass().getClassLoader());
        // mAppId and mCurrentEventId share the String type and are told apart only by the AppId
        // and EventId qualifiers in their keys.
        mAppId = (Binding<String>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.AppId()/java.lang.String",
                EventbriteLoginFragment.class,
                getClass().getClassLoader());
        mCurrentEventId = (Binding<String>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.EventId()/java.lang.String",
                EventbriteLoginFragment.class,
                getClass().getClassLoader());
        mFlowUtils = (Binding<FlowUtils>) linker.requestBinding(
                "com.brivivel.android.app.utils.FlowUtils",
                EventbriteLoginFragment.class,
                getClass().getClassLoader());
        isSingle = (Binding<Boolean>) linker.requestBinding(
                "@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean",
                EventbriteLoginFragment.class,
                getClass().getClassLoader());
        // The trailing false lets the BaseAppFragment members binding be linked even if that class
        // has no injected fields of its own.
        supertype = (Binding<BaseAppFragment>) linker.requestBinding(
                "members/com.brivivel.android.app.fragments.base.BaseAppFragment",
                EventbriteLoginFragment.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into the members-injection set and none into getBindings, because the
        // fragment is built with its no-argument constructor and receives all values through
        // fields.
        injectMembersBindings.add(mSharedPreferences);
        injectMembersBindings.add(mMapper);
        injectMembersBindings.add(mSocialProvider);
        injectMembersBindings.add(mAppId);
        injectMembersBindings.add(mCurrentEventId);
        injectMembersBindings.add(mFlowUtils);
        injectMembersBindings.add(isSingle);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EventbriteLoginFragment get() {
        // The fragment is built with its no-argument constructor, and all of its dependencies
        // arrive afterwards through injectMembers.
        EventbriteLoginFragment result = new EventbriteLoginFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EventbriteLoginFragment object) {
        // Fields are written directly, so they must stay non-private in the fragment for this
        // class in the same package to reach them.
        object.mSharedPreferences = mSharedPreferences.get();
        object.mMapper = mMapper.get();
        object.mSocialProvider = mSocialProvider.get();
        object.mAppId = mAppId.get();
        object.mCurrentEventId = mCurrentEventId.get();
        object.mFlowUtils = mFlowUtils.get();
        // isSingle is a primitive boolean, so the Boolean from its binding is unboxed and a null
        // value there would throw.
        object.isSingle = isSingle.get();
        // The base class fields are filled last, after all of this class's own fields.
        supertype.injectMembers(object);
    }

}

/*
 * Creates EventbriteOrderFragment instances for the Dagger graph and fills their one injected
 * field. attach must be called first to obtain the SocialProvider binding and the BaseAppFragment
 * members binding. getDependencies reports both for linking, and get or injectMembers then copies
 * the provider into the fragment before passing it to the base class injector.
 */
package com.brivivel.android.app.fragments.eventbrite;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from {@code members/com.brivivel.android.app.fragments.eventbrite.EventbriteOrderFragment}
 * to an apt {@code MembersInjector<EventbriteOrderFragment>}.
 */
public final class EventbriteOrderFragment$$InjectAdapter extends Binding<EventbriteOrderFragment> implements Provider<EventbriteOrderFragment>, MembersInjector<EventbriteOrderFragment> {
    /**
     * Both bindings stay null until attach runs, so earlier calls to get or injectMembers fail.
     */
    private Binding<SocialProvider> mSocialProvider;
    private Binding<BaseAppFragment> supertype;

    /**
     * NOT_SINGLETON means each get call returns a newly built fragment.
     */
    public EventbriteOrderFragment$$InjectAdapter() {
        super(
                "com.brivivel.android.app.fragments.eventbrite.EventbriteOrderFragment",
                "members/com.brivivel.android.app.fragments.eventbrite.EventbriteOrderFragment",
                NOT_SINGLETON,
                EventbriteOrderFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mSocialProvider = (Binding<SocialProvider>) linker.requestBinding(
                "com.brivivel.android.app.providers.SocialProvider",
                EventbriteOrderFragment.class,
                getClass().getClassLoader());
        // The false argument allows the base class members binding to be linked even when
        // BaseAppFragment has no injected fields.
        supertype = (Binding<BaseAppFragment>) linker.requestBinding(
                "members/com.brivivel.android.app.fragments.base.BaseAppFragment",
                EventbriteOrderFragment.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Both bindings are members-injection dependencies, since nothing is passed to a
        // constructor.
        injectMembersBindings.add(mSocialProvider);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EventbriteOrderFragment get() {
        EventbriteOrderFragment result = new EventbriteOrderFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EventbriteOrderFragment object) {
        object.mSocialProvider = mSocialProvider.get();
        // The base class is injected after this class's own field.
        supertype.injectMembers(object);
    }

}

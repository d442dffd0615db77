/*
 * Supplies TimeLineFragment instances and fills their injected fields from a Dagger 1 object
 * graph. attach must run first. It asks the Linker for one binding per injected field, plus the
 * members binding of BaseAppFragment, each looked up by a string key. getDependencies reports
 * those same bindings as members-injection dependencies. get builds the fragment with its
 * no-argument constructor and passes it to injectMembers. injectMembers copies each binding's
 * value into the fragment's package-visible fields, then lets the supertype binding inject the
 * inherited ones.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.TimeLineAgregator;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of the {@code @Inject}-annotated constructors, fields and methods of
 * {@link com.brivivel.android.app.fragments.TimeLineFragment}. This class is used by
 * Dagger to perform members injection.
 */
public final class TimeLineFragment$$InjectAdapter extends Binding<TimeLineFragment> implements Provider<TimeLineFragment>, MembersInjector<TimeLineFragment> {
    private Binding<SocialProvider> mSocialProvider;
    private Binding<ObjectMapper> mMapper;
    private Binding<TimeLineAgregator> mAgregator;
    private Binding<HoustonProvider> mHoustonProvider;
    private Binding<ReactiveDataFacade> mReactiveDataFacade;
    private Binding<KeenHelper> mKeenHelper;
    private Binding<FlowUtils> mFlowUtils;
    private Binding<SharedPreferences> mAppSharedPreferences;
    /**
     * Members binding of the parent class. injectMembers uses it to inject the fields
     * TimeLineFragment inherits from BaseAppFragment.
     */
    private Binding<BaseAppFragment> supertype;

    public TimeLineFragment$$InjectAdapter() {
        // The first key is the provide key and the second is the members key for the same class.
        // The false argument means the binding is not a singleton, so each call to get makes a new
        // fragment.
        super("com.brivivel.android.app.fragments.TimeLineFragment", "members/com.brivivel.android.app.fragments.TimeLineFragment", false, TimeLineFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Every field is looked up by its fully qualified type name. TimeLineFragment.class is
        // passed as the requester, so a missing binding can be reported against this fragment.
        mSocialProvider = (Binding<SocialProvider>)linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", TimeLineFragment.class, getClass().getClassLoader());
        mMapper = (Binding<ObjectMapper>)linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", TimeLineFragment.class, getClass().getClassLoader());
        mAgregator = (Binding<TimeLineAgregator>)linker.requestBinding("com.brivivel.android.app.providers.TimeLineAgregator", TimeLineFragment.class, getClass().getClassLoader());
        mHoustonProvider = (Binding<HoustonProvider>)linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", TimeLineFragment.class, getClass().getClassLoader());
        mReactiveDataFacade = (Binding<ReactiveDataFacade>)linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", TimeLineFragment.class, getClass().getClassLoader());
        mKeenHelper = (Binding<KeenHelper>)linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", TimeLineFragment.class, getClass().getClassLoader());
        mFlowUtils = (Binding<FlowUtils>)linker.requestBinding("com.brivivel.android.app.utils.FlowUtils", TimeLineFragment.class, getClass().getClassLoader());
        // The key starts with the ForApplication qualifier, so this resolves only to the qualified
        // preferences binding that matches the annotation on the field. It does not resolve to an
        // unqualified SharedPreferences.
        mAppSharedPreferences = (Binding<SharedPreferences>)linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", TimeLineFragment.class, getClass().getClassLoader());
        // The supertype is requested by its members key. Only this request passes the two extra
        // flags, which apply to the parent's members binding and not to a provided type.
        supertype = (Binding<BaseAppFragment>)linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", TimeLineFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies at compile time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings, and getBindings is left untouched. The
        // fragment is built with a no-argument constructor, so only field injection has
        // dependencies.
        injectMembersBindings.add(mSocialProvider);
        injectMembersBindings.add(mMapper);
        injectMembersBindings.add(mAgregator);
        injectMembersBindings.add(mHoustonProvider);
        injectMembersBindings.add(mReactiveDataFacade);
        injectMembersBindings.add(mKeenHelper);
        injectMembersBindings.add(mFlowUtils);
        injectMembersBindings.add(mAppSharedPreferences);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TimeLineFragment get() {
        // Construction and injection happen together here. A fragment created elsewhere, for
        // example by newInstance, needs a separate injectMembers call.
        TimeLineFragment result = new TimeLineFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TimeLineFragment object) {
        // These are direct field assignments, which is why the target fields must not be private.
        // Each get() is evaluated at injection time.
        object.mSocialProvider = mSocialProvider.get();
        object.mMapper = mMapper.get();
        object.mAgregator = mAgregator.get();
        object.mHoustonProvider = mHoustonProvider.get();
        object.mReactiveDataFacade = mReactiveDataFacade.get();
        object.mKeenHelper = mKeenHelper.get();
        object.mFlowUtils = mFlowUtils.get();
        object.mAppSharedPreferences = mAppSharedPreferences.get();
        // The parent's fields are injected after this class's own fields. A subclass field that
        // the parent's injection also touches would end up with the parent's value.
        supertype.injectMembers(object);
    }
}

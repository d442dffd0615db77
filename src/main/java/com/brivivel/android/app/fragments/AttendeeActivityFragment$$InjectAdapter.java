/*
 * Wires dependencies into an AttendeeActivityFragment for a Dagger 1 object graph. The linker
 * calls attach first, which looks up six field bindings by their type names plus one members-only
 * binding for BaseAppFragment. getDependencies then reports all seven so the graph can link and
 * check them. get builds a fresh fragment and hands it to injectMembers, which fills each field
 * from its binding and then lets the supertype binding fill the inherited fields, so get or
 * injectMembers called before attach would dereference null binding fields.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ItemStreamerProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * dagger1 member accessor
 */
public final class AttendeeActivityFragment$$InjectAdapter extends Binding<AttendeeActivityFragment> implements Provider<AttendeeActivityFragment>, MembersInjector<AttendeeActivityFragment>
{
    /**
     * Each binding stays null until attach runs, and each feeds the fragment field of the same
     * name in injectMembers.
     */
    private Binding<SocialProvider> mSocialProvider;
    private Binding<ReactiveDataFacade> mReactiveDataFacade;
    private Binding<ObjectMapper> mMapper;
    private Binding<ItemStreamerProvider> mItemStreamerProvider;
    private Binding<KeenHelper> mKeenHelper;
    private Binding<FlowUtils> mFlowUtils;
    /**
     * The members/ key asks for a binding that injects BaseAppFragment's fields into an existing
     * object instead of constructing one.
     */
    private Binding<BaseAppFragment> supertype;

    public AttendeeActivityFragment$$InjectAdapter()
    {
        // Provide key is the class name, members key adds the members/ prefix, and false marks the
        // binding as not a singleton, so each get call builds a new fragment.
        super("com.brivivel.android.app.fragments.AttendeeActivityFragment",
                "members/com.brivivel.android.app.fragments.AttendeeActivityFragment",
                false,
                AttendeeActivityFragment.class);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker)
    {
        // Each request passes the fragment class as the requester and this adapter's class loader
        // to resolve the named type.
        this.mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider",
                AttendeeActivityFragment.class,
                this.getClass().getClassLoader());
        this.mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade",
                AttendeeActivityFragment.class,
                this.getClass().getClassLoader());
        this.mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper",
                AttendeeActivityFragment.class,
                this.getClass().getClassLoader());
        this.mItemStreamerProvider = (Binding<ItemStreamerProvider>) linker.requestBinding("com.brivivel.android.app.providers.ItemStreamerProvider",
                AttendeeActivityFragment.class,
                this.getClass().getClassLoader());
        this.mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper",
                AttendeeActivityFragment.class,
                this.getClass().getClassLoader());
        this.mFlowUtils = (Binding<FlowUtils>) linker.requestBinding("com.brivivel.android.app.utils.FlowUtils",
                AttendeeActivityFragment.class,
                this.getClass().getClassLoader());
        // The two extra flags set whether the target must have injectable members and whether the
        // request counts as a library binding.
        this.supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment",
                AttendeeActivityFragment.class,
                this.getClass().getClassLoader(),
                false,
                true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings,
                                final Set<Binding<?>> injectMembersBindings)
    {
        // Every binding goes into the members set and none into the get set, because get uses the
        // no-argument constructor and needs nothing for construction.
        injectMembersBindings.add(this.mSocialProvider);
        injectMembersBindings.add(this.mReactiveDataFacade);
        injectMembersBindings.add(this.mMapper);
        injectMembersBindings.add(this.mItemStreamerProvider);
        injectMembersBindings.add(this.mKeenHelper);
        injectMembersBindings.add(this.mFlowUtils);
        injectMembersBindings.add(this.supertype);
    }
    
    @Override
    public AttendeeActivityFragment get()
    {
        AttendeeActivityFragment result = new AttendeeActivityFragment();
        // Reusing injectMembers keeps the fields filled by get and by direct member injection the
        // same.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(final AttendeeActivityFragment object)
    {
        // Each value is fetched from its binding on every call, so whether it is new or shared
        // depends on that binding's scope.
        object.mSocialProvider = this.mSocialProvider.get();
        object.mReactiveDataFacade = this.mReactiveDataFacade.get();
        object.mMapper = this.mMapper.get();
        object.mItemStreamerProvider = this.mItemStreamerProvider.get();
        object.mKeenHelper = this.mKeenHelper.get();
        object.mFlowUtils = this.mFlowUtils.get();
        // The fragment's own fields are set first and the inherited BaseAppFragment fields last.
        this.supertype.injectMembers(object);
    }
}

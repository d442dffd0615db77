/*
 * Fills the injectable fields of AbstractFeatureFragment for the Dagger 1 object graph. attach
 * resolves one binding for each field and one for the SearchableFragment members. getDependencies
 * reports those bindings so the graph can link them first. injectMembers reads each binding and
 * then hands the same object to the superclass binding. attach must run before injectMembers,
 * because the binding fields stay null until then.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractFeatureFragment$$InjectAdapter extends Binding<AbstractFeatureFragment>
    implements MembersInjector<AbstractFeatureFragment> {

    private Binding<HoustonProvider> mHoustonProvider;

    private Binding<String> mBriefcaseEventId;

    private Binding<HelperRepository> mHelperRepository;

    private Binding<SearchableFragment> supertype;

    public AbstractFeatureFragment$$InjectAdapter() {
        // The null provide key means this binding only injects members of an existing instance and
        // never constructs one, and false marks it as not a singleton.
        super(null, "members/com.brivivel.android.app.fragments.base.AbstractFeatureFragment",
            false, AbstractFeatureFragment.class
        );
    }

    @Override
    public void attach(Linker linker) {
        mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding(
            "com.brivivel.android.app.providers.HoustonProvider", AbstractFeatureFragment.class,
            getClass().getClassLoader()
        );
        // The key carries the BriefcaseEventId qualifier, so only a String bound under that
        // annotation matches, not a plain String.
        mBriefcaseEventId = (Binding<String>) linker.requestBinding(
            "@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String",
            AbstractFeatureFragment.class, getClass().getClassLoader()
        );
        mHelperRepository = (Binding<HelperRepository>) linker.requestBinding(
            "com.brivivel.android.app.repository.HelperRepository",
            AbstractFeatureFragment.class, getClass().getClassLoader()
        );
        // The trailing flags let SearchableFragment be linked even when it has no injected members
        // of its own.
        supertype = (Binding<SearchableFragment>) linker.requestBinding(
            "members/com.brivivel.android.app.fragments.base.SearchableFragment",
            AbstractFeatureFragment.class, getClass().getClassLoader(), false, true
        );
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
        // Only members bindings are reported, and getBindings stays empty because no constructor
        // is injected.
        injectMembersBindings.add(mHoustonProvider);
        injectMembersBindings.add(mBriefcaseEventId);
        injectMembersBindings.add(mHelperRepository);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(AbstractFeatureFragment object) {
        object.mHoustonProvider = mHoustonProvider.get();
        object.mBriefcaseEventId = mBriefcaseEventId.get();
        object.mHelperRepository = mHelperRepository.get();
        // Superclass members are filled after this class's own fields, on the same object.
        supertype.injectMembers(object);
    }

}

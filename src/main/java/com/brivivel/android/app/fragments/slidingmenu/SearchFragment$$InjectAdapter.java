/*
 * Creates SearchFragment instances for the Dagger object graph and fills in their injected fields.
 * attach asks the Linker for three bindings: the data facade, the BriefcaseEventId-qualified
 * string and the members binding of SearchableFragment. getDependencies reports these bindings to
 * the graph, and get and injectMembers read their values. attach has to run before get or
 * injectMembers, because the binding fields stay null until it does.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements Provider<SearchFragment>, MembersInjector<SearchFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> mBriefcaseEventId;
  private Binding<SearchableFragment> supertype;

  public SearchFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag, and the class
    // that requires the binding.
    super("com.brivivel.android.app.fragments.slidingmenu.SearchFragment", "members/com.brivivel.android.app.fragments.slidingmenu.SearchFragment", false, SearchFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
      mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", SearchFragment.class, getClass().getClassLoader());
      // The qualifier annotation is part of the key, so only a String bound under BriefcaseEventId
      // satisfies this request.
      mBriefcaseEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", SearchFragment.class, getClass().getClassLoader());
    // The extra flags let this members binding stand even when the superclass declares no
    // injections of its own.
    supertype = (Binding<SearchableFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.SearchableFragment", SearchFragment.class, getClass().getClassLoader(), false,  true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchFragment get() {
    SearchFragment result = new SearchFragment();
    injectMembers(result);
    return result;
  }



  @Override
  public void injectMembers(SearchFragment object) {
     object.mReactiveDataFacade = mReactiveDataFacade.get();
     object.mBriefcaseEventId = mBriefcaseEventId.get();
     // The subclass's own fields are set first, and then the SearchableFragment fields are
     // injected on the same object.
     supertype.injectMembers(object);
  }

}

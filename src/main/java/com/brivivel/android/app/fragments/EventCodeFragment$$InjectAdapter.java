package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for fields annotated with {@code @Inject}.
 */
public final class EventCodeFragment$$InjectAdapter extends Binding<EventCodeFragment> implements Provider<EventCodeFragment>, MembersInjector<EventCodeFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<BaseAppFragment> supertype;

  public EventCodeFragment$$InjectAdapter() {
    // Not a singleton (the false flag), so every get() builds a new EventCodeFragment.
    super("com.brivivel.android.app.fragments.EventCodeFragment", "members/com.brivivel.android.app.fragments.EventCodeFragment", false, EventCodeFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolved by key string. The facade is requested on behalf of EventCodeFragment, so linking
    // fails if no binding for that key exists.
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventCodeFragment.class, getClass().getClassLoader());
    // Links only the members binding of BaseAppFragment, so the superclass's injected fields can
    // be filled in after this class's own field.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventCodeFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect the bindings needed to inject dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go to the members set because the fragment has only field injection; getBindings stays
    // empty since the no-arg constructor needs nothing.
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public EventCodeFragment get() {
    EventCodeFragment result = new EventCodeFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(EventCodeFragment object) {
    // This class's field is set first, then the superclass's members are injected into the same
    // object.
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    supertype.injectMembers(object);
  }

}

/*
 * Binds SpeakersInSessionFragment into the Dagger object graph: attach asks the Linker for the
 * helper repository, the AppStageId-qualified string and the BaseAppFragment member bindings, and
 * get and injectMembers then read them. attach must run before get or injectMembers, since both
 * dereference the binding fields it sets. getDependencies reports the same three bindings as
 * member-injection dependencies. Injection fills this fragment's two fields first, then hands the
 * object to the supertype binding so BaseAppFragment's own members are filled too.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SpeakersInSessionFragment}.
 */
public final class SpeakersInSessionFragment$$InjectAdapter extends Binding<SpeakersInSessionFragment> implements Provider<SpeakersInSessionFragment>, MembersInjector<SpeakersInSessionFragment> {
  private Binding<HelperRepository> mHelperRepository;
  private Binding<String> mAppStageID;
  private Binding<BaseAppFragment> supertype;

  public SpeakersInSessionFragment$$InjectAdapter() {
    // The first key serves provision and the second serves member injection; false marks the
    // binding as not a singleton, so each get builds a new fragment.
    super("com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment", "members/com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment", false, SpeakersInSessionFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", SpeakersInSessionFragment.class, getClass().getClassLoader());
    mAppStageID = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", SpeakersInSessionFragment.class, getClass().getClassLoader());
    // Uses the members key of the superclass, so only field injection is requested for it and no
    // BaseAppFragment instance is ever provided.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SpeakersInSessionFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(mAppStageID);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SpeakersInSessionFragment get() {
    // Built through the no-argument constructor, so a fragment from get carries no session-id
    // argument, unlike one from newInstance.
    SpeakersInSessionFragment result = new SpeakersInSessionFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SpeakersInSessionFragment object) {
    object.mHelperRepository = mHelperRepository.get();
    object.mAppStageID = mAppStageID.get();
    // Runs after this class's own fields are set; the superclass's injected fields are filled
    // last.
    supertype.injectMembers(object);
  }

}

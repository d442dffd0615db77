/*
 * Supplies SessionFragment instances to the Dagger object graph and fills their injected fields.
 * The graph's linker must call attach first, because it resolves the bindings that get and
 * injectMembers read. Until then those fields are null. The constructor keys, the dependencies
 * reported to the graph and injectMembers all describe the same three inputs: the event id, the
 * helper repository and the base-class members.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} that creates {@link SessionFragment} instances and injects their members.
 */
public final class SessionFragment$$InjectAdapter extends Binding<SessionFragment> implements Provider<SessionFragment>, MembersInjector<SessionFragment> {
  private Binding<String> mBriefcaseEventId;
  private Binding<HelperRepository> mHelperRepository;
  private Binding<BaseAppFragment> supertype;

  public SessionFragment$$InjectAdapter() {
    // The first key provides the fragment and the second injects its members; the false flag marks
    // the binding as not a singleton, so each get builds a new fragment.
    super("com.brivivel.android.app.fragments.schedule.SessionFragment", "members/com.brivivel.android.app.fragments.schedule.SessionFragment", false, SessionFragment.class);
  }

  /** Links to required bindings. */
  @Override
  public void attach(Linker linker) {
    // The key carries the @BriefcaseEventId qualifier, so it resolves only to the String bound
    // under that qualifier and not to an unqualified String.
    mBriefcaseEventId = (Binding<String>)linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", SessionFragment.class, getClass().getClassLoader());
    mHelperRepository = (Binding<HelperRepository>)linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", SessionFragment.class, getClass().getClassLoader());
    // This is a members-only key for the base class, so the fields that BaseAppFragment declares
    // get injected too.
    supertype = (Binding<BaseAppFragment>)linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SessionFragment.class, getClass().getClassLoader(), false, true);
  }

  /** Adds the member bindings to the set of member injection dependencies. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are members dependencies and none are constructor dependencies, because
    // get uses the no-argument constructor.
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(supertype);
  }

  /** Returns a new, member-injected {@link SessionFragment}. */
  @Override
  public SessionFragment get() {
    SessionFragment result = new SessionFragment();
    injectMembers(result);
    return result;
  }

  /** Injects the {@code @Inject} annotated fields of the given object instance. */
  @Override
  public void injectMembers(SessionFragment object) {
    object.mBriefcaseEventId = mBriefcaseEventId.get();
    object.mHelperRepository = mHelperRepository.get();
    // The subclass fields are set first and the base-class fields last, through the parent
    // binding.
    supertype.injectMembers(object);
  }

}

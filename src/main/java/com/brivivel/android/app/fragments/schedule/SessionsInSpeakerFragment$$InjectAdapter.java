/*
 * Supplies SessionsInSpeakerFragment instances to Dagger and fills their injected fields. attach
 * looks up three bindings by key through the Linker, and getDependencies reports all three as
 * members-injection dependencies. get builds a fragment and hands it to injectMembers, which sets
 * the repository and event-id fields and then runs the BaseAppFragment members binding. attach
 * must run before get or injectMembers, because the binding fields are null until it does.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SessionsInSpeakerFragment$$InjectAdapter extends Binding<SessionsInSpeakerFragment> implements Provider<SessionsInSpeakerFragment>, MembersInjector<SessionsInSpeakerFragment> {
  private Binding<HelperRepository> mHelperRepository;
  private Binding<String> mBriefcaseEventId;
  private Binding<BaseAppFragment> supertype;

  public SessionsInSpeakerFragment$$InjectAdapter() {
    // The first key is used to provide instances and the "members/" key to inject into existing
    // ones; false means the binding is not a singleton, so each get() returns a new fragment.
    super("com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment", "members/com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment", false, SessionsInSpeakerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", SessionsInSpeakerFragment.class, getClass().getClassLoader());
    // The qualifier annotation is part of the key, so this String binding is kept apart from any
    // unqualified String.
    mBriefcaseEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", SessionsInSpeakerFragment.class, getClass().getClassLoader());
    // Requests the superclass's members binding so that fields declared in BaseAppFragment are
    // injected too.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SessionsInSpeakerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SessionsInSpeakerFragment get() {
    SessionsInSpeakerFragment result = new SessionsInSpeakerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SessionsInSpeakerFragment object) {
    object.mHelperRepository = mHelperRepository.get();
    object.mBriefcaseEventId = mBriefcaseEventId.get();
    // This class's own fields are set first, and the inherited ones are set last by the superclass
    // binding.
    supertype.injectMembers(object);
  }

}

/*
 * Dagger 1 binding that creates and field-injects BookmarksFragment. The linker first calls attach
 * to resolve one binding per injected field, plus one for the BaseAppFragment members.
 * getDependencies then reports those bindings so the graph can validate and link them. get and
 * injectMembers may only run after that, because they read from the bindings that attach filled.
 * Creation goes through the no-argument constructor followed by field injection, with subclass
 * fields first and superclass fields last.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BookmarksFragment$$InjectAdapter extends Binding<BookmarksFragment> implements Provider<BookmarksFragment>, MembersInjector<BookmarksFragment> {
  /**
   * This field and mEventId are both Strings, told apart only by the qualifier annotation in the
   * keys requested in attach.
   */
  private Binding<String> mBriefcaseEventId;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> mEventId;
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  private Binding<HelperRepository> mHelperRepository;
  private Binding<BaseAppFragment> supertype;

  public BookmarksFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key, and not as a singleton, so each
    // get call builds a new fragment.
    super("com.brivivel.android.app.fragments.bookmarks.BookmarksFragment", "members/com.brivivel.android.app.fragments.bookmarks.BookmarksFragment", false, BookmarksFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mBriefcaseEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", BookmarksFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", BookmarksFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", BookmarksFragment.class, getClass().getClassLoader());
    mEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", BookmarksFragment.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", BookmarksFragment.class, getClass().getClassLoader());
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", BookmarksFragment.class, getClass().getClassLoader());
    // Requested by members key with the two flags set, so BaseAppFragment may lack injectable
    // fields of its own and is treated as a library type.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BookmarksFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into the members set and none into the provision set, because the
    // constructor used by get takes no injected arguments.
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mEventId);
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookmarksFragment get() {
    BookmarksFragment result = new BookmarksFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookmarksFragment object) {
    object.mBriefcaseEventId = mBriefcaseEventId.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mEventId = mEventId.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    object.mHelperRepository = mHelperRepository.get();
    // Runs last, so BaseAppFragment's injected fields are filled after the ones declared on
    // BookmarksFragment.
    supertype.injectMembers(object);
  }

}

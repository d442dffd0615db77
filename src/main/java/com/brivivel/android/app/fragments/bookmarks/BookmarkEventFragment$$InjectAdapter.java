package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<BookmarkEventFragment>} implementation which satisfies Dagger's
 * infrastructure requirements: creating {@code BookmarkEventFragment} and injecting its
 * members, including those of its supertype.
 */
public final class BookmarkEventFragment$$InjectAdapter extends Binding<BookmarkEventFragment>
implements Provider<BookmarkEventFragment>, MembersInjector<BookmarkEventFragment> {
  /**
   * Filled in attach, then read on every injectMembers call.
   */
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> mAppId;
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  private Binding<BaseAppFragment> supertype;

  /** Creates a binding for Dagger's infrastructure. */
  public BookmarkEventFragment$$InjectAdapter() {
    // The first key provides the fragment and the second injects its members. false means it is
    // not a singleton.
    super("com.brivivel.android.app.fragments.bookmarks.BookmarkEventFragment", "members/com.brivivel.android.app.fragments.bookmarks.BookmarkEventFragment", false, BookmarkEventFragment.class);
  }

  /**
   * Links this adapter to the runtime Dagger's infrastructure.
   *
   * @param linker Needed to link dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", BookmarkEventFragment.class, getClass().getClassLoader());
    // The key carries the AppId qualifier, so only a String bound with that qualifier satisfies
    // it.
    mAppId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BookmarkEventFragment.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", BookmarkEventFragment.class, getClass().getClassLoader());
    // Members-only binding for the superclass. The flags let linking succeed even if
    // BaseAppFragment has no injected fields.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BookmarkEventFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects this adapter's dependencies.
   *
   * @param getBindings Set of dependent bindings, to which this adapter's dependencies are added.
   * @param injectMembersBindings Set of members injector bindings, to which this adapter's members
   *      injector dependencies are added.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a field, so all go to the members set and getBindings stays empty.
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mAppId);
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BookmarkEventFragment get() {
    BookmarkEventFragment result = new BookmarkEventFragment();
    // Uses the no-arg constructor, then injects fields, so the result is fully populated.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BookmarkEventFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mAppId = mAppId.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}

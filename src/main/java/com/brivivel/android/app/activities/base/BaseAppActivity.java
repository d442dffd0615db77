package com.brivivel.android.app.activities.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkEventFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;

import javax.inject.Inject;

import dagger.ObjectGraph;
import rx.Subscription;

/**
 * Activity of one app or event: it owns the object graph for the app and event ids passed with
 * putArgs, and shows its screens as fragments in R.id.content_frame.
 */
public abstract class BaseAppActivity extends BaseActivity {
    /**
     * Intent extra keys written by putArgs and read in onCreate.
     */
    private static final String PARAM_APP_ID = "BaseAppActivity.PARAM_APP_ID";
    private static final String PARAM_EVENT_ID = "BaseAppActivity.PARAM_EVENT_ID";

    // Clear of the ids fragments give their own items (1).
    private static final int MENU_ITEM_NOTIFICATIONS = 1001;
    /**
     * Clear of the fragments' own item ids as well (1).
     */
    private static final int MENU_ITEM_BOOKMARKS = 1002;

    @Inject
    HoustonProvider mHoustonProvider;
    @Inject
    BriefcaseHelper mBriefcaseHelper;
    @Inject
    HelperRepository mHelperRepository;
    @Inject
    KeenHelper mKeenHelper;
    @Inject
    @BriefcaseEventId
    String mBriefcaseEventId;
    @Inject
    @ForApplication
    SharedPreferences mAppSharedPreferences;

    /**
     * The application's graph for this app id, plus an activity module for the event id; fragments
     * inject from it.
     */
    private ObjectGraph mObjectGraph;
    private Subscription mAppColorSubscription;
    private MenuItem mNotificationsMenuItem;
    /**
     * Created with the activity on the main thread, so posted runnables run there after pending
     * fragment transactions.
     */
    private final Handler mHandler = new Handler();

    /**
     * Follows the content fragment: its title and whether it offers the notifications item.
     * The item is toggled directly, because rebuilding the menu would collapse an open search.
     */
    private final Runnable mContentChanged = () -> {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof BaseFragment) {
            setupTitle((BaseFragment) fragment);
        }
        // Null until onCreateOptionsMenu has run, which can be after the first content change.
        if (mNotificationsMenuItem != null) {
            mNotificationsMenuItem.setVisible(isNotificationMenuVisible(fragment));
        }
    };

    /**
     * @param eventId null opens the app itself rather than one of its events
     */
    public static void putArgs(Intent intent, String appId, String eventId) {
        intent.putExtra(PARAM_APP_ID, appId).putExtra(PARAM_EVENT_ID, eventId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String appId = getIntent().getStringExtra(PARAM_APP_ID);
        // With no app id in the intent, the activity opens the app named by the builder_app_id
        // resource.
        if (appId == null) {
            appId = getString(R.string.builder_app_id);
        }
        // The graph must exist before super.onCreate, which re-attaches restored fragments that
        // inject themselves from it.
        mObjectGraph = BaseBrivivelApplication.getApp(this)
                .getObjectGraph(appId)
                .plus(new BrivivelActivityModule(getIntent().getStringExtra(PARAM_EVENT_ID)));
        // Injected before super.onCreate and before the subscription below, which needs
        // mHoustonProvider.
        mObjectGraph.inject(this);

        super.onCreate(savedInstanceState);

        // The app colour comes from the app-level config; event configs leave the stored one.
        mAppColorSubscription = mHoustonProvider.getApplicationConfig()
                .filter(config -> config.data instanceof AppConfigDetails)
                .map(config -> Utils.nullSafe(() -> ((AppConfigDetails) config.data).appearance.color))
                .filter(color -> color != null)
                .subscribe(color -> mAppSharedPreferences.edit()
                        .putInt("app_color", Utils.getColor(this, color))
                        .apply());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops writing "app_color" for a destroyed activity.
        mAppColorSubscription.unsubscribe();
        // A posted content change would otherwise run after destroy and touch the action bar and
        // menu.
        mHandler.removeCallbacks(mContentChanged);
    }

    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    public void inject(Object object) {
        mObjectGraph.inject(object);
    }

    public HoustonProvider getHoustonProvider() {
        return mHoustonProvider;
    }

    public BriefcaseHelper getBriefcaseHelper() {
        return mBriefcaseHelper;
    }

    public HelperRepository getHelperRepository() {
        return mHelperRepository;
    }

    public KeenHelper getKeenHelper() {
        return mKeenHelper;
    }

    public String getBriefcaseEventId() {
        return mBriefcaseEventId;
    }

    /**
     * ARGB colour of the app, the same value and default the fragments read from "app_color".
     */
    public int getAppColor() {
        // Until a config with a colour has been stored, every reader gets this default.
        return mAppSharedPreferences.getInt("app_color", 0xff249cdd);
    }

    public void setupTitle(BaseFragment fragment) {
        getSupportActionBar().setTitle(fragment.getTitle(this));
    }

    @Override
    public void switchContent(BaseFragment fragment) {
        // Without a source, the fragment goes on top of the back stack and nothing is cleared.
        switchContent(fragment, false, true);
    }

    public void switchContent(BaseFragment fragment, Source source, boolean clearBackStack, boolean addToBackStack) {
        // The source is not used here; subclasses override this to react to it.
        switchContent(fragment, clearBackStack, addToBackStack);
    }

    /**
     * Replaces the content fragment. The transactions run asynchronously, so this is safe from
     * fragment callbacks too; the title follows once they have run.
     *
     * @param clearBackStack drops every screen below, making the fragment the new start screen
     * @param addToBackStack lets back return to the current screen
     */
    public void switchContent(BaseFragment fragment, boolean clearBackStack, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (clearBackStack) {
            // A null name with INCLUSIVE pops every entry. It is queued ahead of the replace, so
            // the new fragment ends up with an empty stack below it.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();

        // Posted rather than run, because until the queued commit has executed, findFragmentById
        // still returns the old fragment.
        mHandler.post(mContentChanged);
    }

    /**
     * Image picks (from pickers nested in the content fragment) and crops (started from this
     * activity) come back here; the content fragment gets them as sent and hands them on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            // Every result goes to the content fragment whatever the request code, so it has to
            // ignore codes it did not start.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super pops the back stack immediately, so the new content fragment can be read at once
        // without posting.
        mContentChanged.run();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reference is kept so mContentChanged can toggle the item without invalidating the
        // menu.
        mNotificationsMenuItem = menu.add(Menu.NONE, MENU_ITEM_NOTIFICATIONS, Menu.NONE, "Notifications");
        mNotificationsMenuItem.setIcon(R.drawable.ic_alert);
        mNotificationsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, MENU_ITEM_BOOKMARKS, Menu.NONE, "Bookmarks");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onCreateOptionsMenu always runs before this, so the item is set.
        mNotificationsMenuItem.setVisible(isNotificationMenuVisible(
                getSupportFragmentManager().findFragmentById(R.id.content_frame)));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_NOTIFICATIONS:
                switchContent(new NotificationCenterFragment());
                return true;
            case MENU_ITEM_BOOKMARKS:
                switchContent(BookmarkEventFragment.newInstance());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private static boolean isNotificationMenuVisible(Fragment fragment) {
        // A null content fragment, or one that is not a BaseFragment, hides the item.
        return fragment instanceof BaseFragment && ((BaseFragment) fragment).isNotificationMenuVisible();
    }
}

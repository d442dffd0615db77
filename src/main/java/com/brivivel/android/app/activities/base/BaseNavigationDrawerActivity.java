package com.brivivel.android.app.activities.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.ui.Source;

/**
 * Hosts the content in a DrawerLayout whose drawer is the LeftMenuFragment; the action bar's
 * home button toggles the drawer.
 */
public abstract class BaseNavigationDrawerActivity extends BaseAppActivity {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView runs after super.onCreate, so the graph and injection already exist when
        // the layout is inflated.
        mDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_navigation_drawer, null);
        setContentView(mDrawerLayout);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after the restored state is applied, so the indicator matches a drawer that was
        // reopened on recreation.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button clicks first; the activity's items fall through to
        // super.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * A screen picked in the menu closes the drawer.
     */
    @Override
    public void switchContent(BaseFragment fragment, Source source, boolean clearBackStack, boolean addToBackStack) {
        super.switchContent(fragment, source, clearBackStack, addToBackStack);
        // Only picks made in the left menu close the drawer; other sources leave it as it is.
        if (source == Source.LEFT_MENU) {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Back closes the drawer first, then goes back through the screens; on the start screen the
     * activity closes only when canExit() agrees.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0 || canExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Asked only when the drawer is closed and the back stack is empty.
     */
    protected abstract boolean canExit();
}

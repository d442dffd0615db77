package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.activities.base.BaseAppActivity;

/**
 * The screen that hosts a timeline-style adapter; its view holders reach the activity and the
 * pull-to-refresh through it.
 */
public interface SocialAdapterContainer {

    /**
     * The activity hosting the screen, through which holders switch content and reach its helpers.
     */
    BaseAppActivity getBaseActivity();

    /**
     * Called with true while a horizontal pager in a row is being dragged, so the drag is not
     * taken as a pull to refresh, and with false once it is idle again.
     */
    void disableSwipeToRefresh(boolean disable);
}

/*
 * Bundles the KeenHelper, BriefcaseHelper and ReminderHelper instances; the public fields stay
 * null until an injector fills them by field injection.
 */
package com.brivivel.android.app.repository;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReminderHelper;

import javax.inject.Inject;

public class HelperRepository {

    @Inject
    public KeenHelper keenHelper;
    @Inject
    public BriefcaseHelper briefcaseHelper;
    @Inject
    public ReminderHelper reminderHelper;

    public HelperRepository() {
    }

}

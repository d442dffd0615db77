/*
 * Wires one schedule row so that a long press swaps the row for a reminder panel, and a choice on
 * that panel is saved for the session. A long press picks the remove panel or the set panel by
 * whether the briefcase helper already holds the session. It also posts a 3 second revert. Each
 * choice cancels pending handler work, shows a confirmation, waits one second, returns to the row,
 * then calls setReminder and asks for the bookmarks to be invalidated. The front view, back view
 * and handler are shared with the base class, so a later long press overwrites what an earlier one
 * stored.
 */
package com.brivivel.android.app.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

import static com.brivivel.android.app.utils.Utils.crossfade;
import static com.brivivel.android.app.utils.Utils.nullSafe;

public class ScheduleBookmarkController extends BaseBookmarkController {
    /**
     * Kept for the keen and reminder helpers used in setReminder, because the constructor passes
     * only its briefcase helper to the base class.
     */
    private HelperRepository mHelperRepository;
    /**
     * Empty until setOnItemClickListener is called; a plain tap on the row forwards the bound
     * session to it.
     */
    private AbstractCustomViewAdapter.OnItemClickListener<Session> mOnItemClickListener;

    public ScheduleBookmarkController(HelperRepository helperRepository, String eventID,
                                      View rootView, Session session) {
        super(helperRepository.briefcaseHelper, eventID);

        mHelperRepository = helperRepository;

        final View main = rootView.findViewById(R.id.main);
        final View reminderAddedView = rootView.findViewById(R.id.reminder_added_text_view);
        final View reminderRemovedView = rootView.findViewById(R.id.reminder_removed_text_view);
        View remindIn15MinView = rootView.findViewById(R.id.remind_in_15_min_button);
        View remindIn30MinView = rootView.findViewById(R.id.remind_in_30_min_button);
        View remindIn60MinView = rootView.findViewById(R.id.remind_in_60_min_button);
        View remindRemoveYes = rootView.findViewById(R.id.remind_remove_yes);
        View remindRemoveNo = rootView.findViewById(R.id.remind_remove_no);
        View remindNoAlert = rootView.findViewById(R.id.remind_cancel_button);
        View setAlert = rootView.findViewById(R.id.set_alert);
        View removeAlert = rootView.findViewById(R.id.remove_alert);

        // A plain tap only forwards the session; the reminder panels are reached only through a
        // long press.
        main.setOnClickListener(v -> nullSafe(() -> mOnItemClickListener.onItemClick(session)));
        main.setOnLongClickListener(v -> {
            // The choice is made at press time, not at bind time, so a session scheduled after the
            // row was built still gets the remove panel.
            if (mBriefcaseHelper.isInMySchedule(session)) {
                mBackView = removeAlert;
            } else {
                mBackView = setAlert;
            }
            mFrontView = main;

            crossfade(mBackView, mFrontView);

            // If the row is still hidden 3000 ms later, the panel fades back to the row. The check
            // reads the fields, not the local views, so it acts on whatever the latest long press
            // stored.
            mHandler.postDelayed(() -> {
                if (mFrontView.getVisibility() != View.VISIBLE) {
                    crossfade(mFrontView, mBackView);
                }
            }, 3000);

            // Returning true consumes the long press, so an ordinary click does not also fire for
            // it.
            return true;
        });

        // reset all views to their initial state
        main.setVisibility(View.VISIBLE);
        // Setting visibility does not restore opacity, so alpha is reset as well; otherwise a row
        // left faded by an earlier crossfade would stay transparent.
        main.setAlpha(1f);
        removeAlert.setVisibility(View.GONE);
        setAlert.setVisibility(View.GONE);
        reminderRemovedView.setVisibility(View.GONE);
        reminderAddedView.setVisibility(View.GONE);

        remindIn15MinView.setOnClickListener(v -> {
            // Passing null removes every pending callback on this handler, including the 3 second
            // revert, so the revert cannot fade the panel back while the confirmation runs.
            mHandler.removeCallbacksAndMessages(null);
            // The sequence runs as follows: the confirmation text replaces the panel, then after
            // 1000 ms the row replaces the text. The reminder is stored only when that second fade
            // ends, which is about two fade durations plus one second after the tap.
            crossfade(reminderAddedView, setAlert, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHandler.postDelayed(() -> {
                        Utils.crossfade(main, reminderAddedView, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The 15 becomes reminderTimeInMinutes in the saved briefcase
                                // entry, with isChecked true, so it is also reported as a
                                // favorite.
                                setReminder(session.id, 15, true);
                                if (mOnBookmarksNeedInvalidateListener != null) {
                                    mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate();
                                }
                            }
                        });
                    }, 1000);
                }
            });
        });
        // This button runs the same confirmation sequence as the 15 minute button and stores 30
        // minutes.
        remindIn30MinView.setOnClickListener(v -> {
            mHandler.removeCallbacksAndMessages(null);
            crossfade(reminderAddedView, setAlert, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHandler.postDelayed(() -> {
                        Utils.crossfade(main, reminderAddedView, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setReminder(session.id, 30, true);
                                if (mOnBookmarksNeedInvalidateListener != null) {
                                    mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate();
                                }
                            }
                        });
                    }, 1000);
                }
            });
        });
        // This button runs the same sequence and stores 60 minutes.
        remindIn60MinView.setOnClickListener(v -> {
            mHandler.removeCallbacksAndMessages(null);
            crossfade(reminderAddedView, setAlert, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHandler.postDelayed(() -> {
                        Utils.crossfade(main, reminderAddedView, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setReminder(session.id, 60, true);
                                if (mOnBookmarksNeedInvalidateListener != null) {
                                    mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate();
                                }
                            }
                        });
                    }, 1000);
                }
            });
        });
        // The session stays checked but with a reminder time of 0, unlike the remove path, which
        // also passes false.
        remindNoAlert.setOnClickListener(v -> {
            mHandler.removeCallbacksAndMessages(null);
            crossfade(reminderAddedView, setAlert, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHandler.postDelayed(() -> {
                        Utils.crossfade(main, reminderAddedView, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setReminder(session.id, 0, true);
                                if (mOnBookmarksNeedInvalidateListener != null) {
                                    mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate();
                                }
                            }
                        });
                    }, 1000);
                }
            });
        });
        // Removal uses the removed text and the remove panel instead. The entry is saved with 0
        // minutes and isChecked false, so setReminder skips the favorite report.
        remindRemoveYes.setOnClickListener(v -> {
            mHandler.removeCallbacksAndMessages(null);
            crossfade(reminderRemovedView, removeAlert, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHandler.postDelayed(() -> {
                        Utils.crossfade(main, reminderRemovedView, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setReminder(session.id, 0, false);
                                nullSafe(() -> mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate());
                            }
                        });
                    }, 1000);
                }
            });
        });
        remindRemoveNo.setOnClickListener(v -> {
            // Declining cancels the pending revert and fades straight back to the row, without
            // saving anything.
            mHandler.removeCallbacksAndMessages(null);
            crossfade(main, removeAlert);
        });
    }

    /**
     * The tap lambda reads this field when the tap happens, so a later call replaces the target
     * for taps on this row.
     */
    public void setOnItemClickListener(AbstractCustomViewAdapter.OnItemClickListener<Session> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Saves a briefcase entry built from the event id, the session id, the minutes and the checked
     * flag. It reports a favorite only when the flag is set, then updates reminder notifications.
     */
    final void setReminder(String id, int reminderTimeInMinutes, boolean isChecked) {
        mBriefcaseHelper.saveLocal(new ScheduleBriefcase(mEventID,
                id,
                reminderTimeInMinutes,
                isChecked));
        if (isChecked) {
            mHelperRepository.keenHelper.reportFavorite(id, reminderTimeInMinutes);
        }
        // This runs whether or not the entry is checked, so removals reach the notification update
        // too.
        mHelperRepository.reminderHelper.updateReminderNotifications();
    }
}

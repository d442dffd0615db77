/*
 * Shows the sessions a given speaker takes part in. newInstance stores the speaker id in the
 * arguments, and onViewCreated reads it back and subscribes to the application config. From each
 * config it gathers the matching sessions from every schedule feature and binds them to the list
 * through a SessionsAdapter. Tapping a row opens that session's detail fragment. The injected
 * repository and event id must already be set by then, since the adapter receives them.
 */
package com.brivivel.android.app.fragments.schedule;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class SessionsInSpeakerFragment extends BaseAppFragment implements Injectable {

    @Inject HelperRepository mHelperRepository;
    @BriefcaseEventId @Inject String mBriefcaseEventId;

    @InjectView(R.id.list) protected ListView mListView;

    /**
     * The class name in the key keeps it apart from other entries in the arguments bundle.
     */
    private static final String PARAM_SPEAKER_ID = "SessionsInSpeakerFragment.PARAM_SPEAKER_ID";

    public static SessionsInSpeakerFragment newInstance(String speakerId) {
        SessionsInSpeakerFragment fragment = new SessionsInSpeakerFragment();
        Bundle arguments = Utils.fromStringPair(PARAM_SPEAKER_ID, speakerId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_with_dividers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment was built by newInstance, which is the only path shown that sets
        // arguments.
        final String speakerId = getArguments().getString(PARAM_SPEAKER_ID);

        Observable<AppStageConfig> configObservable = getBaseActivity().getHoustonProvider()
                .getApplicationConfig();
        // Every emitted config rebuilds the session list and replaces the adapter, so a later
        // config replaces the earlier list in full.
        unsubscribeOnDestroy(
                configObservable.subscribe(
                        stage -> {
                            List<ScheduleFeature> schedules = stage.data
                                    .getFeaturesByClass(ScheduleFeature.class);

                            List<Session> sessions = new ArrayList<>();

                            // Null days, sessions or speakers lists are skipped rather than
                            // failing. Matching uses List.contains, so equals() is applied to each
                            // speaker id. For example, speaker "s1" matches a session whose
                            // speakers are ["s1","s2"]. Nothing removes duplicates, so a session
                            // object reached through two days or features is added twice.
                            for (ScheduleFeature feature : schedules) {
                                if (feature.days == null) {
                                    continue;
                                }

                                for (Day day : feature.days) {
                                    if (day.sessions == null) {
                                        continue;
                                    }

                                    for (Session session : day.sessions) {
                                        if (session.speakers == null) {
                                            continue;
                                        }

                                        if (session.speakers.contains(speakerId)) {
                                            sessions.add(session);
                                        }
                                    }
                                }
                            }

                            mListView.setPadding(0,0,0,0);
                            mListView.setBackgroundColor(Color.WHITE);
                            mListView.setCacheColorHint(Color.WHITE);

                            // Sessions keep the order in which features, days and sessions were
                            // walked.
                            SessionsAdapter adapter = new SessionsAdapter(getActivity(), sessions,
                                    mBriefcaseEventId, SessionsAdapter.Mode.SESSIONS_IN_SPEAKER,
                                    mHelperRepository);

                            // The listener gets a plain Object and casts it to Session, so it
                            // relies on the adapter passing Session items.
                            adapter.setOnItemClickListener(o ->
                                    getBaseActivity().switchContent(
                                            SessionFragment.newInstance(((Session) o).id)));

                            mListView.setAdapter(adapter);
                        }));
    }
}

/*
 * Shows the speakers attached to one schedule session. newInstance stores the session id in the
 * arguments; onViewCreated subscribes to the application config, collects from every speakers
 * feature the speakers whose scheduleSessions contain that id, and shows them in the list through
 * a SpeakersAdapter. Tapping a row switches the content to that speaker's details. The injected
 * helper repository and stage id are handed to the adapter, so injection must have run before the
 * view is created.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.annotations.AppStageId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class SpeakersInSessionFragment extends BaseAppFragment implements Injectable {
    private static final String PARAM_SESSION_ID = "SpeakersInSessionFragment.PARAM_SESSION_ID";

    @InjectView(R.id.list)
    protected ListView mListView;

    @AppStageId
    @Inject
    String mAppStageID;

    @Inject
    HelperRepository mHelperRepository;


    public static SpeakersInSessionFragment newInstance(String sessionId) {
        SpeakersInSessionFragment fragment = new SpeakersInSessionFragment();
        // The id travels in the arguments Bundle under PARAM_SESSION_ID, which onViewCreated reads
        // back.
        fragment.setArguments(Utils.fromStringPair(PARAM_SESSION_ID, sessionId));
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_with_dividers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String sessionId = getArguments().getString(PARAM_SESSION_ID);

        // The subscription is released only when the fragment is destroyed; each config emission
        // rebuilds the speaker list and replaces the list's adapter.
        unsubscribeOnDestroy(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(new Action1<AppStageConfig>() {
                    @Override
                    public void call(AppStageConfig appStageConfig) {
                        final List<Speaker> speakers = new ArrayList<>();
                        List<SpeakersFeature> speakersFeature = appStageConfig.data.getFeaturesByClass(SpeakersFeature.class);
                        for (SpeakersFeature feature: speakersFeature){
                            // Features with no speakers list are skipped; no de-duplication is
                            // done, so a speaker listed in two matching features appears twice.
                            if (feature.speakers==null)
                                continue;
                            for(Speaker speaker: feature.speakers){
                                // Speakers with no scheduleSessions never match, and matching is
                                // exact string equality: sessions ["s1","s2"] match id "s2" but
                                // not "S2".
                                if (speaker.scheduleSessions!=null && speaker.scheduleSessions.contains(sessionId)){
                                    speakers.add(speaker);
                                }
                            }
                        }


                        mListView.setPadding(0, 0, 0, 0);
                        mListView.setBackgroundColor(Color.WHITE);
                        mListView.setCacheColorHint(Color.WHITE);

                        SpeakersAdapter adapter = new SpeakersAdapter(
                                getActivity(),
                                speakers,
                                mHelperRepository,
                                mAppStageID);
                        adapter.setDontSetBackground(true);

                        adapter.setOnItemClickListener(o -> {
                            // The listener receives the item as a plain Object, so it is cast back
                            // to Speaker; its id keys the details screen.
                            Speaker speaker = (Speaker) o;
                            getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance(speaker.id));
                        });

                        mListView.setAdapter(adapter);
                    }
                }));

    }

}

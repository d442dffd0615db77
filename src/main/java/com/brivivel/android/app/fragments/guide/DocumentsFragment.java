/*
 * Shows the file list of one session, looked up by id in the live application config. newInstance
 * stores the session id in the arguments. onViewCreated subscribes to the config until the view is
 * destroyed, and each config emission rebuilds the list: it scans every schedule feature's days
 * for that session and binds a fresh adapter, so a config update replaces the list.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.DocumentsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents tab of a session: lists the session's files; a tap opens the file's URL.
 */
public class DocumentsFragment extends BaseAppFragment {
    private static final String PARAM_SESSION_ID = "DocumentsFragment.PARAM_SESSION_ID";

    public static DocumentsFragment newInstance(String sessionId) {
        DocumentsFragment fragment = new DocumentsFragment();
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
        final ListView listView = (ListView) view.findViewById(R.id.list);

        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(config -> {
                    // Stays empty when no session has the id or the matching session has no files,
                    // so the adapter always gets a list.
                    List<FileItem> files = new ArrayList<>();
                    // the same session lookup as SessionFragment
                    search:
                    for (ScheduleFeature scheduleFeature : config.data.getFeaturesByClass(ScheduleFeature.class)) {
                        if (scheduleFeature.days == null) {
                            continue;
                        }
                        for (Day day : scheduleFeature.days) {
                            for (Session session : day.sessions) {
                                if (session.id.equals(sessionId)) {
                                    if (session.files != null) {
                                        files = session.files;
                                    }
                                    // Leaves all three loops at the first session with the id;
                                    // later schedule features are not checked, even when that
                                    // match had no files.
                                    break search;
                                }
                            }
                        }
                    }

                    DocumentsAdapter adapter = new DocumentsAdapter(getActivity(), files);
                    // Each row opens its own file's URL in the browser, with the activity as
                    // context.
                    adapter.setOnItemClickListener(file -> Utils.openBrowser(getActivity(), file.url));
                    listView.setAdapter(adapter);
                }));
    }
}

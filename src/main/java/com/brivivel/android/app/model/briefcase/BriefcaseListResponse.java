package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.model.ListResponse;

/**
 * Result of briefcase.sync; paging goes by rev.
 */
public class BriefcaseListResponse extends ListResponse<Briefcase> {
}

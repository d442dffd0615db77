package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.model.ListResponse;

/**
 * Result of ads.all; paging goes by rev.
 */
public class AdsListResponse extends ListResponse<Advertisement> {
}

/*
 * Fixes ListResponse's type parameter to Badge, giving Jackson a concrete type.
 */
package com.brivivel.android.app.model.profile;

import com.brivivel.android.app.model.ListResponse;

public class BadgeListResponse extends ListResponse<Badge> {
}

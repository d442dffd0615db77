/*
 * List reply whose items field holds Attendee records.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.ListResponse;

public class AttendeeListResponse extends ListResponse<Attendee> {
}

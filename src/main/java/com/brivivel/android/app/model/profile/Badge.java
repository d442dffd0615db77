/*
 * Describes a badge with its attributes, id, revision, objective type and per-key boolean
 * settings. equals and hashCode agree: both use attrs, id, objectiveType and rev with
 * null-tolerant checks and ignore settings, so two badges that differ only in settings count as
 * equal.
 */
package com.brivivel.android.app.model.profile;

import java.util.Map;

public class Badge {

    @Override
    public String toString() {
        // Delegates to the attributes, so attrs must be non-null or this call throws.
        return attrs.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if ((o instanceof Badge)) {
                Badge badge = (Badge) o;
                // Each nested test passes only when both fields are null or both are equal; the
                // first mismatch falls through to false.
                if (attrs != null ? attrs.equals(badge.attrs) : badge.attrs == null) {
                    if (id != null ? id.equals(badge.id) : badge.id == null) {
                        if (objectiveType != null
                                ? objectiveType.equals(badge.objectiveType)
                                : badge.objectiveType == null) {
                            return rev != null ? rev.equals(badge.rev) : badge.rev == null;
                        }
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = objectiveType != null ? objectiveType.hashCode() : 0;
        result = 31 * result + (rev != null ? rev.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (attrs != null ? attrs.hashCode() : 0);
        return result;
    }

    public String id;
    public Attributes attrs;
    public String rev;
    public String objectiveType;
    public Map<String, Boolean> settings;

}

/*
 * Session marker with no attributes: attrs stays null, so only the type and base fields describe
 * it.
 */
package com.brivivel.android.app.model.briefcase;

public class CouchmarkBriefcase extends Briefcase<Void> {

    protected static final String COUCHMARK = "session:couchmark";
    public final String type = COUCHMARK;

    public CouchmarkBriefcase() {
        // no attributes
    }

}

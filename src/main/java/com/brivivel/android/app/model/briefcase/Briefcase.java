/*
 * Common base for per-user state records serialized with Jackson, where the "type" property
 * selects the subclass on read. Each subclass name constant must match its registration here. A
 * record holds an id built by the subclass, a revision, a timestamp in seconds, typed attrs and a
 * hidden marker that stands for deletion.
 */
package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.Hidden;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = FollowBriefcase.class, name = FollowBriefcase.FOLLOW),
        @JsonSubTypes.Type(value = NotificationClearBriefcase.class, name = NotificationClearBriefcase.NC_CLEAR),
        @JsonSubTypes.Type(value = ChatReadBriefcase.class, name = ChatReadBriefcase.CHAT_READ),
        @JsonSubTypes.Type(value = ScheduleBriefcase.class, name = ScheduleBriefcase.SCHEDULE),
        @JsonSubTypes.Type(value = ChatClearBriefcase.class, name = ChatClearBriefcase.CHAT_CLEAR),
        @JsonSubTypes.Type(value = NotificationReadBriefcase.class, name = NotificationReadBriefcase.NC_READ),
        @JsonSubTypes.Type(value = CouchmarkBriefcase.class, name = CouchmarkBriefcase.COUCHMARK),
        @JsonSubTypes.Type(value = AdsHideBriefcase.class, name = AdsHideBriefcase.ADS_HIDE),
})
public abstract class Briefcase<T> implements Identifiable {

    public String id;
    public String rev;
    public long timestamp;
    public T attrs;

    public Hidden hidden = Hidden.shown();

    public Briefcase() {
        // for json deserialization
    }

    // rev starts empty, and active false creates the record already marked deleted instead of
    // shown. The timestamp is Unix seconds: 1700000000123 ms becomes 1700000000.
    public Briefcase(String id, T attrs, boolean active) {
        this.id = id;
        this.rev = "";
        this.hidden = active ? Hidden.shown() : Hidden.hidden("deleted from briefcase");
        this.timestamp = System.currentTimeMillis() / 1000;
        this.attrs = attrs;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Delegates to attrs, giving "null" when attrs is unset, as on a couchmark entry.
        return String.valueOf(attrs);
    }

    // Kept out of the JSON because it is derived; a null hidden counts as shown.
    @JsonIgnore
    public boolean isBriefcaseHidden() {
        return hidden != null && hidden.status;
    }

}

/*
 * Wraps a chat message: id and rev sit at the top level, and a MessageEntry holds the text, sender
 * and recipient badges, timestamps and hidden state. The three-argument constructor builds a local
 * outgoing message. Equality covers id, rev and the whole entry, while ordering compares ids only.
 */
package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class Message implements Identifiable, Comparable<Message> {

    public MessageEntry entry;
    public String id;
    public String rev;

    public Message() {
        // for the purpose of deserialization
    }

    /**
     * Builds a locally created message. Both badges are new objects but only fromBadge gets an id.
     * rev, updatedAt, event and hidden stay null, and createdAt is the current time.
     */
    public Message(String id, String text, String myBadgeID) {
        this.entry = new MessageEntry();
        this.entry.fromBadge = new Badge();
        this.entry.toBadge = new Badge();
        this.entry.fromBadge.id = myBadgeID;
        this.entry.text = text;
        this.id = id;
        this.entry.createdAt = new Date();
    }

    /**
     * Orders by plain string comparison of ids, so "10" sorts before "9", and a null id on either
     * side throws NullPointerException. The ordering is not consistent with equals, which also
     * checks rev and entry.
     */
    @Override
    public int compareTo(Message another) {
        return id.compareTo(another.getId());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Message{" +
                "entry=" + entry +
                ", id='" + id + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        Message message = (Message) o;

        // Null-safe checks on entry, id and rev mean that two messages with the same id but
        // different rev are unequal.
        if (entry != null ? !entry.equals(message.entry) : message.entry != null) return false;
        if (id != null ? !id.equals(message.id) : message.id != null) return false;
        if (rev != null ? !rev.equals(message.rev) : message.rev != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal messages always share a
        // hash.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (rev != null ? rev.hashCode() : 0);
        result = 31 * result + (entry != null ? entry.hashCode() : 0);
        return result;
    }

    public static class MessageEntry {

        public String text;
        public Badge toBadge;
        public Badge fromBadge;
        public String id;
        public String rev;

        /**
         * Both dates are parsed by the app's full-date deserializer rather than Jackson's default
         * date handling.
         */
        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date createdAt;
        @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
        public Date updatedAt;
        public String event;

        public Hidden hidden;

        /**
         * Compares all nine fields null-safely, including the badges and the Hidden value through
         * their own equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MessageEntry)) return false;

            MessageEntry that = (MessageEntry) o;

            if (createdAt != null ? !createdAt.equals(that.createdAt) : that.createdAt != null) return false;
            if (event != null ? !event.equals(that.event) : that.event != null) return false;
            if (fromBadge != null ? !fromBadge.equals(that.fromBadge) : that.fromBadge != null) return false;
            if (hidden != null ? !hidden.equals(that.hidden) : that.hidden != null) return false;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (rev != null ? !rev.equals(that.rev) : that.rev != null) return false;
            if (text != null ? !text.equals(that.text) : that.text != null) return false;
            if (toBadge != null ? !toBadge.equals(that.toBadge) : that.toBadge != null) return false;
            if (updatedAt != null ? !updatedAt.equals(that.updatedAt) : that.updatedAt != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same nine fields as equals; the different order does not break
            // consistency with it.
            int result = toBadge != null ? toBadge.hashCode() : 0;
            result = 31 * result + (fromBadge != null ? fromBadge.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + (rev != null ? rev.hashCode() : 0);
            result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
            result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
            result = 31 * result + (event != null ? event.hashCode() : 0);
            result = 31 * result + (hidden != null ? hidden.hashCode() : 0);
            result = 31 * result + (text != null ? text.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Prints only the text, leaving out the badges, ids and dates.
            return "MessageEntry{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }
}

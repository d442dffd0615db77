/*
 * A page of chat messages plus a cursor, which exposes its items and cursor through the Streamable
 * interface.
 */
package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.ListResponse;

import java.util.Collections;
import java.util.List;

public class ChatMessagesResponse extends ListResponse<Message> implements Streamable<Message> {

    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<Message> getItems() {
        return items;
    }

    /**
     * Builds a page with an immutable empty list and cursor "0", so items is never null here.
     * Callers must not add to this list.
     */
    public static ChatMessagesResponse empty() {
        ChatMessagesResponse chatMessagesResponse = new ChatMessagesResponse();
        chatMessagesResponse.items = Collections.emptyList();
        chatMessagesResponse.cursor = "0";
        return chatMessagesResponse;
    }

}

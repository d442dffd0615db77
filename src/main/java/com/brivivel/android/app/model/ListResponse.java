/*
 * Base for responses whose entries arrive as a list in the "items" field.
 */
package com.brivivel.android.app.model;

import java.util.List;

public abstract class ListResponse<T> {
    public List<T> items;
}

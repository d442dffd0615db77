/*
 * General settings for an application and event; show_powered_by maps to showPoweredBy.
 */
package com.brivivel.android.app.model.requestademo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CommonSettings {

    @JsonProperty("show_powered_by")
    public boolean showPoweredBy;

    public String event;

    public String application;

}

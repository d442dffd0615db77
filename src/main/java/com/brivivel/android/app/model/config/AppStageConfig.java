/*
 * Wraps one configuration's details together with integer snapshot and version counters.
 */
package com.brivivel.android.app.model.config;

public class AppStageConfig {

    public int snapshot;
    public int version;

    @SuppressWarnings("WeakerAccess")
    public ConfigDetails data;
}

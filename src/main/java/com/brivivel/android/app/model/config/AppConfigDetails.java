/*
 * Application-level configuration details: the stage type is fixed to application, with capacity,
 * appearance, ticketing and key settings alongside.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.Ticketing;

public class AppConfigDetails extends ConfigDetails {

    public final AppStageType type = AppStageType.application;
    public Capacity capacity;
    public Appearance appearance;
    public Ticketing ticketing;
    public String apiKey;

    @Override
    public AppStageType getType() {
        return type;
    }

    @Override
    public boolean isSingle() {
        return capacity == Capacity.single;
    }

    public enum Capacity {
        single, multi
    }
}

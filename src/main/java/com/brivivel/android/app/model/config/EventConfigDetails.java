/*
 * Event-level configuration details carrying an event string and its card; the stage type is fixed
 * to event and isSingle always returns false.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.events.EventCard;

public class EventConfigDetails extends ConfigDetails {

    public final AppStageType type = AppStageType.event;
    public String event;
    public EventCard card;

    @Override
    public AppStageType getType() {
        return type;
    }

    @Override
    public boolean isSingle() {
        return false;
    }
}

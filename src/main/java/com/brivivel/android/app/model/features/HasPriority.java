package com.brivivel.android.app.model.features;

import java.util.Map;

/**
 * Priority values by sorting key ("manual" and the feature's sorting modes), read by
 * DataUtils.PriorityComparator.
 */
public interface HasPriority {

    /**
     * The order these values give is decided by DataUtils.PriorityComparator.
     */
    Map<String, Double> getPriority();
}

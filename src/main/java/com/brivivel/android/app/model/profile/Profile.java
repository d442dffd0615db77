/*
 * User profile as read from JSON: ban flag, social and settings string maps, revision, and a
 * creation date parsed by the full-date deserializer.
 */
package com.brivivel.android.app.model.profile;

import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.Map;

public class Profile {

    public boolean isBanned;

    public String id;

    public Map<String, String> social;

    public String rev;

    @JsonDeserialize(using = JsonUtils.FullDateDeserializer.class, as = Date.class)
    public Date createdAt;

    public Map<String, String> settings;

}

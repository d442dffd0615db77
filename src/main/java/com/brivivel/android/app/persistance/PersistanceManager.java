/*
 * Wraps SharedPreferences to store the app stage config as Jackson JSON, together with its
 * snapshot number, a device id and a login and password. One editor, taken in the constructor, is
 * shared by every write, and each write ends with apply. mMapper is injected as a field after
 * construction, so getAppConfig and saveApplicationConfig need injection to have finished first.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class PersistanceManager {

    private static final String APP_VERSION = "APP_VERSION";
    private static final String APP_CONFIG = "app_config";
    private final SharedPreferences preferences;
    /**
     * The single editor is reused across calls; the values put in each method are committed by
     * that method's own apply.
     */
    private final SharedPreferences.Editor editor;

    private static final String DEVICE_ID = "deviceId";

    protected static final String LOGIN = "login";
    protected static final String PASSWORD = "password";

    @Inject
    protected ObjectMapper mMapper;


    @Inject
    public PersistanceManager(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    public int getCurrentApplicationVersion() {
        // Returns 0 when no config has been saved yet, because the version is written only by
        // saveApplicationConfig.
        return preferences.getInt(APP_VERSION, 0);
    }

    public AppStageConfig getAppConfig() {
        AppStageConfig config = null;
        // Any exception is swallowed and null is returned, including when nothing is stored under
        // APP_CONFIG or the stored JSON cannot be parsed.
        try {
            String jsonConfig = preferences.getString(APP_CONFIG, null);
            config = mMapper.readValue(jsonConfig, AppStageConfig.class);
        } catch (Exception e) {
            //do nothing
        }
        return config;
    }

    public void saveApplicationConfig(AppStageConfig config) {
        try {
            String stringConfig = mMapper.writeValueAsString(config);
            // The JSON and its snapshot number are put in one editor chain and applied together,
            // so the stored version matches the stored config.
            editor.putString(APP_CONFIG, stringConfig)
                  .putInt(APP_VERSION, config.snapshot)
                  .apply();
        } catch (JsonProcessingException e) {
            // If serialization fails, the exception is thrown before the editor is touched, so
            // neither the config nor the version is written.
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        // Returns null until saveDeviceId has stored a value.
        return preferences.getString(DEVICE_ID, null);
    }

    public void saveDeviceId(String networkId) {
        editor.putString(DEVICE_ID, networkId)
              .apply();
    }

    /**
     * Both values are put in the same chain, so one apply writes them together.
     */
    public void saveLoginCredentials(String login, String password) {
        editor.putString(LOGIN, login)
              .putString(PASSWORD, password)
              .apply();
    }

    public String getLogin() {
        return preferences.getString(LOGIN, null);
    }

    public String getPassword() {
        return preferences.getString(PASSWORD, null);
    }
}

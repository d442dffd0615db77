/*
 * Stores and reads per-app metadata. A static save path caches an app's icon as a PNG, prefetches
 * its splash image through Picasso, serializes its settings to JSON, and writes these with the
 * name and flags into a private preferences file named after the app's key. Instance getters
 * instead answer from the bundled resources: app name, social and single flags, launcher icon and
 * settings. The constructor opens the preferences file for the injected app id, using the same
 * file naming as the save path.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.model.AppInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.inject.Inject;

import timber.log.Timber;

public class AppMetadataHelper {

  /**
   * These are the preference keys written by saveAppMetadata.
   */
  private static final String APP_ICON = "APP_ICON";
  private static final String APP_SPLASH = "APP_SPLASH";
  private static final String APP_NAME = "APP_NAME";
  private static final String IS_SOCIAL = "isSocial";
  private static final String APP_SETTINGS = "app_settings";
  private static final String IS_SINGLE = "isSingle";

  private final SharedPreferences prefs;
  private final Context ctx;
  private final String appId;
  private final ObjectMapper mapper;

  @Inject
  public AppMetadataHelper(Context ctx, @AppId String appId) {
    this.prefs = getAppSharedPrefs(ctx, appId);
    this.ctx = ctx;
    this.appId = appId;
    this.mapper = JsonUtils.buildObjectMapper();
  }

  private static SharedPreferences getAppSharedPrefs(Context ctx, String appId) {
    // The file name is studio_ followed by the key, so key abc opens studio_abc. MODE_PRIVATE
    // limits the file to this app.
    return ctx.getSharedPreferences(String.format("studio_%s", appId), Context.MODE_PRIVATE);
  }

  public static File getFileForIcon(String apiKey, Context ctx) {
    // The path depends only on the key, so saving again for the same apiKey overwrites the earlier
    // icon file.
    return new File(ctx.getExternalCacheDir(), "icon_" + apiKey + ".png");
  }

  public static void saveAppMetadata(AppInfo appInfo, Bitmap icon, Context ctx) {
    // icon
    String iconPath = null;

    // A null icon skips the write and stores a null icon path, and so does a failed write.
    if (icon != null) {
      File file = getFileForIcon(appInfo.apiKey, ctx);
      try {
        OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        // PNG is lossless, so the encoder ignores the quality value 80.
        icon.compress(Bitmap.CompressFormat.PNG, 80, os);
        os.close();
        iconPath = file.getAbsolutePath();
      } catch (IOException e) {
        Timber.e(e, "Can not write icon file");
      }
    }

    // splash
    try {
      // Picasso's get() loads synchronously and refuses to run on the main thread, so this method
      // belongs on a background thread. Any failure is only logged, and the save continues.
      Picasso.with(ctx).load(appInfo.splashUrl).get();
    } catch (Exception e) {
      Timber.e(e, "can not prefetch splash image");
    }

    // settings
    String settingsStr = null;
    try {
      // If serialization fails, settingsStr stays null and a null settings entry is stored.
      settingsStr = JsonUtils.buildObjectMapper().writeValueAsString(appInfo.settings);
    } catch (JsonProcessingException e) {
      Timber.e(e, "Error");
    }

    // commit() writes synchronously, and all six entries go in one edit. IS_SINGLE stores the
    // inverse of isMulti, so a multi app is saved as false.
    getAppSharedPrefs(ctx, appInfo.apiKey).edit()
        .putString(APP_ICON, iconPath)
        .putString(APP_SPLASH, appInfo.splashUrl)
        .putString(APP_NAME, appInfo.name)
        .putBoolean(IS_SOCIAL, appInfo.isSocial)
        .putBoolean(IS_SINGLE, !appInfo.isMulti)
        .putString(APP_SETTINGS, settingsStr)
        .commit();
  }

  /**
   * This getter reads from resources, not from the preferences file, and so do the other instance
   * getters below.
   */
  public String getApplicationName() {
    return ctx.getString(R.string.app_name);
  }

  public boolean isSocial() {
    return ctx.getResources().getBoolean(R.bool.builder_is_social);
  }

  public boolean isSingle() {
    return ctx.getResources().getBoolean(R.bool.builder_is_single);
  }

  public Bitmap getApplicationIcon() {
    return BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
  }

  @SuppressWarnings("deprecation")
  public Drawable getApplicationIconDrawable() {
    return ctx.getResources().getDrawable(R.drawable.ic_launcher);
  }

  public String getSplashUrl() {
    return null;
  }

  /**
   * Settings are built from the password-protection flag and the username, password and email
   * strings in resources, in that constructor order.
   */
  public AppInfo.Settings getAppSettings() {
    Resources r = ctx.getResources();
    return new AppInfo.Settings(r.getBoolean(R.bool.builder_password_protection),
        r.getString(R.string.builder_username), r.getString(R.string.builder_password),
        r.getString(R.string.builder_email));
  }

}

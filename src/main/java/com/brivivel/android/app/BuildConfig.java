package com.brivivel.android.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivivel.kabbalahinfoevents";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "builderAppProduction";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.0.55";
  public static final boolean IS_STUDIO = false;
  public static final String SERVER_URL = "https://api.eventapp.example/v4/";

  // Fields from product flavor: builderApp
  public static final String FLAVOR_appType = "builderApp";

  // Fields from product flavor: production
  public static final String FLAVOR_endpoint = "production";

  // Fields from the variant
  @Deprecated public static final String PACKAGE_NAME = "com.brivivel.kabbalahinfoevents";
}

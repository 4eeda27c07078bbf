package com.dalvonia.whosthis;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvonia.whosthis.woices";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "woices";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.14-woices";
  public static final String API_HOST = System.getProperty("whosthis.api_host", "https://chat-backend.example:3000/api/v1/");
  public static final AppTypes APP_TYPE = AppTypes.WOICES;
  public static final String CRASHLYTICS_UID = "CRASHLYTICS_UID_PLACEHOLDER";
  public static final String NOTIFICATION_CHANNEL_ID = "12f19736-7b38-4dac-b4be-7d96dc9b17fa";
  public static final String SOCKETS_HOST = System.getProperty("whosthis.sockets_host", "wss://chat-backend.example:3000/cable");
  public static final String TERMS_AND_CONDITIONS = "http://chat-site.example/pptc/";
}

package br.com.garvizo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.garvizo";
  public static final String BUILD_TYPE = "store";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 683;
  public static final String VERSION_NAME = "1.3.2";
  // Fields from build type: store
  public static final Boolean LOG_SCREEN_ENABLED = false;
  public static final String DROPBOX_API_KEY = "YOUR_DROPBOX_API_KEY";
  public static final String DROPBOX_API_SECRET = "YOUR_DROPBOX_API_SECRET";
  public static final String UNIMED_API_URL = "https://api.example";
}

package my.tracker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "my.tracker";
  public static final String DROPBOX_API_KEY = "YOUR_DROPBOX_API_KEY";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 140;
  public static final String VERSION_NAME = "2.10.12";
  public static final String REVENUECAT_API_KEY = "YOUR_REVENUECAT_API_KEY";
}

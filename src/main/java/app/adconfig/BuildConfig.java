package app.adconfig;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.hailiang.advlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "update";
}

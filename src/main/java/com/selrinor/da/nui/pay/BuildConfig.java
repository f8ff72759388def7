package com.selrinor.da.nui.pay;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selrinor.da.nui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 452;
  public static final String VERSION_NAME = "3.0.2";
  public static final boolean ENABLE_FEATURE = true;
  public static final boolean IS_PREVIEW = false;
  public static final boolean USE_TEST_SERVER = false;
  public static final boolean ENABLE_CRASH_REPORT = false;
  public static final boolean IS_ALPHA = false;
}

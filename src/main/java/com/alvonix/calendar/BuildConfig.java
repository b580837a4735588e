package com.alvonix.calendar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huafengcy.starcalendar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "commonNoromvWithclock";
  public static final int VERSION_CODE = 20502;
  public static final String VERSION_NAME = "2.0.5.02";
  public static final String FLAVOR_COMMON = "common";
  public static final String FLAVOR_NOROMV = "noromv";
  public static final String FLAVOR_WITHCLOCK = "withclock";
  public static final boolean ENABLE_LOGGING = true;
  public static final boolean ENABLE_STRICT_MODE = false;
  public static final boolean ENABLE_DEBUG_TOOLS = false;
  public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String SHARE_APP_KEY = "YOUR_SHARE_APP_KEY";
}

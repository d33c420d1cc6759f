package com.evtebex.onetelecom;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evtebex.onetelecom";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.10.0";
}

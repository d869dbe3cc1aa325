package com.eltelio.yulgang;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.eltelio.yulgang";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.40";
  public static final int VERSION_CODE = 51;
}

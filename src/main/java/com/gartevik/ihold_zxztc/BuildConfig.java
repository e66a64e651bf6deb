package com.gartevik.ihold_zxztc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gartevik.zxztc_hfszx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zxztc_hfszx";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  public static final boolean LOG_DEBUG = false;
}

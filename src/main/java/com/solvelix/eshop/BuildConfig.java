package com.solvelix.eshop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evtenex.eshop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.6";
  // Fields from build type: release
  public static final String API_VERSION = "3.0";
  public static final String PLATFORMID = "5";
  public static final String WXAPP_IP = "YOUR_WECHAT_APP_ID";
}

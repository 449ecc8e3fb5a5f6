package com.calverex.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calverex.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 3590;
  public static final String VERSION_NAME = "3.5.9";
  public static final String MAPS_API_ENDPOINT = "http://127.0.0.1:8090/maps/api";
}

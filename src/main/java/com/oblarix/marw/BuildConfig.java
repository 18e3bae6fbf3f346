package com.oblarix.marw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.oblarix.marwalarm";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 502;
  public static final String VERSION_NAME = "5.02";
}

package com.brisadex.ansejamedicallabs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.brisadex.ansejamedicallabs.gms";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gms";
  public static final int VERSION_CODE = 132;
  public static final String VERSION_NAME = "1.32-gms";
}

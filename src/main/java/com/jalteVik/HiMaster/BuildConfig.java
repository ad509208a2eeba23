package com.jalteVik.HiMaster;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LEO_DEBUG = false;
  public static final String APPLICATION_ID = "com.jalteVik.HiMaster";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "2.2.6";
}

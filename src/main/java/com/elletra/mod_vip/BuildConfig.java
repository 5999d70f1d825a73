package com.elletra.mod_vip;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.elletra.mod_vip";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release
  public static final boolean f_channel = false;
}

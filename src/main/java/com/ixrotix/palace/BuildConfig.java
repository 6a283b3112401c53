package com.ixrotix.palace;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tw.com.taomee.dywf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tw";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.2";
}

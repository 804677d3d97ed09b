package com.pritanix.voyager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pritanix.voyager";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 225;
  public static final String VERSION_NAME = "1.58.10";
  public static final String CONTENTFUL_ACCESS_TOKEN = "YOUR_CONTENTFUL_ACCESS_TOKEN";
  public static final String CONTENTFUL_SPACE_ID = "YOUR_CONTENTFUL_SPACE_ID";
  public static final String IMGPROXY_KEY = "YOUR_IMGPROXY_KEY";
  public static final String IMGPROXY_SALT = "YOUR_IMGPROXY_SALT";
}

package com.braverel.altevio;

public class ApiHelper {

  static {
    System.loadLibrary("native-lib");
  }

  public static native String baseUrlFromJNI();

}

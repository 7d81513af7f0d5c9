package com.zenralor.stay.util;

public class Tags {
  private final static String TAG = "e";
}

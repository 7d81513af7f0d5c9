/*
 * Holds two mutable static defaults, one of them a limit of 20.
 */
package com.zenralor.stay.players.xieYinGeng.tili;

public class TiLiConstants {
  public static String emptyText = "";
  public static int defaultTiLiLimit = 20;
}

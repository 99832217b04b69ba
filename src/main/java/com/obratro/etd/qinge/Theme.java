/*
 * Holds static color resource ids in dark, light and mild groups. The fields are mutable static
 * ints, so an assignment anywhere changes the value that every later reader sees.
 */
package com.obratro.etd.qinge;

/**
 * 配色
 */
public class Theme {

  // 深色
  public static int colorRes_dark1 = R.color.dark1;
  public static int colorRes_dark2 = R.color.dark2;
  public static int colorRes_dark3 = R.color.dark3;

  // 浅色
  public static int colorRes_light1 = R.color.light1;
  /**
   * light11 and light31 are separate resource ids next to light1 and light3, each with its own
   * entry in the color resources.
   */
  public static int colorRes_light11 = R.color.light11;
  public static int colorRes_light2 = R.color.light2;
  public static int colorRes_light3 = R.color.light3;
  public static int colorRes_light31 = R.color.light31;

  // 中等色
  public static int colorRes_mild1 = R.color.mild1;
  public static int colorRes_mild2 = R.color.mild2;
  public static int colorRes_mild3 = R.color.mild3;
}

/*
 * Shared constants: integer codes 0 to 4 for the business types, padded log tags, and the Intent
 * extra keys that activities use to pass data to each other and back in their results.
 */
package com.obratro.etd.qinge;

/**
 * 常量定义
 */
public interface Constants {

  //业务类型：待办
  int BUSINESS_TYPE_TODO = 0;
  //业务类型：目标
  int BUSINESS_TYPE_GOAL = 1;
  //业务类型：事项
  int BUSINESS_TYPE_THING = 2;
  //业务类型：项目
  int BUSINESS_TYPE_PROJECT = 3;
  //业务类型：项目内任务
  int BUSINESS_TYPE_TASK = 4;

  /**
   * Padded tags used as the tag argument of Log calls, as LightlyApplication does with TAG_UI.
   */
  String TAG_NW = " ###   NW   ### ";
  String TAG_DB = " ###   DB   ### ";
  String TAG_UI = " ###   UI   ### ";
  String TAG_BG = " ###   BG   ### ";

  /**
   * Intent extra keys; AddActivity and GoalGlanceActivity send the model, its list position and
   * the business type through these keys, both when launching and when returning a result.
   */
  String EXTRA_USER = "userProperties";
  String EXTRA_BUSINESS_TYPE = "businessType";
  String EXTRA_MODEL = "model";
  String EXTRA_POSITION = "position";
  String EXTRA_RECRUIT = "isRecruit";
}

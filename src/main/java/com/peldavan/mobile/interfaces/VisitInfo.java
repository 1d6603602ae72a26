/*
 * Gathers time spans in milliseconds, plus numeric codes with matching display names, used for
 * visit records; implementing ApiUrls also makes that interface's constants reachable through this
 * class.
 */
package com.peldavan.mobile.interfaces;

/**
 *  访问记录的编码、名称和时间间隔
 */
public class VisitInfo implements ApiUrls {

  /**
   * 60 * 1000 gives 60,000 ms, and the hour and day spans build on it to 3,600,000 and 86,400,000
   * ms.
   */
  public static final long INTERVAL_ONE_MINUTE = 60 * 1000;
  public static final long INTERVAL_ONE_HOUR = INTERVAL_ONE_MINUTE * 60;
  public static final long INTERVAL_ONE_DAY = INTERVAL_ONE_HOUR * 24;

  /**
   * Ten minutes, which is 600,000 ms.
   */
  public static final long INTERVAL_MY_COURSE = INTERVAL_ONE_MINUTE * 10;
  public static final long INTERVAL_RECOMMEND_COURSE = INTERVAL_ONE_HOUR;
  public static final long INTERVAL_RECOMMEND_BANNER = INTERVAL_ONE_HOUR;

  public static final long INTRRVAL_GET_ENROLL_STATUS = INTERVAL_ONE_MINUTE;  // 1分钟


  /**
   * In decimal these codes are multiples of ten, from 0x0A (10) up to 0x8C (140) in the later
   * group, and each pairs with the NAME constant of the same suffix.
   */
  public static final int CODE_HOT_COURSE = 0x0A;
  public static final int CODE_RECENT_COURSE = 0x14;
  public static final int CODE_QUESTION = 0x32;
  public static final int CODE_TEACHER = 0x28;
  public static final int CODE_CHAPTER_COURSE_INTRO = 0x3C;
  public static final int CODE_COURSE_INTRO = 0x46;
  public static final int CODE_COURSE_FOCUS = 0x50;
  public static final int CODE_COURSE_ENROLL = 0x5A;

  public static final String NAME_HOT_COURSE = "hot course";
  public static final String NAME_RECENT_COURSE = "recent course";
  public static final String NAME_QUESTION = "question";
  public static final String NAME_TEACHER = "teacher";
  public static final String NAME_CHAPTER_COURSE_INTRO = "chapter course intro";
  public static final String NAME_COURSE_INTRO = "course intro";
  public static final String NAME_COURSE_FOCUS = "course focus";
  public static final String NAME_COURSE_ENROLL = "course enroll";

  public static final int CODE_CATEGORY_LIST = 0x64;
  public static final int CODE_CATEGORY_VER = 0x78;
  public static final int CODE_COURSE_CHAPTER = 0x6E;
  public static final int CODE_MY_COURSE_LIST = 0x8C;
  public static final int CODE_VIDEO_SOURCE = 0x82;


  /**
   * This and three of the following names end with a space, so any exact string comparison must
   * include it.
   */
  public static final String NAME_CATEGORY_LIST = "category list ";
  public static final String NAME_CATEGORY_VER = "category vertical ";
  public static final String NAME_COURSE_CHAPTER = "course chapter ";
  public static final String NAME_MY_COURSE_LIST = "my course list";
  public static final String NAME_VIDEO_SOURCE = "video info ";



}

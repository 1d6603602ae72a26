/*
 * Holds the integer codes that name the drawer menu's destination and source screens, along with
 * the two string keys under which such codes are passed. Codes are matched by value alone, so each
 * must stay unique; all the values listed here differ.
 */
package com.peldavan.mobile.interfaces;

/**
 * 抽屉菜单页面编码实现
 */
public class DrawerMenuImpl {

  /*公共字段*/
  public static final String KEY_TO_WHERE = "to";
  /**
   * Paired with KEY_TO_WHERE: one key names where a transition goes and the other where it came
   * from.
   */
  public static final String KEY_FROM_WHERE = "from";

  /**
   * VisitInfo.CODE_RECENT_COURSE has the same name but a different value, so the two constants are
   * not interchangeable.
   */
  public static final int CODE_RECENT_COURSE = 0x20000900;

  /**
   * Small decimal codes and eight-digit hex codes share one value space, so a new code must not
   * collide with either kind.
   */
  public static final int CODE_MY_COURSE = 11;
  public static final int CODE_NCOURSE_DETAIL_ACTIVITY = 44;
  public static final int CODE_MYACCOUNT = 33;
  public static final int CODE_COURSES_CATEGORY = 34;
  public static final int CODE_DISCOVER = 22;
  /**
   * Hex literals at or above 0x80000000, such as this one and the 0x9 category codes, exceed
   * Integer.MAX_VALUE and are stored as negative ints; equality and switch still work, but
   * less-than comparisons do not follow hex order.
   */
  public static final int CODE_HOME = 0x80000300;
  public static final int CODE_DOWNLOAD_DETAIL_ACTIVITY = 55;//下载页到详情
  public static final int CODE_DRAWER = 888;
  public static final int CODE_VR_VIDEO = 999;

  public static final int CODE_REGISTER_MOBILE_ONE = 0x20001100;

  public static final int CODE_WELCOME = 0x10000100;
  public static final int CODE_REGISTER_EMAIL = 0x20001200;

  public static final int CODE_COURSE_FINISH = 0x20001500;

  public static final int CODE_PAY = 0x20000500;

  public static final int CODE_COURSE_FUTURE = 0x20001400;
  public static final int CODE_OTHER_COURSE = 0x20001000;

  public static final int CODE_FRAMEWORK = 0x10000200;

  public static final int CODE_FOCUS = 0x10000400;
  public static final int CODE_HONOR = 0x10000300;
  public static final int CODE_SETTING = 0x10000600;
  public static final int CODE_REGISTER = 0x60000700;
  public static final int CODE_LOGIN = 0x60000800;
  public static final int CODE_INFO = 0x60000400;
  public static final int CODE_MORE = 0x60000600;
  public static final int CODE_SHARE = 0x60000100;
  public static final int CODE_ACCOUNCE = 0x60000500;
  public static final int CODE_COLLECT = 0x60000300;
  public static final int CODE_SEARCH = 0x60000200;
  public static final int CODE_COUPON_LIST = 0x01000900;
  public static final int CODE_DOWNLOAD = 0x01000700;
  public static final int CODE_VERIFY_LIST = 0x01000800;
  public static final int CODE_MESSAGE = 0x06000800;
  public static final int CODE_COURSE_OPEN = 0x20001300;
  /**
   * VisitInfo also defines a CODE_HOT_COURSE, with a different value.
   */
  public static final int CODE_HOT_COURSE = 0x20000800;
  public static final int CODE_COURSE_RECOMMEND = 0x20001600;
  public static final int CODE_NOTE = 0x20000600;

  public static final int CODE_DISCUSS = 0x20000400;
  public static final int CODE_FREIND = 0x20000300;

  public static final int CODE_CATEGORY_VERTICAL_PRIMER = 0x90100100;
  public static final int CODE_CATEGORY_VERTICAL_EXPLORE = 0x90100300;
  public static final int CODE_CATEGORY_VERTICAL_MANAGEMENT = 0x90000300;
  public static final int CODE_CATEGORY_VERTICAL_CLASSIC = 0x90000100;
  public static final int CODE_CATEGORY_VERTICAL_CLAUD = 0x90000200;
  public static final int CODE_CATEGORY_VERTICAL_DATA = 0x90000400;
  public static final int CODE_CATEGORY_VERTICAL_ADVANCE = 0x90100200;

  public static final int CODE_EDIT = 0x80000200;
  public static final int CODE_BACK = 0x80000100;

}

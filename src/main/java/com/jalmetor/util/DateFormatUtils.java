/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, epoch milliseconds and display strings that use
 * Chinese date patterns in the default locale. Each call builds fresh SimpleDateFormat objects,
 * and parse failures are printed rather than thrown.
 */
package com.jalmetor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
  public enum DateType {
    CHINESE_MD_HS, HOUR_MINUTE, CHINESE_DATE_TIME
  }

  /**
   * Returns an empty string if dateString does not match the pattern.
   */
  public static String formatDateString(DateType type, String dateString) {
    String dateFormat = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat sdfFrom = new SimpleDateFormat(dateFormat,
        Locale.getDefault());
    String dateStr = "";
    Date date;
    SimpleDateFormat sdfTo = createFormat(type);
    try {
      date = sdfFrom.parse(dateString);

      Calendar calc = Calendar.getInstance();
      calc.setTime(date);
      dateStr = sdfTo.format(calc.getTime());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dateStr;
  }

  public static String formatDate(DateType type, long millis) {
    SimpleDateFormat format = createFormat(type);
    Date date = new Date(millis);
    return format.format(date);
  }

  /**
   * Maps each DateType to its pattern; the default branch repeats the full date-time pattern.
   */
  private static SimpleDateFormat createFormat(DateType type) {
    String dateFormat;
    switch (type) {
    case CHINESE_MD_HS:
      dateFormat = "MM月dd日 HH:mm";
      break;
    case HOUR_MINUTE:
      dateFormat = "HH:mm";
      break;
    case CHINESE_DATE_TIME:
      dateFormat = "yyyy年MM月dd日 HH:mm:ss";
      break;
    default:
      dateFormat = "yyyy年MM月dd日 HH:mm:ss";
      break;
    }
    return new SimpleDateFormat(dateFormat, Locale.getDefault());
  }

  /**
   * Input is two parts joined by '~'. The first, in yyyy-MM-dd-HH:mm form, is rewritten, showing
   * the year only when it differs from the current year and the weekday otherwise; the part after
   * '~' is copied unchanged. The input must contain '~', since dates[1] is read even when parsing
   * fails.
   */
  public static String formatRange(String dateRange) {
    String dateTo = null;
    String[] dates = dateRange.split("~");
    SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd-HH:mm",
        Locale.getDefault());
    try {
      Calendar calc = Calendar.getInstance();
      int nowYear = calc.get(Calendar.YEAR);
      Date date = sdfFrom.parse(dates[0]);
      calc.setTime(date);
      int fromYear = calc.get(Calendar.YEAR);
      String dateFormat;
      if (fromYear != nowYear) {
        dateFormat = "yyyy年MM月dd日 HH:mm";
      } else {
        dateFormat = "MM月dd日(E) HH:mm";
      }
      SimpleDateFormat sdfTo = new SimpleDateFormat(dateFormat,
          Locale.getDefault());
      dateTo = sdfTo.format(calc.getTime());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return String.format("%s~%s", dateTo, dates[1]);
  }

  /**
   * Falls back to the current time when the text does not parse, so parseToMillis then returns
   * now.
   */
  private static Calendar parseCalendar(String dateString) {
    String dateFormat = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,
        Locale.getDefault());
    Date date;
    Calendar calc = Calendar.getInstance();
    try {
      date = sdf.parse(dateString);
      calc.setTime(date);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return calc;
  }

  public static long parseToMillis(String dateString) {
    return parseCalendar(dateString).getTimeInMillis();
  }

  /**
   * Shows whole hours and minutes only: 5400000 ms is 5400 s, giving 1 hour and 30 minutes,
   * "1小时30分钟". Leftover seconds are dropped, and anything under a minute gives an empty string.
   */
  public static String formatDuration(long millis) {
    long duration = millis / 1000;
    String durationStr = "";
    long hours = duration / 3600;
    long minutes = duration / 60 % 60;
    duration = duration % 60;
    if (hours > 0)
      durationStr += hours + "小时";
    if (minutes > 0)
      durationStr += minutes + "分钟";
    return durationStr;
  }
}

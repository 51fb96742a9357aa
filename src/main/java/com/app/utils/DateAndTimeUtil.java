/*
 * Turns server date strings of the form "/Date(millis)/" into display text by stripping the
 * wrapper, parsing the epoch milliseconds and formatting with one of three shared patterns. The
 * full "yyyy-MM-dd HH:mm:ss" pattern also converts in both directions between Date and string.
 */
package com.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 *@Description:时间工具
 *
 */
public class DateAndTimeUtil {
    
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 EEEE HH:mm"); 
    private static final SimpleDateFormat sdfDateAndTime = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private static final SimpleDateFormat sdfProjectState = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 
     *@Description: Json数据有缺陷，截取掉多余的部分
     * 日期格式    "/Date(1409905985000)/"
     */
    static private String formatDate(String dateSourceStr) {
        // Drops the 6-character prefix and the 2-character suffix, so "/Date(1409905985000)/"
        // becomes "1409905985000"; an input shorter than 8 characters throws
        // StringIndexOutOfBoundsException.
        return dateSourceStr.substring("/Date(".length() , dateSourceStr.length()-")/".length());
    }
    public static String getDateAndTime(String longTimeStr){
        return sdfDateAndTime.format(new Date(Long.parseLong(formatDate(longTimeStr))));
    }
    public static String getProjectTime(String longTimeStr) {
        return sdf.format(new Date(Long.parseLong(formatDate(longTimeStr))));
    }
    public static String getFormatString(Date date){
        return sdfProjectState.format(date);
    }
    public static Date getFormatString(String time){
        Date date = null;
        try {
            date = sdfProjectState.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            // A string that cannot be parsed yields the current time instead of null.
            date = new Date(System.currentTimeMillis());
        }
        return date;
    }
}

package com.caldanor.czzgh3.bean.memo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers. Every format here uses the device's default time zone and locale.
 */
public class DateUtil {

	/**
	 * 默认日期显示格式:yyyy-MM-dd HH:mm:ss
	 */
	private static final String DEFAULT_DATE_FORMATE = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 获取当前时间 返回格式为YYYYMMDDHHMMSS
	 * 
	 * @return
	 */
	public static long getCurrentDateLong() {
		// Example: 2014-08-08 16:17:19 gives 20140808161719.
		return Long.parseLong(getCurrentDateString("yyyyMMddHHmmss"));
	}
	
	 /**
     * 获取当前时间 返回格式为YYMMDDHHMM
     *
     * @return
     */
    public static long getCurrentDateInt() {
        // Example: 2014-08-08 16:17 gives 1408081617.
        return Long.parseLong(getCurrentDateString("yyMMddHHmm"));
    }

	/**
	 * 获取当前系统时间
	 * 
	 * @param formate
	 *            日期格式
	 * 
	 * @return
	 */
	public static String getCurrentDateString(String formate) {
		// A null or empty format falls back to yyyy-MM-dd HH:mm:ss.
		if ("".equals(formate) || formate == null) {
			formate = DEFAULT_DATE_FORMATE;
		}
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		// A new SimpleDateFormat is built on every call, so no instance is shared between callers.
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(c.getTime());

	}

	/**
	 * 将日期转为指定格式的字符串
	 * 
	 * @param date
	 *            需要转换的时间
	 * @param formate
	 *            日期格式
	 * 
	 * @return
	 */
	public static String getDateString(Date date, String formate) {
		// A null date returns null, not an empty string.
		if (date == null) {
			return null;
		}
		if ("".equals(formate) || formate == null) {
			formate = DEFAULT_DATE_FORMATE;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		return sdf.format(date);

	}

	/**
	 * 将milliseconds转为指定格式的字符串
	 * 
	 * @param milliseconds
	 *            毫秒数
	 * @param formate
	 *            日期格式，默认yyyy-MM-dd HH:mm:ss
	 * @return String
	 */
	public static String getDateString(long milliseconds, String formate) {
		// milliseconds counts from the epoch.
		return getDateString(new Date(milliseconds), formate);
	}

	/**
	 * 将符合formate格式的时间字符串转为Date对象
	 * 
	 * @param dateStr
	 *            String
	 * @param formate
	 *            日期格式，默认yyyy-MM-dd HH:mm:ss
	 * @return Date
	 */
	public static Date getDate(String dateStr, String formate) {
		// Unparseable text prints the stack trace and returns null, so callers must check for
		// null.
		if ("".equals(formate) || formate == null) {
			formate = DEFAULT_DATE_FORMATE;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		try {
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Picks fields by fixed position from yyyy-MM-dd HH:mm:ss text. "2014-08-08 16:17:19" gives
	 * "2014, 08, 08, 16, 17, 19". Text shorter than 19 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String pareseDate(String date_org) {
		StringBuffer bf = new StringBuffer();
		return bf.append(date_org.substring(0, 4)).append(", ")
				.append(date_org.substring(5, 7)).append(", ")
				.append(date_org.substring(8, 10)).append(", ")
				.append(date_org.substring(11, 13)).append(", ")
				.append(date_org.substring(14, 16)).append(", ")
				.append(date_org.substring(17, 19)).toString();
	}

	/**
	 * 把20140808161719.0转换为正常的20140808161719返回
	 * 
	 * @param time
	 * @return
	 */
	public static String getTime(String time) {
		// replace removes every ".0" in the string, not only the trailing one. "20140808161719.0"
		// gives "20140808161719".
		if (time.endsWith(".0")) {
			return time.replace(".0", "");
		} else {
			return time;
		}
	}
	
	/**
     * 函数功能：格式化日期
     * 
     * 输入：时间描述，格式yyyy-MM-dd HH:mm:ss
     * 
     * 输出：字符串
     * 
     *  例子： 1、今天 08:31；2、昨天 17:09；3、08-27 23:40
     * 
     * @param date
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatData(String date) {

        // Null or empty input is returned unchanged.
        if(TextUtils.isEmpty(date)) {
            return date;
        }

        // If parsing fails, l stays 0. The long overload treats 0 as now, so bad text shows as 今天
        // with the current time.
        long l = 0;
        SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = m.parse(date);
            l = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatData(l, false);
    }
	
	/**
     * 
     * 函数功能：格式化时间
     * 
     * @param date 时间 单位：毫秒，不大于0时取当前时间
     * 
     * @param select 是否始终显示年份
     * 
     * 例子： select = false，则表现为 【今天 08:31；昨天 17:09；08-27 08:31；2012-08-27 08:31】
     * 
     * select = true，则非今天、昨天时表现为 【2013-08-27 08:31】；
     * 
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatData(long date, boolean select) {
        
        SimpleDateFormat sdf;
        
        // Zero or a negative value means the current time.
        if (date <= 0) {
            date = System.currentTimeMillis();
        }
        
        Date d = new Date(date);
        // hm is taken from the target time, not from now.
        String hm = new SimpleDateFormat("HH:mm").format(d);
        
        StringBuffer nowday = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        // The same Calendar is reused. The target's fields are read first, then it is reset to
        // now.
        calendar.setTime(new Date());
        int newCurYear = calendar.get(Calendar.YEAR);
        int newCurMonth = calendar.get(Calendar.MONTH);
        int newCurDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        // 昨天 needs the same year and month and a day difference of exactly 1. Yesterday across a
        // month boundary (e.g. now the 1st, target the 31st) falls through to MM-dd. Later times
        // on today's date still show 今天.
        if(newCurMonth == curMonth && newCurYear == curYear){
            if(newCurDay == curDay) {
                return nowday.append("今天").append(" ").append(hm).toString();
            }else if (newCurDay - curDay==1) {
                return nowday.append("昨天").append(" ").append(hm).toString();
            }
        }
        
        // select matters only when the date is neither today nor yesterday.
        if (select == false ) {
            if(newCurYear == curYear) {// 是本年
                sdf =new SimpleDateFormat("MM-dd HH:mm");
                return sdf.format(d);
            }else{ 
                sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
                return sdf.format(d);
            }
        }else{
            sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(d);
        }
    }
    
    /**
     * 函数功能：格式化日期，不显示时分秒
     * 
     * 输入：时间描述，格式yyyy-MM-dd HH:mm:ss
     * 
     * 输出：字符串
     * 
     *  例子： 1、今天 ；2、昨天 ；3、08-31
     * 
     * @param date
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDataNoHMS(String date) {

        // Null or empty input is returned unchanged.
        if(TextUtils.isEmpty(date)) {
            return date;
        }

        // If parsing fails, l stays 0 and the result is "今天 ".
        long l = 0;
        SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = m.parse(date);
            l = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDataNoHMS(l, false);
    }
    
    /**
     * 
     * 函数功能：格式化时间
     * 
     * @param date 时间 单位：毫秒，不大于0时取当前时间
     * 
     * @param select 是否始终显示年份
     * 
     * 例子： select = false，则表现为  【今天 ；昨天 ；08-31；2012-08-31】
     * 
     * select = true，则非今天、昨天时表现为 【2013-08-31】；
     * 
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDataNoHMS(long date, boolean select) {
        
        SimpleDateFormat sdf;
        
        if (date <= 0) {
            date = System.currentTimeMillis();
        }
        
        Date d = new Date(date);
        String hm = new SimpleDateFormat("HH:mm").format(d);
        
        StringBuffer nowday = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        calendar.setTime(new Date());
        int newCurYear = calendar.get(Calendar.YEAR);
        int newCurMonth = calendar.get(Calendar.MONTH);
        int newCurDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        if(newCurMonth == curMonth && newCurYear == curYear){
            if(newCurDay == curDay) {
                // The result keeps a trailing space: "今天 " and "昨天 ". Compare against it with the
                // space.
                return nowday.append("今天").append(" ").append("").toString();
            }else if (newCurDay - curDay==1) {
                return nowday.append("昨天").append(" ").append("").toString();
            }
        }
        
        // Same today/yesterday rule as formatData; the other branches drop the time part.
        if (select == false ) {
            if(newCurYear == curYear) {// 是本年
                sdf =new SimpleDateFormat("MM-dd");
                return sdf.format(d);
            }else{ 
                sdf =new SimpleDateFormat("yyyy-MM-dd");
                return sdf.format(d);
            }
        }else{
            sdf =new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(d);
        }
    }

}

/*
 * Provides null-safe string checks, strict date-format validation and current-time formatting;
 * main exercises genCurrentTime and isValidTime and computes a minute difference.
 */
package com.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String 工具类
 * 
 */
public class StringUtils {

	/**
	 * 判断str是否为null或空字符串
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(final String str) {
		
		if ((str == null) || (str.isEmpty())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断str是否为null、空字符串或等于ext
	 * @param str
	 * @param ext
	 * @return
	 */
	public static boolean isEmptyExtend(final String str, String ext) {
		
		// str.equals(null) is false, so a null ext adds nothing beyond the null and empty checks.
		if ((str == null) || (str.isEmpty()) || str.equals(ext)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断提供的日期time是否符合提供的timeFormat对应的类型<br>
	 * 为空，返回false
	 * @param timeFormat 若为空，则默认为"yyyyMMddHHmmss"
	 * @param time
	 * @return
	 */
	public static boolean isValidTime(final String timeFormat, final String time) {
		if (isEmpty(time)) {
			return false;
		}
		
		String mask = timeFormat;
		if (isEmpty(mask)) {
			mask = "yyyyMMddHHmmss";	
		}

		// A new SimpleDateFormat per call avoids sharing that class, which is not thread-safe.
		DateFormat fm = new SimpleDateFormat(mask);
		// 严格解析，且须解析完整个time
		fm.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// Lenient parsing is off and the whole string must be consumed: with yyyyMMdd, a day 32
		// makes parse return null, and a trailing extra letter leaves the parse index short of the
		// length, both giving false.
		if (fm.parse(time, position) == null || position.getIndex() < time.length()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 获取当前时间
	 * @param timeFormat 时间格式化字符串，为空时返回null
	 * @return
	 */
	public static String genCurrentTime(final String timeFormat) {
		
		// An empty format gives null instead of a default, unlike isValidTime.
		if (isEmpty(timeFormat)) {
			return null;
		}
		
		DateFormat fm = new SimpleDateFormat(timeFormat);
		
		return fm.format(System.currentTimeMillis());
	}
	
	public static void main(String[] args) {
		System.out.println(new StringBuilder("genCurrentTime:{").append("yyyyMMdd HH:mm:ss").append("}=").append(
				genCurrentTime("yyyyMMdd HH:mm:ss")).toString());
		
		String currentTime = genCurrentTime("yy-MM-dd HH:mm:ss");
		
		System.out.println(new StringBuilder("genCurrentTime:{").append("yy-MM-dd HH:mm:ss").append("}=").append(
				currentTime).toString());
		
		String startTime = "2014-03-25 14:07:17";
		String endTime = "0014-03-25 14:12:21";
		String timeFormat = "yy-MM-dd HH:mm:ss";
		// substring(2) drops the first two characters so the text fits the yy pattern; both
		// strings then share the same date part and differ by 5 minutes 4 seconds, so integer
		// division prints 5.
		if (isValidTime(timeFormat, startTime.substring(2)) 
				&& isValidTime(timeFormat, endTime.substring(2))) {
			SimpleDateFormat df = new SimpleDateFormat(timeFormat);
			try {
				Date start = df.parse(startTime.substring(2));
				Date end = df.parse(endTime.substring(2));
				long duration = (end.getTime() - start.getTime())/1000/60;
				System.out.println(new StringBuilder(
						"calcRecordDuration:").append(duration).append(" by parsing startTime:")
						.append(startTime).append(" or endTime:").append(endTime).toString());
			} catch (ParseException e) {
				System.out.println(new StringBuilder(
						"Failed to calcRecordDuration by parsing startTime:").append(startTime)
						.append(" or endTime:").append(endTime).toString());
			}
		}
	}
}

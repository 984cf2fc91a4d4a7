/*
 * Formats a timestamp string in the pattern yyyy/MM/dd HH:mm:ss Z relative to the device clock.
 * timeAgo buckets elapsed time into seconds, minutes, hours or days with fixed labels, falling
 * back to a formatted date from 30 days on. timeLeft splits the remaining time into days, hours,
 * minutes and seconds. Both return an empty string when parsing fails.
 */
package com.elmeria.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	
	public static String timeAgo(String strTime){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z");
		Date date;
		try {
			date = formatter.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	    long time = date.getTime();
	    Date curDate = new Date();
	    long curTime = curDate.getTime();
	    // A future time makes this negative, which falls into the first branch since it is at most
	    // 15.
	    long seconds = (curTime - time) / 1000;
	    long minutes = Math.abs(seconds/60);
	    // Integer division truncates each unit, e.g. 7,500 seconds gives 125 minutes and 2 hours,
	    // reaching the hours branch.
	    long hours = Math.abs(minutes/60);
		long days = Math.abs(hours/24);
		
		String ret = "";
		if( seconds <= 15){
			ret = "\ufffd\u0578\ufffd";
		}else if (seconds < 60) {
			ret = seconds + "\ufffd\ufffd\u01f0";
		} else if( seconds < 2 * 60){
			ret = "1\ufffd\ufffd\ufffd\ufffd\u01f0";
		} else if (minutes < 60) {
			ret = minutes + "\ufffd\ufffd\ufffd\ufffd\u01f0";
		} else if (minutes < 2 * 60) {
			ret = "1\u0421\u02b1\u01f0";
		} else if (hours < 24) {
			ret = hours + "\u0421\u02b1\u01f0";
		} else if (hours < 48) {
			ret = "1\ufffd\ufffd\u01f0";
		} else if (days < 30) {
			ret = days + "\ufffd\ufffd\u01f0";
		} else {
			 formatter = new SimpleDateFormat("yyyy\ufffd\ufffdMM\ufffd\ufffddd\ufffd\ufffd");
			 ret = formatter.format(date);
		}
		return ret;
		
	}
	
	public static String timeLeft(String strTime) {
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z");
	    Date date;
	    try {
	        date = formatter.parse(strTime);
	    } catch (ParseException e) {
	        e.printStackTrace();
	        return "";
	    }
	    long time = date.getTime();
	    Date curDate = new Date();
	    long curTime = curDate.getTime();
	    long total_seconds = (time - curTime) / 1000;
	    // A time already reached gives an empty string, the same result as a parse failure.
	    if (total_seconds <= 0) {
	        return "";
	    }
	    // Each unit is taken from what the larger ones leave, e.g. 93,784 seconds gives 1 day, 2
	    // hours, 3 minutes and 4 seconds.
	    long days = Math.abs(total_seconds / (24L * 60L * 60L));
	    long hours = Math.abs((total_seconds - (24L * days * 60L * 60L)) / (60L * 60L));
	    long minutes = Math.abs((total_seconds - (24L * days * 60L * 60L) - (60L * hours * 60L)) / 60L);
	    long seconds = Math.abs(total_seconds - (24L * days * 60L * 60L) - (60L * hours * 60L) - (60L * minutes));
	    String ret = "";
	    if (days > 0) {
	        ret = days + "\ufffd\ufffd" + hours + "\u0421\u02b1" + minutes + "\ufffd\ufffd" + seconds + "\ufffd\ufffd";
	    } else if (hours > 0) {
	        ret = hours + "\u0421\u02b1" + minutes + "\ufffd\ufffd" + seconds + "\ufffd\ufffd";
	    } else if (minutes > 0) {
	        ret = minutes + "\ufffd\ufffd" + seconds + "\ufffd\ufffd";
	    } else if (seconds > 0) {
	        ret = seconds + "\ufffd\ufffd";
	    } else {
	        ret = "0\ufffd\ufffd";
	    }
	    return ret;
	}

}

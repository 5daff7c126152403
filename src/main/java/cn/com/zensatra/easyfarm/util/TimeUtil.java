/*
 * Converts date-time text and baja BAbsTime values into "yyyy-mm-ddThh:mm:ss.000Z" strings and
 * parses page input back into BAbsTime. getStdTimeString(String) normalises the input for
 * getTrueTime, getEqualAbsTime and getBqlTime. These pass it to BAbsTime.make and then subtract a
 * number of hours, the local UTC offset, or twice that offset. Blank input gives the current time
 * in all three.
 */
package cn.com.zensatra.easyfarm.util;

import java.io.IOException;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.timezone.BTimeZone;

public class TimeUtil
{
	//date = 2012-07-17, time = 13:47:31
	//return = yyyy-mm-ddThh:mm:ss.000Z
	public static String getStdTimeString(String date,String time)
	{
		String stdTime = "";
		stdTime +=date+"T"+time;
		stdTime += ".000Z";
		return stdTime;
	}
	
	//String = 2012-07-17 13:47:31
	//return = yyyy-mm-ddThh:mm:ss.000Z
	public static String getStdTimeString(String datetime)
	{
		String stdTime = "";
		stdTime +=datetime;
		// Input without a colon is taken as a date: "2012-07-17" becomes
		// "2012-07-17T00:00:00.000Z". Input with a time gets its space replaced: "2012-07-17
		// 13:47:31" becomes "2012-07-17T13:47:31.000Z".
		if(datetime.indexOf(":")==-1) stdTime +="T00:00:00";
		else stdTime = TextUtil.replace(datetime," ","T");
		stdTime += ".000Z";
		return stdTime;
	}
	//BAbsTime = 2012-07-17 13:47:31
	//return = yyyy-mm-ddThh:mm:ss.000Z
	public static String getStdTimeString(BAbsTime stdTime)
	{
		String datetime = getFormatTimeString(stdTime,"YY-MM-DDThh:mm:ss.000Z");
		return datetime;
	}

	/**
	 * @param stdTime
	 * @param format eg: "YY-MM-DDThh:mm:ss.000Z"
	 */
	public static String getFormatTimeString(BAbsTime stdTime,String format)
	{
		if(stdTime.isNull()) return "";
		// Replacement is case-sensitive, so month "MM" and minute "mm" do not collide; 2012-07-05
		// 09:03:07 with the default pattern gives "2012-07-05T09:03:07.000Z".
		format = TextUtil.replace(format,"YY",stdTime.getYear()+"");	//year
		format = TextUtil.replace(format,"MM",getFullString(stdTime.getMonth().getMonthOfYear()));	//month
		format = TextUtil.replace(format,"DD",getFullString(stdTime.getDay()));	//date
		format = TextUtil.replace(format,"hh",getFullString(stdTime.getHour()));	//hour
		format = TextUtil.replace(format,"mm",getFullString(stdTime.getMinute()));	//minute
		format = TextUtil.replace(format,"ss",getFullString(stdTime.getSecond()));	//second
		return format;
	}
	private static String getFullString(int num)
	{
		// Pads one digit to two, e.g. 7 gives "07" and 12 stays "12".
		if(num<10) return "0"+num;
		else return num+"";
	}
	
	public static BAbsTime getTrueTime(String targetDateTime,int intervalHours) throws IOException
	{
		if(targetDateTime==null||targetDateTime.trim().equals("")) return BAbsTime.now();
		// "2012-07-17 13:47:31" with 8 gives that instant minus eight hours; a parse failure is
		// thrown as IOException to the caller.
		BAbsTime trueTargetDateTime = BAbsTime.make(TimeUtil.getStdTimeString(targetDateTime)).subtract(BRelTime.makeHours(intervalHours));
		return  trueTargetDateTime ;
	}
	
	/**
	 * 讲页面输入的时间转换为与服务器端当前时间相等的时间
	 * @param targetDateTime 类似”2012-07-17 13:47:31“
	 */
	public static BAbsTime getEqualAbsTime(String targetDateTime)
	{
		if(targetDateTime==null||targetDateTime.trim().equals("")) return BAbsTime.now();
		// Starting from now means that a parse failure, which is only printed, returns the current
		// time.
		BAbsTime trueTargetDateTime = BAbsTime.now();
			try
			{
				trueTargetDateTime = BAbsTime.make(TimeUtil.getStdTimeString(targetDateTime)).subtract(BRelTime.make(BTimeZone.getLocal().getUtcOffset()));
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		
		return  trueTargetDateTime ;
	}
	
	/**
	 * 将由于时区差异导致的时间偏差消除，并是时间比服务器时间慢一个时区
	 * @param targetDateTime
	 */
	public static BAbsTime getBqlTime(String targetDateTime)
	{
		if(targetDateTime==null||targetDateTime.trim().equals("")) return BAbsTime.now();
		BAbsTime trueTargetDateTime = BAbsTime.now();
			try
			{
				// Subtracts twice the local UTC offset, one offset more than getEqualAbsTime.
				trueTargetDateTime = BAbsTime.make(TimeUtil.getStdTimeString(targetDateTime)).subtract(BRelTime.make(BTimeZone.getLocal().getUtcOffset()*2));
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		
		return  trueTargetDateTime ;
	}
}

/*
 * Checks TimeUtil's conversions between local time text, BAbsTime and UTC text. The default zone's
 * offset is asserted first, because the expected UTC values are eight hours behind the local text.
 */
package cn.com.zensatra.easyfarm.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import javax.baja.sys.BAbsTime;

import org.junit.Test;

/** The tests run at +08:00 (see pom.xml), so the zone offset matters. */
public class TimeUtilTest {
	@Test
	public void localTextToTimeAndBack() throws Exception {
		assertEquals(8 * 3600000, TimeZone.getDefault().getRawOffset());
		BAbsTime time = TimeUtil.getEqualAbsTime("2012-07-17 13:47:31");
		// 13:47:31 local time at +08:00 is 05:47:31 UTC.
		assertEquals(BAbsTime.make("2012-07-17T05:47:31.000Z").getMillis(), time.getMillis());
		// The pattern gives a four-digit year and 24-hour time, turning the instant back into the
		// same local text.
		assertEquals("2012-07-17 13:47:31", TimeUtil.getFormatTimeString(BAbsTime.make(time.getMillis()), "YY-MM-DD hh:mm:ss"));
		assertEquals("2012-07-17T05:47:31.000Z", TimeUtil.getStdTimeString(time));
	}

	@Test
	public void stdTextOfDatesAndTimes() {
		assertEquals("2012-07-17T00:00:00.000Z", TimeUtil.getStdTimeString("2012-07-17"));
		// The text variants do no zone shift: the clock time is labelled Z as it stands, and a
		// date alone becomes midnight.
		assertEquals("2012-07-17T13:47:31.000Z", TimeUtil.getStdTimeString("2012-07-17 13:47:31"));
		assertEquals("2012-07-17T13:47:31.000Z", TimeUtil.getStdTimeString("2012-07-17", "13:47:31"));
		assertEquals("", TimeUtil.getFormatTimeString(BAbsTime.NULL, "YY-MM-DD"));
	}

	@Test
	public void emptyOrBrokenTextIsNow() throws Exception {
		long before = System.currentTimeMillis();
		// Empty or unparsable text gives the current time, checked here to within 1000 ms.
		assertEquals(before, TimeUtil.getEqualAbsTime("").getMillis(), 1000);
		assertEquals(before, TimeUtil.getEqualAbsTime("not a time").getMillis(), 1000);
		// An explicit offset of 8 hours takes 8 hours off, giving the same instant as the
		// default-zone parse.
		assertEquals(BAbsTime.make("2012-07-17T05:47:31.000Z").getMillis(), TimeUtil.getTrueTime("2012-07-17 13:47:31", 8).getMillis());
	}
}

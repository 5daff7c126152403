// Part of the stand-in for the Niagara station runtime (see README): an instant, read in the time zone it keeps.
package javax.baja.sys;

import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;

public final class BAbsTime extends BObject implements Comparable
{
  public static final BAbsTime NULL = new BAbsTime(0, ZoneOffset.UTC);

  private BAbsTime(long millis, ZoneId zone)
  {
    this.millis = millis;
    this.zone = zone;
  }

  public static BAbsTime now() { return make(System.currentTimeMillis()); }

  public static BAbsTime make(long millis) { return new BAbsTime(millis, ZoneId.systemDefault()); }

  /** Midnight of the day, in the local zone. */
  public static BAbsTime make(int year, BMonth month, int day)
  {
    return make(ZonedDateTime.of(year, month.getMonthOfYear(), day, 0, 0, 0, 0, ZoneId.systemDefault()).toInstant().toEpochMilli());
  }

  /** ISO text such as 2012-07-17T13:47:31.000Z; the time keeps the zone of the text. */
  public static BAbsTime make(String iso) throws IOException
  {
    try
    {
      OffsetDateTime t = OffsetDateTime.parse(iso);
      return new BAbsTime(t.toInstant().toEpochMilli(), t.getOffset());
    }
    catch (DateTimeParseException e) { throw new IOException("Invalid time: " + iso); }
  }

  public BAbsTime toNormalizedTime() { return new BAbsTime(millis, ZoneOffset.UTC); }

  public BAbsTime subtract(BRelTime t) { return new BAbsTime(millis - t.getMillis(), zone); }

  public long getMillis() { return millis; }

  public boolean isNull() { return this == NULL; }

  public int getYear() { return fields().getYear(); }
  public BMonth getMonth() { return BMonth.make(fields().getMonthValue() - 1); }
  public int getDay() { return fields().getDayOfMonth(); }
  public int getHour() { return fields().getHour(); }
  public int getMinute() { return fields().getMinute(); }
  public int getSecond() { return fields().getSecond(); }

  private ZonedDateTime fields() { return Instant.ofEpochMilli(millis).atZone(zone); }

  public int compareTo(Object o) { return Long.compare(millis, ((BAbsTime)o).millis); }

  private long millis;
  private ZoneId zone;
}

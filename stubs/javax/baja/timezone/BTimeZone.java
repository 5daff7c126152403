// Part of the stand-in for the Niagara station runtime (see README): the local time zone of this machine.
package javax.baja.timezone;

import java.util.TimeZone;

import javax.baja.sys.BObject;

public final class BTimeZone extends BObject
{
  private BTimeZone(TimeZone zone) { this.zone = zone; }

  public static BTimeZone getLocal() { return new BTimeZone(TimeZone.getDefault()); }

  /** The standard offset from UTC, in milliseconds. */
  public int getUtcOffset() { return zone.getRawOffset(); }

  private TimeZone zone;
}

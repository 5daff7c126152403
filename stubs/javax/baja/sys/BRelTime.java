// Part of the stand-in for the Niagara station runtime (see README): a duration.
package javax.baja.sys;

public final class BRelTime extends BObject
{
  private BRelTime(long millis) { this.millis = millis; }

  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime makeSeconds(int seconds) { return new BRelTime(seconds * 1000L); }
  public static BRelTime makeHours(int hours) { return new BRelTime(hours * 3600000L); }

  public long getMillis() { return millis; }

  private long millis;
}

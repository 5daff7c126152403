// Part of the stand-in for the Niagara station runtime (see README): a month of the year.
package javax.baja.sys;

public final class BMonth extends BObject
{
  private BMonth(int ordinal) { this.ordinal = ordinal; }

  /** ordinal 0 is January. */
  public static BMonth make(int ordinal) { return new BMonth(ordinal); }

  /** 1 is January. */
  public int getMonthOfYear() { return ordinal + 1; }

  private int ordinal;
}

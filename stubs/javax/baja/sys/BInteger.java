// Part of the stand-in for the Niagara station runtime (see README): an int value, such as an action argument.
package javax.baja.sys;

public final class BInteger extends BObject
{
  private BInteger(int value) { this.value = value; }

  public static BInteger make(int value) { return new BInteger(value); }

  public int getInt() { return value; }

  private int value;
}

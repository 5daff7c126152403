// Part of the stand-in for the Niagara station runtime (see README): slot flags.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 1;
}

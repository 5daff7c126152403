// Part of the stand-in for the Niagara station runtime (see README): whether an alarm is acknowledged.
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;

public final class BAckState extends BFrozenEnum
{
  public static final BAckState acked = new BAckState("acked");
  public static final BAckState unacked = new BAckState("unacked");

  private BAckState(String tag) { super(tag); }
}

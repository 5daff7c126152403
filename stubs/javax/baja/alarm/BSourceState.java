// Part of the stand-in for the Niagara station runtime (see README): the state of an alarm's source.
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;

public final class BSourceState extends BFrozenEnum
{
  public static final BSourceState normal = new BSourceState("normal");
  public static final BSourceState offnormal = new BSourceState("offnormal");
  public static final BSourceState fault = new BSourceState("fault");
  public static final BSourceState alert = new BSourceState("alert");

  private BSourceState(String tag) { super(tag); }
}

// Part of the stand-in for the Niagara station runtime (see README): the status of a component.
package javax.baja.status;

import javax.baja.sys.BFrozenEnum;

public final class BStatus extends BFrozenEnum
{
  public static final BStatus ok = new BStatus("ok");
  public static final BStatus fault = new BStatus("fault");

  private BStatus(String tag) { super(tag); }
}

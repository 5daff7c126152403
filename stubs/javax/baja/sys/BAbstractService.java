// Part of the stand-in for the Niagara station runtime (see README): a service, found by its service types while it runs.
package javax.baja.sys;

import javax.baja.status.BStatus;

public class BAbstractService extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public Type[] getServiceTypes() { return new Type[] { getType() }; }

  public void started() throws Exception { Sys.register(this); }

  public void stopped() throws Exception { Sys.unregister(this); }
}

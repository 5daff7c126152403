// Part of the stand-in for the Niagara station runtime (see README): a recipient of the alarms of the classes it subscribes to.
package javax.baja.alarm;

import javax.baja.sys.BComponent;

public abstract class BAlarmRecipient extends BComponent
{
  public abstract void handleAlarm(BAlarmRecord record);

  /** The slot names of the subscribed alarm classes. */
  public String[] getSubscribedAlarmClasses() { return subscribed; }

  /** Done by the station setup. */
  public void setSubscribedAlarmClasses(String[] classes) { subscribed = classes; }

  private String[] subscribed = new String[0];
}

// Part of the stand-in for the Niagara station runtime (see README): alarm classes, recipients and the alarm database.
package javax.baja.alarm;

import java.io.IOException;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BAbstractService
{
  public static final Property defaultAlarmClass = newProperty(0, new BAlarmClass(), null);

  public BAlarmDatabase getAlarmDb() { return alarmDb; }

  /** The alarm class of that slot name, or the default class. */
  public BAlarmClass lookupAlarmClass(String name)
  {
    Object c = get(name);
    return c instanceof BAlarmClass ? (BAlarmClass)c : (BAlarmClass)get(defaultAlarmClass);
  }

  /** Stores the alarm and hands it to each recipient: this is how the station feeds alarms. */
  public void routeAlarm(BAlarmRecord record) throws IOException
  {
    alarmDb.update(record);
    toRecipients(record);
  }

  /** Hands an acknowledged alarm on to the recipients. */
  public void doAckAlarm(BAlarmRecord record) { toRecipients(record); }

  private void toRecipients(BAlarmRecord record)
  {
    BAlarmRecipient[] recipients = (BAlarmRecipient[])getChildren(BAlarmRecipient.class);
    for (int i = 0; i < recipients.length; i++) recipients[i].handleAlarm(record);
  }

  private BAlarmDatabase alarmDb = new BAlarmDatabase();

  public static final Type TYPE = Sys.loadType(BAlarmService.class);
}

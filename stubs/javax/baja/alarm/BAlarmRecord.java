// Part of the stand-in for the Niagara station runtime (see README): one alarm, as the alarm database keeps it.
package javax.baja.alarm;

import javax.baja.collection.BRecord;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.util.BUuid;

public class BAlarmRecord extends BRecord
{
  public static final String[] FIELDS = { "uuid", "source", "timestamp", "alarmClass", "sourceState", "ackState", "ackRequired", "ackTime", "user", "alarmData" };

  /** A new unacked, offnormal alarm of now; alarmClass is the class's slot name. */
  public BAlarmRecord(BOrd source, String alarmClass, BFacets alarmData)
  {
    super(FIELDS, new Object[] { BUuid.make(), source, BAbsTime.now(), alarmClass, BSourceState.offnormal, BAckState.unacked, Boolean.TRUE, BAbsTime.NULL, "", alarmData });
  }

  public BUuid getUuid() { return (BUuid)get("uuid"); }
  public BOrd getSource() { return (BOrd)get("source"); }
  public BAbsTime getTimestamp() { return (BAbsTime)get("timestamp"); }
  public void setTimestamp(BAbsTime v) { set("timestamp", v); }
  public String getAlarmClass() { return (String)get("alarmClass"); }
  public BSourceState getSourceState() { return (BSourceState)get("sourceState"); }
  public void setSourceState(BSourceState v) { set("sourceState", v); }
  public BAckState getAckState() { return (BAckState)get("ackState"); }
  public void setAckState(BAckState v) { set("ackState", v); }
  public boolean getAckRequired() { return ((Boolean)get("ackRequired")).booleanValue(); }
  public void setAckRequired(boolean v) { set("ackRequired", Boolean.valueOf(v)); }
  public BAbsTime getAckTime() { return (BAbsTime)get("ackTime"); }
  public void setAckTime(BAbsTime v) { set("ackTime", v); }
  public String getUser() { return (String)get("user"); }
  public BFacets getAlarmData() { return (BFacets)get("alarmData"); }

  /** Records the user who acknowledges the alarm. */
  public void ackAlarm(String user) { set("user", user); }
}

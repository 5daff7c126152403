// Part of the stand-in for the Niagara station runtime (see README): walks the sources of alarm records, each once.
package com.tridium.alarm;

import java.util.HashSet;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public class AlarmsToSourcesCursor implements Cursor
{
  public AlarmsToSourcesCursor(Cursor alarms) { this.alarms = alarms; }

  public boolean next()
  {
    while (alarms.next())
    {
      source = ((BAlarmRecord)alarms.get()).getSource();
      if (seen.add(source.toString())) return true;
    }
    return false;
  }

  /** The source ord. */
  public BObject get() { return source; }

  private Cursor alarms;
  private HashSet seen = new HashSet();
  private BObject source;
}

// Part of the stand-in for the Niagara station runtime (see README): the alarm records of the station, by uuid.
package javax.baja.alarm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.baja.util.BUuid;

public final class BAlarmDatabase
{
  public synchronized BAlarmRecord getRecord(BUuid uuid) throws IOException { return (BAlarmRecord)records.get(uuid.toString()); }

  /** Stores a record, in place of the one with its uuid. */
  public synchronized void update(BAlarmRecord record) throws IOException { records.put(record.getUuid().toString(), record); }

  /** The records in the order they came. */
  public synchronized List getRecords() { return new ArrayList(records.values()); }

  private LinkedHashMap records = new LinkedHashMap();
}

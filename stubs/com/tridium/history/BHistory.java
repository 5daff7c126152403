// Part of the stand-in for the Niagara station runtime (see README): a history, time-stamped rows under named columns.
package com.tridium.history;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BICollection;
import javax.baja.collection.BRecord;
import javax.baja.collection.BRecordTable;
import javax.baja.history.BHistoryId;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;

public class BHistory extends BObject
{
  public BHistory(BHistoryId id, String[] columns)
  {
    this.id = id;
    this.columns = columns;
  }

  public BHistoryId getId() { return id; }

  public String[] getColumns() { return columns; }

  /** Appends a row: its values in column order, the timestamp (a BAbsTime) first. */
  public synchronized void append(Object[] row) { records.add(new BRecord(columns, row)); }

  public synchronized List getRecords() { return new ArrayList(records); }

  /** The rows from begin to end, both included. */
  public synchronized BICollection timeQuery(BAbsTime begin, BAbsTime end)
  {
    List rows = new ArrayList();
    for (int i = 0; i < records.size(); i++)
    {
      BAbsTime t = (BAbsTime)((BRecord)records.get(i)).get("timestamp");
      if (t.compareTo(begin) >= 0 && t.compareTo(end) <= 0) rows.add(records.get(i));
    }
    return new BRecordTable(columns, rows);
  }

  private BHistoryId id;
  private String[] columns;
  private List records = new ArrayList();
}

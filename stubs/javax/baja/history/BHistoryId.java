// Part of the stand-in for the Niagara station runtime (see README): a history's id, /station/name.
package javax.baja.history;

import javax.baja.sys.BObject;

public final class BHistoryId extends BObject
{
  private BHistoryId(String id) { this.id = id; }

  public static BHistoryId make(String id) { return new BHistoryId(id); }

  public static BHistoryId make(String stationName, String historyName) { return new BHistoryId("/" + stationName + "/" + historyName); }

  public boolean equals(Object o) { return o instanceof BHistoryId && ((BHistoryId)o).id.equals(id); }

  public int hashCode() { return id.hashCode(); }

  public String toString() { return id; }

  private String id;
}

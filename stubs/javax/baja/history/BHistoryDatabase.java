// Part of the stand-in for the Niagara station runtime (see README): the station's histories, by id.
package javax.baja.history;

import java.util.HashMap;

import com.tridium.history.BHistory;

public final class BHistoryDatabase
{
  /** The history of that id, or null. */
  public synchronized BHistory getHistory(BHistoryId id) { return (BHistory)histories.get(id); }

  public BHistory resolveHistory(BHistoryId id) { return getHistory(id); }

  /** Creates the history with these columns (timestamp first), or gives the one there is. */
  public synchronized BHistory createHistory(BHistoryId id, String[] columns)
  {
    if (!histories.containsKey(id)) histories.put(id, new BHistory(id, columns));
    return getHistory(id);
  }

  public synchronized int getHistoryCount() { return histories.size(); }

  private HashMap histories = new HashMap();
}

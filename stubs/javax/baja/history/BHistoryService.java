// Part of the stand-in for the Niagara station runtime (see README): the service of the history database.
package javax.baja.history;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService extends BAbstractService
{
  public BHistoryDatabase getDatabase() { return database; }

  private BHistoryDatabase database = new BHistoryDatabase();

  public static final Type TYPE = Sys.loadType(BHistoryService.class);
}

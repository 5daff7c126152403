// Part of the stand-in for the Niagara station runtime (see README): writes audit events into the station's AuditHistory.
package com.tridium.history.audit;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.security.AuditEvent;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.history.BHistory;

public class BAuditHistoryService extends BAbstractService
{
  public static final String[] COLUMNS = { "timestamp", "operation", "target", "slotName", "oldValue", "value", "userName" };

  public void started() throws Exception
  {
    super.started();
    history();
  }

  public void audit(AuditEvent e)
  {
    history().append(new Object[] { BAbsTime.now(), e.getOperation(), e.getTarget(), e.getSlotName(), e.getOldValue(), e.getValue(), e.getUserName() });
  }

  private BHistory history()
  {
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    return service.getDatabase().createHistory(BHistoryId.make(Sys.getStation().getStationName(), "AuditHistory"), COLUMNS);
  }

  public static final Type TYPE = Sys.loadType(BAuditHistoryService.class);
}

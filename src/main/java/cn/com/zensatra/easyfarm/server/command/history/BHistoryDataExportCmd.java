/*
 * Passes the HistoryDataMessage request unchanged to HistoryManager's export and returns its
 * result as the reply, setting no status of its own.
 */
package cn.com.zensatra.easyfarm.server.command.history;

import cn.com.zensatra.easyfarm.server.HistoryManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataMessage;

import javax.baja.web.WebOp;

public class BHistoryDataExportCmd extends BAbstractServletCommand {

	@Override
	protected String getRequestClassName() {
		return HistoryDataMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		// The cast holds only while getRequestClassName names HistoryDataMessage.
		return HistoryManager.ExportHistoryData((HistoryDataMessage) message);
	}
}

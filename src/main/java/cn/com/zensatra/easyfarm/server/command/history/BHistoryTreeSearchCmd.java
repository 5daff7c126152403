/*
 * Returns the history tree items from HistoryManager in a new HistoryTreeMessage marked "OK". The
 * request message is not read.
 */
package cn.com.zensatra.easyfarm.server.command.history;

import cn.com.zensatra.easyfarm.server.HistoryManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.history.HistoryTreeMessage;

import javax.baja.web.WebOp;

public class BHistoryTreeSearchCmd extends BAbstractServletCommand {

	@Override
	protected String getRequestClassName() {
		return HistoryTreeMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		HistoryTreeMessage sdo = new HistoryTreeMessage();
		sdo.items = HistoryManager.GetHistoryTreeItems();
		sdo.responseCommand = "OK";
		return sdo;
	}
}

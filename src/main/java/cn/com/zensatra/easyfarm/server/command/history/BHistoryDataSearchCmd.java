/*
 * Queries history data with the HistoryDataMessage request and returns HistoryManager's result
 * directly. This class sets no responseCommand of its own.
 */
package cn.com.zensatra.easyfarm.server.command.history;

import cn.com.zensatra.easyfarm.server.HistoryManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataMessage;

import javax.baja.web.WebOp;

public class BHistoryDataSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return HistoryDataMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		return HistoryManager.GetHistoryData((HistoryDataMessage) message);
	}
}

/*
 * Returns home page history from SystemManager.GetHomePageHistory, marked OK; the request is
 * parsed as a CommonMessage but never read.
 */
package cn.com.zensatra.easyfarm.server.command.system;

import cn.com.zensatra.easyfarm.server.SystemManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataMessage;

import javax.baja.web.WebOp;

public class BGetHomeHistoryCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return CommonMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object arg) {
		HistoryDataMessage result = SystemManager.GetHomePageHistory();
		
		// The status is written onto the object the manager returned, so that call must not return
		// null.
		result.responseCommand = "OK";

		return result;
	}
}

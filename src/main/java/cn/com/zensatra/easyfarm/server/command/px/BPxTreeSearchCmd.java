/*
 * Answers a tree search by ignoring the parsed PxTreeMessage request and returning a new
 * PxTreeMessage whose items come from PxManager.GetPxTreeItems, marked with response command OK.
 */
package cn.com.zensatra.easyfarm.server.command.px;

import cn.com.zensatra.easyfarm.server.PxManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.px.PxTreeMessage;

import javax.baja.web.WebOp;

public class BPxTreeSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return PxTreeMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object request) {
		PxTreeMessage result = new PxTreeMessage();	

		result.items = PxManager.GetPxTreeItems();										

		result.responseCommand = "OK";

		return result;
	}
}

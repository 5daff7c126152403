/*
 * Returns the HomePageMessage built by SystemManager.GetHomePageInfo after stamping it with
 * response command OK; the CommonMessage request body is parsed but unused.
 */
package cn.com.zensatra.easyfarm.server.command.system;

import cn.com.zensatra.easyfarm.server.SystemManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.system.HomePageMessage;

import javax.baja.web.WebOp;

public class BGetHomePageInfoCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return CommonMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object arg) {
		HomePageMessage result = SystemManager.GetHomePageInfo();
		
		// Written onto the manager's returned object, which therefore must not be null.
		result.responseCommand = "OK";

		return result;
	}
}

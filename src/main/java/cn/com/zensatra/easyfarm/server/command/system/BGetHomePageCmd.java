/*
 * Reports the home page by putting the value from SystemManager.GetHomePage into a fresh
 * CommonMessage and setting response command OK.
 */
package cn.com.zensatra.easyfarm.server.command.system;

import cn.com.zensatra.easyfarm.server.SystemManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;

import javax.baja.web.WebOp;

public class BGetHomePageCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return CommonMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object arg) {
		CommonMessage result = new CommonMessage();
		// The home page value travels back in the requestCommand field, because CommonMessage is
		// the response type here.
		result.requestCommand = SystemManager.GetHomePage();
		result.responseCommand = "OK";

		return result;
	}
}

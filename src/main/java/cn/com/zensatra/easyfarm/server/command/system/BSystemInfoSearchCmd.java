/*
 * Fetches system info from SystemManager.GetSystemInfo, adds per-request details (the calling
 * user's name from the WebOp and the current time) and marks it OK.
 */
package cn.com.zensatra.easyfarm.server.command.system;

import cn.com.zensatra.easyfarm.server.SystemManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.system.SystemInfoMessage;

import javax.baja.sys.BAbsTime;
import javax.baja.web.WebOp;

public class BSystemInfoSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return SystemInfoMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object request) {
		SystemInfoMessage result = SystemManager.GetSystemInfo();
		result.user = op.getUser().getName();
		// Milliseconds from BAbsTime.now, taken when the response is built rather than supplied by
		// the manager.
		result.systemTime = BAbsTime.now().getMillis();
		result.responseCommand = "OK";
		
		return result;
	}
}

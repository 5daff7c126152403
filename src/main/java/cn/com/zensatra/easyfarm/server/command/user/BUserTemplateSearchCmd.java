/*
 * Returns user templates from UserManager.GetUserTemplate, chosen by the calling user taken from
 * the WebOp, in a new UserTemplateMessage marked OK; the parsed request is unused.
 */
package cn.com.zensatra.easyfarm.server.command.user;

import cn.com.zensatra.easyfarm.server.UserManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.user.UserTemplateMessage;

import javax.baja.web.WebOp;

public class BUserTemplateSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return UserTemplateMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object arg) {
		UserTemplateMessage result = new UserTemplateMessage();
		result.items = UserManager.GetUserTemplate(op.getUser());										

		result.responseCommand = "OK";

		return result;
	}
}

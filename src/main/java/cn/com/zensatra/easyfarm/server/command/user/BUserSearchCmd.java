/*
 * Searches users through UserManager.SearchUser, giving it only the calling user from the WebOp,
 * and returns the found items in a new UserInfoMessage marked OK; the request body is ignored.
 */
package cn.com.zensatra.easyfarm.server.command.user;

import cn.com.zensatra.easyfarm.server.UserManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.user.UserInfoMessage;

import javax.baja.web.WebOp;

public class BUserSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return UserInfoMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object arg) {
		UserInfoMessage result = new UserInfoMessage();		

		result.items = UserManager.SearchUser(op.getUser());										

		result.responseCommand = "OK";

		return result;
	}
}

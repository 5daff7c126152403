/*
 * Adds a user on behalf of the caller: the first entry of the request's items goes to
 * UserManager.AddUser with the WebOp's user, and its boolean outcome becomes response command OK
 * or Error.
 */
package cn.com.zensatra.easyfarm.server.command.user;

import cn.com.zensatra.easyfarm.server.UserManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.user.UserInfoMessage;

import javax.baja.web.WebOp;

public class BUserAddCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return UserInfoMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object arg) {
		UserInfoMessage request = (UserInfoMessage)arg;
		
		CommonMessage result = new CommonMessage();
		
		// Only items[0] is read; a null or empty items array throws before the manager is called.
		if(UserManager.AddUser(op.getUser(), request.items[0])) 
			result.responseCommand = "OK";
		else
			result.responseCommand = "Error";

		return result;
	}
}

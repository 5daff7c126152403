/*
 * Deletes a user on behalf of the caller: UserManager.DeleteUser receives the WebOp's user and the
 * first request item, and its boolean result maps to response command OK or Error.
 */
package cn.com.zensatra.easyfarm.server.command.user;

import cn.com.zensatra.easyfarm.server.UserManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.user.UserInfoMessage;

import javax.baja.web.WebOp;

public class BUserDeleteCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return UserInfoMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object arg) {
		UserInfoMessage request = (UserInfoMessage)arg;
		
		CommonMessage result = new CommonMessage();		
		// Any items after the first are ignored; a null or empty array throws here instead of
		// yielding Error.
		if(UserManager.DeleteUser(op.getUser(), request.items[0])) 
			result.responseCommand = "OK";
		else
			result.responseCommand = "Error";

		return result;
	}
}

/*
 * Returns the memos from MemoManager.GetMemos in a new MemoMessage marked "OK". The request is
 * declared as MemoMessage, but process does not read it.
 */
package cn.com.zensatra.easyfarm.server.command.memo;

import cn.com.zensatra.easyfarm.server.MemoManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.memo.MemoMessage;

import javax.baja.web.WebOp;

public class BMemoSearchCmd extends BAbstractServletCommand {

	@Override
	protected String getRequestClassName() {
		return MemoMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		MemoMessage sdo = new MemoMessage();
		sdo.items=MemoManager.GetMemos();
		sdo.responseCommand="OK";
		return sdo;
	}

}

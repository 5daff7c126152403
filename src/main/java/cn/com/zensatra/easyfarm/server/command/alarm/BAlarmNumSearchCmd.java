/*
 * Replies with the current alarm count from AlarmManager in an AlarmNumMessage marked "OK".
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.alarm.AlarmNumMessage;

import javax.baja.web.WebOp;

public class BAlarmNumSearchCmd extends BAbstractServletCommand {
	/**
	 * The request is declared as a plain CommonMessage. process never reads its message argument,
	 * so no request parameters are needed.
	 */
	@Override
	protected String getRequestClassName() {
		return CommonMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		AlarmNumMessage sdo = new AlarmNumMessage();
		sdo.num = AlarmManager.GetAlarmNum();
		sdo.responseCommand = "OK";
		return sdo;
	}
}

/*
 * Returns AlarmManager's alarm class list in a new AlarmClassMessage marked "OK". The request
 * message is never read, so any fields it carries have no effect.
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.alarm.AlarmClassMessage;

import javax.baja.web.WebOp;

public class BAlarmClassSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return AlarmClassMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		AlarmClassMessage sdo = new AlarmClassMessage();
		sdo.items = AlarmManager.GetAlarmClass();
		sdo.responseCommand = "OK";
		return sdo;
	}
}

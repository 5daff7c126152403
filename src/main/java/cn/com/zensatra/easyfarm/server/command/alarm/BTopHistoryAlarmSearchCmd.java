/*
 * Replies with AlarmManager's top history alarms in a HistoryAlarmMessage marked "OK", and takes
 * no parameters from the request.
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.alarm.HistoryAlarmMessage;

import javax.baja.web.WebOp;

public class BTopHistoryAlarmSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		// The request is declared as CommonMessage because process never reads the message. The
		// reply is a HistoryAlarmMessage, a different type.
		return CommonMessage.class.getName();
	}
	
	@Override
	protected Object process(WebOp op, Object message) {
		HistoryAlarmMessage sdo = new HistoryAlarmMessage();
		sdo.items = AlarmManager.GetTopHistoryAlarm();
		sdo.responseCommand = "OK";
		return sdo;
	}
}

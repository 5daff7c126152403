/*
 * Looks up historical alarms that match the request's HistoryAlarmMessage and returns them in a
 * fresh HistoryAlarmMessage marked "OK".
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.alarm.HistoryAlarmMessage;

import javax.baja.web.WebOp;

public class BHistoryAlarmSearchCmd extends BAbstractServletCommand {

	@Override
	protected String getRequestClassName() {
		return HistoryAlarmMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		HistoryAlarmMessage req_msg = (HistoryAlarmMessage) message;
		// The reply is a new message rather than the request itself. Only items and
		// responseCommand are set on it here.
		HistoryAlarmMessage sdo = new HistoryAlarmMessage();
		sdo.items = AlarmManager.GetHistoryAlarm(req_msg);
		sdo.responseCommand = "OK";
		return sdo;
	}

}

/*
 * Hands the HistoryAlarmMessage request straight to AlarmManager's export and returns whatever
 * that yields as the response.
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.alarm.HistoryAlarmMessage;

import javax.baja.web.WebOp;

public class BHistoryAlarmExportCmd extends BAbstractServletCommand {

	@Override
	protected String getRequestClassName() {
		return HistoryAlarmMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		// No responseCommand is set here, so the reply object comes entirely from AlarmManager.
		return AlarmManager.ExportHistoryAlarm((HistoryAlarmMessage) message);
	}

}

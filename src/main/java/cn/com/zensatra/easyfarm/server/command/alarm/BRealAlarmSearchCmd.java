/*
 * Returns the current real-time alarms selected by the RealAlarmMessage request, wrapped in a new
 * RealAlarmMessage marked "OK".
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.alarm.RealAlarmMessage;

import javax.baja.web.WebOp;

public class BRealAlarmSearchCmd extends BAbstractServletCommand {

	@Override
	protected String getRequestClassName() {
		return RealAlarmMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		RealAlarmMessage req_msg = (RealAlarmMessage) message;
		RealAlarmMessage sdo = new RealAlarmMessage();
		// The whole request is handed to AlarmManager as the filter. responseCommand is "OK"
		// whatever items come back, including an empty or null result.
		sdo.items = AlarmManager.GetRealAlarmData(req_msg);
		sdo.responseCommand = "OK";
		return sdo;
	}

}

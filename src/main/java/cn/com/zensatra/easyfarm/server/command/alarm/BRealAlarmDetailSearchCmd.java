/*
 * Fetches the detail rows of one real-time alarm, identified by the request's ord, and returns
 * them in a new RealAlarmDetailMessage marked "OK".
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.alarm.RealAlarmDetailMessage;

import javax.baja.web.WebOp;

public class BRealAlarmDetailSearchCmd extends BAbstractServletCommand {
	
	@Override
	protected String getRequestClassName() {
		return RealAlarmDetailMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		RealAlarmDetailMessage req_msg = (RealAlarmDetailMessage) message;
		RealAlarmDetailMessage sdo = new RealAlarmDetailMessage();
		// Only req_msg.ord is passed on, and other request fields are ignored. "OK" is set
		// whatever GetRealAlarmDetail returns.
		sdo.items = AlarmManager.GetRealAlarmDetail(req_msg.ord);
		sdo.responseCommand = "OK";
		return sdo;
	}
}

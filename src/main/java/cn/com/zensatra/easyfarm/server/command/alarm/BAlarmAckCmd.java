/*
 * Acknowledges alarms for the requesting user and replies with a CommonMessage whose
 * responseCommand is "OK" on success or "Error" on failure. The request's requestCommand selects
 * one of three AlarmManager routes: "all" and "force" use ords, and "each" uses uuids.
 */
package cn.com.zensatra.easyfarm.server.command.alarm;

import cn.com.zensatra.easyfarm.server.AlarmManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.alarm.AlarmAckMessage;

import javax.baja.web.WebOp;

public class BAlarmAckCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return AlarmAckMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		AlarmAckMessage req_msg = (AlarmAckMessage) message;
		CommonMessage sdo = new CommonMessage();

		sdo.responseCommand = "OK";
		// flag stays false when requestCommand matches none of the three modes, so an unknown mode
		// is reported as "Error". A null requestCommand throws here instead.
		boolean flag = false;
		if (req_msg.requestCommand.equals("all")) {
			flag = AlarmManager.AckAllAlarm(op.getUser().toString(), req_msg.ords);
		} else if (req_msg.requestCommand.equals("each")) {
			flag = AlarmManager.AckEachAlarm(op.getUser().toString(), req_msg.uuids, false);
		} else if (req_msg.requestCommand.equals("force")) {
			flag = AlarmManager.ForceAckAlarm(op.getUser().toString(), req_msg.ords);
		}
		
		// 确认出错，则返回确认出错信息
		if (!flag) {
			sdo.responseCommand = "Error";
		}

		return sdo;
	}
}

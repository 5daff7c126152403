/*
 * Deletes the memo described by the request's first item, first stamping it with the current
 * user's name and the current server time. The reply is "OK" or "Error", following DeleteMemo's
 * result.
 */
package cn.com.zensatra.easyfarm.server.command.memo;

import cn.com.zensatra.easyfarm.server.MemoManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.TimeUtil;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.memo.MemoMessage;

import javax.baja.sys.BAbsTime;
import javax.baja.web.WebOp;

public class BMemoDeleteCmd extends BAbstractServletCommand {

	@Override
	protected String getRequestClassName() {
		return MemoMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object message) {
		MemoMessage req_msg=(MemoMessage) message;
		CommonMessage sdo = new CommonMessage();
		// Only items[0] is acted on, and an empty array throws. The client's user and time values
		// are replaced before DeleteMemo sees the item.
		req_msg.items[0].user=op.getUser().getName();
		req_msg.items[0].time=TimeUtil.getFormatTimeString(BAbsTime.now(), "YY-MM-DD hh:mm:ss");
		if(MemoManager.DeleteMemo(req_msg.items[0])){
			sdo.responseCommand="OK";
		}else{
			sdo.responseCommand="Error";
		}
		return sdo;
	}

}

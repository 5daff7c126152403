/*
 * Parses the request body as an AuditLogMessage and passes it straight to
 * SystemManager.GetAuditLog, returning that result unchanged, so the manager alone decides the
 * response command and contents.
 */
package cn.com.zensatra.easyfarm.server.command.system;

import cn.com.zensatra.easyfarm.server.SystemManager;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.model.system.AuditLogMessage;

import javax.baja.web.WebOp;

public class BAuditLogSearchCmd extends BAbstractServletCommand {
	@Override
	protected String getRequestClassName() {
		return AuditLogMessage.class.getName();
	}

	@Override
	protected Object process(WebOp op, Object request) {
		return SystemManager.GetAuditLog((AuditLogMessage)request);
	}
}

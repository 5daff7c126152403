/*
 * Holds the WebOp and Log of one request for process; only code in this package can construct it.
 */
package cn.com.zensatra.easyfarm.server.servlet;

import javax.baja.log.Log;
import javax.baja.web.WebOp;

public class BasicServletContext {
    public WebOp getWebOp() {
        return webop;
    }

    public Log getLogger() {
        return logger;
    }

    BasicServletContext(WebOp webop, Log logger) {
    	this.logger = logger;
        this.webop = webop;
    }

	private WebOp webop;
    private Log logger;
    
}

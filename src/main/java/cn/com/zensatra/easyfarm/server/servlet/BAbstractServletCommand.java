/*
 * Base for the servlet commands: doPost reads the HTTP body, parses it as JSON into the class a
 * subclass names in getRequestClassName, routes it through process(BasicServletContext, Object) to
 * the subclass's process(WebOp, Object), and writes the result back. Responses are JSON text
 * unless the request path contains XML, in which case the result must be an XElem written as
 * text/xml. One JsonServerParser per command object both parses requests and serializes responses.
 */
package cn.com.zensatra.easyfarm.server.servlet;

import cn.com.zensatra.easyfarm.util.json.IJsonServerParser;
import cn.com.zensatra.easyfarm.util.json.JsonServerParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.baja.io.HtmlWriter;
import javax.baja.log.Log;
import javax.baja.web.WebOp;
import javax.baja.xml.XElem;
import javax.baja.xml.XWriter;
import javax.servlet.http.HttpServletResponse;

public abstract class BAbstractServletCommand {
	// simple class name without the leading "B"
	public String getCommandPath() {
		String className = getClass().getName();
        // For cn.com.zensatra.easyfarm.server.command.user.BUserAddCmd, adding 2 skips the dot
        // and the B, giving "UserAddCmd".
        return className.substring(className.lastIndexOf(".") + 2);
    }
	
	public void doPost(WebOp op, Log logger) throws Exception {
		BasicServletContext context = new BasicServletContext(op, logger);
		
		final int contentLength = op.getRequest().getContentLength();
        // A negative length means the client declared none, so the command replies 411 Length
        // Required and never parses or processes anything.
        if(contentLength < 0)
        {
            logger.warning("Invalid content length " + contentLength + " for command ");
            op.getResponse().sendError(HttpServletResponse.SC_LENGTH_REQUIRED);
            return;
        }
        String commandPath = op.getPathInfo().substring(1);
        ByteArrayOutputStream inputBuffer = new ByteArrayOutputStream();
		InputStream in = op.getRequest().getInputStream();
		byte[] chunk = new byte[8192];
		int total = 0;
		// Reads at most contentLength bytes in 8192-byte chunks; a 20000-byte body arrives as
		// 8192, 8192, then 3616. An early end of stream stops the loop with a shorter body.
		while (total < contentLength) {
			int count = in.read(chunk, 0, Math.min(chunk.length, contentLength - total));
			if (count < 0)
				break;
			inputBuffer.write(chunk, 0, count);
			total += count;
		}
		String jsonRequestStr = new String(inputBuffer.toByteArray(),"UTF-8"); 		
		Object requestObject = jsonParser.JsonString2Instance(jsonRequestStr, getRequestClassName());
		
		Object responseObject = process(context, requestObject);	
		
		// commands whose path contains "XML" answer with an XElem instead of JSON
		if(commandPath.indexOf("XML") != -1) {
			op.setContentType("text/xml");
			HtmlWriter out = op.getHtmlWriter();
			
			// An XML path whose command returns anything but an XElem throws ClassCastException
			// here.
			XElem responseXElem = (XElem)responseObject;
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			XWriter xw = new XWriter(bout);
			responseXElem.write(xw);
			xw.flush();
			out.w(bout);
			
			bout.close();
			xw.close();
		} else {
			op.getHtmlWriter().w(jsonParser.Instance2JsonString(responseObject));
		}
    } 
	
	/**
	 * Default bridge that drops the logger and hands only the WebOp to the subclass; overriding it
	 * gives access to the logger too.
	 */
	protected Object process(BasicServletContext context, Object arg) {
		return process(context.getWebOp(), arg);
	}

	protected abstract String getRequestClassName();

	protected abstract Object process(WebOp op, Object arg);
	
    private IJsonServerParser jsonParser = new JsonServerParser();	
}

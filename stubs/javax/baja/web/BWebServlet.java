// Part of the stand-in for the Niagara station runtime (see README): a servlet of the web service, at /<servletName>/.
package javax.baja.web;

import javax.baja.sys.BAbstractService;

public abstract class BWebServlet extends BAbstractService
{
  public String getServletName() { return getName(); }

  public void doGet(WebOp op) throws Exception {}

  public void doPost(WebOp op) throws Exception {}
}

// Part of the stand-in for the Niagara station runtime (see README): the login page of the web service.
package javax.baja.web;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BLoginTemplate extends BComponent
{
  /** The ord of a resource that the login page names. */
  public abstract BOrd resourceToOrd(String res);

  /** Writes the login page; wrongTag after a failed login. */
  public abstract void write(BWebService service, HttpServletRequest req, HttpServletResponse resp, boolean wrongTag) throws Exception;
}

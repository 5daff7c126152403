// Part of the stand-in for the Niagara station runtime (see README): a login template that writes the page of a login state.
package javax.baja.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IStateLoginTemplate
{
  public void write(BWebService service, HttpServletRequest req, HttpServletResponse resp, LoginState state) throws Exception;
}

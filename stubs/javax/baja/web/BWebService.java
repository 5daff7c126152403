// Part of the stand-in for the Niagara station runtime (see README): the station's HTTP server on 127.0.0.1, on Jetty.
package javax.baja.web;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.session.SessionHandler;

/**
 * A login form posts j_username and j_password to /login; the session then keeps the user. A request
 * without a session gets the login template's page. /<servletName>/<path> goes to that servlet.
 */
public class BWebService extends BAbstractService
{
  public static final Property httpPort = newProperty(0, 80, null);
  public int getHttpPort() { return getInt(httpPort); }
  public void setHttpPort(int v) { setInt(httpPort, v, null); }

  /**
   * Always cookie in this stub, whereas in Niagara the authentication scheme is a configurable
   * choice of the service.
   */
  public BFrozenEnum getAuthenticationScheme() { return COOKIE; }

  public void started() throws Exception
  {
    super.started();
    Server server = new Server(new InetSocketAddress("127.0.0.1", getHttpPort()));
    SessionHandler sessions = new SessionHandler();
    sessions.setHandler(new AbstractHandler()
    {
      public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp) throws IOException
      {
        base.setHandled(true);
        resp.setContentType("text/html; charset=UTF-8");
        try { serve(target, req, resp); }
        catch (Exception e)
        {
          e.printStackTrace();
          if (!resp.isCommitted()) resp.sendError(500, String.valueOf(e));
        }
      }
    });
    server.setHandler(sessions);
    server.start();
  }

  private void serve(String target, HttpServletRequest req, HttpServletResponse resp) throws Exception
  {
    BUserService users = (BUserService)Sys.getService(BUserService.TYPE);
    if (target.equals("/login") && req.getMethod().equals("POST"))
    {
      BUser user = users.getUser(req.getParameter("j_username"));
      if (user == null || !user.getEnabled() || !user.getPassword().validate(req.getParameter("j_password")))
      {
        loginTemplate().write(this, req, resp, true);
        return;
      }
      req.getSession(true).setAttribute("user", user.getName());
      resp.getWriter().println("Logged in as " + user.getName() + ".");
      return;
    }
    HttpSession session = req.getSession(false);
    BUser user = session == null ? null : users.getUser((String)session.getAttribute("user"));
    if (user == null)
    {
      loginTemplate().write(this, req, resp, false);
      return;
    }
    int slash = target.indexOf('/', 1);
    String name = slash < 0 ? target.substring(1) : target.substring(1, slash);
    BAbstractService[] services = Sys.getServices();
    for (int i = 0; i < services.length; i++)
    {
      if (!(services[i] instanceof BWebServlet) || !((BWebServlet)services[i]).getServletName().equals(name)) continue;
      WebOp op = new WebOp(user, slash < 0 ? "" : target.substring(slash), req, resp);
      if (req.getMethod().equals("POST")) ((BWebServlet)services[i]).doPost(op);
      else ((BWebServlet)services[i]).doGet(op);
      if (op.out != null) op.out.flush();
      return;
    }
    resp.sendError(404);
  }

  private BLoginTemplate loginTemplate() { return (BLoginTemplate)getChildren(BLoginTemplate.class)[0]; }

  private static final BFrozenEnum COOKIE = new BFrozenEnum("cookie");
}

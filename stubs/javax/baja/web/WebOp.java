// Part of the stand-in for the Niagara station runtime (see README): one web request of a logged-in user to a servlet.
package javax.baja.web;

import java.io.IOException;

import javax.baja.io.HtmlWriter;
import javax.baja.sys.Context;
import javax.baja.user.BUser;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebOp implements Context
{
  public WebOp(BUser user, String pathInfo, HttpServletRequest request, HttpServletResponse response)
  {
    this.user = user;
    this.pathInfo = pathInfo;
    this.request = request;
    this.response = response;
  }

  public BUser getUser() { return user; }

  /** The path after the servlet name, such as /GetHomePageCmd. */
  public String getPathInfo() { return pathInfo; }

  public HttpServletRequest getRequest() { return request; }

  public HttpServletResponse getResponse() { return response; }

  public void setContentType(String type) { response.setContentType(type); }

  public HtmlWriter getHtmlWriter() throws IOException
  {
    if (out == null) out = new HtmlWriter(response.getWriter());
    return out;
  }

  private BUser user;
  private String pathInfo;
  private HttpServletRequest request;
  private HttpServletResponse response;
  HtmlWriter out;
}

/*
 * Login page template that serves HTML files from the station, choosing a mobile or desktop
 * variant and a normal or failed-login page. The boolean write maps wrongTag to login state 1 or 0
 * and passes it to the state-based write. That method checks the User-Agent, reads the chosen file
 * line by line from the station's html/login folder and replaces each [tag] placeholder with the
 * authentication scheme's tag. resourceToOrd maps custom/ resources into this module's rc folder
 * and everything else into the standard web resources.
 */
package cn.com.zensatra.easyfarm.login;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BLoginTemplate;
import javax.baja.web.BWebService;
import javax.baja.web.IStateLoginTemplate;
import javax.baja.web.LoginState;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BEasyFarmLogin extends BLoginTemplate implements IStateLoginTemplate
{


  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEasyFarmLogin.class);


  // BLoginTemplate overrides

  public BOrd resourceToOrd(String res)
  {
    // special case for any custom icons or resources
    // this routine converts resource paths starting with "custom/" to
    // custom resource ords.  Otherwise, the resource is mapped
    // into the standard web resources in module://web/com/tridium/web/rc
    if (res.startsWith("custom/"))
    {
      res = res.substring("custom/".length(), res.length());
      // the module name is the jar file name of this class's code source
      String path = BEasyFarmLogin.class.getProtectionDomain().getCodeSource().getLocation().getPath();
      int slash = path.lastIndexOf("/");
      int dot = path.lastIndexOf(".");
      String moduleName = path.substring(slash+1, dot);
      
      return BOrd.make("module://" + moduleName + "/rc/" + res);
      
    }
    return BOrd.make("module://web/com/tridium/web/rc/" + res);
  }

  // IStateLoginTemplate methods

  public void write(BWebService service, HttpServletRequest req,
    HttpServletResponse resp, boolean wrongTag)
    throws Exception
  {
    write(service, req, resp, wrongTag ? LoginState.make(1) : LoginState.make(0));
  }

  public void write(BWebService service, HttpServletRequest req,
    HttpServletResponse resp, LoginState state)
    throws Exception
  {
    
    String ua = req.getHeader("User-Agent");
    // Mobile means an iPhone or Android user agent that also contains "Mobile"; Android agents
    // without that token get the desktop page.
    if (ua != null && (ua.indexOf("iPhone") != -1||ua.indexOf("Android") != -1) && ua.indexOf("Mobile") != -1)
      bMobile = true;
    else
      bMobile = false;

    HtmlWriter out = new HtmlWriter(resp.getWriter());
    
    String htmFile;
    // Any non-zero state counts as a failed login.
    if (state.getState() != 0)
    {
      if (bMobile)
        htmFile = "loginFailMobile.html";
      else
        htmFile = "loginFail.html";
    }
    else
    {
      if (bMobile)
        htmFile = "loginMobile.html";
      else
        htmFile = "login.html";

    }
    FileReader inHtml = new FileReader
    (Sys.getStationHome() + "/html/login/" + htmFile);
    BufferedReader inbr = new BufferedReader(inHtml);
    // Copies the file one line at a time; a line like "value=[tag]" is written with the scheme's
    // tag in place of every [tag].
    while(inbr.ready()) {
      String str = inbr.readLine();
      if (str.indexOf("[tag]") != -1)
      {
        str = TextUtil.replace(str, "[tag]", service.getAuthenticationScheme().getTag());
      }
      out.println(str);
    }
    inbr.close();
    inHtml.close();
    
  }

  /**
   * Overwritten on each request from that request's User-Agent before a page is chosen.
   */
  private boolean bMobile = false;
}

package cn.com.zensatra.easyfarm.example;

import cn.com.zensatra.easyfarm.driver.alarm.BSTRealRecipient;
import cn.com.zensatra.easyfarm.login.BEasyFarmLogin;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;

import com.tridium.history.audit.BAuditHistoryService;

import java.io.File;

import javax.baja.alarm.BAlarmService;
import javax.baja.history.BHistoryService;
import javax.baja.security.BPassword;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.user.BUserService;
import javax.baja.web.BWebService;

/**
 * The start: it does the station's part. It creates the station with its user, alarm, history,
 * audit history and web services, EasyFarm's servlet, its login template and an alarm recipient,
 * and starts it.
 *
 * Settings (system properties): easyfarm.port (HTTP port, default 8080), easyfarm.adminPassword
 * (admin's password, required), baja.home (default the working folder).
 */
public class EasyFarmStation
{
  public static void main(String[] args) throws Exception
  {
    String password = System.getProperty("easyfarm.adminPassword");
    if (password == null || password.length() == 0)
    {
      System.err.println("Set admin's password: -Deasyfarm.adminPassword=...");
      System.exit(1);
    }
    int port = Integer.getInteger("easyfarm.port", 8080).intValue();
    start(new File(args.length > 0 ? args[0] : "station"), port, password);
    System.out.println("EasyFarm station listening on http://127.0.0.1:" + port + "/EasyFarm/");
  }

  /** Creates and starts the station whose home is that folder; the station is named after it. */
  public static BStation start(File stationHome, int port, String adminPassword) throws Exception
  {
    BUserService userService = new BUserService();
    userService.getAdmin().setPassword(BPassword.make(adminPassword));

    BAlarmService alarmService = new BAlarmService();
    BSTRealRecipient recipient = new BSTRealRecipient();
    recipient.setSubscribedAlarmClasses(new String[] { BAlarmService.defaultAlarmClass.getName() });
    alarmService.add("STRealRecipient", recipient);

    BWebService webService = new BWebService();
    webService.setHttpPort(port);
    webService.add("EasyFarmLogin", new BEasyFarmLogin());

    BStation station = new BStation(stationHome.getCanonicalFile().getName());
    station.add("UserService", userService);
    station.add("AlarmService", alarmService);
    station.add("HistoryService", new BHistoryService());
    station.add("AuditHistoryService", new BAuditHistoryService());
    station.add("WebService", webService);
    station.add("EasyFarm", new BEasyFarmWebServer());
    Sys.start(station, stationHome, new File(System.getProperty("baja.home", ".")));
    return station;
  }
}

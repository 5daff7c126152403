// Part of the stand-in for the Niagara station runtime (see README): types, services and the station's places.
package javax.baja.sys;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Sys
{
  public static synchronized Type loadType(Class cls)
  {
    Type type = (Type)types.get(cls);
    if (type == null)
    {
      type = new Type(cls);
      types.put(cls, type);
    }
    return type;
  }

  /** The started service that lists the type among its service types, or null. */
  public static synchronized BComponent getService(Type type)
  {
    for (int i = 0; i < services.size(); i++)
    {
      BAbstractService service = (BAbstractService)services.get(i);
      Type[] serviceTypes = service.getServiceTypes();
      for (int j = 0; j < serviceTypes.length; j++)
        if (serviceTypes[j] == type) return service;
    }
    return null;
  }

  public static synchronized BAbstractService[] getServices()
  {
    return (BAbstractService[])services.toArray(new BAbstractService[services.size()]);
  }

  static synchronized void register(BAbstractService service) { if (!services.contains(service)) services.add(service); }

  static synchronized void unregister(BAbstractService service) { services.remove(service); }

  /** Done by the start: sets the station and its places, then starts the station's components. */
  public static void start(BStation station, File stationHome, File bajaHome)
  {
    Sys.station = station;
    Sys.stationHome = stationHome;
    Sys.bajaHome = bajaHome;
    station.start();
  }

  public static BStation getStation() { return station; }

  public static File getStationHome() { return stationHome; }

  public static File getBajaHome() { return bajaHome; }

  /** This machine's id: its machine-id, or its host name where it has none. */
  public static String getHostId()
  {
    String id;
    try { id = new String(Files.readAllBytes(new File("/etc/machine-id").toPath()), "UTF-8").trim(); }
    catch (Exception e)
    {
      try { id = InetAddress.getLocalHost().getHostName(); }
      catch (Exception e2) { id = "unknown"; }
    }
    return System.getProperty("os.name") + "-" + id;
  }

  private static HashMap types = new HashMap();
  private static List services = new ArrayList();
  private static BStation station;
  private static File stationHome;
  private static File bajaHome;
}

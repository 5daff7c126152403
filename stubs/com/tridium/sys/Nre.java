// Part of the stand-in for the Niagara station runtime (see README): the platform's figures, read from this machine and JVM.
package com.tridium.sys;

import java.lang.management.ManagementFactory;

import javax.baja.history.BHistoryService;
import javax.baja.sys.Sys;

public final class Nre
{
  public static final ResourceManager resourceManager = new ResourceManager();

  public static Platform getPlatform() { return new Platform(); }

  public static final class ResourceManager
  {
    public Report report() { return new Report(); }
  }

  public static final class Report
  {
    /** version.os, version.niagara, version.java, mem.total (MB of the JVM) and history.count. */
    public String prop(String name)
    {
      if (name.equals("version.os")) return System.getProperty("os.name") + " " + System.getProperty("os.version");
      if (name.equals("version.niagara")) return STATION_SOFTWARE;
      if (name.equals("version.java")) return System.getProperty("java.vm.name") + " " + System.getProperty("java.version");
      if (name.equals("mem.total")) return String.valueOf(Runtime.getRuntime().maxMemory() / (1024 * 1024));
      if (name.equals("history.count")) return String.valueOf(((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getHistoryCount());
      return null;
    }
  }

  public static final class Platform
  {
    /** Percent of this machine's CPU in use. */
    public double getCpuUsage() { return Math.max(0, os().getSystemCpuLoad()) * 100; }

    /** MB of this machine's memory. */
    public double getTotalMemory() { return os().getTotalPhysicalMemorySize() / MB; }

    /** MB of this machine's memory in use. */
    public double getMemoryUsage() { return (os().getTotalPhysicalMemorySize() - os().getFreePhysicalMemorySize()) / MB; }

    private com.sun.management.OperatingSystemMXBean os() { return (com.sun.management.OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean(); }
  }

  private static final double MB = 1024 * 1024;
  private static final String STATION_SOFTWARE = "EasyFarm station stand-in 1.0";
}

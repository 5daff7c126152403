// Part of the stand-in for the Niagara station runtime (see README): a named log, written to standard error.
package javax.baja.log;

public final class Log
{
  private Log(String name) { this.name = name; }

  public static Log getLog(String name) { return new Log(name); }

  public void error(String message) { System.err.println("ERROR [" + name + "] " + message); }

  public void warning(String message) { System.err.println("WARNING [" + name + "] " + message); }

  private String name;
}

// Part of the stand-in for the Niagara station runtime (see README): a named slot of a component type.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags) { this.flags = flags; }

  public String getName() { return name; }

  public int getFlags() { return flags; }

  String name;
  private int flags;
}

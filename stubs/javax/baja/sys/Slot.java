// Part of the stand-in for the Niagara station runtime (see README): a named slot of a component type.
package javax.baja.sys;

public abstract class Slot
{
  public String getName() { return name; }

  String name;
}

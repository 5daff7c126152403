// Part of the stand-in for the Niagara station runtime (see README): the root of its object model.
package javax.baja.sys;

public class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public BIcon getIcon() { return BIcon.std("object.png"); }
}

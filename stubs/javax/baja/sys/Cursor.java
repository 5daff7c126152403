// Part of the stand-in for the Niagara station runtime (see README): a forward-only walk over objects.
package javax.baja.sys;

public interface Cursor
{
  public boolean next();

  public BObject get();
}

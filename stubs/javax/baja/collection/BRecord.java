// Part of the stand-in for the Niagara station runtime (see README): a record of named fields, such as a history row.
package javax.baja.collection;

import java.util.Arrays;

import javax.baja.sys.BObject;

public class BRecord extends BObject implements Cloneable
{
  public BRecord(String[] names, Object[] values)
  {
    this.names = names;
    this.values = values;
  }

  public Object get(String name)
  {
    int i = Arrays.asList(names).indexOf(name);
    return i < 0 ? null : values[i];
  }

  protected void set(String name, Object value) { values[Arrays.asList(names).indexOf(name)] = value; }

  public BRecord newCopy()
  {
    try
    {
      BRecord copy = (BRecord)clone();
      copy.values = (Object[])values.clone();
      return copy;
    }
    catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
  }

  private String[] names;
  private Object[] values;
}

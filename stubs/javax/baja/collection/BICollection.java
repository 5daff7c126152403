// Part of the stand-in for the Niagara station runtime (see README): a collection of records.
package javax.baja.collection;

import javax.baja.sys.Cursor;

public interface BICollection
{
  public Cursor cursor();

  public BITable toTable();
}

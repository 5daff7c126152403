// Part of the stand-in for the Niagara station runtime (see README): records in rows, read by column.
package javax.baja.collection;

import javax.baja.sys.BObject;

public interface BITable extends BICollection
{
  public int size();

  public BObject get(int row);

  public Object get(int row, Column column);

  public ColumnList getColumns();
}

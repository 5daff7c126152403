// Part of the stand-in for the Niagara station runtime (see README): the table a query or time query answers.
package javax.baja.collection;

import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public final class BRecordTable extends BObject implements BITable
{
  public BRecordTable(String[] columns, List rows)
  {
    this.columns = columns;
    this.rows = rows;
  }

  public Cursor cursor()
  {
    return new Cursor()
    {
      public boolean next() { return ++index < rows.size(); }
      public BObject get() { return (BObject)rows.get(index); }
      private int index = -1;
    };
  }

  public BITable toTable() { return this; }

  public int size() { return rows.size(); }

  public BObject get(int row) { return (BObject)rows.get(row); }

  public Object get(int row, Column column) { return ((BRecord)rows.get(row)).get(column.getName()); }

  public ColumnList getColumns() { return new ColumnList(columns); }

  private String[] columns;
  private List rows;
}

// Part of the stand-in for the Niagara station runtime (see README): the columns of a table.
package javax.baja.collection;

import java.util.Arrays;

public final class ColumnList
{
  ColumnList(String[] names) { this.names = names; }

  /** The named column, or null. */
  public Column get(String name) { return Arrays.asList(names).contains(name) ? new Column(name) : null; }

  private String[] names;
}

// Part of the stand-in for the Niagara station runtime (see README): a named column of a table.
package javax.baja.collection;

public final class Column
{
  Column(String name) { this.name = name; }

  public String getName() { return name; }

  private String name;
}

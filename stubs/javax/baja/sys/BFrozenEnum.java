// Part of the stand-in for the Niagara station runtime (see README): a value known by its tag.
package javax.baja.sys;

public class BFrozenEnum extends BObject
{
  public BFrozenEnum(String tag) { this.tag = tag; }

  public String getTag() { return tag; }

  public String toString() { return tag; }

  private String tag;
}

// Part of the stand-in for the Niagara station runtime (see README): named values, such as an alarm's data.
package javax.baja.sys;

import java.util.HashMap;

public final class BFacets extends BObject
{
  public static BFacets make(String[] keys, Object[] values)
  {
    BFacets facets = new BFacets();
    for (int i = 0; i < keys.length; i++) facets.map.put(keys[i], values[i]);
    return facets;
  }

  public Object get(String key) { return map.get(key); }

  private HashMap map = new HashMap();
}

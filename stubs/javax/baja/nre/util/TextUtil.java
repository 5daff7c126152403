// Part of the stand-in for the Niagara station runtime (see README): text helpers.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  /** Every occurrence of from replaced by to. */
  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  /** The pieces between the separators, empty ones included. */
  public static String[] split(String s, char separator)
  {
    List pieces = new ArrayList();
    int start = 0;
    for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start))
    {
      pieces.add(s.substring(start, i));
      start = i + 1;
    }
    pieces.add(s.substring(start));
    return (String[])pieces.toArray(new String[pieces.size()]);
  }
}

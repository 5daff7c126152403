// Part of the stand-in for the Niagara station runtime (see README): the $xx escaping of slot names.
package javax.baja.naming;

public final class SlotPath
{
  /** Keeps letters, digits and '_' (a leading digit is escaped); anything else becomes $xx, or $uxxxx above 0xFF. */
  public static String escape(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || (c >= '0' && c <= '9' && i > 0))
        sb.append(c);
      else if (c <= 0xFF)
        sb.append('$').append(hex(c, 2));
      else
        sb.append("$u").append(hex(c, 4));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 5 < s.length() && s.charAt(i + 1) == 'u')
      {
        sb.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16));
        i += 5;
      }
      else if (c == '$' && i + 2 < s.length())
      {
        sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else
        sb.append(c);
    }
    return sb.toString();
  }

  private static String hex(int c, int digits)
  {
    String h = Integer.toHexString(c);
    while (h.length() < digits) h = "0" + h;
    return h;
  }
}

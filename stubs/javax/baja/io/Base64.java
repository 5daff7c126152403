// Part of the stand-in for the Niagara station runtime (see README): Base64 text of bytes.
package javax.baja.io;

public final class Base64
{
  public static String encode(byte[] bytes) { return java.util.Base64.getEncoder().encodeToString(bytes); }
}

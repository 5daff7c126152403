// Part of the stand-in for the Niagara station runtime (see README): a user's password, kept as a salted SHA-256 digest.
package javax.baja.security;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.baja.sys.BObject;

public final class BPassword extends BObject
{
  public static final BPassword DEFAULT = make("");

  private BPassword(byte[] salt, byte[] digest)
  {
    this.salt = salt;
    this.digest = digest;
  }

  public static BPassword make(String password)
  {
    byte[] salt = new byte[16];
    new SecureRandom().nextBytes(salt);
    return new BPassword(salt, digest(salt, password));
  }

  /** True when the text is this password; the empty password never matches. */
  public boolean validate(String password)
  {
    return password != null && password.length() > 0 && Arrays.equals(digest, digest(salt, password));
  }

  private static byte[] digest(byte[] salt, String password)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      md.update(salt);
      return md.digest(password.getBytes("UTF-8"));
    }
    catch (Exception e) { throw new IllegalStateException(e); }
  }

  private byte[] salt;
  private byte[] digest;
}

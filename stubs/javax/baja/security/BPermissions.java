// Part of the stand-in for the Niagara station runtime (see README): a permission asked of a user.
package javax.baja.security;

import javax.baja.sys.BObject;

public final class BPermissions extends BObject
{
  public static final BPermissions operatorRead = new BPermissions();

  private BPermissions() {}
}

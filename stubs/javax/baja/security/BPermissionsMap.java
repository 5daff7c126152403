// Part of the stand-in for the Niagara station runtime (see README): what a user may do: all (super user) or read the named components.
package javax.baja.security;

import java.util.Arrays;

import javax.baja.sys.BObject;

public final class BPermissionsMap extends BObject
{
  public static final BPermissionsMap SUPER_USER = new BPermissionsMap(true, new String[0]);
  public static final BPermissionsMap DEFAULT = new BPermissionsMap(false, new String[0]);

  private BPermissionsMap(boolean superUser, String[] readable)
  {
    this.superUser = superUser;
    this.readable = readable;
  }

  /** A user who may read the components of these slot names. */
  public static BPermissionsMap make(String[] readable) { return new BPermissionsMap(false, readable); }

  public boolean isSuperUser() { return superUser; }

  public boolean canRead(String name) { return superUser || Arrays.asList(readable).contains(name); }

  private boolean superUser;
  private String[] readable;
}

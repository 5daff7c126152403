// Part of the stand-in for the Niagara station runtime (see README): a station user.
package javax.baja.user;

import javax.baja.security.BPassword;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.security.PermissionException;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

/**
 * Keeps a user's password, names, contact details, enabled flag and permissions map as properties;
 * check consults only whether the map allows reading the target's name, and ignores the requested
 * permissions.
 */
public class BUser extends BComponent
{
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);
  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v, null); }

  public static final Property fullName = newProperty(0, "", null);
  public String getFullName() { return getString(fullName); }
  public void setFullName(String v) { setString(fullName, v, null); }

  public static final Property email = newProperty(0, "", null);
  public String getEmail() { return getString(email); }
  public void setEmail(String v) { setString(email, v, null); }

  public static final Property cellPhoneNumber = newProperty(0, "", null);
  public String getCellPhoneNumber() { return getString(cellPhoneNumber); }
  public void setCellPhoneNumber(String v) { setString(cellPhoneNumber, v, null); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property permissions = newProperty(0, BPermissionsMap.DEFAULT, null);
  public BPermissionsMap getPermissions() { return (BPermissionsMap)get(permissions); }
  public void setPermissions(BPermissionsMap v) { set(permissions, v, null); }

  /** Refuses (PermissionException) a component this user may not read. */
  public void check(BComponent target, BPermissions p)
  {
    if (!getPermissions().canRead(target.getName()))
      throw new PermissionException(getName() + " may not read " + target.getName());
  }
}

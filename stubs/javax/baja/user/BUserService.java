// Part of the stand-in for the Niagara station runtime (see README): the station's users, admin and guest to begin with.
package javax.baja.user;

import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService extends BAbstractService
{
  /** Like a new station: admin, a super user, and guest, disabled. */
  public BUserService()
  {
    BUser admin = new BUser();
    admin.setPermissions(BPermissionsMap.SUPER_USER);
    add("admin", admin);
    BUser guest = new BUser();
    guest.setEnabled(false);
    add("guest", guest);
  }

  /** The user of that name, or null. */
  public BUser getUser(String name)
  {
    Object user = name == null ? null : get(name);
    return user instanceof BUser ? (BUser)user : null;
  }

  public BUser getAdmin() { return getUser("admin"); }

  public static final Type TYPE = Sys.loadType(BUserService.class);
}

// Part of the stand-in for the Niagara station runtime (see README): who a call is made for.
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  public BUser getUser();
}

// Part of the stand-in for the Niagara station runtime (see README): a user lacks a permission.
package javax.baja.security;

public class PermissionException extends SecurityException
{
  public PermissionException(String message) { super(message); }
}

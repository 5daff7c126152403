// Part of the stand-in for the Niagara station runtime (see README): a universally unique id.
package javax.baja.util;

import java.util.UUID;

import javax.baja.sys.BObject;

public final class BUuid extends BObject
{
  private BUuid(String uuid) { this.uuid = uuid; }

  public static BUuid make() { return new BUuid(UUID.randomUUID().toString()); }

  public static BUuid make(String uuid) { return new BUuid(UUID.fromString(uuid).toString()); }

  public String toString() { return uuid; }

  private String uuid;
}

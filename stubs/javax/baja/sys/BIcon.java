// Part of the stand-in for the Niagara station runtime (see README): an icon, kept as its image names.
package javax.baja.sys;

public final class BIcon extends BObject
{
  private BIcon(String images) { this.images = images; }

  public static BIcon std(String image) { return new BIcon(image); }

  public static BIcon make(BIcon base, BIcon badge) { return new BIcon(base.images + "," + badge.images); }

  private String images;
}

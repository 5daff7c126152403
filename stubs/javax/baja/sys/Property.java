// Part of the stand-in for the Niagara station runtime (see README): a property slot and its default.
package javax.baja.sys;

public final class Property extends Slot
{
  Property(Object defaultValue) { this.defaultValue = defaultValue; }

  public Object getDefaultValue() { return defaultValue; }

  private Object defaultValue;
}

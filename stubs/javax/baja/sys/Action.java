// Part of the stand-in for the Niagara station runtime (see README): an action slot, run as do<Name>.
package javax.baja.sys;

public final class Action extends Slot
{
  Action(BObject parameterDefault) { this.parameterDefault = parameterDefault; }

  public BObject getParameterDefault() { return parameterDefault; }

  private BObject parameterDefault;
}

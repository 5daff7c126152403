/*
 * Component storing one memo as three string properties: the user, the text and the time, each
 * defaulting to an empty string.
 */
package cn.com.zensatra.easyfarm.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMemoComponent extends BComponent
{
  public static final Property user = newProperty(0, "", null);

  public String getUser() {
    return getString(user);
  }

  public void setUser(String value) {
    setString(user, value, null);
  }

  public static final Property text = newProperty(0, "", null);

  public String getText() {
    return getString(text);
  }

  public void setText(String value) {
    setString(text, value, null);
  }

  /**
   * The time is kept as free text rather than a timestamp type, so no format is checked and any
   * string is accepted.
   */
  public static final Property time = newProperty(0, "", null);

  public String getTime() {
    return getString(time);
  }

  public void setTime(String value) {
    setString(time, value, null);
  }

  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMemoComponent.class);
}

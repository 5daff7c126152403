/*
 * Component holding the settings for one history display: a title, a data count and an ord
 * pointing at the history, each a plain property with a getter and setter.
 */
package cn.com.zensatra.easyfarm.driver;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHomePageHistory extends BComponent
{
  public static final Property title = newProperty(0, "history data", null);

  public String getTitle() {
    return getString(title);
  }

  public void setTitle(String value) {
    setString(title, value, null);
  }

  /**
   * Defaults to 100; nothing here bounds the value, so zero or negative counts are stored as
   * given.
   */
  public static final Property dataCount = newProperty(0, 100, null);

  public int getDataCount() {
    return getInt(dataCount);
  }

  public void setDataCount(int value) {
    setInt(dataCount, value, null);
  }

  /**
   * Stays BOrd.DEFAULT until a history is chosen; nothing in this class resolves the ord.
   */
  public static final Property history = newProperty(0, BOrd.DEFAULT, null);

  public BOrd getHistory() {
    return (BOrd) get(history);
  }

  public void setHistory(BOrd value) {
    set(history, value, null);
  }

  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHomePageHistory.class);
  public final BIcon getIcon() {
    return BIcon.std("charts/area.png");
  }
}

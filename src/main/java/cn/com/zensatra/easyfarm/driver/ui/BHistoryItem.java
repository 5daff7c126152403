/*
 * Leaf of the history tree holding one history ord, placeable only inside a BHistoryItemGroup.
 */
package cn.com.zensatra.easyfarm.driver.ui;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryItem extends BComponent
{
  public static final Property history = newProperty(0, BOrd.DEFAULT, null);

  public BOrd getHistory() {
    return (BOrd) get(history);
  }

  public void setHistory(BOrd value) {
    set(history, value, null);
  }

  // validate parent
  @Override
  public boolean isParentLegal(BComponent bComponent) {
    // Any other parent, including BHistoryRoot directly, is refused, so items must sit in a group.
    return bComponent instanceof BHistoryItemGroup;
  }

  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryItem.class);
  public final BIcon getIcon() {
    return BIcon.std("widgets/boxPane.png");
  }
}

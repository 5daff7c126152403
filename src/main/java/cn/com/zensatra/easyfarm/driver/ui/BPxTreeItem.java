/*
 * Leaf of the Px tree holding one Px ord, accepted only under a BPxTreeItemGroup.
 */
package cn.com.zensatra.easyfarm.driver.ui;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPxTreeItem extends BComponent
{
  public static final Property px = newProperty(0, BOrd.DEFAULT, null);

  public BOrd getPx() {
    return (BOrd) get(px);
  }

  public void setPx(BOrd value) {
    set(px, value, null);
  }

  @Override
  public boolean isParentLegal(BComponent bComponent) {
    // Refuses BPxRoot and any other parent, so items live inside a group, as BPxRoot's own action
    // arranges.
    return bComponent instanceof BPxTreeItemGroup;
  }

  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPxTreeItem.class);
  public final BIcon getIcon() {
    return BIcon.std("widgets/px.png");
  }
}

/*
 * Folder grouping Px tree items under BPxRoot; it carries its own Px ord, and its addPxTreeItem
 * action appends leaf items, each holding a further ord.
 */
package cn.com.zensatra.easyfarm.driver.ui;

import cn.com.zensatra.easyfarm.driver.BPxRoot;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BPxTreeItemGroup extends BFolder
{
  /**
   * Group-level ord, kept separately from the ords of the items inside it.
   */
  public static final Property px = newProperty(0, BOrd.DEFAULT, null);

  public BOrd getPx() {
    return (BOrd) get(px);
  }

  public void setPx(BOrd value) {
    set(px, value, null);
  }

  public static final Action addPxTreeItem = newAction(0, BInteger.make(1), null);

  @Override
  public boolean isParentLegal(BComponent bComponent) {
    // Only BPxRoot is accepted as a parent, so a group cannot be placed inside another group.
    return bComponent instanceof BPxRoot;
  }

  public void doAddPxTreeItemGroup(BInteger count) {
    for (int i = 0; i < count.getInt(); i++) {
      this.add("PxTreeItemGroup?", new BPxTreeItemGroup());
    }
  }
  public void addPxTreeItem(BInteger count) {
    invoke(addPxTreeItem, count, null);
  }

  /**
   * Reached through addPxTreeItem; loops count times, the trailing ? keeping each new slot name
   * distinct, and adds nothing for a count of 0 or below.
   */
  public void doAddPxTreeItem(BInteger count) {
    for (int i = 0; i < count.getInt(); i++) {
      this.add("PxTreeItem?", new BPxTreeItem());
    }
  }


  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPxTreeItemGroup.class);
  public final BIcon getIcon() {
    return BIcon.std("r2/tree.png");
  }
}

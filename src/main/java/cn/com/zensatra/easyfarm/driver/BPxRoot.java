/*
 * Root folder of a Px tree: its addPxGroup action creates groups, each seeded with one
 * BPxTreeItem, and BPxTreeItemGroup accepts only this class as its parent.
 */
package cn.com.zensatra.easyfarm.driver;

import cn.com.zensatra.easyfarm.driver.ui.BPxTreeItem;
import cn.com.zensatra.easyfarm.driver.ui.BPxTreeItemGroup;

import javax.baja.sys.Action;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BPxRoot extends BFolder
{
  public static final Action addPxGroup = newAction(0, BInteger.make(1), null);

  public void addPxGroup(BInteger count) {
    invoke(addPxGroup, count, null);
  }
  public void doAddPxGroup(BInteger count) {
    for (int i = 0; i < count.getInt(); i++) {
      // Each new group gets its item before it is added here, so every group appears with one
      // child already in place; a count of 0 or below adds nothing.
      BPxTreeItemGroup group = new BPxTreeItemGroup();
      group.add("PxTreeItem", new BPxTreeItem());
      this.add("PxTreeItemGroup?", group);
    }
  }

  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPxRoot.class);
  public final BIcon getIcon() {
    return BIcon.std("files/pythonCompiled.png");
  }
}

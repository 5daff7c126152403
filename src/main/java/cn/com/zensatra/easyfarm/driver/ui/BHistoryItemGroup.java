/*
 * Folder node of the history tree: groups nest inside each other or under BHistoryRoot, and two
 * actions add either subgroups or BHistoryItem leaves. Each action's invoke call dispatches to its
 * matching do method, which loops count times.
 */
package cn.com.zensatra.easyfarm.driver.ui;

import cn.com.zensatra.easyfarm.driver.BHistoryRoot;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BHistoryItemGroup extends BFolder
{
  public static final Action addHistoryGroup = newAction(0, BInteger.make(1), null);

  public static final Action addHistoryItem = newAction(0, BInteger.make(1), null);

  // validate parent
  @Override
  public boolean isParentLegal(BComponent bComponent) {
    // Because a group is a legal parent of a group, nesting may go to any depth.
    return (bComponent instanceof BHistoryItemGroup) ||
            (bComponent instanceof BHistoryRoot);
  }


  // actions
  public void addHistoryGroup(BInteger count) {
    invoke(addHistoryGroup, count, null);
  }
  public void doAddHistoryGroup(BInteger count) {
    for (int i = 0; i < count.getInt(); i++) {
      this.add("HistoryItemGroup?", new BHistoryItemGroup());
    }
  }
  public void addHistoryItem(BInteger count) {
    invoke(addHistoryItem, count, null);
  }
  public void doAddHistoryItem(BInteger count) {
    // The trailing ? makes the framework pick a distinct slot name, so repeated adds don't clash;
    // a count of 0 or below adds none.
    for (int i = 0; i < count.getInt(); i++) {
      this.add("HistoryItem?", new BHistoryItem());
    }
  }
  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryItemGroup.class);
  public final BIcon getIcon() {
    return BIcon.std("r2/tree.png");
  }
}

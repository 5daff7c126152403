/*
 * Root folder of a history tree: its addHistoryGroup action appends the requested number of empty
 * history groups beneath it, and BHistoryItemGroup accepts this class as a legal parent.
 */
package cn.com.zensatra.easyfarm.driver;

import cn.com.zensatra.easyfarm.driver.ui.BHistoryItemGroup;

import javax.baja.sys.Action;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BHistoryRoot extends BFolder
{
  public static final Action addHistoryGroup = newAction(0, BInteger.make(1), null);

  public void addHistoryGroup(BInteger count) {
    invoke(addHistoryGroup, count, null);
  }
  /**
   * Runs when the action fires, and a count of 0 or below adds nothing; the trailing ? lets the
   * framework give each new slot a distinct name, so a count of 3 adds three separate groups.
   */
  public void doAddHistoryGroup(BInteger count) {
    for (int i = 0; i < count.getInt(); i++) {
      this.add("HistoryItemGroup?", new BHistoryItemGroup());
    }
  }

  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryRoot.class);
  public final BIcon getIcon() {
    return BIcon.std("r2/intersectionSchedule.png");
  }
}

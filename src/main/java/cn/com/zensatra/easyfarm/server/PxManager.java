/*
 * Turns the web server service's Px root component into a nested array of PxTreeItem transfer
 * objects. GetPxTreeItems fetches the root and hands it to getPxItems, which walks the child
 * components depth first. It recurses into each group child, so every group carries its own
 * sub-items.
 */
package cn.com.zensatra.easyfarm.server;

import cn.com.zensatra.easyfarm.driver.ui.BPxTreeItem;
import cn.com.zensatra.easyfarm.driver.ui.BPxTreeItemGroup;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;
import cn.com.zensatra.easyfarm.util.model.px.PxTreeItem;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;

public class PxManager {
	public static PxTreeItem[] GetPxTreeItems() {
		PxTreeItem[] result = null;
		
		BEasyFarmWebServer server = BEasyFarmWebServer.getService();
		if (null == server)
			return result;
		
		BComponent pxRootGroup = server.getPxRoot();
		
		result = getPxItems(pxRootGroup);
		
		return result;
	}

	/**
	 * Builds the tree items for the children of the given component, recursing into groups.
	 */
	private static PxTreeItem[] getPxItems(BComponent component) {
		PxTreeItem[] pxItems = null;
		
		BComponent[] children = component.getChildComponents();
		// A component without children gives null, so an empty group ends with items set to null,
		// just like a plain item.
		if (null == children || children.length == 0)
			return pxItems;
		
		pxItems = new PxTreeItem[children.length];
		for (int i=0; i<children.length; i++) {
			// Every position gets an item up front, so a child that is neither a group nor an item
			// still leaves an empty entry in the array.
			pxItems[i] = new PxTreeItem();
			
			BComponent child = children[i];
			
			if (child instanceof BPxTreeItemGroup) {
				BPxTreeItemGroup group = (BPxTreeItemGroup) child;
				
				// Names are stored escaped as slot names; unescape restores the readable text.
				pxItems[i].name = SlotPath.unescape(group.getName());
				pxItems[i].ord = group.getPx().toString();
				pxItems[i].items = getPxItems(group);
				
			} else if (child instanceof BPxTreeItem) {
				BPxTreeItem pxItem = (BPxTreeItem) child;
				
				pxItems[i].name = SlotPath.unescape(pxItem.getName());
				pxItems[i].ord = pxItem.getPx().toString();
				pxItems[i].items = null;
			}
		}
		
		return pxItems;
	}
	
}

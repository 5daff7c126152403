/*
 * Stores memos as BMemoComponent children of the web server service's memo list and converts
 * between them and MemoItem transfer objects. The component's slot name, which GetMemos returns as
 * MemoItem.ord, is the handle that DeleteMemo and EditMemo match on. Every method returns false or
 * null when the web server service is not available.
 */
package cn.com.zensatra.easyfarm.server;

import cn.com.zensatra.easyfarm.driver.BMemoComponent;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;
import cn.com.zensatra.easyfarm.util.model.memo.MemoItem;

public class MemoManager {
	public static boolean AddMemo(MemoItem memo) {
		BEasyFarmWebServer server = BEasyFarmWebServer.getService();
		if (null == server)
			return false;

		BMemoComponent memoComponent = new BMemoComponent();
		memoComponent.setUser(memo.user);
		memoComponent.setText(memo.text);
		memoComponent.setTime(memo.time);
		
		// The trailing question mark asks the framework to pick a unique slot name, so repeated
		// adds do not collide; that name later becomes the memo's ord.
		server.getMemoList().add("memo?", memoComponent);
		
		return true;
	}
	
	public static MemoItem[] GetMemos() {
		BEasyFarmWebServer server = BEasyFarmWebServer.getService();
		if (null == server)
			return null;
		
		BMemoComponent[] memoComponents = (BMemoComponent[])server.getMemoList().getChildren(BMemoComponent.class);
		// When there are no memos the result is null rather than an empty array.
		if (null == memoComponents || memoComponents.length == 0)
			return null;
		
		MemoItem[] memos = new MemoItem[memoComponents.length];
		for (int i=0; i<memoComponents.length; i++) {
			BMemoComponent memoComponent = memoComponents[i];
			
			memos[i] = new MemoItem();
			memos[i].ord = memoComponent.getName();
			memos[i].user = memoComponent.getUser();
			memos[i].text = memoComponent.getText();
			memos[i].time = memoComponent.getTime();
		}
		
		return memos;
	}
	
	public static boolean DeleteMemo(MemoItem memo) {
		BEasyFarmWebServer server = BEasyFarmWebServer.getService();
		if (null == server)
			return false;
		
		BMemoComponent[] memoComponents = (BMemoComponent[])server.getMemoList().getChildren(BMemoComponent.class);
		if (null == memoComponents || memoComponents.length == 0)
			return false;
		
		for (int i=0; i<memoComponents.length; i++) {
			// Only the first component whose slot name equals memo.ord is removed.
			if (memoComponents[i].getName().equals(memo.ord)) {
				server.getMemoList().remove(memo.ord);
				break;
			}
		}
		
		// Returns true whenever the list held any memos, whether or not a name matched.
		return true;
	}
	
	public static boolean EditMemo(MemoItem memo) {
		BEasyFarmWebServer server = BEasyFarmWebServer.getService();
		if (null == server)
			return false;
		
		BMemoComponent[] memoComponents = (BMemoComponent[])server.getMemoList().getChildren(BMemoComponent.class);
		if (null == memoComponents || memoComponents.length == 0)
			return false;
		
		BMemoComponent memoComponent;
		for (int i=0; i<memoComponents.length; i++) {
			memoComponent = memoComponents[i];
			
			// The match is updated in place, so user, text and time are all overwritten by the
			// incoming item.
			if (memoComponent.getName().equals(memo.ord)) {
				memoComponent.setUser(memo.user);
				memoComponent.setText(memo.text);
				memoComponent.setTime(memo.time);
				
				break;
			}
		}
		
		return true;
	}
	
}

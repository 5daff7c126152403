/*
 * Integration tests for the user, memo and Px tree commands on the shared station. Class setup
 * adds two users whose names start with TP_, which the user commands list as templates:
 * TP_operator has read permission on defaultAlarmClass and a display name, while TP_viewer has
 * neither. The user test runs an admin client and a non-admin login side by side, then checks the
 * audit rows the changes left. The Px test builds the tree on the servlet's Px root directly and
 * reads it back through PxTreeSearchCmd.
 */
package cn.com.zensatra.easyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.zensatra.easyfarm.driver.BPxRoot;
import cn.com.zensatra.easyfarm.driver.ui.BPxTreeItem;
import cn.com.zensatra.easyfarm.driver.ui.BPxTreeItemGroup;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;

import java.util.HashMap;

import javax.baja.naming.BOrd;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** Users from templates with their audit rows, memos and the Px tree. */
public class UserMemoPxIT {
	@BeforeClass
	public static void templates() throws Exception {
		StationClient.startStation();
		BUserService users = (BUserService) Sys.getService(BUserService.TYPE);
		BUser operator = new BUser();
		operator.setPermissions(BPermissionsMap.make(new String[] { "defaultAlarmClass" }));
		users.add("TP_operator", operator);
		operator.setDisplayName("操作员");
		users.add("TP_viewer", new BUser());
	}

	/**
	 * Maps each item's name to its value under the given key; a null array gives an empty map.
	 */
	private static HashMap byName(JSONArray items, String key) {
		HashMap map = new HashMap();
		for (int i = 0; items != null && i < items.length(); i++)
			map.put(items.getJSONObject(i).getString("name"), items.getJSONObject(i).get(key));
		return map;
	}

	private static String user(String name, String password, String role) {
		return "{'items':[{'name':'" + name + "','password':'" + password + "','role':'" + role + "','email':'" + name
				+ "@farm.cn','phone':'138'}]}";
	}

	@Test
	public void usersFromTemplatesWithAuditRows() throws Exception {
		StationClient admin = StationClient.admin();
		long begin = System.currentTimeMillis() - 1000;
		// Only the two TP_ users are listed, not admin. nameCn is the display name, and TP_viewer,
		// which has none set, shows its name.
		HashMap templates = byName(admin.command("UserTemplateSearchCmd", "{}").getJSONArray("items"), "nameCn");
		assertEquals("操作员", templates.get("TP_operator"));
		assertEquals("TP_viewer", templates.get("TP_viewer"));
		assertEquals(2, templates.size());

		assertEquals("OK", admin.command("UserAddCmd", user("alice", "alice-pw", "TP_operator")).getString("responseCommand"));
		assertEquals("OK", admin.command("UserAddCmd", user("bob", "bob-pw", "TP_viewer")).getString("responseCommand"));
		// Only alice and bob are listed, not admin, guest or the templates, and role shows the
		// template's display name.
		JSONArray list = admin.command("UserSearchCmd", "{}").getJSONArray("items");
		assertEquals("操作员", byName(list, "role").get("alice"));
		assertEquals("alice@farm.cn", byName(list, "email").get("alice"));
		assertEquals(2, list.length());
		BUser alice = ((BUserService) Sys.getService(BUserService.TYPE)).getUser("alice");
		// alice gets her template's permission on defaultAlarmClass and is not a super user.
		assertTrue(alice.getPermissions().canRead("defaultAlarmClass") && !alice.getPermissions().isSuperUser());

		StationClient aliceClient = StationClient.login("alice", "alice-pw");
		// A non-admin gets OK with no items for searches, and Error for add and delete.
		assertEquals("OK", aliceClient.command("UserSearchCmd", "{}").getString("responseCommand"));
		assertFalse(aliceClient.command("UserSearchCmd", "{}").has("items"));
		assertFalse(aliceClient.command("UserTemplateSearchCmd", "{}").has("items"));
		assertEquals("Error", aliceClient.command("UserAddCmd", user("carol", "x", "TP_viewer")).getString("responseCommand"));
		assertEquals("Error", aliceClient.command("UserDeleteCmd", user("bob", "", "")).getString("responseCommand"));

		// The edit request carries no role; only email, phone and an empty password are sent.
		assertEquals("OK", admin.command("UserEditCmd", "{'items':[{'name':'bob','password':'','email':'b@farm.cn','phone':'139'}]}").getString("responseCommand"));
		assertEquals("b@farm.cn", byName(admin.command("UserSearchCmd", "{}").getJSONArray("items"), "email").get("bob"));
		assertNotNull(StationClient.login("bob", "bob-pw").cookie); // an empty password keeps the old one

		assertEquals("OK", admin.command("UserDeleteCmd", user("alice", "", "")).getString("responseCommand"));
		assertFalse(byName(admin.command("UserSearchCmd", "{}").getJSONArray("items"), "name").containsKey("alice"));
		// A deleted user cannot log in, so the login yields no session cookie.
		assertEquals(null, StationClient.login("alice", "alice-pw").cookie);

		JSONArray audit = admin.command("AuditLogSearchCmd", "{'beginTime':'" + StationClient.local(begin) + "','endTime':'"
				+ StationClient.local(System.currentTimeMillis() + 60000) + "'}").getJSONArray("items");
		// The range holds four audit rows, newest first: alice removed (name in oldValue), bob
		// changed (name in value), then, last, alice added by admin.
		assertEquals(4, audit.length());
		assertEquals("Removed", audit.getJSONObject(0).getString("operation"));
		assertEquals("alice", audit.getJSONObject(0).getString("oldValue"));
		assertEquals("Changed", audit.getJSONObject(1).getString("operation"));
		assertEquals("bob", audit.getJSONObject(1).getString("value"));
		assertEquals("Added", audit.getJSONObject(3).getString("operation"));
		assertEquals("alice", audit.getJSONObject(3).getString("value"));
		assertEquals("admin", audit.getJSONObject(3).getString("userName"));
	}

	@Test
	public void unknownTemplateOrTakenName() throws Exception {
		StationClient admin = StationClient.admin();
		// An unknown template and a name already taken (guest) both answer Error, and no user is
		// created.
		assertEquals("Error", admin.command("UserAddCmd", user("dave", "d", "TP_none")).getString("responseCommand"));
		assertEquals("Error", admin.command("UserAddCmd", user("guest", "g", "TP_viewer")).getString("responseCommand"));
		assertEquals(null, ((BUserService) Sys.getService(BUserService.TYPE)).getUser("dave"));
	}

	@Test
	public void memosAddedListedEditedDeleted() throws Exception {
		StationClient admin = StationClient.admin();
		// Before any memo exists, deleting "memo" answers Error.
		assertEquals("Error", admin.command("MemoDeleteCmd", "{'items':[{'ord':'memo'}]}").getString("responseCommand"));
		String before = StationClient.local(System.currentTimeMillis());
		// The user field sent is ignored, and the memo records the logged-in admin instead. Memos
		// get ords memo, memo1 and so on, and are listed oldest first.
		assertEquals("OK", admin.command("MemoAddCmd", "{'items':[{'text':'feed the cows','user':'x'}]}").getString("responseCommand"));
		admin.command("MemoAddCmd", "{'items':[{'text':'fix the fan'}]}");
		JSONArray memos = admin.command("MemoSearchCmd", "{}").getJSONArray("items");
		assertEquals(2, memos.length());
		JSONObject first = memos.getJSONObject(0);
		assertEquals("memo", first.getString("ord"));
		assertEquals("feed the cows", first.getString("text"));
		assertEquals("admin", first.getString("user"));
		// Comparing as text works because both times use the same fixed-width local format.
		assertTrue(first.getString("time").compareTo(before) >= 0);
		assertEquals("memo1", memos.getJSONObject(1).getString("ord"));

		admin.command("MemoEditCmd", "{'items':[{'ord':'memo1','text':'fan fixed'}]}");
		// Edit and delete of an unknown ord answer OK and change nothing.
		assertEquals("OK", admin.command("MemoEditCmd", "{'items':[{'ord':'nothing','text':'lost'}]}").getString("responseCommand"));
		assertEquals("OK", admin.command("MemoDeleteCmd", "{'items':[{'ord':'nothing'}]}").getString("responseCommand"));
		assertEquals("fan fixed", admin.command("MemoSearchCmd", "{}").getJSONArray("items").getJSONObject(1).getString("text"));

		// After memo is deleted, memo1 keeps its ord.
		admin.command("MemoDeleteCmd", "{'items':[{'ord':'memo'}]}");
		memos = admin.command("MemoSearchCmd", "{}").getJSONArray("items");
		assertEquals(1, memos.length());
		assertEquals("memo1", memos.getJSONObject(0).getString("ord"));
	}

	@Test
	public void pxTreeAsConfigured() throws Exception {
		BPxRoot root = BEasyFarmWebServer.getService().getPxRoot();
		// This adds two groups, named PxTreeItemGroup and PxTreeItemGroup1, each created with one
		// item; after addPxTreeItem(1) the first group holds two items and the second holds one.
		root.addPxGroup(BInteger.make(2));
		BPxTreeItemGroup[] groups = (BPxTreeItemGroup[]) root.getChildren(BPxTreeItemGroup.class);
		groups[0].setPx(BOrd.make("file:^px/barn.px"));
		groups[0].addPxTreeItem(BInteger.make(1));
		((BPxTreeItem) groups[0].getChildren(BPxTreeItem.class)[1]).setPx(BOrd.make("file:^px/fan.px"));

		JSONArray tree = StationClient.admin().command("PxTreeSearchCmd", "{}").getJSONArray("items");
		assertEquals(2, tree.length());
		JSONObject barn = tree.getJSONObject(0);
		assertEquals("PxTreeItemGroup", barn.getString("name"));
		assertEquals("file:^px/barn.px", barn.getString("ord"));
		assertEquals("PxTreeItem", barn.getJSONArray("items").getJSONObject(0).getString("name"));
		// An item with no px set reports its ord as the text "null".
		assertEquals("null", barn.getJSONArray("items").getJSONObject(0).getString("ord"));
		assertEquals("file:^px/fan.px", barn.getJSONArray("items").getJSONObject(1).getString("ord"));
		assertEquals("PxTreeItemGroup1", tree.getJSONObject(1).getString("name"));
		assertEquals(1, tree.getJSONObject(1).getJSONArray("items").length());

		// Groups may not nest and items may not sit directly under the root; in both cases add
		// throws IllegalArgumentException.
		try {
			groups[1].add("group", new BPxTreeItemGroup());
			fail("a group under a group");
		} catch (IllegalArgumentException expected) {
		}
		try {
			root.add("item", new BPxTreeItem());
			fail("an item under the root");
		} catch (IllegalArgumentException expected) {
		}
	}
}

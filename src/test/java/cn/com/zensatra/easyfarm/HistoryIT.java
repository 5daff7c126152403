/*
 * Integration tests for the history commands. Class setup feeds two histories, Temp and Pump, with
 * 48 hourly rows each into the shared station. The tests query them through EasyFarm commands over
 * HTTP, or first set up the servlet's history tree or home-page history directly. Every time sent
 * is formatted by StationClient.local, so range ends match row timestamps to the second. The
 * servlet, its history root and the history database are shared, so histories and tree nodes one
 * test adds remain for the others.
 */
package cn.com.zensatra.easyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.zensatra.easyfarm.driver.BHistoryRoot;
import cn.com.zensatra.easyfarm.driver.BHomePageHistory;
import cn.com.zensatra.easyfarm.driver.ui.BHistoryItem;
import cn.com.zensatra.easyfarm.driver.ui.BHistoryItemGroup;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;

import com.tridium.history.BHistory;
import com.tridium.history.audit.BAuditHistoryService;

import java.io.File;

import javax.baja.history.BHistoryDatabase;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.naming.BOrd;
import javax.baja.security.AuditEvent;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

import jxl.Workbook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** History tree, data, export, home page, system info and audit log, with histories fed in the running station. */
public class HistoryIT {
	/**
	 * Milliseconds per hour.
	 */
	private static final long HOUR = 3600000L;
	/** The whole hour two days ago: Temp and Pump have a row each hour from then to the last whole hour. */
	private static long start;
	/**
	 * History ids and the ords sent in requests are built as /<station>/<name>.
	 */
	private static String station;

	@BeforeClass
	public static void feed() throws Exception {
		StationClient.startStation();
		station = Sys.getStation().getStationName();
		// Integer division drops the part-hour: for example, if the test starts at 10:25, start is
		// 10:00 two days earlier, and the last row (i = 47) lands at 09:00 today.
		start = (System.currentTimeMillis() / HOUR - 48) * HOUR;
		BHistory temp = history("Temp");
		BHistory pump = history("Pump");
		for (int i = 0; i < 48; i++) {
			// Temp holds 20 + i/2 (20.0, 20.5, ...) except at i == 5, which holds a string so the
			// non-number case can be checked; Pump holds true on even i.
			temp.append(new Object[] { BAbsTime.make(start + i * HOUR), i == 5 ? (Object) "on" : Double.valueOf(20 + i / 2.0) });
			pump.append(new Object[] { BAbsTime.make(start + i * HOUR), Boolean.valueOf(i % 2 == 0) });
		}
	}

	private static BHistory history(String name) {
		// Creates the history in the station's database with two columns; the append calls pass
		// their values in that column order.
		BHistoryDatabase db = ((BHistoryService) Sys.getService(BHistoryService.TYPE)).getDatabase();
		return db.createHistory(BHistoryId.make(station, name), new String[] { "timestamp", "value" });
	}

	/**
	 * Builds the "items" part of a request, with one object per history holding its name and ord
	 * /<station>/<name>; with no names the list is empty.
	 */
	private static String items(String... names) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.length; i++)
			sb.append(i > 0 ? "," : "").append("{'name':'" + names[i] + "','ord':'/" + station + "/" + names[i] + "'}");
		return "'items':[" + sb + "]";
	}

	@Test
	public void historyTreeAsConfigured() throws Exception {
		BHistoryRoot root = BEasyFarmWebServer.getService().getHistoryRoot();
		// The root gets one group, and that group gets two items followed by one nested group,
		// which fixes the order of children in the reply.
		root.addHistoryGroup(BInteger.make(1));
		BHistoryItemGroup group = (BHistoryItemGroup) root.getChildren(BHistoryItemGroup.class)[0];
		group.addHistoryItem(BInteger.make(2));
		group.addHistoryGroup(BInteger.make(1));
		BHistoryItem[] items = (BHistoryItem[]) group.getChildren(BHistoryItem.class);
		items[0].setHistory(BOrd.make("history:/" + station + "/Temp"));
		items[1].setHistory(BOrd.make("history:/" + station + "/Pump"));

		JSONArray tree = StationClient.admin().command("HistoryTreeSearchCmd", "{}").getJSONArray("items");
		assertEquals(1, tree.length());
		JSONObject g = tree.getJSONObject(0);
		assertEquals("HistoryItemGroup", g.getString("name"));
		// A group's ord is empty; an item's ord is its history ord without the history: scheme.
		assertEquals("", g.getString("ord"));
		JSONArray children = g.getJSONArray("items");
		assertEquals(3, children.length());
		assertEquals("HistoryItem", children.getJSONObject(0).getString("name"));
		assertEquals("/" + station + "/Temp", children.getJSONObject(0).getString("ord"));
		assertEquals("/" + station + "/Pump", children.getJSONObject(1).getString("ord"));
		assertEquals("HistoryItemGroup", children.getJSONObject(2).getString("name"));
		// A group with no children has no items key rather than an empty array.
		assertFalse(children.getJSONObject(2).has("items"));
	}

	@Test
	public void treeParentRules() {
		BHistoryRoot root = BEasyFarmWebServer.getService().getHistoryRoot();
		try {
			// add throws IllegalArgumentException for an item directly under the root and for a
			// group under a plain folder.
			root.add("item", new BHistoryItem());
			fail("an item directly under the root");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new BFolder().add("group", new BHistoryItemGroup());
			fail("a group under a folder");
		} catch (IllegalArgumentException expected) {
		}
		// The rejected add leaves no item behind.
		assertEquals(0, root.getChildren(BHistoryItem.class).length);
	}

	@Test
	public void dataOfARangeWithBooleansAndNonNumbers() throws Exception {
		// The range start+4h to start+6h covers rows i = 4, 5 and 6.
		JSONObject reply = StationClient.admin().command("HistoryDataSearchCmd", "{'beginTime':'" + StationClient.local(start + 4 * HOUR)
				+ "','endTime':'" + StationClient.local(start + 6 * HOUR) + "'," + items("Temp", "Pump") + "}");
		assertEquals("OK", reply.getString("responseCommand"));
		JSONArray temp = reply.getJSONArray("items").getJSONObject(0).getJSONArray("pairs");
		assertEquals(3, temp.length()); // both ends included
		assertEquals(StationClient.local(start + 4 * HOUR), temp.getJSONObject(0).getString("time"));
		// Row i = 4 gives 20 + 4/2 = 22.0; the string at i = 5 comes back as the text "null".
		assertEquals("22.0", temp.getJSONObject(0).getString("value"));
		assertEquals("null", temp.getJSONObject(1).getString("value"));
		JSONArray pump = reply.getJSONArray("items").getJSONObject(1).getJSONArray("pairs");
		assertEquals("Pump", reply.getJSONArray("items").getJSONObject(1).getString("name"));
		// Booleans come back as 1 and 0 (i = 4 is true, i = 5 false), and items keep the order of
		// the request.
		assertEquals("1", pump.getJSONObject(0).getString("value"));
		assertEquals("0", pump.getJSONObject(1).getString("value"));
	}

	@Test
	public void dataOfTheLastDayByDefault() throws Exception {
		// Without begin and end times the command covers the last 24 hours up to now; the expected
		// count applies the same cut to the fed rows, so it depends on where in the hour the test
		// runs.
		JSONObject reply = StationClient.admin().command("HistoryDataSearchCmd", "{" + items("Temp") + "}");
		int expected = 0;
		for (int i = 0; i < 48; i++)
			if (start + i * HOUR >= System.currentTimeMillis() - 24 * HOUR) expected++;
		assertEquals(expected, reply.getJSONArray("items").getJSONObject(0).getJSONArray("pairs").length());
	}

	@Test
	public void noItemsAndTooMuchData() throws Exception {
		StationClient admin = StationClient.admin();
		// An empty item list answers Error.
		assertEquals("Error", admin.command("HistoryDataSearchCmd", "{'items':[]}").getString("responseCommand"));

		BHistory big = history("Big");
		// 90001 rows, one per second from start.
		for (int i = 0; i <= 90000; i++)
			big.append(new Object[] { BAbsTime.make(start + i * 1000L), Double.valueOf(i) });
		String range = "'beginTime':'" + StationClient.local(start) + "','endTime':'" + StationClient.local(start + 90000 * 1000L) + "',";
		// Both ends are included, so the full range holds 90001 rows and gets TooMoreData with no
		// items. Starting one second later leaves 90000 rows, which answers OK.
		JSONObject reply = admin.command("HistoryDataSearchCmd", "{" + range + items("Big") + "}");
		assertEquals("TooMoreData", reply.getString("responseCommand"));
		assertFalse(reply.has("items"));
		String fewer = "'beginTime':'" + StationClient.local(start + 1000L) + "','endTime':'" + StationClient.local(start + 90000 * 1000L) + "',";
		assertEquals("OK", admin.command("HistoryDataSearchCmd", "{" + fewer + items("Big") + "}").getString("responseCommand"));

		// The export answers NoData both for no items and for a range over the row limit.
		assertEquals("NoData", admin.command("HistoryDataExportCmd", "{'items':[]}").getString("responseCommand"));
		assertEquals("NoData", admin.command("HistoryDataExportCmd", "{" + range + items("Big") + "}").getString("responseCommand"));
	}

	@Test
	public void exportOneSheetPerHistory() throws Exception {
		// start to start+9h gives ten rows per history, both ends included.
		String request = "{'beginTime':'" + StationClient.local(start) + "','endTime':'" + StationClient.local(start + 9 * HOUR) + "',"
				+ items("Temp", "Pump") + "}";
		JSONObject reply = StationClient.admin().command("HistoryDataExportCmd", request);
		assertEquals("OK", reply.getString("responseCommand"));
		String path = reply.getString("requestCommand");
		// The path is relative to the station folder.
		assertTrue(path.startsWith("exportFile/data") && path.endsWith(".xls"));
		Workbook book = Workbook.getWorkbook(new File("station", path));
		// There is one sheet per requested history, named after it, with no header row: row 0 is i
		// = 0, so Temp shows 20.0 and Pump's true shows as 1.
		assertEquals(2, book.getNumberOfSheets());
		assertEquals("Temp", book.getSheet(0).getName());
		assertEquals(10, book.getSheet(0).getRows());
		assertEquals("20.0", book.getSheet(0).getCell(1, 0).getContents());
		assertEquals("1", book.getSheet("Pump").getCell(1, 0).getContents());
		// With the export folder renamed away, the data export answers Error.
		assertEquals("Error", StationClient.admin().withoutExportFolder("HistoryDataExportCmd", request).getString("responseCommand"));
	}

	@Test
	public void homeHistoryNewestRowsOldestFirst() throws Exception {
		BHomePageHistory home = BEasyFarmWebServer.getService().getHomeHistory();
		// A data count of 3 takes the newest three Temp rows, i = 45, 46 and 47, returned oldest
		// first; i = 47 is 20 + 47/2 = 43.5.
		home.setTitle("Temperature");
		home.setDataCount(3);
		home.setHistory(BOrd.make("history:/" + station + "/Temp"));
		JSONObject item = StationClient.admin().command("GetHomeHistoryCmd", "{}").getJSONArray("items").getJSONObject(0);
		assertEquals("Temperature", item.getString("name"));
		JSONArray pairs = item.getJSONArray("pairs");
		assertEquals(3, pairs.length());
		assertEquals(StationClient.local(start + 45 * HOUR), pairs.getJSONObject(0).getString("time"));
		assertEquals("43.5", pairs.getJSONObject(2).getString("value"));
	}

	@Test
	public void homePageInfoAndSystemInfoOfThisMachine() throws Exception {
		StationClient admin = StationClient.admin();
		JSONObject info = admin.command("GetHomePageInfoCmd", "{}");
		assertEquals("OK", info.getString("responseCommand"));
		// Memory, CPU and disk figures come from the machine running the station, and systemTime
		// is its current time, checked to within five seconds.
		assertTrue(info.getDouble("memTotal") > 0 && info.getDouble("memUsed") > 0 && info.getDouble("cpuUsage") >= 0);
		assertTrue(info.getInt("diskTotal") > 0 && info.getInt("diskUsed") <= info.getInt("diskTotal"));
		assertEquals(System.currentTimeMillis(), info.getLong("systemTime"), 5000);

		// Although systemTime 0 is sent, the reply carries the current time, along with host id,
		// OS and Java versions, the logged-in user, and historyCount and memTotal as strings.
		JSONObject system = admin.command("SystemInfoSearchCmd", "{'systemTime':0}");
		assertEquals(Sys.getHostId(), system.getString("hostid"));
		assertTrue(system.getString("osVersion").startsWith(System.getProperty("os.name")));
		assertTrue(system.getString("javaVersion").contains(System.getProperty("java.version")));
		assertEquals("admin", system.getString("user"));
		// historyCount must match the database, including histories other tests created, such as
		// Big.
		assertEquals(String.valueOf(((BHistoryService) Sys.getService(BHistoryService.TYPE)).getDatabase().getHistoryCount()), system.getString("historyCount"));
		assertTrue(Long.parseLong(system.getString("memTotal")) > 0);
		assertEquals(System.currentTimeMillis(), system.getLong("systemTime"), 5000);
	}

	@Test
	public void auditLogOfARangeNewestFirst() throws Exception {
		BAuditHistoryService audit = (BAuditHistoryService) Sys.getService(BAuditHistoryService.TYPE);
		long now = System.currentTimeMillis();
		// Events are written straight to the audit history service; the query range runs from one
		// second before to one minute after, so both events fall inside it.
		audit.audit(new AuditEvent("Added", "Fan", "speed", "", "3", "admin"));
		audit.audit(new AuditEvent("Changed", "Fan", "speed", "3", "4", "admin"));
		StationClient admin = StationClient.admin();
		JSONArray rows = admin.command("AuditLogSearchCmd", "{'beginTime':'" + StationClient.local(now - 1000)
				+ "','endTime':'" + StationClient.local(now + 60000) + "'}").getJSONArray("items");
		// Rows come newest first, so Changed precedes Added, and each row maps the event's fields
		// to operation, target, slotName, oldValue, value and userName.
		JSONObject newest = rows.getJSONObject(0);
		assertEquals("Changed", newest.getString("operation"));
		assertEquals("Fan", newest.getString("target"));
		assertEquals("speed", newest.getString("slotName"));
		assertEquals("3", newest.getString("oldValue"));
		assertEquals("4", newest.getString("value"));
		assertEquals("admin", newest.getString("userName"));
		assertEquals("Added", rows.getJSONObject(1).getString("operation"));

		// A range long before any audit row answers OK with no items key.
		JSONObject before = admin.command("AuditLogSearchCmd", "{'beginTime':'2001-01-01 00:00:00','endTime':'2001-01-02 00:00:00'}");
		assertEquals("OK", before.getString("responseCommand"));
		assertFalse(before.has("items"));
	}
}

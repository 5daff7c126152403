/*
 * Integration tests for the alarm commands and the alarm recipient, run against the shared
 * station. Class setup adds six alarm classes to the alarm service and subscribes the recipient to
 * five of them plus defaultAlarmClass, so Door alarms cover the unsubscribed case. Each test
 * builds BAlarmRecords with route() and routes them straight into the alarm service. It then calls
 * EasyFarm commands over HTTP through StationClient and checks the JSON replies, or calls the
 * recipient directly with a Context made by as(). The service, its classes and the recipient are
 * static and shared by every test, so any test that changes the subscription restores it in a
 * finally block.
 */
package cn.com.zensatra.easyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.zensatra.easyfarm.driver.alarm.BSTRealRecipient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;

import jxl.Sheet;
import jxl.Workbook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** Alarm commands and the recipient, with alarms routed into the running station; each test has classes of its own. */
public class AlarmIT {
	/**
	 * Milliseconds per minute; route() multiplies minutesAgo by this, so a negative minutesAgo
	 * gives a timestamp in the future.
	 */
	private static final long MINUTE = 60000L;
	private static BAlarmService alarms;
	private static BSTRealRecipient recipient;

	@BeforeClass
	public static void classes() throws Exception {
		// startStation starts the station only on its first call in the JVM, so classes that share
		// a JVM also share one station and its alarm database.
		StationClient.startStation();
		alarms = (BAlarmService) Sys.getService(BAlarmService.TYPE);
		// Display names; each is added under its SlotPath-escaped form, so "Fan Alarm" is stored
		// with its space escaped, which is why the subscription below lists the escaped name.
		String[] names = { "Fan Alarm", "Pump", "Heater", "Light", "Gate", "Door" };
		for (int i = 0; i < names.length; i++)
			alarms.add(SlotPath.escape(names[i]), new BAlarmClass());
		// This is the recipient EasyFarmStation.start adds under the alarm service; taking index 0
		// assumes at least one recipient of that type exists.
		recipient = (BSTRealRecipient) alarms.getChildren(BSTRealRecipient.class)[0];
		recipient.setSubscribedAlarmClasses(new String[] { "defaultAlarmClass", "Fan$20Alarm", "Pump", "Heater", "Light", "Gate" });
	}

	/** Routes an alarm of that source and class, minutesAgo old, acked and back to normal as asked. */
	private static BAlarmRecord route(String source, String alarmClass, long minutesAgo, boolean acked, boolean normal) throws Exception {
		// The source ord sits under /Drivers and the class is escaped the same way as in
		// classes(). The facets carry sourceName and a msgText of "<source> is off", which the
		// detail test reads back.
		BAlarmRecord record = new BAlarmRecord(BOrd.make("station:|slot:/Drivers/" + source), SlotPath.escape(alarmClass),
				BFacets.make(new String[] { "sourceName", "msgText" }, new Object[] { source, source + " is off" }));
		record.setTimestamp(BAbsTime.make(System.currentTimeMillis() - minutesAgo * MINUTE));
		// An acked record also gets ackRequired false, so it no longer waits for an ack.
		if (acked) {
			record.setAckState(BAckState.acked);
			record.setAckRequired(false);
		}
		// Records routed without this call are the ones the offnormal filter in
		// historyAlarmsByStateAndTime finds, for example heater2.
		if (normal) record.setSourceState(BSourceState.normal);
		alarms.routeAlarm(record);
		return record;
	}

	/**
	 * Keys the reply's items by their source field; a reply without items gives an empty map, and
	 * a later item with the same source replaces an earlier one.
	 */
	private static HashMap bySource(JSONObject reply) {
		HashMap map = new HashMap();
		JSONArray items = reply.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++)
			map.put(items.getJSONObject(i).getString("source"), items.getJSONObject(i));
		return map;
	}

	@Test
	public void subscribedClasses() throws Exception {
		// Subscribed classes come back in subscription order with escaped names turned back into
		// display names, so index 1 reads "Fan Alarm", not its slot name.
		JSONArray items = StationClient.admin().command("AlarmClassSearchCmd", "{}").getJSONArray("items");
		assertEquals(6, items.length());
		assertEquals("defaultAlarmClass", items.getJSONObject(0).getString("name"));
		assertEquals("Fan Alarm", items.getJSONObject(1).getString("name"));
	}

	@Test
	public void realAlarmsOnePerSourceWithCounts() throws Exception {
		// fanA has two unacked alarms, 30 and 10 minutes old; fanB has one unacked (20 minutes)
		// and one acked (25 minutes); fanC has one that is acked and normal.
		route("fanA", "Fan Alarm", 30, false, false);
		BAlarmRecord newest = route("fanA", "Fan Alarm", 10, false, false);
		route("fanB", "Fan Alarm", 20, false, false);
		route("fanB", "Fan Alarm", 25, true, false);
		route("fanC", "Fan Alarm", 5, true, true);
		StationClient admin = StationClient.admin();
		HashMap sources = bySource(admin.command("RealAlarmSearchCmd", "{'alarmClass':['Fan Alarm']}"));
		// fanC is missing because its only alarm is both acked and back to normal; fanA and fanB
		// get one entry each.
		assertEquals(2, sources.size());
		JSONObject fanA = (JSONObject) sources.get("fanA");
		// A source's entry carries its newest alarm (10 minutes old), while unAckNum and ackNum
		// count all of its alarms.
		assertEquals(newest.getUuid().toString(), fanA.getString("uuid"));
		assertEquals("Fan Alarm", fanA.getString("alarmClass"));
		assertEquals(2, fanA.getInt("unAckNum"));
		assertEquals(0, fanA.getInt("ackNum"));
		assertEquals(1, ((JSONObject) sources.get("fanB")).getInt("ackNum"));
		assertEquals(1, ((JSONObject) sources.get("fanB")).getInt("unAckNum"));

		// The source ord from the summary reply selects that source's alarms, newest first, so
		// index 1 is the 30-minute-old one.
		JSONArray detail = admin.command("RealAlarmDetailSearchCmd", "{'ord':'" + fanA.getString("ord") + "'}").getJSONArray("items");
		assertEquals(2, detail.length());
		assertEquals(newest.getUuid().toString(), detail.getJSONObject(0).getString("uuid"));
		assertEquals("fanA is off", detail.getJSONObject(1).getString("msgText"));
	}

	@Test
	public void acknowledgeEachAllAndForce() throws Exception {
		// pump1 and pump2 get two unacked alarms each, pump3 one.
		BAlarmRecord one = route("pump1", "Pump", 9, false, false);
		route("pump1", "Pump", 8, false, false);
		route("pump2", "Pump", 7, false, false);
		route("pump2", "Pump", 6, false, false);
		route("pump3", "Pump", 5, false, false);
		StationClient admin = StationClient.admin();
		HashMap sources = bySource(admin.command("RealAlarmSearchCmd", "{'alarmClass':['Pump']}"));
		assertEquals(3, sources.size());
		String pump2 = ((JSONObject) sources.get("pump2")).getString("ord");
		String pump3 = ((JSONObject) sources.get("pump3")).getString("ord");

		// 'each' acks by uuid, here only pump1's older alarm; 'all' acks every alarm of the listed
		// source ords; 'force' also takes ords. An unknown requestCommand, or an ord with no
		// alarms, answers Error.
		assertEquals("OK", admin.command("AlarmAckCmd", "{'requestCommand':'each','uuids':['" + one.getUuid() + "']}").getString("responseCommand"));
		assertEquals("OK", admin.command("AlarmAckCmd", "{'requestCommand':'all','ords':['" + pump2 + "']}").getString("responseCommand"));
		assertEquals("OK", admin.command("AlarmAckCmd", "{'requestCommand':'force','ords':['" + pump3 + "']}").getString("responseCommand"));
		assertEquals("Error", admin.command("AlarmAckCmd", "{'requestCommand':'none','ords':['" + pump2 + "']}").getString("responseCommand"));
		assertEquals("Error", admin.command("AlarmAckCmd", "{'requestCommand':'all','ords':['station:|slot:/Drivers/nowhere']}").getString("responseCommand"));

		// The record read back from the alarm database names the logged-in user as the one who
		// acked it.
		BAlarmRecord acked = alarms.getAlarmDb().getRecord(one.getUuid());
		assertEquals(BAckState.acked, acked.getAckState());
		assertEquals("admin", acked.getUser());
		sources = bySource(admin.command("RealAlarmSearchCmd", "{'alarmClass':['Pump']}"));
		assertEquals(2, sources.size()); // pump3 is back to normal and acked
		assertEquals(1, ((JSONObject) sources.get("pump1")).getInt("ackNum"));
		assertEquals(1, ((JSONObject) sources.get("pump1")).getInt("unAckNum"));
		assertEquals(2, ((JSONObject) sources.get("pump2")).getInt("ackNum"));
		assertEquals(0, ((JSONObject) sources.get("pump2")).getInt("unAckNum"));
		// ackTime begins with the acking user's name followed by a slash.
		assertTrue(((JSONObject) sources.get("pump2")).getString("ackTime").startsWith("admin/"));
	}

	@Test
	public void countAndTopOfUnackedSubscribedAlarms() throws Exception {
		StationClient admin = StationClient.admin();
		// The count is taken first because alarms from the other tests in this class stay in the
		// database.
		int before = admin.command("AlarmNumSearchCmd", "{}").getInt("num");
		// Negative ages put these three defaultAlarmClass alarms one, two and three hours in the
		// future, newer than anything else routed; the three-hour one is acked.
		route("boiler", "defaultAlarmClass", -60, false, false);
		BAlarmRecord newest = route("boiler", "defaultAlarmClass", -120, false, false);
		route("boiler", "defaultAlarmClass", -180, true, false);
		route("door", "Door", -240, false, false); // not subscribed
		// Only the two unacked alarms of a subscribed class add to the count; the acked boiler
		// alarm and the Door alarm do not.
		assertEquals(before + 2, admin.command("AlarmNumSearchCmd", "{}").getInt("num"));

		// The top list holds 2 to 5 entries. Its first entry is the two-hours-ahead alarm, not the
		// acked three-hours-ahead one, and the next entry is unacked too.
		JSONArray top = admin.command("TopHistoryAlarmSearchCmd", "{}").getJSONArray("items");
		assertTrue(top.length() >= 2 && top.length() <= 5);
		assertEquals(newest.getUuid().toString(), top.getJSONObject(0).getString("uuid"));
		assertEquals("unacked", top.getJSONObject(1).getString("ackState"));

		String[] subscribed = recipient.getSubscribedAlarmClasses();
		// With no subscribed classes the count drops to 0 and the top reply has no items key. The
		// old array goes back in finally because every test shares the recipient.
		recipient.setSubscribedAlarmClasses(new String[0]);
		try {
			assertEquals(0, admin.command("AlarmNumSearchCmd", "{}").getInt("num"));
			assertFalse(admin.command("TopHistoryAlarmSearchCmd", "{}").has("items"));
		} finally {
			recipient.setSubscribedAlarmClasses(subscribed);
		}
	}

	@Test
	public void historyAlarmsByStateAndTime() throws Exception {
		// heater1 is 3 days old, acked and normal; heater2 is 2 days old, unacked and offnormal;
		// heater3 is 1 hour old, unacked and normal.
		route("heater1", "Heater", 3 * 24 * 60, true, true);
		route("heater2", "Heater", 2 * 24 * 60, false, false);
		route("heater3", "Heater", 60, false, true);
		StationClient admin = StationClient.admin();
		// Empty ackState, sourceState, beginTime and endTime mean no filter, so all three alarms
		// come back, newest first.
		String all = "'alarmClass':['Heater'],'ackState':'','sourceState':'',";
		JSONArray items = admin.command("HistoryAlarmSearchCmd", "{" + all + "'beginTime':'','endTime':''}").getJSONArray("items");
		assertEquals(3, items.length());
		assertEquals("heater3", items.getJSONObject(0).getString("source"));
		assertEquals("heater1", items.getJSONObject(2).getString("source"));

		String acked = "{'alarmClass':['Heater'],'ackState':'acked','sourceState':'','beginTime':'','endTime':''}";
		assertEquals(1, admin.command("HistoryAlarmSearchCmd", acked).getJSONArray("items").length());
		// Both filters apply together: unacked and offnormal leaves only heater2.
		String offnormal = "{'alarmClass':['Heater'],'ackState':'unacked','sourceState':'offnormal','beginTime':'','endTime':''}";
		assertEquals("heater2", admin.command("HistoryAlarmSearchCmd", offnormal).getJSONArray("items").getJSONObject(0).getString("source"));

		long now = System.currentTimeMillis();
		// 60 * 60 minutes is 60 hours. That range takes heater3 (1 hour old) and heater2 (48 hours
		// old) but not heater1 (72 hours old), newest first.
		String range = "{" + all + "'beginTime':'" + StationClient.local(now - 60 * 60 * MINUTE) + "','endTime':'" + StationClient.local(now) + "'}";
		items = admin.command("HistoryAlarmSearchCmd", range).getJSONArray("items");
		assertEquals(2, items.length());
		assertEquals("heater2", items.getJSONObject(1).getString("source"));
		// An empty class list gives a reply with no items key at all.
		assertFalse(admin.command("HistoryAlarmSearchCmd", "{'alarmClass':[],'ackState':'','sourceState':'','beginTime':'','endTime':''}").has("items"));
	}

	@Test
	public void exportWithTranslatedHeadersAndStates() throws Exception {
		// lamp1 is 20 minutes old, unacked and offnormal; lamp2 is 10 minutes old, acked and
		// normal.
		route("lamp1", "Light", 20, false, false);
		route("lamp2", "Light", 10, true, true);
		String request = "{'alarmClass':['Light'],'ackState':'','sourceState':'','beginTime':'','endTime':''}";
		JSONObject reply = StationClient.admin().command("HistoryAlarmExportCmd", request);
		assertEquals("OK", reply.getString("responseCommand"));
		// requestCommand carries the file's path relative to the station folder. The sheet named
		// alarm has one header row followed by one row per alarm.
		Sheet sheet = Workbook.getWorkbook(new File("station", reply.getString("requestCommand"))).getSheet("alarm");
		assertEquals(3, sheet.getRows());
		// Seven header cells, compared column by column; source state is column 3, class is column
		// 4 and ack state is column 5.
		String[] headers = { "告警时间", "告警源", "告警信息", "告警源状态", "告警类别", "确认状态", "确认时间" };
		for (int i = 0; i < headers.length; i++)
			assertEquals(headers[i], sheet.getCell(i, 0).getContents());
		// Rows are newest first, so row 1 is lamp2. States come out as words, and the class as its
		// display name rather than its slot name.
		assertEquals("lamp2", sheet.getCell(1, 1).getContents());
		assertEquals("正常", sheet.getCell(3, 1).getContents());
		assertEquals("已确认", sheet.getCell(5, 1).getContents());
		assertEquals("异常", sheet.getCell(3, 2).getContents());
		assertEquals("未确认", sheet.getCell(5, 2).getContents());
		assertEquals("Light", sheet.getCell(4, 2).getContents());
		// With the export folder renamed away, the export answers Error.
		assertEquals("Error", StationClient.admin().withoutExportFolder("HistoryAlarmExportCmd", request).getString("responseCommand"));
	}

	/**
	 * Collects each cursor element's toString(); for getOpenAlarmSources these are the source ord
	 * strings checked below.
	 */
	private static List sources(Cursor cursor) {
		List list = new ArrayList();
		while (cursor.next())
			list.add(cursor.get().toString());
		return list;
	}

	/**
	 * A Context whose user has a permissions map built from the given class names; calling it with
	 * no names gives a user who can read none.
	 */
	private static Context as(String... readable) {
		final BUser user = new BUser();
		user.setPermissions(BPermissionsMap.make(readable));
		return new Context() {
			public BUser getUser() {
				return user;
			}
		};
	}

	@Test
	public void recipientOpenAlarmsOfReadableClasses() throws Exception {
		// gate1 gets two unacked offnormal alarms and gate2 one; gate3's alarm is acked but
		// offnormal, and gate4's is unacked but normal.
		route("gate1", "Gate", 3, false, false);
		route("gate1", "Gate", 2, false, false);
		route("gate2", "Gate", 1, false, false);
		route("gate3", "Gate", 1, true, false);
		route("gate4", "Gate", 1, false, true);
		// Since only gate1 and gate2 appear as sources, the three open alarms are gate1's two and
		// gate2's one; gate3 and gate4 are not open, and other classes are filtered out by
		// permission.
		assertEquals(3, sources(recipient.getOpenAlarms(as("Gate"))).size());
		List gates = sources(recipient.getOpenAlarmSources(as("Gate", "Door")));
		assertEquals(2, gates.size());
		assertTrue(gates.contains("station:|slot:/Drivers/gate1") && gates.contains("station:|slot:/Drivers/gate2"));
		// A user who can read no class sees nothing, while a null context still returns gate1.
		assertEquals(0, sources(recipient.getOpenAlarms(as())).size());
		assertTrue(sources(recipient.getOpenAlarmSources(null)).contains("station:|slot:/Drivers/gate1"));

		// queryAlarm prints the BQL ord it builds over openAlarms. The expected prefix shows an
		// or-list of the subscribed classes in subscription order, with the escaped class name
		// escaped once more.
		assertTrue(StationClient.printedBy(() -> recipient.queryAlarm()).startsWith("alarm:|bql:select * from openAlarms where ((alarmClass = 'defaultAlarmClass' or alarmClass = 'Fan$2420Alarm'"));
	}
}

/*
 * Reads alarm records from the station's alarm database through BQL ords, groups them by source,
 * acknowledges them and exports them to a spreadsheet. GetRealAlarmData queries unacknowledged or
 * still-offnormal alarms of the requested classes. It stores the per-source grouping in a shared
 * map under a lock and returns one summary item per source. ForceAckAlarm and AckAllAlarm look
 * sources up in that stored map and acknowledge each record by uuid through AckEachAlarm, so they
 * act only on what the last GetRealAlarmData call saw. The other queries build BQL strings from
 * the requested classes, states and time range, or from the classes GetAlarmClass reads from the
 * alarm service.
 */
package cn.com.zensatra.easyfarm.server;

import cn.com.zensatra.easyfarm.driver.alarm.BSTRealRecipient;
import cn.com.zensatra.easyfarm.util.ExcelBuilder;
import cn.com.zensatra.easyfarm.util.TimeUtil;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.alarm.AlarmClassItem;
import cn.com.zensatra.easyfarm.util.model.alarm.AlarmItem;
import cn.com.zensatra.easyfarm.util.model.alarm.HistoryAlarmMessage;
import cn.com.zensatra.easyfarm.util.model.alarm.RealAlarmMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BUuid;

import jxl.write.WritableSheet;

public class AlarmManager {
	/**
	 * Request from the most recent GetRealAlarmData call; GetRealAlarmDetail reruns the query with
	 * it, so a prior GetRealAlarmData call is needed to store it.
	 */
	private static RealAlarmMessage realAlarmMsg = null;

	/**
	 * 强制确认指定告警源的全部告警，并将源状态置为正常
	 * 
	 * @param user
	 * @param children
	 * @return boolean
	 */
	public static boolean ForceAckAlarm(String user, String[] children) {
		// Starts true and is ANDed with each uuid's result, so one failed record makes the whole
		// call return false while the remaining records are still processed.
		boolean acked = true;

		// Holding the lock keeps GetRealAlarmData from swapping alarmMap while its lists are read.
		synchronized (mapMutex) {
			for (int i = 0; i < children.length; i++) {
				LinkedList all = (LinkedList) alarmMap.get(children[i]);
				// Each child must be a key of the map from the last GetRealAlarmData. A missing
				// key gives null here; that child is not acked, and the reply is Error.
				if (all == null) {
					acked = false;
					continue;
				}
				AlarmItem items[] = (AlarmItem[]) all.toArray(new AlarmItem[all
						.size()]);
				if (items != null) {
					for (int j = 0; j < items.length; j++) {
						AlarmItem item = items[j];
						// With force set, each record's source state also becomes normal; the
						// real-time query keeps acked records only while offnormal, so forced
						// records drop out of the next GetRealAlarmData result.
						acked &= AckEachAlarm(user, new String[] { item.uuid }, true);
					}
				}
			}
		}
		return acked;
	}
	

	/**
	 * 确认指定告警源的全部告警
	 * 
	 * @param user
	 * @param children
	 * @return boolean
	 */
	public static boolean AckAllAlarm(String user, String[] children) {
		boolean acked = true;

		synchronized (mapMutex) {
			for (int i = 0; i < children.length; i++) {
				LinkedList all = (LinkedList) alarmMap.get(children[i]);
				if (all == null) {
					acked = false;
					continue;
				}
				AlarmItem items[] = (AlarmItem[]) all.toArray(new AlarmItem[all
						.size()]);
				if (items != null) {
					for (int j = 0; j < items.length; j++) {
						AlarmItem item = items[j];
						// Without force, the source state is untouched, so an acked record whose
						// source is still offnormal stays in the real-time list.
						acked &= AckEachAlarm(user, new String[] { item.uuid }, false);
					}
				}
			}
		}
		return acked;
	}

	/**
	 * 确认指定 uuid 的告警信息
	 * 
	 * @param user
	 * @param uuidItems
	 * @param force
	 * @return boolean
	 */
	public static boolean AckEachAlarm(String user, String[] uuidItems,
			boolean force) {
		BAlarmService alarmService = (BAlarmService) Sys
				.getService(BAlarmService.TYPE);
		boolean acked = true;

		for (int i = 0; i < uuidItems.length; i++) {
			String uuid = uuidItems[i];
			try {
				// Works on a copy of the stored record and writes it back with update afterwards.
				// Any exception while handling one uuid is caught below, marks the result false
				// and moves on to the next uuid.
				BAlarmRecord record = (BAlarmRecord) alarmService
						.getAlarmDb().getRecord(BUuid.make(uuid))
						.newCopy();

				// 将临时的告警记录进行确认
				if (record.getAckRequired()) {
					// Only records that still need acknowledgement get the user, ack state and ack
					// time set; records already acked keep their earlier values.
					record.ackAlarm(user);
					record.setAckState(BAckState.acked);
					record.setAckRequired(false);
					record.setAckTime(BAbsTime.now());
				}
				// Applied even to records that were already acked, which is how ForceAckAlarm
				// clears acked-but-offnormal entries.
				if (force) {
					record.setSourceState(BSourceState.normal);
				}

				alarmService.getAlarmDb().update(record);
				// The record is both saved in the database and passed to the alarm service's own
				// acknowledgement handling.
				alarmService.doAckAlarm(record);
			} catch (IOException e) {
				e.printStackTrace();
				acked = false;
			} catch (Exception e) {
				e.printStackTrace();
				acked = false;
			}
		}
		return acked;
	}
	

	/**
	 * Reruns the query with the stored request instead of reading alarmMap, so it reflects the
	 * database at call time. It locks on the class, not on mapMutex. It returns null when the
	 * source is not among the results.
	 */
	public static synchronized AlarmItem[] GetRealAlarmDetail(String ord) {
		AlarmItem[] items = null;
		
		HashMap map = getRealAlarmDataMap(realAlarmMsg);
		if (map.containsKey(ord)) {

			LinkedList list = (LinkedList) map.get(ord);
			// Lists built by getRealAlarmDataMap hold at least one item, so in practice null comes
			// only from a missing key.
			if (list.size() > 0) {
				items = (AlarmItem[]) list.toArray(new AlarmItem[list.size()]);
			}
		}

		return items;
	}

	/**
	 * 获得告警分类 如果没有告警分类，OK的返回是null
	 * 
	 * @return AlarmClassItem[]
	 */
	public static AlarmClassItem[] GetAlarmClass() {
		AlarmClassItem[] items = null;
		// Returns null both when the alarm service has no such recipient child and when that
		// recipient subscribes to no classes.
		BSTRealRecipient[] recipients = (BSTRealRecipient[]) ((BAlarmService) Sys
				.getService(BAlarmService.TYPE))
				.getChildren(BSTRealRecipient.class);

		if (null == recipients || recipients.length == 0) {
			return items;
		}

		// Only the first recipient's subscribed classes are used.
		String[] classes = recipients[0].getSubscribedAlarmClasses();
		if (classes == null || classes.length == 0) {
			return items;
		}

		items = new AlarmClassItem[classes.length];
		for (int i = 0; i < classes.length; i++) {
			items[i] = new AlarmClassItem();
			items[i].name = SlotPath.unescape(classes[i]);

		}

		return items;
	}

	/**
	 * 返回按告警源分组的告警信息
	 * 
	 * @param req
	 * @return HashMap
	 */
	private static HashMap getRealAlarmDataMap(
			RealAlarmMessage req) {
		// Rows arrive in the query's timestamp-descending order, so the first item of each
		// source's list is its newest record. That item also carries the source's acked and
		// unacked counts.
		BICollection c = (BICollection) BOrd.make(GetRealAlarmSql(req)).get();
		HashMap map = new HashMap();

		BITable t = c.toTable();
		
		for (int i = 0; i < t.size(); i++) {
			BAlarmRecord record = (BAlarmRecord) t.get(i);

			String ord = record.getSource().toString();
			AlarmItem item = new AlarmItem();

			item.ord = ord;
			item.uuid = record.getUuid().toString();
			item.timestamp = TimeUtil.getFormatTimeString(record.getTimestamp(),
					"YY-MM-DD hh:mm:ss");
			// The ack column combines the acknowledging user and the formatted ack time as
			// user/time.
			item.ackTime = record.getUser()
					+ "/"
					+ TimeUtil.getFormatTimeString(record.getAckTime(),
							"YY-MM-DD hh:mm:ss");
			item.sourceState = record.getSourceState().getTag();
			item.ackState = record.getAckState().getTag();
			item.source = record.getAlarmData().get("sourceName").toString();
			item.alarmClass = SlotPath.unescape(record.getAlarmClass());
			item.msgText = record.getAlarmData().get("msgText").toString();

			// Example: a source whose records, newest first, are unacked, acked, acked gives a
			// first item with unAckNum 1 and ackNum 2; the other two items keep both counts at
			// zero.
			if (!map.containsKey(ord)) {

				if (record.getAckState().getTag().equals("acked")) {
					item.ackNum = 1;
				} else {
					item.unAckNum = 1;
				}

				LinkedList all = new LinkedList();
				all.add(item);
				map.put(ord, all);
			} else {

				LinkedList all = (LinkedList) map.get(ord);
				AlarmItem first = (AlarmItem) all.get(0);

				if (record.getAckState().getTag().equals("acked")) {
					first.ackNum++;
				} else {
					first.unAckNum++;
				}

				all.add(item);
			}
		}
		
		return map;
	}

	/**
	 * 返回告警信息
	 * 
	 * @param req
	 * @return AlarmItem[]
	 */
	public static AlarmItem[] GetRealAlarmData(RealAlarmMessage req) {

        realAlarmMsg = req;
		AlarmItem[] items = null;
		// The query runs before the lock is taken, so the lock is held only while the map is
		// swapped and the summaries are read.
		HashMap map = getRealAlarmDataMap(req);

		synchronized (mapMutex) {
			// The map is replaced, not merged; a source missing from this result can no longer be
			// acked through AckAllAlarm or ForceAckAlarm.
			alarmMap = map;
			items = new AlarmItem[alarmMap.size()];

			if (alarmMap.size() > 0) {

				int i = 0;

				// HashMap key order decides the output order, so summaries are not sorted by time
				// across sources.
				for (String ord : (Set<String>) alarmMap.keySet()) {
					LinkedList list = (LinkedList) alarmMap.get(ord);
					items[i++] = (AlarmItem) list.get(0);
				}

			}
		}

		return items;
	}

	/**
	 * Example: classes a and b give select * from where (alarmClass = 'A' or alarmClass = 'B')
	 * plus the state filter and ordering, where A and B are the names escaped twice.
	 */
	private static String GetRealAlarmSql(RealAlarmMessage req) {

		StringBuffer alarmSql = new StringBuffer();

		alarmSql.append("alarm:|bql:select * from ");

		int num = 0;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < req.alarmClass.length; i++) {
			String name = req.alarmClass[i];

			if (num > 0) {
				sb.append(" or ");
			} else {
				sb.append("(");
			}

			num++;
			sb.append("alarmClass = '"
					+ SlotPath.escape(SlotPath.escape(name)) + '\'');
		}
		if (num > 0)
			sb.append(")");

		if (sb.length() > 0) {
			alarmSql.append(" where ");
			alarmSql.append(sb.toString());
		} else {
			// An empty class list filters on the literal class 'null' rather than dropping the
			// where clause.
			alarmSql.append(" where alarmClass = 'null'");
		}

		// Keeps unacked alarms, plus acked alarms whose source is still offnormal.
		alarmSql.append(" and ((ackState='acked' and sourceState='offnormal') or ackState='unacked')");

		alarmSql.append(" order by timestamp desc");
		
		return alarmSql.toString();
	}

	/**
	 * 返回导出历史告警的文件名
	 * 
	 * @param req
	 * @return CommonMessage
	 */
	public static CommonMessage ExportHistoryAlarm(HistoryAlarmMessage req) {
		CommonMessage msg = new CommonMessage();
		// Stays Error unless the workbook is fully written; on success requestCommand carries the
		// file path relative to the station home.
		msg.responseCommand = "Error";

		AlarmItem[] items = GetHistoryAlarm(req);
		String dest = "exportFile/alarm"
				+ TimeUtil.getFormatTimeString(BAbsTime.now(),
						"YY-MM-DDThh-mm-ss") + ".xls";

		String path = Sys.getStationHome() + "/" + dest;
		try {
			ExcelBuilder builder = new ExcelBuilder(path);

			// Seven header cells are appended, then seven cells per alarm in the same column
			// order.
			builder.setColumnCount(7);

			WritableSheet smain = builder.createSheet("alarm");
			builder.append(smain, I18nManager.GetValue("alarm", "timestamp"));
			builder.append(smain, I18nManager.GetValue("alarm", "source"));
			builder.append(smain, I18nManager.GetValue("alarm", "msgText"));
			builder.append(smain, I18nManager.GetValue("alarm", "sourceState"));
			builder.append(smain, I18nManager.GetValue("alarm", "alarmClass"));
			builder.append(smain, I18nManager.GetValue("alarm", "ackState"));
			builder.append(smain, I18nManager.GetValue("alarm", "ackTime"));

			// With no matching alarms, GetHistoryAlarm returns null and the file holds only the
			// header row.
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					AlarmItem item = items[i];

					builder.append(smain, item.timestamp);
					builder.append(smain, item.source);
					builder.append(smain, item.msgText);
					builder.append(smain,
							I18nManager.GetValue("alarm", item.sourceState));
					builder.append(smain, item.alarmClass);
					builder.append(smain,
							I18nManager.GetValue("alarm", item.ackState));
					builder.append(smain, item.ackTime);

				}
			}

			builder.generateExcel();
		} catch (Exception e) {
			e.printStackTrace();
			return msg;
		}

		msg.responseCommand = "OK";
		msg.requestCommand = dest;
		return msg;
	}

	/**
	 * 获得未确认实时告警的数量
	 * 
	 * @return int
	 */
	public static int GetAlarmNum() {
		// Counts unacked alarms in the subscribed classes; no classes gives 0 without running a
		// query.
		AlarmClassItem items[] = GetAlarmClass();
		if (items == null) {
			return 0;
		}
		StringBuffer alarmSql = new StringBuffer();
		// The class conditions are wrapped in parentheses so the or-chain stays inside the and
		// with ackState.
		alarmSql
				.append("alarm:|bql:select timestamp from where ackState='unacked' and ");

		for (int i = 0; i < items.length; i++) {
			String name = items[i].name;

			if (i > 0) {
				alarmSql.append(" or ");
			} else {
				alarmSql.append("(");
			}

			alarmSql.append("alarmClass = '"
					+ SlotPath.escape(SlotPath.escape(name)) + '\'');
		}
		// GetAlarmClass returned a non-empty array here, so the opening parenthesis was always
		// appended.
		alarmSql.append(")");

		BICollection c = (BICollection) BOrd.make(alarmSql.toString()).get();
		BITable t = c.toTable();
		return t.size();
	}

	/**
	 * Returns up to five of the newest unacked alarms in the subscribed classes, or null when
	 * there are no classes or no rows.
	 */
	public static AlarmItem[] GetTopHistoryAlarm() {
		AlarmClassItem items[] = GetAlarmClass();
		if (items == null) {
			return null;
		}
		StringBuffer alarmSql = new StringBuffer();
		alarmSql
				.append("alarm:|bql:select top 5 * from where ackState='unacked' and ");

		for (int i = 0; i < items.length; i++) {
			String name = items[i].name;

			if (i > 0) {
				alarmSql.append(" or ");
			} else {
				alarmSql.append("(");
			}

			alarmSql.append("alarmClass = '"
					+ SlotPath.escape(SlotPath.escape(name)) + '\'');
		}
		alarmSql.append(")");

		alarmSql.append(" order by timestamp desc");
		BICollection c = (BICollection) BOrd.make(alarmSql.toString()).get();
		BITable t = c.toTable();

		AlarmItem[] result = null;

		if (t.size() > 0) {
			result = new AlarmItem[t.size()];
		}

		// With zero rows the loop does not run, so the null result is never indexed.
		for (int i = 0; i < t.size(); i++) {
			result[i] = new AlarmItem();

			BAlarmRecord aRecord = (BAlarmRecord) t.get(i);

			result[i].uuid = aRecord.getUuid().toString();
			result[i].timestamp = TimeUtil.getFormatTimeString(
					aRecord.getTimestamp(), "YY-MM-DD hh:mm:ss");
			result[i].ackTime = TimeUtil.getFormatTimeString(
					aRecord.getAckTime(), "YY-MM-DD hh:mm:ss");
			result[i].sourceState = aRecord.getSourceState().getTag();
			result[i].ackState = aRecord.getAckState().getTag();
			result[i].source = aRecord.getAlarmData().get("sourceName")
					.toString();
			result[i].alarmClass = SlotPath.unescape(aRecord.getAlarmClass());
			result[i].msgText = aRecord.getAlarmData().get("msgText")
					.toString();
		}
		return result;
	}

	/**
	 * 返回历史告警信息
	 * 
	 * @param req
	 * @return AlarmItem[]
	 */
	public static AlarmItem[] GetHistoryAlarm(HistoryAlarmMessage req) {

		// Returns null when nothing matches. Unlike the real-time items, ackTime here holds only
		// the formatted time, without the user.
		BICollection c = (BICollection) BOrd.make(getHistoryAlarmSql(req))
				.get();
		AlarmItem[] result = null;
		BITable t = c.toTable();
		if (t.size() > 0) {
			result = new AlarmItem[t.size()];
		}

		for (int i = 0; i < t.size(); i++) {
			result[i] = new AlarmItem();

			BAlarmRecord aRecord = (BAlarmRecord) t.get(i);

			result[i].uuid = aRecord.getUuid().toString();
			result[i].timestamp = TimeUtil.getFormatTimeString(
					aRecord.getTimestamp(), "YY-MM-DD hh:mm:ss");
			result[i].ackTime = TimeUtil.getFormatTimeString(
					aRecord.getAckTime(), "YY-MM-DD hh:mm:ss");
			result[i].sourceState = aRecord.getSourceState().getTag();
			result[i].ackState = aRecord.getAckState().getTag();
			result[i].source = aRecord.getAlarmData().get("sourceName")
					.toString();
			result[i].alarmClass = SlotPath.unescape(aRecord.getAlarmClass());
			result[i].msgText = aRecord.getAlarmData().get("msgText")
					.toString();

		}

		return result;
	}

	private static String getHistoryAlarmSql(HistoryAlarmMessage req) {

		StringBuffer alarmSql = new StringBuffer();

		alarmSql.append("alarm:|bql:select * from ");

		int num = 0;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < req.alarmClass.length; i++) {
			String name = req.alarmClass[i];

			if (num > 0) {
				sb.append(" or ");
			} else {
				sb.append("(");
			}

			num++;
			sb.append("alarmClass = '"
					+ SlotPath.escape(SlotPath.escape(name)) + '\'');
		}
		if (num > 0)
			sb.append(")");

		if (sb.length() > 0) {
			// The class group is wrapped in an extra pair of parentheses.
			alarmSql.append(" where (");
			alarmSql.append(sb.toString() + ')');
		} else {
			alarmSql.append(" where alarmClass = 'null'");
		}

		// 状态值经过转义，防止拼接进查询语句时被注入
		if (!req.ackState.equals("")) {
			alarmSql.append(" and ackState='" + SlotPath.escape(req.ackState) + "'");
		}
		if (!req.sourceState.equals("")) {
			alarmSql.append(" and sourceState='" + SlotPath.escape(req.sourceState) + "'");
		}

		// A time filter is added only when both ends are given; one empty end means no time filter
		// at all.
		if (!req.beginTime.equals("") && !req.endTime.equals("")) {

			BAbsTime beginTime = BAbsTime.now(), endTime = beginTime;
			// Default offset of eight hours in milliseconds, kept if reading the local zone's
			// offset fails.
			int utc = 60 * 60 * 8 * 1000;

			try {
				BTimeZone zone = BTimeZone.getLocal();
				utc = zone.getUtcOffset();
			} catch (Exception e) {

			}

			try {
				// Inputs are read as local wall-clock time and shifted back by the UTC offset;
				// with an eight-hour offset a local 08:00 becomes 00:00 UTC.
				beginTime = BAbsTime.make(TimeUtil.getStdTimeString(req.beginTime))
						.toNormalizedTime().subtract(BRelTime.make(utc));
				endTime = BAbsTime.make(TimeUtil.getStdTimeString(req.endTime))
						.toNormalizedTime().subtract(BRelTime.make(utc));
			} catch (IOException e) {
				// An end that fails to parse keeps the current time; if both fail, the range
				// collapses to a single instant.
				e.printStackTrace();
			}

			alarmSql.append(" and timestamp>='"
					+ TimeUtil.getStdTimeString(beginTime)
					+ "' and timestamp<='" + TimeUtil.getStdTimeString(endTime)
					+ "'");
		}

		alarmSql.append(" order by timestamp desc");
		return alarmSql.toString();
	}

	/**
	 * Lock guarding alarmMap between GetRealAlarmData and the two bulk acknowledge methods.
	 */
	private static Object mapMutex = new Object();
	/**
	 * Maps each source ord string to a LinkedList of AlarmItem, newest first, as built by the last
	 * GetRealAlarmData call.
	 */
	private static HashMap alarmMap = new HashMap();
	

}

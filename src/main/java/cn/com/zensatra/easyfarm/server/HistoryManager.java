/*
 * Reads trend records for a list of history ids over a time window and turns each value into a
 * string for the client; results can also be written to a spreadsheet with one sheet per history.
 * GetHistoryData does the querying and value conversion, and ExportHistoryData calls it and writes
 * what it returns. GetHistoryTreeItems walks the history tree configured under the web server
 * service and turns groups and items into nested nodes carrying each history's id.
 */
package cn.com.zensatra.easyfarm.server;

import cn.com.zensatra.easyfarm.driver.ui.BHistoryItem;
import cn.com.zensatra.easyfarm.driver.ui.BHistoryItemGroup;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;
import cn.com.zensatra.easyfarm.util.ExcelBuilder;
import cn.com.zensatra.easyfarm.util.TimeUtil;
import cn.com.zensatra.easyfarm.util.model.CommonMessage;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataItem;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataMessage;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataPair;
import cn.com.zensatra.easyfarm.util.model.history.HistoryTreeItem;

import com.tridium.history.BHistory;

import java.util.LinkedList;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;

import jxl.write.WritableSheet;

public class HistoryManager {
	
	/**
	 * Limit on rows summed over all requested histories. Above it GetHistoryData drops every item
	 * and answers TooMoreData, which ExportHistoryData then reports as NoData because items is
	 * null.
	 */
	private static int MAX_COUNT = 90000;

	/**
	 * 导出历史数据 返回文件名
	 * 
	 * @param msg
	 * @return CommonMessage
	 */
	public static CommonMessage ExportHistoryData(HistoryDataMessage msg) {

		CommonMessage reply = new CommonMessage();
		reply.responseCommand = "Error";

		HistoryDataMessage response = GetHistoryData(msg);

		// Also reached when the request lists no histories, since GetHistoryData leaves items null
		// then.
		if (response.items == null || response.items.length == 0) {
			reply.responseCommand = "NoData";
			return reply;
		}

		String dest = "exportFile/data"
				+ TimeUtil.getFormatTimeString(BAbsTime.now(),
						"YY-MM-DDThh-mm-ss") + ".xls";

		String path = Sys.getStationHome() + "/" + dest;
		try {
			ExcelBuilder builder = new ExcelBuilder(path);

			builder.setColumnCount(2);

			for (int i = 0; i < response.items.length; i++) {
				HistoryDataItem item = response.items[i];
				// A sheet is created for every history, so one without data gives an empty sheet.
				WritableSheet smain = builder.createSheet(item.name);

				HistoryDataPair[] pairs = item.pairs;
				if (pairs == null || pairs.length == 0) {
					continue;
				}

				for (int j = 0; j < pairs.length; j++) {
					HistoryDataPair pair = pairs[j];
					builder.append(smain, pair.time);
					builder.append(smain, pair.value);
				}
			}

			builder.generateExcel();
		} catch (Exception e) {
			e.printStackTrace();
			return reply;
		}

		reply.responseCommand = "OK";
		reply.requestCommand = dest;
		return reply;
	}

	/**
	 * 获得历史数据
	 * 
	 * @param req
	 * @return HistoryDataMessage
	 */
	public static HistoryDataMessage GetHistoryData(HistoryDataMessage req) {

		HistoryDataMessage result = new HistoryDataMessage();
		result.responseCommand = "Error";

		if (req.items == null || req.items.length == 0) {
			return result;
		}
		
		int totalCount = 0;

		result.items = new HistoryDataItem[req.items.length];

		for (int i = 0; i < req.items.length; i++) {

			HistoryDataItem item = req.items[i];

			result.items[i] = new HistoryDataItem();
			result.items[i].name = item.name;

			BAbsTime bTime = null, eTime = null;
			// Missing bounds default to the last 24 hours; they are recomputed for each history
			// inside the loop.
			if (null == req.beginTime || req.beginTime.equals("")) {
				bTime = BAbsTime.now().subtract(BRelTime.makeHours(24));
			} else {
				bTime = TimeUtil.getEqualAbsTime(req.beginTime);
			}

			if (null == req.endTime || req.endTime.equals("")) {
				eTime = BAbsTime.now();
			} else {
				eTime = TimeUtil.getEqualAbsTime(req.endTime);
			}

			// item.ord holds a history id string, not a component ord.
			BITable t = ((BHistoryService) Sys
					.getService(BHistoryService.TYPE)).getDatabase()
					.resolveHistory(BHistoryId.make(item.ord))
					.timeQuery(bTime, eTime).toTable();

			// A history with no rows keeps its name but leaves pairs null, and adds nothing to the
			// total.
			if (t.size() == 0) {
				continue;
			}
			
			totalCount+=t.size();

			ColumnList columnList = t.getColumns();
			Column timestampColumn = columnList.get("timestamp");
			Column valueColumn = columnList.get("value");

			LinkedList list = new LinkedList();

			for (int j = 0; j < t.size(); j++) {

				BAbsTime timeStamp = (BAbsTime) t.get(j, timestampColumn);
				String value = t.get(j, valueColumn).toString();

				// Example: true becomes 1, False becomes 0, 12.5 is kept, and a non-numeric value
				// becomes the text null.
				if (value.toLowerCase().equals("true")) {
					value = "1";
				} else if (value.toLowerCase().equals("false")) {
					value = "0";
				} else {
					if (!checkNumberLegal(value)) {
						value = "null";
					}
				}

				HistoryDataPair pair = new HistoryDataPair();
				pair.time = TimeUtil.getFormatTimeString(timeStamp,
						"YY-MM-DD hh:mm:ss");
				pair.value = value;

				list.add(pair);
			}

			if (list.size() > 0) {
				result.items[i].pairs = (HistoryDataPair[]) list
						.toArray(new HistoryDataPair[list.size()]);
			}
		}
		
		// The limit is checked only after every history has been queried.
		if(totalCount>MAX_COUNT){
			result.items = null;
			result.responseCommand = "TooMoreData";
		}else{
		
			result.responseCommand = "OK";
		}

		return result;
	}

	/**
	 * 检查是否是数字
	 * 
	 * @param value
	 * @return boolean
	 */
	public static boolean checkNumberLegal(String value) {
		try {
			// Accepts anything Double.parseDouble accepts, such as NaN or 1e3.
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获得历史树，这个树的结构和配置的树结构一样
	 * 
	 * @return HistoryTreeItem[]
	 */
	public static HistoryTreeItem[] GetHistoryTreeItems() {
		HistoryTreeItem[] arr = null;
		BEasyFarmWebServer ws = BEasyFarmWebServer.getService();

		if (null == ws) {
			return arr;
		}

		return getHistoryTreeItems(ws.getHistoryRoot());
	}

	/**
	 * 获得历史归档树
	 * 
	 * @param c
	 * @return HistoryTreeItem[]
	 */
	private static HistoryTreeItem[] getHistoryTreeItems(BComponent c) {
		// Recurses into groups; a component with no children gives null instead of an empty array.
		HistoryTreeItem[] arr = null;
		BComponent[] children = c.getChildComponents();

		if (null == children || children.length == 0)
			return arr;

		arr = new HistoryTreeItem[children.length];
		for (int i = 0; i < children.length; i++) {
			arr[i] = new HistoryTreeItem();

			BComponent child = children[i];
			// A child that is neither a group nor an item leaves a node with null name and ord.
			if (child instanceof BHistoryItemGroup) {
				BHistoryItemGroup group = (BHistoryItemGroup) child;
				arr[i].name = SlotPath.unescape(group.getName());
				arr[i].ord = "";
				arr[i].items = getHistoryTreeItems(group);
			} else if (child instanceof BHistoryItem) {
				BHistoryItem item = (BHistoryItem) child;
				arr[i].name = SlotPath.unescape(item.getName());

				BHistory history = null;
				try {
					history = (BHistory) item.getHistory().resolve().get();
				} catch (Exception e) {
					e.printStackTrace();
					// If the history cannot be resolved, the node keeps its name but its ord stays
					// null.
					continue;
				}

				arr[i].ord = history.getId().toString();
				arr[i].items = null;
			}
		}

		return arr;
	}
}

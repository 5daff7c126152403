/*
 * Gathers station data for the web front end: the home page trend, platform and resource figures,
 * the home page ord and audit log entries. The history and audit methods query the station's
 * history database and copy each row into message model objects with timestamps formatted as text.
 * The other methods read the resource report, the platform and the file system roots directly.
 */
package cn.com.zensatra.easyfarm.server;

import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;
import cn.com.zensatra.easyfarm.util.TimeUtil;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataItem;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataMessage;
import cn.com.zensatra.easyfarm.util.model.history.HistoryDataPair;
import cn.com.zensatra.easyfarm.util.model.system.AuditLogItem;
import cn.com.zensatra.easyfarm.util.model.system.AuditLogMessage;
import cn.com.zensatra.easyfarm.util.model.system.HomePageMessage;
import cn.com.zensatra.easyfarm.util.model.system.SystemInfoMessage;

import com.tridium.history.BHistory;
import com.tridium.sys.Nre;

import java.io.File;
import java.util.LinkedList;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;

public class SystemManager {
	public static HistoryDataMessage GetHomePageHistory() {
		BEasyFarmWebServer server = BEasyFarmWebServer.getService();
		if (null == server)
			return null;
		
		HistoryDataMessage message = new HistoryDataMessage();
		message.items = new HistoryDataItem[1];
		message.items[0] = new HistoryDataItem();
		// The trend's title and its source history both come from the service's home history
		// settings.
		message.items[0].name = server.getHomeHistory().getTitle();
		
		BHistory history = null;
		try {
			BOrd historyOrd = server.getHomeHistory().getHistory();
			history = (BHistory) historyOrd.resolve().get();
		} catch (Exception e) {
			e.printStackTrace();
			// If the history cannot be resolved the whole message is dropped and null is returned.
			return null;
		}
		String historyName = history.getId().toString();
		
		// Takes the newest getDataCount() records by sorting on timestamp descending; the history
		// id is escaped so it is valid inside the BQL from clause.
		String query = "history:|bql:select top "+server.getHomeHistory().getDataCount()+" * from "+SlotPath.escape(historyName) + " order by timestamp desc";
        BITable iTable = ((BICollection)BOrd.make(query).get()).toTable();        
        ColumnList columns = iTable.getColumns();
        Column columnTimestamp = columns.get("timestamp");
        Column columnValue = columns.get("value");
        
        LinkedList list = new LinkedList();
        // Walking the rows from last to first turns the descending result back into oldest-first
        // order, e.g. rows at 10:02, 10:01 and 10:00 come out as 10:00, 10:01, 10:02.
        for (int i=iTable.size()-1; i>=0; i--) {
        	BAbsTime time = (BAbsTime)iTable.get(i, columnTimestamp);
        	String value = iTable.get(i, columnValue).toString();
        	
        	// Boolean values become 1 or 0 so they can be plotted; any other value that
        	// HistoryManager.checkNumberLegal rejects becomes the literal text null.
        	if(value.toLowerCase().equals("true")) {
        		value = "1";
        	}
        	else if(value.toLowerCase().equals("false")) {
        		value = "0";
        	}
        	else if(!HistoryManager.checkNumberLegal(value)) {
	        	value = "null";
        	}
        	
        	HistoryDataPair pair = new HistoryDataPair();
	        pair.time = TimeUtil.getFormatTimeString(time, "YY-MM-DD hh:mm:ss");
	        pair.value = value;
	        
	        list.add(pair);
        }
        
        // With no rows, pairs stays unset instead of holding an empty array.
        if (list.size() > 0)
            message.items[0].pairs = (HistoryDataPair[]) list.toArray(new HistoryDataPair[list.size()]);
        
		return message;
	}

	public static SystemInfoMessage GetSystemInfo() {
		SystemInfoMessage info = new SystemInfoMessage();
		info.hostid = Sys.getHostId();
		// Each figure is read by property name from the resource manager's report.
		info.osVersion = Nre.resourceManager.report().prop("version.os");
		info.niagaraVersion = Nre.resourceManager.report().prop("version.niagara");
		info.memTotal = Nre.resourceManager.report().prop("mem.total");
		info.javaVersion = Nre.resourceManager.report().prop("version.java");
		info.historyCount = Nre.resourceManager.report().prop("history.count");
		
		return info;
	}
	
	public static String GetHomePage() {
		return BEasyFarmWebServer.getService().getHomePage().toString();
	}
	
	public static HomePageMessage GetHomePageInfo() {
		HomePageMessage info = new HomePageMessage();
		info.cpuUsage = Nre.getPlatform().getCpuUsage();
		info.memTotal = Nre.getPlatform().getTotalMemory();
		info.memUsed = Nre.getPlatform().getMemoryUsage();
		info.systemTime = BAbsTime.now().getMillis();
		
		File[] roots = File.listRoots();
		// Disk figures are summed over all file system roots, in gigabytes.
		long sizeGB = 1024 * 1024 * 1024;
		double all = 0,free = 0;
		for (int i = 0; i < roots.length; i++) {
			File file = roots[i];
			
			free += file.getFreeSpace() / (double)sizeGB;
			all = all + file.getTotalSpace() / (double)sizeGB;
		}
		
		// The casts truncate: a total of 500.7 GB with 200.4 GB free gives diskTotal 500 and
		// diskUsed (int)300.3 = 300.
		info.diskTotal = (int)all;
		info.diskUsed = (int)(all-free);
		
		return info;
	}
	
	public static AuditLogMessage GetAuditLog(AuditLogMessage request) {
		AuditLogMessage response = new AuditLogMessage();
		response.responseCommand = "OK";
		
		BAbsTime beginTime;
		BAbsTime endTime;
		// A missing or empty begin time defaults to 24 hours before now and a missing end time
		// defaults to now, so an empty request returns the last day.
		if (null == request.beginTime || request.beginTime.equals("")) {
			beginTime = BAbsTime.now().subtract(BRelTime.makeHours(24));
		} else {
			beginTime = TimeUtil.getEqualAbsTime(request.beginTime);
		}
		
		if (null == request.endTime || request.endTime.equals("")) {
			endTime = BAbsTime.now();
		} else {
			endTime = TimeUtil.getEqualAbsTime(request.endTime);
		}

		BHistoryService hisService = (BHistoryService)Sys.getService(BHistoryService.TYPE);
        // Reads the history named AuditHistory under the local station's name, limited to the
        // requested time range.
        BITable iTable = hisService.getDatabase().getHistory(BHistoryId.make(Sys.getStation().getStationName(), "AuditHistory")).timeQuery(beginTime, endTime).toTable();
        
        // An empty range still answers OK, with items left unset.
        if (iTable.size() == 0) {
        	return response;
        }
        
        int j = 0;
		response.items = new AuditLogItem[iTable.size()];
        // i runs backward over the table while j fills the result forward, so the last table row
        // becomes the first item.
        for(int i=iTable.size()-1; i>=0; i--, j++) {
			response.items[j] = new AuditLogItem();
			
			BAbsTime time = (BAbsTime) iTable.get(i, iTable.getColumns().get("timestamp"));
			response.items[j].timestamp = TimeUtil.getFormatTimeString(time, "YY-MM-DD hh:mm:ss");
			
			// Appending "" turns each cell into text, and a null cell into the text null.
			response.items[j].operation = iTable.get(i, iTable.getColumns().get("operation")) + "";
			response.items[j].target = iTable.get(i, iTable.getColumns().get("target")) + "";
			response.items[j].slotName = iTable.get(i, iTable.getColumns().get("slotName")) + "";
			response.items[j].oldValue = iTable.get(i, iTable.getColumns().get("oldValue")) + "";
			response.items[j].value = iTable.get(i, iTable.getColumns().get("value")) + "";
			response.items[j].userName = iTable.get(i, iTable.getColumns().get("userName")) + "";
        }
        
		return response;
	}
	
}

package cn.com.zensatra.easyfarm.server.servlet.impl;

import cn.com.zensatra.easyfarm.driver.BHistoryRoot;
import cn.com.zensatra.easyfarm.driver.BHomePageHistory;
import cn.com.zensatra.easyfarm.driver.BPxRoot;
import cn.com.zensatra.easyfarm.key.BILicenseInterface;
import cn.com.zensatra.easyfarm.key.BLicenseKey;
import cn.com.zensatra.easyfarm.key.KeyUtility;
import cn.com.zensatra.easyfarm.server.I18nManager;
import cn.com.zensatra.easyfarm.server.command.alarm.BAlarmAckCmd;
import cn.com.zensatra.easyfarm.server.command.alarm.BAlarmClassSearchCmd;
import cn.com.zensatra.easyfarm.server.command.alarm.BAlarmNumSearchCmd;
import cn.com.zensatra.easyfarm.server.command.alarm.BHistoryAlarmExportCmd;
import cn.com.zensatra.easyfarm.server.command.alarm.BHistoryAlarmSearchCmd;
import cn.com.zensatra.easyfarm.server.command.alarm.BRealAlarmDetailSearchCmd;
import cn.com.zensatra.easyfarm.server.command.alarm.BRealAlarmSearchCmd;
import cn.com.zensatra.easyfarm.server.command.alarm.BTopHistoryAlarmSearchCmd;
import cn.com.zensatra.easyfarm.server.command.history.BHistoryDataExportCmd;
import cn.com.zensatra.easyfarm.server.command.history.BHistoryDataSearchCmd;
import cn.com.zensatra.easyfarm.server.command.history.BHistoryTreeSearchCmd;
import cn.com.zensatra.easyfarm.server.command.memo.BMemoAddCmd;
import cn.com.zensatra.easyfarm.server.command.memo.BMemoDeleteCmd;
import cn.com.zensatra.easyfarm.server.command.memo.BMemoEditCmd;
import cn.com.zensatra.easyfarm.server.command.memo.BMemoSearchCmd;
import cn.com.zensatra.easyfarm.server.command.px.BPxTreeSearchCmd;
import cn.com.zensatra.easyfarm.server.command.system.BAuditLogSearchCmd;
import cn.com.zensatra.easyfarm.server.command.system.BGetHomeHistoryCmd;
import cn.com.zensatra.easyfarm.server.command.system.BGetHomePageCmd;
import cn.com.zensatra.easyfarm.server.command.system.BGetHomePageInfoCmd;
import cn.com.zensatra.easyfarm.server.command.system.BSystemInfoSearchCmd;
import cn.com.zensatra.easyfarm.server.command.user.BUserAddCmd;
import cn.com.zensatra.easyfarm.server.command.user.BUserDeleteCmd;
import cn.com.zensatra.easyfarm.server.command.user.BUserEditCmd;
import cn.com.zensatra.easyfarm.server.command.user.BUserSearchCmd;
import cn.com.zensatra.easyfarm.server.command.user.BUserTemplateSearchCmd;
import cn.com.zensatra.easyfarm.server.servlet.BAbstractServletCommand;
import cn.com.zensatra.easyfarm.util.TimeUtil;

import java.io.File;
import java.util.HashMap;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.web.BWebServlet;
import javax.baja.web.WebOp;
import javax.servlet.http.HttpServletResponse;

/**
 * Web servlet of the EasyFarm web app.
 * It dispatches the POST data requests to the registered commands.
 */
public class BEasyFarmWebServer extends BWebServlet implements BILicenseInterface {

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// BLicense
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code license} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#getLicense
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#setLicense
	 */
	public static final Property license = newProperty(0, new BLicenseKey(), null);

	/**
	 * Get the {@code license} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#license
	 */
	public BLicenseKey getLicense() { return (BLicenseKey)get(license); }

	/**
	 * Set the {@code license} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#license
	 */
	public void setLicense(BLicenseKey v) { set(license, v, null); }

	////////////////////////////////////////////////////////////////
	// ServletName
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code servletName} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#getServletName
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#setServletName
	 */
	public static final Property servletName = newProperty(1, "EasyFarm" , null);

	/**
	 * Get the {@code servletName} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#servletName
	 */
	public String getServletName() { return getString(servletName); }

	/**
	 * Set the {@code servletName} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#servletName
	 */
	public void setServletName(String v) { setString(servletName, v, null); }

	////////////////////////////////////////////////////////////////
	// HomePage
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code homePage} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#getHomePage
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#setHomePage
	 */
	public static final Property homePage = newProperty(0, BOrd.make("file:^html/home/html/home.html") , null);

	/**
	 * Get the {@code homePage} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#homePage
	 */
	public BOrd getHomePage() { return (BOrd)get(homePage); }

	/**
	 * Set the {@code homePage} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#homePage
	 */
	public void setHomePage(BOrd v) { set(homePage, v, null); }

	////////////////////////////////////////////////////////////////
	// HomeHistory
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code homeHistory} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#getHomeHistory
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#setHomeHistory
	 */
	public static final Property homeHistory = newProperty(0, new BHomePageHistory() , null);

	/**
	 * Get the {@code homeHistory} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#homeHistory
	 */
	public BHomePageHistory getHomeHistory() { return (BHomePageHistory)get(homeHistory); }

	/**
	 * Set the {@code homeHistory} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#homeHistory
	 */
	public void setHomeHistory(BHomePageHistory v) { set(homeHistory, v, null); }
	
	////////////////////////////////////////////////////////////////
	// HistoryRoot
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code historyRoot} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#getHistoryRoot
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#setHistoryRoot
	 */
	public static final Property historyRoot = newProperty(0, new BHistoryRoot() , null);

	/**
	 * Get the {@code historyRoot} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#historyRoot
	 */
	public BHistoryRoot getHistoryRoot() { return (BHistoryRoot)get(historyRoot); }

	/**
	 * Set the {@code historyRoot} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#historyRoot
	 */
	public void setHistoryRoot(BHistoryRoot v) { set(historyRoot, v, null); }
	
	////////////////////////////////////////////////////////////////
	// PxRoot
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code pxRoot} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#getPxRoot
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#setPxRoot
	 */
	public static final Property pxRoot = newProperty(0, new BPxRoot(), null);

	/**
	 * Get the {@code pxRoot} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#pxRoot
	 */
	public BPxRoot getPxRoot() { return (BPxRoot)get(pxRoot); }

	/**
	 * Set the {@code pxRoot} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#pxRoot
	 */
	public void setPxRoot(BPxRoot v) { set(pxRoot, v, null); }
	
	////////////////////////////////////////////////////////////////
	// MemoList
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code memoList} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#getMemoList
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#setMemoList
	 */
	public static final Property memoList = newProperty(4, new BFolder(), null);

	/**
	 * Get the {@code memoList} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#memoList
	 */
	public BFolder getMemoList() { return (BFolder)get(memoList); }

	/**
	 * Set the {@code memoList} property.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#memoList
	 */
	public void setMemoList(BFolder v) { set(memoList, v, null); }
	
	////////////////////////////////////////////////////////////////
	// Action
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the {@code test} action.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#test()
	 */
	public static final Action test = newAction(0, null);
	
	/**
	 * Invoke the {@code test} action.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#test
	 */
	public void test() { invoke(test, null, null); }
	
	/**
	 * Slot for the {@code cleanFile} action.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#cleanFile()
	 */
	public static final Action cleanFile = newAction(0, null);
	
	/**
	 * Invoke the {@code cleanFile} action.
	 * @see cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer#cleanFile
	 */
	public void cleanFile() { invoke(cleanFile, null, null); }
	
	@Override
	public javax.baja.sys.Type getType() { return TYPE; }

	/** Singleton Type for control.EasyFarmWebServer */
	public static final javax.baja.sys.Type TYPE = Sys.loadType(BEasyFarmWebServer.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	private static final Log logger = Log.getLog("easyfarm");

	/*+ ------------------------------------------------------------------------+
     *+ 												    					   +
     *+ 			licence		                                                   +
     *+ 												                           +
     *+ ------------------------------------------------------------------------+*/

	public String getKeyName() {
		// The key name this servlet reports through BILicenseInterface.
		return "zensatraEasyFarm";
	}
	
	/**
	 * GET requests are not served; only the path is read.
	 * 
	 * @param op
	 * @throws Exception
	 */
	public void doGet(WebOp op) throws Exception
	{
		op.getPathInfo().substring(1);
	}

	/*+ ------------------------------------------------------------------------+
     *+ 												    					   +
     *+ 			do post							                               +
     *+ 												                           +
     *+ ------------------------------------------------------------------------+*/
	
	/**
	 * @JavaDoc
	 * 
	 * @param op
	 * @throws Exception
	 * 
	 *   explain
	 *   
	 *   extract the url path information (just after the servlet name)
	 *   and distribute the request to the matching command.
	 *   Nothing is answered while the license is not valid.
	 */
	public void doPost(WebOp op) throws Exception
	{
		// Checked on every POST, so a license that turns invalid stops service at once, without a
		// restart.
		if(!getLicense().getValid()) {
			System.out.println("license expired!!!");
			return;
		}
	    // Assumes path info starts with '/', which is dropped, so "/x" becomes "x"; empty path
	    // info would make substring(1) throw here.
	    String pathInfo = op.getPathInfo().substring(1);
		
	    // Anything from the first '?' on is cut off, so "x?a=1" is looked up as "x".
	    int paramEndIndex = pathInfo.indexOf('?');
	    if(paramEndIndex != -1) {
	    	pathInfo = pathInfo.substring(0,paramEndIndex);
	    }

	    // The key must equal a registered getCommandPath() exactly after trimming; the lookup is
	    // case-sensitive and the cast is needed because the map is raw.
	    BAbstractServletCommand servletCmd = (BAbstractServletCommand) commandMap.get(pathInfo.trim());

	    if (servletCmd == null) {
	    	logger.error("Unknown request path: " + pathInfo);
	    	// Unknown paths are logged and answered with 404 rather than thrown, so one bad client
	    	// request leaves the servlet running.
	    	op.getResponse().sendError(HttpServletResponse.SC_NOT_FOUND, "Request path not found");
	    }else {
	       // One command instance serves every request for its path, so commands must not keep
	       // per-request state in fields.
	       servletCmd.doPost(op, logger);
	    }
	}
	
	/**
	 * @JavaDoc
	 * 
	 * @return service Type
	 * 
	 * Explain:
	 *      registers this servlet as a service of its own type
	 */
	public Type[] getServiceTypes()
	{
		return new Type[] { TYPE };
	}
	
	
	/*+ ------------------------------------------------------------------------+
     *+ 												    					   +
     *+ 			init command map                                               +
     *+ 												                           +
     *+ ------------------------------------------------------------------------+*/
	private void initCommandMap() {
 
		// Each command is keyed by its own getCommandPath(); if two commands return the same path,
		// the one put later replaces the earlier.
		BAbstractServletCommand cmd = new BAuditLogSearchCmd();
		String cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BGetHomePageCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BGetHomePageInfoCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BGetHomeHistoryCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BSystemInfoSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BTopHistoryAlarmSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);

		cmd = new BPxTreeSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BHistoryTreeSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BHistoryDataSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BHistoryDataExportCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BAlarmAckCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BAlarmClassSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BHistoryAlarmExportCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BHistoryAlarmSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BRealAlarmDetailSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BRealAlarmSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BAlarmNumSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BUserTemplateSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BUserSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BUserEditCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BUserDeleteCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BUserAddCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BMemoAddCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BMemoDeleteCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BMemoEditCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
		
		cmd = new BMemoSearchCmd();
		cmdPath = cmd.getCommandPath();
		commandMap.put(cmdPath, cmd);
	}
	
	/**
	 * Filled only in started(); a POST that arrives before that finds no entry and gets a 404.
	 */
	private HashMap commandMap = new HashMap();
	
	/*+ ------------------------------------------------------------------------+
     *+ 												    					   +
     *+ 			started and stopped method		                               +
     *+ 												                           +
     *+ ------------------------------------------------------------------------+*/
	
	/**
	 * Schedules the daily export file cleanup and registers the commands.
	 */
	@Override
	public void started() throws Exception {
		super.started();
		// Emptied so a restart rebuilds the map with fresh command instances.
		commandMap.clear();
		// The format pins the time of day to 02:05:00.000 with a Z offset, and the 24 hour period
		// repeats the cleanup daily at that time; each tick invokes the cleanFile action, which
		// runs doCleanFile.
		cleanTick = Clock.schedulePeriodically(this, 
				  BAbsTime.make(TimeUtil.getFormatTimeString(BAbsTime.now(), "YY-MM-DDT02:05:00.000Z")), BRelTime.makeHours(24),
				  cleanFile, null);
		
		// Registration comes after scheduling, and both come before the export folder check and
		// the I18nManager init.
		this.initCommandMap();
		
		// create folder if not exist
		this.checkFolderExist();
		
		// init language
		I18nManager.init();
	}
	
	
	@Override
	public void stopped() throws Exception {
		super.stopped();
		
		// Null when stopped() runs before started() has scheduled anything.
		if (null != this.cleanTick) {
			this.cleanTick.cancel();
		}
	}
	
	
	private void checkFolderExist() {
		
		// The same folder that doCleanFile empties; both build the path from the station home.
		String exportFilePath = Sys.getStationHome() + "/exportFile";
		
		createFolder(exportFilePath);
	}
	
	
	/**
	 * mkdir creates only the last path element, so it returns false when the parent is missing or
	 * creation fails; it returns true when the folder already exists.
	 */
	private boolean  createFolder(String path) {
		
		File folderFile = new File(path);
		if (!folderFile.exists()) {
			return folderFile.mkdir();
		}
		return true;
	}
	
	
	public static final BEasyFarmWebServer getService()
	{
		// Found by TYPE because getServiceTypes registers this servlet under its own type.
		return (BEasyFarmWebServer)Sys.getService(TYPE);
	}
	
	
	public final BIcon getIcon()
	{
		return BIcon.std("configFilter.png");
	}
	
	
	/**
	 * Handler of the test action.
	 */
	public void doTest() {
		System.out.println(KeyUtility.getRealHostID());
	}
	
	
	/**
	 * Handler of the cleanFile action, run by the daily schedule or on demand.
	 */
	public void doCleanFile() {
		File file = new File(Sys.getStationHome() + "/exportFile");
		// listFiles returns null when the folder does not exist, and then nothing is deleted.
		File[] files = file.listFiles();
		
		if (files != null) {
			for(int i = 0; i < files.length; i++) {
				// Only direct children are removed; a subfolder that still holds files is not
				// deleted, and the result of each delete is not checked.
				files[i].delete();
			}
		}
	}
	
	/**
	 * Kept so stopped() can cancel the daily cleanup; without the cancel the schedule would keep
	 * firing after the service stops.
	 */
	private Clock.Ticket cleanTick = null;
}

/*
 * Drives one running station over HTTP through StationClient, which is started once for the whole
 * class before any test. The tests check which login page each user agent gets, that commands
 * answer only after a login, the 404 and 411 status codes, that a stopped web server stops
 * serving, and how resource paths map to module ords. Every test shares that station and the
 * BEasyFarmWebServer singleton. So the stop test restarts the server in a finally block, or
 * getService() would stay null for the tests that run after it.
 */
package cn.com.zensatra.easyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.zensatra.easyfarm.login.BEasyFarmLogin;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The login page, the command dispatch and the export cleanup, over HTTP. */
public class WebIT {
	/**
	 * The agent text holds "Mobile", so the server answers with the mobile page; the tests detect
	 * that page by its viewport tag.
	 */
	private static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) Mobile/15E148 Safari/604.1";

	@BeforeClass
	public static void start() throws Exception {
		StationClient.startStation();
	}

	@Test
	public void loginPagesWithTheSchemeTag() throws Exception {
		StationClient anonymous = new StationClient();
		// Without a login cookie, a command request gets the login page back instead of a JSON
		// reply.
		String page = anonymous.send("POST", "/EasyFarm/GetHomePageCmd", "{}", null, false);
		assertTrue(page.contains("name=\"scheme\" value=\"cookie\""));
		// The desktop page must hold no literal [tag] text, no viewport and no failure message.
		assertFalse(page.contains("[tag]") || page.contains("viewport") || page.contains("Login failed"));

		assertTrue(anonymous.send("GET", "/EasyFarm/GetHomePageCmd", null, IPHONE, false).contains("viewport"));
		// an iPad's browser does not say Mobile: the desktop page
		assertFalse(anonymous.send("GET", "/", null, "Mozilla/5.0 (iPad; CPU OS 17_0) Safari/604.1", false).contains("viewport"));

		// A wrong password gives the failure page with the same scheme field, and no session
		// cookie is handed out.
		StationClient wrong = StationClient.login("admin", "wrong");
		assertTrue(wrong.lastBody.contains("Login failed") && wrong.lastBody.contains("value=\"cookie\""));
		assertFalse(wrong.lastBody.contains("viewport"));
		assertEquals(null, wrong.cookie);
		// An unknown user fails in the same way, and the failure message also shows on the mobile
		// page.
		assertTrue(new StationClient().send("POST", "/login", "j_username=nobody&j_password=x", IPHONE, false).contains("Login failed"));
	}

	@Test
	public void commandsAfterLogin() throws Exception {
		StationClient admin = StationClient.admin();
		JSONObject reply = admin.command("GetHomePageCmd", "{}");
		// After a login the same command answers JSON, echoing the home page file's ord in
		// requestCommand.
		assertEquals("file:^html/home/html/home.html", reply.getString("requestCommand"));
		assertEquals("OK", reply.getString("responseCommand"));

		// A logged-in GET of the command gets status 200 with an empty body, unlike the anonymous
		// GET, which gets the login page.
		assertEquals("", admin.send("GET", "/EasyFarm/GetHomePageCmd", null, null, false));
		assertEquals(200, admin.status);
	}

	@Test
	public void unknownCommandAndMissingLength() throws Exception {
		StationClient admin = StationClient.admin();
		admin.send("POST", "/EasyFarm/NoSuchCmd", "{}", null, false);
		assertEquals(404, admin.status);
		// The true flag drops the body's length header, so the server refuses the request with 411
		// (Length Required).
		admin.send("POST", "/EasyFarm/GetHomePageCmd", "{}", null, true);
		assertEquals(411, admin.status);
	}

	@Test
	public void stoppedServletIsNoLongerServed() throws Exception {
		StationClient admin = StationClient.admin();
		BEasyFarmWebServer server = BEasyFarmWebServer.getService();
		server.stop();
		try {
			admin.send("POST", "/EasyFarm/GetHomePageCmd", "{}", null, false);
			assertEquals(404, admin.status);
			// Stopping clears the singleton, so getService() gives null until start() runs.
			assertNull(BEasyFarmWebServer.getService());
		} finally {
			server.start();
		}
		// The client's cookie from before the stop still works after the restart.
		assertEquals("OK", admin.command("GetHomePageCmd", "{}").getString("responseCommand"));
	}

	@Test
	public void cleanFileEmptiesTheExportFolder() throws Exception {
		// The path is relative, so the test needs the working directory to hold
		// station/exportFile.
		File export = new File("station/exportFile");
		assertTrue(export.isDirectory());
		new FileWriter(new File(export, "old.xls")).close();
		BEasyFarmWebServer.getService().cleanFile();
		// list() gives null for a missing folder, so this also shows that cleanFile deletes the
		// folder's files but keeps the folder.
		assertEquals(0, export.list().length);
	}

	@Test
	public void customResourcesMapToTheModuleJar() {
		BEasyFarmLogin login = new BEasyFarmLogin();
		// A path under custom/ resolves into the easyfarm module's rc folder; any other path goes
		// to the web module's rc folder.
		assertEquals("module://easyfarm/rc/logo.png", login.resourceToOrd("custom/logo.png").toString());
		assertEquals("module://web/com/tridium/web/rc/logo.png", login.resourceToOrd("logo.png").toString());
	}
}

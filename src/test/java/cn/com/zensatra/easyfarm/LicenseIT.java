/*
 * Tests the servlet's license key on a station started without a license file. Once checkLicense
 * has run, the key is invalid and the servlet is in fault, and every command, known or not, gets
 * an empty body.
 */
package cn.com.zensatra.easyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.zensatra.easyfarm.key.BLicenseKey;
import cn.com.zensatra.easyfarm.server.servlet.impl.BEasyFarmWebServer;

import javax.baja.status.BStatus;
import javax.baja.sys.Sys;

import org.junit.Test;

/** The license check with no license file; it runs in a JVM of its own, since the check is final for it. */
public class LicenseIT {
	@Test
	public void noLicenseFileStopsTheServlet() throws Exception {
		StationClient.startStation();
		StationClient admin = StationClient.admin();
		BEasyFarmWebServer servlet = BEasyFarmWebServer.getService();
		BLicenseKey key = servlet.getLicense();
		// Before the check runs, commands still answer OK.
		assertEquals("OK", admin.command("GetHomePageCmd", "{}").getString("responseCommand"));

		key.checkLicense();
		assertFalse(key.getValid());
		assertEquals("No license file or file is broken.", key.getStatus());
		assertEquals("zensatraEasyFarm", key.getKeyName());
		assertEquals(BStatus.fault, servlet.getStatus());
		assertEquals("License invalid.", servlet.getFaultCause());
		assertEquals("", admin.send("POST", "/EasyFarm/GetHomePageCmd", "{}", null, false));
		assertEquals("", admin.send("POST", "/EasyFarm/NoSuchCmd", "{}", null, false));
	}

	@Test
	public void hostIdOfThisMachine() throws Exception {
		StationClient.startStation();
		BEasyFarmWebServer servlet = BEasyFarmWebServer.getService();
		// getHostID runs before getHostId is read, and test() is expected to print the same host
		// id.
		servlet.getLicense().getHostID();
		assertEquals(Sys.getHostId(), servlet.getLicense().getHostId());

		assertTrue(StationClient.printedBy(() -> servlet.test()).contains(Sys.getHostId()));
	}
}

package cn.com.zensatra.easyfarm;

import cn.com.zensatra.easyfarm.example.EasyFarmStation;
import cn.com.zensatra.easyfarm.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import javax.baja.sys.BAbsTime;

import org.json.JSONObject;

/**
 * Starts the station of the repo's station/ through the start, once a JVM, and talks to it over
 * HTTP as a browser does, with the session cookie of its login.
 */
public class StationClient {
	public static final String ADMIN_PASSWORD = "admin-secret";
	private static int port;

	public static synchronized void startStation() throws Exception {
		if (port != 0) return;
		ServerSocket socket = new ServerSocket(0);
		int free = socket.getLocalPort();
		socket.close();
		EasyFarmStation.start(new File("station"), free, ADMIN_PASSWORD);
		port = free;
	}

	public static StationClient admin() throws Exception {
		return login("admin", ADMIN_PASSWORD);
	}

	/** Posts the login form; the client keeps the session cookie it gets. */
	public static StationClient login(String user, String password) throws Exception {
		StationClient client = new StationClient();
		client.lastBody = client.send("POST", "/login", "j_username=" + URLEncoder.encode(user, "UTF-8")
				+ "&j_password=" + URLEncoder.encode(password, "UTF-8"), null, false);
		return client;
	}

	public String cookie;
	public String lastBody;
	public int status;

	/** POSTs the JSON (single quotes stand for double ones) to /EasyFarm/<command>. */
	public JSONObject command(String command, String json) throws Exception {
		return new JSONObject(send("POST", "/EasyFarm/" + command, json.replace('\'', '"'), null, false));
	}

	public String send(String method, String path, String body, String userAgent, boolean chunked) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		if (userAgent != null) c.setRequestProperty("User-Agent", userAgent);
		if (body != null) {
			c.setDoOutput(true);
			if (chunked) c.setChunkedStreamingMode(0);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		status = c.getResponseCode();
		String setCookie = c.getHeaderField("Set-Cookie");
		if (setCookie != null) cookie = setCookie.split(";")[0];
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n = in == null ? -1 : in.read(buf); n >= 0; n = in.read(buf)) bytes.write(buf, 0, n);
		return bytes.toString("UTF-8");
	}

	/** The reply to the command while the station's export folder is missing. */
	public JSONObject withoutExportFolder(String command, String json) throws Exception {
		File export = new File("station/exportFile"), away = new File("station/exportFile.away");
		if (!export.renameTo(away)) throw new IllegalStateException("cannot move " + export);
		try {
			return command(command, json);
		} finally {
			away.renameTo(export);
		}
	}

	/** What the station prints to standard output while it runs the task. */
	public static String printedBy(Runnable task) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			task.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** The local "YYYY-MM-DD hh:mm:ss" text of a time, as the web app sends it. */
	public static String local(long millis) {
		return TimeUtil.getFormatTimeString(BAbsTime.make(millis), "YY-MM-DD hh:mm:ss");
	}
}

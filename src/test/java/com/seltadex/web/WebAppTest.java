/*
 * Starts the webapp under src/main/webapp in an embedded Jetty server on a free loopback port and
 * calls its servlets over HTTP. An override descriptor points the jdbcUrl context parameter at a
 * new SQLite file in the temporary folder. post sends a body with a given content type and does
 * not follow redirects, so a redirect's status and Location can be checked; read returns the whole
 * response body. The announcement test also opens a socket client on the same folder to see the
 * stored row through the game protocol.
 */
package com.seltadex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.ClientTest;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Scanner;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The web application (src/main/webapp) served by Jetty on loopback, as mvn jetty:run serves it. */
public class WebAppTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	static Server server;
	static String base;

	@BeforeClass
	public static void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from the connector
		// into base after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		// Annotation scanning is added ahead of jetty-web.xml processing, so annotated classes in
		// the webapp are registered as well as those declared in web.xml.
		Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(),
				AnnotationConfiguration.class.getName());
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// a fresh database in the folder, in place of web.xml's file in the working directory
		File override = folder.newFile("override-web.xml");
		Files.write(override.toPath(), ("<web-app version=\"2.5\"><context-param><param-name>jdbcUrl</param-name><param-value>jdbc:sqlite:"
				+ folder.getRoot() + "/xyxm2.db</param-value></context-param></web-app>").getBytes("UTF-8"));
		webapp.setOverrideDescriptor(override.getPath());
		// Jetty's work files go into the temporary folder and are removed with it.
		webapp.setTempDirectory(folder.newFolder());
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterClass
	public static void tearDown() throws Exception {
		server.stop();
	}

	static HttpURLConnection post(String path, String contentType, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return conn;
	}

	static String read(HttpURLConnection conn) throws Exception {
		// \A matches only at the start of input, so next returns the whole stream; an empty body
		// has no token, which is why the empty string is the fallback.
		Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}

	@Test
	public void versionHelperAnswersTheAppsRow() throws Exception {
		JSONObject row = new JSONObject(read(post("VersionHelper", "application/json", "{\"appname\":\"xyxm\"}")));
		assertEquals(1, row.getInt("vscode"));
		assertEquals(1, row.getInt("jarvscode"));
		assertEquals("", row.getString("apkurl"));
		// An appname with no row answers an empty object.
		assertEquals("{}", read(post("VersionHelper", "application/json", "{\"appname\":\"other\"}")));
	}

	@Test
	public void gonggaoStoresTheFormsAnnouncement() throws Exception {
		String view = read((HttpURLConnection) new URL(base + "hgstsgg123.jsp").openConnection());
		assertTrue(view.contains("action=\"Gonggao\"") && view.contains("name=\"content\""));
		String text = "今晚八点停服维护，敬请谅解";
		HttpURLConnection conn = post("Gonggao", "application/x-www-form-urlencoded", "content=" + URLEncoder.encode(text, "UTF-8"));
		// Non-empty content redirects back to the form page with f=1, and the page echoes the
		// flag.
		assertEquals(302, conn.getResponseCode());
		String location = conn.getHeaderField("Location");
		assertTrue(location, location.endsWith("/hgstsgg123.jsp?f=1"));
		assertTrue(read((HttpURLConnection) new URL(location).openConnection()).contains("f=1"));
		// The client opens the same folder, so it reads the xyxm2.db the webapp wrote.
		Client client = ClientTest.start(folder);
		JSONArray announcements = (JSONArray) client.post("getAnnouncement", "0");
		assertEquals(text, announcements.getJSONObject(0).getString("msg"));

		// Empty content redirects with f=0 and stores nothing, so the list still has exactly one
		// entry.
		conn = post("Gonggao", "application/x-www-form-urlencoded", "content=");
		location = conn.getHeaderField("Location");
		assertTrue(location, location.endsWith("/hgstsgg123.jsp?f=0"));
		assertTrue(read((HttpURLConnection) new URL(location).openConnection()).contains("f=0"));
		assertEquals(1, ((JSONArray) client.post("getAnnouncement", "0")).length());
	}
}

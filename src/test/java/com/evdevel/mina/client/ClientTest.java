/*
 * Drives one Client through server commands and pushed messages. The Client is built from the
 * classpath config and a SQLite file in a temporary folder, and setUp makes it once for every
 * test. Each test uses its own account names, so registrations made by one test do not collide
 * with another's. post sends a command with a JSON argument and returns the reply. regist hands
 * over an object whose @Request methods then receive pushes after connect. tearDown clears the
 * static UserService.userMap so entries made here do not outlive the class.
 */
package com.evdevel.mina.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.seltadex.service.UserService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Server commands through Client, built as com.evdevel.xyxm.Game builds it. */
public class ClientTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Shared by all tests and set once in setUp, so no test may reuse another test's user names.
	 */
	static Client client;

	public static Client start(TemporaryFolder folder) throws Exception {
		// The callbacks do nothing; the tests check command replies instead of connection events.
		ClientListener listener = new ClientListener() {
			public void showConnect() {
			}

			public void showClose() {
			}

			public void onConnectFail() {
			}
		};
		// The config comes from the context class loader, and the database path is under the class
		// rule's folder, so each run starts from a new file that JUnit deletes afterwards.
		return new Client(listener, Thread.currentThread().getContextClassLoader().getResourceAsStream("appinfo/config.xml"),
				"jdbc:sqlite:" + folder.getRoot() + "/xyxm2.db");
	}

	@BeforeClass
	public static void setUp() throws Exception {
		client = start(folder);
	}

	@AfterClass
	public static void tearDown() {
		UserService.userMap.clear();
	}

	static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	@Test
	public void registerTakesANameOnce() throws Exception {
		// Registering replies 1 for a new name and 2 for a taken one, even with a different
		// password.
		assertEquals(1, client.post("reg", json("{name:'reg1',psw:'secret1'}")));
		assertEquals(2, client.post("reg", json("{name:'reg1',psw:'other11'}")));
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		client.post("reg", json("{name:'login1',psw:'secret1'}"));
		// The login reply is a JSONObject whose "rs" is false when the password does not match.
		JSONObject reply = (JSONObject) client.post("login", json("{name:'login1',psw:'wrong11'}"));
		assertFalse(reply.getBoolean("rs"));
	}

	@Test
	public void createdRoleLogsIn() throws Exception {
		client.post("reg", json("{name:'hero1',psw:'secret1'}"));
		JSONObject created = (JSONObject) client.post("createrole",
				json("{role:'role21',menpai:2,user_name:'hero1',nickname:'Ann'}"));
		assertTrue(created.getBoolean("rs"));
		JSONObject reply = (JSONObject) client.post("login", json("{name:'hero1',psw:'secret1'}"));
		assertTrue(reply.getBoolean("rs"));
		JSONObject user = reply.getJSONObject("user");
		assertEquals("Ann", user.getString("nickname"));
		// A new role starts at guanqia 1 with 30 daliwan, and the team lists the chosen role first
		// with weapon WQ056, then one more hero, plus five equip entries.
		assertEquals(1, user.getInt("guanqia"));
		assertEquals(30, user.getInt("daliwan"));
		JSONObject leader = reply.getJSONArray("heros").getJSONObject(0);
		assertEquals("role21", leader.getString("hero_code"));
		assertEquals("WQ056", leader.getString("weapon"));
		assertEquals(2, reply.getJSONArray("heros").length());
		assertEquals(5, reply.getJSONArray("equip").length());
	}

	@Test
	public void quickAccountLeaderHasItsRolesClass() throws Exception {
		// quick answers with a login-style reply in one call; menpai is never sent, yet the leader
		// comes back with menpai 3 for role31.
		JSONObject reply = (JSONObject) client.post("quick", json("{name:'quick1',psw:'secret1',nickname:'Cy',role:'role31'}"));
		assertTrue(reply.getBoolean("rs"));
		JSONObject leader = reply.getJSONArray("heros").getJSONObject(0);
		assertEquals("role31", leader.getString("hero_code"));
		assertEquals(3, leader.getInt("menpai"));
	}

	public static class Listener {
		/**
		 * Unbounded and thread-safe, so pushes that arrive on another thread can be awaited with
		 * poll and a timeout.
		 */
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

		@Request("chat")
		public void chat(@Param("user_name") String name, @Param("time") String time, @Param("content") String content) {
			received.add(name + ":" + content);
		}

		@Request("connect")
		public void onConnected(@SrcParam long time) {
			// Stores only whether the pushed time is within 60000 ms of the local clock, so the
			// check does not depend on exact timing.
			received.add("connect:" + (Math.abs(time - System.currentTimeMillis()) < 60000));
		}
	}

	@Test
	public void pushesReachRegisteredObjects() throws Exception {
		Listener listener = new Listener();
		client.regist(listener);
		assertTrue(client.connect(""));
		assertEquals("connect:true", listener.received.poll(5, TimeUnit.SECONDS));
		client.post("reg", json("{name:'chat1',psw:'secret1'}"));
		client.post("createrole", json("{role:'role11',menpai:1,user_name:'chat1',nickname:'Bo'}"));
		assertTrue(((JSONObject) client.post("login", json("{name:'chat1',psw:'secret1'}"))).getBoolean("rs"));
		assertTrue(client.send("chat", json("{user_name:'Bo',time:'10:00',content:'hello'}")));
		String message;
		// Other pushes may come first, so messages are skipped until the chat line arrives or a 5
		// s wait returns null, which fails the next assert.
		do {
			message = listener.received.poll(5, TimeUnit.SECONDS);
		} while (message != null && !message.equals("Bo:hello"));
		assertEquals("Bo:hello", message);
		// Stops the shared client from delivering to this listener in later tests.
		client.unregist(listener);
	}
}

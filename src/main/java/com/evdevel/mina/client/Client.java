/*
 * Starts the server in this process and exchanges JSON messages {do, id, param} with it over a
 * client and a server IoSession. post tags each message with a new id and blocks on a one-slot
 * queue until onReceivedMessage drops the matching reply into it; send and connect write without
 * an id. A message that arrives without an id is a push: it is queued to one daemon thread, which
 * calls each registered object's public @Request method whose value matches its do. connect waits
 * on a latch that the "connect" push releases.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.mina.handler.Dispatcher;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.evdevel.net.IoSession;

/**
 * The player's side of the game: starts the server in this process and talks to it through a
 * pair of IoSessions. A reply is matched to its post by id; a message without an id is a push
 * and goes, on a thread of its own, to the @Request methods of every registered object.
 */
public class Client implements IoSession.Listener {
	private static final long TIMEOUT = 10000;
	private final ClientListener listener;
	private final Dispatcher server;
	private IoSession session;
	private final AtomicInteger ids = new AtomicInteger();
	/**
	 * Holds a queue only while its post waits; a reply whose id is absent here is dropped.
	 */
	private final Map<String, BlockingQueue<JSONObject>> replies = new ConcurrentHashMap<String, BlockingQueue<JSONObject>>();
	private final List<Object> registered = new CopyOnWriteArrayList<Object>();
	private volatile CountDownLatch connected;
	/**
	 * One thread, so pushes run one at a time in arrival order, off the thread that received them;
	 * daemon, so it does not keep the process alive.
	 */
	private final ExecutorService pushes = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "pushes");
			thread.setDaemon(true);
			return thread;
		}
	});

	public Client(ClientListener listener, InputStream configXml, String jdbcUrl) {
		this.listener = listener;
		try {
			server = new Dispatcher(configXml, jdbcUrl);
		} catch (Exception e) {
			throw new IllegalStateException("the server did not start", e);
		}
		open();
	}

	private synchronized void open() {
		IoSession serverSession = new IoSession(null);
		session = new IoSession(null);
		session.connected(serverSession);
		serverSession.setListener(server);
		session.setListener(this);
		serverSession.onCreated();
		session.onCreated();
	}

	public void regist(Object object) {
		// An object already registered, by equals, is not added twice.
		if (!registered.contains(object))
			registered.add(object);
	}

	public void unregist(Object object) {
		registered.remove(object);
	}

	private boolean write(String command, String id, Object data) {
		try {
			JSONObject message = new JSONObject();
			message.put("do", command);
			message.putOpt("id", id);
			message.putOpt("param", data);
			session.write(message.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sends command and blocks until its reply comes; returns the reply's param.
	 */
	public Object post(String command, Object data) throws TimeroutException {
		String id = String.valueOf(ids.incrementAndGet());
		BlockingQueue<JSONObject> reply = new ArrayBlockingQueue<JSONObject>(1);
		// Registered before writing, so a reply that comes back before poll starts still finds its
		// queue.
		replies.put(id, reply);
		try {
			// A failed write skips the wait and ends in the same TimeroutException as no reply
			// within TIMEOUT.
			JSONObject message = write(command, id, data) ? reply.poll(TIMEOUT, TimeUnit.MILLISECONDS) : null;
			if (message == null)
				throw new TimeroutException(command);
			Object param = message.opt("param");
			return param == JSONObject.NULL ? null : param;
		} catch (InterruptedException e) {
			throw new TimeroutException(command);
		} finally {
			// Removed in every case, so a reply arriving after the timeout is dropped by
			// onReceivedMessage.
			replies.remove(id);
		}
	}

	public boolean send(String command, Object data) {
		return write(command, null, data);
	}

	/**
	 * Opens a new session pair if the last one closed, sends "connect" and waits for the server's
	 * answer, which reaches the registered objects as a push.
	 */
	public boolean connect(Object data) {
		if (session.isClosed())
			open();
		// Made before sending, so a push that answers at once still counts it down.
		CountDownLatch latch = connected = new CountDownLatch(1);
		try {
			if (send("connect", data) && latch.await(TIMEOUT, TimeUnit.MILLISECONDS))
				return true;
		} catch (InterruptedException e) {
		}
		listener.onConnectFail();
		return false;
	}

	@Override
	public void onReceivedMessage(IoSession session, Object msg) {
		try {
			final JSONObject message = new JSONObject(msg.toString());
			BlockingQueue<JSONObject> reply = message.has("id") ? replies.get(message.getString("id")) : null;
			if (reply != null) {
				reply.offer(message);
			} else if (!message.has("id")) {
				pushes.execute(new Runnable() {
					@Override
					public void run() {
						push(message);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void push(JSONObject message) {
		String command = message.optString("do");
		for (Object object : registered) {
			for (Method method : object.getClass().getMethods()) {
				Request request = method.getAnnotation(Request.class);
				// Every matching method of every registered object runs, and a failing one is
				// printed without stopping the rest; request is null, so @HReq parameters get
				// null.
				if (request != null && request.value().equals(command)) {
					try {
						Dispatcher.invoke(object, method, null, message.opt("param"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Released only after the handlers have run, so connect returns once they have seen the
		// answer.
		if (command.equals("connect") && connected != null)
			connected.countDown();
	}

	@Override
	public void onSessionCreated(IoSession session) {
	}

	@Override
	public void onSessionClosed(IoSession session) {
		listener.showClose();
	}
}

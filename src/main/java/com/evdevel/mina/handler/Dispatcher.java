/*
 * Loads each class named in a <service> element of the config XML, gives its static @Init fields a
 * ConnectionPool on jdbcUrl, and creates it. For @Service classes it maps each @Request value to
 * the instance and method, and keeps the @SessionClose methods. onReceivedMessage finds the
 * handler by the message's do and calls it through invoke with the session's HRequset, setting
 * that request's id first. onSessionClosed runs every closer and then forgets the session's
 * HRequset.
 */
package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.evdevel.net.IoSession;
import org.w3c.dom.NodeList;

/**
 * The server's side of the session pair: starts every class that config.xml names, gives static
 * {@link Init} fields the connection pool, and hands each message {"do","id","param"} to the
 * {@link Request} method of a {@link Service} class that answers its "do".
 */
public class Dispatcher implements IoSession.Listener {
	private final Map<String, Object[]> handlers = new HashMap<String, Object[]>();
	private final List<Object[]> closers = new ArrayList<Object[]>();
	/**
	 * Keyed by session identity: one HRequset per session, made on first use and dropped when the
	 * session closes.
	 */
	private final Map<IoSession, HRequset> requests = new IdentityHashMap<IoSession, HRequset>();

	public Dispatcher(InputStream configXml, String jdbcUrl) throws Exception {
		ConnectionPool pool = new ConnectionPool(jdbcUrl);
		NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configXml)
				.getElementsByTagName("service");
		for (int i = 0; i < names.getLength(); i++) {
			Class<?> cls = Class.forName(names.item(i).getTextContent().trim());
			for (Field field : cls.getDeclaredFields()) {
				if (field.isAnnotationPresent(Init.class) && Modifier.isStatic(field.getModifiers()))
					field.set(null, pool);
			}
			// Every listed class is created, but only @Service ones get handlers.
			Object service = cls.newInstance();
			if (!cls.isAnnotationPresent(Service.class))
				continue;
			for (Method method : cls.getMethods()) {
				if (method.isAnnotationPresent(Request.class))
					handlers.put(method.getAnnotation(Request.class).value(), new Object[] { service, method });
				if (method.isAnnotationPresent(SessionClose.class))
					closers.add(new Object[] { service, method });
			}
		}
	}

	private synchronized HRequset request(IoSession session) {
		HRequset request = requests.get(session);
		if (request == null)
			requests.put(session, request = new HRequset(session));
		return request;
	}

	@Override
	public void onReceivedMessage(IoSession session, Object msg) {
		try {
			JSONObject message = new JSONObject(msg.toString());
			Object[] handler = handlers.get(message.getString("do"));
			if (handler == null) {
				// Nothing is written back, so a post of this command ends in the client's timeout.
				System.out.println("no handler for " + msg);
				return;
			}
			HRequset request = request(session);
			// Without an id (a send) the id becomes null; the HRequset is shared by the session,
			// so it holds the id of the latest message.
			request.setId(message.optString("id", null));
			invoke(handler[0], (Method) handler[1], request, message.opt("param"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSessionCreated(IoSession session) {
	}

	@Override
	public void onSessionClosed(IoSession session) {
		// May create an HRequset just for this call; every closer runs even if an earlier one
		// fails.
		HRequset request = request(session);
		for (Object[] closer : closers) {
			try {
				invoke(closer[0], (Method) closer[1], request, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		synchronized (this) {
			requests.remove(session);
		}
	}

	/**
	 * Calls method with @HReq = request, @SrcParam = the whole param and @Param("k") = param.k,
	 * each converted to the declared type; a missing value gives null, 0 or false.
	 */
	public static void invoke(Object target, Method method, HRequset request, Object param) throws Exception {
		Class<?>[] types = method.getParameterTypes();
		Annotation[][] annotations = method.getParameterAnnotations();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// A parameter with none of the three annotations stays null; with several, the last
			// one wins.
			for (Annotation a : annotations[i]) {
				if (a instanceof HReq)
					args[i] = request;
				else if (a instanceof SrcParam)
					args[i] = convert(param, types[i]);
				else if (a instanceof Param)
					args[i] = convert(param instanceof JSONObject ? ((JSONObject) param).opt(((Param) a).value()) : null, types[i]);
			}
		}
		method.invoke(target, args);
	}

	private static Object convert(Object v, Class<?> type) throws JSONException {
		if (v == null || v == JSONObject.NULL)
			return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : type == boolean.class ? (Object) false : null;
		if (type == int.class || type == Integer.class)
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
		if (type == long.class || type == Long.class)
			return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(v.toString());
		if (type == String.class)
			return v.toString();
		// Text is parsed as JSON, so the string {"a":1} becomes an object.
		if (type == JSONObject.class && !(v instanceof JSONObject))
			return new JSONObject(v.toString());
		if (type == JSONArray.class && !(v instanceof JSONArray))
			return new JSONArray(v.toString());
		return v;
	}
}

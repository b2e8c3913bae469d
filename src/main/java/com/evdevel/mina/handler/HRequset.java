/*
 * Replies to a connected client over a network session: each response overload funnels into send,
 * which builds a JSON object with "do" holding the action name, "id" when setId has supplied one,
 * and "param" holding the payload. It then writes the object's string form to the session.
 * Attribute access and close pass straight through to the wrapped session, so call setId before
 * responding if replies must carry the request id.
 */
package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.util.Map;

import org.evdevel.net.IoSession;

public class HRequset {

	private IoSession session;
	private String id;
	public static final int TYPE_SEND = 0;
	public static final int TYPE_POST = 1;

	public HRequset(IoSession session) {
		this.session = session;
	}

	public void close() {
		session.close();
	}
	public Object getAttribute(Object key) {
		return session.getAttribute(key);
	}
	public Map<Long, IoSession> getManagedSessions() {
		return null;
	}

	public IoSession getSession() {
		return session;
	}

	public Object removeAttribute(Object key) {
		return session.removeAttribute(key);
	}
	/**
	 * 向客户端回复消息
	 * 
	 * @param doer
	 * @param data
	 */
	public void response(String doer, Number data) {
		send(doer, data);
	}

	public void response(String doer, JSONArray data) {
		send(doer, data);
	}

	public void response(String doer, JSONObject data) {
		send(doer, data);
	}

	public void response(String doer, String data) {
		send(doer, data);
	}

	public void response(String doer, boolean data) {
		send(doer, data);
	}

	public void setAttribute(Object key, Object value) {
		session.setAttribute(key, value);

	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Prints a trace line first; any exception from building or writing the message is printed and
	 * swallowed, so callers never learn a reply failed. Example: doer "login", id "7", data true
	 * gives an object with do "login", id "7", param true.
	 */
	private void send(String doer, Object data) {
		System.out.println("Server send to:" + id + "%" + doer + ":$" + data);
		JSONObject messageJsonObject = new JSONObject();
		try {

			messageJsonObject.put("do", doer);
			// With no id set, the "id" key is left out entirely rather than sent as null.
			if (id != null) {
				messageJsonObject.put("id", id);
			}
			messageJsonObject.put("param", data);
			session.write(messageJsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

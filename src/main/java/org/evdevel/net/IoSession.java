/*
 * Joins two sessions directly in memory. connected links both ends, and write hands a message
 * straight to the peer's onReceivedMessage, which forwards it to that peer's listener. Each
 * session keeps its own attribute map.
 */
package org.evdevel.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//负责 发给对方的 消息
public class IoSession {
	private Listener listener;
	public IoSession(List<IoSessionMessage> msgsToSend) {
		this.msgsToSend = msgsToSend;
	}
	//对方
	public IoSession to;
	//存放tep的数据
	private Map<Object, Object> datas = new HashMap<Object, Object>();
	
	//是否关闭了
	private boolean closed = false;
	
	/**
	 * The listener hears the close once and is then dropped, so later messages to this session are
	 * ignored; the peer link stays in place.
	 */
	public void close(){
		closed = true;
		if(listener!=null)
			listener.onSessionClosed(this);
		listener = null;
	}
	
	public void connected(IoSession session){
		to = session;
		if(session!=null)session.to = this;
	}
	public Object getAttribute(Object key){
		return datas.get(key);
	}
	
	/**
	 * Always 0, so ids do not tell sessions apart.
	 */
	public long getId() {
		return 0;
	}
	
	public boolean isClosed(){
		return closed;
	}
	
	public void onCreated(){
		if(listener!=null)
			listener.onSessionCreated(this);
	}
	
	public void onReceivedMessage(Object msg){
		if(listener!=null)
			listener.onReceivedMessage(this, msg);
	}
	
	public void removeAllAttribute(){
		datas.clear();
	}
	public Object removeAttribute(Object key){
		return datas.remove(key);
	}
	public void setAttribute(Object key,Object value){
		datas.put(key, value);
	}
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	private List<IoSessionMessage> msgsToSend;
	
	public interface Listener {
		public void onReceivedMessage(IoSession session, Object msg);
		public void onSessionCreated(IoSession session);
		public void onSessionClosed(IoSession session);
	}

	/**
	 * Needs a peer set through connected, or to is null; the lock is held on the sender only.
	 */
	public synchronized void write(final Object message) {
		to.onReceivedMessage(message);
	}

	public static class IoSessionMessage{
		public Object msg;
		public IoSession session;
	}
}

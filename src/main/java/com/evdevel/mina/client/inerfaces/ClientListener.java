/*
 * Client calls showClose when its session closes and onConnectFail when a connect fails.
 */
package com.evdevel.mina.client.inerfaces;

public interface ClientListener {
	public void showConnect();

	public void showClose();

	public void onConnectFail();
}

/*
 * Reports a call's outcome: success with its result object, failure, or timeout.
 */
package com.evdevel.interfaces;

public interface CallBackInterface {
	public void callSuccess(Object object);

	public void callFail();

	public void callTimeOut();
}

package com.evdevel.Exception;

/**
 * Thrown by a blocking request when no reply comes in time.
 */
public class TimeroutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeroutException(String command) {
		super("no reply to " + command);
	}
}

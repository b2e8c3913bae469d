package com.evdevel.interfaces;

/**
 * Handed to Game.pay; the client calls nothing on it.
 */
public interface PayCallback {
}

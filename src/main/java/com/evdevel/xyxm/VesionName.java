package com.evdevel.xyxm;

/**
 * The build's channel; Game.showLoginScreen picks the login screen by it.
 */
public enum VesionName {
	evdevel, vg, lenove, xiaomi
}

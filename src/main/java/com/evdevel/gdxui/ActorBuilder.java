package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

/**
 * Reads actor settings from a JSON layout node.
 */
public class ActorBuilder {
	public static String getText(JSONObject obj) {
		return obj.optString("text", "");
	}

	/** The style name, "default" when the node has none. */
	public static String getStyle(JSONObject obj) {
		return obj.optString("style", "default");
	}
}

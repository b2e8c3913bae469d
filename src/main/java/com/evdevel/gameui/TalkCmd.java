package com.evdevel.gameui;

import java.util.List;

/**
 * What one speaker says, a line per tap.
 */
public class TalkCmd {
	public String who;
	public List<String> contents;
}

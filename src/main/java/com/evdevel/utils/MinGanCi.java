package com.evdevel.utils;

/**
 * 敏感词 check for names and chat. Names that pose as the game's own staff count as well.
 */
public class MinGanCi {
	private static final String[] WORDS = { "系统", "管理员", "客服", "官方", "gm", "法轮", "傻逼", "傻b", "操你",
			"他妈的", "妈逼", "fuck", "shit" };

	/** True when text holds any listed word, ignoring case and spaces. */
	public static boolean isMinGan(String text) {
		String s = text.toLowerCase().replace(" ", "");
		for (String word : WORDS) {
			if (s.contains(word))
				return true;
		}
		return false;
	}
}

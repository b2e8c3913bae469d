package com.evdevel.utils;

import com.seltadex.service.BaseService;

import java.util.ArrayList;
import java.util.List;

public class Tools {
	/** Parses "code*count,code2*count2" into {code, Integer count} pairs, as the server does. */
	public static List<Object[]> getGoodsCount(String code) {
		return BaseService.getGoodsCount(code);
	}

	/**
	 * Parses a drop list "code=x*percent,..." (the lev.reward form) into {code, Float percent}
	 * pairs. Entries not in that form are skipped.
	 */
	public static Iterable<Object[]> getGoodsPercent(String code) {
		List<Object[]> percents = new ArrayList<Object[]>();
		for (String str : code.split(",")) {
			String[] strs = str.split("=");
			if (strs.length == 2 && strs[1].split("\\*").length == 2)
				percents.add(new Object[] { strs[0].trim(), Float.parseFloat(strs[1].split("\\*")[1].trim()) });
		}
		return percents;
	}
}

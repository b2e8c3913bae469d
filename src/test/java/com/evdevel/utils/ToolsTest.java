/*
 * Checks the goods-string parsers: comma-separated entries, spaces allowed around separators, and
 * entries of the wrong shape skipped.
 */
package com.evdevel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ToolsTest {
	@Test
	public void goodsCountReadsCodeCountPairsAndSkipsOthers() {
		// jinbi has no count and x*1*2 has two, so only the two code*count pairs come back, with
		// Integer counts.
		List<Object[]> goods = Tools.getGoodsCount("dj001*2, dj003 * 10,jinbi,x*1*2");
		assertEquals(2, goods.size());
		assertArrayEquals(new Object[] { "dj001", 2 }, goods.get(0));
		assertArrayEquals(new Object[] { "dj003", 10 }, goods.get(1));
	}

	@Test
	public void goodsPercentReadsTheDropList() {
		List<Object[]> drops = new ArrayList<Object[]>();
		// Each drop reads code=n*chance; only the code and the chance as a Float come back.
		for (Object[] o : Tools.getGoodsPercent("dj001=1*0.5, dj002=2*0.05,bad"))
			drops.add(o);
		assertEquals(2, drops.size());
		assertArrayEquals(new Object[] { "dj001", 0.5f }, drops.get(0));
		assertArrayEquals(new Object[] { "dj002", 0.05f }, drops.get(1));
	}
}

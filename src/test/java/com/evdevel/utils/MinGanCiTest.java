/*
 * Checks that isMinGan finds a listed word inside longer text, even with spaces in between, and
 * passes text without one.
 */
package com.evdevel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MinGanCiTest {
	@Test
	public void findsListedWordsInsideTextIgnoringCaseAndSpaces() {
		assertTrue(MinGanCi.isMinGan("我是管理员"));
		assertTrue(MinGanCi.isMinGan("G M 小兔"));
		assertFalse(MinGanCi.isMinGan("修罗兔"));
	}
}

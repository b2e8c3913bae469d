package com.evdevel.utils;

/**
 * Marks objects that should not outlive their screen (stages, screens). It hands them back as
 * they are.
 */
public class SoftRefObject {
	public static Object $(Object object) {
		return object;
	}
}

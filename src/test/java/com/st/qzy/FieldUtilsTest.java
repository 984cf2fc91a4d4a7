/*
 * Checks that FieldUtils.setValueToFiled turns true/false text, in either case, into both a
 * Boolean wrapper field and a primitive boolean field, on two separate objects.
 */
package com.st.qzy;

import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.*;

/** FieldUtils, which the preferences and the chat user-info cache share, writes true/false text into Boolean and boolean fields. */
public class FieldUtilsTest {

	/**
	 * Holds one wrapper field and one primitive field so both conversion paths are exercised.
	 */
	static class Flags {
		Boolean enabled;
		boolean shown;
	}

	@Test
	public void booleanTextFillsWrapperAndPrimitiveFields() throws Exception {
		Field enabled = Flags.class.getDeclaredField("enabled");
		Field shown = Flags.class.getDeclaredField("shown");
		Flags core = new Flags();
		com.elmeria.core.util.FieldUtils.setValueToFiled(enabled, core, "true");
		// Upper-case text must also give true.
		com.elmeria.core.util.FieldUtils.setValueToFiled(shown, core, "TRUE");
		assertTrue(core.enabled && core.shown);
		Flags chat = new Flags();
		com.elmeria.core.util.FieldUtils.setValueToFiled(enabled, chat, "false");
		com.elmeria.core.util.FieldUtils.setValueToFiled(shown, chat, "true");
		assertFalse(chat.enabled);
		assertTrue(chat.shown);
	}
}

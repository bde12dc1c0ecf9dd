/*
 * Checks the radio-button HTML that PrintRadio builds from a dictionary type, its first entry, how
 * many buttons are checked, and the empty string for an unknown type.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class PrintRadioTest extends HandlerTestSupport {

	@Test
	public void radioPerEntry() {
		String first = "<input type=\"radio\" name=\"hs\" value=\"在办\" checked>在办&nbsp;\n";
		String radios = PrintRadio.getRadio("handlestate", "hs", null);
		assertEquals(first, radios.substring(0, first.length()));
		// Splitting on checked counts its occurrences: one when no value is given, and two when 办结
		// is passed below.
		assertEquals(1, radios.split("checked").length - 1);
		assertEquals(2, PrintRadio.getRadio("handlestate", "hs", "办结").split("checked").length - 1);
		assertEquals("", PrintRadio.getRadio("notype", "hs", "x"));
	}
}

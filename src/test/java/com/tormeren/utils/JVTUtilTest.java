/*
 * Checks JVTUtil's number formatting. applyProperFormat picks the plain or the scientific pattern
 * by the size of the value. getInOriginalFormat prints integer datatype codes without decimals.
 */
package com.tormeren.utils;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;

import org.junit.Test;

/**
 * The number formats used for table cells, statistics and written VOTables.
 */
public class JVTUtilTest {

	@Test
	public void scientificOnlyOutsidePlainRange() {
		DecimalFormat plain = new DecimalFormat("0.0000");
		DecimalFormat sci = new DecimalFormat("0.0000E0");
		// In these cases the switch to scientific lies between 9999.9 and 10000 at the top, and
		// between 0.00012 and 0.001 at the bottom. Zero stays plain.
		assertEquals("3.1416", JVTUtil.applyProperFormat(3.14159, plain, sci));
		assertEquals("0.0000", JVTUtil.applyProperFormat(0, plain, sci));
		assertEquals("0.0010", JVTUtil.applyProperFormat(0.001, plain, sci));
		assertEquals("9999.9000", JVTUtil.applyProperFormat(9999.9, plain, sci));
		assertEquals("-1.2000E-4", JVTUtil.applyProperFormat(-0.00012, plain, sci));
		assertEquals("1.2346E4", JVTUtil.applyProperFormat(12345.678, plain, sci));
		assertEquals("-1.0000E4", JVTUtil.applyProperFormat(-10000, plain, sci));
	}

	@Test
	public void integerDatatypesPrintWithoutDecimals() {
		// 0 to 5 are boolean, bit, unsignedByte, short, int and long.
		assertEquals("42", JVTUtil.getInOriginalFormat(42.0, 4));
		assertEquals("-7", JVTUtil.getInOriginalFormat(-7.0, 5));
		assertEquals("1", JVTUtil.getInOriginalFormat(1.0, 0));
		// Codes 6 and 7 keep Double.toString's text, including its E notation.
		assertEquals("42.0", JVTUtil.getInOriginalFormat(42.0, 6));
		assertEquals("1.0E-5", JVTUtil.getInOriginalFormat(1.0E-5, 7));
	}
}

package com.tormeren.utils;

import static org.junit.Assert.assertEquals;

import com.tormeren.votable.SAVOTParser;

import org.junit.Test;

/**
 * Degrees to sexagesimal text and back through SAVOTParser.extractRA and extractDEC.
 */
public class RA_DEC_ConverterTest {

	@Test
	public void raIsHoursMinutesSeconds() {
		// 56.4° / 15 = 3.76 h, which is 3 h 45 m 36 s.
		assertEquals("03 45 36.000", RA_DEC_Converter.convert(56.4, true));
		assertEquals("00 00 00.000", RA_DEC_Converter.convert(0.0, true));
		// 14.99999999 degrees rounds up to a whole hour instead of showing 60 seconds.
		assertEquals("01 00 00.000", RA_DEC_Converter.convert(14.99999999, true));
		assertEquals(56.4, SAVOTParser.extractRA(RA_DEC_Converter.convert(56.4, true)), 1e-5);
		// Just below 360° stays below 24 h rather than wrapping to 0.
		assertEquals(359.9999, SAVOTParser.extractRA(RA_DEC_Converter.convert(359.9999, true)), 1e-5);
		// And text to degrees to text.
		assertEquals("03 45 36.000", RA_DEC_Converter.convert(SAVOTParser.extractRA("3 45 36"), true));
	}

	@Test
	public void decIsSignedDegreesMinutesSeconds() {
		// 10.11° is 10° plus 6.6', which is 10° 06' 36".
		assertEquals("+10 06 36.00", RA_DEC_Converter.convert(10.11, false));
		// The sign is kept for a Dec above -1 degree, where "-00" alone would lose it.
		assertEquals("-00 30 00.00", RA_DEC_Converter.convert(-0.5, false));
		// 0.000003° short of 90 is 59.9892", shown as 59.99 and not carried up to 90°.
		assertEquals("-89 59 59.99", RA_DEC_Converter.convert(-89.999997, false));
		// The rounding carries into a whole degree, and the sign is kept.
		assertEquals("-01 00 00.00", RA_DEC_Converter.convert(-0.9999999, false));
		double[] decs = {-0.5, -0.0001, 0.0001, -45.25, 89.99};
		for (int i = 0; i < decs.length; i++) {
			assertEquals(decs[i], SAVOTParser.extractDEC(RA_DEC_Converter.convert(decs[i], false)), 1e-5);
		}
		// Text with no seconds part is read as 0 seconds.
		assertEquals("-00 30 00.00", RA_DEC_Converter.convert(SAVOTParser.extractDEC("-00 30"), false));
	}
}

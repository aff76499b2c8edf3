package com.tormeren.utils;

import java.util.Locale;

/**
 * Turns degrees into the space separated sexagesimal text that SAVOTParser.extractRA and
 * extractDEC read back.
 */
public class RA_DEC_Converter {

	/**
	 * For RA, hours, minutes and seconds to a thousandth of a second: 56.4 gives "03 45 36.000".
	 * For Dec, a sign, degrees, arc minutes and arc seconds to a hundredth: -0.5 gives
	 * "-00 30 00.00" and 10.11 gives "+10 06 36.00". The value is rounded to the last digit
	 * first, so the seconds never show 60.
	 */
	public static String convert(Double degrees, boolean isRA) {
		double d = degrees.doubleValue();
		if (isRA) {
			// thousandths of a second of time; 15 degrees per hour
			long total = Math.round(d / 15 * 3600 * 1000);
			// Hours do not wrap at 24: 360 degrees gives "24 00 00.000".
			return String.format(Locale.US, "%02d %02d %02d.%03d",
					total / 3600000, total / 60000 % 60, total / 1000 % 60, total % 1000);
		}
		// -0.0 gets "+" because -0.0 < 0 is false. -0.000001 keeps "-" although it rounds to "-00
		// 00 00.00".
		String sign = (d < 0) ? "-" : "+";
		// hundredths of an arc second
		long total = Math.round(Math.abs(d) * 3600 * 100);
		return String.format(Locale.US, "%s%02d %02d %02d.%02d",
				sign, total / 360000, total / 6000 % 60, total / 100 % 60, total % 100);
	}
}

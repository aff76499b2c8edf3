package com.tormeren.utils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Constants and small static helpers shared by the windows and the VOTable writer.
 */
public class JVTUtil {

	/**
	 * Put before the loaded file name in the title of the standalone frame.
	 */
	public static final String APP_TITLE_PREFIX = "VOTable Plotting Tool - ";

	/**
	 * Put around a table's load number in the VOTable list, e.g. "[2] Table2".
	 */
	public static final String CATALOGUE_SEPARATOR_OPEN = "[";
	/**
	 * The closing mark ends in a space so the table name does not touch the number, as in "[2]
	 * Table2".
	 */
	public static final String CATALOGUE_SEPARATOR_CLOSE = "] ";

	/**
	 * Classpath folders of the images, read through Class.getResource: toolbar icons and the
	 * window icon from the small one, the splash logo from the large one.
	 */
	public static final String SMALL_IMAGE_PATH = "/images/small/";
	public static final String LARGE_IMAGE_PATH = "/images/large/";

	/**
	 * False while the data table window is open, so that a second one is not opened.
	 */
	public static boolean SHOW_DATA = true;

	/**
	 * False while the VOTable XML window is open, so that a second one is not opened.
	 */
	public static boolean SHOW_VOTABLE = true;

	/**
	 * Formats with plainFormat when the magnitude is 0 or from 0.001 up to, but not including,
	 * 10000, and with scientificFormat otherwise. With "0.0000" and "0.0000E0", 3.14159 gives
	 * "3.1416", 12345.678 gives "1.2346E4" and 0.00012 gives "1.2000E-4".
	 */
	public static String applyProperFormat(double value, DecimalFormat plainFormat,
			DecimalFormat scientificFormat) {
		double magnitude = Math.abs(value);
		// Zero is tested separately so it prints as "0.0000" and not "0.0000E0". NaN fails both
		// comparisons and takes plainFormat. Infinities take scientificFormat.
		if (magnitude != 0 && (magnitude < 0.001 || magnitude >= 10000)) {
			return scientificFormat.format(value);
		}
		return plainFormat.format(value);
	}

	/**
	 * Text for a cell as its VOTable datatype would hold it: the integer datatypes of
	 * PlotColumn.getDatatypeIntegerFormat (0 to 5) print without decimals, e.g. 42.0 as "42";
	 * any other datatype prints as Double.toString does, e.g. "2.5" or "1.0E-5".
	 */
	public static String getInOriginalFormat(Double value, int datatype) {
		// value must not be null for any datatype, because both branches call a method on it.
		if (datatype >= 0 && datatype <= 5) {
			// longValue drops the fraction toward zero: 2.7 gives "2" and -2.7 gives "-2".
			return String.valueOf(value.longValue());
		}
		return value.toString();
	}

	/**
	 * Keeps the component's font family and size but makes it plain, not bold.
	 */
	public static void usePlainFont(JComponent component) {
		component.setFont(component.getFont().deriveFont(Font.PLAIN));
	}

	/**
	 * The busy cursor stays on this component until showDefaultCursor is called on the same
	 * component.
	 */
	public static void showWaitCursor(Component component) {
		component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void showDefaultCursor(Component component) {
		component.setCursor(Cursor.getDefaultCursor());
	}
}

package com.tormeren.votable;

import java.util.ArrayList;

/**
 * A plottable column: one Double per row, null where the cell was blank or not a number. It also
 * keeps whether error bars are drawn for it as a Y column and which columns give their upper and
 * lower limits.
 */
public class PlotColumn extends Column {

	private ArrayList<Double> _data = new ArrayList<Double>();

	private boolean _showErrorBar = false;

	/**
	 * Indices, among the plot columns, of the columns holding the upper and lower errors; -1 until
	 * set.
	 */
	private int _upperYErrorBarColumnIndex = -1;
	private int _lowerYErrorBarColumnIndex = -1;

	/**
	 * Appends the cell of the next row; null for a missing value.
	 */
	public void addData(Double data) {
		_data.add(data);
	}

	/**
	 * Throws IndexOutOfBoundsException when row is past the last row.
	 */
	public Double getData(int row) {
		// This returns null for a cell that was blank or not a number, so callers must check
		// before unboxing.
		return _data.get(row);
	}

	/**
	 * Returns a new array of all cells in row order.
	 */
	public Double[] getData() {
		// Null cells stay null in the returned array.
		return _data.toArray(new Double[_data.size()]);
	}

	/**
	 * This is package private. Outside the package the row count comes from PlotData.getNumOfRows.
	 */
	int getNumOfRows() {
		return _data.size();
	}

	/**
	 * Maps the datatype name to a number: boolean 0, bit 1, unsignedByte 2, short 3, int 4,
	 * long 5, float 6, double 7, and -1 for any other name. Numbers 0 to 5 are the integer types.
	 */
	public int getDatatypeIntegerFormat() {
		String dt = getDatatype();
		// A null or unlisted name falls through every test and gives -1, which
		// JVTUtil.getInOriginalFormat prints as a double.
		if ("boolean".equals(dt)) return 0;
		if ("bit".equals(dt)) return 1;
		if ("unsignedByte".equals(dt)) return 2;
		if ("short".equals(dt)) return 3;
		if ("int".equals(dt)) return 4;
		if ("long".equals(dt)) return 5;
		if ("float".equals(dt)) return 6;
		if ("double".equals(dt)) return 7;
		return -1;
	}

	public boolean getShowErrorBar() {
		return _showErrorBar;
	}

	public void setShowErrorBar(boolean showErrorBar) {
		_showErrorBar = showErrorBar;
	}

	public int getUpperYErrorBarColumnIndex() {
		return _upperYErrorBarColumnIndex;
	}

	public void setUpperYErrorBarColumnIndex(int index) {
		_upperYErrorBarColumnIndex = index;
	}

	public int getLowerYErrorBarColumnIndex() {
		return _lowerYErrorBarColumnIndex;
	}

	public void setLowerYErrorBarColumnIndex(int index) {
		_lowerYErrorBarColumnIndex = index;
	}
}

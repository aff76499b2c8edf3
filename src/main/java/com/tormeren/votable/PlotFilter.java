package com.tormeren.votable;

import java.util.ArrayList;

/**
 * A named data subset: one Boolean per row telling whether the row is in it, computed from a
 * condition over the plot columns. Its datatype is "boolean"; unit and UCD stay null unless set.
 */
public class PlotFilter extends Column {

	private ArrayList<Boolean> _data = new ArrayList<Boolean>();

	public PlotFilter() {
		// Set here so every filter has its datatype before anything reads it.
		setDatatype("boolean");
	}

	/**
	 * Appends the value of the next row. It must not be null.
	 */
	public void addData(Boolean data) {
		_data.add(data);
	}

	/**
	 * Throws IndexOutOfBoundsException when row is past the last row.
	 */
	public boolean getData(int row) {
		return _data.get(row).booleanValue();
	}

	/**
	 * Returns a new array of all values in row order.
	 */
	public boolean[] getData() {
		boolean[] data = new boolean[_data.size()];
		for (int i = 0; i < data.length; i++) {
			// A null stored by addData makes this unboxing throw NullPointerException.
			data[i] = _data.get(i).booleanValue();
		}
		return data;
	}
}

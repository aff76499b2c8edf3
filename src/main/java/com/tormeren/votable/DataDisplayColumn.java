package com.tormeren.votable;

import java.util.ArrayList;

/**
 * A column that cannot be plotted: its cells are kept as the text read from the VOTable, one per
 * row.
 */
public class DataDisplayColumn extends Column {

	/**
	 * Element i is the cell of row i. Cells are only appended, never removed or replaced.
	 */
	private ArrayList<String> _data = new ArrayList<String>();

	/**
	 * Appends the cell of the next row.
	 */
	public void addData(String data) {
		_data.add(data);
	}

	/**
	 * Throws IndexOutOfBoundsException when row is not below getNumOfRows.
	 */
	public String getData(int row) {
		return _data.get(row);
	}

	public int getNumOfRows() {
		return _data.size();
	}
}

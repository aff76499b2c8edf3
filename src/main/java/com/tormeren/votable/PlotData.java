package com.tormeren.votable;

import java.util.ArrayList;

import vowrite.VOTableField;

/**
 * One loaded table: its plot columns, data display columns and filters, each kept in the order
 * added, with the same number of rows in every one of them. The object ID column, which names
 * each row's point on the plot, is the ObjectID column made by generateObjectIDColumn (or read
 * back from a table written with it); the table's own columns, ID_MAIN or not, are data.
 */
public class PlotData {

	/**
	 * UCD of the column that identifies each row.
	 */
	private static final String UCD_ID = "ID_MAIN";

	/**
	 * Name given to the column made by generateObjectIDColumn.
	 */
	private static final String OBJECT_ID_NAME = "ObjectID";

	/**
	 * Every list is kept in the order added, and the column indices used elsewhere are positions
	 * in these lists.
	 */
	private ArrayList<PlotColumn> _plotColumns = new ArrayList<PlotColumn>();
	private ArrayList<DataDisplayColumn> _dataDisplayColumns = new ArrayList<DataDisplayColumn>();
	private ArrayList<PlotFilter> _plotFilters = new ArrayList<PlotFilter>();

	private String _catalogueName = null;
	private VOTableMetaData _votableMetaData = null;

	public void addPlotColumn(PlotColumn pc) {
		_plotColumns.add(pc);
	}

	/**
	 * Throws IndexOutOfBoundsException when index is not below getNumOfPlotColumns.
	 */
	public PlotColumn getPlotColumn(int index) {
		return _plotColumns.get(index);
	}

	public int getNumOfPlotColumns() {
		return _plotColumns.size();
	}

	public void addDataDisplayColumn(DataDisplayColumn ddc) {
		_dataDisplayColumns.add(ddc);
	}

	/**
	 * Throws IndexOutOfBoundsException when index is not below getNumOfDataDisplayColumns.
	 */
	public DataDisplayColumn getDataDisplayColumn(int index) {
		return _dataDisplayColumns.get(index);
	}

	public int getNumOfDataDisplayColumns() {
		return _dataDisplayColumns.size();
	}

	public void addPlotFilter(PlotFilter pf) {
		_plotFilters.add(pf);
	}

	/**
	 * Throws IndexOutOfBoundsException when index is not below getNumOfFilters.
	 */
	public PlotFilter getPlotFilter(int index) {
		return _plotFilters.get(index);
	}

	public int getNumOfFilters() {
		return _plotFilters.size();
	}

	/**
	 * The row count of the first plot column, or of the first display column when there is no
	 * plot column; 0 with neither.
	 */
	public int getNumOfRows() {
		// All columns are taken to have the same length, so the first stands for all. Filters are
		// not consulted, so a table holding only filters reports 0 rows.
		if (_plotColumns.size() > 0) {
			return _plotColumns.get(0).getNumOfRows();
		}
		if (_dataDisplayColumns.size() > 0) {
			return _dataDisplayColumns.get(0).getNumOfRows();
		}
		return 0;
	}

	/**
	 * The parser passes the description of the VOTable RESOURCE, which may be null.
	 */
	public void setCatalogueName(String catalogueName) {
		_catalogueName = catalogueName;
	}

	public String getCatalogueName() {
		return _catalogueName;
	}

	public VOTableMetaData getVOTableMetaData() {
		return _votableMetaData;
	}

	public void setVOTableMetaData(VOTableMetaData votableMetaData) {
		_votableMetaData = votableMetaData;
	}

	/**
	 * Index among the display columns of the first one named ObjectID with UCD ID_MAIN, or -1
	 * when there is none.
	 */
	public int getObjectIDColumnIndex() {
		for (int i = 0; i < _dataDisplayColumns.size(); i++) {
			DataDisplayColumn ddc = _dataDisplayColumns.get(i);
			// Both name and UCD must match. A table column named ObjectID with another UCD, or an
			// ID_MAIN column with another name, is not picked.
			if (OBJECT_ID_NAME.equals(ddc.getName()) && UCD_ID.equals(ddc.getUCD())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The display column at getObjectIDColumnIndex, or null when there is none.
	 */
	public DataDisplayColumn getObjectIDColumn() {
		int index = getObjectIDColumnIndex();
		if (index < 0) {
			return null;
		}
		return _dataDisplayColumns.get(index);
	}

	/**
	 * Appends a display column named ObjectID, UCD ID_MAIN, holding the row numbers "1", "2", ...
	 * for the current rows, with its own char FIELD so it is written with the table. It then is
	 * the object ID column.
	 */
	public void generateObjectIDColumn() {
		DataDisplayColumn ddc = new DataDisplayColumn();
		ddc.setName(OBJECT_ID_NAME);
		ddc.setUCD(UCD_ID);
		ddc.setDatatype("char");

		VOTableField voField = new VOTableField();
		voField.setName(OBJECT_ID_NAME);
		voField.setUcd(UCD_ID);
		voField.setDataType("char");
		// Arraysize "*" makes the char FIELD variable length, since the numbers grow longer as the
		// rows increase.
		voField.setArraySize("*");
		ddc.setVOField(voField);

		// The row count is read once, so call this after all rows are loaded; rows added later
		// would have no ObjectID cell.
		int numOfRows = getNumOfRows();
		for (int i = 0; i < numOfRows; i++) {
			// Numbering starts at 1: row 0 gets "1" and row 9 gets "10".
			ddc.addData(String.valueOf(i + 1));
		}
		// Appending keeps the indices of existing display columns. If a matching ObjectID column
		// already exists, getObjectIDColumnIndex keeps returning that earlier one.
		_dataDisplayColumns.add(ddc);
	}
}

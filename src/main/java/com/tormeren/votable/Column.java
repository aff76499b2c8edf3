package com.tormeren.votable;

import vowrite.VOTableField;

/**
 * What every column of a loaded table has: name, unit, UCD, datatype and the VOTable FIELD it was
 * read from, plus the expression and user-created flag of columns and filters made in the
 * program. Every value is null (false for the flag) until set. The cells are kept by the
 * subclasses, one per row.
 */
public abstract class Column {

	private String _name = null;
	private String _unit = null;
	private String _ucd = null;
	private String _datatype = null;
	private VOTableField _voField = null;
	private String _expression = null;
	private boolean _userCreated = false;

	public String getName() {
		return _name;
	}

	/**
	 * PlotData finds the object ID column by the name "ObjectID" together with the UCD ID_MAIN.
	 * Renaming that column, or changing its UCD, means it is no longer found.
	 */
	public void setName(String name) {
		_name = name;
	}

	public String getUnit() {
		return _unit;
	}

	public void setUnit(String unit) {
		_unit = unit;
	}

	public String getUCD() {
		return _ucd;
	}

	public void setUCD(String ucd) {
		_ucd = ucd;
	}

	/**
	 * The VOTable datatype name, e.g. "double" or "char".
	 */
	public String getDatatype() {
		return _datatype;
	}

	/**
	 * The name is matched exactly and case sensitively by PlotColumn.getDatatypeIntegerFormat, so
	 * "Double" or a null datatype maps to -1.
	 */
	public void setDatatype(String datatype) {
		_datatype = datatype;
	}

	/**
	 * The FIELD written for this column when the table is saved. It is the same object the
	 * setter got, so changing it changes what is written.
	 */
	public VOTableField getVOField() {
		return _voField;
	}

	public void setVOField(VOTableField voField) {
		_voField = voField;
	}

	/**
	 * The $n expression this column was computed from; null for columns read from the VOTable.
	 */
	public String getExpression() {
		return _expression;
	}

	public void setExpression(String expression) {
		_expression = expression;
	}

	/**
	 * True for columns and filters made from an expression in the program.
	 */
	public boolean isUserCreated() {
		return _userCreated;
	}

	/**
	 * This flag is separate from the expression. Setting one does not set the other.
	 */
	public void setUserCreated(boolean userCreated) {
		_userCreated = userCreated;
	}
}

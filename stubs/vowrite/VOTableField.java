/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

import java.util.Vector;

/**
 * A FIELD element with its DESCRIPTION and LINKs. Attributes left null or empty are not written.
 */
public class VOTableField {

	// Read by VOTableStreamWriter.
	String _id = null;
	String _name = null;
	String _dataType = null;
	String _arraySize = null;
	String _precision = null;
	String _width = null;
	String _ref = null;
	String _ucd = null;
	String _unit = null;
	String _type = null;
	String _description = null;
	Vector<VOTableLink> _links = new Vector<VOTableLink>();

	public void setId(String id) {
		_id = id;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setDataType(String dataType) {
		_dataType = dataType;
	}

	public void setArraySize(String arraySize) {
		_arraySize = arraySize;
	}

	public void setPrecision(String precision) {
		_precision = precision;
	}

	public void setWidth(String width) {
		_width = width;
	}

	public void setRef(String ref) {
		_ref = ref;
	}

	public void setUcd(String ucd) {
		_ucd = ucd;
	}

	public void setUnit(String unit) {
		_unit = unit;
	}

	public void setType(String type) {
		_type = type;
	}

	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * Appends the links, in order, after those already held.
	 */
	public void addAllLink(Vector<VOTableLink> links) {
		_links.addAll(links);
	}
}

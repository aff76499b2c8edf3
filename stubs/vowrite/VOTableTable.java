/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

import java.util.Vector;

/**
 * A TABLE element's attributes, DESCRIPTION, FIELDs and LINKs. Its rows are written through
 * VOTableStreamWriter.addRow, in the order of the fields.
 */
public class VOTableTable {

	// Read by VOTableStreamWriter.
	String _id = null;
	String _name = null;
	String _ref = null;
	String _description = null;
	Vector<VOTableField> _fields = new Vector<VOTableField>();
	Vector<VOTableLink> _links = new Vector<VOTableLink>();

	public void setId(String id) {
		_id = id;
	}

	public String getId() {
		return _id;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setRef(String ref) {
		_ref = ref;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	/**
	 * Appends one field. Fields are written in the order they were added.
	 */
	public void addField(VOTableField field) {
		_fields.add(field);
	}

	/**
	 * Appends the links, in order, after those already held.
	 */
	public void addAllLink(Vector<VOTableLink> links) {
		_links.addAll(links);
	}

	/**
	 * Returns a copy with the same attributes and its own field and link lists, so fields added
	 * to the copy do not show in this table. The fields and links themselves are shared.
	 */
	public VOTableTable returnClone() {
		VOTableTable clone = new VOTableTable();
		clone._id = _id;
		clone._name = _name;
		clone._ref = _ref;
		clone._description = _description;
		clone._fields.addAll(_fields);
		clone._links.addAll(_links);
		return clone;
	}
}

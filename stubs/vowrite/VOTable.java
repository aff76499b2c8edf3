/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

import java.util.Vector;

/**
 * The VOTABLE element's own content: DESCRIPTION, DEFINITIONS and INFOs. Its RESOURCE is written
 * separately through VOTableStreamWriter.writeResource.
 */
public class VOTable {

	// Read by VOTableStreamWriter.
	String _description = null;
	VOTableDefinitions _definitions = null;
	Vector<VOTableInfo> _infos = new Vector<VOTableInfo>();

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	/**
	 * Null, and then no DEFINITIONS element is written, until set.
	 */
	public void setDefinitions(VOTableDefinitions definitions) {
		_definitions = definitions;
	}

	public VOTableDefinitions getDefinitions() {
		return _definitions;
	}

	/**
	 * Appends the infos, in order, after those already held.
	 */
	public void addAllInfo(Vector<VOTableInfo> infos) {
		_infos.addAll(infos);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when there is no info at index.
	 */
	public VOTableInfo getInfo(int index) {
		return _infos.get(index);
	}
}

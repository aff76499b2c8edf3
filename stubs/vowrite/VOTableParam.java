/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

/**
 * A PARAM element: a FIELD's attributes, DESCRIPTION and LINKs, with a value.
 */
public class VOTableParam extends VOTableField {

	// Read by VOTableStreamWriter.
	String _value = null;

	public void setValue(String value) {
		_value = value;
	}
}

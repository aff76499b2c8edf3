/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

/**
 * An INFO element. Attributes left null or empty are not written.
 */
public class VOTableInfo {

	// Read by VOTableStreamWriter.
	String _id = null;
	String _name = null;
	String _value = null;

	public void setID(String id) {
		_id = id;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setValue(String value) {
		_value = value;
	}
}

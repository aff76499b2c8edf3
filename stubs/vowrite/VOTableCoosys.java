/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

/**
 * A COOSYS element. Attributes left null or empty are not written.
 */
public class VOTableCoosys {

	// Read by VOTableStreamWriter.
	String _id = null;
	String _equinox = null;
	String _epoch = null;
	String _system = null;

	public void setID(String id) {
		_id = id;
	}

	public void setEquinox(String equinox) {
		_equinox = equinox;
	}

	public String getEquinox() {
		return _equinox;
	}

	public void setEpoch(String epoch) {
		_epoch = epoch;
	}

	public void setSystem(String system) {
		_system = system;
	}
}

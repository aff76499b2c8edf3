/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

/**
 * A LINK element. Attributes left null or empty are not written.
 */
public class VOTableLink {

	// Read by VOTableStreamWriter.
	String _id = null;
	String _contentRole = null;
	String _contentType = null;
	String _title = null;
	String _value = null;
	String _href = null;
	String _gref = null;
	String _action = null;

	public void setId(String id) {
		_id = id;
	}

	public void setContentRole(String contentRole) {
		_contentRole = contentRole;
	}

	public void setContentType(String contentType) {
		_contentType = contentType;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setValue(String value) {
		_value = value;
	}

	public void setHref(String href) {
		_href = href;
	}

	public void setGref(String gref) {
		_gref = gref;
	}

	public void setAction(String action) {
		_action = action;
	}
}

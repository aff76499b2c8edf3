/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

import java.util.Vector;

/**
 * The DEFINITIONS element: its COOSYS and PARAM children, written in that order.
 */
public class VOTableDefinitions {

	// Read by VOTableStreamWriter.
	Vector<VOTableCoosys> _coosys = new Vector<VOTableCoosys>();
	Vector<VOTableParam> _params = new Vector<VOTableParam>();

	/**
	 * Appends the coordinate systems, in order, after those already held.
	 */
	public void addAllCOOSYS(Vector<VOTableCoosys> coosys) {
		_coosys.addAll(coosys);
	}

	/**
	 * Appends the params, in order, after those already held.
	 */
	public void addAllParam(Vector<VOTableParam> params) {
		_params.addAll(params);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when there is no coordinate system at index.
	 */
	public VOTableCoosys getCOOSYS(int index) {
		return _coosys.get(index);
	}
}

/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

import java.util.Vector;

/**
 * A RESOURCE element's attributes, DESCRIPTION, INFOs, COOSYS, PARAMs and LINKs. Its TABLE is
 * written separately through VOTableStreamWriter.writeTable.
 */
public class VOTableResource {

	// Read by VOTableStreamWriter.
	String _id = null;
	String _name = null;
	String _type = null;
	String _description = null;
	Vector<VOTableInfo> _infos = new Vector<VOTableInfo>();
	Vector<VOTableCoosys> _coosys = new Vector<VOTableCoosys>();
	Vector<VOTableParam> _params = new Vector<VOTableParam>();
	Vector<VOTableLink> _links = new Vector<VOTableLink>();

	public void setId(String id) {
		_id = id;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setType(String type) {
		_type = type;
	}

	public void setDescription(String description) {
		_description = description;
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

	/**
	 * Appends the coordinate systems, in order, after those already held.
	 */
	public void addAllCOOSYS(Vector<VOTableCoosys> coosys) {
		_coosys.addAll(coosys);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when there is no coordinate system at index.
	 */
	public VOTableCoosys getCOOSYS(int index) {
		return _coosys.get(index);
	}

	/**
	 * Appends the params, in order, after those already held.
	 */
	public void addAllParam(Vector<VOTableParam> params) {
		_params.addAll(params);
	}

	/**
	 * Appends the links, in order, after those already held.
	 */
	public void addAllLink(Vector<VOTableLink> links) {
		_links.addAll(links);
	}
}

/*
 * Small stand-in for the maker's VOTable writing library, which is not available. Written from
 * its callers in com.tormeren.votable: only the members they use are here.
 */
package vowrite;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Writes VOTable XML to a stream, one element per line, as the calls come: writeVOTable,
 * writeResource and writeTable open their element and write its header, addRow writes one TR, and
 * each end* call closes what the matching write* call opened. Text and attribute values are
 * escaped, and characters outside ASCII are written as character references, so the output is
 * plain ASCII whatever the stream's charset.
 */
public class VOTableStreamWriter {

	private PrintStream _out = null;

	/**
	 * Nesting depth, one tab of indent per level.
	 */
	private int _depth = 0;

	public VOTableStreamWriter(PrintStream out) {
		_out = out;
	}

	/**
	 * Writes the XML declaration and opens VOTABLE, then writes its DESCRIPTION, DEFINITIONS (each
	 * COOSYS, then each PARAM) and INFOs. DEFINITIONS is left out when null.
	 */
	public void writeVOTable(VOTable votable) {
		_out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		open("VOTABLE", new String[] {
			"version", "1.1",
			"xmlns", "http://www.ivoa.net/xml/VOTable/v1.1"});
		writeDescription(votable._description);
		VOTableDefinitions def = votable._definitions;
		if (def != null) {
			open("DEFINITIONS", new String[0]);
			writeCoosys(def._coosys);
			writeParams(def._params);
			close("DEFINITIONS");
		}
		writeInfos(votable._infos);
	}

	/**
	 * Opens RESOURCE with its ID, name and type, then writes its DESCRIPTION, INFOs, COOSYS, PARAMs
	 * and LINKs.
	 */
	public void writeResource(VOTableResource resource) {
		open("RESOURCE", new String[] {
			"ID", resource._id,
			"name", resource._name,
			"type", resource._type});
		writeDescription(resource._description);
		writeInfos(resource._infos);
		writeCoosys(resource._coosys);
		writeParams(resource._params);
		writeLinks(resource._links);
	}

	/**
	 * Opens TABLE with its ID, name and ref, writes its DESCRIPTION, one FIELD per added field in
	 * order, and its LINKs, then opens DATA and TABLEDATA for the rows that addRow writes.
	 */
	public void writeTable(VOTableTable table) {
		open("TABLE", new String[] {
			"ID", table._id,
			"name", table._name,
			"ref", table._ref});
		writeDescription(table._description);
		for (int i = 0; i < table._fields.size(); i++) {
			VOTableField f = table._fields.get(i);
			writeField("FIELD", f, "type", f._type);
		}
		writeLinks(table._links);
		open("DATA", new String[0]);
		open("TABLEDATA", new String[0]);
	}

	/**
	 * Writes one TR with a TD for each of the first noOfColumns entries of data.
	 */
	public void addRow(String[] data, int noOfColumns) {
		indent();
		_out.print("<TR>");
		for (int i = 0; i < noOfColumns; i++) {
			_out.print("<TD>");
			_out.print(escape(data[i]));
			_out.print("</TD>");
		}
		_out.print("</TR>\n");
	}

	/**
	 * Closes TABLEDATA, DATA and TABLE.
	 */
	public void endTable() {
		close("TABLEDATA");
		close("DATA");
		close("TABLE");
	}

	public void endResource() {
		close("RESOURCE");
	}

	/**
	 * Closes VOTABLE and flushes the stream.
	 */
	public void endVOTable() {
		close("VOTABLE");
		_out.flush();
	}

	/**
	 * Left out when null or empty.
	 */
	private void writeDescription(String description) {
		if (isSet(description)) {
			element("DESCRIPTION", new String[0], description);
		}
	}

	private void writeCoosys(Vector<VOTableCoosys> coosys) {
		for (int i = 0; i < coosys.size(); i++) {
			VOTableCoosys c = coosys.get(i);
			element("COOSYS", new String[] {
				"ID", c._id,
				"equinox", c._equinox,
				"epoch", c._epoch,
				"system", c._system}, null);
		}
	}

	private void writeParams(Vector<VOTableParam> params) {
		for (int i = 0; i < params.size(); i++) {
			VOTableParam p = params.get(i);
			writeField("PARAM", p, "value", p._value);
		}
	}

	/**
	 * A FIELD or PARAM: the attributes they share, then the one of its own (type or value). One
	 * with neither description nor links is written as an empty element.
	 */
	private void writeField(String elementName, VOTableField f, String ownAttribute, String ownValue) {
		String[] attributes = new String[] {
			"ID", f._id,
			"name", f._name,
			"datatype", f._dataType,
			"arraysize", f._arraySize,
			"precision", f._precision,
			"width", f._width,
			"ref", f._ref,
			"ucd", f._ucd,
			"unit", f._unit,
			ownAttribute, ownValue};
		if (!isSet(f._description) && f._links.isEmpty()) {
			element(elementName, attributes, null);
		} else {
			open(elementName, attributes);
			writeDescription(f._description);
			writeLinks(f._links);
			close(elementName);
		}
	}

	private void writeInfos(Vector<VOTableInfo> infos) {
		for (int i = 0; i < infos.size(); i++) {
			VOTableInfo info = infos.get(i);
			element("INFO", new String[] {
				"ID", info._id,
				"name", info._name,
				"value", info._value}, null);
		}
	}

	private void writeLinks(Vector<VOTableLink> links) {
		for (int i = 0; i < links.size(); i++) {
			VOTableLink l = links.get(i);
			element("LINK", new String[] {
				"ID", l._id,
				"content-role", l._contentRole,
				"content-type", l._contentType,
				"title", l._title,
				"value", l._value,
				"href", l._href,
				"gref", l._gref,
				"action", l._action}, null);
		}
	}

	/**
	 * Writes a start tag on its own line and indents what follows one level deeper.
	 */
	private void open(String name, String[] attributes) {
		indent();
		_out.print("<" + name + attributes(attributes) + ">\n");
		_depth++;
	}

	private void close(String name) {
		_depth--;
		indent();
		_out.print("</" + name + ">\n");
	}

	/**
	 * Writes a whole element on one line, empty when text is null.
	 */
	private void element(String name, String[] attributes, String text) {
		indent();
		if (text == null) {
			_out.print("<" + name + attributes(attributes) + "/>\n");
		} else {
			_out.print("<" + name + attributes(attributes) + ">" + escape(text) + "</" + name + ">\n");
		}
	}

	/**
	 * attributes holds name, value pairs. Pairs whose value is null or empty are left out: SAVOT
	 * gives "" for an attribute a file does not have.
	 */
	private String attributes(String[] attributes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < attributes.length; i += 2) {
			if (isSet(attributes[i + 1])) {
				sb.append(' ').append(attributes[i]).append("=\"")
					.append(escape(attributes[i + 1])).append('"');
			}
		}
		return sb.toString();
	}

	private static boolean isSet(String value) {
		return value != null && value.length() > 0;
	}

	private void indent() {
		for (int i = 0; i < _depth; i++) {
			_out.print('\t');
		}
	}

	/**
	 * Escapes the XML markup characters and writes each character past ASCII as a numeric
	 * character reference.
	 */
	private static String escape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
			int c = s.codePointAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '"') {
				sb.append("&quot;");
			} else if (c > 126) {
				sb.append("&#").append(c).append(';');
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}

/*
 * Writes a PlotData and its header metadata as VOTable XML bytes through VOTableStreamWriter, then
 * reads them back with SAVOTParser. The tests compare column metadata, every cell and the header
 * parts, and check that two writes from the same metadata give the same text.
 */
package com.tormeren.votable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormeren.utils.JVTUtil;
import com.tormeren.utils.RA_DEC_Converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import vowrite.VOTableStreamWriter;
import vowrite.VOTableTable;

/**
 * Writes a loaded table with the vowrite stand-in, in the steps VOTableWriter takes, and reads the
 * result back through SAVOTParser.
 */
public class VOTableRoundTripTest {

	/**
	 * VOTableWriter.writeMetaData for plot and display columns: header, fields from the columns,
	 * then each row with RA/Dec in sexagesimal and numbers in their datatype's format.
	 */
	static byte[] write(PlotData pd, VOTableMetaData md) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 on the PrintStream make the bytes land in out before toByteArray
		// reads them.
		VOTableStreamWriter vos = new VOTableStreamWriter(new PrintStream(out, true, "UTF-8"));
		// The open calls for VOTable, resource and table, and the end calls after the rows, nest
		// in reverse order.
		vos.writeVOTable(md.getVOTable());
		vos.writeResource(md.getResource());
		// Fields go onto a clone, so md's table keeps no fields from this write. The second test
		// relies on this.
		VOTableTable table = md.getTable().returnClone();
		// Fields are added as plot columns then display columns, the same order the cells are
		// filled in below. Otherwise values would sit under the wrong FIELD.
		for (int i = 0; i < pd.getNumOfPlotColumns(); i++) {
			table.addField(pd.getPlotColumn(i).getVOField());
		}
		for (int i = 0; i < pd.getNumOfDataDisplayColumns(); i++) {
			table.addField(pd.getDataDisplayColumn(i).getVOField());
		}
		vos.writeTable(table);
		// For the test table, n is 6 plot columns plus 2 display columns, so 8 cells per row.
		int n = pd.getNumOfPlotColumns() + pd.getNumOfDataDisplayColumns();
		for (int row = 0; row < pd.getNumOfRows(); row++) {
			String[] cells = new String[n];
			int k = 0;
			for (int i = 0; i < pd.getNumOfPlotColumns(); i++) {
				PlotColumn pc = pd.getPlotColumn(i);
				Double d = pc.getData(row);
				if (d == null) {
					// An empty cell is read back as a null number by SAVOTParser.
					cells[k++] = "";
				} else if (SAVOTParser.UCD_RA.equals(pc.getUCD())) {
					cells[k++] = RA_DEC_Converter.convert(d, true);
				} else if (SAVOTParser.UCD_DEC.equals(pc.getUCD())) {
					cells[k++] = RA_DEC_Converter.convert(d, false);
				} else {
					// For example, code 4 turns -7.0 into "-7", and code 7 writes a double's full
					// text.
					cells[k++] = JVTUtil.getInOriginalFormat(d, pc.getDatatypeIntegerFormat());
				}
			}
			for (int i = 0; i < pd.getNumOfDataDisplayColumns(); i++) {
				cells[k++] = pd.getDataDisplayColumn(i).getData(row);
			}
			vos.addRow(cells, n);
		}
		vos.endTable();
		vos.endResource();
		vos.endVOTable();
		return out.toByteArray();
	}

	static VOTableMetaData metaData(SAVOTParser sp) {
		VOTableMetaData md = new VOTableMetaData();
		md.setVOTable(sp.getVOTableMetaData());
		md.setResource(sp.getVOTableResourceMetaData());
		md.setTable(sp.getVOTableTableMetaData());
		return md;
	}

	@Test
	public void writtenTableReadsBackTheSame() throws Exception {
		SAVOTParser sp = new SAVOTParser(SAVOTParserTest.resource("votable/stars.xml"), true);
		PlotData pd = sp.getPlotData();
		VOTableMetaData md = metaData(sp);
		byte[] xml = write(pd, md);

		// Well-formed for a strict parser, and plain ASCII whatever the text held.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		// Every byte being non-negative means no raw UTF-8 byte of the non-ASCII note text reached
		// the output.
		for (byte b : xml) {
			assertTrue(b >= 0);
		}

		// The stream constructor is used, since the written table exists only in memory.
		SAVOTParser back = new SAVOTParser(new ByteArrayInputStream(xml));
		PlotData pd2 = back.getPlotData();
		assertEquals(pd.getNumOfRows(), pd2.getNumOfRows());
		assertEquals(pd.getNumOfPlotColumns(), pd2.getNumOfPlotColumns());
		assertEquals(pd.getNumOfDataDisplayColumns(), pd2.getNumOfDataDisplayColumns());
		for (int i = 0; i < pd.getNumOfPlotColumns(); i++) {
			PlotColumn a = pd.getPlotColumn(i);
			PlotColumn b = pd2.getPlotColumn(i);
			assertEquals(a.getName(), b.getName());
			assertEquals(a.getDatatype(), b.getDatatype());
			assertEquals(a.getUnit(), b.getUnit());
			assertEquals(a.getUCD(), b.getUCD());
			for (int row = 0; row < pd.getNumOfRows(); row++) {
				if (a.getData(row) == null) {
					assertEquals(null, b.getData(row));
				} else {
					// RA and Dec pass through float sexagesimal parts.
					assertEquals(a.getData(row), b.getData(row), 1e-5);
				}
			}
		}
		for (int i = 0; i < pd.getNumOfDataDisplayColumns(); i++) {
			DataDisplayColumn a = pd.getDataDisplayColumn(i);
			DataDisplayColumn b = pd2.getDataDisplayColumn(i);
			assertEquals(a.getName(), b.getName());
			assertEquals(a.getUCD(), b.getUCD());
			// Display text must match exactly, including "" and the note with < and non-ASCII
			// letters.
			for (int row = 0; row < pd.getNumOfRows(); row++) {
				assertEquals(a.getData(row), b.getData(row));
			}
		}

		// The header parts come back too.
		assertEquals("Stars & notes", pd2.getCatalogueName());
		// The description, info and COOSYS of both the VOTable and the resource survive the round
		// trip.
		assertEquals("Three test stars", back.getVOTableMetaData().getDescription());
		assertEquals("J2000", back.getVOTableMetaData().getDefinitions().getCOOSYS(0).getEquinox());
		assertEquals("QUERY_STATUS", back.getVOTableMetaData().getInfo(0).getName());
		assertEquals("rows", back.getVOTableResourceMetaData().getInfo(0).getName());
		assertEquals("B1950", back.getVOTableResourceMetaData().getCOOSYS(0).getEquinox());
		assertEquals("T1", back.getVOTableTableMetaData().getId());
		assertEquals("Stars", back.getVOTableTableMetaData().getName());
		assertEquals("Test table", back.getVOTableTableMetaData().getDescription());
	}

	@Test
	public void cloneKeepsTheLoadedTableWithoutFields() throws Exception {
		SAVOTParser sp = new SAVOTParser(SAVOTParserTest.resource("votable/stars.xml"), true);
		PlotData pd = sp.getPlotData();
		VOTableMetaData md = metaData(sp);
		// Writing again from the same metadata must not repeat the first write's fields.
		String first = new String(write(pd, md), "UTF-8");
		// If addField went to md's own table, the second output would list each FIELD twice and
		// differ from the first.
		String second = new String(write(pd, md), "UTF-8");
		assertEquals(first, second);
	}
}

package com.tormeren.votable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

/**
 * Loading the test VOTable through SAVOTParser into PlotData.
 */
public class SAVOTParserTest {

	/**
	 * File path of a test resource, e.g. "votable/stars.xml".
	 */
	static String resource(String name) throws Exception {
		// Converting through a URI decodes escapes such as %20 in the resource path.
		return new File(SAVOTParserTest.class.getResource("/" + name).toURI()).getPath();
	}

	@Test
	public void loadsColumnsRowsAndNulls() throws Exception {
		SAVOTParser sp = new SAVOTParser(resource("votable/stars.xml"), true);
		PlotData pd = sp.getPlotData();

		// Numbers, RA and Dec become plot columns in field order, text becomes display columns.
		String[] plotNames = {"RAJ2000", "DEJ2000", "Vmag", "E_Vmag", "e_Vmag", "n"};
		assertEquals(plotNames.length, pd.getNumOfPlotColumns());
		for (int i = 0; i < plotNames.length; i++) {
			assertEquals(plotNames[i], pd.getPlotColumn(i).getName());
		}
		assertEquals(2, pd.getNumOfDataDisplayColumns());
		assertEquals("Name", pd.getDataDisplayColumn(0).getName());
		assertEquals("Note", pd.getDataDisplayColumn(1).getName());
		assertEquals(3, pd.getNumOfRows());

		// Sexagesimal RA and Dec are read as degrees into double columns.
		PlotColumn ra = pd.getPlotColumn(0);
		assertEquals("double", ra.getDatatype());
		assertEquals(7, ra.getDatatypeIntegerFormat());
		assertEquals(56.4, ra.getData(0), 1e-4);
		assertEquals(180.0, ra.getData(1), 1e-4);
		PlotColumn dec = pd.getPlotColumn(1);
		assertEquals(10.11, dec.getData(0), 1e-4);
		// Dec -0.5 keeps its sign although its degree part is 0.
		assertEquals(-0.5, dec.getData(1), 1e-6);
		assertEquals(-45.0, dec.getData(2), 1e-6);

		// Blank, empty and unreadable cells give null numbers; text keeps "".
		Double[] vmag = pd.getPlotColumn(2).getData();
		// A zero delta: these values must come back exactly.
		assertEquals(4.5, vmag[0], 0);
		assertNull(vmag[1]);
		assertEquals(10.0, vmag[2], 0);
		assertNull(pd.getPlotColumn(3).getData(2));
		assertNull(pd.getPlotColumn(4).getData(2));
		// Format 4 is int, so n is written back without decimals.
		assertEquals(4, pd.getPlotColumn(5).getDatatypeIntegerFormat());
		assertEquals(-7.0, pd.getPlotColumn(5).getData(2), 0);
		assertEquals("a < b", pd.getDataDisplayColumn(1).getData(0));
		// An empty text cell stays "", whereas an empty numeric cell becomes null.
		assertEquals("", pd.getDataDisplayColumn(1).getData(1));
		// Non-ASCII characters are decoded in the file's encoding.
		assertEquals("Ünï", pd.getDataDisplayColumn(1).getData(2));
		assertEquals("Stars", sp.getVOTableTableMetaData().getName());
	}
}

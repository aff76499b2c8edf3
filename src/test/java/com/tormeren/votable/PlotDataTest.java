package com.tormeren.votable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The object ID column: the ObjectID column of row numbers, never the table's own ID_MAIN column.
 */
public class PlotDataTest {

	@Test
	public void objectIDColumnIsTheGeneratedOneNotTheTablesIdMain() throws Exception {
		// Name (ID_MAIN) and Note are the display columns: both are data
		PlotData pd = new SAVOTParser(SAVOTParserTest.resource("votable/stars.xml"), true).getPlotData();
		assertEquals("ID_MAIN", pd.getDataDisplayColumn(0).getUCD());
		// A column whose UCD is ID_MAIN is not taken as the object ID column, and none exists
		// until one is generated.
		assertEquals(-1, pd.getObjectIDColumnIndex());
		assertNull(pd.getObjectIDColumn());

		pd.generateObjectIDColumn();
		// The generated column goes after the two display columns, at index 2.
		assertEquals(2, pd.getObjectIDColumnIndex());
		DataDisplayColumn oid = pd.getObjectIDColumn();
		assertEquals(3, oid.getNumOfRows());
		// Its values are row numbers counted from 1, as text.
		assertEquals("1", oid.getData(0));
		assertEquals("3", oid.getData(2));
		// Generating it leaves the existing display columns unchanged.
		assertEquals("beta", pd.getDataDisplayColumn(0).getData(1));

		// Its FIELD is written with the table, and reading that back finds it again.
		VOTableMetaData md = new VOTableMetaData();
		// Empty metadata, so only the columns decide which fields are written.
		md.setVOTable(new vowrite.VOTable());
		md.setResource(new vowrite.VOTableResource());
		md.setTable(new vowrite.VOTableTable());
		byte[] written = VOTableRoundTripTest.write(pd, md);
		PlotData back = new SAVOTParser(new ByteArrayInputStream(written)).getPlotData();
		// Reading back finds the written ObjectID field as the object ID column, at the same
		// index.
		assertEquals(2, back.getObjectIDColumnIndex());
		assertEquals("ObjectID", back.getObjectIDColumn().getName());
		assertEquals("2", back.getObjectIDColumn().getData(1));
	}
}

package com.tormeren.votable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The object ID column: the text column with UCD ID_MAIN, or one made of row numbers.
 */
public class PlotDataTest {

	@Test
	public void objectIDColumnIsTheIdMainTextColumn() throws Exception {
		PlotData pd = new SAVOTParser(SAVOTParserTest.resource("votable/stars.xml"), true).getPlotData();
		assertEquals(0, pd.getObjectIDColumnIndex());
		assertSame(pd.getDataDisplayColumn(0), pd.getObjectIDColumn());
		assertEquals("beta", pd.getObjectIDColumn().getData(1));
	}

	@Test
	public void objectIDColumnIsGeneratedWithoutIdMainText() throws Exception {
		// ID_MAIN on a number makes a plot column, not an object ID column.
		String xml = "<VOTABLE><RESOURCE><TABLE>"
			+ "<FIELD name=\"Id\" datatype=\"int\" ucd=\"ID_MAIN\"/>"
			+ "<FIELD name=\"Label\" datatype=\"char\" arraysize=\"*\"/>"
			+ "<DATA><TABLEDATA>"
			+ "<TR><TD>7</TD><TD>x</TD></TR><TR><TD>9</TD><TD>y</TD></TR>"
			+ "</TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>";
		PlotData pd = new SAVOTParser(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getPlotData();
		assertEquals(-1, pd.getObjectIDColumnIndex());
		assertNull(pd.getObjectIDColumn());

		pd.generateObjectIDColumn();
		assertEquals(1, pd.getObjectIDColumnIndex());
		DataDisplayColumn oid = pd.getObjectIDColumn();
		assertEquals(2, oid.getNumOfRows());
		assertEquals("1", oid.getData(0));
		assertEquals("2", oid.getData(1));
		assertEquals(2, pd.getNumOfRows());

		// Its FIELD is written with the table, and reading that back finds it again.
		VOTableMetaData md = new VOTableMetaData();
		md.setVOTable(new vowrite.VOTable());
		md.setResource(new vowrite.VOTableResource());
		md.setTable(new vowrite.VOTableTable());
		byte[] written = VOTableRoundTripTest.write(pd, md);
		PlotData back = new SAVOTParser(new ByteArrayInputStream(written)).getPlotData();
		assertEquals(1, back.getObjectIDColumnIndex());
		assertEquals("ObjectID", back.getObjectIDColumn().getName());
		assertEquals("2", back.getObjectIDColumn().getData(1));
	}
}

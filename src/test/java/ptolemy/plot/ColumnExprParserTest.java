package ptolemy.plot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import org.junit.Test;

/**
 * New columns and filters from $n expressions, evaluated row by row.
 */
public class ColumnExprParserTest {

	private static PlotData data() {
		// $1 has a missing cell in row 2 and a value Double prints as 1.0E-5 in row 4.
		Double[] a = {1.0, 5.0, null, 4.0, 1.0E-5};
		Double[] b = {2.0, 20.0, 7.0, 1.0, -3.5};
		PlotData pd = new PlotData();
		PlotColumn c1 = new PlotColumn();
		PlotColumn c2 = new PlotColumn();
		for (int i = 0; i < a.length; i++) {
			c1.addData(a[i]);
			c2.addData(b[i]);
		}
		pd.addPlotColumn(c1);
		pd.addPlotColumn(c2);
		return pd;
	}

	@Test
	public void columnFromExpression() {
		PlotColumn pc = new PlotColumn();
		assertTrue(new ColumnExprParser(data()).parseAndEvaluate("$1 * 2 + $2", pc));
		Double[] d = pc.getData();
		// Row by row: 1 * 2 + 2 = 4, 5 * 2 + 20 = 30, the missing cell stays null, 4 * 2 + 1 = 9,
		// and 1.0E-5 * 2 - 3.5 = -3.49998, so 1.0E-5 must be read as one number.
		assertEquals(5, d.length);
		assertEquals(4.0, d[0], 1e-12);
		assertEquals(30.0, d[1], 1e-12);
		assertNull(d[2]);
		assertEquals(9.0, d[3], 1e-12);
		assertEquals(-3.49998, d[4], 1e-12);
	}

	@Test
	public void filterFromCondition() {
		PlotFilter pf = new PlotFilter();
		// Only row 3 passes (4 > 3, 1 < 10); row 1 has $1 = 5 but $2 = 20.
		assertTrue(new ColumnExprParser(data()).parseAndEvaluate("$1 > 3 && $2 < 10", pf));
		// The row with a missing cell is outside the subset.
		assertArrayEquals(new boolean[] {false, false, false, true, false}, pf.getData());
	}

	@Test
	public void unknownColumnIsErrorFour() {
		PlotColumn pc = new PlotColumn();
		ColumnExprParser cep = new ColumnExprParser(data());
		// The data has two columns, so $99 names none.
		assertFalse(cep.parseAndEvaluate("$99 + 1", pc));
		assertEquals(4, cep.getErrorCode());
		// The message names the column as typed
		assertEquals("99", cep.getColumnNumber());
		// On an error nothing is added to the column.
		assertEquals(0, pc.getData().length);
	}
}

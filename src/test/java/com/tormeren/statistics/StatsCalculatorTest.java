package com.tormeren.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * Checks StatsCalculator against values worked out by hand for
 * X = 1 2 3 4 5, Y = 2 4 5 4 5, Z = 1 1 2 2 4.
 * Means 3, 4, 2; deviations dX = -2 -1 0 1 2, dY = -2 0 1 0 1, dZ = -1 -1 0 0 2.
 * Sxx = 10, Syy = 6, Szz = 6, Sxy = 6, Sxz = 7, Syz = 4.
 * Variance of Y = 6/4 = 1.5. rXY = 6/sqrt(60), rXZ = 7/sqrt(60), rYZ = 4/6.
 * t = r sqrt(3 / (1 - r^2)) = sqrt(0.6 * 7.5) = sqrt(4.5).
 * With 3 degrees of freedom F(t) = 1/2 + (t/(sqrt3 (1 + t^2/3)) + atan(t/sqrt3)) / pi,
 * so p = 2 (1 - F(sqrt4.5)) = 1 - 2 (sqrt1.5/2.5 + atan(sqrt1.5)) / pi.
 * Ranks of Y with the tie of 4s and of 5s averaged: 1 2.5 4.5 2.5 4.5; with the
 * ranks of X, Sxy = 7, Syy = 9, Sxx = 10, so rs = 7/sqrt(90).
 * Partial rXY.Z = (6/sqrt60 - 7/sqrt60 * 2/3) / sqrt(11/60 * 5/9) = 4/sqrt(55).
 */
public class StatsCalculatorTest {

	private static final double[] X = {1, 2, 3, 4, 5};
	private static final double[] Y = {2, 4, 5, 4, 5};
	private static final double[] Z = {1, 1, 2, 2, 4};
	private static final double EPS = 1e-9;

	@Test
	public void describesOneColumn() {
		StatsCalculator stat = new StatsCalculator();
		assertEquals(4.0, stat.findmean(Y), EPS);
		// The variance divides by n - 1: Syy / 4 = 6 / 4.
		assertEquals(1.5, stat.findvariance(Y), EPS);
		assertEquals(Math.sqrt(1.5), stat.findstddev(Y), EPS);
	}

	@Test
	public void emptyDataHasNoValues() {
		// e.g. "selected points" with none selected
		StatsCalculator stat = new StatsCalculator();
		double[] none = new double[0];
		assertEquals(0, stat.findnoofobservations(none));
		// Empty input gives NaN, not 0 or an exception.
		assertTrue(Double.isNaN(stat.findrange(none)));
		assertTrue(Double.isNaN(stat.findvariance(none)));
		assertTrue(Double.isNaN(stat.findpartialcorrelation(none, none, none)));
	}

	@Test
	public void linearCorrelationItsTAndProbability() {
		StatsCalculator stat = new StatsCalculator();
		assertEquals(6 / Math.sqrt(60), stat.findlinearcorrelation(X, Y), EPS);
		// r² = 0.6, so t = sqrt(0.6 * 3 / 0.4) = sqrt(4.5).
		assertEquals(Math.sqrt(4.5), stat.findt_linear(X, Y), EPS);
		double p = 1 - 2 * (Math.sqrt(1.5) / 2.5 + Math.atan(Math.sqrt(1.5))) / Math.PI;
		assertEquals(p, stat.findlinearcorprob(X, Y), 1e-7);
	}

	@Test
	public void rankCorrelationAveragesTies() {
		assertEquals(7 / Math.sqrt(90), new StatsCalculator().findrankcorrelation(X, Y), EPS);
	}

	@Test
	public void partialCorrelation() {
		assertEquals(4 / Math.sqrt(55), new StatsCalculator().findpartialcorrelation(X, Y, Z), EPS);
	}

	@Test
	public void errorNumberFollowsTheLastProbability() {
		StatsCalculator stat = new StatsCalculator();
		// two points leave no degree of freedom
		stat.findlinearcorprob(new double[] {1, 2}, new double[] {3, 5});
		assertNotEquals(0, stat.getErrorNum());
		stat.findrankcorprob(X, Y);
		// A successful call resets the error number, which reports only the last probability call.
		assertEquals(0, stat.getErrorNum());
		// a constant column leaves r, and so t, undefined
		stat.findrankcorprob(X, new double[] {3, 3, 3, 3, 3});
		assertNotEquals(0, stat.getErrorNum());
	}
}

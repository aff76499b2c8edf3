package com.tormeren.statistics;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;
import cern.jet.stat.Probability;

import java.util.Arrays;
import java.util.Comparator;

/**
 * StatsCalculator computes the descriptive statistics and the correlations
 * shown by the statistics dialog. Variance and standard deviation are those of a
 * sample (divided by n - 1); skew and kurtosis are the third and fourth moments
 * about the mean over that standard deviation, the kurtosis less 3.
 * The probabilities are two-tailed Student's t probabilities with n - 2 degrees
 * of freedom; when one cannot be computed, getErrorNum() tells why.
 */
public class StatsCalculator {

	/** The last probability was computed. */
	private static final int NO_ERROR = 0;

	/** Fewer than three points: no degree of freedom is left. */
	private static final int ERROR_TOO_FEW_POINTS = 1;

	/** The correlation is 1, -1 or undefined, so t is not a finite number. */
	private static final int ERROR_T_NOT_FINITE = 2;

	/** Error number of the last probability calculation. */
	private int _errorNum = NO_ERROR;

	/**
	 * Returns the number of observations.
	 * @param data the values
	 */
	public int findnoofobservations(double[] data) {
		return data.length;
	}

	/**
	 * Returns the maximum less the minimum.
	 * @param data the values, at least one
	 */
	public double findrange(double[] data) {
		// Empty data gives NaN, through findmin and findmax.
		return findmax(data) - findmin(data);
	}

	/**
	 * Returns the smallest value, NaN when there is none.
	 * @param data the values
	 */
	public double findmin(double[] data) {
		// Checked first so that empty data gives NaN.
		if (data.length == 0)
			return Double.NaN;
		return Descriptive.min(new DoubleArrayList(data));
	}

	/**
	 * Returns the largest value, NaN when there is none.
	 * @param data the values
	 */
	public double findmax(double[] data) {
		if (data.length == 0)
			return Double.NaN;
		return Descriptive.max(new DoubleArrayList(data));
	}

	/**
	 * Returns the arithmetic mean.
	 * @param data the values
	 */
	public double findmean(double[] data) {
		return Descriptive.mean(new DoubleArrayList(data));
	}

	/**
	 * Returns the sample variance, the sum of squared deviations from the mean
	 * divided by n - 1.
	 * @param data the values
	 */
	public double findvariance(double[] data) {
		// For example, {2, 4, 6} has mean 4 and squared deviations 4 + 0 + 4 = 8. Dividing by 2
		// gives 4, so the standard deviation is 2.
		if (data.length == 0)
			return Double.NaN;
		DoubleArrayList list = new DoubleArrayList(data);
		return Descriptive.sampleVariance(list, Descriptive.mean(list));
	}

	/**
	 * Returns the sample standard deviation, the square root of the sample variance.
	 * @param data the values
	 */
	public double findstddev(double[] data) {
		return Descriptive.standardDeviation(findvariance(data));
	}

	/**
	 * Returns the skew: the mean of the cubed deviations over the cubed
	 * standard deviation.
	 * @param data the values
	 */
	public double findskew(double[] data) {
		DoubleArrayList list = new DoubleArrayList(data);
		return Descriptive.skew(list, Descriptive.mean(list), findstddev(data));
	}

	/**
	 * Returns the kurtosis: the mean of the fourth powers of the deviations over
	 * the fourth power of the standard deviation, less 3 (0 for a normal distribution).
	 * @param data the values
	 */
	public double findkurtosis(double[] data) {
		DoubleArrayList list = new DoubleArrayList(data);
		return Descriptive.kurtosis(list, Descriptive.mean(list), findstddev(data));
	}

	/**
	 * Returns Pearson's linear correlation coefficient r of paired values, NaN when there is none.
	 * @param dataX the X values
	 * @param dataY the Y values, one for each X
	 */
	public double findlinearcorrelation(double[] dataX, double[] dataY) {
		if (dataX.length == 0)
			return Double.NaN;
		// The sample standard deviations are passed in. A constant column has 0 and gives no
		// finite correlation. dataY must be as long as dataX.
		return Descriptive.correlation(new DoubleArrayList(dataX), findstddev(dataX),
				new DoubleArrayList(dataY), findstddev(dataY));
	}

	/**
	 * Returns the significance t = r * sqrt((n - 2) / (1 - r * r)) of the linear correlation.
	 * @param dataX the X values
	 * @param dataY the Y values, one for each X, at least one pair
	 */
	public double findt_linear(double[] dataX, double[] dataY) {
		return tValue(findlinearcorrelation(dataX, dataY), dataX.length);
	}

	/**
	 * Returns the two-tailed probability that uncorrelated data give a linear
	 * correlation at least as large as the one found. Sets the error number.
	 * @param dataX the X values
	 * @param dataY the Y values, one for each X
	 * @return the probability, or NaN when getErrorNum() is not 0
	 */
	public double findlinearcorprob(double[] dataX, double[] dataY) {
		return probability(findt_linear(dataX, dataY), dataX.length);
	}

	/**
	 * Returns Spearman's rank correlation coefficient: the linear correlation of
	 * the ranks, tied values getting the mean of the ranks they span.
	 * @param dataX the X values
	 * @param dataY the Y values, one for each X, at least one pair
	 */
	public double findrankcorrelation(double[] dataX, double[] dataY) {
		return findlinearcorrelation(ranks(dataX), ranks(dataY));
	}

	/**
	 * Returns the significance t = rs * sqrt((n - 2) / (1 - rs * rs)) of the rank correlation.
	 * @param dataX the X values
	 * @param dataY the Y values, one for each X, at least one pair
	 */
	public double findt_rank(double[] dataX, double[] dataY) {
		return tValue(findrankcorrelation(dataX, dataY), dataX.length);
	}

	/**
	 * Returns the two-tailed probability that uncorrelated data give a rank
	 * correlation at least as large as the one found. Sets the error number.
	 * @param dataX the X values
	 * @param dataY the Y values, one for each X
	 * @return the probability, or NaN when getErrorNum() is not 0
	 */
	public double findrankcorprob(double[] dataX, double[] dataY) {
		return probability(findt_rank(dataX, dataY), dataX.length);
	}

	/**
	 * Returns the partial correlation of X and Y with Z held constant:
	 * (rXY - rXZ * rYZ) / sqrt((1 - rXZ * rXZ) * (1 - rYZ * rYZ)).
	 * @param dataX the X values
	 * @param dataY the Y values, one for each X
	 * @param dataZ the Z values, one for each X, at least one triple
	 */
	public double findpartialcorrelation(double[] dataX, double[] dataY, double[] dataZ) {
		double rXY = findlinearcorrelation(dataX, dataY);
		double rXZ = findlinearcorrelation(dataX, dataZ);
		double rYZ = findlinearcorrelation(dataY, dataZ);
		// For example, rXY = rXZ = rYZ = 0.5 gives 0.25 / 0.75 = 0.333. An rXZ or rYZ of 1 or -1
		// makes the divisor 0.
		return (rXY - rXZ * rYZ) / Math.sqrt((1 - rXZ * rXZ) * (1 - rYZ * rYZ));
	}

	/**
	 * Returns the error number of the last probability calculation: 0 when it was
	 * computed, 1 when there were fewer than three points (no degree of freedom),
	 * 2 when t was not a finite number (a correlation of 1 or -1, or none because
	 * a column is constant).
	 */
	public int getErrorNum() {
		return _errorNum;
	}

	/**
	 * Returns t = r * sqrt((n - 2) / (1 - r * r)) for a correlation r of n pairs.
	 */
	private double tValue(double r, int n) {
		// n - 2 is an int but 1 - r * r is a double, so the division is in floating point. For
		// example, r = 0.5 and n = 6 give sqrt(4 / 0.75) = 2.309, so t = 1.155. An r of 1 or -1
		// divides by zero.
		return r * Math.sqrt((n - 2) / (1 - r * r));
	}

	/**
	 * Returns the two-tailed probability of |t| with n - 2 degrees of freedom,
	 * and sets the error number.
	 */
	private double probability(double t, int n) {
		// Checked before t, so with fewer than three points the error is 1 even when t is also not
		// finite.
		if (n - 2 < 1) {
			_errorNum = ERROR_TOO_FEW_POINTS;
			return Double.NaN;
		}
		if (Double.isNaN(t) || Double.isInfinite(t)) {
			_errorNum = ERROR_T_NOT_FINITE;
			return Double.NaN;
		}
		_errorNum = NO_ERROR;
		// studentT gives the lower tail up to its argument. Doubling the tail below -|t| covers
		// both tails, so t = 0 gives 1.
		return 2 * Probability.studentT(n - 2, -Math.abs(t));
	}

	/**
	 * Returns the ranks (1 to n) of the values; tied values all get the mean
	 * of the ranks they span.
	 */
	private double[] ranks(final double[] data) {
		// For example, {30, 10, 20, 10} gives ranks {4, 1.5, 3, 1.5}.
		Integer[] order = new Integer[data.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		Arrays.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				// Double.compare puts NaN last and -0.0 before 0.0. The tie test below uses ==, so
				// -0.0 and 0.0 share a rank and each NaN gets its own.
				return Double.compare(data[a], data[b]);
			}
		});
		double[] ranks = new double[data.length];
		int start = 0;
		while (start < order.length) {
			int end = start + 1;
			while (end < order.length && data[order[end]] == data[order[start]]) {
				end++;
			}
			// positions start..end-1 hold equal values: ranks start+1..end, mean (start+1+end)/2
			double rank = (start + 1 + end) / 2.0;
			for (int i = start; i < end; i++) {
				ranks[order[i]] = rank;
			}
			start = end;
		}
		return ranks;
	}
}

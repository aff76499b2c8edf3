package ptolemy.plot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////
//// Histogram

/**
 * A histogram of one or more datasets of values. The values are counted into bins of one width,
 * the first starting at the multiple of the width at or below the smallest value. The width is
 * given, or, when it is -1, chosen from the data: the range of the values divided by the number
 * of bins Sturges' rule gives (ceil(log2 n) + 1 for n values). The bins are counted when the
 * counts are next needed (drawing, the ranges, getBinWidth). Each bin shows one bar per dataset,
 * side by side, in the dataset's colour.
 */
public class Histogram extends PlotBox {

    ///////////////////////////////////////////////////////////////////
    ////                         public methods                    ////

    /**
     * Add a value to a dataset.
     *
     * @param dataset The dataset index; datasets up to it are created as needed.
     * @param value The value, in axis units.
     */
    public void addPoint(int dataset, double value) {
        while (_values.size() <= dataset) {
            _values.add(new ArrayList<Double>());
        }
        _values.get(dataset).add(Double.valueOf(value));
        // The minimum and maximum span all datasets, so every dataset is counted into the same
        // bins.
        _minValue = Math.min(_minValue, value);
        _maxValue = Math.max(_maxValue, value);
        _count++;
        // Counting is left to _bin, so adding many values costs a single binning when the counts
        // are next needed.
        _binsValid = false;
        repaint();
    }

    /**
     * Remove all values. With format true, also reset the format and the bin width to -1.
     *
     * @param format If true, reset the format too.
     */
    public void clear(boolean format) {
        _values.clear();
        _count = 0;
        // The extremes start reversed so the first added value sets both. Double.MIN_VALUE is
        // positive, so -MAX_VALUE is the lowest start.
        _minValue = Double.MAX_VALUE;
        _maxValue = -Double.MAX_VALUE;
        _binsValid = false;
        if (format) {
            // clear(false) keeps a width that was given.
            _binWidth = -1.0;
        }
        super.clear(format);
    }

    /**
     * Return the bin width in use: the given one, or the one chosen from the data when -1 was
     * given (-1 while there is no data to choose from).
     */
    public double getBinWidth() {
        _bin();
        return _binWidthInUse;
    }

    /**
     * Set the bin width.
     *
     * @param width The width in axis units, or -1 (or any width not above zero) to choose it
     *  from the data.
     */
    public void setBinWidth(double width) {
        _binWidth = width;
        _binsValid = false;
        repaint();
    }

    ///////////////////////////////////////////////////////////////////
    ////                         protected methods                 ////

    /** Count the bins if needed, then return the extent of the bars. */
    protected double[] _dataBounds() {
        _bin();
        // A copy is returned so callers cannot change the cached extent.
        return _bounds.clone();
    }

    /** Draw the frame, then the bars inside the plot rectangle. */
    protected void _drawPlot(Graphics2D graphics, int width, int height) {
        super._drawPlot(graphics, width, height);

        Shape savedClip = graphics.getClip();
        // The extra pixel keeps the outlines of bars on the right and bottom edges from being cut
        // off.
        graphics.clipRect(_plotRect.x, _plotRect.y, _plotRect.width + 1, _plotRect.height + 1);
        int zeroY = _screenY(0.0);
        // Each bin is split evenly among the datasets, including empty ones. With width 10 and 2
        // datasets, each bar is 5 wide and dataset 1 starts 5 in.
        double barWidth = _binWidthInUse / _counts.size();

        for (int dataset = 0; dataset < _counts.size(); dataset++) {
            Color color = _datasetColor(dataset);
            int[] counts = _counts.get(dataset);
            for (int bin = 0; bin < counts.length; bin++) {
                if (counts[bin] == 0) {
                    continue;
                }
                double left = _binOrigin + bin * _binWidthInUse + dataset * barWidth;
                int x0 = _screenX(left);
                int x1 = _screenX(left + barWidth);
                int top = _screenY(counts[bin]);
                graphics.setColor(color);
                // At least one pixel wide, so narrow bars still show.
                graphics.fillRect(x0, top, Math.max(1, x1 - x0), zeroY - top);
                graphics.setColor(color.darker());
                graphics.drawRect(x0, top, Math.max(1, x1 - x0), zeroY - top);
            }
        }
        graphics.setClip(savedClip);
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    /**
     * Choose the bin width if needed, count each dataset into the bins and set the extent to the
     * bars: X from the first to the last bin edge, Y from 0 to the highest count.
     */
    private void _bin() {
        if (_binsValid) {
            return;
        }
        // The bins are marked valid before the empty-data return, so an empty histogram is not
        // rebinned on every call.
        _binsValid = true;
        _counts.clear();
        _binWidthInUse = _binWidth;
        // With no values, the extent falls back to PlotBox's own.
        _bounds = super._dataBounds();
        if (_count == 0) {
            return;
        }

        if (_binWidth <= 0.0) {
            // For 100 values, log2 100 is about 6.64, ceil gives 7, and +1 gives 8 bins, so a
            // range of 0 to 80 gives width 10. One value gives 1 bin.
            int binCount = (int) Math.ceil(Math.log(_count) / Math.log(2.0)) + 1;
            _binWidthInUse = (_maxValue - _minValue) / binCount;
            // All values equal: any width holds them in one bin.
            if (_binWidthInUse == 0.0) {
                _binWidthInUse = 1.0;
            }
        }
        // With a minimum of 3.7 and width 2, the origin is 2.0. A maximum of 9.1 gets index
        // floor(7.1 / 2) = 3, so there are 4 bins covering 2 to 10.
        _binOrigin = Math.floor(_minValue / _binWidthInUse) * _binWidthInUse;
        // A maximum lying exactly on a bin edge gets a bin of its own, so a chosen width can give
        // one more bin than binCount.
        int bins = _binIndex(_maxValue) + 1;

        int highest = 0;
        for (int dataset = 0; dataset < _values.size(); dataset++) {
            int[] counts = new int[bins];
            ArrayList<Double> values = _values.get(dataset);
            for (int i = 0; i < values.size(); i++) {
                int bin = _binIndex(values.get(i).doubleValue());
                // The index is always below bins, because no value exceeds _maxValue and _binIndex
                // grows with the value.
                counts[bin]++;
                highest = Math.max(highest, counts[bin]);
            }
            _counts.add(counts);
        }
        // The X extent runs from edge to edge, not value to value, so the outer bars are drawn in
        // full.
        _bounds = new double[] { _binOrigin, _binOrigin + bins * _binWidthInUse, 0.0, highest };
    }

    /**
     * Return the bin of a value. Rounding can put the smallest value a hair below the origin,
     * so the index is kept at 0 or above.
     */
    private int _binIndex(double value) {
        return Math.max(0, (int) Math.floor((value - _binOrigin) / _binWidthInUse));
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private variables                 ////

    /** The values of each dataset. */
    private ArrayList<ArrayList<Double>> _values = new ArrayList<ArrayList<Double>>();

    private int _count = 0;
    private double _minValue = Double.MAX_VALUE;
    private double _maxValue = -Double.MAX_VALUE;

    /** The width given; -1 to choose it from the data. */
    private double _binWidth = -1.0;

    /** The width, origin and per-dataset counts of the last binning. */
    private double _binWidthInUse = -1.0;
    private double _binOrigin = 0.0;
    private ArrayList<int[]> _counts = new ArrayList<int[]>();

    /** The extent of the bars of the last binning, {xLow, xHigh, yLow, yHigh}. */
    private double[] _bounds;

    /** False when values or the width changed since the last binning. */
    private boolean _binsValid = false;
}

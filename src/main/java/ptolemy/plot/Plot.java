package ptolemy.plot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////
//// Plot

/**
 * A plot of datasets of points. Each dataset is drawn in its colour from the shared palette, with
 * the marks of its own marks style or, if it has none, of the plot's. A point with the connected
 * flag is joined by a line to the point before it when its dataset is connected. Points may carry
 * a vertical error bar, and selected points are drawn larger and in red.
 */
public class Plot extends PlotBox {

    ///////////////////////////////////////////////////////////////////
    ////                         public methods                    ////

    /**
     * Add a point to a dataset.
     *
     * @param dataset The dataset index; datasets up to it are created as needed.
     * @param x The X value, in axis units.
     * @param y The Y value, in axis units.
     * @param objectID The identifier of the table row the point comes from.
     * @param connected Whether to join this point to the one before it.
     */
    public void addPoint(int dataset, double x, double y, String objectID, boolean connected) {
        PlotPoint point = new PlotPoint();
        point.x = x;
        point.y = y;
        point.objectID = objectID;
        point.connected = connected;
        _addPoint(dataset, point);
    }

    /**
     * Add a point with a vertical error bar to a dataset.
     *
     * @param dataset The dataset index; datasets up to it are created as needed.
     * @param x The X value, in axis units.
     * @param y The Y value, in axis units.
     * @param yLowEB The Y value of the low end of the bar.
     * @param yHighEB The Y value of the high end of the bar.
     * @param objectID The identifier of the table row the point comes from.
     * @param connected Whether to join this point to the one before it.
     */
    public void addPointWithErrorBars(int dataset, double x, double y, double yLowEB,
            double yHighEB, String objectID, boolean connected) {
        PlotPoint point = new PlotPoint();
        point.x = x;
        point.y = y;
        point.yLowEB = yLowEB;
        point.yHighEB = yHighEB;
        point.errorBar = true;
        point.objectID = objectID;
        point.connected = connected;
        _addPoint(dataset, point);
    }

    /**
     * Remove all datasets. With format true, also reset the format, the marks style, and the
     * connected and impulses settings.
     *
     * @param format If true, reset the format too.
     */
    public void clear(boolean format) {
        // The points go first; super.clear comes last because it also forgets the ranges and asks
        // for the repaint.
        _datasets.clear();
        if (format) {
            // These match the field defaults, so clear(true) gives the settings of a new plot.
            _marks = "dots";
            _connected = false;
            _impulses = false;
        }
        super.clear(format);
    }

    /** Return whether datasets without a connected setting of their own are connected. */
    public boolean getConnected() {
        return _connected;
    }

    /** Return whether a line is drawn from each point down to Y = 0. */
    public boolean getImpulses() {
        return _impulses;
    }

    /** Return the marks style of datasets without a style of their own. */
    public String getMarksStyle() {
        return _marks;
    }

    /** Return the number of datasets, empty ones included. */
    public int getNumDataSets() {
        return _datasets.size();
    }

    /**
     * Return the points of a dataset. The list is the one drawn: changes to it, or to the
     * selected flags of its points, show at the next repaint.
     *
     * @param dataset The dataset index, below getNumDataSets().
     * @return The points in the order added.
     */
    public ArrayList<PlotPoint> getPoints(int dataset) {
        return _datasets.get(dataset).points;
    }

    /**
     * Set whether datasets without a connected setting of their own join their connected points.
     *
     * @param connected True to join them.
     */
    public void setConnected(boolean connected) {
        _connected = connected;
        repaint();
    }

    /**
     * Set whether a dataset joins its connected points.
     *
     * @param connected True to join them.
     * @param dataset The dataset index.
     */
    public void setConnected(boolean connected, int dataset) {
        // A Boolean, so that null can mean "follow the plot". Once set, the dataset ignores
        // setConnected(boolean) until clear removes it.
        _dataset(dataset).connected = Boolean.valueOf(connected);
        repaint();
    }

    /**
     * Set whether a line is drawn from each point down to Y = 0.
     *
     * @param impulses True to draw them.
     */
    public void setImpulses(boolean impulses) {
        _impulses = impulses;
        repaint();
    }

    /**
     * Set the marker a dataset uses when its marks are "various", in the palette shared by all
     * plots.
     *
     * @param dataset The dataset index.
     * @param style An index of the marker table: 0 filled circle, 1 cross, 2 square, 3 filled
     *  triangle, 4 diamond, 5 circle, 6 plus sign, 7 filled square, 8 triangle, 9 filled diamond.
     */
    public void setMarkerStyle(int dataset, int style) {
        // The table is static and indexed modulo its length, so this changes the marker of every
        // dataset with the same remainder in every plot, e.g. datasets 2 and 12. No repaint is
        // asked for; the change shows at the next one.
        _markerStyles[dataset % _markerStyles.length] = style;
    }

    /**
     * Set the marks of datasets without a style of their own.
     *
     * @param style "none", "points", "dots" or "various" (each dataset its own marker).
     */
    public void setMarksStyle(String style) {
        _marks = style;
        repaint();
    }

    /**
     * Set the marks of one dataset.
     *
     * @param style "none", "points", "dots" or "various".
     * @param dataset The dataset index.
     */
    public void setMarksStyle(String style, int dataset) {
        _dataset(dataset).marks = style;
        repaint();
    }

    ///////////////////////////////////////////////////////////////////
    ////                         protected methods                 ////

    /**
     * Return the extent of the points as they are now, error bars included: the lists getPoints
     * returns may have been changed since the points were added.
     */
    protected double[] _dataBounds() {
        double[] bounds = super._dataBounds();
        // Starts from the empty bounds of PlotBox (low above high), so the first point replaces
        // them; with no points they stay empty.
        for (int dataset = 0; dataset < _datasets.size(); dataset++) {
            ArrayList<PlotPoint> points = _datasets.get(dataset).points;
            for (int i = 0; i < points.size(); i++) {
                PlotPoint point = points.get(i);
                bounds[0] = Math.min(bounds[0], point.x);
                bounds[1] = Math.max(bounds[1], point.x);
                bounds[2] = Math.min(bounds[2], point.y);
                bounds[3] = Math.max(bounds[3], point.y);
                if (point.errorBar) {
                    // The bar ends may come in either order, hence the min and max of both.
                    bounds[2] = Math.min(bounds[2], Math.min(point.yLowEB, point.yHighEB));
                    bounds[3] = Math.max(bounds[3], Math.max(point.yLowEB, point.yHighEB));
                }
            }
        }
        return bounds;
    }

    /**
     * Draw the marker of the dataset when its marks are "various", else the square of PlotBox.
     */
    protected void _drawLegendMark(Graphics2D graphics, int dataset, int x, int y) {
        // Same style rule as the data, so the legend mark matches the points, even for a dataset
        // with a legend but no points.
        if (_marksOf(dataset).equals("various")) {
            _drawMarker(graphics, _markerStyles[dataset % _markerStyles.length], x, y);
        } else {
            super._drawLegendMark(graphics, dataset, x, y);
        }
    }

    /** Draw the frame, then the datasets inside the plot rectangle. */
    protected void _drawPlot(Graphics2D graphics, int width, int height) {
        // Must come first: it sets _plotRect and the ranges that _screenX and _screenY read below.
        super._drawPlot(graphics, width, height);

        Shape savedClip = graphics.getClip();
        // drawRect covers width + 1 by height + 1 pixels, so the extra pixel keeps points on the
        // right and bottom edges of the frame visible. clipRect intersects with any clip already
        // set.
        graphics.clipRect(_plotRect.x, _plotRect.y, _plotRect.width + 1, _plotRect.height + 1);
        // Worked out once per paint. A zero outside the range lands off the rectangle, and the
        // clip cuts the impulse. On a log axis the value 0 stands for 10^0.
        int zeroY = _screenY(0.0);

        for (int dataset = 0; dataset < _datasets.size(); dataset++) {
            Color color = _datasetColor(dataset);
            String marks = _marksOf(dataset);
            Boolean datasetConnected = _datasets.get(dataset).connected;
            // null means the dataset has no setting of its own.
            boolean connected = (datasetConnected == null) ? _connected
                    : datasetConnected.booleanValue();
            int style = _markerStyles[dataset % _markerStyles.length];
            ArrayList<PlotPoint> points = _datasets.get(dataset).points;

            // These are read only when i > 0, so their starting values are never drawn.
            int previousX = 0;
            int previousY = 0;
            for (int i = 0; i < points.size(); i++) {
                PlotPoint point = points.get(i);
                int x = _screenX(point.x);
                int y = _screenY(point.y);
                // Set again for every point because a selected point leaves the colour red.
                graphics.setColor(color);

                // Both the dataset and the point must ask for the line. A point without the flag
                // breaks the line but still starts the next segment.
                if (i > 0 && connected && point.connected) {
                    graphics.drawLine(previousX, previousY, x, y);
                }
                if (_impulses) {
                    graphics.drawLine(x, y, x, zeroY);
                }
                if (point.errorBar) {
                    int low = _screenY(point.yLowEB);
                    int high = _screenY(point.yHighEB);
                    graphics.drawLine(x, low, x, high);
                    graphics.drawLine(x - 3, low, x + 3, low);
                    graphics.drawLine(x - 3, high, x + 3, high);
                }
                // Selection overrides the marks style, even "none"; the 9-pixel circle spans x - 4
                // to x + 4.
                if (point.selected) {
                    graphics.setColor(_selectedColor);
                    graphics.fillOval(x - 4, y - 4, 9, 9);
                } else if (marks.equals("points")) {
                    // 5 pixels across, centred on the point.
                    graphics.fillOval(x - 2, y - 2, 5, 5);
                } else if (marks.equals("dots")) {
                    // 3 by 3, centred. Any other style, such as "none", draws no mark.
                    graphics.fillRect(x - 1, y - 1, 3, 3);
                } else if (marks.equals("various")) {
                    _drawMarker(graphics, style, x, y);
                }
                // Updated for every point, joined or not, so the next joined point connects to
                // this one.
                previousX = x;
                previousY = y;
            }
        }
        graphics.setClip(savedClip);
    }

    /** Mark or unmark as selected the points of every dataset inside the box, then repaint. */
    protected void _markPoints(double xLow, double xHigh, double yLow, double yHigh,
            boolean selected) {
        for (int dataset = 0; dataset < _datasets.size(); dataset++) {
            ArrayList<PlotPoint> points = _datasets.get(dataset).points;
            for (int i = 0; i < points.size(); i++) {
                PlotPoint point = points.get(i);
                // The box is inclusive on all sides, and only the point is tested, not its error
                // bar.
                if (point.x >= xLow && point.x <= xHigh && point.y >= yLow && point.y <= yHigh) {
                    point.selected = selected;
                }
            }
        }
        // Asks for one repaint after all points are marked.
        super._markPoints(xLow, xHigh, yLow, yHigh, selected);
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    /** Append a point to a dataset. */
    private void _addPoint(int dataset, PlotPoint point) {
        _dataset(dataset).points.add(point);
        repaint();
    }

    /** Return a dataset, creating it and those before it if needed. */
    private _DataSet _dataset(int dataset) {
        // Filling the gap keeps list index equal to dataset index. The empty datasets count in
        // getNumDataSets and draw nothing.
        while (_datasets.size() <= dataset) {
            _datasets.add(new _DataSet());
        }
        return _datasets.get(dataset);
    }

    /**
     * Draw a marker of the table (6 pixels across) centred on x, y: 0 filled circle, 1 cross,
     * 2 square, 3 filled triangle, 4 diamond, 5 circle, 6 plus sign, 7 filled square,
     * 8 triangle, 9 filled diamond.
     */
    private static void _drawMarker(Graphics2D graphics, int style, int x, int y) {
        // Both polygons are built before the switch because styles 3 and 8 share the triangle, and
        // 4 and 9 share the diamond.
        Polygon triangle = new Polygon(new int[] { x - 4, x, x + 4 },
                new int[] { y + 3, y - 4, y + 3 }, 3);
        Polygon diamond = new Polygon(new int[] { x, x + 4, x, x - 4 },
                new int[] { y - 4, y, y + 4, y }, 4);
        switch (style) {
        case 0:
            graphics.fillOval(x - 3, y - 3, 7, 7);
            break;
        case 1:
            graphics.drawLine(x - 3, y - 3, x + 3, y + 3);
            graphics.drawLine(x - 3, y + 3, x + 3, y - 3);
            break;
        case 2:
            graphics.drawRect(x - 3, y - 3, 6, 6);
            break;
        case 3:
            graphics.fillPolygon(triangle);
            break;
        case 4:
            graphics.drawPolygon(diamond);
            break;
        case 5:
            graphics.drawOval(x - 3, y - 3, 6, 6);
            break;
        case 6:
            graphics.drawLine(x - 4, y, x + 4, y);
            graphics.drawLine(x, y - 4, x, y + 4);
            break;
        case 7:
            graphics.fillRect(x - 3, y - 3, 7, 7);
            break;
        case 8:
            graphics.drawPolygon(triangle);
            break;
        // Style 9, and any value outside 0 to 9.
        default:
            graphics.fillPolygon(diamond);
            break;
        }
    }

    /** Return the marks style a dataset is drawn with. */
    private String _marksOf(int dataset) {
        // An index with no dataset yet, as for a legend set before any point, falls back to the
        // plot's style.
        if (dataset < _datasets.size() && _datasets.get(dataset).marks != null) {
            return _datasets.get(dataset).marks;
        }
        return _marks;
    }

    ///////////////////////////////////////////////////////////////////
    ////                         inner classes                     ////

    /** The points of one dataset and the settings it has of its own (null: the plot's). */
    private static class _DataSet {
        ArrayList<PlotPoint> points = new ArrayList<PlotPoint>();
        String marks = null;
        Boolean connected = null;
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private variables                 ////

    private static final Color _selectedColor = Color.red;

    private ArrayList<_DataSet> _datasets = new ArrayList<_DataSet>();

    /**
     * The same values clear(true) restores.
     */
    private String _marks = "dots";
    private boolean _connected = false;
    private boolean _impulses = false;
}

package ptolemy.plot;

import com.tormeren.applets.PlotButtons;

import de.erichseifert.vectorgraphics2d.VectorGraphics2D;
import de.erichseifert.vectorgraphics2d.Processors;
import de.erichseifert.vectorgraphics2d.util.PageSize;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//////////////////////////////////////////////////////////////////////////
//// PlotBox

/**
 * A panel that draws the frame of a two-dimensional plot: the axes with ticks and numbers, a grid,
 * the title, the axis labels and a legend. Subclasses draw the data inside it.
 * <p>
 * The X and Y ranges follow the data (with a small margin) until a range is set, by setXRange,
 * setYRange, fillPlot or a zoom. resetAxes goes back to the ranges of the last fillPlot.
 * <p>
 * On a log axis the data is given already in log10 units; the axis only labels its ticks as
 * powers of ten and shows the mouse coordinates as 10 raised to the axis value.
 * <p>
 * A drag with the left mouse button does what zoomSelect last chose: zoom into the dragged box
 * (a drag up and to the left zooms out), or mark or unmark as selected the points inside it.
 */
public class PlotBox extends JPanel {

    /** Construct an empty plot box with a white background, in zoom mode. */
    public PlotBox() {
        setBackground(Color.white);
        // One handler serves both listeners: the press and release it sees bound the drag whose
        // motion it follows.
        _MouseHandler handler = new _MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    ///////////////////////////////////////////////////////////////////
    ////                         public methods                    ////

    /**
     * Set the legend of a dataset, replacing one it already has.
     *
     * @param dataset The dataset index.
     * @param legend The text shown in the legend.
     */
    public void addLegend(int dataset, String legend) {
        // An existing legend keeps its place. The order stays that of first addition, so the
        // colour and style vectors keep pairing by index.
        int index = _legendDatasets.indexOf(Integer.valueOf(dataset));
        if (index >= 0) {
            _legendStrings.set(index, legend);
        } else {
            _legendDatasets.add(Integer.valueOf(dataset));
            _legendStrings.add(legend);
        }
        repaint();
    }

    /**
     * Add a tick with the given label at the given position of the X axis. Once a tick is added,
     * the axis shows only the ticks added, instead of choosing its own.
     *
     * @param label The label; may be empty.
     * @param position The position in axis units.
     */
    public void addXTick(String label, double position) {
        // Created with the first tick. From then on _computeTicks uses only these, until
        // clear(true) sets them back to null.
        if (_xticks == null) {
            _xticks = new Vector<Double>();
            _xticklabels = new Vector<String>();
        }
        _xticks.add(Double.valueOf(position));
        _xticklabels.add(label);
        repaint();
    }

    /**
     * Add a tick with the given label at the given position of the Y axis, as addXTick.
     *
     * @param label The label; may be empty.
     * @param position The position in axis units.
     */
    public void addYTick(String label, double position) {
        if (_yticks == null) {
            _yticks = new Vector<Double>();
            _yticklabels = new Vector<String>();
        }
        _yticks.add(Double.valueOf(position));
        _yticklabels.add(label);
        repaint();
    }

    /**
     * Forget the ranges, so that they follow the next data. With format
     * true, also reset the title, axis labels, ticks, legends, grid and colour to their defaults.
     * Subclasses remove their data and call this.
     *
     * @param format If true, reset the format too.
     */
    public void clear(boolean format) {
        // Clearing the given flags lets _checkRanges follow the data again; with no data the last
        // ranges stay as they are.
        _xRangeGiven = false;
        _yRangeGiven = false;
        // With no fill range, resetAxes goes back to following the data.
        _fillXRange = null;
        _fillYRange = null;

        if (format) {
            _title = null;
            _xlabel = null;
            _ylabel = null;
            _xticks = null;
            _xticklabels = null;
            _yticks = null;
            _yticklabels = null;
            _legendStrings.clear();
            _legendDatasets.clear();
            _grid = true;
            _usecolor = true;
        }
        repaint();
    }

    /**
     * Write the plot as Encapsulated PostScript, drawn as on the screen at the size of this
     * component.
     *
     * @param out The stream to write to; it is not closed.
     * @exception IOException If writing fails.
     */
    public void export(OutputStream out) throws IOException {
        // The layout uses the on-screen size, so the export places everything as the screen does.
        int width = getWidth();
        int height = getHeight();
        // VectorGraphics2D takes the page in millimetres and a user unit as one millimetre; scaling
        // by the millimetres of a point makes one pixel one point.
        double pointInMillimetres = 25.4 / 72.0;
        VectorGraphics2D graphics = new VectorGraphics2D();
        graphics.scale(pointInMillimetres, pointInMillimetres);
        _drawPlot(graphics, width, height);
        // The page matches the component: a 640 by 480 plot gives about 225.8 by 169.3 mm, that is
        // 640 by 480 points.
        Processors.get("eps").getDocument(graphics.getCommands(), new PageSize(0.0, 0.0,
                width * pointInMillimetres, height * pointInMillimetres)).writeTo(out);
    }

    /**
     * Set the ranges to the extent of the data plus a small margin, and remember them for
     * resetAxes.
     */
    public void fillPlot() {
        double[] bounds = _dataBounds();
        // With no data the bounds are empty (low above high), and the ranges and the remembered
        // fill ranges are left alone.
        if (bounds[0] <= bounds[1]) {
            _fillXRange = _padRange(bounds[0], bounds[1]);
            _fillYRange = _padRange(bounds[2], bounds[3]);
            setXRange(_fillXRange[0], _fillXRange[1]);
            setYRange(_fillYRange[0], _fillYRange[1]);
        }
        repaint();
    }

    /** Return whether datasets are drawn in colour (else in black). */
    public boolean getColor() {
        return _usecolor;
    }

    /** Return whether the grid is drawn. */
    public boolean getGrid() {
        return _grid;
    }

    /**
     * Return the legend of a dataset.
     *
     * @param dataset The dataset index.
     * @return The legend, or null if the dataset has none.
     */
    public String getLegend(int dataset) {
        int index = _legendDatasets.indexOf(Integer.valueOf(dataset));
        if (index < 0) {
            return null;
        }
        return _legendStrings.elementAt(index);
    }

    /**
     * Return the colour of each dataset that has a legend, in the order of getLegendStrings.
     *
     * @return A new Vector of Color.
     */
    public Vector<Color> getLegendColors() {
        Vector<Color> colors = new Vector<Color>();
        for (int i = 0; i < _legendDatasets.size(); i++) {
            int dataset = _legendDatasets.elementAt(i).intValue();
            // The palette index wraps as in _datasetColor, so this is the colour used while colour
            // is on.
            colors.add(_colors[dataset % _colors.length]);
        }
        return colors;
    }

    /**
     * Return the legends, in the order they were first added.
     *
     * @return The Vector of String kept by this plot.
     */
    public Vector<String> getLegendStrings() {
        // This is the Vector the plot keeps. Entries must not be added or removed through it, or
        // it falls out of step with _legendDatasets.
        return _legendStrings;
    }

    /**
     * Return the marker style (an index of the marker table of Plot) of each dataset that has a
     * legend, in the order of getLegendStrings.
     *
     * @return A new Vector of Integer.
     */
    public Vector<Integer> getLegendStyles() {
        Vector<Integer> styles = new Vector<Integer>();
        for (int i = 0; i < _legendDatasets.size(); i++) {
            int dataset = _legendDatasets.elementAt(i).intValue();
            styles.add(Integer.valueOf(_markerStyles[dataset % _markerStyles.length]));
        }
        return styles;
    }

    /** Return the title, or null if none is set. */
    public String getTitle() {
        return _title;
    }

    /** Return the X axis label, or null if none is set. */
    public String getXLabel() {
        return _xlabel;
    }

    /**
     * Return the X range shown.
     *
     * @return {low, high} in axis units (log10 units on a log axis).
     */
    public double[] getXRange() {
        // Brings an unset range up to date with the data, so the answer matches the next paint,
        // even before the first one.
        _checkRanges();
        return new double[] { _xMin, _xMax };
    }

    /**
     * Return the ticks added with addXTick.
     *
     * @return {positions (Double), labels (String)}, or null if none was added.
     */
    public Vector[] getXTicks() {
        if (_xticks == null) {
            return null;
        }
        return new Vector[] { _xticks, _xticklabels };
    }

    /** Return the Y axis label, or null if none is set. */
    public String getYLabel() {
        return _ylabel;
    }

    /**
     * Return the Y range shown.
     *
     * @return {low, high} in axis units (log10 units on a log axis).
     */
    public double[] getYRange() {
        _checkRanges();
        return new double[] { _yMin, _yMax };
    }

    /**
     * Return the ticks added with addYTick.
     *
     * @return {positions (Double), labels (String)}, or null if none was added.
     */
    public Vector[] getYTicks() {
        if (_yticks == null) {
            return null;
        }
        return new Vector[] { _yticks, _yticklabels };
    }

    /**
     * Ask the user for a printer and print the plot on one page, scaled to fit. A printing error
     * is shown in a message box.
     */
    public void printPlotBox() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(Graphics graphics, PageFormat format, int pageIndex) {
                // The whole plot fits on one page; any later page index ends the job.
                if (pageIndex > 0) {
                    return NO_SUCH_PAGE;
                }
                Graphics2D graphics2D = (Graphics2D) graphics;
                // A uniform scale keeps the aspect ratio. A 600 by 400 plot on a 468 by 648 area
                // scales by min(0.78, 1.62) = 0.78.
                double scale = Math.min(format.getImageableWidth() / getWidth(),
                        format.getImageableHeight() / getHeight());
                graphics2D.translate(format.getImageableX(), format.getImageableY());
                graphics2D.scale(scale, scale);
                // Drawn at the component's size and then scaled, so the layout is that of the
                // screen.
                _drawPlot(graphics2D, getWidth(), getHeight());
                return PAGE_EXISTS;
            }
        });
        // A cancelled dialog prints nothing.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException ex) {
                JOptionPane.showMessageDialog(this, "Printing failed:\n" + ex.getMessage(),
                        "Print Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Go back to the ranges of the last fillPlot, or to following the data if there was none. */
    public void resetAxes() {
        // fillPlot sets both fill ranges together, so the Y one is set too.
        if (_fillXRange != null) {
            setXRange(_fillXRange[0], _fillXRange[1]);
            setYRange(_fillYRange[0], _fillYRange[1]);
        } else {
            _xRangeGiven = false;
            _yRangeGiven = false;
            repaint();
        }
    }

    /**
     * Set whether datasets are drawn in colour; when false, everything is drawn in black.
     *
     * @param useColor True for colour.
     */
    public void setColor(boolean useColor) {
        _usecolor = useColor;
        repaint();
    }

    /**
     * Set the colour of a dataset in the palette shared by all plots.
     *
     * @param dataset The dataset index.
     * @param color The colour.
     */
    public void setColor(int dataset, Color color) {
        // Static palette indexed modulo its length. The change reaches every plot and every
        // dataset with the same remainder, and shows only at the next repaint.
        _colors[dataset % _colors.length] = color;
    }

    /**
     * Set whether the grid is drawn.
     *
     * @param grid True to draw it.
     */
    public void setGrid(boolean grid) {
        _grid = grid;
        repaint();
    }

    /**
     * Set the colours of the datasets that have a legend, in the order of getLegendStrings.
     *
     * @param colors Vector of Color, as getLegendColors returns.
     */
    public void setLegendColors(Vector<Color> colors) {
        for (int i = 0; i < colors.size(); i++) {
            // Entry i goes to the dataset of legend i, so the list must be no longer than the
            // legends.
            setColor(_legendDatasets.elementAt(i).intValue(), colors.elementAt(i));
        }
    }

    /**
     * Set the marker styles of the datasets that have a legend, in the order of
     * getLegendStrings.
     *
     * @param styles Vector of Integer, as getLegendStyles returns.
     */
    public void setLegendStyles(Vector<Integer> styles) {
        for (int i = 0; i < styles.size(); i++) {
            int dataset = _legendDatasets.elementAt(i).intValue();
            // Writes the static table shared by all plots, as Plot.setMarkerStyle does.
            _markerStyles[dataset % _markerStyles.length] = styles.elementAt(i).intValue();
        }
    }

    /**
     * Set the toolbar that shows the data coordinates under the mouse; null shows nothing.
     *
     * @param buttons The toolbar.
     */
    public void setPlotButtons(PlotButtons buttons) {
        _buttons = buttons;
    }

    /**
     * Set the title.
     *
     * @param title The title.
     */
    public void setTitle(String title) {
        _title = title;
        repaint();
    }

    /**
     * Set the X axis label.
     *
     * @param label The label.
     */
    public void setXLabel(String label) {
        _xlabel = label;
        repaint();
    }

    /**
     * Set whether the X axis is logarithmic. The data must already be in log10 units.
     *
     * @param xlog True for a log axis.
     */
    public void setXLog(boolean xlog) {
        _xlog = xlog;
        repaint();
    }

    /**
     * Set the X range.
     *
     * @param min The low end, in axis units.
     * @param max The high end, in axis units.
     */
    public void setXRange(double min, double max) {
        _xMin = min;
        _xMax = max;
        // From now on _checkRanges leaves X alone, until clear, or resetAxes without a fill range.
        _xRangeGiven = true;
        repaint();
    }

    /**
     * Set the Y axis label.
     *
     * @param label The label.
     */
    public void setYLabel(String label) {
        _ylabel = label;
        repaint();
    }

    /**
     * Set whether the Y axis is logarithmic. The data must already be in log10 units.
     *
     * @param ylog True for a log axis.
     */
    public void setYLog(boolean ylog) {
        _ylog = ylog;
        repaint();
    }

    /**
     * Set the Y range.
     *
     * @param min The low end, in axis units.
     * @param max The high end, in axis units.
     */
    public void setYRange(double min, double max) {
        _yMin = min;
        _yMax = max;
        _yRangeGiven = true;
        repaint();
    }

    /**
     * Choose what a drag with the left mouse button does.
     *
     * @param mode "Zoom" to zoom, "Select" to select or "UnSelect" to unselect the points in the
     *  dragged box.
     */
    public void zoomSelect(String mode) {
        // Matching is exact and case-sensitive; any other string keeps the present mode.
        if (mode.equals("Zoom")) {
            _mode = _ZOOM;
        } else if (mode.equals("Select")) {
            _mode = _SELECT;
        } else if (mode.equals("UnSelect")) {
            _mode = _UNSELECT;
        }
    }

    ///////////////////////////////////////////////////////////////////
    ////                         protected methods                 ////

    /**
     * Return the extent of the data, {xLow, xHigh, yLow, yHigh}; xLow is greater than xHigh when
     * there is no data. A PlotBox holds no data; subclasses return the extent of theirs.
     */
    protected double[] _dataBounds() {
        // Low starts at the largest value and high at the lowest, so the first min and max over
        // real data replace them.
        return new double[] { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE,
                -Double.MAX_VALUE };
    }

    /** Return the colour a dataset is drawn in. */
    protected Color _datasetColor(int dataset) {
        if (_usecolor) {
            return _colors[dataset % _colors.length];
        }
        // With colour off, every dataset and its legend mark are black.
        return Color.black;
    }

    /**
     * Draw the mark shown left of a legend entry: a small square in the current colour.
     *
     * @param graphics The graphics context.
     * @param dataset The dataset of the entry.
     * @param x The centre of the mark.
     * @param y The centre of the mark.
     */
    protected void _drawLegendMark(Graphics2D graphics, int dataset, int x, int y) {
        graphics.fillRect(x - 4, y - 4, 8, 8);
    }

    /**
     * Draw the background, grid, axes, ticks, numbers, title, labels and legend in an area of the
     * given size, and set _plotRect to the inner rectangle where the data goes. Subclasses call
     * this and then draw their data.
     *
     * @param graphics The graphics context.
     * @param width The width of the area.
     * @param height The height of the area.
     */
    protected void _drawPlot(Graphics2D graphics, int width, int height) {
        // Ranges come first: the tick labels depend on them, and the widest Y label sets the left
        // margin.
        _checkRanges();

        FontMetrics titleMetrics = graphics.getFontMetrics(_titleFont);
        FontMetrics labelMetrics = graphics.getFontMetrics(_labelFont);
        FontMetrics tickMetrics = graphics.getFontMetrics(_tickFont);
        FontMetrics exponentMetrics = graphics.getFontMetrics(_exponentFont);

        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, width, height);

        // Margins around the plot rectangle.
        int top = 10 + tickMetrics.getAscent();
        if (_title != null && _title.length() > 0) {
            top += titleMetrics.getHeight();
        }
        // Room for the X numbers, drawn 5 pixels below the box, plus a 10-pixel margin.
        int bottom = 10 + tickMetrics.getHeight() + 5;
        if (_xlabel != null && _xlabel.length() > 0) {
            bottom += labelMetrics.getHeight() + 4;
        }
        int plotHeight = height - top - bottom;

        Vector<Double> yPositions = new Vector<Double>();
        Vector<String> yLabels = new Vector<String>();
        // Y ticks are worked out before the width is known, since their widest label decides the
        // left margin. There is one tick per 35 pixels at most and at least 2: a 300-pixel height
        // allows 8.
        _computeTicks(_yMin, _yMax, Math.max(2, plotHeight / 35), _ylog, _yticks, _yticklabels,
                yPositions, yLabels);
        int yLabelWidth = 0;
        for (int i = 0; i < yLabels.size(); i++) {
            yLabelWidth = Math.max(yLabelWidth,
                    _tickLabelWidth(tickMetrics, exponentMetrics, yLabels.elementAt(i)));
        }
        // The 6 is the gap between the numbers and the box, as used when they are drawn.
        int left = 10 + yLabelWidth + 6;
        if (_ylabel != null && _ylabel.length() > 0) {
            left += labelMetrics.getHeight() + 4;
        }
        int legendWidth = 0;
        for (int i = 0; i < _legendStrings.size(); i++) {
            legendWidth = Math.max(legendWidth,
                    labelMetrics.stringWidth(_legendStrings.elementAt(i)) + 30);
        }
        int right = 15 + legendWidth;
        // _screenX and _screenY read this rectangle, so everything below uses the new layout.
        _plotRect = new Rectangle(left, top, width - left - right, plotHeight);

        Vector<Double> xPositions = new Vector<Double>();
        Vector<String> xLabels = new Vector<String>();
        // One X tick per 80 pixels at most: a 400-pixel width allows 5.
        _computeTicks(_xMin, _xMax, Math.max(2, _plotRect.width / 80), _xlog, _xticks,
                _xticklabels, xPositions, xLabels);

        int plotBottom = _plotRect.y + _plotRect.height;
        int plotRight = _plotRect.x + _plotRect.width;

        // The grid goes first so the frame and ticks are drawn over it.
        if (_grid) {
            graphics.setColor(_gridColor);
            for (int i = 0; i < xPositions.size(); i++) {
                int x = _screenX(xPositions.elementAt(i).doubleValue());
                graphics.drawLine(x, _plotRect.y, x, plotBottom);
            }
            for (int i = 0; i < yPositions.size(); i++) {
                int y = _screenY(yPositions.elementAt(i).doubleValue());
                graphics.drawLine(_plotRect.x, y, plotRight, y);
            }
        }

        graphics.setColor(getForeground());
        graphics.drawRect(_plotRect.x, _plotRect.y, _plotRect.width, _plotRect.height);

        // Ticks on both sides of the box, numbers below and left of it.
        for (int i = 0; i < xPositions.size(); i++) {
            int x = _screenX(xPositions.elementAt(i).doubleValue());
            // Ticks point 5 pixels into the box from both edges.
            graphics.drawLine(x, plotBottom, x, plotBottom - 5);
            graphics.drawLine(x, _plotRect.y, x, _plotRect.y + 5);
            String label = xLabels.elementAt(i);
            int labelWidth = _tickLabelWidth(tickMetrics, exponentMetrics, label);
            // Numbers are centred under their tick. The width comes from _tickLabelWidth, so a
            // 10^n label is centred as drawn.
            _drawTickLabel(graphics, label, x - labelWidth / 2,
                    plotBottom + 5 + tickMetrics.getAscent());
        }
        for (int i = 0; i < yPositions.size(); i++) {
            int y = _screenY(yPositions.elementAt(i).doubleValue());
            graphics.drawLine(_plotRect.x, y, _plotRect.x + 5, y);
            graphics.drawLine(plotRight, y, plotRight - 5, y);
            String label = yLabels.elementAt(i);
            int labelWidth = _tickLabelWidth(tickMetrics, exponentMetrics, label);
            // Right-aligned 6 pixels left of the box, and roughly centred on the tick's height.
            _drawTickLabel(graphics, label, _plotRect.x - 6 - labelWidth,
                    y + tickMetrics.getAscent() / 2 - 1);
        }

        int centerX = _plotRect.x + _plotRect.width / 2;
        if (_title != null && _title.length() > 0) {
            graphics.setFont(_titleFont);
            graphics.drawString(_title, centerX - titleMetrics.stringWidth(_title) / 2,
                    5 + titleMetrics.getAscent());
        }
        graphics.setFont(_labelFont);
        if (_xlabel != null && _xlabel.length() > 0) {
            graphics.drawString(_xlabel, centerX - labelMetrics.stringWidth(_xlabel) / 2,
                    plotBottom + 5 + tickMetrics.getHeight() + 4 + labelMetrics.getAscent());
        }
        if (_ylabel != null && _ylabel.length() > 0) {
            // Saved and restored so the rotation does not reach the legend or a subclass's
            // drawing.
            AffineTransform saved = graphics.getTransform();
            graphics.translate(10 + labelMetrics.getAscent(),
                    _plotRect.y + _plotRect.height / 2);
            // A quarter turn against the clock makes the label read from bottom to top, centred on
            // the middle of the box.
            graphics.rotate(-Math.PI / 2.0);
            graphics.drawString(_ylabel, -labelMetrics.stringWidth(_ylabel) / 2, 0);
            graphics.setTransform(saved);
        }

        // Legend, right of the plot rectangle.
        int legendY = _plotRect.y + labelMetrics.getAscent();
        for (int i = 0; i < _legendStrings.size(); i++) {
            int dataset = _legendDatasets.elementAt(i).intValue();
            // Set before the mark so _drawLegendMark draws in the dataset's colour.
            graphics.setColor(_datasetColor(dataset));
            // The mark is centred on the middle of the text's ascent. Entries are a line height
            // plus 2 pixels apart.
            _drawLegendMark(graphics, dataset, plotRight + 20,
                    legendY - labelMetrics.getAscent() / 2 + 1);
            graphics.setColor(getForeground());
            graphics.drawString(_legendStrings.elementAt(i), plotRight + 30, legendY);
            legendY += labelMetrics.getHeight() + 2;
        }
    }

    /**
     * Mark or unmark as selected the points inside a box, then repaint. A PlotBox holds no
     * points; subclasses that do mark theirs and then call this.
     *
     * @param xLow The low X of the box, in axis units.
     * @param xHigh The high X of the box.
     * @param yLow The low Y of the box.
     * @param yHigh The high Y of the box.
     * @param selected True to select, false to unselect.
     */
    protected void _markPoints(double xLow, double xHigh, double yLow, double yHigh,
            boolean selected) {
        repaint();
    }

    /** Return the horizontal pixel of an X value, for the last drawn plot rectangle. */
    protected int _screenX(double x) {
        // Rounds to the nearest pixel. With X from 0 to 10 over 400 pixels, X = 2.5 lands 100
        // pixels right of the left edge of the box.
        return _plotRect.x
                + (int) Math.floor((x - _xMin) * _plotRect.width / (_xMax - _xMin) + 0.5);
    }

    /** Return the vertical pixel of a Y value, for the last drawn plot rectangle. */
    protected int _screenY(double y) {
        // Screen Y grows downward, so _yMax maps to the top edge and _yMin to the bottom.
        return _plotRect.y + _plotRect.height
                - (int) Math.floor((y - _yMin) * _plotRect.height / (_yMax - _yMin) + 0.5);
    }

    /**
     * Draw the plot, and the box being dragged, if any.
     *
     * @param graphics The graphics context.
     */
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D graphics2D = (Graphics2D) graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        _drawPlot(graphics2D, getWidth(), getHeight());
        // Drawn after the plot so the box is on top. Plot restores its clip, so the box may reach
        // outside the plot rectangle.
        if (_dragStart != null && _dragEnd != null) {
            graphics2D.setColor(getForeground());
            graphics2D.drawRect(Math.min(_dragStart.x, _dragEnd.x),
                    Math.min(_dragStart.y, _dragEnd.y), Math.abs(_dragEnd.x - _dragStart.x),
                    Math.abs(_dragEnd.y - _dragStart.y));
        }
    }

    ///////////////////////////////////////////////////////////////////
    ////                         protected variables               ////

    /** Colour of each dataset (index modulo the length), shared by all plots. */
    protected static Color[] _colors = { new Color(0x0000ff), new Color(0x00a000),
            new Color(0xff8c00), new Color(0x8a2be2), new Color(0x008b8b),
            new Color(0xa0522d), new Color(0xff00ff), new Color(0x555555),
            new Color(0x808000), new Color(0x000080) };

    /**
     * Marker style of each dataset (index modulo the length) when the marks are "various": an
     * index of the marker table of Plot. Shared by all plots.
     */
    protected static int[] _markerStyles = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    /** The rectangle the data was last drawn in. */
    protected Rectangle _plotRect;

    /** Ticks added with addXTick / addYTick, or null. */
    protected Vector<Double> _xticks = null;
    protected Vector<String> _xticklabels = null;
    protected Vector<Double> _yticks = null;
    protected Vector<String> _yticklabels = null;

    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    /** Set each range that was not given to the extent of the data plus a margin. */
    private void _checkRanges() {
        // Skips the bounds when no range follows the data.
        if (_xRangeGiven && _yRangeGiven) {
            return;
        }
        double[] bounds = _dataBounds();
        // With no data the ranges keep their present values, at first -1 to 1.
        if (bounds[0] > bounds[1]) {
            return;
        }
        if (!_xRangeGiven) {
            double[] range = _padRange(bounds[0], bounds[1]);
            _xMin = range[0];
            _xMax = range[1];
        }
        if (!_yRangeGiven) {
            double[] range = _padRange(bounds[2], bounds[3]);
            _yMin = range[0];
            _yMax = range[1];
        }
    }

    /**
     * Put into positions and labels the ticks of an axis from low to high: the given ones that
     * lie in the range if any were given; else on a log axis each power of ten (or every few),
     * or nice values in real units when the range holds less than two powers of ten; else nice
     * values spaced 1, 2 or 5 times a power of ten.
     */
    private void _computeTicks(double low, double high, int maxTicks, boolean log,
            Vector<Double> given, Vector<String> givenLabels, Vector<Double> positions,
            Vector<String> labels) {
        // Also false for NaN ends, so an empty, reversed or NaN range gets no ticks.
        if (!(high > low)) {
            return;
        }
        if (given != null) {
            for (int i = 0; i < given.size(); i++) {
                double position = given.elementAt(i).doubleValue();
                // Given ticks outside the range are dropped; labels pair with positions by index.
                if (position >= low && position <= high) {
                    positions.add(given.elementAt(i));
                    labels.add(givenLabels.elementAt(i));
                }
            }
        } else if (log && Math.floor(high) - Math.ceil(low) >= 1.0) {
            double first = Math.ceil(low);
            double last = Math.floor(high);
            // Thins the powers to fit maxTicks. Exponents 0 to 20 with maxTicks 5 give a step of
            // ceil(21 / 5) = 5, so 0, 5, 10, 15, 20.
            double step = Math.max(1.0, Math.ceil((last - first + 1.0) / maxTicks));
            for (double exponent = first; exponent <= last; exponent += step) {
                positions.add(Double.valueOf(exponent));
                labels.add("10^" + (long) exponent);
            }
        } else if (log) {
            // Ticks are chosen in real units and placed at their log10. From 0.3 to 0.9 (about 2.0
            // to 7.9) with maxTicks 8 the step is 1, giving 2 to 7. realLow is above zero, so
            // every k * step is too, and its log10 is finite.
            double realLow = Math.pow(10.0, low);
            double realHigh = Math.pow(10.0, high);
            double step = _niceStep((realHigh - realLow) / maxTicks);
            for (long k = (long) Math.ceil(realLow / step); k * step <= realHigh; k++) {
                positions.add(Double.valueOf(Math.log10(k * step)));
                labels.add(_formatTick(k * step, step));
            }
        } else {
            double step = _niceStep((high - low) / maxTicks);
            // Ticks are k * step rather than running sums, so rounding does not build up. From
            // -0.5 to 10.5 with maxTicks 5 the step is 5, giving 0, 5, 10.
            for (long k = (long) Math.ceil(low / step); k * step <= high; k++) {
                positions.add(Double.valueOf(k * step));
                labels.add(_formatTick(k * step, step));
            }
        }
    }

    /**
     * Draw a tick label with its left end at x; a label "10^n" is drawn as 10 with n raised in a
     * smaller font.
     */
    private void _drawTickLabel(Graphics2D graphics, String label, int x, int baseline) {
        graphics.setFont(_tickFont);
        if (label.startsWith("10^")) {
            graphics.drawString("10", x, baseline);
            // The exponent is raised by half the ascent of the tick font set just above.
            int raise = graphics.getFontMetrics().getAscent() / 2;
            x += graphics.getFontMetrics().stringWidth("10");
            graphics.setFont(_exponentFont);
            graphics.drawString(label.substring(3), x, baseline - raise);
        } else {
            graphics.drawString(label, x, baseline);
        }
    }

    /** Format a coordinate shown under the mouse. */
    private static String _formatCoordinate(double value) {
        double magnitude = Math.abs(value);
        // Zero, and magnitudes from 0.001 up to 100000, are shown plainly; all others in
        // scientific notation.
        if (value != 0.0 && (magnitude >= 1e5 || magnitude < 1e-3)) {
            return new DecimalFormat("0.####E0", _symbols).format(value);
        }
        return new DecimalFormat("0.####", _symbols).format(value);
    }

    /** Format a tick value with as many decimals as the step between ticks needs. */
    private static String _formatTick(double value, double step) {
        // Scientific notation for values or steps of a million or more, and for steps under
        // 0.0001.
        if (Math.max(Math.abs(value), step) >= 1e6 || step < 1e-4) {
            return new DecimalFormat("0.###E0", _symbols).format(value);
        }
        // Decimals follow the step: 0.05 gives log10 -1.30 and floor -2, so 2 decimals, while 5
        // gives 0. The 1e-9 keeps a step of exactly a power of ten, such as 0.1, from getting an
        // extra decimal when log10 lands just below the whole number.
        int decimals = Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9));
        StringBuffer pattern = new StringBuffer("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), _symbols).format(value);
    }

    /** Return 1, 2 or 5 times a power of ten, the smallest not below the given step. */
    private static double _niceStep(double rawStep) {
        // rawStep is above zero here, since _computeTicks returns early otherwise. For example,
        // 2.2 has power 1 and fraction 2.2, giving 5; 0.74 has power 0.1 and fraction 7.4, giving
        // 1.
        double power = Math.pow(10.0, Math.floor(Math.log10(rawStep)));
        double fraction = rawStep / power;
        if (fraction <= 1.0) {
            return power;
        } else if (fraction <= 2.0) {
            return 2.0 * power;
        } else if (fraction <= 5.0) {
            return 5.0 * power;
        }
        return 10.0 * power;
    }

    /**
     * Return the range from low to high widened by 5% on each side; a range of one value is
     * widened by 10% of it, or by 1 around zero.
     */
    private static double[] _padRange(double low, double high) {
        // From 2 to 12 the margin is 0.5, giving 1.5 to 12.5. A single value 4 gives 3.6 to 4.4,
        // and a single 0 gives -1 to 1.
        double margin = (high - low) * 0.05;
        if (margin == 0.0) {
            margin = (low == 0.0) ? 1.0 : Math.abs(low) * 0.1;
        }
        return new double[] { low - margin, high + margin };
    }

    /** Return the width of a tick label as _drawTickLabel draws it. */
    private static int _tickLabelWidth(FontMetrics tickMetrics, FontMetrics exponentMetrics,
            String label) {
        if (label.startsWith("10^")) {
            return tickMetrics.stringWidth("10") + exponentMetrics.stringWidth(label.substring(3));
        }
        return tickMetrics.stringWidth(label);
    }

    /** Return the X value of a horizontal pixel. */
    private double _toDataX(int x) {
        // Inverse of _screenX, without rounding.
        return _xMin + (x - _plotRect.x) * (_xMax - _xMin) / _plotRect.width;
    }

    /** Return the Y value of a vertical pixel. */
    private double _toDataY(int y) {
        // Inverse of _screenY, flipped the same way.
        return _yMax - (y - _plotRect.y) * (_yMax - _yMin) / _plotRect.height;
    }

    /**
     * Act on a finished drag: zoom in to the box, zoom out when dragged up and to the left, or
     * mark the points in it, as the mode says. In zoom mode a box under 3 pixels wide or high is
     * taken as a click and ignored.
     */
    private void _endDrag(Point start, Point end) {
        // Pixels become data units with the ranges as drawn, before any of them changes below.
        double x0 = _toDataX(start.x);
        double x1 = _toDataX(end.x);
        double y0 = _toDataY(start.y);
        double y1 = _toDataY(end.y);

        if (_mode != _ZOOM) {
            // The box is ordered so the drag direction does not matter; small drags are not
            // ignored in select mode.
            _markPoints(Math.min(x0, x1), Math.max(x0, x1), Math.min(y0, y1),
                    Math.max(y0, y1), _mode == _SELECT);
        } else if (Math.abs(end.x - start.x) < 3 || Math.abs(end.y - start.y) < 3) {
            return;
        } else if (end.x < start.x && end.y < start.y) {
            // Zoom out so that the present view would fill a box of the dragged size.
            double xHalf = (_xMax - _xMin) * _plotRect.width / (start.x - end.x) / 2.0;
            double yHalf = (_yMax - _yMin) * _plotRect.height / (start.y - end.y) / 2.0;
            double xCenter = (_xMin + _xMax) / 2.0;
            double yCenter = (_yMin + _yMax) / 2.0;
            // Dragging 100 pixels left across a 400-pixel box gives a range four times the present
            // one, centred on the present centre, not on the box.
            setXRange(xCenter - xHalf, xCenter + xHalf);
            setYRange(yCenter - yHalf, yCenter + yHalf);
        } else {
            // Zoom in. setXRange and setYRange mark both ranges given, so they stop following the
            // data.
            setXRange(Math.min(x0, x1), Math.max(x0, x1));
            setYRange(Math.min(y0, y1), Math.max(y0, y1));
        }
    }

    /**
     * Show the data coordinates of a pixel, in real units, through the toolbar, if there is one
     * and the plot has been drawn (a move can come before the first paint).
     */
    private void _showCoordinates(int x, int y) {
        // _plotRect is null until the first paint.
        if (_buttons == null || _plotRect == null) {
            return;
        }
        double xValue = _toDataX(x);
        double yValue = _toDataY(y);
        // Log axes hold log10 values, so the coordinate is shown in real units.
        if (_xlog) {
            xValue = Math.pow(10.0, xValue);
        }
        if (_ylog) {
            yValue = Math.pow(10.0, yValue);
        }
        _buttons.showCoordinates(_formatCoordinate(xValue), _formatCoordinate(yValue));
    }

    ///////////////////////////////////////////////////////////////////
    ////                         inner classes                     ////

    /** Follows drags of the left button and mouse moves. */
    private class _MouseHandler extends MouseAdapter {
        public void mouseDragged(MouseEvent event) {
            // _dragStart is set only by a left press, so other buttons never draw a box.
            if (_dragStart != null) {
                _dragEnd = event.getPoint();
                repaint();
            }
            _showCoordinates(event.getX(), event.getY());
        }

        public void mouseMoved(MouseEvent event) {
            _showCoordinates(event.getX(), event.getY());
        }

        public void mousePressed(MouseEvent event) {
            if (SwingUtilities.isLeftMouseButton(event)) {
                _dragStart = event.getPoint();
                // Cleared so that a press and release without motion is not taken as a drag.
                _dragEnd = null;
            }
        }

        public void mouseReleased(MouseEvent event) {
            if (_dragStart != null && _dragEnd != null) {
                _endDrag(_dragStart, _dragEnd);
            }
            // Always cleared, and the repaint erases the box.
            _dragStart = null;
            _dragEnd = null;
            repaint();
        }
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private variables                 ////

    private static final int _ZOOM = 0;
    private static final int _SELECT = 1;
    private static final int _UNSELECT = 2;

    /**
     * US symbols keep '.' as the decimal point whatever the default locale.
     */
    private static final DecimalFormatSymbols _symbols = new DecimalFormatSymbols(Locale.US);

    private static final Font _titleFont = new Font("SansSerif", Font.BOLD, 14);
    private static final Font _labelFont = new Font("SansSerif", Font.PLAIN, 12);
    private static final Font _tickFont = new Font("SansSerif", Font.PLAIN, 10);
    private static final Font _exponentFont = new Font("SansSerif", Font.PLAIN, 8);
    private static final Color _gridColor = new Color(0xdddddd);

    /** What a drag does: _ZOOM, _SELECT or _UNSELECT. */
    private int _mode = _ZOOM;

    /** Where the present drag started and where it is now; null when not dragging. */
    private Point _dragStart = null;
    private Point _dragEnd = null;

    /** The toolbar showing the coordinates under the mouse, or null. */
    private PlotButtons _buttons = null;

    private String _title = null;
    private String _xlabel = null;
    private String _ylabel = null;
    private boolean _grid = true;
    private boolean _usecolor = true;
    private boolean _xlog = false;
    private boolean _ylog = false;

    /** The ranges shown; when a range is not given it follows the data. */
    private double _xMin = -1.0;
    private double _xMax = 1.0;
    private double _yMin = -1.0;
    private double _yMax = 1.0;
    private boolean _xRangeGiven = false;
    private boolean _yRangeGiven = false;

    /** The ranges of the last fillPlot, or null. */
    private double[] _fillXRange = null;
    private double[] _fillYRange = null;

    /** Legend text and the dataset of each legend, in the same order. */
    private Vector<String> _legendStrings = new Vector<String>();
    private Vector<Integer> _legendDatasets = new Vector<Integer>();
}

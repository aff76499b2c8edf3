/*
 * Drives Plot, Histogram and PlotBoxProperties through their public calls and through synthetic
 * mouse events, then checks ranges, zoom, selection, coordinate readout, bin bounds, the shared
 * palette, EPS output and snapshot data. The helpers at the end build a one-data-set plot, lay it
 * out by painting into an off-screen image, and drag between data points by turning them into
 * pixels with _screenX and _screenY. A plot must be painted before it is dragged, because that
 * mapping comes from the painted layout. The palette test restores the static arrays it changes in
 * a finally block.
 */
package ptolemy.plot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.junit.Test;

/**
 * Ranges, zoom, selection, log coordinates, histogram bins and EPS export of the plot package;
 * the plot-box snapshot (PlotBoxProperties).
 */
public class PlotBoxTest {

    /**
     * Tolerance for ranges read back through rounded pixel positions; it is multiplied where the
     * expected range is wider and one pixel covers more data.
     */
    private static final double PIXEL = 0.1;

    @Test
    public void rangesFollowDataUntilFilledThenZoomAndResetReturnToFill() {
        Plot plot = _plot(new double[][] { { 0, 0 }, { 10, 20 } });
        // Not given yet: the data extent plus 5% each side.
        assertArrayEquals(new double[] { -0.5, 10.5 }, plot.getXRange(), 1e-9);
        plot.fillPlot();
        double[] filledX = plot.getXRange();
        double[] filledY = plot.getYRange();
        // Filling applies the same 5% margin: y spans 0..20, so 1 each side gives -1..21.
        assertArrayEquals(new double[] { -1.0, 21.0 }, filledY, 1e-9);
        plot.addPoint(0, 20, 40, "late", false); // a given range no longer follows the data

        _paint(plot);
        _drag(plot, 2, 15, 2.1, 14.9); // under 3 pixels: a click, ignored
        assertArrayEquals(filledX, plot.getXRange(), 1e-9);

        _drag(plot, 2, 15, 6, 5); // down and right: zoom in to the box
        assertArrayEquals(new double[] { 2, 6 }, plot.getXRange(), PIXEL);
        assertArrayEquals(new double[] { 5, 15 }, plot.getYRange(), 4 * PIXEL);

        // The zoom changed the data-to-pixel mapping, so the plot is painted again before the next
        // drag is turned into pixels.
        _paint(plot);
        _drag(plot, 5, 10, 3, 12.5); // up and left over half the width and a quarter of the height
        // The expected ranges divide each span by the fraction dragged and keep its centre: x 4 /
        // 0.5 = 8 about 4 gives 0..8, and y 10 / 0.25 = 40 about 10 gives -10..30.
        assertArrayEquals(new double[] { 0, 8 }, plot.getXRange(), 4 * PIXEL);
        assertArrayEquals(new double[] { -10, 30 }, plot.getYRange(), 20 * PIXEL);

        // Reset goes back to the ranges from the last fill, not to those before the zoom.
        plot.resetAxes();
        assertArrayEquals(filledX, plot.getXRange(), 1e-9);
        assertArrayEquals(filledY, plot.getYRange(), 1e-9);

        // The applet edits the live point lists; a fill fits what is left (one value: +-1 at 0).
        plot.getPoints(0).subList(1, 3).clear();
        plot.fillPlot();
        assertArrayEquals(new double[] { -1, 1 }, plot.getXRange(), 1e-9);
    }

    @Test
    public void clearForgetsDataAndRangesAndResetsFormatOnlyWhenAsked() {
        Plot plot = _plot(new double[][] { { 0, 0 }, { 10, 20 } });
        plot.setTitle("T");
        plot.addXTick("a", 1);
        plot.setXRange(3, 4);
        plot.clear(false);
        assertEquals(0, plot.getNumDataSets());
        assertEquals("T", plot.getTitle());
        plot.addPoint(0, 100, 200, "p", false);
        plot.addPoint(0, 110, 210, "q", false);
        // The given range 3..4 is gone: 100..110 spans 10, so the 5% margin of 0.5 gives
        // 99.5..110.5.
        assertArrayEquals(new double[] { 99.5, 110.5 }, plot.getXRange(), 1e-9);

        // Only the true argument clears the format as well, so title and ticks become null.
        plot.clear(true);
        assertNull(plot.getTitle());
        assertNull(plot.getXTicks());
    }

    @Test
    public void selectThenUnselectMarksOnlyPointsInsideTheBox() {
        Plot plot = _plot(new double[][] { { 1, 1 }, { 5, 5 }, { 9, 9 } });
        _paint(plot);
        double[] range = plot.getXRange();

        // In this mode a drag marks points instead of zooming.
        plot.zoomSelect("Select");
        // The box spans x 4..6 and y 4..6, so it holds only the middle point (5,5).
        _drag(plot, 4, 6, 6, 4);
        assertFalse(plot.getPoints(0).get(0).selected);
        assertTrue(plot.getPoints(0).get(1).selected);
        assertFalse(plot.getPoints(0).get(2).selected);
        assertArrayEquals(range, plot.getXRange(), 1e-9); // selecting does not zoom

        plot.getPoints(0).get(2).selected = true;
        plot.zoomSelect("UnSelect");
        // This box spans x 0..7 and y 0..10, so it holds (1,1) and (5,5) but not (9,9), which
        // keeps the selection set by hand.
        _drag(plot, 0, 10, 7, 0);
        assertFalse(plot.getPoints(0).get(1).selected);
        assertTrue(plot.getPoints(0).get(2).selected);
    }

    @Test
    public void logAxisShowsMouseCoordinatesAsPowersOfTen() {
        Plot plot = _plot(new double[][] { { 0, 0 }, { 2, 4 } });
        plot.setXLog(true);
        final String[] shown = new String[2];
        plot.setPlotButtons(new PlotButtons() {
            public void showCoordinates(String x, String y) {
                shown[0] = x;
                shown[1] = y;
            }
        });
        plot.fillPlot();
        _paint(plot);
        // _screenX takes the plot's internal value, which on a log axis is the exponent, so
        // internal x 1.0 should read back as 10; the tolerances allow for pixel rounding.
        plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_MOVED, 0, 0,
                plot._screenX(1.0), plot._screenY(2.0), 0, false));
        assertEquals(10.0, Double.parseDouble(shown[0]), 0.3);
        assertEquals(2.0, Double.parseDouble(shown[1]), 0.1);
    }

    @Test
    public void histogramCountsIntoBinsFromAnAlignedOrigin() {
        Histogram histogram = new Histogram();
        histogram.setBinWidth(1.0);
        for (double value : new double[] { -0.5, 0.2, 0.7, 2.5 }) {
            histogram.addPoint(0, value);
        }
        // Bins from -1: [-1,0) 1, [0,1) 2, [1,2) 0, [2,3) 1.
        assertArrayEquals(new double[] { -1, 3, 0, 2 }, histogram._dataBounds(), 1e-9);

        // -1: eleven values 0..10 give Sturges' ceil(log2 11) + 1 = 5 bins of width 10 / 5.
        histogram.clear(false);
        histogram.setBinWidth(-1.0);
        for (int i = 0; i <= 10; i++) {
            histogram.addPoint(0, i);
        }
        // 10 / 5 = 2.
        assertEquals(2.0, histogram.getBinWidth(), 1e-9);
        // Value 10 falls into a sixth bin [10,12), so x reaches 12; every other bin holds two
        // values, so the highest count is 2.
        assertArrayEquals(new double[] { 0, 12, 0, 2 }, histogram._dataBounds(), 1e-9);
        histogram.fillPlot();
        // Fill adds 5% of the 12 span, 0.6, on each side.
        assertArrayEquals(new double[] { -0.6, 12.6 }, histogram.getXRange(), 1e-9);
    }

    @Test
    public void legendColorsAndStylesWriteBackToTheSharedPalette() {
        // The colour and marker arrays are static and shared by every plot, so copies are kept
        // here and written back at the end.
        Color[] colors = PlotBox._colors.clone();
        int[] styles = PlotBox._markerStyles.clone();
        try {
            Plot plot = new Plot();
            plot.addLegend(0, "first");
            plot.addLegend(2, "third");
            Vector<Color> savedColors = plot.getLegendColors();
            Vector<Integer> savedStyles = plot.getLegendStyles();
            plot.setColor(2, Color.pink);
            plot.setMarkerStyle(2, 9);
            // Legends exist for data sets 0 and 2 only, so data set 2 is entry 1 of the legend
            // vectors.
            assertEquals(Color.pink, plot.getLegendColors().get(1));
            assertEquals(Integer.valueOf(9), plot.getLegendStyles().get(1));

            // Setting the saved vectors writes their values back into the shared palette, which
            // the asserts on entry 2 check.
            plot.setLegendColors(savedColors);
            plot.setLegendStyles(savedStyles);
            assertEquals(colors[2], PlotBox._colors[2]);
            assertEquals(styles[2], PlotBox._markerStyles[2]);
        } finally {
            System.arraycopy(colors, 0, PlotBox._colors, 0, colors.length);
            System.arraycopy(styles, 0, PlotBox._markerStyles, 0, styles.length);
        }
    }

    @Test
    public void exportWritesPostScriptOfTheComponentSize() throws Exception {
        Plot plot = _plot(new double[][] { { 0, 0 }, { 1, 1 } });
        plot.setTitle("Export");
        // The bounding box asserted below is this size, 400 by 300.
        plot.setSize(400, 300);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        plot.export(out);
        // ISO-8859-1 maps each byte to one character, so any byte sequence decodes.
        String eps = out.toString("ISO-8859-1");
        assertTrue(eps.startsWith("%!PS-Adobe"));
        assertTrue(eps.contains("%%BoundingBox: 0 0 400 300"));
        assertTrue(eps.contains("stroke"));
    }

    @Test
    public void propertiesTakeNewDataAfterANewSnapshotAndAfterReadingBack() throws Exception {
        PlotVOApplet pva = new PlotVOApplet() {
            public boolean toOverlay() {
                return false;
            }
        };
        PlotBoxProperties props = new PlotBoxProperties();
        props.setPlotBoxProperties(pva, new Plot(), null);
        props.addPlotData(0, new Double[] { 1.0 });
        props.addFilterData("f", new boolean[] { true });
        // A second snapshot followed by new data for column 0 and filter f must give the new
        // values, 2.0 and false, not the first ones.
        props.setPlotBoxProperties(pva, new Plot(), null);
        props.addPlotData(0, new Double[] { 2.0 });
        props.addFilterData("f", new boolean[] { false });
        assertEquals(2.0, props.getPlotData(0).getData()[0], 0);
        assertFalse(props.getFilterData("f").getFilterData()[0]);

        // Saved without column data, then given some
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // A fresh object with no column data is written and read back, and it must still accept
        // data afterwards.
        out.writeObject(new PlotBoxProperties());
        out.close();
        props = (PlotBoxProperties) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        props.addPlotData(0, new Double[] { 3.0 });
        assertEquals(3.0, props.getPlotData(0).getData()[0], 0);
    }

    ///////////////////////////////////////////////////////////////////

    private static Plot _plot(double[][] points) {
        Plot plot = new Plot();
        for (int i = 0; i < points.length; i++) {
            // Every point goes into data set 0, named id0, id1 and so on.
            plot.addPoint(0, points[i][0], points[i][1], "id" + i, false);
        }
        return plot;
    }

    /** Paint into an image, which lays out the plot rectangle the mouse is mapped by. */
    private static void _paint(PlotBox plot) {
        // The component size matches the image so the plot is laid out over the whole image.
        plot.setSize(500, 400);
        BufferedImage image = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        plot.paint(graphics);
        graphics.dispose();
    }

    /** Drag with the left button between two data points. */
    private static void _drag(PlotBox plot, double x0, double y0, double x1, double y1) {
        // Press at the start point, then drag and release at the end point, all with the left
        // button held.
        int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED,
                MouseEvent.MOUSE_RELEASED };
        int[][] at = { { plot._screenX(x0), plot._screenY(y0) },
                { plot._screenX(x1), plot._screenY(y1) },
                { plot._screenX(x1), plot._screenY(y1) } };
        for (int i = 0; i < ids.length; i++) {
            plot.dispatchEvent(new MouseEvent(plot, ids[i], 0, InputEvent.BUTTON1_DOWN_MASK,
                    at[i][0], at[i][1], 1, false, MouseEvent.BUTTON1));
        }
    }
}

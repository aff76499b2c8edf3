package com.tormeren.applets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;
import com.tormeren.votable.SAVOTParser;
import com.tormeren.votable.VOTableWriter;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ptolemy.gui.Query;
import ptolemy.plot.ColumnExprParser;
import ptolemy.plot.Plot;
import ptolemy.plot.PlotPoint;
import ptolemy.plot.PlotStatisticsDialog;

/**
 * The applet as a web page starts it, on the test table (rows alpha, beta, gamma with object
 * IDs 1, 2, 3; columns RAJ2000, DEJ2000, Vmag, E_Vmag, e_Vmag, n; beta has no Vmag). Needs a display (xvfb-run in CI).
 */
public class PlotVOAppletTest {

	private PlotVOApplet _applet;
	private PlotButtons _buttons;

	@Before
	public void loadPageTable() throws Exception {
		// The same URL serves as document base, code base and the VOTable parameter, so init loads
		// the test table from the classpath.
		URL table = getClass().getResource("/votable/stars.xml");
		// The applet is built and initialised on the event thread, like every other Swing step in
		// these tests.
		SwingUtilities.invokeAndWait(() -> {
			_applet = new PlotVOApplet();
			_applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return table; }
				public URL getCodeBase() { return table; }
				public String getParameter(String name) {
					// Only the VOTable parameter is answered. Every other parameter is null, so
					// init falls back to its defaults.
					return PlotVOApplet.VOTABLE_PARAM.equals(name) ? table.toString() : null;
				}
				public AppletContext getAppletContext() {
					// The page's status line and documents are not looked at here
					return (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
							new Class<?>[] { AppletContext.class }, (proxy, method, args) -> null);
				}
				public void appletResize(int width, int height) { }
			});
			_applet.init();
		});
		// _plotButtons is private. It is read by reflection so the tests can set columns, filters
		// and overlay directly.
		Field buttons = PlotVOApplet.class.getDeclaredField("_plotButtons");
		buttons.setAccessible(true);
		_buttons = (PlotButtons) buttons.get(_applet);
	}

	@After
	public void closeWindows() throws Exception {
		// Disposes every window, dialogs included, so a later test searching Window.getWindows
		// cannot find one left over from this test.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Adds a filter to the current table as the Create Filters dialog does. */
	private void addFilter(String name, String expression) {
		PlotData pd = _applet.getPlotData();
		PlotFilter filter = new PlotFilter();
		filter.setName(name);
		// $n names the nth column counted from 1: $3 is Vmag and $2 is DEJ2000.
		assertTrue(new ColumnExprParser(pd).parseAndEvaluate(expression, filter));
		pd.addPlotFilter(filter);
		_applet.setPlotData(pd, true);
	}

	private List<String> pointIds(int dataset) {
		List<String> ids = new ArrayList<>();
		// Object IDs of the points, in the order the dataset holds them.
		for (PlotPoint p : ((Plot) _applet.plot()).getPoints(dataset))
			ids.add(p.objectID);
		return ids;
	}

	@Test
	public void pageTableIsPlottedAndWrittenBackAsVOTable() {
		PlotData pd = _applet.getPlotData();
		assertEquals(1, _applet.getNumOfPlotData());
		// Default columns: RA against Dec, every row has both.
		assertEquals("RAJ2000", _buttons.getSelectedXColumn());
		assertEquals("DEJ2000", _buttons.getSelectedYColumn());
		// Object IDs are row numbers counted from 1: alpha 1, beta 2, gamma 3.
		assertEquals(Arrays.asList("1", "2", "3"), pointIds(0));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new VOTableWriter(_applet).getDataInVOTableFormat(out);
		PlotData back = new SAVOTParser(new ByteArrayInputStream(out.toByteArray())).getPlotData();
		// The table is written and then parsed again. Numbers must match to 1e-4, because RA and
		// Dec pass through sexagesimal text, and a null cell must stay null.
		assertArrayEquals(_applet.getColumnNames(), columnNames(back));
		for (int c = 0; c < pd.getNumOfPlotColumns(); c++)
			for (int r = 0; r < pd.getNumOfRows(); r++) {
				Double expected = pd.getPlotColumn(c).getData(r);
				Double actual = back.getPlotColumn(c).getData(r);
				if (expected == null)
					assertEquals(null, actual);
				else
					assertEquals(expected, actual, 1e-4);
			}
	}

	private static String[] columnNames(PlotData pd) {
		String[] names = new String[pd.getNumOfPlotColumns()];
		for (int i = 0; i < names.length; i++)
			names[i] = pd.getPlotColumn(i).getName();
		return names;
	}

	@Test
	public void newColumnAndFilterReachTheListsAndThePlot() throws Exception {
		PlotData pd = _applet.getPlotData();
		// As the Create New Columns dialog does
		PlotColumn twice = new PlotColumn();
		twice.setName("twice");
		assertTrue(new ColumnExprParser(pd).parseAndEvaluate("$3 * 2", twice));
		pd.addPlotColumn(twice);
		_applet.setPlotData(pd, false);
		// The six table columns take indexes 0 to 5, so the new column comes after them at 6.
		assertEquals("twice", _applet.getColumnNames()[6]);
		// As the Create Filters dialog does
		addFilter("bright", "$3 < 5");
		assertArrayEquals(new String[] { "bright" }, _applet.getFilterNames());

		SwingUtilities.invokeAndWait(() -> {
			// X is twice, Y is Vmag and filter 1 is bright. Only alpha (Vmag 4.5) passes, at x =
			// 4.5 * 2 = 9.0.
			_buttons.setSelectedXIndex(6);
			_buttons.setSelectedYIndex(2);
			_buttons.setSelectedFilterIndex(1);
			_applet.drawPlot(false);
		});
		assertEquals(Arrays.asList("1"), pointIds(0));
		assertEquals(9.0, ((Plot) _applet.plot()).getPoints(0).get(0).x, 1e-9);

		// Overlay adds a dataset with its legend; the filter list now offers it
		SwingUtilities.invokeAndWait(() -> {
			_buttons.setOverlaySelected(true);
			// Filter index 0 applies no filter. Beta has no Vmag, so only alpha and gamma are
			// plotted.
			_buttons.setSelectedFilterIndex(0);
			_applet.drawPlot(false);
		});
		// The first dataset stays, and the overlay adds a second one.
		assertEquals(2, _applet.getNumPlots());
		assertEquals(Arrays.asList("1", "3"), pointIds(1));
		assertEquals("Vmag vs twice", _applet.plot().getLegend(1));
	}

	@Test
	public void errorBarsFromTheErrorColumns() throws Exception {
		PlotColumn vmag = _applet.getPlotData().getPlotColumn(2);
		// As the error bars dialog's Apply does: E_Vmag up, e_Vmag down
		vmag.setShowErrorBar(true);
		// Indexes count from 0 in field order: 3 is E_Vmag and 4 is e_Vmag.
		vmag.setUpperYErrorBarColumnIndex(3);
		vmag.setLowerYErrorBarColumnIndex(4);
		SwingUtilities.invokeAndWait(() -> {
			_buttons.setSelectedYIndex(2);
			_applet.drawPlot(true, true);
		});
		PlotPoint alpha = ((Plot) _applet.plot()).getPoints(0).get(0);
		assertTrue(alpha.errorBar);
		// The bar ends are y positions around alpha's Vmag of 4.5, not the error values
		// themselves.
		assertEquals(4.6, alpha.yHighEB, 1e-6);
		assertEquals(4.3, alpha.yLowEB, 1e-6);
	}

	@Test
	public void selectionRowsFollowObjectIds() throws Exception {
		// selectPoints takes object IDs. getSelectedPointsIndex returns row indexes counted from
		// 0, so ID "2" gives 1.
		_applet.selectPoints(new String[] { "2" });
		assertEquals(Arrays.asList(1), _applet.getSelectedPointsIndex());
		// A point marked by a select drag on the plot joins the selection, an unmarked one leaves it
		Plot plot = (Plot) _applet.plot();
		// Points are in row order here, so point 2 is gamma and point 1 is beta.
		plot.getPoints(0).get(2).selected = true;
		plot.getPoints(0).get(1).selected = false;
		assertEquals(Arrays.asList(2), _applet.getSelectedPointsIndex());
		// Rows picked in the table view, then shown on the plot, as the table view does
		_applet.addToSelectedPoints(new String[] { "1" }, false);
		_applet.selectPoints(new String[] { "1" });
		assertEquals(Arrays.asList(0, 2), _applet.getSelectedPointsIndex());
		// A redraw keeps the selection on the new points, a drag's marks too
		((Plot) _applet.plot()).getPoints(0).get(1).selected = true;
		SwingUtilities.invokeAndWait(() -> _applet.drawPlot(true));
		assertTrue(((Plot) _applet.plot()).getPoints(0).get(0).selected);
		assertTrue(((Plot) _applet.plot()).getPoints(0).get(1).selected);
		assertEquals(Arrays.asList(0, 1, 2), _applet.getSelectedPointsIndex());
		_applet.clearSelectedPoints(true);
		assertEquals(0, _applet.getSelectedPointsIndex().size());
		assertFalse(((Plot) _applet.plot()).getPoints(0).get(0).selected);
	}

	@Test
	public void statisticsOfThePlottedData() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// X is Vmag and Y is DEJ2000. Beta has no Vmag and is left out, giving a mean of (4.5
			// + 10) / 2 = 7.25.
			_buttons.setSelectedXIndex(2);
			_buttons.setSelectedYIndex(1);
			_applet.drawPlot(false);
		});
		PlotStatisticsDialog dialog = openStatistics();
		// The private _resultBasic Query holds the results as text under "obsrv" and "mean".
		Query basic = (Query) field(dialog, "_resultBasic");
		// Vmag of the rows with both values: 4.5 and 10
		assertEquals("2", basic.getStringValue("obsrv"));
		assertEquals("7.25", basic.getStringValue("mean"));
		assertEquals("All", dialog.getSelFilter());

		// Only the selected row gamma (Vmag 10), through a filter it does not pass: nothing left
		addFilter("bright", "$3 < 5");
		_applet.selectPoints(new String[] { "3" });
		PlotStatisticsDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JComboBox) field(shown, "_filterCol")).addItem("bright");
				((JComboBox) field(shown, "_filterCol")).setSelectedItem("bright");
				((JRadioButton) field(shown, "_selectedData")).setSelected(true);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
			shown.apply();
		});
		// Gamma is the only selected row, and Vmag 10 fails $3 < 5, so no observations remain.
		assertEquals("0", basic.getStringValue("obsrv"));
	}

	/** Statistics of the selected points while a histogram is shown: the selected rows. */
	@Test
	public void statisticsOfSelectedPointsUnderAHistogram() throws Exception {
		// The selection is made before the histogram is drawn and has to survive the drawing.
		_applet.selectPoints(new String[] { "3" }); // gamma, Vmag 10
		SwingUtilities.invokeAndWait(() -> {
			_buttons.setSelectedXIndex(2);
			_applet.drawHistogram(-1);
		});
		PlotStatisticsDialog dialog = openStatistics();
		Query basic = (Query) field(dialog, "_resultBasic");
		// All data: the two rows that have a Vmag.
		assertEquals("2", basic.getStringValue("obsrv"));
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JRadioButton) field(dialog, "_selectedData")).setSelected(true);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
			dialog.apply();
		});
		// Selected data: gamma alone, giving one observation with mean 10.
		assertEquals("1", basic.getStringValue("obsrv"));
		assertEquals("10", basic.getStringValue("mean"));
	}

	/** The dialog is modal: it is opened from another thread and returned once it is shown. */
	private PlotStatisticsDialog openStatistics() throws InterruptedException {
		// The constructor blocks while the modal dialog is shown, so it runs on its own thread.
		new Thread(() -> new PlotStatisticsDialog(_applet.plot(), null, _applet, _buttons)).start();
		// Polls every 100 ms, for about 10 s in all.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof PlotStatisticsDialog && w.isShowing())
					return (PlotStatisticsDialog) w;
		}
		throw new AssertionError("No statistics dialog");
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void hidingTheToolbarKeepsOverlaidFilteredPlot() throws Exception {
		// $2 is DEJ2000. Only gamma, at -45, passes.
		addFilter("south", "$2 < 0");
		SwingUtilities.invokeAndWait(() -> {
			_buttons.setOverlaySelected(true);
			// X is Vmag, Y is n and filter 1 is south. With overlay on, the filtered points become
			// dataset 1.
			_buttons.setSelectedXIndex(2);
			_buttons.setSelectedYIndex(5);
			_buttons.setSelectedFilterIndex(1);
			_applet.drawPlot(false);
			// The new plot has to keep this explicit x range.
			_applet.plot().setXRange(0, 20);
		});
		Plot before = (Plot) _applet.plot();
		// The mark is set on the old plot only, so the new plot has it only if it is copied
		// across.
		before.getPoints(1).get(0).selected = true; // by a select drag
		List<String> first = pointIds(0);
		List<String> second = pointIds(1);
		SwingUtilities.invokeAndWait(() -> {
			_buttons._showToolbar = false;
			_buttons.swapPanels();
		});
		Plot after = (Plot) _applet.plot();
		// Hiding the toolbar builds a new plot. Points, legends, ranges and marks must all be
		// carried over to it.
		assertNotSame(before, after);
		assertEquals(first, pointIds(0));
		assertEquals(Arrays.asList("3"), second);
		assertEquals(second, pointIds(1));
		assertTrue(after.getPoints(1).get(0).selected);
		assertEquals(before.getLegend(0), after.getLegend(0));
		assertEquals(before.getLegend(1), after.getLegend(1));
		assertArrayEquals(new double[] { 0, 20 }, after.getXRange(), 1e-9);
		assertArrayEquals(before.getYRange(), after.getYRange(), 1e-9);
		// Without the toolbar, the plot gets the freed width.
		assertTrue(after.getPreferredSize().width > before.getPreferredSize().width);
	}

	/**
	 * The program opens the test table, then Load multiple VOTables is given a file that is no
	 * VOTable: the error is shown and the loaded table stays the only one.
	 */
	@Test
	public void aFileThatIsNoTableIsNotAdded() throws Exception {
		File notATable = File.createTempFile("notatable", ".vot");
		notATable.deleteOnExit();
		Files.write(notATable.toPath(), "no table here".getBytes());
		List<File> chosen = new ArrayList<>(Arrays.asList(
				new File(getClass().getResource("/votable/stars.xml").toURI()), notATable));
		List<Object> errors = new ArrayList<>();
		// Answers the file chooser with the next file, and an error box with OK
		Timer user = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing() || !(w instanceof JDialog))
					continue;
				// The first content component shows which kind of dialog is open.
				Component c = ((JDialog) w).getContentPane().getComponent(0);
				if (c instanceof JFileChooser) {
					((JFileChooser) c).setSelectedFile(chosen.remove(0));
					((JFileChooser) c).approveSelection();
				} else if (c instanceof JOptionPane) {
					errors.add(((JOptionPane) c).getMessage());
					((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		user.start();
		PlotVOApplet[] applet = new PlotVOApplet[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				PlotApplication app = new PlotApplication();
				app.start();
				applet[0] = (PlotVOApplet) field(app, "_applet");
				Object buttons = field(applet[0], "_plotButtons");
				((JMenuItem) field(buttons, "_loadFileMenuItem")).doClick();
				PlotData loaded = applet[0].getPlotData();
				((JMenuItem) field(buttons, "_loadMultipleFilesMenuItem")).doClick();
				// Assertions fail inside invokeAndWait too: the AssertionError is rethrown wrapped
				// in an InvocationTargetException.
				assertSame(loaded, applet[0].getPlotData());
				assertEquals(1, ((JComboBox<?>) field(buttons, "_cmbVOTables")).getItemCount());
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
		});
		user.stop();
		// Exactly one error box, for the file that is no VOTable.
		assertEquals(1, errors.size());
		assertEquals(1, applet[0].getNumOfPlotData());
	}
}

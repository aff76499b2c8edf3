package com.tormeren.applets;

import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.SAVOTParser;
import com.tormeren.votable.VOTableMetaData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ptolemy.plot.Histogram;
import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotBoxProperties;
import ptolemy.plot.PlotFilterData;
import ptolemy.plot.PlotInfo;
import ptolemy.plot.PlotPoint;
import ptolemy.plot.PlotVotableDisplayDialog;

import vowrite.VOTable;
import vowrite.VOTableResource;
import vowrite.VOTableTable;

/**
 * The plotting applet: it holds the loaded tables (one PlotData each), the plot box on screen and
 * the PlotButtons that lay out the menus and controls around it. It runs in a web page (isWebApp)
 * or inside the standalone frame started by PlotApplication.main.
 */
public class PlotVOApplet extends JApplet {

	/** Messages shown through showError; index 3 is used when a table has no numeric column. */
	public static final String[] _errorMsg = {
		"Could not load the VOTable.",
		"No VOTable is named by the page.",
		"Could not show the help page.",
		"The VOTable has no numeric columns to plot."
	};

	/** Page parameter holding the URL of the VOTable to plot in web mode. */
	public static final String VOTABLE_PARAM = "votable";

	/** Optional page parameter holding the usage-log URL. */
	public static final String LOG_URL_PARAM = "logurl";

	/** Help page shown by Help > Show Help, relative to the applet's code base. */
	public static final String HELP_PAGE = "help.html";

	/** Size of the plot box when the toolbar is shown; hiding it gives the plot its width too. */
	private static final int PLOT_WIDTH = 620;
	private static final int PLOT_HEIGHT = 480;
	/**
	 * Hiding the toolbar widens the plot by this much: 620 + 130 = 750 pixels across, still 480
	 * high.
	 */
	private static final int TOOLBAR_WIDTH = 130;

	/** The frame of a program that hosts the plot as a sub-application. */
	public static JFrame voplotFrame;

	/** The standalone frame; null in web mode. */
	public PlotApplication plotApp;

	/**
	 * Only setStandalone clears this, and it has to run before init, which otherwise looks for
	 * page parameters.
	 */
	private boolean _isWebApp = true;
	private boolean _isSubApp = false;
	/**
	 * Says which kind of box _plot is. drawPlot and drawHistogram flip it before swapping boxes,
	 * because setUpPlotBoxSwap builds the new box from it.
	 */
	private boolean _isHistogram = false;
	private boolean _aladinInvoked = false;

	private Color _background = new Color(0xE6, 0xE6, 0xE6);
	private Color _foreground = Color.black;

	private PlotBox _plot;
	private PlotButtons _plotButtons;
	private PlotBoxProperties _plotBoxProperties = new PlotBoxProperties();

	/** The loaded tables in load order; a table that failed to load is kept as null. */
	private ArrayList<PlotData> _plotDataList = new ArrayList<>();
	/**
	 * This is -1 while no table is current: before the first load and after clearPlotData.
	 */
	private int _currentPlotDataIndex = -1;

	/** Number of datasets in the current scatter plot. */
	private int _numPlots = 0;

	/** Object IDs of the selected rows, and of rows highlighted by an external application. */
	private HashSet<String> _selectedOIDs = new HashSet<>();
	private HashSet<String> _highlightedOIDs = new HashSet<>();

	/** The open VOTable-format window, if any. */
	private PlotVotableDisplayDialog _votableDisplay;

	/**
	 * Lays out the plot and its controls; in web mode it then plots the VOTable named by the
	 * page.
	 */
	public void init() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(_background);
		// PlotButtons is made before the plot box, because createPlotBox hands it to the box and
		// asks it whether the toolbar is shown.
		_plotButtons = new PlotButtons();
		_plot = createPlotBox();
		_plotButtons.init(getContentPane(), _background, this);
		_plotButtons.setButtons(true, _background);
		if (_isWebApp) {
			String logURL = getParameter(LOG_URL_PARAM);
			// The usage log is optional. The object is constructed only when the page names a URL,
			// and it is not kept.
			if (logURL != null)
				new UserSystemInformation(logURL);
			loadPageVOTable();
		}
	}

	/** Loads the VOTable named by the page and plots its default columns. */
	private void loadPageVOTable() {
		String source = getParameter(VOTABLE_PARAM);
		// A missing or blank parameter loads nothing and only shows an error.
		if (source == null || source.trim().length() == 0) {
			showError(_errorMsg[1]);
			return;
		}
		// Trimmed so that the parser and the recorded location get the bare URL.
		source = source.trim();
		_plotButtons.showStatusMessages("Parsing VOTable. Please wait.");
		SAVOTParser sp = new SAVOTParser(source);
		PlotData pd = sp.getPlotData();
		// A null result means the parse failed. A table without numeric columns has nothing to
		// plot, so it gets message 3 instead.
		if (pd == null || pd.getNumOfPlotColumns() <= 0) {
			_plotButtons.showStatusMessages("Error while loading VOTable.");
			showError(pd == null ? _errorMsg[0] + " (" + source + ")" : _errorMsg[3]);
			return;
		}
		VOTableMetaData votableMetaData = new VOTableMetaData();
		votableMetaData.setVOTable(sp.getVOTableMetaData());
		votableMetaData.setResource(sp.getVOTableResourceMetaData());
		votableMetaData.setTable(sp.getVOTableTableMetaData());
		votableMetaData.setLocation(source);
		pd.setVOTableMetaData(votableMetaData);
		// addDataset reads an object ID for every row, and selections are kept by ID, so a table
		// without an ID column gets one.
		if (pd.getObjectIDColumn() == null)
			pd.generateObjectIDColumn();
		setPlotData(pd);
		// The list starts empty in web mode, so the table just added sits at index 0.
		setCurrentPlotDataIndex(0);
		// The lists are filled before plotting, because plotDefaultColumns picks its columns and
		// filter by their index in them.
		fillColumnLists();
		fillFilterList();
		plotDefaultColumns();
		_plotButtons.showStatusMessages("Loaded VOTable '" + source + "'.");
	}

	/** A new, empty plot box of the current kind, sized for the toolbar being shown or hidden. */
	private PlotBox createPlotBox() {
		PlotBox pb = _isHistogram ? new Histogram() : new Plot();
		int width = PLOT_WIDTH;
		// Without PlotButtons yet, the toolbar counts as shown and the default width is used.
		if (_plotButtons != null && !_plotButtons.displayToolbar())
			width += TOOLBAR_WIDTH;
		pb.setPreferredSize(new Dimension(width, PLOT_HEIGHT));
		pb.setBackground(Color.white);
		pb.setForeground(_foreground);
		pb.setPlotButtons(_plotButtons);
		return pb;
	}

	/** The plot box on screen. */
	public PlotBox plot() {
		return _plot;
	}

	public boolean isWebApp() {
		return _isWebApp;
	}

	/** Makes this applet the standalone program's, which has a frame, a status bar and File > Open. */
	void setStandalone(PlotApplication frame) {
		_isWebApp = false;
		plotApp = frame;
	}

	public boolean isSubApp() {
		return _isSubApp;
	}

	public boolean isHistogram() {
		return _isHistogram;
	}

	public boolean isAladinInvoked() {
		return _aladinInvoked;
	}

	/**
	 * Aladin is not shipped with this program: it is launched only when its class is on the class
	 * path. Returns 1 when it was launched, 0 otherwise.
	 */
	public int showAladinDialog() {
		try {
			// The class is looked up by name at run time, so the program builds and runs without
			// Aladin. Any failure, from a missing class to an exception inside its main, returns
			// 0.
			Class<?> aladin = Class.forName("cds.aladin.Aladin");
			// The cast passes the empty array as main's single argument instead of spreading it as
			// varargs.
			aladin.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			_aladinInvoked = true;
			return 1;
		} catch (Exception ex) {
			return 0;
		}
	}

	/** Asks the page's context to show the help page. */
	public void showHelp() {
		try {
			// Any failure, such as a malformed URL or no page context, shows the help error
			// instead.
			getAppletContext().showDocument(new URL(getCodeBase(), HELP_PAGE), "_blank");
		} catch (Exception ex) {
			showError(_errorMsg[2]);
		}
	}

	public void showError(String message) {
		JOptionPane.showMessageDialog(null, message, "Error !!", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the given VOTable text in the open VOTable-format window; null closes that window,
	 * since what it shows belongs to the table being replaced.
	 */
	public void showVOTableObject(String votable) {
		// Nothing happens unless the window is open and not yet disposed.
		if (_votableDisplay == null || !_votableDisplay.isDisplayable())
			return;
		if (votable == null) {
			JVTUtil.SHOW_VOTABLE = true;
			_votableDisplay.dispose();
		} else {
			_votableDisplay.setText(votable);
		}
	}

	/** Remembers the open VOTable-format window for showVOTableObject. */
	public void setVOTableDisplay(PlotVotableDisplayDialog display) {
		_votableDisplay = display;
	}

	/* ---------------------------- the loaded tables ---------------------------- */

	public void setPlotData(PlotData pd) {
		// Appends the table without changing which one is current. A null entry stands for a table
		// that did not load.
		_plotDataList.add(pd);
	}

	/**
	 * Called after a filter (isFilter true) or a column was added to the current table: refreshes
	 * the filter list or the axis lists, keeping what was selected.
	 */
	public void setPlotData(PlotData pd, boolean isFilter) {
		// The current table is replaced in place. With no current table the list stays as it is,
		// and only the combo lists are refilled.
		if (_currentPlotDataIndex >= 0)
			_plotDataList.set(_currentPlotDataIndex, pd);
		if (isFilter) {
			// The selections are read before the list is emptied and restored afterwards, because
			// refilling loses them.
			int filterIndex = _plotButtons.getSelectedFilterIndex();
			fillFilterList();
			_plotButtons.setSelectedFilterIndex(filterIndex);
		} else {
			int xIndex = _plotButtons.getSelectedXIndex();
			int yIndex = _plotButtons.getSelectedYIndex();
			fillColumnLists();
			_plotButtons.setSelectedXIndex(xIndex);
			_plotButtons.setSelectedYIndex(yIndex);
		}
	}

	/** Fills the X and Y lists with the current table's columns. */
	private void fillColumnLists() {
		_plotButtons.emptyCmbData();
		String[] names = getColumnNames();
		for (int i = 0; i < names.length; i++)
			_plotButtons.addDataItem(names[i]);
	}

	/** Fills the filter list: "All", then the current table's filters. */
	private void fillFilterList() {
		_plotButtons.emptyCmbFilter();
		// "All" takes list index 0, so the table's filter i sits at index i + 1; selectedFilter
		// undoes the shift.
		_plotButtons.addFilterItem("All");
		String[] filters = getFilterNames();
		for (int i = 0; i < filters.length; i++)
			_plotButtons.addFilterItem(filters[i]);
	}

	/** Forgets every loaded table, and so the plot drawn from them and its selection. */
	public void clearPlotData() {
		_plotDataList.clear();
		// The index goes back to -1 and the dataset count to 0, so the next drawPlot starts a new
		// plot rather than overlaying.
		_currentPlotDataIndex = -1;
		_numPlots = 0;
		_plotBoxProperties.clearAll();
		clearSelectedPoints(false);
		_plot.clear(true);
	}

	public int getNumOfPlotData() {
		return _plotDataList.size();
	}

	public PlotData getPlotData(int index) {
		// The index is not range-checked, and the entry may be null for a table that failed to
		// load.
		return _plotDataList.get(index);
	}

	/** The current table, or null when none is loaded. */
	public PlotData getPlotData() {
		return getCurrentPlotData();
	}

	public PlotData getCurrentPlotData() {
		// Range-checked because the index is -1 before any load and after clearPlotData.
		if (_currentPlotDataIndex < 0 || _currentPlotDataIndex >= _plotDataList.size())
			return null;
		return _plotDataList.get(_currentPlotDataIndex);
	}

	public int getCurrentPlotDataIndex() {
		return _currentPlotDataIndex;
	}

	/** Makes the table at index current; false when there is no such table. */
	public boolean setCurrentPlotDataIndex(int index) {
		if (index < 0 || index >= _plotDataList.size())
			return false;
		_currentPlotDataIndex = index;
		return true;
	}

	/** Names of the current table's numeric columns. */
	public String[] getColumnNames() {
		PlotData pd = getPlotData();
		// With no table the length is 0, so the loop never reads the null table.
		String[] names = new String[getNumOfColumns()];
		for (int i = 0; i < names.length; i++)
			names[i] = pd.getPlotColumn(i).getName();
		return names;
	}

	public int getNumOfColumns() {
		PlotData pd = getPlotData();
		return pd == null ? 0 : pd.getNumOfPlotColumns();
	}

	/** Index of the current table's numeric column of that name, or -1. */
	public int getColumnIndex(String name) {
		// The first exact match wins; with no current table the result is -1.
		String[] names = getColumnNames();
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		return -1;
	}

	/** Names of the current table's filters ("All" is not one of them). */
	public String[] getFilterNames() {
		PlotData pd = getPlotData();
		String[] names = new String[pd == null ? 0 : pd.getNumOfFilters()];
		for (int i = 0; i < names.length; i++)
			names[i] = pd.getPlotFilter(i).getName();
		return names;
	}

	public VOTable getVOTable() {
		// Needs a current table whose metadata was set, as loadPageVOTable does.
		return getPlotData().getVOTableMetaData().getVOTable();
	}

	public VOTableResource getResource() {
		return getPlotData().getVOTableMetaData().getResource();
	}

	public VOTableTable getTable() {
		return getPlotData().getVOTableMetaData().getTable();
	}

	/* ---------------------------- plotting ---------------------------- */

	/** Plots the first column against the second (against itself when there is only one). */
	public void plotDefaultColumns() {
		if (getPlotData() == null || getNumOfColumns() <= 0)
			return;
		_plotButtons.setSelectedXIndex(0);
		// With only one column, Y is the same column as X.
		_plotButtons.setSelectedYIndex(getNumOfColumns() > 1 ? 1 : 0);
		// Filter index 0 is "All".
		_plotButtons.setSelectedFilterIndex(0);
		drawPlot(false);
		// Cleared after drawing, so the fresh plot starts with nothing selected, and then
		// repainted.
		clearSelectedPoints(true);
	}

	/**
	 * Called after another table was loaded: the new table is plotted with the axis columns that
	 * were chosen before (in the table at plotDataIndex), where it has them. A table that did not
	 * load has nothing to plot.
	 */
	public void plotAsPreviouslySelected(int plotDataIndex, int colX, int colY) {
		// A current table that failed to load is null, and nothing is drawn. The column indexes
		// are applied to the current table as given.
		if (getPlotData() == null)
			return;
		_plotButtons.setSelectedXIndex(colX);
		_plotButtons.setSelectedYIndex(colY);
		drawPlot(false);
	}

	public boolean toOverlay() {
		return _plotButtons.isOverlaySelected();
	}

	public int getNumPlots() {
		return _numPlots;
	}

	public void drawPlot(boolean redraw) {
		drawPlot(redraw, false);
	}

	/**
	 * Draws the selected Y column against the selected X column of the current table, rows
	 * passing the selected filter only. With Overlay ticked a new plot adds a dataset with its
	 * legend; redraw replaces the last dataset instead. With errorBars the Y column's error bars
	 * are drawn when it has them switched on.
	 */
	public void drawPlot(boolean redraw, boolean errorBars) {
		PlotData pd = getPlotData();
		if (pd == null)
			return;
		// Marks made on the old points go into the selection before those points are cleared, so
		// addDataset can mark them again.
		readPlotSelection();
		if (_isHistogram) {
			// Flipped before swapPlotBox, because setUpPlotBoxSwap builds the new box from this
			// flag. Setting _numPlots to 0 carries nothing over, and the plot below starts afresh.
			_isHistogram = false;
			_numPlots = 0;
			swapPlotBox();
		}
		Plot plot = (Plot) _plot;
		int dataset;
		// There are three cases. Redraw clears and refills the last dataset. Overlay appends a
		// dataset: with 2 datasets it adds dataset 2 and _numPlots becomes 3. Otherwise the plot
		// and its recorded properties start again with dataset 0.
		if (redraw && _numPlots > 0) {
			dataset = _numPlots - 1;
			plot.getPoints(dataset).clear();
		} else if (toOverlay() && _numPlots > 0) {
			dataset = _numPlots++;
		} else {
			plot.clear(true);
			_plotBoxProperties.clearAll();
			dataset = 0;
			_numPlots = 1;
		}
		int xIndex = _plotButtons.getSelectedXIndex();
		int yIndex = _plotButtons.getSelectedYIndex();
		PlotColumn yColumn = pd.getPlotColumn(yIndex);
		// This is null when "All" is chosen.
		boolean[] filter = selectedFilter(pd);

		plot.addLegend(dataset, legendText(getCurrentPlotDataIndex(), _plotButtons.getSelectedYColumn(),
				_plotButtons.getSelectedXColumn(), _plotButtons.getSelectedFilter()));
		addDataset(plot, dataset, pd, pd.getPlotColumn(xIndex).getData(), yColumn,
				yColumn.getData(), errorBars && yColumn.getShowErrorBar(), filter,
				_plotButtons.isLogX(), _plotButtons.isLogY());
		// Read after the points are in, and recorded under the dataset's number, which
		// setUpPlotBoxSwap uses to redraw it.
		_plotBoxProperties.setPlotBoxProperties(this, plot, _plotButtons);
		_plotBoxProperties.addPlotInfo(dataset);

		// An overlaid dataset keeps the first dataset's title and axis labels.
		if (dataset == 0 || redraw) {
			setAxisLabels(plot, pd, _plotButtons.getSelectedXColumn(), _plotButtons.getSelectedYColumn(),
					_plotButtons.isLogX(), _plotButtons.isLogY());
		}
		plot.fillPlot();
		plot.repaint();
	}

	/**
	 * Rebuilds the panels around a new plot box of the other kind; the rebuild starts in zoom
	 * mode, and the status bar says so.
	 */
	private void swapPlotBox() {
		// swapPanels calls setUpPlotBoxSwap, so _isHistogram must already name the new kind.
		_plotButtons.swapPanels();
		_plotButtons.showStatusMessages("You are currently in Zoom mode.");
	}

	/** Legend of a dataset: "Y vs X", with the table number and the filter when they matter. */
	private String legendText(int catalogueIndex, String yName, String xName, String filterName) {
		// Table numbers count from 1. With two tables, table index 1, Y "Vmag", X "B-V" and filter
		// "bright", the result is the separators around 2, then "Vmag vs B-V (bright)".
		String legend = yName + " vs " + xName;
		if (_plotDataList.size() > 1)
			legend = JVTUtil.CATALOGUE_SEPARATOR_OPEN + (catalogueIndex + 1)
					+ JVTUtil.CATALOGUE_SEPARATOR_CLOSE + legend;
		if (filterName != null && !"All".equals(filterName))
			legend += " (" + filterName + ")";
		return legend;
	}

	private void setAxisLabels(PlotBox pb, PlotData pd, String xName, String yName, boolean logX, boolean logY) {
		// A table without a catalogue name gets an empty title.
		pb.setTitle(pd.getCatalogueName() == null ? "" : pd.getCatalogueName());
		// The labels say log(...) because log10 values are plotted.
		pb.setXLabel(logX ? "log(" + xName + ")" : xName);
		pb.setYLabel(logY ? "log(" + yName + ")" : yName);
		pb.setXLog(logX);
		pb.setYLog(logY);
	}

	/**
	 * Adds one dataset of the table pd: each row with both values, passing the filter and positive
	 * where the axis is logarithmic (log10 is plotted), with the Y column's error bars when asked
	 * for; rows whose object ID is selected are marked.
	 */
	private void addDataset(Plot plot, int dataset, PlotData pd, Double[] x, PlotColumn yColumn,
			Double[] y, boolean errorBars, boolean[] filter, boolean logX, boolean logY) {
		// Error bars come from two other columns of the table, found by the indexes the Y column
		// keeps. Their values are offsets below and above Y.
		Double[] yLow = null;
		Double[] yHigh = null;
		if (errorBars) {
			yHigh = pd.getPlotColumn(yColumn.getUpperYErrorBarColumnIndex()).getData();
			yLow = pd.getPlotColumn(yColumn.getLowerYErrorBarColumnIndex()).getData();
		}
		DataDisplayColumn objectIDs = pd.getObjectIDColumn();
		for (int i = 0; i < x.length; i++) {
			// x, y and the filter are read by the same row index, so y and the filter must have at
			// least as many rows as x.
			if (x[i] == null || y[i] == null || (filter != null && !filter[i]))
				continue;
			// Non-positive values have no logarithm, so on a log axis those rows are left out.
			if ((logX && x[i] <= 0) || (logY && y[i] <= 0))
				continue;
			double px = logX ? Math.log10(x[i]) : x[i];
			double py = logY ? Math.log10(y[i]) : y[i];
			// Needs an ID column; loadPageVOTable makes sure the table has one.
			String oid = objectIDs.getData(i);
			// A row missing either error value is drawn as a plain point.
			if (yLow != null && yLow[i] != null && yHigh[i] != null) {
				// For example, y 10 with lower 2 and upper 5 gives a bar from 8 to 15. On a log
				// axis the bar runs from 0.903 to 1.176.
				double low = y[i] - yLow[i];
				double high = y[i] + yHigh[i];
				if (logY) {
					// A lower end at or below zero has no logarithm, so the bar stops at the
					// point.
					low = low > 0 ? Math.log10(low) : py;
					high = Math.log10(high);
				}
				plot.addPointWithErrorBars(dataset, px, py, low, high, oid, false);
			} else {
				plot.addPoint(dataset, px, py, oid, false);
			}
		}
		// Marks are set after all points are in, from the IDs, so rows selected earlier stay
		// selected across redraws and in every dataset.
		for (PlotPoint point : plot.getPoints(dataset))
			point.selected = point.objectID != null && _selectedOIDs.contains(point.objectID);
	}

	/**
	 * Draws a histogram of the selected X column (log10 with Log X), rows passing the selected
	 * filter only; binWidth -1 lets the histogram choose the width from the data.
	 */
	public void drawHistogram(double binWidth) {
		PlotData pd = getPlotData();
		if (pd == null)
			return;
		// The box is swapped only when the kind changes. A histogram always has the single dataset
		// 0.
		if (!_isHistogram) {
			_isHistogram = true;
			swapPlotBox();
		}
		Histogram hist = (Histogram) _plot;
		hist.clear(true);
		_plotBoxProperties.clearAll();
		_numPlots = 1;
		hist.setBinWidth(binWidth);
		addHistogramData(hist, pd.getPlotColumn(_plotButtons.getSelectedXIndex()).getData(),
				selectedFilter(pd), _plotButtons.isLogX());
		// The count axis is never logarithmic.
		setAxisLabels(hist, pd, _plotButtons.getSelectedXColumn(), "Count", _plotButtons.isLogX(), false);
		_plotBoxProperties.setPlotBoxProperties(this, hist, _plotButtons);
		_plotBoxProperties.addPlotInfo(0);
		hist.fillPlot();
		hist.repaint();
	}

	private void addHistogramData(Histogram hist, Double[] x, boolean[] filter, boolean logX) {
		for (int i = 0; i < x.length; i++) {
			// Rows are skipped by the same rules as in the scatter plot.
			if (x[i] == null || (filter != null && !filter[i]) || (logX && x[i] <= 0))
				continue;
			hist.addPoint(0, logX ? Math.log10(x[i]) : x[i]);
		}
	}

	/**
	 * Called by PlotButtons.swapPanels before it rebuilds the panels: makes a new plot box sized
	 * for the toolbar being shown or hidden. When the kind of plot stays the same, the current
	 * plot is carried into it through PlotBoxProperties: its settings, each dataset's selections
	 * and the column and filter data they use.
	 */
	public void setUpPlotBoxSwap() {
		// Marks on the old box are read before that box is replaced.
		readPlotSelection();
		PlotBox old = _plot;
		_plot = createPlotBox();
		// When the kind changes or nothing is drawn, the new box stays empty for the caller to
		// draw into.
		if ((old instanceof Histogram) != _isHistogram || _numPlots == 0)
			return;
		PlotBoxProperties props = _plotBoxProperties;
		props.setPlotBoxProperties(this, old, _plotButtons);
		// For each dataset, the column data is fetched again from the tables, keyed by column
		// index.
		props.clearData();
		for (int i = 0; i < props.getPlotInfoSize(); i++) {
			PlotInfo info = props.getPlotInfo(i);
			PlotData pd = getPlotData(info.getCatalogueIndex());
			props.addPlotData(info.getSelectedXColIndex(), pd.getPlotColumn(info.getSelectedXColIndex()).getData());
			props.addPlotData(info.getSelectedYColIndex(), pd.getPlotColumn(info.getSelectedYColIndex()).getData());
			int filterIndex = filterIndex(pd, info.getSelectedFilterName());
			// "All", or a name the table no longer has, stores no filter data; a null filter below
			// draws every row.
			if (filterIndex >= 0)
				props.addFilterData(info.getSelectedFilterName(), pd.getPlotFilter(filterIndex).getData());
		}

		_plot.setTitle(props.getTitle());
		_plot.setXLabel(props.getXLabel());
		_plot.setYLabel(props.getYLabel());
		_plot.setGrid(props.isGrid());
		_plot.setColor(props.getColor());
		for (int i = 0; i < props.getPlotInfoSize(); i++) {
			PlotInfo info = props.getPlotInfo(i);
			PlotFilterData filterData = props.getFilterData(info.getSelectedFilterName());
			boolean[] filter = filterData == null ? null : filterData.getFilterData();
			Double[] x = props.getPlotData(info.getSelectedXColIndex()).getData();
			_plot.setXLog(info.isLogX());
			_plot.setYLog(info.isLogY());
			if (_plot instanceof Histogram) {
				((Histogram) _plot).setBinWidth(props.getBinWidth());
				addHistogramData((Histogram) _plot, x, filter, info.isLogX());
			} else {
				Plot plot = (Plot) _plot;
				PlotData pd = getPlotData(info.getCatalogueIndex());
				boolean errorBars = false;
				// Error bars are drawn again when any point of the old dataset had one.
				for (PlotPoint point : ((Plot) old).getPoints(i))
					errorBars |= point.errorBar;
				// PlotBoxProperties records the first dataset's legend only once a second is added
				plot.addLegend(i, info.getLegend() != null ? info.getLegend() : old.getLegend(i));
				addDataset(plot, i, pd, x, pd.getPlotColumn(info.getSelectedYColIndex()),
						props.getPlotData(info.getSelectedYColIndex()).getData(), errorBars, filter,
						info.isLogX(), info.isLogY());
			}
		}
		if (_plot instanceof Plot) {
			((Plot) _plot).setMarksStyle(props.getMarks());
			((Plot) _plot).setConnected(props.isConnected());
			((Plot) _plot).setImpulses(props.isImpulses());
		}
		// The old box's ranges are copied last, after every point is in.
		_plot.setXRange(props.getXRange()[0], props.getXRange()[1]);
		_plot.setYRange(props.getYRange()[0], props.getYRange()[1]);
	}

	/** The rows passing the filter chosen in the toolbar, or null for "All". */
	private boolean[] selectedFilter(PlotData pd) {
		int index = _plotButtons.getSelectedFilterIndex();
		// For example, list index 2 is the table's filter 1.
		return index > 0 ? pd.getPlotFilter(index - 1).getData() : null;
	}

	private int filterIndex(PlotData pd, String name) {
		for (int i = 0; i < pd.getNumOfFilters(); i++)
			if (pd.getPlotFilter(i).getName().equals(name))
				return i;
		return -1;
	}

	/* ---------------------------- selections ---------------------------- */

	/** Takes the marks made on the plot (select and unselect drags) into the selection. */
	private void readPlotSelection() {
		// A histogram has no marks, so the selection stays as it was.
		if (!(_plot instanceof Plot))
			return;
		Plot plot = (Plot) _plot;
		for (int d = 0; d < plot.getNumDataSets(); d++) {
			for (PlotPoint point : plot.getPoints(d)) {
				if (point.objectID == null)
					continue;
				// This works both ways: an unselected point drops its ID. When an ID appears in
				// several datasets, the last one scanned decides.
				if (point.selected)
					_selectedOIDs.add(point.objectID);
				else
					_selectedOIDs.remove(point.objectID);
			}
		}
	}

	/** Row numbers (Integer, ascending) of the current table whose object IDs are in the set. */
	private ArrayList<Integer> rowsOf(HashSet<String> oids) {
		ArrayList<Integer> rows = new ArrayList<>();
		PlotData pd = getPlotData();
		if (pd == null || pd.getObjectIDColumn() == null)
			return rows;
		DataDisplayColumn idColumn = pd.getObjectIDColumn();
		// Every row whose ID is in the set is listed, so duplicate IDs give several rows.
		for (int i = 0; i < pd.getNumOfRows(); i++)
			if (oids.contains(idColumn.getData(i)))
				rows.add(i);
		Collections.sort(rows);
		return rows;
	}

	/** Rows of the current table selected on the plot or from the table view. */
	public ArrayList getSelectedPointsIndex() {
		// Marks not yet read from the plot count too.
		readPlotSelection();
		return rowsOf(_selectedOIDs);
	}

	/** Rows of the current table highlighted by an external application. */
	public ArrayList getHighlightedPointsIndex() {
		// The plot's marks never change this set.
		return rowsOf(_highlightedOIDs);
	}

	/** Adds the object IDs to the selection, or with highlighted to the highlighted rows. */
	public void addToSelectedPoints(String[] oids, boolean highlighted) {
		// The plot is read first. Added IDs whose points show as unselected are dropped by the
		// next read, unless selectPoints marks them.
		readPlotSelection();
		for (int i = 0; i < oids.length; i++)
			if (oids[i] != null)
				(highlighted ? _highlightedOIDs : _selectedOIDs).add(oids[i]);
	}

	/** Marks the points with these object IDs as selected on the plot. */
	public void selectPoints(String[] oids) {
		// This only marks points; the IDs join the selection at the next readPlotSelection.
		if (!(_plot instanceof Plot))
			return;
		HashSet<String> ids = new HashSet<>();
		Collections.addAll(ids, oids);
		Plot plot = (Plot) _plot;
		for (int d = 0; d < plot.getNumDataSets(); d++)
			for (PlotPoint point : plot.getPoints(d))
				if (point.objectID != null && ids.contains(point.objectID))
					point.selected = true;
		plot.repaint();
	}

	/** Unselects every point; with repaint the plot is redrawn. */
	public void clearSelectedPoints(boolean repaint) {
		// Highlighted rows are cleared as well.
		_selectedOIDs.clear();
		_highlightedOIDs.clear();
		if (_plot instanceof Plot) {
			Plot plot = (Plot) _plot;
			for (int d = 0; d < plot.getNumDataSets(); d++)
				for (PlotPoint point : plot.getPoints(d))
					point.selected = false;
		}
		if (repaint)
			_plot.repaint();
	}

	/* ---------------------------- size and colours ---------------------------- */

	public int getAppletWidth() {
		return getWidth();
	}

	public int getAppletHeight() {
		return getHeight();
	}

	public Color getBackColor() {
		return _background;
	}

	public Color getForeColor() {
		return _foreground;
	}
}

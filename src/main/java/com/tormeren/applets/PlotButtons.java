/*
 * Builds and runs the control side of a VOTable plotting applet: the axis, filter and VOTable
 * combo boxes, the Plot and Histogram buttons, a six-button toolbar, the menu bar, a status bar
 * and two read-only coordinate fields. init stores the container, background and applet, builds
 * the buttons area with addButtons and lays everything out with setUpContainer. The toolbar
 * buttons are created only by setButtons, which must run before swapPanels, updateListeners or the
 * Plot and Histogram handler, since all of these dereference those buttons. ButtonListener loads
 * files through SAVOTParser into PlotData and hands them to the applet; it then selects the new
 * VOTable combo entry, which fires VOTableActionListener to refill the column and filter combos.
 * The shared fields _buttonMode and _showToolbar link the listeners to the layout code: the first
 * drives the status messages and the second decides whether the toolbar is laid out.
 */
package com.tormeren.applets;

import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.SAVOTParser;
import com.tormeren.votable.VOTableMetaData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import ptolemy.plot.PlotBox;
import ptolemy.plot.PlotDataDisplayDialog;
import ptolemy.plot.PlotErrorBarsDialogBox;
import ptolemy.plot.PlotFilterDialog;
import ptolemy.plot.PlotFormatter;
import ptolemy.plot.PlotStatisticsDialog;
import ptolemy.plot.PlotTransformerDialog;
import ptolemy.plot.PlotVotableDisplayDialog;

/**
 * Handles action events itself only for the Plot and Histogram buttons, which addButtons registers
 * with this object; every other control is served by the inner listener classes.
 */
public class PlotButtons implements ActionListener {

	/**
	 * addButtons replaces both column combos with fresh boxes each time it runs, so their entries
	 * and selection do not survive a rebuild of the buttons area.
	 */
	private JComboBox<String> _cmbDataX = new JComboBox<>();
	private JComboBox<String> _cmbDataY = new JComboBox<>();
	/**
	 * Stays null until addButtons runs, so the filter accessors below need addButtons to have been
	 * called first.
	 */
	private JComboBox<String> _cmbFilters = null;
	/**
	 * Created once here and, unlike the column combos, never replaced, so its table entries
	 * survive each rebuild of the buttons area.
	 */
	private JComboBox<String> _cmbVOTables = new JComboBox<>();
	/**
	 * The three check boxes are created in addButtons; a rebuild creates new ones, which start
	 * unselected.
	 */
	private JCheckBox _chkLogX = null;
	private JCheckBox _chkLogY = null;
	private JCheckBox _chkOverlay = null;
	private JLabel _lblVOTables = null; /* label text for the VOTable combo box */
	private JLabel _lblX = null;
	private JLabel _lblY = null;
	private JLabel _lblFilter = null;
	private JButton _btnPlot = null;
	private JButton _btnHist = null;
	private transient MouseListener _btnPlotMouseListener = null;
	private transient MouseListener _btnHistMouseListener = null;
	private JButton _browseButton = null;
	private JButton _loadButton = null;
	private ActionListener _browseButtonListener = null;
	private ActionListener _loadButtonListener = null;

	private JLabel _XCoord = null;
	private JLabel _YCoord = null;
	/**
	 * Created once and re-added to new panels by each addButtons call, so text shown in them is
	 * kept across rebuilds.
	 */
	private JTextField _txtCoord1 = new JTextField("   Coordinates");
	private JTextField _txtCoord2 = new JTextField("   Coordinates");

	/**
	 * setUpContainer adds the plot component here; swapPanels removes child 0 before calling it
	 * again, so the panel holds exactly one plot at a time.
	 */
	private JPanel _panelPlotArea = new JPanel(); /* The main plot area panel */
	/**
	 * Replaced by the panel that addButtons returns.
	 */
	private JPanel _panelButtonsArea = new JPanel(); /* Buttons panel on the right handside of plot */
	private JPanel _panelButtons = new JPanel();
	/**
	 * Holds the toolbar grid that setButtons builds; addButtons places it last in the buttons
	 * column.
	 */
	private JPanel _buttons = new JPanel();
	private JPanel _mainPanel = new JPanel();
	private JPanel _panelXCoordinate;
	private JPanel _panelYCoordinate;
	/**
	 * Rebuilt by every setUpContainer call; it carries the menu bar in NORTH and _mainPanel in
	 * CENTER.
	 */
	JPanel _entirePanel;
	JScrollPane _mainScrollPane;

	// You can change the values of _verticalscrollbar and _horizontalscrollbar to display 
	// JScrollPane always, when needed or never
	/*
	 * To display never, set ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER or
	 * ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER respectively
	 */
	private int _verticalscrollbar = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
	/**
	 * Both policies reach the JScrollPane in setUpContainer, which is only shown when the applet
	 * is not a web app.
	 */
	private int _horizontalscrollbar = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;

	private JPanel _toolbarButtonsPanel;
	private String _selectedFile; /* filename containing the selected file */
	private JLabel _statusBar; /* text that is displayed on the bottom in Status bar */
	/**
	 * Prefix joined to the gif names in initToolbarButtons to form each toolbar image path.
	 */
	private static String _imagePath = JVTUtil.SMALL_IMAGE_PATH;
	private Container _container;
	private Color _background; /* background color of the main container pane */
	private PlotVOApplet _pva; /* access to the main applet */

	/* this specifies the location of the toolbar buttons inside the toolbar panel */
	private int _xcoordinate = 0;
	/**
	 * Top-left cell of the toolbar grid; with both at 0 the six buttons fill columns 0-1 and rows
	 * 0-2.
	 */
	private int _ycoordinate = 0;
	/**
	 * Used as weightx for every toolbar cell, so extra width is shared evenly between the two
	 * columns.
	 */
	private static final double TOOLBAR_CELLSPACING = 1.0;

	/* these indicate the position of the buttons within the panel */
	private int _northAnchor = GridBagConstraints.NORTH;
	/**
	 * The left toolbar column is anchored NORTHEAST and the right one NORTH, which pushes the left
	 * buttons toward the middle.
	 */
	private int _northeastAnchor = GridBagConstraints.NORTHEAST;
	private int _northwestAnchor = GridBagConstraints.NORTHWEST;

	/**
	 * Flipped by the "Hide Toolbar" item; setUpContainer leaves the buttons area out of the layout
	 * while it is false.
	 */
	protected boolean _showToolbar = true; /* to toggle the toolbar to be hidden or displayed */

	/* these store the menu items */
	private JMenuItem _loadFileMenuItem;
	private JMenuItem _closeVOPlotMenuItem;
	private JMenuItem _loadMultipleFilesMenuItem;
	private JMenuItem _saveGraphMenuItem;
	private JMenuItem _printGraphMenuItem;
	private JMenuItem _selectPointMenuItem;
	private JMenuItem _unselectPointsMenuItem;
	private JMenuItem _clearAllSelectedPointsMenuItem;
	private JMenuItem _zoomPlotMenuItem;
	private JMenuItem _aladinMenuItem;
	private JMenuItem _plotPropertiesMenuItem;
	private JMenuItem _votableXmlFormatMenuItem;
	private JMenuItem _votableTableFormatMenuItem;
	private JMenuItem _createFilterMenuItem;
	private JMenuItem _generateStatisticsMenuItem;
	private JMenuItem _createNewColumnMenuItem;
	private JMenuItem _resetGraphMenuItem;
	private JMenuItem _fillGraphMenuItem;
	private JMenuItem _helpMenuItem;
	private JMenuItem _aboutUsMenuItem;
	private JMenuItem _showToolbarMenuItem;
	private JMenuItem _plotErrorBarsMenuItem;
	private ItemListener _showToolbarMenuItemListener = null;
	/**
	 * Trimmed path of the file loadVOTable is working on, also used for the duplicate check and
	 * the window title.
	 */
	private String filename;
	private ToolbarButtonProperties _selectProperties;
	private ToolbarButtonProperties _unselectProperties;
	private ToolbarButtonProperties _zoomProperties;
	private ToolbarButtonProperties _resetProperties;
	private ToolbarButtonProperties _fillProperties;
	private ToolbarButtonProperties _clearSelectionProperties;
	Border blackline;
	/**
	 * Starts null; loadVOTable sets it to user.dir on first use and then to the chooser's last
	 * directory.
	 */
	private File _currentDirectory;
	/**
	 * Set true by "Load multiple VOTables" and false by "Open"; addButtons shows the VOTable combo
	 * only while it is true.
	 */
	private boolean _showMultipleVOTables = false;
	private transient MouseListener _chkOverlayMouseListener = null;
	private transient MouseListener _chkLogXMouseListener = null;
	private transient MouseListener _chkLogYMouseListener = null;

	/**
	 * Initializes the main sub components for the applet
	 * 
	 * @param con
	 *            Reference to the Container for the applet
	 * @param back
	 *            Background color for the applet
	 * @param pv
	 *            Reference to the enclosing Applet
	 **/
	public void init(Container con, Color back, PlotVOApplet pv) {

		// _background must be set before addButtons runs, because addButtons colours its panels
		// from this field.
		_container = con;
		_pva = pv;
		_background = back;
		// The column names come from the applet; addButtons reads as many of them as
		// _pva.getNumOfColumns() reports.
		_panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
		setUpContainer();

	} // init

	public void emptyCmbData()
	{
		// Clears both axis combos together so that their indexes keep matching the same column
		// list.
		_cmbDataX.removeAllItems();
		_cmbDataY.removeAllItems();
	}

	public void addDataItem(String name)
	{
		// Appends the name to both axis combos, so index i in X and index i in Y name the same
		// column.
		_cmbDataX.addItem(name);
		_cmbDataY.addItem(name);
	}

	public void addVOTableItem(String name)
	{
		_cmbVOTables.addItem(name);
	}

	public boolean showMultipleCatalogues()
	{
		// True only after a table was added with "Load multiple VOTables"; "Open" resets it.
		return _showMultipleVOTables;
	}

	public void emptyCmbVOTables()
	{
		_cmbVOTables.removeAllItems();
	}

	public void emptyCmbFilter()
	{
		// Needs addButtons to have created _cmbFilters; callers re-add "All" afterwards so index 0
		// stays the unfiltered choice.
		_cmbFilters.removeAllItems();
	}

	public void addFilterItem(String item)
	{
		_cmbFilters.addItem(item);
	}

	public boolean isOverlaySelected()
	{
		return _chkOverlay.isSelected();
	}

	public void setOverlaySelected(boolean select)
	{
		// Clicks only when the current state differs from the one requested, so the checkbox's
		// listeners fire as for a user click; asking for the current state does nothing.
		if ((_chkOverlay.isSelected() && !select) || (!_chkOverlay.isSelected() && select))
			_chkOverlay.doClick();
	}

	public int getSelectedCooSysIndex()
	{
		// Always returns 4, whatever any control shows.
		return 4;
	}

	public String getSelectedXColumn()
	{
		return (String) _cmbDataX.getSelectedItem();
	}

	public int getSelectedXIndex()
	{
		return _cmbDataX.getSelectedIndex();
	}

	public void setSelectedXIndex(int index)
	{
		// Out-of-range indexes are ignored; for example -1, or 5 when the combo holds five
		// columns, leaves the selection unchanged. The Y and filter setters below follow the same
		// rule.
		if ((index >= 0) && (index < _cmbDataX.getItemCount()))
			_cmbDataX.setSelectedIndex(index);
	}

	public String getSelectedFilter()
	{
		return (String) _cmbFilters.getSelectedItem();
	}

	public int getSelectedFilterIndex()
	{
		return _cmbFilters.getSelectedIndex();
	}

	public void setSelectedFilterIndex(int index)
	{
		if ((index >= 0) && (index < _cmbFilters.getItemCount()))
			_cmbFilters.setSelectedIndex(index);
	}

	public String getSelectedYColumn()
	{
		return (String) _cmbDataY.getSelectedItem();
	}

	public int getSelectedYIndex()
	{
		return _cmbDataY.getSelectedIndex();
	}

	public void setSelectedYIndex(int index)
	{
		if ((index >= 0) && (index < _cmbDataY.getItemCount()))
			_cmbDataY.setSelectedIndex(index);
	}

	public boolean isLogX()
	{
		return _chkLogX.isSelected();
	}

	public boolean isLogY()
	{
		return _chkLogY.isSelected();
	}


	public void actionPerformed(ActionEvent e)
	{
		// Both buttons do nothing until the applet has plot data.
		if (e.getSource() == _btnPlot)
		{
			if (_pva.getPlotData() != null)
			{
				// A scatter plot supports point selection, so its selections are cleared and the
				// select and unselect controls turned on; the histogram branch turns them off.
				_pva.drawPlot(false);
				/* make sure all the points are unselected
				 * when drawing a new plot */
				_pva.clearSelectedPoints(true);
				_selectButton.setEnabled(true);
				_selectPointMenuItem.setEnabled(true);
				_unselectButton.setEnabled(true);
				_unselectPointsMenuItem.setEnabled(true);
			}
		}
		else if (e.getSource() == _btnHist)
		{
			if (_pva.getPlotData() != null)
			{
				// Passes -1.0 to the applet's histogram drawing unchanged.
				_pva.drawHistogram(-1.0);
				_selectButton.setEnabled(false);
				_selectPointMenuItem.setEnabled(false);
				_unselectButton.setEnabled(false);
				_unselectPointsMenuItem.setEnabled(false);
			}
		}
	}

	public PlotVOApplet getPlotApplet()
	{
		return _pva;
	}


	/* This sets the various Panels present inside the container */
	public void setUpContainer()
	{

		// _entirePanel is new on each call, but _mainPanel is reused, which is why swapPanels
		// empties it first.
		_entirePanel = new JPanel(new BorderLayout());
		_mainPanel.setLayout(new BorderLayout());
		_mainPanel.setBackground(_background);

		_panelPlotArea.setBackground(_background);
		_panelPlotArea.add(_pva.plot());

		_entirePanel.setBackground(_background);

		// If application is a webapplication; then keep the plot on the left
		// side.
		if (_pva.isWebApp() && !_pva.isSubApp())
		{
			_panelButtonsArea.setPreferredSize(new Dimension(130, 0));
			if (_showToolbar)
				_mainPanel.add(_panelButtonsArea, BorderLayout.EAST);//EAST			
			_mainPanel.add(_panelPlotArea, BorderLayout.WEST); //WEST			

		} else
		{
			// In every other case, spacer panels sit in SOUTH so the plot and the buttons stay at
			// the top of their areas, and a status bar is added under both.
			JPanel _buttonPanel = new JPanel(new BorderLayout());
			JPanel _panelPlotArea2 = new JPanel(new BorderLayout());
			JPanel _panelSpace = new JPanel();
			JPanel _panelSpace1 = new JPanel();
			_panelSpace.setBackground(_background);
			_panelSpace1.setBackground(_background);

			_buttonPanel.setBackground(_background);
			_panelPlotArea2.setBackground(_background);
			_panelPlotArea2.add(_panelPlotArea, BorderLayout.NORTH); //NORTH
			_panelPlotArea2.add(_panelSpace, BorderLayout.SOUTH); //SOUTH
			// Each call creates a new _statusBar label, so setStatusText always writes to the one
			// currently shown.
			JPanel _statusPanel = addStatusBar();

			_buttonPanel.add(_panelButtonsArea, BorderLayout.NORTH);//NORTH
			_buttonPanel.add(_panelSpace1, BorderLayout.SOUTH);//SOUTH
			// With the toolbar hidden the whole buttons column is left out, and the plot takes the
			// width.
			if (_showToolbar)
				_mainPanel.add(_buttonPanel, BorderLayout.EAST); //EAST
			_mainPanel.add(_panelPlotArea2, BorderLayout.WEST); //WEST
			_mainPanel.add(_statusPanel, BorderLayout.SOUTH); //SOUTH
		}

		blackline = BorderFactory.createLineBorder(Color.black);

		_entirePanel.add(createMenu(), BorderLayout.NORTH);
		// A Swing component can have only one parent, so adding _mainPanel to _entirePanel
		// afterwards moves it out of _container; the container ends up holding only _entirePanel
		// or the scroll pane.
		_container.add(_mainPanel, BorderLayout.CENTER); //CENTER
		_entirePanel.setBorder(blackline);
		_entirePanel.add(_mainPanel, BorderLayout.CENTER); // CENTER
		_mainScrollPane = new JScrollPane(_entirePanel, _verticalscrollbar, _horizontalscrollbar);
		// Web apps show the bordered panel directly; other modes wrap it in the scroll pane so a
		// small window can still reach every control.
		if (_pva.isWebApp() )
		{
			_entirePanel.setBorder(blackline);
			_container.add(_entirePanel);
		} else
			_container.add(_mainScrollPane);

		// Each layout starts in zoom mode, matching the zoom icon that setButtons and swapPanels
		// highlight.
		_buttonMode = 1;

	} // setUpContainer


	/**
	 * This creates the menu inside VOPlot application
	 * 
	 * @return JMenuBar This returns the main menu bar
	 **/
	private JMenuBar createMenu() {

		// The trailing spaces in each menu title widen its entry in the bar. Each item gets its
		// own ButtonListener from setButtonListener, bound to the plot current at this moment.
		JMenuBar menubar = new JMenuBar();

		JMenu filemenu = new JMenu("File                ");
		filemenu.setMnemonic(KeyEvent.VK_F);

		_loadFileMenuItem = new JMenuItem("Open");
		_saveGraphMenuItem = new JMenuItem("Save Graph as EPS"); //SaveAs EPS
		_printGraphMenuItem = new JMenuItem("Print Graph");
		_closeVOPlotMenuItem = new JMenuItem("Exit");
		_closeVOPlotMenuItem.setMnemonic(KeyEvent.VK_X);
		_loadMultipleFilesMenuItem = new JMenuItem("Load multiple VOTables");

		_loadFileMenuItem.addActionListener(setButtonListener());
		_loadMultipleFilesMenuItem.addActionListener(setButtonListener());
		_saveGraphMenuItem.addActionListener(setButtonListener());
		_printGraphMenuItem.addActionListener(setButtonListener());
		_closeVOPlotMenuItem.addActionListener(setButtonListener());
		
		// A web app gets no Open, Load multiple, Save or Exit items; only Print is always in the
		// File menu.
		if (!_pva.isWebApp())
		{
			filemenu.add(_loadFileMenuItem);
			filemenu.add(_loadMultipleFilesMenuItem);
			filemenu.add(_saveGraphMenuItem);
		}
		filemenu.add(_printGraphMenuItem);
		if (!_pva.isWebApp())
			filemenu.add(_closeVOPlotMenuItem);

		JMenu editmenu = new JMenu("Mode                ");
		editmenu.setMnemonic(KeyEvent.VK_M);

		_selectPointMenuItem = new JMenuItem("Select Points mode");
		_unselectPointsMenuItem = new JMenuItem("Unselect Points mode");
		_clearAllSelectedPointsMenuItem = new JMenuItem("Clear All Selections"); 
		_zoomPlotMenuItem = new JMenuItem("Zoom mode"); 
		_selectPointMenuItem.addActionListener(setButtonListener());
		_unselectPointsMenuItem.addActionListener(setButtonListener());
		_clearAllSelectedPointsMenuItem.addActionListener(setButtonListener());
		_zoomPlotMenuItem.addActionListener(setButtonListener());

		editmenu.add(_zoomPlotMenuItem);
		editmenu.add(_selectPointMenuItem);
		editmenu.add(_unselectPointsMenuItem);
		editmenu.add(_clearAllSelectedPointsMenuItem);

		JMenu viewmenu = new JMenu("View                ");
		viewmenu.setMnemonic(KeyEvent.VK_V);

		// The checkbox item is titled "Hide Toolbar", so it starts checked exactly when the
		// toolbar is hidden.
		if (_showToolbar)
			_showToolbarMenuItem = new JCheckBoxMenuItem("Hide Toolbar", false);
		else
			_showToolbarMenuItem = new JCheckBoxMenuItem("Hide Toolbar", true);

		_plotPropertiesMenuItem = new JMenuItem("Plot Properties");
		_plotErrorBarsMenuItem = new JMenuItem("Plot With Error Bars");
		_votableXmlFormatMenuItem = new JMenuItem("Data in VOTable Format"); 
		_votableTableFormatMenuItem = new JMenuItem("Data in Table Format"); 
	
		_resetGraphMenuItem = new JMenuItem("Reset");
		_fillGraphMenuItem = new JMenuItem("Full data range");

		_plotPropertiesMenuItem.addActionListener(setButtonListener());
		_plotErrorBarsMenuItem.addActionListener(setButtonListener());
		_votableXmlFormatMenuItem.addActionListener(setButtonListener());
		_votableTableFormatMenuItem.addActionListener(setButtonListener());
		_resetGraphMenuItem.addActionListener(setButtonListener());
		_fillGraphMenuItem.addActionListener(setButtonListener());

		// Uses the no-argument ButtonListener, whose _plotButtons and plotBox stay null; that is
		// enough because itemStateChanged touches only outer fields.
		_showToolbarMenuItemListener = new ButtonListener();
		_showToolbarMenuItem.addItemListener(_showToolbarMenuItemListener);

		// The toolbar toggle is offered only in web apps and sub-apps.
		if (_pva.isWebApp() || _pva.isSubApp())
			viewmenu.add(_showToolbarMenuItem);

		viewmenu.add(_plotPropertiesMenuItem);
		viewmenu.add(_plotErrorBarsMenuItem);
		viewmenu.add(_votableXmlFormatMenuItem);
		viewmenu.add(_votableTableFormatMenuItem);
		viewmenu.add(_resetGraphMenuItem);
		viewmenu.add(_fillGraphMenuItem);

		JMenu functionsmenu = new JMenu("Functions                ");
		functionsmenu.setMnemonic(KeyEvent.VK_U);

		_createFilterMenuItem = new JMenuItem("Create Filters");
		_generateStatisticsMenuItem = new JMenuItem("Generate Statistics");
		_createNewColumnMenuItem = new JMenuItem("Create New Columns");

		_createFilterMenuItem.addActionListener(setButtonListener());
		_generateStatisticsMenuItem.addActionListener(setButtonListener());
		_createNewColumnMenuItem.addActionListener(setButtonListener());

		functionsmenu.add(_createNewColumnMenuItem);
		functionsmenu.add(_createFilterMenuItem);
		functionsmenu.add(_generateStatisticsMenuItem);

		JMenu aladinmenu = new JMenu("Aladin                ");
		aladinmenu.setMnemonic(KeyEvent.VK_A);

		_aladinMenuItem = new JMenuItem("Launch Aladin");
		_aladinMenuItem.addActionListener(setButtonListener());

		aladinmenu.add(_aladinMenuItem);

		JMenu helpmenu = new JMenu("Help                ");
		helpmenu.setMnemonic(KeyEvent.VK_H);

		_helpMenuItem = new JMenuItem("Show VOPlot Help");
		_aboutUsMenuItem = new JMenuItem("About VOPlot");

		_helpMenuItem.addActionListener(setButtonListener());
		_aboutUsMenuItem.addActionListener(setButtonListener());


		// Help is added only for web apps, while Save is added only for other modes; the two share
		// one handler in ButtonListener.
		if (_pva.isWebApp())
			helpmenu.add(_helpMenuItem);
		helpmenu.add(_aboutUsMenuItem);

		/* main set of menu items */
		menubar.add(filemenu);
		menubar.add(editmenu);
		menubar.add(viewmenu);
		menubar.add(functionsmenu);
		// A sub-app gets no Aladin menu.
		if (!_pva.isSubApp())
			menubar.add(aladinmenu);
		menubar.add(helpmenu);

		return menubar;

	} // createMenu

	/**
	 * This is called to add a status bar at the south of the applet
	 * 
	 * @returns Panel containing the status bar components
	 * 
	 **/
	private JPanel addStatusBar() {

		JPanel statusBarPanel = new JPanel();
		// A sub-app starts with the zoom-mode message because its layout opens in zoom mode; the
		// main app asks for a table first.
		if (!_pva.isSubApp())
			_statusBar = new JLabel("Load a VOTable for plotting.");
		else
			_statusBar = new JLabel("You are currently in Zoom mode.");

		// Use the plain font in the status bar
		JVTUtil.usePlainFont(_statusBar);

		_statusBar.setForeground(Color.black);

		/* add all the components into the status bar */
		statusBarPanel.add(_statusBar);

		return statusBarPanel;

	} // addStatusBar

	/**
	 * Handles the swapping of the panels when the show toolbar component is
	 * selected
	 **/
	public void swapPanels() {

		// The applet prepares its plot box first, so the _pva.plot() that setUpContainer adds
		// afterwards is the one to show.
		_pva.setUpPlotBoxSwap();

		_container.removeAll();
		_mainPanel.removeAll();

		// Drops the old plot component, the only child of this panel, so setUpContainer can add
		// the current one without keeping two.
		_panelPlotArea.remove(0); //0
		setUpContainer();
		// Invalidating and then validating makes the container lay out the new panel tree at once.
		_container.invalidate();
		_container.validate();
		// The plot may have been replaced, and each ButtonListener holds the plot it was built
		// with, so the toolbar listeners are rebound.
		updateListeners();
		// Icons go back to the zoom state to match _buttonMode, which setUpContainer has just set
		// to 1.
		_zoomButton.setIcon(_zoomProperties.getHighlightedImagePath());
		_selectButton.setIcon(_selectProperties.getImagePath());
		_unselectButton.setIcon(_unselectProperties.getImagePath());
		_buttonMode = 1;

	} // swapPanels


	/**
	 * Builds a new column of labelled groups on every call: coordinates, then (only for multiple
	 * tables) the VOTable combo, then Y axis, X axis, filter, the overlay and plot buttons, and
	 * the toolbar. fields must hold at least _pva.getNumOfColumns() entries, because that count,
	 * not fields.length, bounds the loop.
	 */
	public JPanel addButtons(String[] fields, Color background) {

		JPanel panelLabelFilter = new JPanel(new BorderLayout());
		JPanel panelComboFilter = new JPanel(new BorderLayout());
		JPanel panelFilter = new JPanel(new BorderLayout());
		JPanel panelLabelX = new JPanel(new BorderLayout());
		JPanel panelComboDataX = new JPanel(new BorderLayout());
		JPanel panelCheckLogX = new JPanel(new BorderLayout());
		JPanel panelLabelY = new JPanel(new BorderLayout());
		JPanel panelComboDataY = new JPanel(new BorderLayout());
		JPanel panelCheckLogY = new JPanel(new BorderLayout());
		JPanel panelPlotButton = new JPanel(new BorderLayout());
		JPanel panelCheckOverlay = new JPanel(new BorderLayout());
		JPanel panelVOTables = new JPanel(new BorderLayout());
		JPanel panelX = new JPanel(new BorderLayout());
		JPanel panelY = new JPanel(new BorderLayout());
		JPanel panelOverlay = new JPanel(new BorderLayout());
		JPanel panelPlot = new JPanel(new BorderLayout());
		JPanel panelOverlayPlot = new JPanel(new BorderLayout());
		JPanel panelCoordinate = new JPanel(new BorderLayout());
		JPanel panelLabelVOTables = new JPanel(new BorderLayout());
		JPanel panelComboDataVOTables = new JPanel(new BorderLayout());
		_panelXCoordinate = new JPanel(new BorderLayout());
		_panelYCoordinate = new JPanel(new BorderLayout());

		JPanel panelButtonsArea = new JPanel();
		_cmbDataX = new JComboBox<>();
		_cmbDataY = new JComboBox<>();
		_cmbFilters = new JComboBox<>();
		// "All" is always entry 0, so filter index 0 means no filter.
		_cmbFilters.addItem("All");
		_chkLogX = new JCheckBox("Log");
		_chkLogXMouseListener = new StatusListener();
		_chkLogX.addMouseListener(_chkLogXMouseListener);
		_chkLogY = new JCheckBox("Log");
		_chkLogYMouseListener = new StatusListener();
		_chkLogY.addMouseListener(_chkLogYMouseListener);
		_chkOverlay = new JCheckBox("Overlay");
		_chkOverlayMouseListener = new StatusListener();
		_chkOverlay.addMouseListener(_chkOverlayMouseListener);
		_lblVOTables = new JLabel();
		_lblX = new JLabel();
		_lblY = new JLabel();
		_lblFilter = new JLabel();
		_btnPlot = new JButton("Plot");
		_btnHist = new JButton("Histogram");

		_btnPlot.setPreferredSize(new Dimension(100, 25));
		_btnHist.setPreferredSize(new Dimension(100, 25));

		_txtCoord1.setPreferredSize(new Dimension(80, 22));
		_txtCoord2.setPreferredSize(new Dimension(80, 22));
		
		
		JVTUtil.usePlainFont(_btnPlot);
		JVTUtil.usePlainFont(_btnHist);
		JVTUtil.usePlainFont(_chkLogX);
		JVTUtil.usePlainFont(_chkLogY);
		JVTUtil.usePlainFont(_chkOverlay);
		JVTUtil.usePlainFont(_lblVOTables);
		JVTUtil.usePlainFont(_lblX);
		JVTUtil.usePlainFont(_lblY);
		JVTUtil.usePlainFont(_lblFilter);

		JVTUtil.usePlainFont(_cmbDataX);
		JVTUtil.usePlainFont(_cmbDataY);
		JVTUtil.usePlainFont(_cmbFilters);
		JVTUtil.usePlainFont(_cmbVOTables);

		int i = 0;
		// For example with three columns the names at indexes 0-2 go into both combos in the same
		// order.
		for (i = 0; i < _pva.getNumOfColumns(); i++) {
			_cmbDataX.addItem(fields[i]);
			_cmbDataY.addItem(fields[i]);
		}

		// Each drop-down list shows at most six rows before it scrolls.
		_cmbVOTables.setMaximumRowCount(6);
		_cmbDataX.setMaximumRowCount(6);
		_cmbDataY.setMaximumRowCount(6);
		_cmbFilters.setMaximumRowCount(6);

		_lblVOTables.setText("VOTable");
		_lblX.setText("X axis");
		_lblY.setText("Y axis");
		_lblFilter.setText("Filter    ");

		panelLabelFilter.add(_lblFilter,BorderLayout.WEST); //WEST
		panelComboFilter.add(_cmbFilters,BorderLayout.WEST); //WEST
		// Filters
		panelFilter.add(panelLabelFilter,BorderLayout.NORTH); //NORTH
		panelFilter.add(panelComboFilter, BorderLayout.SOUTH);//SOUTH
		panelFilter.setMaximumSize(new Dimension(100, 45));

		_cmbVOTables.addActionListener(new VOTableActionListener());

		// The VOTable group is built only when several tables are loaded; otherwise its panels
		// stay empty and are not added to the column.
		if (_showMultipleVOTables)
		{
			panelLabelVOTables.add(_lblVOTables, BorderLayout.WEST); //WEST
			panelComboDataVOTables.add(_cmbVOTables, BorderLayout.CENTER); //CENTER
			// VOTables
			panelVOTables.add(panelLabelVOTables, BorderLayout.NORTH); //NORTH
			panelVOTables.add(panelComboDataVOTables, BorderLayout.SOUTH); //SOUTH
			panelVOTables.setMaximumSize(new Dimension(100, 55));

		}

		panelLabelX.add(_lblX, BorderLayout.WEST); //lblX //WEST
		panelLabelX.add(_chkLogX, BorderLayout.EAST); //CheckLogX//EAST
		panelComboDataX.add(_cmbDataX, BorderLayout.CENTER); //ComboDataX//CENTER
		// xAxis
		panelX.add(panelLabelX, BorderLayout.NORTH); //NORTH
		panelX.add(panelComboDataX, BorderLayout.SOUTH); //SOUTH
		panelX.setMaximumSize(new Dimension(100, 55));

		panelLabelY.add(_lblY, BorderLayout.WEST);    // lblY  //WEST
		panelLabelY.add(_chkLogY, BorderLayout.EAST); // CheckLogY//EAST
		panelComboDataY.add(_cmbDataY, BorderLayout.CENTER); //ComboDataY  //CENTER
		// yAxis
		panelY.add(panelLabelY,BorderLayout.NORTH); //NORTH
		panelY.add(panelComboDataY, BorderLayout.SOUTH); //SOUTH
		panelY.setMaximumSize(new Dimension(100, 55));

		panelOverlay.add(_chkOverlay, BorderLayout.WEST); //WEST
		panelPlot.add(_btnPlot,BorderLayout.NORTH);//NORTH
		// Added with no constraint, so BorderLayout puts this 3-pixel spacer in CENTER between
		// Plot above and Histogram below.
		panelPlot.add(Box.createRigidArea(new Dimension(0, 3)));
		panelPlot.add(_btnHist, BorderLayout.SOUTH);//SOUTH
		panelOverlayPlot.add(panelOverlay,BorderLayout.NORTH); //NORTH
		panelOverlayPlot.add(panelPlot,BorderLayout.SOUTH);//SOUTH
		panelOverlayPlot.setMaximumSize(new Dimension(100, 90));

		// Create the coordinates display

		_XCoord = new JLabel("X");
		_YCoord = new JLabel("Y");

		JVTUtil.usePlainFont(_XCoord);
		JVTUtil.usePlainFont(_YCoord);

		_txtCoord1.setBackground(Color.lightGray);
		_txtCoord1.setHorizontalAlignment(JTextField.CENTER);
		// The coordinate fields only display values from showCoordinates and cannot be typed into.
		_txtCoord1.setEditable(false);

		_txtCoord2.setBackground(Color.lightGray);
		_txtCoord2.setHorizontalAlignment(JTextField.CENTER);
		_txtCoord2.setEditable(false);

		// adding actionListeners to all the action components

		_btnPlot.addActionListener(this);

		_btnPlotMouseListener = new StatusListener();
		_btnPlot.addMouseListener(_btnPlotMouseListener);

		_btnHist.addActionListener(this);

		_btnHistMouseListener = new StatusListener();
		_btnHist.addMouseListener(_btnHistMouseListener);

		_panelXCoordinate.add(_XCoord, BorderLayout.WEST); //WEST
		_panelXCoordinate.add(_txtCoord1,BorderLayout.EAST); //EAST

		_panelYCoordinate.add(_YCoord,BorderLayout.WEST); //WEST
		_panelYCoordinate.add(_txtCoord2, BorderLayout.EAST); //EAST

		panelCoordinate.add(_panelXCoordinate, BorderLayout.CENTER); //CENTER
		panelCoordinate.add(_panelYCoordinate, BorderLayout.SOUTH); //SOUTH
		panelCoordinate.setMaximumSize(new Dimension(100, 40));

		// A vertical BoxLayout stacks the groups; the maximum sizes set above, 100 wide in each
		// case, keep each group from stretching across the column.
		panelButtonsArea.setLayout(new BoxLayout(panelButtonsArea,
				BoxLayout.Y_AXIS));
		panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 10)));
		panelButtonsArea.add(panelCoordinate);

		JPanel _spacePanel = new JPanel();
		_spacePanel.setBackground(_background);
		if (_showMultipleVOTables)
		{
			panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 1)));
			panelButtonsArea.add(_spacePanel);
			panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
			panelButtonsArea.add(panelVOTables);
		}
		panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
		// Y is placed above X in the column.
		panelButtonsArea.add(panelY);
		panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
		panelButtonsArea.add(panelX);
		panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
		panelButtonsArea.add(panelFilter);
		panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
		panelButtonsArea.add(panelOverlayPlot);
		panelButtonsArea.add(Box.createRigidArea(new Dimension(0, 3)));
		// _buttons is the same panel each time, so adding it here moves it out of any earlier
		// buttons area.
		panelButtonsArea.add(_buttons);

		panelLabelVOTables.setBackground(_background);

		_XCoord.setBackground(_background);
		_YCoord.setBackground(_background);
		_panelXCoordinate.setBackground(_background);
		_panelYCoordinate.setBackground(_background);
		_chkLogX.setBackground(_background);
		_chkLogY.setBackground(_background);
		_chkOverlay.setBackground(_background);
		panelButtonsArea.setBackground(_background);
		panelVOTables.setBackground(_background);
		panelLabelX.setBackground(_background);
		panelComboDataX.setBackground(_background);
		panelCheckLogX.setBackground(_background);
		panelLabelY.setBackground(_background);
		panelLabelFilter.setBackground(_background);
		panelComboFilter.setBackground(_background);
		panelFilter.setBackground(_background);
		panelComboDataY.setBackground(_background);
		panelCheckLogY.setBackground(_background);
		panelPlotButton.setBackground(_background);
		panelCheckOverlay.setBackground(_background);
		panelPlot.setBackground(_background);
		panelOverlay.setBackground(_background);
		panelOverlayPlot.setBackground(_background);
		_panelButtons.setBackground(_background);
		panelX.setBackground(_background);
		panelY.setBackground(_background);
		panelFilter.setBackground(_background);
		panelOverlayPlot.setBackground(_background);
		panelCoordinate.setBackground(_background);

		return panelButtonsArea;

	} // addButtons

	/**
	 * This is used by the PlotBox class to indicate the current coordinates of
	 * the data point on the Plot
	 * 
	 * @param String
	 *            text1 indicates the X coordinate
	 * @param String
	 *            text2 indicates the Y coordinate *
	 **/
	public void showCoordinates(String text1, String text2) {
		// text1 goes to the X field and text2 to the Y field.
		_txtCoord1.setText(text1);
		_txtCoord2.setText(text2);
	} //showCordinates


	/**
	 * Replaces the action listeners of the toolbar buttons with new ones bound
	 * to the current plot
	 **/
	public void updateListeners() {

		// Each button first loses its previous listener and then gets a new one bound to the
		// current plot, so repeated calls leave one listener from this method per button.
		_fillButton.removeActionListener(_fillButtonListener);
		_fillButtonListener = new ButtonListener(this, _pva.plot());
		_fillButton.addActionListener(_fillButtonListener);

		_resetButton.removeActionListener(_resetButtonListener);
		_resetButtonListener = new ButtonListener(this, _pva.plot());
		_resetButton.addActionListener(_resetButtonListener);

		_zoomButton.removeActionListener(_zoomButtonListener);
		_zoomButtonListener = new ButtonListener(this, _pva.plot());
		_zoomButton.addActionListener(_zoomButtonListener);

		_clearSelectionButton.removeActionListener(_clearSelectionButtonListener);
		_clearSelectionButtonListener = new ButtonListener(this, _pva.plot());
		_clearSelectionButton.addActionListener(_clearSelectionButtonListener);

		_selectButton.removeActionListener(_selectButtonListener);
		_selectButtonListener = new ButtonListener(this, _pva.plot());
		_selectButton.addActionListener(_selectButtonListener);

		_unselectButton.removeActionListener(_unselectButtonListener);
		_unselectButtonListener = new ButtonListener(this, _pva.plot());
		_unselectButton.addActionListener(_unselectButtonListener);

	} // updateListeners


	/**
	 * Rebuilt on every setButtons call, so the properties take the current _background. Each one
	 * pairs a normal and a "_on" highlighted gif under _imagePath with an alternative text and a
	 * tooltip.
	 */
	private void initToolbarButtons() {

		/* select button properties */

		_selectProperties = new ToolbarButtonProperties(_imagePath
				+ "select.gif", _imagePath + "select_on.gif", "SP",
				_background, "Select Points");

		/* unselect button properties */

		_unselectProperties = new ToolbarButtonProperties(_imagePath
				+ "unselect.gif", _imagePath + "unselect_on.gif",
				"U", _background, "Remove selection on point");

		/* zoom button properties */

		_zoomProperties = new ToolbarButtonProperties(_imagePath
				+ "zoom.gif", _imagePath + "zoom_on.gif", "Z",
				_background, "Zoom The Plot");

		/* reset button properties */

		_resetProperties = new ToolbarButtonProperties(_imagePath
				+ "reset.gif", _imagePath + "reset_on.gif", "R",
				_background, "Reset X and Y ranges to their original values");

		/* full data range button properties */

		_fillProperties = new ToolbarButtonProperties(_imagePath
				+ "fill.gif", _imagePath + "fill_on.gif", "F",
				_background, "Show full data range");

		/* clear selected points button properties */

		_clearSelectionProperties = new ToolbarButtonProperties(_imagePath
				+ "clear.gif", _imagePath + "clear_on.gif", "C",
				_background, "Clear Selection");

	} // initToolbarButtons

	/**
	 * This is used by the PlotButtons class when a single toolbar button is
	 * added to the toolbar
	 * 
	 * @param JButton
	 *            button This represents the button reference that you create
	 * @param ToolbarButtonProperites
	 *            properties This specifies the properties for this toolbar
	 *            button
	 * @returns JButton after resetting its properties
	 * 
	 **/
	public JButton setSingleToolbarButton(JButton button,
			ToolbarButtonProperties properties) {
		// The button passed in is not used; a new one is always built, as an image button with no
		// border when an image path exists, otherwise as a text button with the alternative text.
		if (properties.getImagePath() != null) {
			button = new JButton(properties.getImagePath());
			button.setBorderPainted(false);
		} else {
			button = new JButton(properties.getAltText());
		}

		button.setToolTipText(properties.getToolTip());
		button.setOpaque(true);
		button.setBackground(properties.getBackgroundColor());
		return button;
	} // setSingleToolbarButton

	/**
	 * This is used when setting up a new action listener for all the buttons
	 * inside the Toolbar
	 * 
	 * @returns ActionListener This returns the generic button listener that is
	 *          shared by all the buttons to take the necessary action
	 * 
	 **/
	public ActionListener setButtonListener() {
		// Creates a new listener on every call; _buttonListener keeps only the latest one.
		_buttonListener = new ButtonListener(this, _pva.plot());
		return _buttonListener;
	} //setButtonListener

	/**
	 * This called to set the mouse listener for all the buttons in the toolbar
	 * 
	 * @returns MouseListener This returns the generic StatusListener mouse
	 *          listener
	 * 
	 **/
	public MouseListener setMouseListener() {
		// A new StatusListener on every call, kept in _buttonMouseListener only until the next
		// call.
		_buttonMouseListener = new StatusListener();
		return _buttonMouseListener;
	} // setMouseListener

	/**
	 * This generates the main toolbar with all the necessary buttons added into
	 * the toolbar panels
	 * 
	 * @param boolean
	 *            visible This is used to set the toolbar to be
	 *            displayed/hidden based on the user request
	 * @param Color
	 *            background This is the same background color as the main plot
	 *            area
	 * 
	 **/
	public synchronized void setButtons(boolean visible, Color background) {
		// Each button is built only while its field is still null, so repeated calls only reapply
		// visibility and the zoom highlight; addToolbarButtons still builds a new grid and puts it
		// in NORTH of _buttons.
		_buttons.setMaximumSize(new Dimension(100, 90));
		_buttons.setLayout(new BorderLayout());
		_buttons.setBackground(_background);
		initToolbarButtons();
		if (_resetButton == null) {
			_resetButton = setSingleToolbarButton(_resetButton, _resetProperties);
			_resetButtonListener = setButtonListener();
			_resetButtonMouseListener = setMouseListener();
			_resetButton.addActionListener(_resetButtonListener);
			_resetButton.addMouseListener(_resetButtonMouseListener);
		}
		_resetButton.setVisible(visible);

		if (_fillButton == null) {
			_fillButton = setSingleToolbarButton(_fillButton, _fillProperties);
			_fillButtonListener = setButtonListener();
			_fillButtonMouseListener = setMouseListener();
			_fillButton.addActionListener(_fillButtonListener);
			_fillButton.addMouseListener(_fillButtonMouseListener);
		}
		_fillButton.setVisible(visible);


		if (_zoomButton == null) {
			_zoomButton = setSingleToolbarButton(_zoomButton, _zoomProperties);
			_zoomButtonListener = setButtonListener();
			_zoomButtonMouseListener = setMouseListener();
			_zoomButton.addActionListener(_zoomButtonListener);
			_zoomButton.addMouseListener(_zoomButtonMouseListener);
		}
		// Zoom is the starting mode, so its icon is shown highlighted.
		_zoomButton.setIcon(_zoomProperties.getHighlightedImagePath());
		_zoomButton.setVisible(visible);


		if (_clearSelectionButton == null) {
			_clearSelectionButton = setSingleToolbarButton(_clearSelectionButton,
					_clearSelectionProperties);
			_clearSelectionButtonListener = setButtonListener();
			_clearSelectionButtonMouseListener = setMouseListener();
			_clearSelectionButton.addActionListener(_clearSelectionButtonListener);
			_clearSelectionButton.addMouseListener(_clearSelectionButtonMouseListener);
		}

		_clearSelectionButton.setVisible(visible);


		if (_selectButton == null) {
			_selectButton = setSingleToolbarButton(_selectButton, _selectProperties);
			_selectButtonListener = setButtonListener();
			_selectMouseListener = setMouseListener();
			_selectButton.addActionListener(_selectButtonListener);
			_selectButton.addMouseListener(_selectMouseListener);
		}

		_selectButton.setVisible(visible);


		if (_unselectButton == null) {
			_unselectButton = setSingleToolbarButton(_unselectButton,
					_unselectProperties);
			_unselectButtonListener = setButtonListener();
			_unselectMouseListener = setMouseListener();
			_unselectButton.addActionListener(_unselectButtonListener);
			_unselectButton.addMouseListener(_unselectMouseListener);
		}

		_unselectButton.setVisible(visible);

		_buttons.add(addToolbarButtons(),BorderLayout.NORTH); //NORTH

	} // setButtons


	private JPanel addToolbarButtons() {
		// The six buttons form a two-by-three grid: reset and fill, then select and unselect, then
		// zoom and clear. GridBagLayout.setConstraints stores a copy, so the one gbc object can be
		// changed between buttons.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		_toolbarButtonsPanel = new JPanel(gb);

		gbc.weightx = TOOLBAR_CELLSPACING;


		/* _resetButton */
		gbc.gridx = _xcoordinate;
		gbc.gridy = _ycoordinate;
		gbc.anchor = _northeastAnchor;
		gb.setConstraints(_resetButton, gbc);

		/* _fillButton */
		gbc.gridx = _xcoordinate + 1;
		gbc.gridy = _ycoordinate;
		gbc.anchor = _northAnchor;
		gb.setConstraints(_fillButton, gbc);

		/* _selectButton */
		gbc.gridx = _xcoordinate;
		gbc.gridy = _ycoordinate + 1;
		gbc.anchor = _northeastAnchor;
		gb.setConstraints(_selectButton, gbc);

		/* _unselectButton */
		gbc.gridx = _xcoordinate + 1;
		gbc.gridy = _ycoordinate + 1;
		gbc.anchor = _northAnchor;
		gb.setConstraints(_unselectButton, gbc);

		/* _zoomButton */
		gbc.gridx = _xcoordinate;
		gbc.gridy = _ycoordinate + 2;
		gbc.anchor = _northeastAnchor;
		gb.setConstraints(_zoomButton, gbc);

		/* _clearSelectionButton */
		gbc.gridx = _xcoordinate + 1;
		gbc.gridy = _ycoordinate + 2;
		gbc.anchor = _northAnchor;
		gb.setConstraints(_clearSelectionButton, gbc);

		_toolbarButtonsPanel.add(_resetButton);
		_toolbarButtonsPanel.add(_fillButton);
		_toolbarButtonsPanel.add(_selectButton);
		_toolbarButtonsPanel.add(_unselectButton);
		_toolbarButtonsPanel.add(_zoomButton);
		_toolbarButtonsPanel.add(_clearSelectionButton);
		return _toolbarButtonsPanel;
	} // addToolbarButtons

	/**
	 * This sets the loaded file name
	 * 
	 * @param String
	 *            Path and name of the file loaded within the main application
	 * 
	 **/
	public void setSelectedFile(String file) {
		// Stored before the file is checked, so it can name a file that then fails to load.
		_selectedFile = file;
	} // setSelectedFile

	/**
	 * This retrieves the file path and name inside VOPlot application
	 * 
	 * @returns String Path and name of the file loaded within the main
	 *          application *
	 **/
	public String getSelectedFile() {
		return _selectedFile;
	} // getSelectedFile

	/**
	 * This method is called when the message needs to be set to status bar
	 * 
	 * @param text is the String that needs to be set in status bar *
	 **/
	public void setStatusText(String text) {
		// Writes to the label made by addStatusBar, which exists only after setUpContainer has
		// taken its non-web-app branch.
		_statusBar.setText(text);
	} //setStatusText

	/* Button declarations inside the main toolbar section */

	private transient JButton _fillButton = null; /* Full plot range button */
	private transient ActionListener _fillButtonListener = null;
	private transient MouseListener _fillButtonMouseListener = null;

	private transient JButton _resetButton = null; /* Reset plot range button */
	private transient ActionListener _resetButtonListener = null;
	private transient MouseListener _resetButtonMouseListener = null;

	private transient JButton _zoomButton = null; /* Zoom Button */
	private transient ActionListener _zoomButtonListener = null;
	private transient MouseListener _zoomButtonMouseListener = null;

	private transient JButton _clearSelectionButton = null; /*
															 * Clear Selection
															 * Button
															 */
	private transient ActionListener _clearSelectionButtonListener = null;
	private transient MouseListener _clearSelectionButtonMouseListener = null;

	private transient JButton _selectButton = null; /* Select mode button */
	private transient ActionListener _selectButtonListener = null;
	private transient MouseListener _selectMouseListener = null;

	private transient JButton _unselectButton = null; /* Unselect mode button */
	private transient ActionListener _unselectButtonListener = null;
	private transient MouseListener _unselectMouseListener = null;

	// Generic button listeners

	private transient ActionListener _buttonListener = null;
	private transient MouseListener _buttonMouseListener = null;

	/**
	 * Read by StatusListener.mouseExited to choose its message and set by setUpContainer,
	 * swapPanels and the three mode handlers in ButtonListener.
	 */
	private int _buttonMode = 1; /*
									 * current mode: 1 = zoom, 2 = select,
									 * 3 = unselect
									 */

	/**
	 * This is used by the PlotBox class to check if the toolbar needs to be
	 * displayed *
	 **/
	public boolean displayToolbar() {
		// True unless the user has hidden the toolbar with the View menu toggle.
		return _showToolbar;
	} //displayToolbar

	/**
	 * This is used by PlotBox and PlotButtons classes to set the message in the
	 * status bar based on the current state of the application
	 * 
	 * @param statusbarMessage is the String that needs to be set in status bar
	 */
	public void showStatusMessages(String statusbarMessage) {
		// A top-level web applet has no status bar of its own, so the message goes to the applet's
		// status; every other mode writes to _statusBar.
		if (_pva.isWebApp() && !_pva.isSubApp())
			_pva.showStatus(statusbarMessage);
		else
			_statusBar.setText(statusbarMessage);
	} // showStatusMessages

	public void showVOPlotAboutBox()
	{
		// A new JPanel is never a Frame, so frame stays null and the dialog is built with a null
		// owner; the same pattern recurs in ButtonListener.
		java.awt.Container toplevel = new JPanel();
		java.awt.Frame frame = null;
		if (toplevel instanceof java.awt.Frame)
		{
			frame = (java.awt.Frame) toplevel;
		}
		JDialog aboutDialog = new AboutDialog(frame, "", true);
		aboutDialog.setVisible(true);
	}
	
	/*
	 * Shows status bar messages when the mouse pointer enters or exits the
	 * buttons and check boxes, and highlights toolbar buttons while pressed
	 */
	class StatusListener implements MouseListener {

		/**
		 * The same listener class serves the toolbar buttons, the Plot and Histogram buttons and
		 * the three check boxes; each method identifies the control by comparing the event source
		 * with the fields.
		 */
		public StatusListener()
		{
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		/**
		 * Sources that match no field show nothing, leaving the previous message in place.
		 */
		public void mouseEntered(MouseEvent e)
		{
			if (e.getSource() == _resetButton) {
				showStatusMessages("Reset the graph back to its original dimensions.");
			} else if (e.getSource() == _fillButton) {
				showStatusMessages("View the entire data range in the graph.");
			} else if (e.getSource() == _zoomButton) {
				showStatusMessages("Zoom mode - Drag the left mouse button down to the right to zoom in.");
			} else if (e.getSource() == _clearSelectionButton) {
				showStatusMessages("Unselects all the selected points.");
			} else if (e.getSource() == _selectButton) {
				showStatusMessages("Select mode - Drag the left mouse button down to the right to select points.");
			} else if (e.getSource() == _unselectButton) {
				showStatusMessages("Unselect mode - Drag the left mouse button down to the right to unselect points.");
			} else if (e.getSource() == _btnPlot) {
				showStatusMessages("Draw scatter plot based on the selected X and Y columns.");
			} else if (e.getSource() == _btnHist) {
				showStatusMessages("Draw histogram based on the selected X column.");
			} 
			else if (e.getSource() == _chkOverlay) {
				showStatusMessages("To overlay plot.");
			}
			else if (e.getSource() == _chkLogX) {
				showStatusMessages("Takes log of X column.");
			}
			else if (e.getSource() == _chkLogY) {
				showStatusMessages("Takes log of Y column.");
			}
		} // mouseEntered

		/**
		 * Leaving any control restores the message for the current mode, or the "No VOTable
		 * Loaded" hint when no plot data exists yet.
		 */
		public void mouseExited(MouseEvent e)
		{
			if (_pva.getPlotData() != null) {
				if (_buttonMode == 1) {
					showStatusMessages("You are currently in Zoom mode.");
				} else if (_buttonMode == 2) {
					showStatusMessages("You are currently in Select mode.");
				} else {
					showStatusMessages("You are currently in Unselect mode.");
				}
			} else {
				showStatusMessages("No VOTable Loaded. ");
			}
		} // mouseExited

		/**
		 * Only the one-shot buttons reset, fill and clear flash their highlighted icon while
		 * pressed; the mode buttons keep theirs through ButtonListener.
		 */
		public void mousePressed(MouseEvent e) {

			if (e.getSource() == _resetButton) {
				_resetButton.setIcon(_resetProperties.getHighlightedImagePath());
			} else if (e.getSource() == _fillButton) {
				_fillButton.setIcon(_fillProperties.getHighlightedImagePath());
			} else if (e.getSource() == _clearSelectionButton) {
				_clearSelectionButton.setIcon(_clearSelectionProperties.getHighlightedImagePath());
			}

		} // mousePressed

		/**
		 * Restores the normal icon of the same three buttons when the mouse is released.
		 */
		public void mouseReleased(MouseEvent e)
		{
			if (e.getSource() == _resetButton) {
				_resetButton.setIcon(_resetProperties.getImagePath());
			} else if (e.getSource() == _fillButton) {
				_fillButton.setIcon(_fillProperties.getImagePath());
			} else if (e.getSource() == _clearSelectionButton) {
				_clearSelectionButton.setIcon(_clearSelectionProperties.getImagePath());
			}
		} // mouseReleased

	} //StatusListener class


	/**
	 * This listener handles the actions taken by the toolbar buttons and menu
	 * items, and the toggling of the toolbar menu item
	 **/
	class ButtonListener implements ActionListener, ItemListener{

		/**
		 * Both stay null when the no-argument constructor is used, so actionPerformed must only
		 * run on listeners built with the two-argument one.
		 */
		private PlotButtons _plotButtons;
		private PlotBox plotBox;

		public ButtonListener(PlotButtons plotButtons,PlotBox plotBox)
		{
			this._plotButtons = plotButtons;
			this.plotBox = plotBox;
		}

		public ButtonListener()
		{
		}

		/*
		 * This code handles the ToggleButton menu item fired events
		 * responsible for hiding or displaying the toolbar based on the toggle
		 * state.
		 */

		public void itemStateChanged(ItemEvent e)
		{

			// Flips the flag on every item event rather than reading the checkbox state, so the
			// two stay in step only while each change fires exactly one event.
			if (_showToolbar)
				_showToolbar = false;
			else
				_showToolbar = true;

			// In a sub-app the frame is 860 pixels wide with the toolbar and 700 without it, at a
			// height of 620 either way.
			if (_pva.isSubApp())
			{
				if (_showToolbar)
				{
					PlotVOApplet.voplotFrame.setSize(new Dimension(860, 620));
				}

				else
				{
					PlotVOApplet.voplotFrame.setSize(new Dimension(700, 620));
				}
			}


			// Rebuilds the layout with or without the buttons column according to the new flag.
			swapPanels();

			if (_showToolbar && _pva.isSubApp())
			{
				// After the rebuild a sub-app with the toolbar shown is resized once more to a
				// width of 861.
				PlotVOApplet.voplotFrame.setSize(new Dimension(861, 620));
			}
		}

		/*
		 * This code handles the action events fired by toolbars buttons and menu
		 * items
		 */

		public void actionPerformed(ActionEvent event)
		{
			// Handlers before the plot-data check work without a loaded table; those after it need
			// one.
			if (event == null)
				return;

			if (event.getSource() == _aboutUsMenuItem)
			{
				showVOPlotAboutBox();
			} else if (event.getSource() == _loadFileMenuItem)
			{
				// Remembered before loading, because loadVOTable(true) resets the multiple-table
				// flag; if it was set, the buttons area is rebuilt so the VOTable combo
				// disappears.
				boolean previousMultipleLoaded = showMultipleCatalogues();
				if (loadVOTable(true)) 
				{
					if (previousMultipleLoaded)
					{
						_panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
						swapPanels();
					}
					// A new table from Open starts without overlay and with the plot cleared
					// before the default columns are drawn.
					if (isOverlaySelected())
						setOverlaySelected(false);

					_pva.plot().clear(false);
					_pva.plotDefaultColumns();
				} else if (_pva.getNumOfPlotData() == 0)
				{
					// A table that failed to load has left nothing loaded: the buttons area is
					// rebuilt empty, as at the start.
					_panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
					swapPanels();
				}
			} else if (event.getSource() == _loadMultipleFilesMenuItem)
			{
				// With nothing loaded, "Load multiple VOTables" loads as Open does; its result is
				// not checked, and plotDefaultColumns runs even after a cancel.
				if (_pva.getPlotData()==null)
				{
					loadVOTable(true);
					_pva.plotDefaultColumns();
				} else
				{
					// The current table and axis selections are saved so the plot can be restored
					// after a table is added.
					int previousPlotDataIndex = -1;
					int previousColX = -1;
					int previousColY = -1;
					previousPlotDataIndex = _pva.getCurrentPlotDataIndex();
					previousColX = getSelectedXIndex();
					previousColY = getSelectedYIndex();

					if (loadVOTable(false)) 
					{
						// Only the second table needs a rebuild, to show the VOTable combo; for
						// example a third table makes the count 3, and the combo is already there.
						if (_pva.getNumOfPlotData() == 2) {

							_panelButtonsArea = addButtons(_pva.getColumnNames(), _background);
							swapPanels();
						}
						// Plots the remembered table with the remembered X and Y columns.
						_pva.plotAsPreviouslySelected(previousPlotDataIndex, previousColX, previousColY);
					}
					JVTUtil.showDefaultCursor(_pva);
				}



			} else if (event.getSource() == _closeVOPlotMenuItem)
			{
				// Exit is handled here, without the plot-data check.
				_pva.plotApp.close();
			}

			// Every handler below needs loaded data, so with none the event is ignored.
			if (_pva.getPlotData()==null)
			{
				return;
			}

			if (event.getSource() == _printGraphMenuItem)
			{
				// Printing uses the plot this listener was created with.
				plotBox.printPlotBox();
			} else if (event.getSource() == _plotErrorBarsMenuItem)
			{
				java.awt.Container toplevel = new JPanel();
				java.awt.Frame frame = null;
				if (toplevel instanceof java.awt.Frame) {
					frame = (java.awt.Frame) toplevel;
				}
				// The error-bars dialog gets the applet and these controls.
				new PlotErrorBarsDialogBox(frame, _pva, _plotButtons);
			} else if (event.getSource() == _plotPropertiesMenuItem)
			{
				// Opens the plot formatter for this listener's plot.
				PlotFormatter fmt = new PlotFormatter(plotBox);
				fmt.openModal();
			} else if (event.getSource() == _generateStatisticsMenuItem)
			{
				java.awt.Container toplevel = new JPanel();
				java.awt.Frame frame = null;
				if (toplevel instanceof java.awt.Frame) {
					frame = (java.awt.Frame) toplevel;
				}
				new PlotStatisticsDialog(plotBox, frame, _pva, _plotButtons);
			} else if (event.getSource() == _saveGraphMenuItem || event.getSource() == _helpMenuItem)
			{
				// Save is on the menu only outside web apps and Help only in web apps, so in
				// practice Help shows help here and Save exports the plot.
				if (_pva.isWebApp())
				{
					_pva.showHelp();
				} else
				{
					JFileChooser fc = new JFileChooser();
					fc.addChoosableFileFilter(new PSFilter());
					// Any name is accepted once the user approves the dialog; failures surface
					// only when the file is written.
					if (fc.showSaveDialog(_pva) == JFileChooser.APPROVE_OPTION)
					{
						try {
							File fp = fc.getSelectedFile();
							String fname = fp.getAbsolutePath();
							// A name with no dot gets ".ps", so "plot" becomes "plot.ps"; a name
							// with a dot is kept as typed, whatever its directory is called.
							if (fp.getName().indexOf('.') == -1)
							{
								fname = fname.concat(".ps");
								fp = new File(fname);
							}
							// The file is created if absent and then written through a stream that
							// try-with-resources closes even if export fails; any exception in
							// this block shows one error message and prints its trace.
							fp.createNewFile();
							try (FileOutputStream fos = new FileOutputStream(fp)) {
								plotBox.export(fos);
							}
						} catch (Exception ex)
						{
							_pva.showError("Error while saving image of the plot.");
							ex.printStackTrace();
						}
					}
				}
			} else if (event.getSource() == _createNewColumnMenuItem)
			{
				java.awt.Container toplevel = new JPanel();
				java.awt.Frame frame = null;
				if (toplevel instanceof java.awt.Frame) {
					frame = (java.awt.Frame) toplevel;
				}
				// Opens the column transformer dialog for the applet.
				new PlotTransformerDialog(frame, _pva);
			} else if (event.getSource() == _createFilterMenuItem)
			{
				java.awt.Container toplevel = new JPanel();
				java.awt.Frame frame = null;
				if (toplevel instanceof java.awt.Frame) {
					frame = (java.awt.Frame) toplevel;
				}
				// Opens the filter dialog for the applet.
				new PlotFilterDialog(frame, _pva);
			} else if (event.getSource() == _votableTableFormatMenuItem)
			{
				// The table view opens only when JVTUtil.SHOW_DATA allows it; the XML view below
				// checks JVTUtil.SHOW_VOTABLE in the same way.
				if (_pva.getPlotData() != null
						&& JVTUtil.SHOW_DATA) {
					java.awt.Container toplevel = new JPanel();
					java.awt.Frame frame = null;
					if (toplevel instanceof java.awt.Frame) {
						frame = (java.awt.Frame) toplevel;
					}
					new PlotDataDisplayDialog(frame, _pva, _plotButtons);
				}
			} else if (event.getSource() == _votableXmlFormatMenuItem)
			{
				if (_pva.getPlotData() != null
						&& JVTUtil.SHOW_VOTABLE) {
					java.awt.Container toplevel = new JPanel();
					java.awt.Frame frame = null;
					if (toplevel instanceof java.awt.Frame) {
						frame = (java.awt.Frame) toplevel;
					}
					new PlotVotableDisplayDialog(frame, _pva, _plotButtons);
				}
			} else if (event.getSource() == _aladinMenuItem)
			{
				// The Aladin menu is not built for sub-apps, so the else branch runs only if the
				// item is fired some other way.
				if (!_pva.isSubApp()) {
					// Any return value other than 1 shows the warning dialog.
					int isAladinVisible = _pva.showAladinDialog();
					if (isAladinVisible != 1) {
						String aladinNotAvailable = "Aladin is not shipped with this version of VOPlot (VOTable Plotting tool)  \n ";
						JOptionPane.showMessageDialog(null, aladinNotAvailable,
								"Warning !!", JOptionPane.INFORMATION_MESSAGE);
					}

				} else {
					showVOPlotAboutBox();
				}
			} else if (event.getSource() == _resetButton || event.getSource() == _resetGraphMenuItem)
			{
				// Reset and full range are one-shot actions and leave _buttonMode unchanged.
				plotBox.resetAxes();
			} else if (event.getSource() == _fillButton || event.getSource() == _fillGraphMenuItem)
			{
				plotBox.fillPlot();
			} else if (event.getSource() == _zoomButton || event.getSource() == _zoomPlotMenuItem)
			{

				// Exactly one mode icon is highlighted at a time; zoom, select and unselect each
				// set their own and clear the other two.
				_zoomButton.setIcon(_zoomProperties.getHighlightedImagePath());
				_selectButton.setIcon(_selectProperties.getImagePath());
				_unselectButton.setIcon(_unselectProperties.getImagePath());
				String label = "Zoom";
				_pva.repaint();
				plotBox.zoomSelect(label);
				_buttonMode = 1;
			} else if (event.getSource() == _clearSelectionButton || event.getSource() == _clearAllSelectedPointsMenuItem)
			{
				// The true argument is passed on to the applet, as it is in the Plot handler.
				_pva.clearSelectedPoints(true);
			} else if (event.getSource() == _selectButton || event.getSource() == _selectPointMenuItem)
			{
				// The label string tells zoomSelect which drag behaviour to switch to; _buttonMode
				// is updated so the status messages follow.
				String label = "Select";
				_pva.repaint();
				plotBox.zoomSelect(label);
				_selectButton.setIcon(_selectProperties.getHighlightedImagePath());
				_zoomButton.setIcon(_zoomProperties.getImagePath());
				_unselectButton.setIcon(_unselectProperties.getImagePath());
				_buttonMode = 2;
			} else if (event.getSource() == _unselectButton || event.getSource() == _unselectPointsMenuItem)
			{
				// Uses the label "UnSelect", with a capital S.
				String label = "UnSelect";
				_pva.repaint();
				plotBox.zoomSelect(label);
				_unselectButton.setIcon(_unselectProperties.getHighlightedImagePath());
				_zoomButton.setIcon(_zoomProperties.getImagePath());
				_selectButton.setIcon(_selectProperties.getImagePath());
				_buttonMode = 3;
			} 

		} // actionPerformed method of ButtonListener class


		/**
		 * isMultiple is true for "Open", which replaces all loaded tables, and false for "Load
		 * multiple VOTables", which adds one; returns false when the dialog is cancelled, the name
		 * is empty, the file is a duplicate, the table has no data or no numeric columns, or any
		 * exception occurs.
		 */
		private boolean loadVOTable(boolean isMultiple) {
			// Parses outside any UI thread hand-off, so the dialogs and the wait cursor are driven
			// from the event thread that fired the menu item.
			SAVOTParser sp;

			try 
			{
				// The first chooser opens in the working directory; later ones open where the user
				// last was.
				if (_currentDirectory == null) {
					_currentDirectory = new File(System.getProperty("user.dir"));
				}

				JFileChooser fc = new JFileChooser(_currentDirectory);
				fc.addChoosableFileFilter(new VOTableFilter());
				int returnVal;
				returnVal = fc.showOpenDialog(_pva);
				// A cancelled or closed chooser returns false before anything has been cleared.
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					return false;
				}
				File file = fc.getSelectedFile();
				_currentDirectory = fc.getCurrentDirectory();
				setSelectedFile(file.getPath());
				// Open clears every loaded table and the VOTable combo before parsing, so a
				// failure after this point leaves nothing loaded, which is the case the caller
				// rebuilds for.
				if (isMultiple)
				{
					_pva.clearPlotData();
					_showMultipleVOTables = false;
					emptyCmbVOTables();
				} else
				{
					_showMultipleVOTables = true;

				}

				/* Enable select and unselect buttons */
				_selectButton.setEnabled(true);
				// The select and unselect buttons are turned on before the file is checked, and
				// stay on when loading fails.
				_unselectButton.setEnabled(true);

				filename = getSelectedFile();
				// A null or blank path stops the load with an error dialog.
				if (filename == null || filename.trim().length() <= 0) {
					JOptionPane.showMessageDialog(null,
							"No VOTable file selected.", "Error !!",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				filename = filename.trim();

				// Only an added table is checked for duplicates; for example choosing a path
				// already stored as a loaded table's location is refused, while Open has just
				// cleared the list.
				if (_showMultipleVOTables)
				{
					for (int i = 0; i < _pva.getNumOfPlotData(); i++)
					{
						PlotData pd = _pva.getPlotData(i);
						String location = pd.getVOTableMetaData().getLocation();
						// The comparison is exact on the trimmed path string, so two spellings of
						// the same file both load.
						if (location.equals(filename))
						{
							JOptionPane.showMessageDialog(null,
									"This VOTable document is already loaded in VOPlot.",
									"Error !!", JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}

				/*
				 * PlotData object created from the input file which would
				 * eventually contain plot data
				 */
				PlotData pd;

				/* the votable metadata is stored in an instance of this class */
				VOTableMetaData votableMetaData;

				// The status is blanked and then set to the parsing message.
				_plotButtons.setStatusText("");
				_plotButtons.setStatusText("Parsing VOTable. Please wait.");
				JVTUtil.showWaitCursor(_pva);
				System.out.println("Parsing VOTable '" + filename + "'.");

				if (!filename.startsWith("http://")
						&& !filename.startsWith("HTTP://")) {
					sp = new SAVOTParser(filename, true);
				} else {
					sp = new SAVOTParser(filename);
				}
				// A null result is reported below as an unreadable table.
				pd = sp.getPlotData();

				votableMetaData = new VOTableMetaData();
				votableMetaData.setVOTable(sp.getVOTableMetaData());
				votableMetaData.setResource(sp.getVOTableResourceMetaData());
				votableMetaData.setTable(sp.getVOTableTableMetaData());

				// Numbers tables from 1; with two loaded the new one is number 3, and without a
				// name it becomes "Table3".
				int iVOTableNum = _pva.getNumOfPlotData() + 1;

				String tableName;
				try
				{
					// Any exception while reading the table name is treated as a missing name.
					tableName = sp.getVOTableTableMetaData().getName();
				}
				catch (Exception ex)
				{
					tableName = "";
				}

				if (tableName == null || tableName.length() == 0)
				{
					tableName = "Table" + String.valueOf(iVOTableNum);
				}

				// A null PlotData returns false without touching the combo or the applet's list.
				if (pd == null)
				{
					_plotButtons.setStatusText("Error while loading VOTable.");
					_pva.showError("Could not load votable from '"
							+ filename + "'.");
					JVTUtil.showDefaultCursor(_pva);
					return false;
				} else {

					votableMetaData.setLocation(filename);
					pd.setVOTableMetaData(votableMetaData);
					// A table with no plot columns is refused with the applet's fourth error
					// message.
					if (pd.getNumOfPlotColumns() <= 0) {
						_plotButtons.setStatusText("Error while loading VOTable.");
						_pva.showError(PlotVOApplet._errorMsg[3]);
						JVTUtil.showDefaultCursor(_pva);
						return false;
					} else {
						_plotButtons.setStatusText("Loaded VOTable '"
								+ filename + "'.");

						// Tables without an object ID column get a generated one before they are
						// handed to the applet.
						if (pd.getObjectIDColumn() == null) {
							pd.generateObjectIDColumn();
						}
					}
				}

				// Only a table that loaded gets a combo entry and a place in the list.
				addVOTableItem("" + JVTUtil.CATALOGUE_SEPARATOR_OPEN
						+ iVOTableNum + JVTUtil.CATALOGUE_SEPARATOR_CLOSE
						+ tableName);
				// Earlier selections are cleared before the new data is set.
				_pva.clearSelectedPoints(true);

				_pva.showVOTableObject(null);
				_pva.setPlotData(pd);
				_pva.plotApp.setTitle(JVTUtil.APP_TITLE_PREFIX + filename);
				// Selecting the new last entry fires VOTableActionListener, which makes it current
				// and refills the column and filter combos; the data must be set first so that
				// index exists in the applet.
				_cmbVOTables.setSelectedIndex(_cmbVOTables.getItemCount() - 1);

				JVTUtil.showDefaultCursor(_pva);
			} catch (Exception ex) {
				// Any exception during choosing, parsing or registering ends here with the
				// applet's first error message and false.
				System.err.println("Error: Could not load VOTable data.");
				_plotButtons.setStatusText("Error while loading VOTable.");
				_pva.showError(PlotVOApplet._errorMsg[0]);
				JVTUtil.showDefaultCursor(_pva);
				return false;
			}
			return true;
		} // loadVOTable
	}//ButtonListener Class

	/**
	 * Runs whenever the VOTable combo's selection changes, including changes made from code, and
	 * rebuilds the column and filter combos for the chosen table.
	 */
	class VOTableActionListener implements ActionListener
	{
		public VOTableActionListener()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			// Can be -1 when the combo is empty.
			int selectedIndex = _cmbVOTables.getSelectedIndex(); 
			try
			{
				// Nothing is rebuilt unless the applet accepts the index as its new current table.
				if (_pva.setCurrentPlotDataIndex(selectedIndex))
				{
					emptyCmbData();
					emptyCmbFilter();
					// "All" is added first so that filter index 0 stays the unfiltered choice, as
					// in addButtons.
					addFilterItem("All"); //$NON-NLS-1$
					if (_pva.getCurrentPlotData()!=null)
					{
						PlotData pd = _pva.getCurrentPlotData();
						try
						{
							// The window title shows the chosen table's file path; if its metadata
							// cannot be read the title is blanked.
							String location = pd.getVOTableMetaData().getLocation();
							_pva.plotApp.setTitle(JVTUtil.APP_TITLE_PREFIX+location);

						}
						catch (Exception ex)
						{
							_pva.plotApp.setTitle(""); //$NON-NLS-1$
						}
						// Only the first getNumOfPlotColumns() names are offered, so fields must
						// hold at least that many.
						int numOfCols = pd.getNumOfPlotColumns();
						String[] fields = _pva.getColumnNames();
						for (int i=0; i< numOfCols; i++)
						{
							addDataItem(fields[i]);
						}

						// The applet's filter names follow "All" in the order it returns them.
						String[] filters = _pva.getFilterNames();
						for (int i=0; i<filters.length; i++)
							addFilterItem(filters[i]);
					}
				}
			} catch (Exception ex)
			{
				// Any failure is printed and then ignored, so the combos may be left part-filled.
				ex.printStackTrace();
			}
		}
	} // VOTableActionListener

}

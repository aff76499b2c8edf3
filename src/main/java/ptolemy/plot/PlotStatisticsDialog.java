/*
 * Shows a modal dialog of descriptive statistics and correlations for data columns taken from a
 * plot's data. The constructor builds two tabs of column and filter choosers plus three radio
 * buttons that pick the data source. It wraps them in a JOptionPane whose Calculate, Close and Box
 * Plot buttons are handled by a property-change listener. Each calculation runs apply(), which
 * reads the plot's visible range and the selections, then calls fillArrays(). That method gathers
 * values through one of three filter methods into shared lists and converts them to arrays, and
 * apply() writes the formatted results into the tabs. The X, Y and filter choosers of the two tabs
 * mirror each other, and getQuantiles() reuses the same gathering step to feed a box plot.
 */
package ptolemy.plot;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.statistics.StatsCalculator;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import ptolemy.gui.CloseListener;
import ptolemy.gui.Query;

/**
 * PlotStatisticsDialog class is used to show descriptive statistics for selected data.
 * There are two tabs. The first tab contains the most common statistics,
 * the second one slightly advanced functions for users. There are three Radio Buttons.
 * One uses all data from the selected data fields. Another one uses only the data
 * inside the current plot range. The last one uses the data points that were selected.
 */

public class PlotStatisticsDialog extends JDialog {
	/**
	 * Component handed the closing callback in _handleClosing; addPanel sets it to the tabbed
	 * pane.
	 */
	private Component _contents;
	/** Reference to PlotVOApplet */
    private PlotVOApplet _pva;

    /**
     * Toolbar state, read for the initial column and filter choices and for the log-axis flags
     * used in apply.
     */
    private PlotButtons _btns;

    /** Reference to PlotData object */
    private PlotData _pd;    
    
    public static final String FILTER_LABEL = "filter";

    /**
     * Labels of the option-pane buttons; the listener in addPanel compares the pressed value
     * against them through the _buttons array.
     */
    public static final String CALCULATE_LABEL = "Calculate";

    public static final String CLOSE_LABEL = "Close";
    
    public static final String BOXPLOT_LABEL = "Box Plot";

    private JPanel _basic;

    private JPanel _advanced;

    private JTabbedPane _tabbedBase;

    /**
     * Default option pane which can be used for show
     * joption pane with several option buttons.
     */
    JOptionPane _optionPane;

    /**
     * Label of the last option button pressed, or empty when the pane reported a non-String value;
     * _handleClosing passes it on.
     */
    String _buttonPressed = "";

    /**
     * Button Array used by main option pane.
     */
    static Object[] _buttons = new Object[3];

    /**
     * Guards _handleClosing so the callback happens at most once, although both the Close branch
     * and the window listener call it.
     */
    private boolean _doneHandleClosing = false;

    /**
     * Selected X column
     */
    private String _selectedX;

    /**
     * Selected Y column
     */
    private String _selectedY;

    /**
     * Selected Filter criteria
     */
    private String _selectedFilter;

    /**
     * Left column of the basic tab, holding the statistics of the X data under keys obsrv to kurt.
     */
    private Query _resultBasic = new Query();

    /**
     * Correlation results of the advanced tab, keyed cor to par.
     */
    private Query _resultAdv = new Query();

    /**
     * Choosers without a suffix sit on the advanced tab and are the ones apply reads;
     * ComboListener mirrors their B-suffixed twins on the basic tab onto them.
     */
    private JComboBox _filterCol = new JComboBox();

    private JComboBox _xCol = new JComboBox();

    private JComboBox _yCol = new JComboBox();

    /**
     * Z exists only on the advanced tab and has no twin and no listener.
     */
    private JComboBox _zCol = new JComboBox();
    
    private JComboBox _filterColB = new JComboBox();

    private JComboBox _xColB = new JComboBox();

    private JComboBox _yColB = new JComboBox();
    
    private JLabel _lblFilter = new JLabel(FILTER_LABEL);

    private JLabel _lblX = new JLabel("X");

    private JLabel _lblY = new JLabel("Y");

    private JLabel _lblZ = new JLabel("Z");
    
    private JLabel _lblFilterB = new JLabel(FILTER_LABEL);

    private JLabel _lblXB = new JLabel("X");

    private JLabel _lblYB = new JLabel("Y");

    private JPanel _panFilterlbl = new JPanel();

    private JPanel _panXlbl = new JPanel();

    private JPanel _panYlbl = new JPanel();

    private JPanel _panZlbl = new JPanel();

    private JPanel _panFilterCol = new JPanel();

    private JPanel _panXCol = new JPanel();

    private JPanel _panYCol = new JPanel();

    private JPanel _panZCol = new JPanel();

    private JPanel _panFilterlblB = new JPanel();

    private JPanel _panXlblB = new JPanel();

    private JPanel _panYlblB = new JPanel();

    private JPanel _panFilterColB = new JPanel();

    private JPanel _panXColB = new JPanel();

    private JPanel _panYColB = new JPanel();

    /**
     * Text fields beside _resultBasic that show the same statistics for the Y data, in the same
     * row order.
     */
    private JTextField _obsrvTxt = new JTextField("", 10);

    private JTextField _rangeTxt = new JTextField("", 10);

    private JTextField _minTxt = new JTextField("", 10);

    private JTextField _maxTxt = new JTextField("", 10);

    private JTextField _meanTxt = new JTextField("", 10);

    private JTextField _varTxt = new JTextField("", 10);

    private JTextField _stdevTxt = new JTextField("", 10);

    private JTextField _skewTxt = new JTextField("", 10);

    private JTextField _kurtTxt = new JTextField("", 10);
    
	/**
	 * X values gathered by fillArrays for the single-column statistics; getQuantiles sorts this
	 * array in place.
	 */
	private double[] X_X;

	/**
	 * Y values for the single-column statistics; its length can differ from X_X because the filter
	 * methods collect each column on its own.
	 */
	private double[] X_Y;

	/**
	 * Paired X and Y values, always of equal length because the filter methods add to both lists
	 * together.
	 */
	private double[] XY_X;

	private double[] XY_Y;

	/**
	 * Triples where X, Y and Z are all present, used for the partial correlation.
	 */
	private double[] XYZ_X;

	private double[] XYZ_Y;

	private double[] XYZ_Z;

	/**
	 * Accumulators refilled on each fillArrays call: suffix 1 for single columns, 2 for X-Y pairs
	 * and 3 for X-Y-Z triples.
	 */
	private ArrayList _dax1 = new ArrayList();

	private ArrayList _day1 = new ArrayList();

	private ArrayList _dax2 = new ArrayList();

	private ArrayList _dax3 = new ArrayList();

	private ArrayList _day2 = new ArrayList();

	private ArrayList _day3 = new ArrayList();

	private ArrayList _daz3 = new ArrayList();

	/**
	 * Selections copied from the choosers at the start of apply, so fillArrays works on one
	 * consistent set.
	 */
	private String _filter;

	private String _colX;

	private String _colY;

	private String _colZ;

    /**
     * Histogram mode of the applet, which makes fillArrays choose filter3 for plot and selected
     * data.
     */
    private boolean _histogram;

    /**
     * Visible plot range as returned by the plot; on a log axis these values are exponents.
     */
    private double[] _xRange;

    private double[] _yRange = new double[2];

    /**
     * Range bounds in data units after undoing the log scale; filter2 and filter3 compare raw
     * values against them.
     */
    private double _minX;

    private double _maxX;

    private double _minY;

    private double _maxY;
    
    /**
     * Data-source choice; the ButtonGroup keeps exactly one selected, and Only Plot Data starts
     * selected.
     */
    JRadioButton _entireData;
    JRadioButton _plotData;
    JRadioButton _selectedData;
    
    private ButtonGroup _radioButtonGroup;
    private JPanel _radioButtonsPanel;
    
    private static final String ENTIRE_DATA_LABEL = "Entire Data";

    private static final String PLOT_DATA_LABEL = "Only Plot Data";

    private static final String SELECTED_DATA_LABEL = "Only Selected Point Data";

    /**
     * Raw column values for the current source, where entries can be null. The filter methods
     * index Y and Z by X's positions, so all three are expected to be at least as long as dataX.
     */
    private Double[] dataX;

    private Double[] dataY;

    private Double[] dataZ;

    /**
     * Row indices of the selected points, kept so that the filter flags can be taken for the same
     * rows.
     */
    private ArrayList selectedIndexs;

    /**
     * Plot whose range bounds the Only Plot Data statistics and which restore repaints.
     */
    protected final PlotBox _plot;

    /**
     * Constructor of the dialog.
     * @param plot
     * @param owner
     * @param pa
     * @param butt
     */
	public PlotStatisticsDialog(PlotBox plot, Frame owner, PlotVOApplet pa, PlotButtons butt) {
		// Modal, so the setVisible(true) at the end of addPanel blocks until the dialog is hidden.
		super(owner, "Plot Statistics", true);

		_plot = plot;
		
        _pva = pa;

        _btns = butt;

        // init must run first because addPanel places the tabbed pane that init builds; addPanel
        // then creates the radio buttons, runs a first calculation and shows the dialog.
        init(_plot, _pva);

		addPanel(owner);
	}

	/**
	 * Builds the basic and advanced function tabs.
	 * @param _plot
	 * @param _pva
	 */
	public void init(PlotBox _plot, PlotVOApplet _pva) {

		// basic functions
		_basic = new JPanel();

		// advanced functions
		_advanced = new JPanel();

		// tabbed pane for basic and advanced functions
		_tabbedBase = new JTabbedPane();

		// container for basic function columns
		JPanel _colsBasic = new JPanel();

		// container for basic functions
		JPanel _funcsBasic = new JPanel();

		// container for advanced function columns
		JPanel _colsAdv = new JPanel();

		// container for advanced functions
		JPanel _funcsAdv = new JPanel();

		// container for basic functions for Y(field values)
		JPanel _resultBasicY = new JPanel();

		// container for headers
		JPanel _panEXY = new JPanel();

		// X label
		JPanel _panX = new JPanel();

		// Y label
		JPanel _panY = new JPanel();

		// Captions placed above the X statistics and the Y text fields.
		JLabel _X = new JLabel("X ");

		JLabel _Y = new JLabel("Y ");
		// The loop below uses getNumOfColumns as its bound, so this names array must hold at least
		// that many entries.
		String[] fields = _pva.getColumnNames();

		// Both selections are dereferenced with equals below, so the toolbar must return non-null
		// names.
		_selectedX = _btns.getSelectedXColumn();

		_selectedY = _btns.getSelectedYColumn();
		
		// Selects the toolbar's current X and Y columns in both tabs while filling; if a name
		// occurs twice, the later index wins.
		for(int i = 0; i < _pva.getNumOfColumns(); i++) {
			_xCol.addItem(fields[i]);
			_yCol.addItem(fields[i]);
			_zCol.addItem(fields[i]);
			_xColB.addItem(fields[i]);
			_yColB.addItem(fields[i]);
			if(_selectedX.equals(fields[i])) {
				_xCol.setSelectedIndex(i);
				_xColB.setSelectedIndex(i);
			}
			if(_selectedY.equals(fields[i])) {
				_yCol.setSelectedIndex(i);
				_yColB.setSelectedIndex(i);
			}			
		}
		// add action listeners to the combobox
		_xCol.addActionListener(new ComboListener());
		// Listeners are attached only after filling, so the addItem and setSelectedIndex calls
		// above do not trigger mirroring.
		_xColB.addActionListener(new ComboListener());
		_yCol.addActionListener(new ComboListener());
		_yColB.addActionListener(new ComboListener());

		String[] filters = _pva.getFilterNames();

		// Must be non-null as well, since equals is called on it for each filter name.
		_selectedFilter = _btns.getSelectedFilter();

		// "All" comes first, as in the toolbar's filter list; getFilterNames holds only the filters.
		_filterCol.addItem("All");
		_filterColB.addItem("All");
		// Each index is offset by one for the leading All entry, so the second filter name sits at
		// index 2. If no name matches, All stays selected as the first item added.
		for (int i = 0; i < filters.length; i++) {
			_filterCol.addItem(filters[i]);
			_filterColB.addItem(filters[i]);
			if(_selectedFilter.equals(filters[i])) {
				_filterCol.setSelectedIndex(i + 1);
				_filterColB.setSelectedIndex(i + 1);
			}
			
		}
		// add action listeners to the combobox
		_filterCol.addActionListener(new ComboListener());
		_filterColB.addActionListener(new ComboListener());

		// Caps each drop-down at six visible rows before it scrolls.
		_xCol.setMaximumRowCount(6);
		_yCol.setMaximumRowCount(6);
		_zCol.setMaximumRowCount(6);
		_filterCol.setMaximumRowCount(6);
		_filterColB.setMaximumRowCount(6);
		_xColB.setMaximumRowCount(6);
		_yColB.setMaximumRowCount(6);
		
		_panFilterlblB.add(_lblFilterB);
        _panXlblB.add(_lblXB);
		_panYlblB.add(_lblYB);
		_panFilterColB.add(_filterColB);
        _panXColB.add(_xColB);
		_panYColB.add(_yColB);
		// Basic tab header row: filter, X and Y choosers, in that order.
		_colsBasic.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		_colsBasic.add(_panFilterlblB);
		_colsBasic.add(_panFilterColB);
		_colsBasic.add(_panXlblB);
		_colsBasic.add(_panXColB);
		_colsBasic.add(_panYlblB);
		_colsBasic.add(_panYColB);

		_resultBasic.setTextWidth(9);

		// Row order here must match the order of the Y text fields added to _resultBasicY below,
		// since each Y field sits beside its label.
		_resultBasic.addLine("obsrv", "No of observations", "");
		_resultBasic.addLine("rang", "Range ", "");
		_resultBasic.addLine("min", "Minimum ", "");
		_resultBasic.addLine("max", "Maximum ", "");
		_resultBasic.addLine("mean", "Mean ", "");
		_resultBasic.addLine("var", "Variance ", "");
		_resultBasic.addLine("stdev", "Standard deviation ", "");
		_resultBasic.addLine("skew", "Skew ", "");
		_resultBasic.addLine("kurt", "Kurtosis ", "");

		// Stacks the Y text fields vertically so they line up with the Query rows.
		_resultBasicY.setLayout(new BoxLayout(_resultBasicY, BoxLayout.Y_AXIS));

		_resultBasicY.add(_obsrvTxt);

		_resultBasicY.add(_rangeTxt);

		_resultBasicY.add(_minTxt);

		_resultBasicY.add(_maxTxt);

		_resultBasicY.add(_meanTxt);

		_resultBasicY.add(_varTxt);

		_resultBasicY.add(_stdevTxt);

		_resultBasicY.add(_skewTxt);

		_resultBasicY.add(_kurtTxt);

		_funcsBasic.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 3));

		_funcsBasic.add(_resultBasic);

		_funcsBasic.add(_resultBasicY);

		// Fixed-size captions over the two result columns; their widths place X and Y above their
		// values.
		_panX.add(_X);

		_panX.setPreferredSize(new Dimension(20, 20));

		_panY.add(_Y);

		_panY.setPreferredSize(new Dimension(230, 20));

		_panEXY.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 3));

		_panEXY.setPreferredSize(new Dimension(400, 25));

		_panEXY.add(_panX);

		_panEXY.add(_panY);

		this.setModal(true);

		// Basic tab: choosers on top, captions in the middle, results at the bottom.
		_basic.setLayout(new BorderLayout());

		_basic.add(_colsBasic, BorderLayout.NORTH);

		_basic.add(_panEXY, BorderLayout.CENTER);

		_basic.add(_funcsBasic, BorderLayout.SOUTH);

		_panFilterlbl.add(_lblFilter);

		_panXlbl.add(_lblX);

		_panYlbl.add(_lblY);

		_panZlbl.add(_lblZ);

		_panFilterCol.add(_filterCol);

		_panXCol.add(_xCol);

		_panYCol.add(_yCol);

		_panZCol.add(_zCol);

		// Advanced tab chooser row adds Z after the filter, X and Y choosers.
		_colsAdv.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));

		_colsAdv.add(_panFilterlbl);

		_colsAdv.add(_panFilterCol);

		_colsAdv.add(_panXlbl);

		_colsAdv.add(_panXCol);

		_colsAdv.add(_panYlbl);

		_colsAdv.add(_panYCol);

		_colsAdv.add(_panZlbl);

		_colsAdv.add(_panZCol);

		// Rows cor to probr are filled from the paired X-Y data and par from the X-Y-Z triples;
		// apply sets them by these keys.
		_resultAdv.addLine("cor", "Linear correlation of X & Y", "");

		_resultAdv.addLine("signi", "   - Significance(t)", "");

		_resultAdv.addLine("prob", "   - Probablity", "");

		_resultAdv.addLine("rnk", "Rank Correlation of X & Y", "");

		_resultAdv.addLine("signir", "    - Significance(t)", "");

		_resultAdv.addLine("probr", "    - Probablity", "");

		_resultAdv.addLine("par", "Partial correlation of X, Y & Z", "");

		_funcsAdv.add(_resultAdv);

		_advanced.setLayout(new BorderLayout());

		_advanced.add(_colsAdv, BorderLayout.NORTH);

		_advanced.add(_funcsAdv, BorderLayout.CENTER);

		// Basic tab is added first, so the dialog opens on it.
		_tabbedBase.addTab("Basic Functions", _basic);

		_tabbedBase.addTab("Advanced Functions", _advanced);

	}
	
    /**
     * Creates the radio buttons that choose which data the statistics use.
     */
    private JPanel addRadioButtonsPanel() {
		// Creates the buttons anew on each call; fillArrays and the option-pane listener read
		// them, so this must run before the first apply.
		_radioButtonsPanel = new JPanel();

		_entireData = new JRadioButton(ENTIRE_DATA_LABEL, false);
		_radioButtonsPanel.add(_entireData);

		_plotData = new JRadioButton(PLOT_DATA_LABEL, true);
		_radioButtonsPanel.add(_plotData);

		_selectedData = new JRadioButton(SELECTED_DATA_LABEL, false);

		_radioButtonsPanel.add(_selectedData);

		// The group makes the choices exclusive, so from here on exactly one of the three is
		// selected.
		_radioButtonGroup = new ButtonGroup();
		_radioButtonGroup.add(_entireData);
		_radioButtonGroup.add(_plotData);
		_radioButtonGroup.add(_selectedData);
		return _radioButtonsPanel;

	}
    
	private void addPanel(Frame owner) {

		// Kept because inside the listener below "this" would be the anonymous listener, and
		// BoxPlot needs the dialog as its owner.
		PlotStatisticsDialog plotStatisticsDialog = this;
		// fill button array for option pane.

		_buttons[0] = CALCULATE_LABEL;

		// The array is static and shared by every instance; each dialog writes the same three
		// labels into it.
		_buttons[1] = CLOSE_LABEL;

		_buttons[2] = BOXPLOT_LABEL;

		// Tabs above, radio buttons below, all shown as the option pane's message.
		final JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// add and init tab panel.
		panel.add(_tabbedBase);

		panel.add(addRadioButtonsPanel());
		
		// _handleClosing only calls back when this component is a CloseListener.
		_contents = _tabbedBase;

		// set option pane and add property change listener to it.
		_optionPane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, _buttons, _buttons[0]);

		// JOptionPane sets its value property when a button is pressed; this listener turns that
		// change into actions.
		_optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				// Ignores events while the dialog is hidden and any property other than the value
				// ones.
				if (isVisible() && (e.getSource() == _optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
								.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Object value = _optionPane.getValue();

					// The reset below fires this listener again with UNINITIALIZED_VALUE, which
					// returns here.
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						return;
					}

					// reset the value so that the next button press fires again.
					_optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					// A non-String value, such as Escape's, takes the closing branch.
					if (value instanceof String) {
						_buttonPressed = (String) value;
					} else {
						_buttonPressed = "";
					}

					// Calculate recomputes for whichever source is selected; since the group
					// always has one selected, Calculate never reaches the closing branch.
					if (_buttons[0].equals(_buttonPressed) && _plotData.isSelected()) {
						apply();
					} else if (_buttons[0].equals(_buttonPressed)
							&& _entireData.isSelected()) {
						apply();
					} else if (_buttons[0].equals(_buttonPressed)
							&& _selectedData.isSelected()) {
						apply();
					} else if (_buttons[2].equals(_buttonPressed)) {
						// Box Plot first refreshes the tabs, then getQuantiles gathers and sorts
						// the X data again.
						apply();
						try {
							DoubleArrayList dataList = getQuantiles();
							String plotInfo = "";
							// The box plot receives the label of the selected data source as its
							// description.
							if(_entireData.isSelected()) {
								plotInfo = _entireData.getText();
							} else if(_plotData.isSelected()) {
								plotInfo = _plotData.getText();
							} else if(_selectedData.isSelected()) {
								plotInfo = _selectedData.getText();
							}
							BoxPlot boxPlot = new BoxPlot(plotStatisticsDialog, dataList, plotInfo);
							boxPlot.setVisible(true);						
						} catch (Exception ex) {
							// Failures only print a line; the statistics dialog stays open.
							System.out.println("Error in showing Box Plot.");
						}
					} else {
						// Close, or any other value, hides the dialog, which returns control from
						// the modal setVisible call in the constructor.
						setVisible(false);

						_handleClosing();
					}
				}
			}
		});

		getContentPane().add(_optionPane);
		// Sizes the dialog to the option pane before positioning, since the centering below uses
		// getSize.
		pack();
		setResizable(false);
		// position dialog
		if (owner != null) {
			// Centers on the owner, else on the screen: a 400 by 300 dialog on a 1920 by 1080
			// screen lands at (760, 390).
			setLocationRelativeTo(owner);
		} else {
			Toolkit tk = Toolkit.getDefaultToolkit();
			setLocation((tk.getScreenSize().width - getSize().width) / 2, (tk
					.getScreenSize().height - getSize().height) / 2);
		}
		// Closing by the window frame disposes the dialog and reports through _handleClosing,
		// which may already have run for the Close button.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_handleClosing();
			}
		});
		// apply statistics to selected column and value
		// and update dialog values.
		apply();
		// Shown last because setVisible blocks on a modal dialog, so the first calculation must
		// come before it.
		setVisible(true);
	}
	
    /**
     * Reads the advanced-tab choosers; their basic-tab twins are mirrored onto them, so a choice
     * in either tab counts.
     */
    public String getSelXCol() {

        return (String) _xCol.getSelectedItem();
    }

   public String getSelYCol() {

       return (String) _yCol.getSelectedItem();
   }

   public String getSelZCol() {

       return (String) _zCol.getSelectedItem();
   }

   
    public String getSelFilter() {

		return (String) _filterCol.getSelectedItem();

	}

	/**
	 * Recalculates all statistics for the selected columns and filter.
	 */
	public void apply() {

		// The cursor is reset after the try block, which catches any Exception, so it returns to
		// normal even when the calculation fails.
		JVTUtil.showWaitCursor(this);
		try {

			// Re-read on each call, so zooming between calculations changes which points count as
			// plot data.
			_xRange = _plot.getXRange();
			_yRange = _plot.getYRange();

			_minX = _xRange[0];
			_maxX = _xRange[1];
			_minY = _yRange[0];
			_maxY = _yRange[1];
			
			// On a log axis the range holds exponents, and raising 10 to them gives data units: an
			// X range of [0, 2] becomes 1 to 100.
			if(_btns.isLogX()) {
		        _minX = Math.pow(10, _minX);
		        _maxX = Math.pow(10, _maxX);
		    }
		    
		    if(_btns.isLogY()) {
		        _minY = Math.pow(10, _minY);
		        _maxY = Math.pow(10, _maxY);           
		    }
			
			// Copied to fields because fillArrays and the filter methods read the selections from
			// there.
			_filter = getSelFilter();

			_colX = getSelXCol();

			_colY = getSelYCol();

			_colZ = getSelZCol();
			
			_histogram = _pva.isHistogram();

			// Fetched fresh on each call so that changed data is picked up.
			_pd = _pva.getPlotData();

			StatsCalculator stat = new StatsCalculator();

			// Must follow the range and selection reads above, which it depends on.
			fillArrays();

			// Both the fixed "0.###" and the scientific "0.000E0" patterns go to
			// JVTUtil.applyProperFormat for every value.
			DecimalFormat format1 = new DecimalFormat("0.000E0");

			DecimalFormat format2 = new DecimalFormat("0.###");

			// X statistics go to the Query rows and Y statistics to the text fields beside them.
			_resultBasic.set("obsrv", JVTUtil.applyProperFormat(stat
					.findnoofobservations(X_X), format2, format1));

			_resultBasic.set("rang", JVTUtil.applyProperFormat(stat
					.findrange(X_X), format2, format1));

			_resultBasic.set("min", JVTUtil.applyProperFormat(stat
					.findmin(X_X), format2, format1));

			_resultBasic.set("max", JVTUtil.applyProperFormat(stat
					.findmax(X_X), format2, format1));

			_resultBasic.set("mean", JVTUtil.applyProperFormat(stat
					.findmean(X_X), format2, format1));

			_resultBasic.set("var", JVTUtil.applyProperFormat(stat
					.findvariance(X_X), format2, format1));

			_resultBasic.set("stdev", JVTUtil.applyProperFormat(stat
					.findstddev(X_X), format2, format1));

			_resultBasic.set("skew", JVTUtil.applyProperFormat(stat
					.findskew(X_X), format2, format1));

			_resultBasic.set("kurt", JVTUtil
					.applyProperFormat(stat.findkurtosis(X_X), format2, format1));

			_obsrvTxt.setText(JVTUtil.applyProperFormat(stat
					.findnoofobservations(X_Y), format2, format1));

			_rangeTxt.setText(JVTUtil.applyProperFormat(stat
					.findrange(X_Y), format2, format1));

			_minTxt.setText(JVTUtil.applyProperFormat(stat
					.findmin(X_Y), format2, format1));

			_maxTxt.setText(JVTUtil.applyProperFormat(stat
					.findmax(X_Y), format2, format1));

			_meanTxt.setText(JVTUtil.applyProperFormat(stat
					.findmean(X_Y), format2, format1));

			_varTxt.setText(JVTUtil.applyProperFormat(stat
					.findvariance(X_Y), format2, format1));

			_stdevTxt.setText(JVTUtil.applyProperFormat(stat
					.findstddev(X_Y), format2, format1));

			_skewTxt.setText(JVTUtil.applyProperFormat(stat
					.findskew(X_Y), format2, format1));

			_kurtTxt.setText(JVTUtil.applyProperFormat(stat
					.findkurtosis(X_Y), format2, format1));

			//Advanced functions.
			double result = 0;
			// Linear and rank correlations use the paired arrays, so only points with both X and Y
			// count.
			result = stat.findlinearcorrelation(XY_X, XY_Y);

			_resultAdv.set("cor", JVTUtil
					.applyProperFormat(result, format2, format1));

			result = stat.findt_linear(XY_X, XY_Y);

			_resultAdv.set("signi", JVTUtil
					.applyProperFormat(result, format2, format1));

			int errorNum = -1;

			// getErrorNum is read straight after each probability call, and a nonzero result shows
			// Error in place of the number.
			result = stat.findlinearcorprob(XY_X, XY_Y);

			errorNum = stat.getErrorNum();

			if (errorNum != 0) {
				_resultAdv.set("prob", "Error");
			} else {
				_resultAdv.set("prob", JVTUtil.applyProperFormat(result, format2,
						format1));
			}

			result = stat.findrankcorrelation(XY_X, XY_Y);

			_resultAdv.set("rnk", JVTUtil
					.applyProperFormat(result, format2, format1));

			result = stat.findt_rank(XY_X, XY_Y);

			_resultAdv.set("signir", JVTUtil
					.applyProperFormat(result, format2, format1));

			result = stat.findrankcorprob(XY_X, XY_Y);

			errorNum = stat.getErrorNum();

			if (errorNum != 0) {
				_resultAdv.set("probr", "Error");
			} else {
				_resultAdv.set("probr", JVTUtil.applyProperFormat(result, format2,
						format1));
			}

			// Partial correlation uses only rows where X, Y and Z are all present.
			result = stat.findpartialcorrelation(XYZ_X, XYZ_Y, XYZ_Z);

			_resultAdv.set("par", JVTUtil
					.applyProperFormat(result, format2, format1));

		} catch (Exception ex) {
			// Results already written before the failure stay in their fields.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "The statistics could not be calculated: " + ex,
					"Error", JOptionPane.ERROR_MESSAGE);
		}

		JVTUtil.showDefaultCursor(this);

	}

    /**
     * Returns the quartiles followed by the minimum and maximum of the X data,
     * or null if there is no data.
     */
    final DoubleArrayList getQuantiles() {
        // Refills from the current selections so the box plot matches the tabs.
        fillArrays();
        // Colt's Descriptive.quantiles expects ascending data, hence the sort, which also reorders
        // X_X itself.
        sort_X_X();
        DoubleArrayList dataList = new DoubleArrayList();
        for(int i = 0; i < X_X.length; i++) {
            dataList.add(X_X[i]);
        }
        DoubleArrayList percentagesList = new DoubleArrayList();
        // Quartiles at 25, 50 and 75 percent, appearing in that order in the result.
        percentagesList.add(0.25);
        percentagesList.add(0.50);
        percentagesList.add(0.75);
        DoubleArrayList boxPlotValuesList = Descriptive.quantiles(dataList, percentagesList);
        // The result list reads first quartile, median, third quartile, minimum, maximum; for
        // sorted X data [1, 2, 3, 4, 5] the last two entries are 1 and 5.
        if(X_X.length > 0) {
            boxPlotValuesList.add(X_X[0]);
            boxPlotValuesList.add(X_X[(X_X.length - 1)]);
            return boxPlotValuesList;
        }
        return null;
    }
    
    /**
     * Sorts the X data in ascending order.
     */
    void sort_X_X() {
        // Exchange sort in place, where each pass moves the smallest remaining value to position
        // i: [3, 1, 2] becomes [1, 3, 2], then [1, 2, 3]. Time grows with the square of the
        // length.
        for (int i = 0; i < X_X.length - 1; i++) {
            for (int j = i + 1; j < X_X.length; j++) {
                if (X_X[i] > X_X[j]) {
                    double temp = X_X[i];
                    X_X[i] = X_X[j];
                    X_X[j] = temp;
                }
            }
        }
 }
	
	
	/**
	 * Gathers the values for the selected source, filter and columns, and converts them into the
	 * primitive arrays that apply and getQuantiles read.
	 */
	public void fillArrays() {

		// Stays empty unless a named filter is found; the filter methods read it only when
		// isFilter is true.
		boolean[] filterData = new boolean[0];

        // Cleared first, since the filter methods only append and each call must start from
        // nothing.
        _dax1.clear();
        _day1.clear();
        _dax2.clear();
        _dax3.clear();
        _day2.clear();
        _day3.clear();
        _daz3.clear();
                
        // Both of these sources start from whole columns and differ only in which filter method
        // runs; a column with no matching name stays an empty array.
        if (_entireData.isSelected() || _plotData.isSelected()) {
            dataX = new Double[0];
            dataY = new Double[0];
            dataZ = new Double[0];
    		// Matches columns by name; if two columns share a name, the later one is used.
    		for (int indexCount=0; indexCount<_pd.getNumOfPlotColumns(); indexCount++) {
    		    PlotColumn pc = _pd.getPlotColumn(indexCount);
    			if (_colX.equals( pc.getName() )) {
                    dataX = pc.getData();
                }
    			if (_colY.equals( pc.getName() )) {
                    dataY = pc.getData();
                }
                if (_colZ.equals( pc.getName() )) {
                    dataZ = pc.getData();
                }
    		}
        }
        
        // Selected-point mode takes the selected rows, with a histogram too.
        if(_selectedData.isSelected()) {
            selectedIndexs = _pva.getSelectedPointsIndex();
            // One slot per selected row; a slot stays null when no column has the chosen name, and
            // the filter methods skip nulls.
            dataX = new Double[selectedIndexs.size()];
            dataY = new Double[selectedIndexs.size()];
            dataZ = new Double[selectedIndexs.size()];
            for(int indexCount=0; indexCount < selectedIndexs.size(); indexCount++) {
                for (int columnCount=0; columnCount<_pd.getNumOfPlotColumns(); columnCount++) {
                    // Indices are Integers, taken in the order the applet returned them.
                    Integer index = (Integer)selectedIndexs.get(indexCount);
                    int rowindex = index.intValue();
                    PlotColumn pc = _pd.getPlotColumn(columnCount);
                    if (_colX.equals( pc.getName() )) {
                        dataX[indexCount] = pc.getData(rowindex);
                    }
                    if (_colY.equals( pc.getName() )) {
                        dataY[indexCount] = pc.getData(rowindex);
                    }
                    if (_colZ.equals( pc.getName() )) {
                        dataZ[indexCount] = pc.getData(rowindex);
                    }
                }
            }
        }
        
        // "All" means no filtering; any other name is looked up among the plot's filters, and the
        // first match wins.
        if(!"All".equals(_filter)) {            
            for(int i = 0; i < _pd.getNumOfFilters(); i++) {
                PlotFilter pf = _pd.getPlotFilter(i);
                if(_filter.equals(pf.getName())) {
                    filterData = pf.getData();
                    break;
                }
            }
            // Selected data holds the selected rows in list order, so the filter is taken for
            // the same rows.
            if(_selectedData.isSelected()) {
                // Filter flags are indexed by table row, so they are remapped to selection order:
                // selected rows [7, 2] give flags [filter[7], filter[2]].
                boolean[] selectedFilter = new boolean[selectedIndexs.size()];
                for(int i = 0; i < selectedFilter.length; i++)
                    selectedFilter[i] = filterData[((Integer) selectedIndexs.get(i)).intValue()];
                filterData = selectedFilter;
            }
            
            // Entire data and non-histogram selected data ignore the plot range (filter1). Plot
            // data needs both coordinates in range (filter2), and histogram mode checks each
            // coordinate on its own (filter3).
            if(_entireData.isSelected()) {
			    filter1(dataX, dataY, dataZ, filterData, true);
            } else if(_plotData.isSelected()  && !_histogram) {
                filter2(dataX, dataY, dataZ, filterData, true);
            } else if(_plotData.isSelected() && _histogram || _selectedData.isSelected()  && _histogram) {
                filter3(dataX, dataY, dataZ, filterData, true);
            } else if(_selectedData.isSelected()  && !_histogram) {
                filter1(dataX, dataY, dataZ, filterData, true);
            }
		} else {
		    // Same dispatch without a filter; the empty flag array is never read.
		    if(_entireData.isSelected()) {
                filter1(dataX, dataY, dataZ, filterData, false);
            } else if(_plotData.isSelected()
                    && !_histogram) {
                filter2(dataX, dataY, dataZ, filterData, false);
            } else if(_plotData.isSelected() && _histogram || _selectedData.isSelected()
                    && _histogram) {
                filter3(dataX, dataY, dataZ, filterData, false);
            } else if(_selectedData.isSelected()
                    && !_histogram) {
                filter1(dataX, dataY, dataZ, filterData, false);
            }
        }

		// The single-column arrays are sized separately because their lists can differ in length.
		X_X = new double[_dax1.size()];

		X_Y = new double[_day1.size()];

		for (int i = 0; i < _dax1.size(); i++) {
			X_X[i] = ((Double) _dax1.get(i)).doubleValue();
		}

		for (int i = 0; i < _day1.size(); i++) {
			X_Y[i] = ((Double) _day1.get(i)).doubleValue();
		}

		XY_X = new double[_dax2.size()];

		XY_Y = new double[_day2.size()];

		// One loop fills both pair arrays, relying on _dax2 and _day2 having equal size.
		for (int i = 0; i < _dax2.size(); i++) {
			XY_X[i] = ((Double) _dax2.get(i)).doubleValue();

			XY_Y[i] = ((Double) _day2.get(i)).doubleValue();
		}

		XYZ_X = new double[_dax3.size()];

		XYZ_Y = new double[_day3.size()];

		XYZ_Z = new double[_daz3.size()];

		// Likewise for the triples, whose three lists always grow together.
		for (int i = 0; i < _dax3.size(); i++) {
			XYZ_X[i] = ((Double) _dax3.get(i)).doubleValue();

			XYZ_Y[i] = ((Double) _day3.get(i)).doubleValue();

			XYZ_Z[i] = ((Double) _daz3.get(i)).doubleValue();
		}
	}

	/**
	 * Collects X and Y values that lie inside the current plot range,
	 * each checked on its own; pairs additionally need a non-null Y.
	 * @param dataX
	 * @param dataY
	 * @param dataZ
	 * @param _filter
	 * @param isFilter 
	 */
	public void filter3(Double[] dataX, Double[] dataY, Double[] dataZ, boolean[] _filter, boolean isFilter) {
		// Y values count when within the Y range regardless of X, and X values count within the X
		// range. Pairs then need only a non-null Y, not one inside the Y range. With X range [0,
		// 10] and Y range [0, 20], the point (5, 50) adds 5 to the X list and (5, 50) to the
		// pairs, but nothing to the Y list.
		for (int i = 0; i < dataX.length; i++) {
            
            // When isFilter is false the && short-circuits, so _filter is never indexed and may be
            // empty.
            if((isFilter && _filter[i]) || !isFilter) {
			    if(dataY[i] != null) {	
				    if(dataY[i] >= _minY && dataY[i] <= _maxY)              						
				        _day1.add(dataY[i]);
			}

			if(dataX[i] != null) {	
				if(dataX[i] >= _minX && dataX[i] <= _maxX) {					
					_dax1.add(dataX[i]);
					if(dataY[i] != null) {
						_dax2.add(dataX[i]);
						_day2.add(dataY[i]);
						// Z is added without a range check.
						if(dataZ[i] != null) {
							_dax3.add(dataX[i]);
							_day3.add(dataY[i]);
							_daz3.add(dataZ[i]);
						}
					}
				}
			}
            }
		}
    }
	
	/**
	 * Collects only points whose X and Y both lie inside the current plot range.
	 * @param dataX
	 * @param dataY
	 * @param dataZ
	 * @param _filter
	 * @param isFilter 
	 */
	public void filter2(Double[] dataX, Double[] dataY, Double[] dataZ, boolean[] _filter, boolean isFilter) {
		for (int i = 0; i < dataX.length; i++) {
            // A point counts only with X in [_minX, _maxX] and Y in [_minY, _maxY], both bounds
            // inclusive, and then goes to the single and pair lists. With ranges [0, 10] and [0,
            // 20], (5, 50) is dropped entirely while (10, 20) is kept.
            if(((isFilter && _filter[i]) || !isFilter) && dataX[i] != null) {	
				if(dataX[i] >= _minX && dataX[i] <= _maxX) {					
					if(dataY[i] != null) {
						if(dataY[i] >= _minY && dataY[i] <= _maxY) {
						    
						    _dax1.add(dataX[i]);
						    _day1.add(dataY[i]);
						
						    _dax2.add(dataX[i]);
						    _day2.add(dataY[i]);
						
						
							// Z is not range-checked here either.
							if(dataZ[i] != null) {
								_dax3.add(dataX[i]);
								_day3.add(dataY[i]);
								_daz3.add(dataZ[i]);
							}
						}
					}
				}
			}
		}
    }
	
	/**
	 * Collects all non-null values regardless of the plot range.
	 * @param dataX
	 * @param dataY
	 * @param dataZ
	 * @param _filter
	 * @param isFilter 
	 */
	public void filter1(Double[] dataX, Double[] dataY, Double[] dataZ, boolean[] _filter, boolean isFilter) {
		for (int i = 0; i < dataX.length; i++) {
            // Without any range, Y counts when non-null, X when non-null, pairs when both are, and
            // triples when all three are; (null, 4) adds only 4 to the Y list.
            if((isFilter && _filter[i])|| (!isFilter)) {                
                if(dataY[i] != null) 	{	
				    _day1.add(dataY[i]);
			    }
				if(dataX[i] != null) {	
					_dax1.add(dataX[i]);					
					if(dataY[i] != null) {
						_dax2.add(dataX[i]);
						_day2.add(dataY[i]);
						if(dataZ[i] != null) {
							_dax3.add(dataX[i]);
						    _day3.add(dataY[i]);
						    _daz3.add(dataZ[i]);
						}
					}
				}
			}
		}

	}
    
    
    /**
     * Tells the contents, if it is a CloseListener, which button closed the dialog.
     */
    protected void _handleClosing() {
        // Passes the last recorded button label; after closing by the window frame this is the
        // button pressed before, or empty if none was.
        if (_contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) _contents).windowClosed(this, _buttonPressed);
        }
    }
    
    public void restore() {
	    // Only repaints the plot; no dialog state changes.
	    _plot.repaint();
	}

	// Keeps the X, Y and filter selections of both tabs in sync.
     class ComboListener implements ActionListener {
    	 /**
    	  * Copies the item chosen in one chooser to its twin on the other tab; the twins were
    	  * filled with the same items, so the names match.
    	  */
    	 public void actionPerformed (ActionEvent ev) {
    		 if (ev.getSource() == _xCol)
    			 _xColB.setSelectedItem(_xCol.getSelectedItem());
    		 if (ev.getSource() == _xColB)
    			 _xCol.setSelectedItem(_xColB.getSelectedItem());
    		 if (ev.getSource() == _yCol)
                 _yColB.setSelectedItem(_yCol.getSelectedItem());
    		 if (ev.getSource() == _yColB)
                 _yCol.setSelectedItem(_yColB.getSelectedItem());
    		 
    		 if (ev.getSource() == _filterCol)
                 _filterColB.setSelectedItem(_filterCol.getSelectedItem());
    		 if (ev.getSource() == _filterColB)
                 _filterCol.setSelectedItem(_filterColB.getSelectedItem());
    	 }         
     }
	
}

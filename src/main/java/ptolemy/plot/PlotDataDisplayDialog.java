/*
 * Shows a plot's data in a window with two tables: a metadata table with the name, data type, unit
 * and UCD of each column, and a data table with one row per data point. The constructor calls
 * init, which reads the applet's PlotData, clears JVTUtil.SHOW_DATA and builds both tables and the
 * radio buttons. addPanel then wraps them in a JOptionPane and shows the frame. The radio buttons
 * rebuild the data table from all rows, the selected points or the highlighted points. Rows picked
 * in the full table are collected by valueChanged, and the "Select Points On Plot" button sends
 * their object IDs to the applet. Either way of closing sets SHOW_DATA back to true and notifies
 * contents at most once.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.DataDisplayColumn;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ptolemy.gui.CloseListener;

/** 
 *
 *  Dialog Box to display Plot data and plot meta-data in tabular format.
 *
 */
public class PlotDataDisplayDialog extends JFrame implements ListSelectionListener {

    /**
     * Receives windowClosed from _handleClosing when it implements CloseListener; while it is
     * null, instanceof is false and no notification happens.
     */
    public Component contents;

    /**
     * Label of the last option-pane button pressed, or "" when the pane's value was not a String;
     * it is passed to the CloseListener.
     */
    protected String _buttonPressed = "";

    /**
     * Cell text shown in the data table for a filter value of true; _FALSE is used for false.
     */
    private static final String _TRUE = "T";

    private static final String _FALSE = "F";

    /**
     * Option labels for the JOptionPane: index 0 is the default, and a press of index 1 selects
     * points while any other value closes the window.
     */
    static String _buttons[] = { "Close", "Select Points On Plot"};

    /**
     * Both the option-pane path and the window-closing path call _handleClosing, so this flag
     * limits the CloseListener call to one.
     */
    private boolean _doneHandleClosing = false;

    JOptionPane _optionPane;

    PlotVOApplet _pva = null;

    PlotData _pd = null;

    private PlotButtons _pb = null;

    private JTable _dataTable, _metadataTable;

    private JScrollPane _dataScrollPane, _metadataScrollPane;

    private JPanel _dataPanel, _metadataPanel, _panel, _dataDisplayPanel, _votableDisplayPanel;

    private JLabel _tableData = new JLabel("Table Data : "), _lblDlgDesc = new JLabel("Display VOPlot meta-data and data in table format."), _tableMetaData = new JLabel("Table MetaData : ");

    private int _verticalscrollbar = javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;

    private int _horizontalscrollbar = javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;

    private JRadioButton _entireData, _selectedData, _highlightedData;

    private ButtonGroup _radioButtonGroup;

    private JPanel _radioButtonsPanel;

    /**
     * Set in init from the applet's selected points; it chooses both the first table built and the
     * radio button checked on load.
     */
    private boolean _isDataSelected = false;

    private static final String ENTIRE_DATA_LABEL = "Show all";

    private static final String SELECTED_DATA_LABEL = "Show selected";

    private static final String HIGHLIGHTED_DATA_LABEL = "Show highlighted (from external application)";

    /**
     * Formats handed to JVTUtil.applyProperFormat for plot columns of datatype code 7.
     */
    DecimalFormat _fmt1, _fmt2;

    /** Auto-resize mode used for the data tables (same value as JTable's). */
    public static final int AUTO_RESIZE_OFF = 0;

    public static final int dialogboxHeight = 550;

    public static final int dialogboxWidth = 800;

    /**
     * Raw row indices from the last selection change in the full data table.
     */
    int[] _selectedIndexs;

    /**
     * Integer row indices selected in the full data table, rebuilt on every selection event; a
     * set, so each row appears once.
     */
    HashSet _selectedPointIndexs = new HashSet();

    String[] oids;

    /**
     *  Constructor.
     *  <p/>
     *
     *  Create the data display dialog box with Close and Select Points On Plot buttons.
     *  Call init method to initialize all the attributes. JTable object is created
     *  to display data
     *
     *  @param owner the owner frame
     *  @param pva the applet holding the plot data
     *  @param pb the plot buttons
     *
     */
    public PlotDataDisplayDialog (Frame owner, PlotVOApplet pva, PlotButtons pb) {
        try {

            setTitle("Display VOTable Data in Tabular format");
            _pb = pb;
            // init must run before addPanel, because addPanel places _dataDisplayPanel, which init
            // builds. An exception here is printed below.
            init(pva);
            // addPanel also makes the frame visible, so it is the last step of the build apart
            // from the icon.
            addPanel();
            setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource(JVTUtil.SMALL_IMAGE_PATH + "voplotlogo.gif")));

        } catch (Exception e) {
            e.printStackTrace();
            // A frame that never showed cannot set SHOW_DATA back on closing.
            if (!isVisible())
                JVTUtil.SHOW_DATA = true;
        }
    }

    /**
     * Wraps the display panel in an option pane, wires both close paths, sizes and centres the
     * frame, then shows it.
     */
    private void addPanel () {

        _panel = new JPanel();
        _panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));

        _panel.add(_dataDisplayPanel);

        // The panel is the message and _buttons are the options, so the pane shows Close and
        // Select Points instead of the usual Yes/No/Cancel buttons.
        _optionPane = new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, _buttons, _buttons[0]);

        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange (PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Only value changes from this pane while the frame is shown are handled, which
                // ignores the reset made just below.
                if (isVisible() && (e.getSource() == _optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = _optionPane.getValue();
                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }

                    // A property change fires only when the value changes, so resetting lets a
                    // second press of the same button fire again.
                    _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                    // A value that is not a String, such as Escape's, closes the dialog.
                    if (value instanceof String) {
                        _buttonPressed = (String) value;
                    } else {
                        _buttonPressed = "";
                    }
                    if (_buttons[1].equals(_buttonPressed)) {

                        // The array has one slot per selected row and is filled from the object-ID
                        // column; if no column index matches the object-ID index, the slots stay
                        // null. Example: rows 2 and 5 selected gives two entries, ddc.getData(2)
                        // and ddc.getData(5), in the HashSet's iteration order.
                        String oids[] = new String[_selectedPointIndexs.size()];
                        int count = 0;

                        // Every display column is visited, but only the one at the object-ID index
                        // supplies values.
                        for (int iDataColumn = 0; iDataColumn < _pd.getNumOfDataDisplayColumns(); iDataColumn++) {
                            if (iDataColumn == _pd.getObjectIDColumnIndex()) {
                                DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
                                Iterator oidsIterator = _selectedPointIndexs.iterator();
                                while (oidsIterator.hasNext()) {
                                    int index = ((Integer) oidsIterator.next()).intValue();
                                    String oid = ddc.getData(index);
                                    oids[count] = oid;
                                    count++;
                                }
                            }

                        }
                        // The IDs are added to the applet's selected points and then selected on
                        // the plot; the window stays open after this button.
                        _pva.addToSelectedPoints(oids, false);
                        _pva.selectPoints(oids);
                    } else {
                        // Close, or any non-String value, hides the window, lets the data view be
                        // opened again and notifies the listener.
                        setVisible(false);
                        JVTUtil.SHOW_DATA = true;

                        _handleClosing();
                    }

                }
            }
        });

        getContentPane().add(_optionPane);

        // pack lays out the children, and then the fixed size of 800 by 550 replaces the packed
        // size.
        pack();
        setResizable(false);
        setSize(dialogboxWidth, dialogboxHeight);

        //Centre the position of dialog box
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Example: on a 1920 by 1080 screen the frame is placed at ((1920-800)/2, (1080-550)/2) =
        // (560, 265).
        setLocation(((tk.getScreenSize().width) - getSize().width) / 2, ((tk.getScreenSize().height) - getSize().height) / 2);

        // If window closed by click at top-right cross mark, run the closing handling.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The title-bar close path skips the option pane, so it must restore SHOW_DATA and notify
        // the listener itself.
        addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent e) {

                JVTUtil.SHOW_DATA = true;

                _handleClosing();
            }
        });
        // The frame is shown only after both listeners are attached, so no close event is missed.
        setVisible(true);
    }

    /**
     * Builds the three view choices; the highlighted choice is put on the panel only when
     * isAladinInvoked returns true, but it is always in the group.
     */
    private JPanel addRadioButtonsPanel () {

        _radioButtonsPanel = new JPanel();

        _entireData = new JRadioButton(ENTIRE_DATA_LABEL, false);
        _radioButtonsPanel.add(_entireData);

        _selectedData = new JRadioButton(SELECTED_DATA_LABEL, false);
        _radioButtonsPanel.add(_selectedData);

        _highlightedData = new JRadioButton(HIGHLIGHTED_DATA_LABEL, false);
        if (_pva.isAladinInvoked())
            _radioButtonsPanel.add(_highlightedData);

        //select appropriate radiobutton, on dialog load
        if (_isDataSelected)
            _selectedData.setSelected(true);
        else
            _entireData.setSelected(true);

        // Each button gets its own RadioListener; all of them read the group's state, so they
        // behave the same.
        _entireData.addActionListener(new RadioListener());
        _selectedData.addActionListener(new RadioListener());
        _highlightedData.addActionListener(new RadioListener());

        // The group keeps exactly one choice selected, which the if-else chain in RadioListener
        // relies on.
        _radioButtonGroup = new ButtonGroup();
        _radioButtonGroup.add(_entireData);
        _radioButtonGroup.add(_selectedData);
        _radioButtonGroup.add(_highlightedData);

        return _radioButtonsPanel;

    }

    /**
     *  Check if the content implements the CloseListener interface.
     *
     */
    protected void _handleClosing () {
        // The flag is set before the call, so a close that fires again during windowClosed does
        // not notify twice.
        if (contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) contents).windowClosed(PlotDataDisplayDialog.this, _buttonPressed);
        }

    }

    /**
     *  Initialize method .
     *  <p/>
     *  Initializing all the panels used inside the dialog box.
     *  Add the meta-data table, the data table and the radio buttons
     *  to the panel _dataDisplayPanel.
     *  <p/>
     *  @param pva the applet holding the plot data
     *
     */
    private void init (PlotVOApplet pva) {
        // _pd is read once here; later table rebuilds reuse it, while RadioListener checks the
        // applet's current PlotData only for null.
        _pva = pva;
        _pd = pva.getPlotData();
         
        // Cleared while the window is open; both close paths and the constructor's failure path
        // set it back to true.
        JVTUtil.SHOW_DATA = false;

        _selectedIndexs = null;

        // A null or empty list means no selection, so the full table is shown first.
        ArrayList selectedPoints = _pva.getSelectedPointsIndex();
        if (selectedPoints != null && selectedPoints.size() > 0)
            _isDataSelected = true;
        else
            _isDataSelected = false;

        _dataPanel = new JPanel();
        _metadataPanel = new JPanel();
        // JPanel for PlotData Information.
        _dataDisplayPanel = new JPanel();

        // Example: "0.0000" gives 3.14159 as "3.1416", and "0.0000E0" gives 12345.678 as
        // "1.2346E4"; applyProperFormat chooses between them.
        _fmt1 = new DecimalFormat("0.0000");
        _fmt2 = new DecimalFormat("0.0000E0");

        // The metadata rows follow the same order as the data table columns: plot columns, then
        // display columns without the object-ID column, then filters.
        try {
            // Adding 4 columns for PlotColumn MetaData ie. ColumnName,DataType,Unit,UCD .
            Vector metaDataColumnNames = new Vector();
            metaDataColumnNames.add("Name");
            metaDataColumnNames.add("Data Type");
            metaDataColumnNames.add("Unit");
            metaDataColumnNames.add("UCD");

            // Vector for PlotColumn MetaData for PlotData Table
            Vector metaDataAllRows = new Vector();

            // Get all the column Meta Data information from PlotData object
            // and add it in Vector to pass to Table;
            for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
                // Vector of 4 columns for MetaData
                Vector metaDataRows = new Vector();
                PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
                metaDataRows.add(pc.getName());
                metaDataRows.add(pc.getDatatype());
                metaDataRows.add(pc.getUnit());
                metaDataRows.add(pc.getUCD());
                metaDataAllRows.add(metaDataRows);
            }
            for (int iDataColumn = 0; iDataColumn < _pd.getNumOfDataDisplayColumns(); iDataColumn++) {
                // to avoid adding ObjectId column metadata
                if (!(iDataColumn == _pd.getObjectIDColumnIndex())) {
                    // Vector of 4 columns for MetaData
                    Vector metaDataRows = new Vector();
                    DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
                    metaDataRows.add(ddc.getName());
                    metaDataRows.add(ddc.getDatatype());
                    metaDataRows.add(ddc.getUnit());
                    metaDataRows.add(ddc.getUCD());
                    metaDataAllRows.add(metaDataRows);
                }
            }
            for (int iFilterColumn = 0; iFilterColumn < _pd.getNumOfFilters(); iFilterColumn++) {
                // Vector of 4 columns for MetaData
                Vector metaDataRows = new Vector();
                PlotFilter pf = _pd.getPlotFilter(iFilterColumn);
                metaDataRows.add(pf.getName());
                metaDataRows.add(pf.getDatatype());
                metaDataRows.add(pf.getUnit());
                metaDataRows.add(pf.getUCD());
                metaDataAllRows.add(metaDataRows);
            }

            // Create the table for the column Meta Data.
            _metadataTable = new JTable(metaDataAllRows, metaDataColumnNames);

            // Fixed viewport height for the metadata table; more columns scroll inside the
            // always-on scroll bars.
            _metadataTable.setPreferredScrollableViewportSize(new Dimension(600, 93));

            _metadataScrollPane = new JScrollPane(_metadataTable, _verticalscrollbar, _horizontalscrollbar);

            _metadataScrollPane.setRequestFocusEnabled(false);

            _metadataPanel.setLayout(new BorderLayout());
            JPanel lblpanel = new JPanel(new BorderLayout());
            lblpanel.add(_lblDlgDesc, BorderLayout.CENTER);
            lblpanel.add(_tableMetaData, BorderLayout.SOUTH);
            _metadataPanel.add(lblpanel, BorderLayout.NORTH);
            _metadataPanel.add(_metadataScrollPane, BorderLayout.CENTER);

        } catch (Exception ex) {
            // After a failure the metadata panel is still added below, without a table.
            ex.printStackTrace();
        }

        _dataDisplayPanel.add(_metadataPanel);

        // The scroll pane is created once, and each rebuild of the data table swaps only its
        // viewport view.
        _dataScrollPane = new JScrollPane(null, _verticalscrollbar, _horizontalscrollbar);
        if (_isDataSelected)
            viewSelectiveData(_pva.getSelectedPointsIndex());
        else
            showEntireData();

        // Container.add removes a child from its current parent first, so _dataPanel appears once,
        // after the metadata panel, with the radio buttons last.
        _dataDisplayPanel.add(_dataPanel);

        _dataDisplayPanel.add(addRadioButtonsPanel());
    }

    /**
     * Builds one row per data row in index order: a 1-based serial number, then formatted plot
     * values, display values without the object ID, and T/F for each filter. Example: 2 plot
     * columns, 3 display columns including the ID, and 1 filter give 1+2+2+1 = 6 cells, which
     * matches generateColumnNames.
     */
    private void showEntireData () {
        try {

            Vector columnNames = new Vector();
            columnNames = generateColumnNames();
            Vector allRows = new Vector();
            for (int iRowNumber = 0; iRowNumber < _pd.getNumOfRows(); iRowNumber++) {

                Vector row = new Vector();
                //Added serial number to rows
                row.add(generateSerialNumber(iRowNumber + 1));
                for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
                    PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
                    int datatype = pc.getDatatypeIntegerFormat();
                    Double colData = pc.getData(iRowNumber);
                    appendData(colData, datatype, row);
                }
                for (int iDataColumn = 0; iDataColumn < _pd.getNumOfDataDisplayColumns(); iDataColumn++) {
                    // to avoid adding the ObjectId column data
                    if (!(iDataColumn == _pd.getObjectIDColumnIndex())) {
                        DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
                        row.add(ddc.getData(iRowNumber));
                    }
                }
                for (int iFilterColumn = 0; iFilterColumn < _pd.getNumOfFilters(); iFilterColumn++) {
                    PlotFilter pf = _pd.getPlotFilter(iFilterColumn);
                    // A filter value that is not a Boolean, or is null, throws; the catch below
                    // leaves the previous table in place.
                    if (( (Boolean) pf.getData(iRowNumber)).booleanValue())
                        row.add(_TRUE);
                    else
                        row.add(_FALSE);
                }
                // Store all Rows in a vector.
                allRows.add(row);
            }

            //Create table with all the rows information by pasing the vector of rows

            _dataTable = new JTable(allRows, columnNames);
            // This dialog becomes the selection listener, so valueChanged tracks picks made in
            // this table only.
            ListSelectionModel tableListener = _dataTable.getSelectionModel();
            _dataTable.setSelectionModel(tableListener);
            _dataTable.setPreferredScrollableViewportSize(new Dimension(600, 196));
            tableListener.addListSelectionListener((ListSelectionListener) this);
            // With auto-resize off, columns keep their width and the horizontal scroll bar takes
            // up overflow.
            _dataTable.setAutoResizeMode(AUTO_RESIZE_OFF);

            // The new table replaces the old one in the shared scroll pane.
            _dataScrollPane.setViewportView(_dataTable);

            // Re-adding parts that are already present moves them rather than duplicating them.
            _dataPanel.setLayout(new BorderLayout());
            _dataPanel.add(_tableData, BorderLayout.NORTH);
            _dataPanel.add(_dataScrollPane, BorderLayout.CENTER);
            _dataDisplayPanel.add(_dataPanel);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private String generateSerialNumber (int rowNumber) {
        return String.valueOf(rowNumber);
    }

    /**
     * Builds the header: "Sr No.", then the plot, display and filter columns in the same order as
     * the row loops. A failure part-way returns the names gathered so far.
     */
    private Vector generateColumnNames () {
        Vector columnNames = new Vector();

        try {

            //To add serial number to rows
            columnNames.add(String.valueOf("Sr No."));

            for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
                PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
                columnNames.add(pc.getName());
            }
            for (int iDataColumn = 0; iDataColumn < _pd.getNumOfDataDisplayColumns(); iDataColumn++) {
                // to avoid adding ObjectID in Column Names
                if (!(iDataColumn == _pd.getObjectIDColumnIndex())) {
                    DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
                    columnNames.add(ddc.getName());
                }
            }
            for (int iFilterColumn = 0; iFilterColumn < _pd.getNumOfFilters(); iFilterColumn++) {
                PlotFilter pf = _pd.getPlotFilter(iFilterColumn);
                columnNames.add(pf.getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return columnNames;
    }
    
    
    class RadioListener implements ActionListener {
        public void actionPerformed (ActionEvent event) {
            // With no plot data in the applet the current table is left unchanged.
            if (_pva.getPlotData() == null)
                return;

            if (_entireData.isSelected()) {
                showEntireData();
            } else if (_selectedData.isSelected()) {
                viewSelectiveData(_pva.getSelectedPointsIndex());

            } else if (_highlightedData.isSelected()) {
                // Highlighted indices come from the applet and are shown like a selection.
                viewSelectiveData(_pva.getHighlightedPointsIndex());
            }
        }
    }

    /**
     * Builds rows only for the given indices, in list order. The serial number is the data index
     * plus one, so it names the source row: index 41 shows "42". A null list throws and is caught,
     * leaving the table unchanged. No selection listener is attached here, so _selectedPointIndexs
     * keeps its values from the full table.
     */
    private void viewSelectiveData (ArrayList selectedIndexs) {
        try {
            int rowindex = 0;
            Vector columnNames = new Vector();
            columnNames = generateColumnNames();
            Vector allRows = new Vector();

            for (int iselectedRowCount = 0; iselectedRowCount < selectedIndexs.size(); iselectedRowCount++) {

                Vector row = new Vector();
                Integer index = (Integer) selectedIndexs.get(iselectedRowCount);
                // A null entry ends the loop, so any indices after it are not shown.
                if (index == null)
                    break;

                rowindex = index.intValue();
                //Added serial number to rows
                row.add(generateSerialNumber(rowindex + 1));
                for (int iPlotColumn = 0; iPlotColumn < _pd.getNumOfPlotColumns(); iPlotColumn++) {
                    PlotColumn pc = _pd.getPlotColumn(iPlotColumn);
                    int datatype = pc.getDatatypeIntegerFormat();
                    appendData(pc.getData(rowindex), datatype, row);
                }
                for (int iDataColumn = 0; iDataColumn < _pd.getNumOfDataDisplayColumns(); iDataColumn++) {
                    // to avoid adding the ObjectId column data
                    if (!(iDataColumn == _pd.getObjectIDColumnIndex())) {
                        DataDisplayColumn ddc = _pd.getDataDisplayColumn(iDataColumn);
                        row.add(ddc.getData(rowindex));
                    }
                }
                for (int iFilterColumn = 0; iFilterColumn < _pd.getNumOfFilters(); iFilterColumn++) {
                    PlotFilter pf = _pd.getPlotFilter(iFilterColumn);
                    if (( (Boolean) pf.getData(rowindex)).booleanValue())
                        row.add(_TRUE);
                    else
                        row.add(_FALSE);
                }
                // Store all Rows in a vector.
                allRows.add(row);
            }

            _dataTable = new JTable(allRows, columnNames);

            _dataTable.setPreferredScrollableViewportSize(new Dimension(600, 196));
            _dataTable.setAutoResizeMode(AUTO_RESIZE_OFF);
            _dataScrollPane.setViewportView(_dataTable);
            _dataPanel.setLayout(new BorderLayout());
            _dataPanel.add(_tableData, BorderLayout.NORTH);
            _dataPanel.add(_dataScrollPane, BorderLayout.CENTER);
            _dataDisplayPanel.add(_dataPanel);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends one plot cell: "" for a missing value, the two decimal formats for datatype code 7,
     * and JVTUtil.getInOriginalFormat for any other code.
     */
    private void appendData (Double colData, int datatype, Vector row) {
        if (colData == null)
            row.add(""); //converted null to empty string
        else if (7 == datatype) {
            // this data type is shown with the decimal formats
            double check = colData.doubleValue();
            String value = JVTUtil.applyProperFormat(check, _fmt1, _fmt2);
            row.add(value);
        } else
            row.add(JVTUtil.getInOriginalFormat(colData, datatype));
    }

    /**
     * Runs on every change, including the intermediate events of a drag, and rebuilds the set each
     * time. In the full table, view row i holds data row i, so these indices can be used as data
     * indices: rows 0 and 3 selected give {0, 3}.
     */
    public void valueChanged (javax.swing.event.ListSelectionEvent listselectionevent) {
        _selectedPointIndexs.clear();
        _selectedIndexs = _dataTable.getSelectedRows();

        for (int i = 0; i < _selectedIndexs.length; i++) {
            Integer index = new Integer(_selectedIndexs[i]);
            _selectedPointIndexs.add(index);
        }

    }

}

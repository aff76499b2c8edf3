/*
 * Builds a modal dialog that shows the plot's columns and its existing data subsets (filters) in
 * two tables, and lets the user define a new subset from a name and a condition expression. The
 * constructor runs init, which takes the applet's PlotData and builds the tables and input fields
 * into _transPanel. It then runs addPanel, which wraps that panel in a JOptionPane with Add, Close
 * and Help buttons and shows the dialog. Add calls applyChanges, which checks the name, parses the
 * expression into a PlotFilter, stores it in the PlotData and hands the data back to the applet.
 * After a successful Add the panel is rebuilt so the new subset appears. Close hides the dialog
 * and notifies _contents once.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import ptolemy.gui.CloseListener;
import ptolemy.gui.Query;
import ptolemy.gui.QueryListener;

/**
 * DialogBox to create a new filter.
 *
 */
@SuppressWarnings("serial")
public class PlotFilterDialog extends JDialog {
    /**
     * Set to _transPanel in addPanel; _handleClosing passes the close on to it only if it
     * implements CloseListener.
     */
    public Component _contents;

    // The button just pressed.
    protected String _buttonPressed = "";

    // The buttons to display in the button bar.
    static String[] _buttons = { "Add", "Close", "Help" };

    // Indicator that we have done handling of window closing.
    private boolean _doneHandleClosing = false;

    // The main panel.
    JOptionPane _optionPane;

    private JTextArea _messageArea;

    private PlotVOApplet _pva = null;

    /**
     * Same PlotData object that applyChanges adds new filters to and then passes back to the
     * applet through setPlotData.
     */
    private PlotData _pd = null;

    /**
     * Holds two text lines keyed "name" and "expr". It is replaced each time createFiltersTable
     * runs, so applyChanges always reads the newest instance.
     */
    private Query _wideQuery;

    private JTable _colTable;

    private JTable _filterTable;

    private JScrollPane _scrollPaneCol;

    private JScrollPane _scrollPaneFilter;

    JPanel _transPanel;

    /**
     * Applied after pack in addPanel, so this fixed size replaces the packed size.
     */
    private static final int DIALOGBOX_HEIGHT = 450;

    private static final int DIALOGBOX_WIDTH = 600;

    /** Possible functions that can be entered in the Dialog Box */
    static final String[] availableFunctions =
            {
                    " ",
                    "Operators available for use in the Create new data subsets Dialog Box    ",
                    " ",
                    "       ' + ',  ' - ',  ' * ',  ' / ' , ' < ', ' <= ', ' > ', ' >= ', ' == ', ' != ', ' && ', ' || ', ' ! '  ",
                    " ",
                    "Functions available for use in the Transformation Dialog Box    ",
                    " ",
                    "       log(a)                          ln(a)",
                    "       sqrt(a)                        pow(a,b)",
                    "       dexp(a)                       exp(a)",
                    "       cos(a)                         acos(a)",
                    "       sin(a)                          asin(a)",
                    "       tan(a)                          atan(a)",
                    "       toradians(a)              todegrees(a)",
                    " ",
                    "For example, $1 > 30 && ($2 < 100 || $3 >= 90) ", " " };

    /** Error messages */
    private static final String[] errorMessages = {
            "",
            "No filter name. Please enter a filter name.",
            "Filter name already exists. Please enter another name.",
            "No expression entered. Please enter an expression.",
            "Invalid column number. Please enter a correct expression.",
            "Exception while parsing expression. Please check that the expression is correct.",
            "Please enter another filter name." };

    /**
     * Construct a modal dialog with the specified owner frame and applet.
     * @param owner The owner frame
     * @param pva The applet holding the plot data
     */
    public PlotFilterDialog(Frame owner, PlotVOApplet pva) {
        // The third argument makes the dialog modal. init must run before addPanel, because
        // addPanel places _transPanel and _wideQuery, which init creates.
        super(owner, "Create new data subsets ", true);
        init(pva);
        addPanel(owner);
        _wideQuery.requestFocus();
    }

    /**
     * The panel containing the text and text fields.
     * @param owner The owner frame
     */
    private void addPanel(Frame owner) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(_transPanel);
        _contents = _transPanel;
        _wideQuery.requestFocus();
        _optionPane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_OPTION, null, _buttons, _buttons[0]);
        // Turns option-pane value changes into button actions. Add and Help leave the dialog open;
        // any other value closes it.
        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();
                // Only value changes from this option pane count, and only while the dialog is
                // visible. This ignores the event that the reset to UNINITIALIZED_VALUE below
                // triggers.
                if (isVisible()
                        && (e.getSource() == _optionPane)
                        && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
                                .equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = _optionPane.getValue();
                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }
                    //Reset the JOptionPane's value.
                    //If you don't do this, then if the user
                    //presses the same button next time, no
                    //property change event will be fired.
                    _optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                    if (value instanceof String) {
                        _buttonPressed = (String) value;
                    } else {
                        _buttonPressed = "";
                    }
                    // If applyChanges fails, the panel is left as it is so the user can correct
                    // the input. On success the panel is emptied and rebuilt, so the tables list
                    // the new subset and the name and expression fields start empty again. The
                    // dialog stays open in both cases.
                    if (_buttons[0].equals(_buttonPressed)) {
                        if (!applyChanges()) {
                            return;
                        }
                        _transPanel.removeAll();
                        createFiltersTable();
                        // Invalidate and then validate lay out the freshly added tables and query,
                        // which replace the removed components.
                        _transPanel.invalidate();
                        _transPanel.validate();
                        return;
                    } else if (_buttons[2].equals(_buttonPressed)) {
                        JOptionPane.showMessageDialog(null, availableFunctions,
                                "Help for creating data subsets",
                                JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    // Reached by Close or by a non-String value, which leaves _buttonPressed as
                    // "".
                    setVisible(false);
                    _handleClosing();
                }
            }
        });
        getContentPane().add(_optionPane);
        pack();
        setResizable(false);
        // The fixed size replaces the packed size before the dialog is placed.
        setSize(DIALOGBOX_WIDTH, DIALOGBOX_HEIGHT);
        // With no owner the dialog is centred on the screen. For example, on a 1920x1080 screen
        // the 600x450 dialog is placed at (660, 315).
        if (owner != null) {
            setLocationRelativeTo(owner);
        } else {
            Toolkit tk = Toolkit.getDefaultToolkit();
            setLocation(
                    (tk.getScreenSize().width - this.getSize().width) / 2,
                    (tk.getScreenSize().height - this.getSize().height) / 2);
        }
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Closing through the window frame also notifies _contents. The flag in _handleClosing
        // keeps this from repeating the notice already sent by the Close button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _handleClosing();
            }
        });
        setVisible(true);
    }

    /**
     * Both the Close button and the window-closing path call this; _doneHandleClosing lets only
     * the first call send the notice.
     */
    final void _handleClosing() {
        if (_contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) _contents).windowClosed(this, _buttonPressed);
        }
    }

    /**
     * Initialization.
     * @param pva The applet holding the plot data
     */
    private void init(PlotVOApplet pva) {
        _pva = pva;
        // The tables and the filters added later both work on this PlotData taken from the applet.
        _pd = pva.getPlotData();
        _transPanel = new JPanel();
        createFiltersTable();
    }

    /** Create the table containing all the columns and expressions */
    final void createFiltersTable() {
        // Any exception while the tables are built is printed. The query fields below are still
        // added, so the dialog can still accept input.
        try {
            //Create columns Table
            Vector<String> columnNames = new Vector<String>();
            columnNames.add("Column Id");
            columnNames.add("Column Name");
            columnNames.add("UCD");
            columnNames.add("Expression");
            Vector<Vector<String>> allRows = new Vector<Vector<String>>();
            for (int i = 0; i < _pd.getNumOfPlotColumns(); i++) {
                Vector<String> row = new Vector<String>();
                // Ids are 1-based with a "$" prefix, so column index 0 shows as "$1". This matches
                // the $n form used in expressions, as in the help example.
                row.add(String.valueOf(new StringBuffer("$").append(i + 1)));
                PlotColumn pc = _pd.getPlotColumn(i);
                row.add(pc.getName());
                row.add(pc.getUCD());
                String expr = pc.getExpression();
                // A null or blank expression marks a column that was not derived and is shown as
                // "Original".
                if (expr == null || expr.trim().length() <= 0) {
                    expr = "Original";
                }
                row.add(expr);
                allRows.add(row);
            }
            //Create filters Table
            Vector<String> filterNames = new Vector<String>();
            // Slot 0 holds "All" and each stored filter moves up one place. For example, two
            // filters give {"All", first, second}.
            String[] filters = new String[_pd.getNumOfFilters() + 1];
            filterNames.add("Data Subset Name");
            filterNames.add("Condition");
            filters[0] = "All";
            Vector<Vector<String>> allFilters = new Vector<Vector<String>>();
            Vector<String> defaultFilter = new Vector<String>();
            // The first row of the subset table is a fixed "All" entry with an empty condition; it
            // is not taken from PlotData.
            defaultFilter.add("All");
            defaultFilter.add("");
            allFilters.add(defaultFilter);
            for (int i = 0; i < _pd.getNumOfFilters(); i++) {
                Vector<String> row = new Vector<String>();
                PlotFilter pc = _pd.getPlotFilter(i);
                row.add(pc.getName());
                filters[i + 1] = pc.getName();
                String expr = pc.getExpression();
                row.add(expr);
                allFilters.add(row);
            }
            _filterTable = new JTable(allFilters, filterNames);
            _filterTable.setPreferredScrollableViewportSize(new Dimension(150,
                    100));
            _scrollPaneFilter = new JScrollPane(_filterTable);
            _scrollPaneFilter.setRequestFocusEnabled(false);
            _colTable = new JTable(allRows, columnNames);
            _colTable.setPreferredScrollableViewportSize(new Dimension(200,
                    160));
            _scrollPaneCol = new JScrollPane(_colTable);
            _scrollPaneCol.setRequestFocusEnabled(false);
            // Columns go NORTH and subsets go CENTER, with a 10-pixel vertical gap; the query is
            // added SOUTH below.
            _transPanel.setLayout(new BorderLayout(0, 10));
            _transPanel.add(_scrollPaneCol, BorderLayout.NORTH);
            _transPanel.add(_scrollPaneFilter, BorderLayout.CENTER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A fresh Query with empty fields is built on every call, which clears the inputs after
        // each successful Add.
        _wideQuery = new Query();
        _transPanel.add(_wideQuery, BorderLayout.SOUTH);
        _wideQuery.setTextWidth(20);
        String name = "";
        _wideQuery.addLine("name", "Enter data subset name", name);
        String expression = "";
        _wideQuery.addLine("expr", "Enter expression", expression);
        _wideQuery.addQueryListener(new QueryListener() {
            public void changed(String name) {
            }
        });
        _wideQuery.requestFocus();
    }

    /**
     * Returns true only when a new filter was parsed and added to PlotData. Every failure path
     * restores the default cursor, shows an error message and returns false, which keeps the
     * dialog unchanged.
     */
    final boolean applyChanges() {
        JVTUtil.showWaitCursor(this);
        PlotFilter newPC = new PlotFilter();
        String colName = _wideQuery.getStringValue("name");
        // The returned code indexes errorMessages: 1 for a missing name, 2 for a duplicate name, 6
        // for the reserved name "All".
        int errorCode = checkFilterNameValid(colName);
        if (errorCode > 0) {
            JVTUtil.showDefaultCursor(this);
            JOptionPane.showMessageDialog(null, errorMessages[errorCode],
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        newPC.setName(colName);
        try {
            String expr = _wideQuery.getStringValue("expr");
            // A blank expression is reported with errorMessages[3] before parsing is tried.
            if (expr != null && expr.trim().length() <= 0) {
                JVTUtil.showDefaultCursor(this);
                JOptionPane.showMessageDialog(null, errorMessages[3], "Error",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            expr = expr.trim();
            newPC.setExpression(expr);
            ColumnExprParser cep = new ColumnExprParser(_pd);
            // parseAndEvaluate fills newPC from the expression. When it fails, its error code
            // picks the message from errorMessages.
            if (!cep.parseAndEvaluate(expr, newPC)) {
                // Code 4 gets a message that names the bad column; for example, if the parser
                // reports "7" the user sees "Invalid column number : $7. Please check the
                // expression."
                if (cep.getErrorCode() == 4) {
                    String colNumStr = cep.getColumnNumber();
                    JOptionPane
                            .showMessageDialog(
                                    null,
                                    String
                                            .valueOf(new StringBuffer(
                                                    "Invalid column number : $")
                                                    .append(colNumStr)
                                                    .append(
                                                            ". Please check the expression.")),
                                    "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, errorMessages[cep
                            .getErrorCode()], "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
                JVTUtil.showDefaultCursor(this);
                return false;
            }
            // The filter is flagged as user-created and appended to PlotData; setPlotData then
            // hands the updated data to the applet.
            newPC.setUserCreated(true);
            _pd.addPlotFilter(newPC);
            _pva.setPlotData(_pd, true);
            JOptionPane.showMessageDialog(null, String.valueOf(new StringBuffer(
                    "Created data subset '").append(newPC.getName()).append(
                    "' successfully.")), "Success",
                    JOptionPane.INFORMATION_MESSAGE);
            JVTUtil.showDefaultCursor(this);
        } catch (Exception ex) {
            JVTUtil.showDefaultCursor(this);
            JOptionPane.showMessageDialog(null, errorMessages[5], "Error",
                    JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for a usable name, or otherwise an index into errorMessages. The duplicate check
     * uses exact, case-sensitive equals on the untrimmed name, and runs before the check for the
     * reserved name "All".
     */
    private int checkFilterNameValid(String name) {
        if (name == null || (name != null && name.trim().length() <= 0)) {
            return 1;
        }
        for (int i = 0; i < _pd.getNumOfFilters(); i++) {
            if (name.equals(_pd.getPlotFilter(i).getName())) {
                return 2;
            }
        }
        if ("All".equals(name)) {
            return 6;
        }
        return 0;
    }
}

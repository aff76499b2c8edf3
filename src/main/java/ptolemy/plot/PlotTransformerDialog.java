package ptolemy.plot;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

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

/****************************************************************************
 * Creates a dialog for creating new columns as a function of existing columns
 ******************************************************************************/
public class PlotTransformerDialog extends JDialog {

    protected String _buttonPressed = "";
    static String[] _buttons = {"Add",
            "Close",
            "Help"};
    public Component _contents;
    private boolean _doneHandleClosing = false;
    JOptionPane _optionPane;
    private JTextArea _messageArea;
    private PlotVOApplet _pva = null;
    private PlotData _pd = null;
    private Query _wideQuery;
    private JTable _table;
    private JScrollPane _scrollPane;
    JPanel _transPanel;

    private static final int MAX_COL_DIGITS = 3;
    private static final String ORIGINAL_COLS_IN_VOTABLE = "Original";
    private final short ERROR_NO_COL_NAME = 1;
    private final short ERROR_COL_EXISTS = 2;

    private static final int DIALOGBOX_HEIGHT = 350;
    private static final int DIALOGBOX_WIDTH = 600;

    /**
     * Indexed by error code. 0 means no error, 1 and 2 match ERROR_NO_COL_NAME and
     * ERROR_COL_EXISTS, and 3 is an empty expression. 4 and 5 cover parser failures and
     * exceptions. Parser error codes index this array directly, so they must stay within 0..5.
     */
    private static final String[] errorMessages =
            {"",
            "No Column name. Please enter a column name.",
            "Column name already exists. Please enter another name.",
            "No expression entered. Please enter an expression.",
            "Invalid column number. Please enter a correct expression.",
            "Exception while parsing expression. Please check that the expression is correct."};

    /**
     * Create a modal dialog. Probably should allow for a non-modal dialog.  Another
     * argument will be needed to handle change in dialog type later.
     *
     * @param owner        Java Frame object
     * @param pva          Plot visual Applet
     */
    public PlotTransformerDialog(Frame owner, PlotVOApplet pva) {
        super(owner, "Create new virtual columns", true);

        // init must run first, because addPanel places _transPanel and focuses _wideQuery, and
        // init creates both.
        init(pva);

        addPanel(owner);
    }

    /**
     * Wraps the panel in a JOptionPane whose custom buttons Add, Close and Help drive the property
     * listener below.
     */
    private void addPanel(Frame owner) {
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        panel.add(_transPanel);
        _contents = _transPanel;
        _wideQuery.requestFocus();
        
        _optionPane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION, null, _buttons, _buttons[0]);

        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                if (isVisible() && (e.getSource() == _optionPane) &&
                        (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                        prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = _optionPane.getValue();

                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }

                    //Reset the JOptionPane's value.
                    //If you don't do this, then if the user
                    //presses the same button next time, no
                    //property change event will be fired.
                    _optionPane.setValue(
                            JOptionPane.UNINITIALIZED_VALUE);

                    // A value that is not a button string, such as Escape's, closes the dialog.
                    if (value instanceof String) {
                        _buttonPressed = (String) value;
                    } else {
                        _buttonPressed = "";
                    }

                    if (_buttons[0].equals(_buttonPressed)) {
                        // On failure the dialog stays open with the user's entries kept, so they
                        // can be corrected.
                        if (applyChanges() == false) {
                            return;
                        }
                        // Rebuilding the panel lists the new column in the table and replaces the
                        // query with empty fields. Validation is needed because components changed
                        // after layout.
                        _transPanel.removeAll();
                        createColumnsTable();
                        _transPanel.invalidate();
                        _transPanel.validate();
                    } else if (_buttons[2].equals(_buttonPressed)) {
                        JOptionPane.showMessageDialog(null, availableFunctions, "Help for creating new virtual columns", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        setVisible(false);
                        _handleClosing();
                    }

                }
            }
        });

        getContentPane().add(_optionPane);
        pack();
        setResizable(false);
        // The fixed 600 by 350 size replaces the size chosen by pack, before the dialog is placed.
        setSize(DIALOGBOX_WIDTH, DIALOGBOX_HEIGHT);

        if (owner != null) {
            setLocationRelativeTo(owner);
        } else {
            Toolkit tk = Toolkit.getDefaultToolkit();
            // With no owner the dialog is centred on screen, e.g. screen width 1280 and dialog
            // width 600 give x = 340.
            setLocation((tk.getScreenSize().width - this.getSize().width) / 2,
                    (tk.getScreenSize().height - this.getSize().height) / 2);
        }

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            /** Handle the window closed event. */
            public void windowClosing(WindowEvent e) {
                _handleClosing();
            }
        });
        // The dialog is modal, so this call blocks until it is hidden. The constructor returns
        // only after the user closes it.
        setVisible(true);
    }

    /**
     * If the contents include a CloseListener, and if we have not already
     * handled window closing, then notify the contents that the window
     * is closed.
     */
    final void _handleClosing() {
        // The flag limits notification to once, whether closing starts from the Close button or
        // from the window's close box.
        if (_contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;
            ((CloseListener) _contents).windowClosed(this, _buttonPressed);
        }
    }

    /**
     * @param pva Plot visual Applet whose plot data is used
     */
    private void init(PlotVOApplet pva) {
        _pva = pva;
        _pd = pva.getPlotData();
        _transPanel = new JPanel();

        createColumnsTable();
    }

    /**
     * Creates the table of columns. In case of error, we generate a stack trace and do not abort.
     */
    final void createColumnsTable() {
        // assign column names
        try {
            Vector columnNames = new Vector();
            columnNames.add("Column Id");
            columnNames.add("Column Name");
            columnNames.add("UCD");
            columnNames.add("Expression");

            // Having two nested Vectors allows for datahandling
            // without going through the pain of a TableModel.
            Vector colInfo = new Vector();
            for (int i = 0; i < _pd.getNumOfPlotColumns(); i++) {
                Vector row = new Vector();
                // Ids are 1-based with a leading $, e.g. the third column shows as "$3", the form
                // the help text uses for columns in expressions.
                row.add(String.valueOf("$" + (i + 1)));
                PlotColumn pc = _pd.getPlotColumn(i);

                row.add(pc.getName());
                row.add(pc.getUCD());

                String expr = pc.getExpression();
                // A column with no expression, or only whitespace, is listed as "Original".
                if (expr == null || expr.trim().length() <= 0) {
                    expr = ORIGINAL_COLS_IN_VOTABLE;
                }
                row.add(expr);

                colInfo.add(row);
            }

            // Create a new table instance
            _table = new JTable(colInfo, columnNames);
            _table.setPreferredScrollableViewportSize(new Dimension(200, 160));

            // Create the scroll pane and add the table to it.
            _scrollPane = new JScrollPane(_table);
            _scrollPane.setRequestFocusEnabled(false);
            _transPanel.setLayout(new BorderLayout());
            _transPanel.add(_scrollPane, BorderLayout.NORTH);
        } catch (Exception ex) {
            // A failure while building the table is only printed. The query fields are still added
            // below, so the dialog can still take input.
            ex.printStackTrace();
        }

        _wideQuery = new Query();
        _wideQuery.requestFocus();
        _transPanel.add(_wideQuery, BorderLayout.SOUTH);
        
        _wideQuery.requestFocus();
        _wideQuery.setTextWidth(20);
        String name = "";
            _wideQuery.addLine("name", "Enter column name", name);
        String expression = "";
            _wideQuery.addLine("expr", "Enter expression", expression);

        String unit = "";
        _wideQuery.addLine("unit", "Enter unit", unit);

        _wideQuery.addQueryListener(new QueryListener() {

            public void changed(String name) {
            }
        });
    }


    /**
     * Creates a new column from the entered name, unit and expression
     * and adds it to the plot data.
     *
     * @return  true if the column was created, false otherwise.
     */
    final boolean applyChanges() {
        // Every return path below restores the default cursor.
        JVTUtil.showWaitCursor(this);

        PlotColumn newPC = new PlotColumn();

        String colName = _wideQuery.getStringValue("name");

        // check if column name is valid
        int errorCode = checkColNameValid(colName);
        if (errorCode > 0) {
            JVTUtil.showDefaultCursor(this);
            JOptionPane.showMessageDialog(null, errorMessages[errorCode], "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String unit = _wideQuery.getStringValue("unit");
        newPC.setUnit(unit);
        newPC.setName(colName);
        // New columns are always typed as double, whatever the expression.
        newPC.setDatatype("double");

        try {
            String expr = _wideQuery.getStringValue("expr");
            // check if expression is valid
            if (expr != null && expr.trim().length() <= 0) {
                JVTUtil.showDefaultCursor(this);
                JOptionPane.showMessageDialog(null, errorMessages[3], "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // remove any leading or trailing spaces
            expr = expr.trim();
            newPC.setExpression(expr);

            // now parse the expression
            ColumnExprParser cep = new ColumnExprParser(_pd);
            // The column is added to _pd only after parseAndEvaluate returns true.
            if (cep.parseAndEvaluate(expr, newPC) == false) {
                // error code 4: invalid column number
                if (cep.getErrorCode() == 4) {
                    // Code 4 gets its own message naming the offending column number instead of
                    // the generic text.
                    String colNumStr = cep.getColumnNumber();
                    JOptionPane.showMessageDialog(null, "Invalid column number : $" + colNumStr + ". Please check the expression.", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, errorMessages[cep.getErrorCode()], "Error", JOptionPane.ERROR_MESSAGE);
                }

                JVTUtil.showDefaultCursor(this);
                return false;
            }

            // new column was created. Add to plotData
            newPC.setUserCreated(true);
            _pd.addPlotColumn(newPC);

            // redraw the table
            _pva.setPlotData(_pd, false);

            JOptionPane.showMessageDialog(null, "Created column '" + newPC.getName() + "' successfully.", "Success", JOptionPane.INFORMATION_MESSAGE);

        } catch (Exception ex) {
            JVTUtil.showDefaultCursor(this);
            JOptionPane.showMessageDialog(null, errorMessages[5], "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        JVTUtil.showDefaultCursor(this);
        return true;
    }

    private void printColData(PlotColumn pc) {
        Double[] d = pc.getData();
        System.out.println(String.valueOf(pc.getName()) + " " + "data length = " + d.length);
        for (int i = 0; i < d.length; i++) {
            System.out.println(d[i]);
        }

    }

    /**
     * Helper method to check if the column name is valid
     * @return 0 if the name is valid, otherwise the index of the error message
     */
    private int checkColNameValid(String name) {
        // Blank or whitespace-only names are rejected. Otherwise the untrimmed name is compared
        // exactly, case included, with existing column names.
        if (name == null || name.trim().length() <= 0) {
            return ERROR_NO_COL_NAME;
        }

        // Check if column name already exists in the plotData
        for (int i = 0; i < _pd.getNumOfPlotColumns(); i++) {
            if (name.equals(_pd.getPlotColumn(i).getName())) {
                return ERROR_COL_EXISTS;
            }
        }
        return 0;
    }
    /**
     * Help text shown by the Help button, one array element per line.
     */
    static final String[] availableFunctions = {" ",
        "Operators available for use in the Transformation Dialog Box    ",
        " ",
        "       ' + ',  ' - ',  ' * ',  ' / '  ",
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
        "For example, $1 + sin((3.14 * $2) / $2)",
        " "};
}

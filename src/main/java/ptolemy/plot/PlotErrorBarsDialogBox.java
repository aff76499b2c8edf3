package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ptolemy.gui.CloseListener;

/** Creates a dialog Box which allow user to create and specify the
 *  ERROR-bar whenever he wants to.
 *  The data is modified accordingly by the user
 */
public class PlotErrorBarsDialogBox extends JDialog {

    public Component contents;

    // The button just pressed.
    protected String _buttonPressed = "";

    // The buttons to display in the button bar. 
    static String[] _buttons = { "Close", "Apply", "Help" };

    // Indicator that we have done handling of window closing.
    private boolean _doneHandleClosing = false;

    // The main panel.
    JOptionPane _optionPane;

    // The reference of the PlotVOApplet class.
    PlotVOApplet _pva = null;

    /* The reference of the PlotData class in PlotVOApplet 
     * containing information of the plot data.
     */
    private PlotData _pd = null;
    
    /* The refernce of PlotButtons Frame class 
    * to get the Y-Column chosen by the user.
    */
    private PlotButtons _pb = null; 
    
    private JPanel _panel;
    private JPanel _mainPanel;
    private JPanel _columnPanel;
    private JPanel _errorUpperPanel;
    private JPanel _errorLowerPanel;
    private JPanel _errorbarInformationPanel;
    private JPanel _showErrorBarPanel;
    
    /* Column names and their upper and lower
     * limits of the error bar.
     */
    private JLabel _yColumn;
    private JLabel _upperError;
    private JLabel _lowerError;
    private JLabel _yColumnName;
    private JLabel _errorbarInformation;
    
    private JComboBox _cmbYcolumn;
    
    // Combo boxes for the upper limit and lower limit of the error bar.
    JComboBox _cmbErrorUpper;
    JComboBox _cmbErrorLower;
    
    JCheckBox _showErrorBars = null;
    
    // Height and Width of the DialogBox.
    public static final int dialogboxHeight = 275;
    public static final int dialogboxWidth = 450;

    private int _rowIndexLowerError = -1;
    private int _rowIndexUpperError = -1;
    PlotColumn _pc;
    
    // Description about error bars.
        static final String[] errorBarInformation = { 
                    "The Error Bars are calculated and drawn relative to the Y-Column.\n"
                    +"\n"
                    +"For any Y-Column ABC the error values should be specified in the column E_ABC(upper case) \n"
                    +"or e_ABC(lower case).\n"
                    +"If e_ABC contains the error then the error bar is drawn between \n"
                    +"ABC - e_ABC (the lower limit of the error bar) and ABC + e_ABC (the upper limit of the error bar)" 
                    + ". \n"
                    +"\n"
                    +"For e.g.\n" 
                    +" If the Y Coordinate = 31,Upper limit of errorbar = 1 and lower limit = 2. \n"
                    +"Then Error Bar is drawn parellel to the Y-axis from Y-column value 32(31+1) to \n"
                    +"Y-column value 29(31-2).\n"
                    +"\n"
                    +"The user can also specify any column as the error column.",
    };
  
    /* Construct and show a modal dialog for specifying the error bars
     * of the selected Y column.
     * @Param owner Not being used
     *
     * @Param pva Reference to the PlotVOApplet class
     *
     */
    public PlotErrorBarsDialogBox(Frame owner, PlotVOApplet pva, PlotButtons pb) {
        setTitle("Specify the Error Bars for the Plot");
        setModal(true);
        // Must be set before addPanel, since createPanel reads the selected Y column and its index
        // from _pb.
        _pb = pb;
        // Must run before addPanel, because addPanel builds the panel from _pva and then shows the
        // modal dialog, which blocks until it is hidden.
        init(pva);
        addPanel();

    }

    /* The panel containing te diplay
     * of the columns and their upper and lower limits of the
     * error bar.
     */
    private void addPanel() {
        _panel = new JPanel();
        _panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
        _panel.add(createPanel());
        _optionPane = new JOptionPane(_panel, JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.YES_NO_OPTION, null, _buttons, _buttons[0]);
        _optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();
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
                    
                    //This will apply the changes made in the data.
                    if (_buttons[1].equals(_buttonPressed)) {
                        // The check box state is copied into the column only on Apply; closing any
                        // other way leaves the column unchanged.
                        if(_showErrorBars.isSelected())
                            _pc.setShowErrorBar(true);
                        else
                            _pc.setShowErrorBar(false);
                        
                        // The combo boxes hold every column in the same order as getColumnNames,
                        // so the selected index is stored as a column index.
                        _pc.setUpperYErrorBarColumnIndex(_cmbErrorUpper.getSelectedIndex());
                        _pc.setLowerYErrorBarColumnIndex(_cmbErrorLower.getSelectedIndex());
                        _pva.drawPlot(true, true);
                    }
                    //Gives info about ERROR bar.
                    else if (_buttons[2].equals(_buttonPressed)){
                        JOptionPane.showMessageDialog(null, errorBarInformation, "Help for creating error Bars", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    // Reached for Close, or for any other value, after Apply has run.
                    setVisible(false);
                    _handleClosing();
                }
            }
        });
        getContentPane().add(_optionPane);
        pack();
        this.setResizable(false);
        // Runs after pack, so this fixed size replaces the packed size, and the centring below
        // uses it.
        this.setSize(dialogboxWidth, dialogboxHeight);
        Toolkit tk = Toolkit.getDefaultToolkit();
        this.setLocation(
                (tk.getScreenSize().width - this.getSize().width) / 2,
                (tk.getScreenSize().height - this.getSize().height) / 2);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _handleClosing();
            }
        });
        // The dialog is modal, so this call blocks the constructor until the dialog is hidden.
        setVisible(true);
    }

    /** Notify the contents, once, that the dialog has been closed
     *  and which button was pressed.
     */
    protected void _handleClosing() {
        // The flag makes sure the listener is told only once, even when both the Close button and
        // the window-closing event reach here.
        if (contents instanceof CloseListener && !_doneHandleClosing) {
            _doneHandleClosing = true;              
            ((CloseListener) contents).windowClosed(this, _buttonPressed);
        }
    }
    
    /* Store the reference to the Plot application class.
     */
    private void init(PlotVOApplet pva) {
        _pva = pva;
    }

    /* Creates panel containing columns and the 
     * combo boxes with the columns names with thier 
     * upper and lower limits and the check box.
     */
    private JPanel createPanel(){
        // _pc is set here and is used later by the Apply handler, so this method must run before
        // any button can be pressed.
        _pd = _pva.getPlotData();
        
        //Get the column chosen by the user.
        
        _pc = 
            _pd.getPlotColumn(_pb.getSelectedYIndex());
        
        //Get the selected Y-column selected in the PlotButtons class.
        String selectYColumn = _pb.getSelectedYColumn();
        
        String errorUpperColumn = null;
        String errorLowerColumn = null;
        
        _yColumn = new JLabel(" The Selected Y column   : ");
        _yColumnName = new JLabel(selectYColumn);
        
        _errorbarInformation = new JLabel(
        "The Error Bars are calculated and drawn relative to the Y-Column");
        
        _upperError = new JLabel("Upper Limit Of Error Bar");
        _lowerError = new JLabel("Lower Limit Of Error Bar");
        
        _cmbErrorUpper = new JComboBox();
        _cmbErrorLower = new JComboBox();
        String fieldName;
        String fields[] = _pva.getColumnNames();
        
        //Initializing the combo boxes with the column names
        for (int i=0;i < _pva.getNumOfColumns();i ++){          
            fieldName = fields[i];
            //"E_" followed by the Y column name
            errorUpperColumn = "E_"
                + String.valueOf(selectYColumn);
            //"e_" followed by the Y column name
            errorLowerColumn = "e_"
                + String.valueOf(selectYColumn);
            _cmbErrorUpper.addItem(fields[i]);
            _cmbErrorLower.addItem(fields[i]);
            /* 
             * Set the selected index of the upper and lower limits 
             * to the default error columns if they are present or 
             * set to the first column if they are not present.
             */
            if(!_pc.getShowErrorBar()){
                // A later match replaces an earlier one, so if a name appears twice the last index
                // wins.
                if (fieldName.equals(errorUpperColumn)){
                    _rowIndexUpperError = i;
                }
                if (fieldName.equals(errorLowerColumn)){
                    _rowIndexLowerError = i;
                }
            }
        }
        if(!_pc.getShowErrorBar()){
            // If only one of the two columns is found, it is used for both limits.
            if(_rowIndexUpperError  == -1 && _rowIndexLowerError > -1){
                _rowIndexUpperError = _rowIndexLowerError;
            }
            if(_rowIndexLowerError  == -1 && _rowIndexUpperError > -1){
                _rowIndexLowerError = _rowIndexUpperError;
            }
            // If neither column is found, both default to the first column, index 0.
            if(_rowIndexLowerError  == -1 && _rowIndexUpperError  == -1){
                _rowIndexLowerError = 0;
                _rowIndexUpperError = 0;
            }
        }
        
        // Setting the check box depending on the ERROR bar specified .
        
        if(_pc.getShowErrorBar()){
            _showErrorBars = new JCheckBox("Show Error Bar",true);
            // The stored index must lie within the combo range, from 0 up to the column count
            // minus 1, or setSelectedIndex throws.
            _cmbErrorUpper.setSelectedIndex(_pc.getUpperYErrorBarColumnIndex());
            _cmbErrorLower.setSelectedIndex(_pc.getLowerYErrorBarColumnIndex());
        }
        else {
            _showErrorBars = new JCheckBox("Show Error Bar   ",false);
            _cmbErrorUpper.setSelectedIndex(_rowIndexUpperError);
            _cmbErrorLower.setSelectedIndex(_rowIndexLowerError);
        }

        _mainPanel = new JPanel();
        _mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        _columnPanel = new JPanel();
        _errorbarInformationPanel = new JPanel();
        _errorUpperPanel = new JPanel();
        _errorLowerPanel = new JPanel();
        _showErrorBarPanel = new JPanel();
        //Adding column nameses and combo boxes to the panel.
        
        _columnPanel.add(_yColumn);
        _columnPanel.add(_yColumnName);
        
        _errorbarInformationPanel.add(_errorbarInformation);  
        
        _errorUpperPanel.add(_upperError);
        _errorUpperPanel.add(_cmbErrorUpper);
        
        _errorLowerPanel.add(_lowerError);
        _errorLowerPanel.add(_cmbErrorLower);
        
        _showErrorBarPanel.add(_showErrorBars);
        
        _mainPanel.add(_columnPanel);
        _mainPanel.add(_errorbarInformationPanel);
        _mainPanel.add(_errorUpperPanel);
        _mainPanel.add(_errorLowerPanel);
        _mainPanel.add(_showErrorBarPanel);
        
        return _mainPanel;
     }
}

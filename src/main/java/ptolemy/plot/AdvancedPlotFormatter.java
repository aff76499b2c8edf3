/*
 * Builds a panel for editing the legend color and marker style of each dataset of a Plot. A
 * dataset combo lists the legend strings in order, and its selected index, kept in
 * currentDatasetIndex, is the dataset that refresh, the marker style combo and the color button
 * all act on. When the plot's marks style is "various", the marker combo offers the names in
 * _markerStyles and maps each dataset's integer legend style to one of them. Otherwise it shows
 * only the plot's single marks style. Copies of the legend colors and styles taken at construction
 * let cancel undo all edits.
 */
package ptolemy.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class AdvancedPlotFormatter extends JPanel {
    private Plot _plot = null;
    private JPanel _centerPanel = new JPanel();
    private GridLayout _gridLayout1 = new GridLayout();
    private JLabel _datasetLabel = new JLabel();
    private JLabel _markerStyleLabel = new JLabel();
    private JLabel _colorLabel = new JLabel();
    private JComboBox _datasetsComboBox = new JComboBox();
    private JComboBox _markerStylesComboBox = new JComboBox();
    private JButton _colorChooserButton = new JButton();
    private BorderLayout _borderLayout1 = new BorderLayout();

    /**
     * An entry's position in this array is its marker style number. A legend style of 3 displays
     * as "filled triangle", and choosing "diamond" passes 4.
     */
    private static final String[] _markerStyles = {
	"filled circle", "cross", "square", "filled triangle", "diamond",
	"circle", "plus sign", "filled square", "triangle", "filled diamond" };
    private Vector _legendColors;
    private Vector _legendStyles;

    /**
     * Index of the dataset being edited, set by refresh from the dataset combo's selection.
     * initializeMarkerStylesComboBox reads it while it is still 0.
     */
    private int currentDatasetIndex = 0 ;

    public AdvancedPlotFormatter(Plot plot) {
	_plot = plot;

	try {
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	// Separate Vector copies, so replacing entries in the plot's lists does not change them.
	// cancel hands them back to the plot.
	_legendColors = (Vector) _plot.getLegendColors().clone();
        _legendStyles = (Vector) _plot.getLegendStyles().clone();

	this.setLayout(_borderLayout1);

	_centerPanel.setLayout(_gridLayout1);
	_gridLayout1.setColumns(2);
	_gridLayout1.setHgap(50);
	_gridLayout1.setRows(3);
	_gridLayout1.setVgap(40);

	_datasetLabel.setText("    Dataset");
	_markerStyleLabel.setText("    Marker Style");
	_colorLabel.setText("    Color");

	_datasetsComboBox.setToolTipText("Select Dataset");
	_datasetsComboBox
		.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			_datasetsComboBox_actionPerformed(e);
		    }
		});

	_markerStylesComboBox.setToolTipText("Select Marker style");
	_colorChooserButton.setToolTipText("Select Color");
	_colorChooserButton
		.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			_colorChooserButton_actionPerformed(e);
		    }
		});

	// Datasets are filled first so that index 0 is selected. The marker combo then shows dataset
	// 0's style, since currentDatasetIndex is still 0.
	initializeDatasetsComboBox();
	initializeMarkerStylesComboBox();

	this.setMaximumSize(new Dimension(292, 143));
	this.setPreferredSize(new Dimension(292, 143));
        this.add(_centerPanel, BorderLayout.CENTER);
	_centerPanel.add(_datasetLabel, null);
	_centerPanel.add(_datasetsComboBox, null);
	_centerPanel.add(_markerStyleLabel, null);
	_centerPanel.add(_markerStylesComboBox, null);
	_centerPanel.add(_colorLabel, null);
	_centerPanel.add(_colorChooserButton, null);

	// This listener is added only after the marker combo is filled and its first selection made,
	// so selections made during setup do not reach setMarkerStyle.
	_markerStylesComboBox.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			_markerStylesComboBox_actionPerformed(e);
		    }
		});

	refresh();
    }

    // //////////////////////// Datasets ///////////////////////////////

    public void initializeDatasetsComboBox() {
	// Each legend string is inserted at position i so that combo index i is dataset i. The first
	// entry is selected explicitly because insertItemAt does not select.
	Enumeration strings = _plot.getLegendStrings().elements();
	boolean first = true;
	int i = 0;

	while (strings.hasMoreElements()) {
	    String element = (String) strings.nextElement();
            _datasetsComboBox.insertItemAt(element, i);

	    if (first) {
                _datasetsComboBox.setSelectedItem(element);
		first = false;
	    }

	    i++;
	}
    }

    public void initializeMarkerStylesComboBox() {
	// In "various" mode each dataset has its own style number, which indexes _markerStyles to
	// choose the entry to select.
	if (_plot.getMarksStyle().equals("various") == true) {
	    for ( int i = 0 ; i < _markerStyles.length ; i++ ) {
		String style = _markerStyles[i] ;
		_markerStylesComboBox.insertItemAt(style , i) ;
	    }
	    
	    int markerStyleIndex = 
		_plot.getLegendStyles().elementAt(currentDatasetIndex).intValue() ;
	    
            _markerStylesComboBox.setSelectedItem(_markerStyles[markerStyleIndex]) ;
	} else {
	    // Otherwise the combo holds the plot's marks style string as its only entry.
	    _markerStylesComboBox.removeAllItems() ;
	    String element = _plot.getMarksStyle() ;
            _markerStylesComboBox.insertItemAt(element , 0) ;
            _markerStylesComboBox.setSelectedItem(element) ;
	}
    }

    /**
     * Re-reads the selected dataset, then shows its marker style (only in "various" mode) and its
     * color. With color off, the button shows black.
     */
    public void refresh() {
	currentDatasetIndex = _datasetsComboBox.getSelectedIndex();

	if (_plot.getMarksStyle().equals("various") == true) {
	    int markerStyleIndex = 
		_plot.getLegendStyles().elementAt(currentDatasetIndex).intValue() ;
	    _markerStylesComboBox.setSelectedItem(_markerStyles[markerStyleIndex]) ;
	}
	
	if (_plot.getColor() == true) {
	    Color color = _plot.getLegendColors().elementAt(
		    currentDatasetIndex);
	    _colorChooserButton.setBackground(color);
	} else {
	    Color color = Color.black;
	    _colorChooserButton.setBackground(color);
	}
    }

    void _datasetsComboBox_actionPerformed(ActionEvent e) {
	refresh();
    }

    /**
     * In "various" mode the combo entries follow _markerStyles order, so the selected index is the
     * style number. For example, "plus sign" sets style 6 on the current dataset.
     */
    void _markerStylesComboBox_actionPerformed(ActionEvent e) {
	int markerStyleIndex = 
	    _markerStylesComboBox.getSelectedIndex() ;

	// data index , marker style index
	_plot.setMarkerStyle(currentDatasetIndex , markerStyleIndex) ;
	_plot.repaint() ;
    }

    void _colorChooserButton_actionPerformed(ActionEvent e) {
	// Edits only when the plot uses color. A null result from showDialog means the chooser was
	// cancelled, and nothing changes.
	if (_plot.getColor() == true) {
	    JColorChooser colorChooser = new JColorChooser(_colorChooserButton
		    .getBackground());
	    Color color = JColorChooser.showDialog(this,
		    "Select dataset color", _colorChooserButton.getBackground());

	    if (color != null) {		
		_colorChooserButton.setBackground(color);
		_plot.setColor(currentDatasetIndex, color);
		_plot.repaint();
	    }
	} else {
	    JOptionPane.showMessageDialog(this, "'Use Color' not Enabled !");
	}
    }

    void _cancelButton_actionPerformed(ActionEvent e) {
	cancel();
    }

    /**
     * Restores both saved lists, dropping every color and marker style chosen since the panel was
     * built.
     */
    public void cancel() {
	_plot.setLegendColors(_legendColors);
	_plot.setLegendStyles(_legendStyles);
	_plot.repaint();
    }

    public String toString() {
	return "AdvancedPlotFormatter";
    }
}

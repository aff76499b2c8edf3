/*
 * Builds a small panel for choosing the legend color of each dataset of a PlotBox. A combo box
 * lists the legend strings in order, and a button shows and edits the color of the selected
 * dataset. The combo box's selected index is used directly as the dataset index into the plot's
 * legend colors, so refresh, the color button and setColor all depend on the combo entries keeping
 * legend order. A copy of the legend colors taken at construction lets cancel undo every color
 * change made through the panel.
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

class AdvancedHistogramFormatter extends JPanel {
    private PlotBox _plot = null;
    private JPanel _centerPanel = new JPanel();
    private GridLayout _gridLayout1 = new GridLayout();
    private JLabel _datasetLabel = new JLabel();
    private JLabel _colorLabel = new JLabel();
    private JComboBox _datasetsComboBox = new JComboBox();
    private JButton _colorChooserButton = new JButton();
    private BorderLayout _borderLayout1 = new BorderLayout();
    private Vector _legendColors;
    private Vector _legendStyles;
    private int _currentDatasetIndex = 0 ;

    public AdvancedHistogramFormatter(PlotBox plot) {
	_plot = plot;

	try {
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	// Vector.clone gives a separate Vector sharing the same Color objects, so replacing entries in
	// the plot's list leaves this saved copy unchanged for cancel.
	_legendColors = (Vector) _plot.getLegendColors().clone();

	this.setLayout(_borderLayout1);

	_centerPanel.setMaximumSize(new Dimension(292, 100));
	_centerPanel.setMinimumSize(new Dimension(292, 100));
	_centerPanel.setPreferredSize(new Dimension(292, 100));

	_centerPanel.setLayout(_gridLayout1);
	_gridLayout1.setColumns(2);
	_gridLayout1.setHgap(30);
	_gridLayout1.setRows(2);
	_gridLayout1.setVgap(50);

	_datasetLabel.setText("           Dataset");
	_colorLabel.setText("           Color");

	_datasetsComboBox.setToolTipText("Select Dataset");
	_datasetsComboBox
		.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			_datasetsComboBox_actionPerformed(e);
		    }
		});

	_colorChooserButton.setToolTipText("Select Color");
	_colorChooserButton
		.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			_colorChooserButton_actionPerformed(e);
		    }
		});

	// The combo box is filled after both listeners are registered and before refresh, so refresh
	// finds the first dataset selected.
	_initializeDatasetsComboBox();

	this.setMaximumSize(new Dimension(292, 100));
	this.setMinimumSize(new Dimension(292, 100));
	this.setPreferredSize(new Dimension(292, 100));
        this.add(_centerPanel, BorderLayout.CENTER);
	_centerPanel.add(_datasetLabel, null);
	_centerPanel.add(_datasetsComboBox, null);
	_centerPanel.add(_colorLabel, null);
	_centerPanel.add(_colorChooserButton, null);

	refresh();
    }

    // //////////////////////// Datasets ///////////////////////////////

    private void _initializeDatasetsComboBox() {
	// Each legend string goes in at position i, so combo index i names dataset i. insertItemAt
	// does not select anything, so the first entry is selected explicitly. With no legend strings,
	// nothing is selected.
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

    /**
     * Syncs the button to the selected dataset. With color on, picking the third entry shows
     * getLegendColors().elementAt(2). With color off, the button is always black.
     */
    public void refresh() {
	_currentDatasetIndex = _datasetsComboBox.getSelectedIndex();

	if (_plot.getColor() == true) {
	    Color color = _plot.getLegendColors().elementAt(
		    _currentDatasetIndex);
	    _colorChooserButton.setBackground(color);
	} else {
	    Color color = Color.black;
	    _colorChooserButton.setBackground(color);
	}
    }

    void _datasetsComboBox_actionPerformed(ActionEvent e) {
	refresh();
    }

    void _colorChooserButton_actionPerformed(ActionEvent e) {
	// Edits only when the plot uses color. showDialog returns null when the chooser is cancelled,
	// and then the button and the plot stay as they were.
	if (_plot.getColor() == true) {
	    JColorChooser colorChooser = new JColorChooser(_colorChooserButton
		    .getBackground());
	    Color color = JColorChooser.showDialog(this,
		    "Select dataset color", _colorChooserButton.getBackground());

	    if (color != null) {
		_colorChooserButton.setBackground(color);
		_plot.setColor(_currentDatasetIndex, color);
		_plot.repaint();
	    }
	} else {
	    JOptionPane.showMessageDialog(this, "'Use Color' not Enabled !");
	}
    }

    /**
     * Puts back the legend colors saved at construction, dropping every color chosen since.
     */
    public void cancel() {
	_plot.setLegendColors(_legendColors);
	_plot.repaint();
    }

    public String toString() {
	return "AdvancedHistogramFormatter";
    }

}

package ptolemy.gui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

//////////////////////////////////////////////////////////////////////////
//// Query

/**
 * A form panel: one row per entry, its label on the left and the entry on the right. Each entry
 * is added under a name, and its value is read back by that name. Listeners are told the name of
 * an entry when the user changes it: a text line when Enter is pressed or it loses the focus, a
 * check box or a set of radio buttons when it is clicked.
 */
public class Query extends JPanel {

    /** Construct an empty query. */
    public Query() {
        // Each row uses column 0 of the grid for the label and column 1 for the entry.
        setLayout(new GridBagLayout());
    }

    ///////////////////////////////////////////////////////////////////
    ////                         public methods                    ////

    /**
     * Add a check box.
     *
     * @param name The name to read the entry by.
     * @param label The text shown left of the box.
     * @param defaultValue Whether the box starts checked.
     */
    public void addCheckBox(final String name, String label, boolean defaultValue) {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setSelected(defaultValue);
        // setSelected fires no action event, so listeners hear only changes the user makes, never
        // the default value.
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _notifyListeners(name);
            }
        });
        _addPair(name, label, checkBox, checkBox);
    }

    /**
     * Add a one-line text entry, as wide as the last setTextWidth asked.
     *
     * @param name The name to read the entry by.
     * @param label The text shown left of the entry.
     * @param defaultValue The text the entry starts with.
     */
    public void addLine(final String name, String label, String defaultValue) {
        JTextField field = new JTextField(defaultValue, _textWidth);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _notifyListeners(name);
            }
        });
        // One edit can notify twice, once on Enter and again when the focus leaves. It also
        // notifies when the text did not change, so changed must tolerate repeats.
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                _notifyListeners(name);
            }
        });
        _addPair(name, label, field, field);
    }

    /**
     * Add a listener told of every change the user makes.
     *
     * @param listener The listener.
     */
    public void addQueryListener(QueryListener listener) {
        _listeners.add(listener);
    }

    /**
     * Add a row of radio buttons of which exactly one is chosen.
     *
     * @param name The name to read the entry by.
     * @param label The text shown left of the buttons.
     * @param values The text of each button; the chosen one is the entry's value.
     * @param defaultValue The value chosen at first.
     */
    public void addRadioButtons(final String name, String label, String[] values,
            String defaultValue) {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < values.length; i++) {
            // If no value equals defaultValue, no button starts chosen and getStringValue throws
            // NullPointerException until one is picked. When values repeat, the group keeps only
            // the first selected button chosen.
            JRadioButton button = new JRadioButton(values[i], values[i].equals(defaultValue));
            // getStringValue returns this action command, so the value read back is the button's
            // own text.
            button.setActionCommand(values[i]);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _notifyListeners(name);
                }
            });
            group.add(button);
            buttonPanel.add(button);
        }
        // The group is stored rather than the panel, so getStringValue can tell radio entries from
        // lines by type.
        _addPair(name, label, buttonPanel, group);
    }

    /**
     * Return whether the check box added under the given name is checked.
     *
     * @param name The name of a check box.
     * @return True if it is checked.
     */
    public boolean getBooleanValue(String name) {
        // This throws ClassCastException when the name belongs to a line or radio buttons, and
        // NullPointerException when no entry has that name.
        return ((JCheckBox) _entries.get(name)).isSelected();
    }

    /**
     * Return the value of the entry added under the given name: the text of a line, or the
     * chosen value of a set of radio buttons.
     *
     * @param name The name of a line or a set of radio buttons.
     * @return Its current value.
     */
    public String getStringValue(String name) {
        Object entry = _entries.get(name);
        if (entry instanceof ButtonGroup) {
            return ((ButtonGroup) entry).getSelection().getActionCommand();
        }
        // An unknown name gives a null entry and a NullPointerException here. The name of a check
        // box gives a ClassCastException.
        return ((JTextField) entry).getText();
    }

    /**
     * Set the text of the line added under the given name.
     *
     * @param name The name of a line.
     * @param value The new text.
     */
    public void set(String name, String value) {
        ((JTextField) _entries.get(name)).setText(value);
    }

    /**
     * Set the width, in characters, of the lines added after this call.
     *
     * @param characters The number of columns of each text line.
     */
    public void setTextWidth(int characters) {
        _textWidth = characters;
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    /** Lay out one row and remember the object that holds its value. */
    private void _addPair(String name, String label, java.awt.Component widget, Object entry) {
        GridBagConstraints constraints = new GridBagConstraints();
        // Rows appear top to bottom in the order the entries were added.
        constraints.gridy = _rows;
        constraints.insets = new Insets(2, 4, 2, 4);

        constraints.gridx = 0;
        // The label is right-aligned so it sits against its entry.
        constraints.anchor = GridBagConstraints.EAST;
        add(new JLabel(label), constraints);

        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Only the entry column has weight, so it takes all spare width and the label column stays
        // as wide as its longest label.
        constraints.weightx = 1.0;
        add(widget, constraints);

        // Adding a name twice replaces the stored entry, but the old row stays visible and its
        // value can no longer be read.
        _entries.put(name, entry);
        _rows++;
    }

    /** Tell every listener that the named entry changed. */
    private void _notifyListeners(String name) {
        // Listeners are told in the order they were added.
        for (int i = 0; i < _listeners.size(); i++) {
            _listeners.elementAt(i).changed(name);
        }
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private variables                 ////

    /** Per name, the text field, check box or button group holding the value. */
    private HashMap<String, Object> _entries = new HashMap<String, Object>();

    private Vector<QueryListener> _listeners = new Vector<QueryListener>();

    /** Rows laid out so far. */
    private int _rows = 0;

    /** Columns of the next text line. */
    private int _textWidth = 20;
}

package ptolemy.plot;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ptolemy.gui.Query;

//////////////////////////////////////////////////////////////////////////
//// PlotFormatter

/**
 * The Plot Properties panel: title, axis labels, ranges, ticks, grid and colour of a plot, and for
 * a Plot its marks, connected lines and impulses, with the per-dataset panel (AdvancedPlotFormatter
 * for a Plot, AdvancedHistogramFormatter otherwise) below. Ranges are written "low, high" and ticks
 * "label position, label position, ...". OK applies the entries; Cancel, or closing the window,
 * undoes what the per-dataset panel changed, the only changes made while the dialog is open.
 */
public class PlotFormatter extends JPanel {

    /**
     * Build the panel with the present settings of a plot.
     *
     * @param plot The plot to format.
     */
    public PlotFormatter(PlotBox plot) {
        _plot = plot;
        setLayout(new BorderLayout());

        _query.addLine("title", "Title", _text(_plot.getTitle()));
        _query.addLine("xlabel", "X Label", _text(_plot.getXLabel()));
        _query.addLine("ylabel", "Y Label", _text(_plot.getYLabel()));
        double[] xRange = _plot.getXRange();
        double[] yRange = _plot.getYRange();
        // Kept so that _apply can tell whether the user edited the range.
        _xRangeText = xRange[0] + ", " + xRange[1];
        _yRangeText = yRange[0] + ", " + yRange[1];
        _query.addLine("xrange", "X Range", _xRangeText);
        _query.addLine("yrange", "Y Range", _yRangeText);
        _query.addLine("xticks", "X Ticks", _ticksText(_plot.getXTicks()));
        _query.addLine("yticks", "Y Ticks", _ticksText(_plot.getYTicks()));
        _query.addCheckBox("grid", "Grid", _plot.getGrid());
        _query.addCheckBox("color", "Use Color", _plot.getColor());

        JPanel advanced;
        // Only a Plot gets marks, connect and impulses; _apply makes the same test before setting
        // them.
        if (_plot instanceof Plot) {
            Plot thePlot = (Plot) _plot;
            _query.addRadioButtons("marks", "Marks",
                    new String[] { "none", "points", "dots", "various" },
                    thePlot.getMarksStyle());
            _query.addCheckBox("connected", "Connect", thePlot.getConnected());
            _query.addCheckBox("impulses", "Impulses", thePlot.getImpulses());
            _advancedPlotFormatter = new AdvancedPlotFormatter(thePlot);
            advanced = _advancedPlotFormatter;
        } else {
            _advancedHistogramFormatter = new AdvancedHistogramFormatter(_plot);
            advanced = _advancedHistogramFormatter;
        }
        // The per-dataset panels have a fixed size, so the border goes on a panel around them.
        JPanel datasetsPanel = new JPanel(new BorderLayout());
        datasetsPanel.setBorder(BorderFactory.createTitledBorder("Datasets"));
        datasetsPanel.add(advanced, BorderLayout.CENTER);

        add(_query, BorderLayout.CENTER);
        add(datasetsPanel, BorderLayout.SOUTH);
    }

    ///////////////////////////////////////////////////////////////////
    ////                         public methods                    ////

    /**
     * Show the panel in a modal dialog with OK and Cancel, and apply or undo when it closes. An
     * entry that is not a number where one is needed is reported and the dialog shown again.
     */
    public void openModal() {
        JOptionPane pane = new JOptionPane(this, JOptionPane.PLAIN_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog(_plot, "Plot Properties");
        while (true) {
            // Reset before each showing, so that an OK from an earlier round, or a value left by
            // closing the window, is not read again.
            pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            dialog.setVisible(true);
            // The pane's value is an Integer only when a button was pressed; closing the window
            // leaves a non-Integer value, so it counts as Cancel.
            if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
                _cancel();
                break;
            }
            try {
                _apply();
                break;
            } catch (NumberFormatException ex) {
                // The entries are kept and the loop shows the dialog again, so the user can
                // correct the bad number.
                JOptionPane.showMessageDialog(dialog, "Not a number: " + ex.getMessage(),
                        "Plot Properties", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Reached once, after either OK with valid entries or Cancel.
        dialog.dispose();
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    /**
     * Set the plot from the entries. Everything is parsed before anything is set, so a bad number
     * changes nothing. A range is set only if its text was edited, so that an untouched range
     * keeps following the data.
     */
    private void _apply() {
        String xRangeText = _query.getStringValue("xrange");
        String yRangeText = _query.getStringValue("yrange");
        // All parsing happens first, so a NumberFormatException leaves the plot untouched.
        double[] xRange = _parseRange(xRangeText);
        double[] yRange = _parseRange(yRangeText);
        Vector[] xTicks = _parseTicks(_query.getStringValue("xticks"));
        Vector[] yTicks = _parseTicks(_query.getStringValue("yticks"));

        _plot.setTitle(_query.getStringValue("title"));
        _plot.setXLabel(_query.getStringValue("xlabel"));
        _plot.setYLabel(_query.getStringValue("ylabel"));
        // Compared with the exact text built in the constructor, so retyping the same numbers
        // differently still counts as an edit.
        if (!xRangeText.equals(_xRangeText)) {
            _plot.setXRange(xRange[0], xRange[1]);
        }
        if (!yRangeText.equals(_yRangeText)) {
            _plot.setYRange(yRange[0], yRange[1]);
        }

        // Cleared before adding so the entries replace the old ticks instead of appending to them;
        // an empty entry adds nothing and leaves them null.
        _plot._xticks = null;
        _plot._xticklabels = null;
        // Index 0 holds the positions and index 1 the labels, always of equal size.
        for (int i = 0; i < xTicks[0].size(); i++) {
            _plot.addXTick((String) xTicks[1].get(i), ((Double) xTicks[0].get(i)).doubleValue());
        }
        _plot._yticks = null;
        _plot._yticklabels = null;
        for (int i = 0; i < yTicks[0].size(); i++) {
            _plot.addYTick((String) yTicks[1].get(i), ((Double) yTicks[0].get(i)).doubleValue());
        }

        _plot.setGrid(_query.getBooleanValue("grid"));
        _plot.setColor(_query.getBooleanValue("color"));
        if (_plot instanceof Plot) {
            Plot thePlot = (Plot) _plot;
            thePlot.setMarksStyle(_query.getStringValue("marks"));
            thePlot.setConnected(_query.getBooleanValue("connected"));
            thePlot.setImpulses(_query.getBooleanValue("impulses"));
        }
        _plot.repaint();
    }

    /** Undo the changes of the per-dataset panel. */
    private void _cancel() {
        // The constructor sets exactly one of the two, so the other branch never sees null.
        if (_advancedPlotFormatter != null) {
            _advancedPlotFormatter.cancel();
        } else {
            _advancedHistogramFormatter.cancel();
        }
    }

    /** Parse "low, high". */
    private static double[] _parseRange(String text) {
        // String.split drops trailing empty strings, so "1, 2," passes with two parts, while "1,
        // 2, 3" and "5" are rejected.
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new NumberFormatException("\"" + text + "\" is not \"low, high\"");
        }
        return new double[] { Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()) };
    }

    /**
     * Parse "label position, label position, ..." into {positions, labels}. The label is all
     * before the last space; an entry of a position alone has an empty label.
     */
    private static Vector[] _parseTicks(String text) {
        Vector<Double> positions = new Vector<Double>();
        Vector<String> labels = new Vector<String>();
        // _ticksText ends every entry with ", ", so blank entries are expected and skipped.
        String[] entries = text.split(",");
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i].trim();
            if (entry.length() == 0) {
                continue;
            }
            // For "Peak A 3.5" the label is "Peak A" and the position is 3.5; for "3.5" alone,
            // space is -1 and the whole entry is the position.
            int space = entry.lastIndexOf(' ');
            labels.add(space < 0 ? "" : entry.substring(0, space).trim());
            // A non-numeric position throws NumberFormatException, which openModal reports.
            positions.add(Double.valueOf(entry.substring(space + 1)));
        }
        return new Vector[] { positions, labels };
    }

    /** Return the text of ticks as getXTicks gives them: "label position, " for each. */
    private static String _ticksText(Vector[] ticks) {
        StringBuffer text = new StringBuffer();
        if (ticks != null) {
            for (int i = 0; i < ticks[0].size(); i++) {
                // This is the form _parseTicks reads back: label "a" at 1.0 becomes "a 1.0, ".
                text.append(ticks[1].get(i)).append(' ').append(ticks[0].get(i)).append(", ");
            }
        }
        return text.toString();
    }

    /** Return the text, or "" for null. */
    private static String _text(String text) {
        return (text == null) ? "" : text;
    }

    ///////////////////////////////////////////////////////////////////
    ////                         private variables                 ////

    private PlotBox _plot;

    private Query _query = new Query();

    /** The range texts shown at first. */
    private String _xRangeText;
    private String _yRangeText;

    /** The per-dataset panel; one of the two is null. */
    private AdvancedPlotFormatter _advancedPlotFormatter = null;
    private AdvancedHistogramFormatter _advancedHistogramFormatter = null;
}

/*
 * Shows a modal dialog holding a Plot that draws one box-and-whisker figure from a list of five
 * values, read as 25% quartile, median, 75% quartile, minimum, maximum. Building the dialog first
 * copies PlotBox's static marker style and color arrays and then draws. Both ways of closing, the
 * Close button and the window's close box, copy those arrays back before disposing. Datasets 0 to
 * 3 are single markers at x = 0, dataset 4 is a connected line tracing the whiskers and box, and
 * dataset 5 holds hidden points that widen the autoscaled x range.
 */
package ptolemy.plot;

import cern.colt.list.DoubleArrayList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////
////BoxPlot

/**
 * This class provides a Dialog frame to display Boxplots.
 */
public class BoxPlot extends JDialog {

    /** Construct a BoxPlot based on the given quartile, median,
	min and max values and the description of the plot.
    */
    public BoxPlot(PlotStatisticsDialog parent,
		   DoubleArrayList boxPlotValuesList,
		   String plotInfo) {
        // Set the title and modality
        super((Frame) null, "Box Plot", true);
	// The parent, values and info must be stored before jbInit, because jbInit draws from them at
	// once.
	_parent = parent;
	_boxPlotValuesList = boxPlotValuesList;
        _plotInfo = plotInfo;

        try {
            // Construct and layout the panel
            jbInit();
        } catch (Exception e) {
            // A failure while building is only printed to standard output, and the dialog object
            // is still created.
            System.out.println("Error displaying Boxplot.");
        }
    }


    /**
       Back up the CURRENT color and marker styles used in the basic plots.
    */
    private void backUpColorAndMarkerStyles () {
	// Copies into newly allocated arrays, so later writes into PlotBox's arrays leave this backup
	// unchanged.
	_markerStyles = new int [PlotBox._markerStyles.length] ;
	System.arraycopy(PlotBox._markerStyles , 0 , _markerStyles , 0 , PlotBox._markerStyles.length) ;

	_colors = new Color [PlotBox._colors.length] ;
	System.arraycopy(PlotBox._colors , 0 , _colors, 0 , PlotBox._colors.length) ;
    }


    /** 
	Restore the backed up color and marker styles of the basic plots.
    */
    final void restoreColorAndMarkerStyles() {
	// Writes the backup back into PlotBox's existing arrays in place, so code holding references
	// to those arrays sees the restored values.
	System.arraycopy(_markerStyles , 0 ,
			 PlotBox._markerStyles , 0,
			 PlotBox._markerStyles.length) ;

	System.arraycopy(_colors , 0 ,
			 PlotBox._colors , 0,
			 PlotBox._colors.length) ;
    }

    /**
     * The backup is taken before _drawPlot sets markers and colors, so the restore on closing
     * returns PlotBox's arrays to their state from before this dialog was built.
     */
    private void jbInit() throws Exception {
	// Back up the current color and marker styles used in basic plots.
	backUpColorAndMarkerStyles() ;

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Clean up resources on closing
        this.addWindowListener(new WindowAdapter() {
                // Runs on the close box before the default dispose, restoring the styles the same
                // way the Close button does.
                public void windowClosing(WindowEvent e) {
                    setVisible(false);
                    restoreColorAndMarkerStyles() ;
                    dispose();
                }
            });

        _mainPanel.setLayout(_borderLayout1);
        _buttonsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        _closeButton.setToolTipText("Close this dialog");
        _closeButton.setText("Close");
        _closeButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _closeButton_actionPerformed(e);
                }
            });
        _rescaleButton.setText("Rescale");
        _rescaleButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _rescaleButton_actionPerformed(e);
                }
            });

        // Put all components together
        _mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        this.getContentPane().add(_mainPanel, BorderLayout.CENTER);
        _mainPanel.add(_buttonsPanel, BorderLayout.SOUTH);
        _mainPanel.add(_plot, BorderLayout.CENTER);
        _buttonsPanel.add(_closeButton, null);
        _buttonsPanel.add(_rescaleButton, null);

	// Size frame to 1/3 of screen width and 1/2 of screen height, centering it.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On a 1920 x 1080 screen this gives 640 x 540, placed at (640, 270) so that the dialog's
        // centre is the screen's centre.
        this.setSize(screenSize.width / 3, screenSize.height / 2);
	this.setLocation((screenSize.width / 2) - (this.getSize().width / 2),
			 (screenSize.height / 2) - (this.getSize().height / 2)) ;

        _drawPlot();
    }


    ///////////////////////////////////////////////////////////////////
    ////                         private methods                   ////

    private void _drawPlot() {
	// These defaults matter only if reading fails, and then the method returns before using them.
	double quantile_25 = 0.0 ;
	double quantile_50 = 0.0 ;
	double quantile_75 = 0.0 ;
	double min = 0.0 ;
	double max = 0.0 ;

	try {
	    // The list order is fixed. A list shorter than five makes get throw, and the plot then
	    // gets a "(No Data)" title and no points.
	    quantile_25 = _boxPlotValuesList.get(0) ;
	    quantile_50 = _boxPlotValuesList.get(1) ;
	    quantile_75 = _boxPlotValuesList.get(2) ;
	    min = _boxPlotValuesList.get(3) ;
	    max = _boxPlotValuesList.get(4) ;
	} catch ( Exception ex ) {
	    _plot.setTitle(_parent.getSelXCol() + " (No Data)") ;
	    return ;
	}

	// Each marker dataset is set to "various" so that its own marker style number applies. All
	// four markers share one color and stand at x = 0.
	_plot.setMarksStyle("various" , 0) ;
	_plot.addLegend(0 , "Maximum") ;
	_plot.addPoint(0 , 0 , max , "" , false) ;

	_plot.setMarkerStyle(0 , 8) ;
	_plot.setColor(0 , _BoxPlotColor) ;

	_plot.setMarksStyle("various" , 1) ;
	_plot.addLegend(1 , "25% - 75%") ;

	_plot.setMarkerStyle(1 , 1) ;
	_plot.setColor(1 , _BoxPlotColor) ;
	_plot.addPoint(1 , 0 , quantile_75 , "" , false) ;
	_plot.addPoint(1 , 0 , quantile_25 , "" , false) ;

	_plot.setMarksStyle("various" , 2) ;
	_plot.addLegend(2 , "Median") ;
	_plot.setMarkerStyle(2 , 7) ;
	_plot.setColor(2 , _BoxPlotColor) ;
	_plot.addPoint(2 , 0 , quantile_50 , "" , false) ;

	_plot.setMarksStyle("various" , 3) ;
	_plot.addLegend(3 , "Minimum") ;
	_plot.setMarkerStyle(3 , 5) ;
	_plot.setColor(3 , _BoxPlotColor) ;
	_plot.addPoint(3 , 0 , min , "" , false) ;

	// Draw the box.
	_plot.setConnected(true) ;
	// Only dataset 4 is connected, and its points, passed true as the last argument, form one
	// continuous path.
	_plot.setConnected(true , 4) ;

	// With half width 10, the path runs from (0,max) down to (0,q75), left to (-10,q75), down to
	// (-10,q25), back to (0,q25), down to (0,min), up to (0,q25), right to (10,q25), up to
	// (10,q75), back to (0,q75) and up to (0,max).
	_plot.addPoint(4 , 0 , max , "" , true) ;
	_plot.addPoint(4 , 0 , quantile_75 , "" , true) ;
	_plot.addPoint(4 , -_BoxPlotHalfWidth , quantile_75 , "" , true) ;

	// Markers are switched off for dataset 4 so that only its lines show. The corner (-10,q75) is
	// added again after the switch.
	_plot.setMarksStyle("none" , 4) ;
	_plot.addPoint(4 , -_BoxPlotHalfWidth , quantile_75 , "" , true) ;
	_plot.addPoint(4 , -_BoxPlotHalfWidth , quantile_25 , "" , true) ;
	_plot.addPoint(4 , 0 , quantile_25  , "" , true) ;

	_plot.addPoint(4 , 0 , min  , "" , true) ;

	_plot.addPoint(4 , 0 , quantile_25  , "" , true) ;
	_plot.addPoint(4 , _BoxPlotHalfWidth , quantile_25 , "" , true) ;
	_plot.addPoint(4 , _BoxPlotHalfWidth , quantile_75 , "" , true) ;
	_plot.addPoint(4 , 0 , quantile_75  , "" , true) ;
	_plot.addPoint(4 , 0 , max , "" , true) ;

	_plot.setColor(4 , _BoxPlotColor) ;

	/*
	  Add invisible points at the 'far edges' in order
	  to scale the plot better when it is instantiated.	 
	*/
	_plot.addPoint(5 , -(_BoxPlotHalfWidth + _BoxPlotBufferWidth) , max , "" , false) ;
	// With half width 10 and buffer 5, these hidden points sit at x = -15 at the max height and x
	// = 15 at the min height, so the autoscaled range leaves 5 units beside each side of the box.
	_plot.addPoint(5 , (_BoxPlotHalfWidth + _BoxPlotBufferWidth) , min , "" , false) ;
	_plot.setMarksStyle("none" , 5) ;

	_plot.setTitle(_parent.getSelXCol() + "(" + _plotInfo + ")") ;
	// Ticks with empty labels mark the box's left edge, centre and right edge at -10, 0 and 10.
	_plot.addXTick("" , -_BoxPlotHalfWidth) ;
	_plot.addXTick("" , 0) ;
	_plot.addXTick("" , _BoxPlotHalfWidth) ;	

	_plot.repaint() ;
    }
    

    ///////////////////////////////////////////////////////////////////
    ////                         private variables                  ////

    private JPanel _mainPanel = new JPanel();

    private BorderLayout _borderLayout1 = new BorderLayout();
    private PlotStatisticsDialog _parent ;
    private Plot _plot = new Plot();
    private JPanel _buttonsPanel = new JPanel();
    private JButton _closeButton = new JButton();
    private JButton _rescaleButton = new JButton();
    
    private DoubleArrayList _boxPlotValuesList ;
    /**
     * Color and geometry in x units shared by every box plot: the box spans -10 to 10, and dataset
     * 5 adds 5 more units of margin on each side.
     */
    private static Color _BoxPlotColor = Color.blue ;
    private static int _BoxPlotHalfWidth = 10 ;
    private static int _BoxPlotBufferWidth = 5 ;
    /**
     * These fields are static, so the style backup and the info string are shared by all BoxPlot
     * instances, and each new dialog overwrites them.
     */
    private static int [] _markerStyles  ;
    private static Color [] _colors  ;
    private static String _plotInfo ;

    /**
     * Hides the dialog, restores the shared styles, then disposes, matching the window close path.
     */
    void _closeButton_actionPerformed(ActionEvent e) {
        setVisible(false);
	restoreColorAndMarkerStyles() ;
	dispose() ;
    }

    void _rescaleButton_actionPerformed(ActionEvent e) {
        // fillPlot refits the axes to the plotted data, including the hidden dataset 5 points.
        _plot.fillPlot();
    }
}

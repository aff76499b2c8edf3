package ptolemy.plot;

import java.io.Serializable;

/******************************************************************
  * A class to store the data to be plotted
*******************************************************************/
public class PlotPoint implements Serializable {
	// Whether this point is connected to the next one.
    public boolean connected = false;
    // Whether this point is selected or not.
    public boolean selected = false;
    // Whether this point is highlighted or not.
    public boolean highlighted = false;
    
    /**
     * objectID stays null until assigned, and all flags start false.
     */
    public String objectID;
    
    // X position of this point.
    public double x;
    
    // Whether there is an error bar associated with this event.
    public boolean errorBar = false;
	public double originalx;
    public double y;
    /**
     * The error-bar bounds default to 0.0. The errorBar flag, not these values, marks whether a
     * point has one.
     */
    public double yLowEB;
    public double yHighEB;  
    
    
}

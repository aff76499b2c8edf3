/*
 * Holds a snapshot of a plot's display settings (title, labels, ranges, ticks, colors, and marks
 * or bin width) read from a PlotBox and the applet, plus per-dataset PlotInfo, column data and
 * filter data, and gives it its own serialized form. setPlotBoxProperties must run first: it
 * stores the PlotBox, applet and button references that addPlotInfo reads, and it resets column
 * and filter data. addPlotInfo replaces or appends one PlotInfo per dataset, while addPlotData and
 * addFilterData keep the first array given for each index or name. writeObject and readObject must
 * stay in step, field by field, including the branches on Histogram and dataGiven.
 */
package ptolemy.plot;

import com.tormeren.applets.PlotButtons;
import com.tormeren.applets.PlotVOApplet;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class PlotBoxProperties implements java.io.Serializable {
    
    private PlotBox pb;
    private PlotVOApplet pva;
    private PlotButtons buttons;
    /**
     * Only YLabel gets an initializer here; Title and XLabel start as null until
     * setPlotBoxProperties runs.
     */
    private String Title, XLabel, YLabel = new String();
    /**
     * NoCols mirrors the size of _plotPoints; noPlotsAsYet is one more than the dataset number
     * most recently appended by addPlotInfo and limits its replace search.
     */
    private int NoPlots, NoCols, noPlotsAsYet;
    private int NoFils = 0;
    private String Marks = new String("dots");
    /**
     * Only Colors and Histogram are initialized; Grid and Overlay start false by Java default.
     */
    private boolean Grid, Colors = true, Overlay, Histogram = false;
    private boolean Impulses;
    private boolean Connected = false;
    private int Height, Width = 0;
    /**
     * Only YRange gets the {-1.0, 1.0} initializer; XRange starts null.
     */
    private double[] XRange, YRange = {-1.0, 1.0};
    private Vector[] XTicks, YTicks;
    private Color Background, Foreground;
    private double BinWidth = -1.0;
    private boolean dataGiven;
    private ArrayList _plotInfo = new ArrayList();
    private ArrayList _plotPoints = new ArrayList();
    private ArrayList _plotFilterData = new ArrayList();

    public int getPlotInfoSize() {
        return _plotInfo.size();
    }


    public void setPlotBoxProperties(
            PlotVOApplet _pva,
            PlotBox _pb,
            PlotButtons _buttons) {
        pb = _pb;
        pva = _pva;
        buttons = _buttons;

        Title = pb.getTitle();
        XLabel = pb.getXLabel();
        YLabel = pb.getYLabel();
        NoPlots = pva.getNumPlots();
        Grid = pb.getGrid();
        Colors = pb.getColor();
        Overlay = pva.toOverlay();
        Histogram = pva.isHistogram();

        Height = pva.getAppletHeight();
        Width = pva.getAppletWidth();

        XRange = pb.getXRange();
        YRange = pb.getYRange();

        XTicks = pb.getXTicks();
        YTicks = pb.getYTicks();

        Background = pva.getBackColor();
        Foreground = pva.getForeColor();
 
   	// BinWidth is read only from a Histogram; otherwise it keeps its earlier value, initially
   	// -1.0.
   	if(pb instanceof Histogram) {
    	     Histogram hist = (Histogram)pb;
             BinWidth = hist.getBinWidth();
        }
        
        // Marks, Impulses and Connected are read only from a Plot; for other PlotBox types they
        // keep their earlier values.
        if(pb instanceof Plot) {
            Plot pt = (Plot)pb;
            Marks = pt.getMarksStyle();
            this.Impulses = pt.getImpulses();
            this.Connected = pt.getConnected();
        }
        // Forgets the column and filter data given for the previous plot; stored plot info is
        // kept.
        dataGiven = false;
        clearData();
        NoFils = 0;
        _plotFilterData.clear();
    }

	public void addPlotInfo(int dataSet) {
    	    // Create new pinfo from the current button and applet selections
    	    PlotInfo pinfo = new PlotInfo();
    	    pinfo.setDataset(dataSet);
            pinfo.addSelectedXColName(buttons.getSelectedXColumn());
            pinfo.addSelectedYColName(buttons.getSelectedYColumn());
            pinfo.addSelectedFilterName(buttons.getSelectedFilter());
            pinfo.addCatalogueIndex(pva.getCurrentPlotDataIndex());

    	    // When dataset 1 arrives, the legend of dataset 0 is copied into the first stored
    	    // PlotInfo, so _plotInfo must already hold an entry, or get(0) throws
    	    // IndexOutOfBoundsException.
    	    if(dataSet==1) {
                PlotInfo tmpinfo = (PlotInfo)_plotInfo.get(0);
                tmpinfo.addLegend(pb.getLegend(0));
            }
            // Dataset 0 gets no legend when created; it receives one only through the dataSet == 1
            // branch above.
            if(dataSet>=1)
    		pinfo.addLegend(pb.getLegend(dataSet));
            pinfo.addXLog(buttons.isLogX());
            pinfo.addYLog(buttons.isLogY());
            pinfo.addSelectedXColIndex(pva.getColumnIndex(buttons.getSelectedXColumn()));
	    pinfo.addSelectedYColIndex(pva.getColumnIndex(buttons.getSelectedYColumn()));
	    pinfo.setCooSysIndex(buttons.getSelectedCooSysIndex());

	    // A PlotInfo with the same dataset number is replaced in place. For example, after
	    // datasets 0 and 1 are added noPlotsAsYet is 2, and adding 1 again overwrites position 1.
	    for(int i=0; i<noPlotsAsYet; i++) {
                PlotInfo pi = (PlotInfo)_plotInfo.get(i);
                if(pi.getDataset()==dataSet) {
                    _plotInfo.set(i, pinfo);
                    return;
                }
            }
			// If current dataset not found add it as a new data and increase yet number 
	    noPlotsAsYet = dataSet+1;
	    _plotInfo.add(pinfo);
	}

	/**
	 * Reads by list position; a dataSet outside the list throws IndexOutOfBoundsException.
	 */
	public PlotInfo getPlotInfo(int dataSet) {
            return (PlotInfo)_plotInfo.get(dataSet);
	}

	/**
	 * A second call with an index already stored is ignored and keeps the first array. Setting
	 * dataGiven makes writeObject include _plotPoints.
	 */
	public void addPlotData(int index, Double givenData[]) {
    	    for(int i=0; i<NoCols; i++) {
                PlotPoints pp = (PlotPoints)_plotPoints.get(i);
                if(pp.getIndex()==index)
        	    return;
            }
	    PlotPoints datapts = new PlotPoints();
	    datapts.addData(index, givenData);
	    _plotPoints.add(datapts);
	    NoCols++;
	    dataGiven = true;
	}
	
	/**
	 * Linear search by index over the first NoCols entries; returns null when none matches.
	 */
	public PlotPoints getPlotData(int index) {    	
    	    for(int i=0; i<NoCols; i++) {
                PlotPoints pp = (PlotPoints)_plotPoints.get(i);
                if(pp.getIndex()==index)
        	    return (PlotPoints)_plotPoints.get(i);
            }
            return null;
	}

	/**
	 * Same keep-first rule as addPlotData, keyed by filter name; stored names must be non-null
	 * because equals is called on them.
	 */
	public void addFilterData(String givenName, boolean givenFilterData[]) {
    	    for(int i=0; i<NoFils; i++) {
                PlotFilterData pfd = (PlotFilterData)_plotFilterData.get(i);
                if(pfd.getFilterName().equals(givenName))
        	    return;
            }
	    PlotFilterData datapts = new PlotFilterData();
	    datapts.addFilterData(givenName, givenFilterData);
	    _plotFilterData.add(datapts);
	    NoFils++;
	}
	
	public PlotFilterData getFilterData(String givenName) {    	
    	    for(int i=0; i<NoFils; i++) {
                PlotFilterData pfd = (PlotFilterData)_plotFilterData.get(i);
                if(pfd.getFilterName().equals(givenName))
        	    return (PlotFilterData)_plotFilterData.get(i);
            }
            return null;
	}
	
	/**
	 * Filter data and NoFils survive this reset, and dataGiven is left unchanged.
	 */
	public void clearAll() {
            _plotInfo.clear();
            _plotPoints.clear();
            noPlotsAsYet = 0;
            NoCols = 0;
	}

	/**
	 * dataGiven is not reset here; setPlotBoxProperties clears it before calling this.
	 */
	public void clearData() {
            _plotPoints.clear();
            NoCols = 0;
	}
	
        public String getTitle() {
            return Title;
        }

        public String getXLabel() {
            return XLabel;
        }

        public String getYLabel() {
            return YLabel;
        }

        public boolean isGrid() {
            return Grid;
        }

        public boolean getColor() {
            return Colors;
        }

        public boolean toOverlay() {
            return Overlay;
        }

        public boolean isHistogram() {
            return Histogram;
        }

        public int getHeight() {
            return Height;
        }

        public int getWidth() {
            return Width;
        }

        public double[] getXRange() {
            return XRange;
        }
        
        public double[] getYRange() {
            return YRange;
        }
		
		public double getBinWidth() {
            return BinWidth;
        }
		
        /**
         * Builds pairs from XTicks[1] then XTicks[0], each followed by ", ": with l0, l1 in
         * XTicks[1] and p0, p1 in XTicks[0] the result is "l0 p0, l1 p1, ". A null XTicks gives an
         * empty string, and XTicks[0] must have at least as many elements as XTicks[1].
         */
        public String getXTicks() {
            String spec = new String();
            if (XTicks != null) {
                for (int i = 0; i < XTicks[1].size(); i++) {
                	spec = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(spec)))).append(XTicks[1].get(i)).append(" ").append(XTicks[0].get(i)).append(", ")));
                }

            }
            return spec;
        }

        /**
         * Same pairing and trailing separator as getXTicks, using YTicks.
         */
        public String getYTicks() {
            String spec = new String();
            if (YTicks != null) {
                for (int i = 0; i < YTicks[1].size(); i++) {
                	spec = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(spec)))).append(YTicks[1].get(i)).append(" ").append(YTicks[0].get(i)).append(", ")));
                }

            }
            return spec;
        }
			
		public Color getBackColor() {
			return Background;
		}
		
		public Color getForeColor() {
			return Foreground;
		}
		
		public String getMarks() {
			return Marks;
		}
				
		public boolean isConnected() {
			return Connected;
		}

	 	public boolean isImpulses() {
			return Impulses;
		}

        /**
         * The write order is the stream format and readObject must read the same sequence. pb,
         * pva, buttons and noPlotsAsYet are not written, so a deserialized object cannot call
         * addPlotInfo until setPlotBoxProperties sets them again.
         */
        private void writeObject(java.io.ObjectOutputStream out)
                                             throws IOException {
            out.writeObject(Title);
            out.writeObject(XLabel);
            out.writeObject(YLabel);
            out.writeInt(NoPlots);
            out.writeInt(NoCols);
            out.writeInt(NoFils);
            out.writeBoolean(Grid);
            out.writeBoolean(Colors);
            out.writeBoolean(Overlay);
	    out.writeBoolean(Histogram);
            out.writeInt(Height);
            out.writeInt(Width);
            out.writeObject(XRange);
            out.writeObject(YRange);
            out.writeObject(XTicks);
            out.writeObject(YTicks);
            out.writeObject(Background);
            out.writeObject(Foreground);
	    out.writeBoolean(dataGiven);
	    out.writeObject(this._plotInfo);
	    out.writeObject(this._plotFilterData);
	    // Either the Plot-only values or the bin width is written, chosen by Histogram; readObject
	    // branches on the same flag.
	    if(!Histogram) {
	        out.writeObject(Marks);
	        out.writeBoolean(Impulses);
	        out.writeBoolean(Connected);
	    } else
	    	out.writeDouble(BinWidth);
	    // Column data is written only if addPlotData stored something since the last
	    // setPlotBoxProperties.
	    if(dataGiven) {
                out.writeObject(this._plotPoints);
            }
        }
    
        /**
         * Field initializers do not run during deserialization, so fields not read here keep Java
         * defaults. pb, pva and buttons are null and noPlotsAsYet is 0, so addPlotInfo then
         * appends instead of replacing. BinWidth is 0.0 for a non-histogram, Marks is null for a
         * histogram, and _plotPoints is empty when dataGiven is false.
         */
        private void readObject(java.io.ObjectInputStream in)
                        throws ClassNotFoundException, IOException {
            Title = (String)in.readObject();
            XLabel = (String)in.readObject();
            YLabel = (String)in.readObject();
            NoPlots = in.readInt();
            NoCols = in.readInt();
            NoFils = in.readInt();
            Grid = in.readBoolean();
            Colors = in.readBoolean();
            Overlay = in.readBoolean();
	    Histogram = in.readBoolean();
            Height = in.readInt();
            Width = in.readInt();			
            XRange = (double[])in.readObject();
            YRange = (double[])in.readObject();
            XTicks = (Vector[])in.readObject();
            YTicks = (Vector[])in.readObject();
            Background = (Color)in.readObject();
            Foreground = (Color)in.readObject();
            dataGiven = in.readBoolean();
            _plotInfo = (ArrayList)in.readObject();
            _plotFilterData = (ArrayList)in.readObject();
	    // Branches on the Histogram value just read, so it matches the branch writeObject took.
	    if(!Histogram) {
            	Marks = (String)in.readObject();
            	Impulses = in.readBoolean();
            	Connected = in.readBoolean();
	    } else
	    	BinWidth = in.readDouble();
	    // Without data an empty list is created, so getPlotData returns null rather than failing
	    // on a null list.
	    if(dataGiven) {
                _plotPoints = (ArrayList)in.readObject();
            } else
                _plotPoints = new ArrayList();
        }

}

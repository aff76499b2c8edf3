/*
 * Reads a VOTable with the SAVOT pull parser and turns the first table of its first resource into
 * a PlotData made of numeric plot columns and text display columns. Each constructor parses its
 * source, passes the parsed document to a VOTableMetaDataExtractor, then calls getData. getData
 * builds the columns from the FIELD list through getFieldData and then fills them row by row
 * through getTableData. getFieldData returns a list of FieldIndexType entries pairing each kept
 * field's position with how its cells are read, and getTableData walks that list in the same
 * order. Problems set _errorNum instead of throwing, and caught exceptions are printed, leaving
 * whatever state had been built by then.
 */
package com.tormeren.votable;

import cds.savot.model.FieldSet;
import cds.savot.model.LinkSet;
import cds.savot.model.ResourceSet;
import cds.savot.model.SavotData;
import cds.savot.model.SavotField;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTD;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotTableData;
import cds.savot.model.SavotVOTable;
import cds.savot.model.TDSet;
import cds.savot.model.TRSet;
import cds.savot.model.TableSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import vowrite.VOTable;
import vowrite.VOTableField;
import vowrite.VOTableResource;
import vowrite.VOTableTable;

public class SAVOTParser {
    
//  XXX: Error handling needs some improvement
    private static final String _errorMsg[] = new String[] {
        "",
        "Error: No resource in VOTable.",
        "Error: No columns in VOTable.",
        "Error: No data in VOTable.",
        "Error: No table data in VOTable.",
        "Error: No rows in VOTable.",
        "Error: No table in VOTable."
    };
    /**
     * Code of the last problem recorded while reading: 1 no resource, 2 no fields, 3 no DATA, 4 no
     * TABLEDATA, 5 no rows, 6 no table; 0 means none was recorded. The codes line up with
     * positions in _errorMsg.
     */
    private int _errorNum = 0;
    
    /**
     * Set by readMetaData from the whole parsed document; stays null if parsing threw before that
     * call, and the three metadata getters then return null.
     */
    VOTableMetaDataExtractor vom = null;
    
    /**
     * FULL mode has the pull parser keep the whole document in memory, which the later walk over
     * resources, fields and rows relies on.
     */
    private static final int _type = SavotPullEngine.FULL;
    /**
     * Created in getData once a resource exists; stays null when the document has no resource or
     * parsing failed first.
     */
    private PlotData _plotdata = null;

    // UCD constants
    public static final String UCD_RA = "POS_EQ_RA_MAIN";
    /**
     * getFieldData compares each field's UCD with these two exact strings; any other spelling of a
     * position UCD is handled as an ordinary field by its data type.
     */
    public static final String UCD_DEC = "POS_EQ_DEC_MAIN";
    
    /**
     * Passed to the parser by the URL and stream constructors; the String-and-boolean constructor
     * gives no encoding.
     */
    private final String XML_ENCODING = "UTF-8";
    private static final char SEP_RA_DEC = ' ';
    
    /*
     * Parsed  VOTable info
     */
    private VOTable 		  _votable    			  = null;
    private VOTableResource   _votableResource        = null;
    private VOTableTable      _votableTable           = null;
    
    /**
     * Treats source as a URL; a malformed URL or any parse failure is caught and printed with the
     * exception text.
     */
    public SAVOTParser (String source) {
        try {
        	URL url = new URL(source);
            SavotPullParser parser = new SavotPullParser(url, _type, XML_ENCODING);
            SavotVOTable savotVOTable = parser.getVOTable();
            readMetaData(savotVOTable);
            ResourceSet reSet = savotVOTable.getResources();
            // Only the first resource is read; with none, _errorNum becomes 1 and no PlotData is
            // created, so getPlotData returns null.
            if (reSet.getItemCount() <= 0) {
                // No resource in VOTable.
                _errorNum = 1;
            } else {
                // TODO: handle more than one resource
                SavotResource sResource = reSet.getItemAt(0);
				getData(sResource);
            }
        } catch (Exception ex) {
            System.out.println(
                "Error in parsing VOTable at '" + 
                source  + 
                "'. " + ex.toString());
        }
    }
    
    /**
     * Same steps as the URL constructor but reads an already open stream; its failure message
     * leaves out the exception.
     */
    public SAVOTParser (InputStream istream) {
        try {
            SavotPullParser parser = new SavotPullParser(istream, _type, XML_ENCODING);
            SavotVOTable savotVOTable = parser.getVOTable();
            readMetaData(savotVOTable);
            ResourceSet reSet = savotVOTable.getResources();
            if (reSet.getItemCount() <= 0) {
                // No resource in VOTable.
                _errorNum = 1;
            } else {
                // TODO: handle more than one resource
                SavotResource sResource = reSet.getItemAt(0);
                getData(sResource);
            }
        } catch (Exception ex) {
            System.out.println("Error in parsing VOTable from given input.");
        }
    }
    
    /**
     * The boolean is not read; this overload differs only by handing source to the parser's String
     * constructor without an encoding, and main uses it for its command-line argument.
     */
    public SAVOTParser (String source, boolean file) {
        try {
            SavotPullParser parser = new SavotPullParser(source, _type);
            SavotVOTable savotVOTable = parser.getVOTable();
            readMetaData(savotVOTable);
            ResourceSet reSet = savotVOTable.getResources();
            if (reSet.getItemCount() <= 0) {
                // No resource in VOTable.
                _errorNum = 1;
            } else {
                // TODO: handle more than one resource
                SavotResource sResource = reSet.getItemAt(0);
                getData(sResource);
            }
        } catch (Exception ex) {
            System.out.println(
                "Error in parsing VOTable at '" + 
                source  + 
                "'. " + ex.toString());
        }
    }
    
    /**
     * Public, so calling it again replaces the metadata with that of another parsed document.
     */
    public void readMetaData(SavotVOTable savot){
    	vom = new VOTableMetaDataExtractor(savot);
    }
    public VOTable getVOTableMetaData() { 
        if (vom != null) {
            return vom.getVOTable();
        }
        
        return null;
    }
    public VOTableResource getVOTableResourceMetaData(){
        if (vom != null) {
        	return vom.getVOTableResource();
        }
        
        return null;
    }
    public VOTableTable getVOTableTableMetaData() {
        if (vom != null) {
        	return vom.getVOTableTable();
        }
        
        return null;
    }
    
    
    /**
     * Returns null when no resource was read or parsing failed before getData; a non-null result
     * may still have columns without values, and the caller cannot tell which step stopped.
     */
    public PlotData getPlotData() {
        if (_plotdata == null) {
            // throw exception?
        }
        return _plotdata;
    }

    
    
    /*
     * Table data contains a sequence of table row data elements in XML.   
     */

	private void getData(SavotResource resource){
        // Two passes: getFieldData creates the columns and returns the field index list, then
        // getTableData appends one value per row to each of those columns. Any exception is
        // printed and leaves _plotdata partly filled.
        try {
            if (resource == null) {
                // No resource
                _errorNum = 1;
                return;
            }

            TRSet tr = null;

            // Created before the table checks, so a resource without a table still yields an empty
            // PlotData carrying the resource description as its name.
            _plotdata = new PlotData();
            
            // Set the catalogue name from the description
            // of the VOTable RESOURCE
            String des = resource.getDescription();
            _plotdata.setCatalogueName(des);
            
            TableSet ts = resource.getTables();
            
            if (ts.getItemCount() <= 0) {
                // No table in resource
                _errorNum = 6;
                return;
            }
            
            // Only the first table of the resource is read.
            SavotTable table = ts.getItemAt(0);
            
            ArrayList fieldIndex = getFieldData(table);
            
            // getTableData fills and returns the same _plotdata object, so this assignment keeps
            // the reference unchanged.
            _plotdata = getTableData(table, fieldIndex);
            
            if (_errorNum != 0) {
                // error
            }
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}
    /**
     * Copies a field's metadata both onto the plot-side Column and onto a VOTableField that keeps
     * the FIELD attributes and links, then attaches the second to the first. The fallback name is
     * worked out once and used for both.
     */
    private void addFieldData(Column c, SavotField f, int ifield) {
        String ucd  = f.getUcd();
        String unit = f.getUnit();
        String datatype = f.getDataType();

        String fname = f.getName();
        
        if (fname == null || fname.trim().length() <= 0) {
            // Use the ID as name when the name is missing. If both
            // are missing, use its number in column index from left
            // to right.
            fname = f.getId();
            if (fname == null || fname.trim().length() <= 0) {
                // For example an unnamed third field without an ID (ifield 2) becomes "Field 3".
                fname = "Field " + (ifield + 1);
            }
        }
        c.setName(fname);
        c.setUnit(unit);
        c.setUCD(ucd);
        c.setDatatype(datatype);
        
        VOTableField voField = new VOTableField();
        voField.setName(fname);
        voField.setUnit(unit);
        voField.setUcd(ucd);
        voField.setDataType(datatype);
        // The ID is copied as given even when it also served as the name above.
        voField.setId(f.getId()); 
        voField.setPrecision(f.getPrecision());
        voField.setWidth(f.getWidth());
        voField.setRef(f.getRef());
        voField.setArraySize(f.getArraySize());
        voField.setType(f.getType());
        voField.setDescription(f.getDescription());
        LinkSet lnSet = f.getLinks();
        voField.addAllLink(VOTableMetaDataExtractor.extractLink(lnSet));
        
        c.setVOField(voField);
        
        
    }
    
	/**
	 * Walks the fields left to right and, for each kept field, adds one FieldIndexType and one
	 * matching column in the same order, which getTableData depends on. A field with a null data
	 * type and no RA or DEC UCD gets neither, so the list can be shorter than the field count.
	 */
	private ArrayList getFieldData(SavotTable table){
	    // Get the field data in this table
		FieldSet   fs = table.getFields();
        
		// An empty field set records error 2 without stopping; the loop then runs zero times and
		// an empty list is returned.
		if (fs.getItemCount() <= 0) {
            // No field contained in table
            _errorNum = 2;
		}    

        // Stores the field index and the index type of each column
        // that is read. The first field index is 0.
        ArrayList fieldIndex = new ArrayList();
        int fi = 0;
        for (int ifield = 0; ifield < fs.getItemCount(); ++ifield) {
            SavotField f = fs.getItemAt(ifield);
            
            // Field types
            String dt = f.getDataType();
            
            // An object type it used for unified semantic meaning. em.wavelength, 
            // pos.eq.ra, phys.temperature etc.
            String ucd = f.getUcd();
           
            // RA and DEC fields: numeric ones are read as plain numbers, char
            // ones are parsed from space separated sexagesimal strings. Their
            // plot column is double while their VOTable field is marked char.
            if (UCD_RA.equals(ucd) || UCD_DEC.equals(ucd)) {
                // A numeric RA or DEC keeps TYPE_NUMERIC and is parsed as a plain number; a char
                // one gets TYPE_RA or TYPE_DEC so extractColumnData converts its sexagesimal text
                // to degrees.
                if (ucd.equals(UCD_RA)) {
                    if (isNumeric(dt))              fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NUMERIC));
                    else if (dt.equals("char"))     fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_RA));
                }
                if (ucd.equals(UCD_DEC)) {
                    if (isNumeric(dt))              fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NUMERIC));
                    else if (dt.equals("char"))     fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_DEC));
                }

                // Adjust the value. add a new plot
                PlotColumn pc = new PlotColumn();
                addFieldData(pc, f, ifield);
                // The plot column holds degrees as doubles once converted, whatever the source
                // type.
                pc.setDatatype("double");
                Column c = pc;
                VOTableField field = c.getVOField();
                // Changes the same VOTableField object that addFieldData attached, so the char
                // type is what pc reports, even for a numeric source field.
                field.setDataType("char");                
                _plotdata.addPlotColumn(pc);

            } else if (dt != null) {
                // Numeric fields become PlotColumns; everything else with a data type becomes a
                // DataDisplayColumn holding raw strings.
                if (isNumeric(dt)) {
                    fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NUMERIC));
                    
                    // DataCell = double
                    // Just add to PlotColumns
                    PlotColumn pc = new PlotColumn();
                    addFieldData(pc, f, ifield);
                    _plotdata.addPlotColumn(pc);
                    
                } else {
                    // Besides RA and DEC, a field with a non-numeric data type
                    // is treated as non-plottable (can't be drawn in a graph).
                    fieldIndex.add(new FieldIndexType(ifield, FieldIndexType.TYPE_NONNUMERIC));
                    
                    // Color/Text = String
                    // add a new DataDisplayColumn
                    DataDisplayColumn ddc = new DataDisplayColumn();
                    addFieldData(ddc, f, ifield);
                    Column c = ddc;
                    VOTableField vf = c.getVOField();
                    _plotdata.addDataDisplayColumn(ddc);
                }
            }
        }
        printFieldIndex(fieldIndex);
        // at end, return fieldIndex vector, containing index of each field
        // to retrieve data
        return fieldIndex;
	}
    /**
     * Exact, case-sensitive match against six VOTable datatype names, so types such as bit,
     * boolean or floatComplex fall to text columns. A null dt throws NullPointerException.
     */
    private boolean isNumeric(String dt) {
        if (dt.equals("unsignedByte")
        || dt.equals("short")
        || dt.equals("int")
        || dt.equals("long")
        || dt.equals("float")
        || dt.equals("double")) {
            return true;
        } else {
            return false;
        }
    }
	/**
	 * Two counters pair each fieldIndex entry with the next plot or display column in creation
	 * order. For example fields ra(char, RA UCD), name(char), mag(double) give entries RA,
	 * NONNUMERIC, NUMERIC, so ra goes to plot column 0, name to display column 0 and mag to plot
	 * column 1.
	 */
	private PlotData getTableData(SavotTable table, ArrayList fieldIndex) {
		SavotData sd = table.getData();
		
        // Missing DATA, TABLEDATA or rows each record their code and return the PlotData with its
        // columns but no values.
        if (sd == null) {
            // No data in table
            _errorNum = 3;
            return _plotdata;
        }

        // Only one SavotTableData is read
		SavotTableData std = sd.getTableData();
        
        if (std == null) {
            // No table data in SAVOT data
            _errorNum = 4;
            return _plotdata;
        }
        
        // rows of this table
		TRSet allRows = std.getTRs();
        if (allRows == null || allRows.getItemCount() <= 0) {
            _errorNum = 5;
        } else {
            
            for (int irow = 0; irow < allRows.getItemCount(); ++irow) {
                // Cells are fetched by the original field position, not by icol, because skipped
                // fields leave gaps between kept positions.
                TDSet theTDs = allRows.getTDSet(irow);
                // Keep record of each plot column and data display column index
                int iPlotCol = 0;
                int iDataDisplayCol = 0;
                
                for (int icol = 0; icol < fieldIndex.size(); ++icol) {
                    FieldIndexType fit =(FieldIndexType) fieldIndex.get(icol); 
                    // Row data is accessed by the field index.
                    SavotTD col = theTDs.getItemAt(fit.getIndex());
                    
                    // 
                    // Handle accordingly based on plotting or text info col
                    // 

                    // get string value for extracting
                    String strdata = "";
                    // A null cell becomes the empty string, giving an empty text value or a null
                    // number, so each column still gets one entry for this row and rows stay
                    // aligned across columns.
                    if (col != null) {
                        strdata = col.getContent();
                    }
                    
                    if(FieldIndexType.TYPE_NONNUMERIC == fit.getType()) {
                        // Text
                        DataDisplayColumn ddc = _plotdata.getDataDisplayColumn(iDataDisplayCol++);
                        if (ddc != null) ddc.addData(strdata);
                    } else {
                        // Number
                        Double d = extractColumnData(strdata, fit.getType());
                        // A null from extractColumnData is still added, so a cell that fails to
                        // parse keeps its row position instead of dropping out.
                        PlotColumn pc =_plotdata.getPlotColumn(iPlotCol++);
                        
                        if (pc != null) {
                            pc.addData(d);
                        }
                    }
                }
                
            }
        }
        
		return _plotdata;
	}
    /**
     * Converts space-separated hours and minutes, with optional seconds, to degrees by multiplying
     * hours by 15. Example "3 45 26": (3 + 45/60 + 26/3600) * 15 = 3.757222 * 15 = 56.35833. Parts
     * are parsed as float, so precision is that of float. Input with no space, such as "3:45",
     * makes substring throw and gives null.
     */
    public static Double extractRA(String strdata) {
        Double d = null;
        try {
            if (strdata == null || strdata.trim().length() == 0)
                return d; // return null
            strdata = strdata.trim();
            
            // RA should have at leat 2 parts, hours and minutes.
            
            if (strdata.indexOf(' ') == strdata.lastIndexOf(' ')) {
                // h:m
                // 3:45 ==> 3 45
                float h = Float.parseFloat(
                            strdata.substring(0, strdata.indexOf(' ')));
                float m = Float.parseFloat(
                            strdata.substring(strdata.indexOf(' ') + 1));
                
                double d1 = (h + m/60) * 15;
                d = new Double(d1);
                
            } else {
                // h:m:s
                // 3:45:26 ==> 3 45 26
                float h = Float.parseFloat(
                            strdata.substring(0, strdata.indexOf(' ')));
                float m = Float.parseFloat(
                            strdata.substring(
                                strdata.indexOf(' ') + 1, 
                                strdata.lastIndexOf(' ')));
                float s = Float.parseFloat(
                            strdata.substring(strdata.lastIndexOf(' ') + 1));
                
                
                double d1 = (h + m/60 + s/3600) * 15;
                d = new Double(d1);
            }
            
        } catch (Exception ex) {
            d = null;
        }
        return d;
    }
    /**
     * Converts space-separated degrees and arc minutes, with optional seconds and a leading sign,
     * to decimal degrees. Example "-12 30 36": fact -1, so -(12 + 0.5 + 0.01) = -12.51. Applying
     * the sign to the whole sum keeps "-0 30" at -0.5, which adding parts to a signed degree value
     * would turn into 0.5.
     */
    public static Double extractDEC(String strdata) {
        Double d = null;
        int fact = 1, start = 0;
        try {
            if (strdata == null || strdata.trim().length() == 0)
                return d; // return null
            strdata = strdata.trim();
            // start skips the sign so only the magnitude is parsed; unsigned input keeps fact 1
            // and start 0.
            if (strdata.charAt(0) == '-') {
                fact = -1;
                start = 1;
            } if (strdata.charAt(0) == '+') {
                fact = 1;
                start = 1;
            }
            
            // DEC should have at leat 2 parts, degree and arc minutes.
            
            if (strdata.indexOf(' ') == strdata.lastIndexOf(' ')) {
                // d:m
                // 3:45 ==> 3 45
                float h = Float.parseFloat(
                            strdata.substring(start, strdata.indexOf(' ')));
                float m = Float.parseFloat(
                            strdata.substring(strdata.indexOf(' ') + 1));
                
                double d1 = fact * (h + m/60);
                d = new Double(d1);
                
            } else {
                // d:m:s
                // 3:45:26 ==> 3 45 26
                float h = Float.parseFloat(
                            strdata.substring(start, strdata.indexOf(' ')));
                float m = Float.parseFloat(
                            strdata.substring(
                                strdata.indexOf(' ') + 1, 
                                strdata.lastIndexOf(' ')));
                float s = Float.parseFloat(
                            strdata.substring(strdata.lastIndexOf(' ') + 1));
                
                
                double d1 = fact * (h + m/60 + s/3600);
                d = new Double(d1);
            }
            
        } catch (Exception ex) {
            d = null;
        }
        return d;
    }
    /**
     * 
     * @param strdata the string 
     * @param fitType the field index type, which can be of 0, 1, 2 representing each column data is num, ra or dec
     * @return double value in degrees
     */
    private Double extractColumnData(String strdata, int fitType) {
        // Dispatches on the FieldIndexType code; TYPE_NONNUMERIC or any other code returns null.
        // extractRA and extractDEC already return null on their own failures, so the catch matters
        // for numeric text, where "abc" gives null and " 12.5 " gives 12.5.
        Double d = null;
        
        if (strdata == null || strdata.trim().length() <= 0) {
            d = null;
        } else {
            try {
                if (fitType == FieldIndexType.TYPE_RA) {
                    d = extractRA(strdata);
                } else if (fitType == FieldIndexType.TYPE_DEC) {
                    d = extractDEC(strdata);
                } else if (fitType == FieldIndexType.TYPE_NUMERIC) {
                    d = new Double(strdata);
                }
            } catch (NumberFormatException ex) {
                // skip and leave null
                d = null;
            }
        }
        
        return d;
    }

    /**
     * Pairs a field's position in the FIELD list with the code saying how its cells are read.
     * Being an inner class, each instance is tied to a SAVOTParser; the int constants are
     * compile-time constants, which an inner class may declare.
     */
    class FieldIndexType {
        public static final int TYPE_NUMERIC = 0;
        public static final int TYPE_RA = 1;
        public static final int TYPE_DEC = 2;
        public static final int TYPE_NONNUMERIC = 3;
        private int _index;
        private int _type;
        public FieldIndexType(int fieldIndex, int fieldType) {
            _index = fieldIndex;
            _type = fieldType;
        }
        public int getIndex() { return _index; }
        public int getType() { return _type; }
    }
    /**
     * Parses the argument through the String-and-boolean constructor and only reports progress;
     * the message is printed after parsing has already finished, and no parsed data is shown.
     */
    public static void main(String[] argv) throws IOException {
		if (argv.length == 0) {
			System.out.println("Usage: java SAVOTParser <source> ");
		} else {
            new SAVOTParser(argv[0], true);
            System.out.println("Getting data... ");
		}
	}

    /**
     * Prints each plot column's name followed by its values, one per line; a null PlotData prints
     * only the header.
     */
    private static void printVOTableData(PlotData pd) {
        System.out.println("Printing Plot Data.");
        if (pd == null) {
            
        } else {
            System.out.println("Number of columns is "+ pd.getNumOfPlotColumns());
            for (int i = 0; i < pd.getNumOfPlotColumns(); ++i) {
                PlotColumn pc = pd.getPlotColumn(i);
                System.out.println(pc.getName());
                Double d[] = pc.getData();
                for (int j =0; j < d.length; ++j) {
                    System.out.println(d[j]);
                }
            }
        }
    }
    private static void printFieldIndex(ArrayList fieldIndex) {
        for (int i = 0; i < fieldIndex.size(); ++i) {
            FieldIndexType type = (FieldIndexType) fieldIndex.get(i);
        }
    }
    /**
     * Prints the plot and display column counts, then each display column's name and its rows,
     * fetched by index up to getNumOfRows.
     */
    private static void printPlotData(PlotData pd){
        if(pd == null) {
            System.out.println("Plot data is null.");
            return;
        }
        
        System.out.println("Number of plot columns is = " + pd.getNumOfPlotColumns());
        System.out.println("Number of data display columns is = " + pd.getNumOfDataDisplayColumns());
        
        for(int i=0; i < pd.getNumOfDataDisplayColumns(); i++) {
            DataDisplayColumn ddc = pd.getDataDisplayColumn(i);
            System.out.println("Column name = " + ddc.getName());
            if (ddc != null) {
                // Get data
                for (int j=0; j < ddc.getNumOfRows(); j++) {
                    System.out.println(ddc.getData(j));
                }
                
            }
        }     
    }    
}

/*
 * Serializes the data held by a PlotVOApplet back out as a VOTable, reusing the applet's VOTable,
 * resource and a returnClone of its table as metadata. Each public entry point wraps the stream in
 * a VOTableStreamWriter and calls writeMetaData. That method opens the VOTable, RESOURCE and TABLE
 * elements, adds FIELDs through constructFields, writes rows through writeData, then closes the
 * elements in reverse order. Rows are either all rows or a chosen list of indices, optionally
 * capped by a row limit; when the cap drops rows, a truncation comment is printed after the
 * document.
 */
package com.tormeren.votable;

import com.tormeren.applets.PlotVOApplet;
import com.tormeren.utils.JVTUtil;
import com.tormeren.utils.RA_DEC_Converter;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import vowrite.VOTable;
import vowrite.VOTableField;
import vowrite.VOTableResource;
import vowrite.VOTableStreamWriter;
import vowrite.VOTableTable;

public class VOTableWriter {

	private VOTable _votable = null;
	private VOTableResource _votableResource = null;
	private VOTableTable _votableTable = null;
	private PlotData _plotData = null;
		
	/**
	 * Created fresh by each get...Format call, so writeMetaData and writeData must not run before
	 * one of those calls.
	 */
	VOTableStreamWriter _vos = null;
	private PlotVOApplet _pva = null;
		
	// Maximum number of rows to write; -1 means no limit
	private int _noOfRows = -1;
	
	/**
	 * Set to 1 by writeData when the row cap removed rows (0 again at each writeMetaData). It is
	 * read afterwards to append a note.
	 */
	int _truncateFlag = 0;

	/**
	 * Uses no row cap. constructFields adds FIELDs to the object returned by returnClone on every
	 * write.
	 */
	public VOTableWriter(PlotVOApplet pva) {
		_votable = pva.getVOTable();
		_votableResource = pva.getResource();
		_votableTable = pva.getTable().returnClone();;
		_plotData = pva.getPlotData();
		_pva = pva;
		_noOfRows = -1;
	}
	
	/**
	 * noOfRows caps the rows written, and -1 disables the cap. The table may be null here; then no
	 * TABLE element or FIELDs are written, but rows still go out if plot data exists.
	 */
	public VOTableWriter(PlotVOApplet pva, int noOfRows) {
		_votable = pva.getVOTable();
		_votableResource = pva.getResource();
		if (pva.getTable() != null) {
			_votableTable = pva.getTable().returnClone();
		}
		_plotData = pva.getPlotData();
		_pva = pva;
		_noOfRows = noOfRows;
	}
	
	/**
	 * Writes the whole data set. The truncation note follows the closing tags; for example, a cap
	 * of 100 on 250 rows writes 100 rows and then the note.
	 */
	public void getDataInVOTableFormat(OutputStream out) {
		PrintStream _prnStream = new PrintStream(out);
		// Creating VOTAbleStreamWriter
		_vos = new VOTableStreamWriter(_prnStream);

		//Writing all meta data
		writeMetaData(null);

		if(_truncateFlag ==1) {			
			String s = new String("<!--Result truncated to " + _noOfRows + " rows -->");
			_prnStream.print(s);
		}
	}

	/**
	 * selectedIndices holds Integer row numbers. Rows are written in list order, and the cap
	 * applies to the list's size.
	 */
	public void getSelectedDataInVOTableFormat(OutputStream out, ArrayList selectedIndices) {
		PrintStream _prnStream = new PrintStream(out);
		// Creating VOTAbleStreamWriter
		_vos = new VOTableStreamWriter(_prnStream);

		//Writing all meta data
		writeMetaData(selectedIndices);

		if(_truncateFlag ==1) {			
			String s = new String("<!--Result truncated to " + _noOfRows + " rows -->");
			_prnStream.print(s);
		}
	}


	// Writing VOTable Meta data
	public void writeMetaData(ArrayList selectedIndices) {

		// Reset here so a flag left by an earlier write does not produce a false truncation note.
		_truncateFlag = 0;
		try {
			if (_votable != null) {
				_vos.writeVOTable(_votable);
			}

			if (_votableResource != null) {
				_vos.writeResource(_votableResource);
			}

			// FIELDs are added just before writeTable so the header lists the same columns, in the
			// same order, that writeData emits. Both steps require plot data.
			if (_votableTable != null && _plotData != null) {
				constructFields();
				_vos.writeTable(_votableTable);
			}

			if (_plotData != null) {
				writeData(selectedIndices);
			}

			if (_votableTable != null && _plotData != null) {
				_vos.endTable();
			}

			if (_votableResource != null) {
				_vos.endResource();
			}

			if (_votable != null) {
				_vos.endVOTable();
			}
		}
		catch(Error e) {
			System.out.println("out of memory error");
		}
	}
		
	/**
	 * Field order must match the value order in writeData: plot columns, then display columns,
	 * then filters. User-created plot columns get a FIELD built from their datatype, name, unit
	 * and UCD, while other columns reuse their stored FIELD.
	 */
	public void constructFields() {

		int noOfColumns = _plotData.getNumOfPlotColumns();

		for (int i=0; i<noOfColumns; i++) {
			PlotColumn pc = _plotData.getPlotColumn(i);
			pc.getUCD();
			if (pc != null) {
				if (pc.isUserCreated()) {
					VOTableField voField = new VOTableField();
					voField.setDataType(pc.getDatatype());
					voField.setName(pc.getName());					
					voField.setUnit(pc.getUnit());
					voField.setUcd(pc.getUCD());
					_votableTable.addField(voField);
				}
				else {
					_votableTable.addField(pc.getVOField());
				}
			}
		}
		

		int noOfDataDisplayColumns = _plotData.getNumOfDataDisplayColumns();
		for (int i=0; i<noOfDataDisplayColumns; i++) {
			DataDisplayColumn ddc = _plotData.getDataDisplayColumn(i);
			if (ddc != null) {
				_votableTable.addField(ddc.getVOField());
			}
		}
		
		
		// Each filter becomes its own column, holding the 0/1 values writeData emits.
		int noOfFilters = _plotData.getNumOfFilters();
		for (int i=0; i<noOfFilters; i++) {
			VOTableField voField = new VOTableField();
			PlotFilter pf = _plotData.getPlotFilter(i);
			if (pf != null) {
				voField.setDataType(pf.getDatatype());
				voField.setName(pf.getName());
				voField.setUnit(pf.getUnit());
				voField.setUcd(pf.getUCD());	
				_votableTable.addField(voField);
			}
		}
	}


	/**
	 * Builds one String per cell in the FIELD order set by constructFields and hands each row to
	 * _vos. Null plot or display values become empty strings.
	 */
	public void writeData(ArrayList selectedIndices) {
		int noOfRows = _plotData.getNumOfRows();
		int noOfPlotColumns = _plotData.getNumOfPlotColumns();
		int noOfDataDisplayColumns = _plotData.getNumOfDataDisplayColumns();
		int noOfFilters = _plotData.getNumOfFilters();

		// Row width; for example, 2 plot columns, 1 display column and 3 filters give 6 cells.
		int totalNoOfColumns = noOfPlotColumns + noOfDataDisplayColumns + noOfFilters;
		
		if (selectedIndices == null) {
			// The cap only lowers the count. A cap of 50 with 30 rows writes all 30 and leaves the
			// flag at 0.
			if (_noOfRows != -1 && _noOfRows < noOfRows) {
				noOfRows = _noOfRows;
				_truncateFlag =1;
			}			
			for (int i=0; i<noOfRows; i++) {
				String data[] = new String[totalNoOfColumns];
				int k = 0;
				for (int j=0; j< noOfPlotColumns;j++) {
					PlotColumn pCol = _plotData.getPlotColumn(j);
					if (pCol != null) {
						if (pCol.getData(i) == null) {
							data[k++] = "";
						}
						else {
							int datatype = pCol.getDatatypeIntegerFormat();					
							Double d = pCol.getData(i);
							// Main RA and Dec columns, matched by UCD, are formatted by
							// RA_DEC_Converter with true for RA and false for Dec. Every other
							// value is formatted back to its column's datatype.
							if ("POS_EQ_RA_MAIN".equals(pCol.getUCD())) {
								data[k++] = RA_DEC_Converter.convert(d,true);			
							}
							else if ("POS_EQ_DEC_MAIN".equals(pCol.getUCD())) {
								data[k++] = RA_DEC_Converter.convert(d,false);			
							}
							else
								data[k++] = JVTUtil.getInOriginalFormat(d, datatype);							
						}
					}
				}

				// Construct Display Fields
				for (int j=0; j< noOfDataDisplayColumns; j++) {
					DataDisplayColumn disCol = _plotData.getDataDisplayColumn(j);
					if (disCol != null) {
						if (disCol.getData(i) == null) {
							data[k++] = "";							
						}
						else {
							data[k++] = disCol.getData(i);
						}
					}
				}

				// Filter values are written as 0/1
				for (int j=0; j<noOfFilters; j++) {
					PlotFilter pf = _plotData.getPlotFilter(j);
					if (pf != null) {
						if (pf.getData(i)) {
							data[k++] = "1";
						}
						else {
							data[k++] = "0";
						}					
					}
				}

				_vos.addRow(data, totalNoOfColumns);
			}
			
		}
		else {			
			// Here the cap applies to the number of selected indices, not the data's row count,
			// and the first entries of the list are kept.
			int totalRows = selectedIndices.size();
			if (_noOfRows != -1 && _noOfRows < totalRows) {
				totalRows = _noOfRows;
				_truncateFlag =1;
			}		

			for (int i=0; i<totalRows; i++) {
				// Each list entry is an Integer row index into the plot data, used for every
				// column of that row.
				int rowNum = ((Integer)selectedIndices.get(i)).intValue();			
				String data[] = new String[totalNoOfColumns];
				int k = 0;
				for (int j=0; j< noOfPlotColumns;j++) {
					PlotColumn pCol = _plotData.getPlotColumn(j);
					if (pCol != null) {
						if (pCol.getData(rowNum) == null) {
							data[k++] = "";
						}
						else {
							int datatype = pCol.getDatatypeIntegerFormat();					
							Double d = pCol.getData(rowNum);
							if ("POS_EQ_RA_MAIN".equals(pCol.getUCD())) {
								data[k++] = RA_DEC_Converter.convert(d,true);			
							}
							else if ("POS_EQ_DEC_MAIN".equals(pCol.getUCD())) {
								data[k++] = RA_DEC_Converter.convert(d,false);			
							}
							else
								data[k++] = JVTUtil.getInOriginalFormat(d, datatype);
						}
					}
				}

				// Construct Display Fields
				for (int j=0; j< noOfDataDisplayColumns; j++) {
					DataDisplayColumn disCol = _plotData.getDataDisplayColumn(j);
					if (disCol != null) {
						if (disCol.getData(rowNum) == null) {
							data[k++] = "";
						}
						else {
							data[k++] = disCol.getData(rowNum);
						}
					}
				}

				// Filter values are written as 0/1
				for (int j=0; j<noOfFilters; j++) {
					PlotFilter pf = _plotData.getPlotFilter(j);
					if (pf != null) {
						if (pf.getData(rowNum)) {
							data[k++] = "1";
						}
						else {
							data[k++] = "0";
						}					
					}
				}

				_vos.addRow(data, totalNoOfColumns);
			}
		}
	}

	public static void main(String [] args) {
	}
}

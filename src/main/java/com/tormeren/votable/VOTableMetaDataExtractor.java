/*
 * Converts a parsed SAVOT VOTable tree into the vowrite object model, copying metadata only: the
 * document's description, definitions and infos, the first RESOURCE and that resource's first
 * TABLE. The constructor does all the work at once, calling extractVOTable, then extractResource
 * on resource 0, then extractTable on table 0, and each step fills one of three fields that the
 * getters later return. Shared helpers turn SAVOT COOSYS, PARAM, LINK and INFO sets into Vectors
 * of the matching vowrite objects, and each PARAM carries its own links as well. A main method
 * parses one fixed file and prints a few of the copied values.
 */
package com.tormeren.votable;

import cds.savot.model.CoosysSet;
import cds.savot.model.InfoSet;
import cds.savot.model.LinkSet;
import cds.savot.model.ParamSet;
import cds.savot.model.ResourceSet;
import cds.savot.model.SavotCoosys;
import cds.savot.model.SavotDefinitions;
import cds.savot.model.SavotInfo;
import cds.savot.model.SavotLink;
import cds.savot.model.SavotParam;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotVOTable;
import cds.savot.model.TableSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import java.io.IOException;
import java.util.Vector;

import vowrite.VOTable;
import vowrite.VOTableCoosys;
import vowrite.VOTableDefinitions;
import vowrite.VOTableInfo;
import vowrite.VOTableLink;
import vowrite.VOTableParam;
import vowrite.VOTableResource;
import vowrite.VOTableTable;

public class VOTableMetaDataExtractor {
	/**
	 * Entries line up with the codes _errorNum takes: 0 for no error, 1 for no RESOURCE, 2 for no
	 * TABLE.
	 */
	private static final String[] _errorMsg ={
			"",
			"Error: No resource in VOTable.",
			"Error: No table in VOTable."};
	/**
	 * Stays 0 when a resource and table were found. The constructor sets 1 when there is no
	 * RESOURCE and 2 when the first RESOURCE has no TABLE. A null svotable leaves it at 0.
	 */
	private int	  _errorNum = 0;
	
	/**
	 * These three fields are the results of construction, and each stays null if its stage is not
	 * reached; for example, _votableTable is null when the first resource has no table.
	 */
	private VOTable _votable = null;
	private VOTableResource _votableResource = null;
	private VOTableTable _votableTable = null;

	/**
	 * Does all extraction up front. A null svotable only prints a message. Any exception during
	 * extraction is printed and swallowed, so the getters may return partly filled results with
	 * the later stages left null.
	 */
	public VOTableMetaDataExtractor(SavotVOTable svotable) {	
		try {	
			if (svotable == null) {
				System.out.println("Error: VOTable element not found.");
			} else {
				extractVOTable(svotable);

				// RESOURCES					
				ResourceSet reSet = svotable.getResources();

				// An empty resource list stops extraction here, so only _votable is set and the
				// resource and table getters return null.
				if (reSet.getItemCount() <= 0) {
					// Handling case for votable w/o table or resource.
					_errorNum = 1;
				} else {
					// We assume here that the VOTable is not complex and
					// contains only one RESOURCE
					SavotResource sResource = reSet.getItemAt(0);
					extractResource(sResource);						
					// Get the TABLE
					TableSet tabSet = sResource.getTables();

					// The same check one level down: a resource with no TABLE records code 2 and
					// leaves _votableTable null.
					if (tabSet.getItemCount() <= 0) {
						_errorNum = 2;
					} else {
						// We assume here that the RESOURCE is not complex and
						// contains only one TABLE.
						SavotTable sTable = tabSet.getItemAt(0);	
						extractTable(sTable);
					}
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the top-level description, the DEFINITIONS block (COOSYS and PARAM only) and the
	 * top-level INFOs. A definitions object is attached to _votable only when SAVOT supplies one.
	 */
	private void extractVOTable(SavotVOTable svotable) {
		if (svotable == null)
			return;

		_votable = new VOTable();

		_votable.setDescription(svotable.getDescription());

		SavotDefinitions savDef = svotable.getDefinitions();
		
		if (savDef != null) {
			VOTableDefinitions voDef = new VOTableDefinitions();

			CoosysSet cooSet = savDef.getCoosys();
			if (cooSet != null) {
				voDef.addAllCOOSYS(extractCOOSYS(cooSet));
			}				

			ParamSet paramSet = savDef.getParams();
			if (paramSet != null) {
				voDef.addAllParam(extractParam(paramSet));
			}			
			
			_votable.setDefinitions(voDef);
		}

		InfoSet infoSet = svotable.getInfos();
		if (infoSet != null) {
			_votable.addAllInfo(extractInfo(infoSet));
		}
	}

	/**
	 * Copies the resource's id, name, type and description plus its INFO, COOSYS, PARAM and LINK
	 * children; each child set is skipped when null.
	 */
	private void extractResource(SavotResource sResource) {
		if (sResource == null)
			return;

		_votableResource = new VOTableResource();

		_votableResource.setId(sResource.getId());
		_votableResource.setName(sResource.getName());
		_votableResource.setType(sResource.getType());
		_votableResource.setDescription(sResource.getDescription());

		InfoSet infoSet = sResource.getInfos();
		if (infoSet != null) {
			_votableResource.addAllInfo(extractInfo(infoSet));
		}					

		CoosysSet cooSet = sResource.getCoosys();
		if (cooSet != null) {
			_votableResource.addAllCOOSYS(extractCOOSYS(cooSet));
		}				

		ParamSet paramSet = sResource.getParams();
		if (paramSet != null) {
			_votableResource.addAllParam(extractParam(paramSet));
		}				

		LinkSet lnSet = sResource.getLinks();
		if (lnSet != null) {
			_votableResource.addAllLink(extractLink(lnSet));				
		}
				
	}

	/**
	 * Only the table's identifying attributes and its LINKs are copied; FIELDs and row data are
	 * not read here.
	 */
	private void extractTable(SavotTable sTable) {
		if (sTable == null)
			return;

		_votableTable = new VOTableTable();

		_votableTable.setId(sTable.getId());
		_votableTable.setName(sTable.getName());
		_votableTable.setRef(sTable.getRef());
		_votableTable.setDescription(sTable.getDescription());

		LinkSet lnSet = sTable.getLinks();
		if (lnSet != null) {
			_votableTable.addAllLink(extractLink(lnSet));				
		}
	}
		
	// This function parses a coosys set into a vector of VOTableCoosys objects
	private Vector extractCOOSYS(CoosysSet cooSet) {
		
		// The Vector is presized to the item count, but null items are skipped. The result can
		// therefore be shorter than the set: 3 items with one null yield 2 entries, in source
		// order.
		int noOfCoosys=0;
		noOfCoosys = cooSet.getItemCount();
		Vector allCOOSYS = new Vector(noOfCoosys);
		
		for (int i=0; i<noOfCoosys; i++) {			
			SavotCoosys savCoo = cooSet.getItemAt(i);
			
			if (savCoo != null) {
				allCOOSYS.addElement(getSingleCoosys(savCoo));
			}
		}
		return allCOOSYS;
	}
	
	// This function fills the VoTableCoosys object with data from SavotCoosys
	private VOTableCoosys getSingleCoosys(SavotCoosys savCoo) {
		
		VOTableCoosys voCoo = new VOTableCoosys();
		
		voCoo.setID(savCoo.getId());
		voCoo.setEquinox(savCoo.getEquinox());
		voCoo.setEpoch(savCoo.getEpoch());
		voCoo.setSystem(savCoo.getSystem());

		return (voCoo);
	}
	
 	/**
 	 * Public and static because it reads no instance state. getSingleParam also uses it for links
 	 * nested inside a PARAM. Null items are dropped, as in the other set helpers.
 	 */
 	public static Vector extractLink(LinkSet lnSet) {

		int noOfLinks=0;
		noOfLinks = lnSet.getItemCount();
		Vector allLink = new Vector(noOfLinks);
		
		for (int i=0; i<noOfLinks; i++) {			
			SavotLink savLink = lnSet.getItemAt(i);			
			if (savLink != null) {
				allLink.addElement(getSingleLink(savLink));
			}
		}

		return allLink;
	}
	
	/**
	 * Copies the attributes one by one without checking or converting any value.
	 */
	private static VOTableLink getSingleLink(SavotLink savLink) {

		VOTableLink voLink = new VOTableLink();
		voLink.setAction(savLink.getAction());
		voLink.setContentRole(savLink.getContentRole());
		voLink.setContentType(savLink.getContentType());
		voLink.setGref(savLink.getGref());
		voLink.setHref(savLink.getHref());
		voLink.setId(savLink.getId());
		voLink.setTitle(savLink.getTitle());
		voLink.setValue(savLink.getValue());

		return voLink;
	}

	/**
	 * Follows the same pattern as extractCOOSYS: presized Vector, null entries skipped, source
	 * order kept.
	 */
	private Vector extractParam(ParamSet paramSet) {
		int noOfParam=0;
		noOfParam = paramSet.getItemCount();
		Vector allParam = new Vector(noOfParam);
		
		for (int i=0; i<noOfParam; i++) {			
			SavotParam savParam = paramSet.getItemAt(i);			
			if (savParam != null) {
				allParam.addElement(getSingleParam(savParam));
			}
		}

		return allParam;
	}

	// This function fills the VoTableParam object with data from SavotParam
	private VOTableParam getSingleParam(SavotParam savParam) {
		
		VOTableParam voParam = new VOTableParam();
		
		voParam.setArraySize(savParam.getArraySize());
		voParam.setDataType(savParam.getDataType());
		voParam.setDescription(savParam.getDescription());
		voParam.setId(savParam.getId());
		voParam.setName(savParam.getName());
		voParam.setPrecision(savParam.getPrecision());
		voParam.setRef(savParam.getRef());
		voParam.setUcd(savParam.getUcd());
		voParam.setUnit(savParam.getUnit());
		voParam.setValue(savParam.getValue());
		voParam.setWidth(savParam.getWidth());
		
		// Links nested in the PARAM go through the same static helper used for resources and
		// tables.
		LinkSet lnSet = savParam.getLinks();
		if (lnSet != null) {
			voParam.addAllLink(extractLink(lnSet));				
		}
			
		return voParam;
	}

	// This function parses an info set into a vector of VOTableInfo objects
	private Vector extractInfo(InfoSet infoSet) {
		
		int noOfInfo=0;
		noOfInfo = infoSet.getItemCount();
		Vector allInfo = new Vector(noOfInfo);
		
		for (int i=0; i<noOfInfo; i++) {			
			SavotInfo savInfo = infoSet.getItemAt(i);
			
			if (savInfo != null) {
				allInfo.addElement(getSingleInfo(savInfo));
			}
		}
		return allInfo;
	}
	
	// This function fills the VOTableInfo object with data from SavotInfo
	private VOTableInfo getSingleInfo(SavotInfo savInfo) {
		
		VOTableInfo voInfo = new VOTableInfo();
		
		voInfo.setID(savInfo.getId());
		voInfo.setName(savInfo.getName());
		voInfo.setValue(savInfo.getValue());

		return (voInfo);
	}
		
	public VOTable getVOTable() {
		return _votable;
	}

	/**
	 * Returns null when the VOTable had no RESOURCE or extraction failed before this stage.
	 */
	public VOTableResource getVOTableResource() {
		return _votableResource;
	}

	public VOTableTable getVOTableTable() {
		return _votableTable;
	}
	
	/**
	 * Demo run that parses one fixed local file with the FULL pull engine and prints a few values.
	 * Any exception, including one raised by the print helpers when a stage came back null, is
	 * printed rather than thrown.
	 */
	public static void main(String[] argv) throws IOException {				
		try {
			SavotPullParser parser = new SavotPullParser("c:\\vowrite\\Votable1.xml", SavotPullEngine.FULL);
			SavotVOTable svotable = parser.getVOTable();
			VOTableMetaDataExtractor metaExtract = new VOTableMetaDataExtractor(svotable);
			System.out.println("Getting data... \n");
			VOTable votable = metaExtract.getVOTable();
			printVOTable(votable);
			VOTableResource voResource =  metaExtract.getVOTableResource();
			printVOTableResource(voResource);
			VOTableTable voTable = metaExtract.getVOTableTable();
			printVOTableTable(voTable);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Prints only the first COOSYS from the definitions and the first top-level INFO, and expects
	 * both to exist.
	 */
	private static void printVOTable(VOTable vot) {
		System.out.println("VOTable description:" + vot.getDescription());
		VOTableDefinitions voDef = vot.getDefinitions();
		VOTableCoosys voCoo = voDef.getCOOSYS(0); 
		System.out.println("votable Equinox:" + voCoo.getEquinox());
		VOTableInfo voInfo = vot.getInfo(0);
		System.out.println("votable Info name:" + voInfo.getName());
	}
	
	private static void printVOTableResource(VOTableResource voResource) {
		
		VOTableInfo voInfo = voResource.getInfo(0);
		System.out.println("Resource Info name:" + voInfo.getName());
		VOTableCoosys voCoo = voResource.getCOOSYS(0); 
		System.out.println("resource Equinox:" + voCoo.getEquinox());
		
	}
	
	private static void printVOTableTable(VOTableTable voTable) {

		System.out.println("ID:" + voTable.getId());
		System.out.println("Name:" + voTable.getName());
		System.out.println("Description:" + voTable.getDescription());		
	}
}

package com.tormeren.votable;

import vowrite.VOTable;
import vowrite.VOTableResource;
import vowrite.VOTableTable;

/**
 * Plain holder for the location and the VOTable, resource and table metadata. Every value is null
 * until set, and setters store what they get without any checks.
 */
public class VOTableMetaData {

    /******************** Members ********************/

    private String                     _location        = null;
    private VOTable 		           _votable    	    = null;
    private VOTableResource            _votableResource = null;
    private VOTableTable               _votableTable    = null;


    /******************** Regular Methods ********************/

    /**
     * Gets the votable
     * 
     * @return  votable
     */
   public VOTable getVOTable(){
	   return _votable;
   }
   
   /**
    * Sets the votable
    * @param votable
    */
   public void setVOTable(VOTable votable){
	   this._votable = votable;
   }
   
   /**
    * Gets the resource
    * 
    * @return  resource
    */

    public VOTableResource getResource(){
        return _votableResource;
    }
    
    /**
     * Sets the resource
     * @param resource
     */
    public void setResource(VOTableResource resource){
        this._votableResource = resource;
    }
    
    /**
     * Gets the table
     * 
     * @return  table
     */
   public VOTableTable getTable(){
	    return _votableTable;
   }
   
   /**
    * Sets the table
    * @param table
    */
   public void setTable(VOTableTable table){
	   this._votableTable = table;
   }
   
   /**
    * Gets the location
    * @return  location
    */
   public String getLocation(){
  	   // Null unless setLocation was called.
  	   return _location;
   }
   
   /**
    * Set the location
    * @param location
    */
   public void setLocation(String location){
	   this._location = location;
   }
   
   
   }

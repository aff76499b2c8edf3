/*
 * Holds one plot's chosen settings: the x and y column names and indexes, the legend, the filter
 * name, the log-scale flags, and the dataset, coordinate-system and catalogue indexes. The add and
 * set methods store these values and the getters return them. Its own writeObject and readObject
 * replace default serialization, so only the eight values they handle travel in the stream.
 */
package ptolemy.plot;

import java.io.IOException;
import java.io.Serializable;

public class PlotInfo implements Serializable {
	

	private String selectedColX; // name of the x column
	private String selectedColY; // name of the y column
	private String legend;
	private String filterName;
	private boolean logX;
	private boolean logY;
	private int indexX;
	private int indexY;
	/**
	 * writeObject never writes this field, the dataset or the catalogue index, so after
	 * deserialization all three read back as 0.
	 */
	private int coosysIndex;
	private int dataset;
	private int catalogueIndex;
	
	public PlotInfo(){
		
	}
	
	/**
	 * Each add method overwrites the earlier value rather than collecting several.
	 */
	public void addSelectedXColName(String colX){
		selectedColX = colX;
	}
	
	public void addSelectedYColName(String colY){
		selectedColY = colY;
	}
	
	public void addSelectedFilterName(String filter){
		filterName = filter;
	}
	
	public void addSelectedXColIndex(int colX){
		indexX = colX;
	}
	
	public void addSelectedYColIndex(int colY){
		indexY = colY;
	}
	
	public void addLegend(String givenLegend){
		legend = givenLegend;
	}
	
	public void addXLog(boolean givenLogX){
		logX = givenLogX;
	}
	
	public void addCatalogueIndex(int index){
		catalogueIndex = index;
	}
	
	public void addYLog(boolean givenLogY){
		logY = givenLogY;
	}
	
	public void setDataset(int givenDataset){
		dataset = givenDataset;
	}
	
	public void setCooSysIndex(int index){
		coosysIndex = index;
	}
	
	public int getCooSysIndex(){
		return coosysIndex;
	}
	
	public int getDataset(){
		return dataset;
	}
	
	public String getSelectedXColName(){
		return selectedColX;
	}
	
	public String getSelectedYColName(){
		return selectedColY;
	}
	
	public String getSelectedFilterName(){
		return filterName;
	}
	
	public String getLegend(){
		return legend;
	}

	public boolean isLogX(){
		return logX;
	}

	public boolean isLogY() {
		return logY;
	}
	
	public int getSelectedXColIndex(){
		return indexX;
	}
	
	public int getSelectedYColIndex(){
		return indexY;
	}
	
	public int getCatalogueIndex(){
		return catalogueIndex;
	}
	
	/**
	 * Writes the four strings, then logX, logY, indexX and indexY; any change to this order or set
	 * must be mirrored in readObject, or values land in the wrong fields.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException{
		out.writeObject(this.selectedColX);
		out.writeObject(this.selectedColY);
		out.writeObject(this.legend);
		out.writeObject(this.filterName);
		out.writeBoolean(this.logX);
		out.writeBoolean(this.logY);
		out.writeInt(this.indexX);
		out.writeInt(this.indexY);
	}
	
	/**
	 * Reads back in exactly the order writeObject used; a string written as null comes back as
	 * null.
	 */
	private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, IOException{
		this.selectedColX = (String) in.readObject();
		this.selectedColY = (String) in.readObject();
		this.legend = (String) in.readObject();
		this.filterName = (String) in.readObject();
		this.logX = in.readBoolean();
		this.logY = in.readBoolean();
		this.indexX = in.readInt();
		this.indexY = in.readInt();
	}
}

/*
 * Pairs an array of Double values with an int index; addData sets both at once and keeps the
 * caller's array itself, not a copy. The private serialization methods write and read the array
 * before the index.
 */
package ptolemy.plot;

import java.io.IOException;
import java.io.Serializable;

/******************************************************************
  * A class to store the data to be plotted
*******************************************************************/

public class PlotPoints implements Serializable{
	Double[] data;
	int index;

	public PlotPoints(){
		
	}
   
	public void addData(int givenIndex, Double[] givenData){
		data = givenData;
		index = givenIndex;
	}
	
	public Double[] getData(){
		return data;
	}
	
	public int getIndex(){
		return index;
	}
	
	private void writeObject(java.io.ObjectOutputStream out) throws IOException{
		out.writeObject(this.data);
		out.writeInt(this.index);
	}
	
	private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, IOException{
		this.data = (Double[]) in.readObject();
		this.index = in.readInt();
	}

}

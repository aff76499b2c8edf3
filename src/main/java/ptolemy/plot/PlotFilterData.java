package ptolemy.plot;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//////////////////////////////////////////////////////////////////////////
////PlotFilterData
/** 
 * This class contains the filter parameters and filter names used
 * to filter the data. 
 */
public class PlotFilterData implements Serializable{

	/* boolean indicating if a data point gets included or not */
    private boolean[] data;
    
    /* filter name */
    private String name;
    
    /* add filter data to this class */
    public void addFilterData(String name,boolean[] data){
        // The array is kept as passed, not copied, so later changes by the caller show through
        // here.
        this.data = data;
        this.name = name;
    }
    
    /* return filter data as boolean array */
    public boolean[] getFilterData(){
    	return data;
    }
    
    /* return name of the filter */
    public String getFilterName(){
    	return name;
    }
    
    /* Writing the bolean array and filter name to an
     * Object Output Stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // readObject must read the fields back in this same order: data first, then name.
        out.writeObject(data);
        out.writeObject(name);
    }

    /* Reading the boolean array and the filter name from 
     * Object Input Stream.
     */
    private void readObject(ObjectInputStream in)
    throws ClassNotFoundException, IOException {
        // Reads in the order writeObject wrote. A null that was written comes back as null.
        data = (boolean[]) in.readObject();
        name = (String)in.readObject();
    }
}

/*
 * Cuts a fixed-width record into fields held in a Vector. Each non-comment resource line gives a
 * field length, and createValue takes that many characters from the current offset. Once load has
 * filled the Vector the record is dropped, and fields are then read and replaced by 1-based
 * position.
 */
package zallavo.IDTE.resources;

import zallavo.IDTE.generale2004.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class RecordParser extends ResourceLoader implements Cloneable,Serializable{
	private String recordToParse;
	private int pos = 0;
	
	public RecordParser(String s) {
		super(new Vector());
		this.recordToParse = s; 
	}
	
	public RecordParser(Vector v) {
		super(v);
	}
	
	/**
	 * A parser still holding its record is cloned with an empty Vector and offset 0; otherwise the
	 * loaded Vector is copied by Vector.clone, which shares the field strings.
	 */
	public Object clone() {
		RecordParser rp = null;
		if (recordToParse != null )
			rp =  new RecordParser(recordToParse);
		else rp = 
			new RecordParser((Vector) ((Vector)(this.resourceData)).clone());
		
		return rp;
	}
	
	protected Object createValue(String line) {
		int len = 0;
		
		if (Util.isNumericoAssoluto(line)){
			len = Integer.parseInt(line);
			// For record "ABCDE" and lines "2" then "3", this yields "AB" then "CDE" and leaves
			// pos at 5; a length past the end of the record throws.
			String value = this.recordToParse.substring(pos, pos+len);
			this.pos+=len;
			return value;
		}
		else 
			throw new RuntimeException("Impossibile creare l'elemento a posizione "+pos+": lunghezza non numerica");
	}
	

	/**
	 * pos is 1-based, so position 1 is Vector index 0.
	 */
	public void impostaValore(String valore, int pos) {
		((Vector)this.resourceData).setElementAt(valore, pos - 1);		
	}
	
	public synchronized void load(String path) throws FileNotFoundException, IOException {
		super.load(path);
		this.recordToParse = null;
	}
	
	public String prendiValore(int pos) {
		return (String) this.getValueAt(pos - 1);
	}

}

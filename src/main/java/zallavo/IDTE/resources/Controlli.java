/*
 * Parses each resource value line into a ControlliCampo and looks entries up by key or by
 * position. createValue splits a line on '*' into a numeric format code, a constraint string, a
 * numeric return code and an optional "Y" flag, and rejects lines whose numbers are missing or
 * invalid. The keyed getters first try the exact key. If that fails they retry with a generic-row
 * key in which characters 2–4 are replaced by "XXX". Missing entries give the *_NOT_FOUND
 * sentinels, except getCampo, which gives null.
 */
package zallavo.IDTE.resources;

import zallavo.IDTE.generale2004.Util;

public class Controlli extends ResourceLoader {
	public static final char DELIMITER = '*';
	public static final int FORMATO_AN = 1;
	public static final int FORMATO_CF = 2;
	public static final int FORMATO_PI = 3;
	public static final int FORMATO_PR = 4;
	public static final int FORMATO_DA = 5;
	public static final int FORMATO_PC = 6;
	public static final int FORMATO_QU = 7;
	public static final int FORMATO_FA = 8;
	public static final int FORMATO_FN = 9;
	public static final int FORMATO_NP = 10;
	public static final int FORMATO_DN = 11;
	public static final int FORMATO_CN = 12;
	public static final int FORMATO_NU = 100;
	public static final int FORMATO_DT = 200;
	public static final int FORMATO_CB = 300;
	public static final boolean BOOLEAN_NOT_FOUND = false;
	public static final int INT_NOT_FOUND = -1;
	public static final int QUADRO_POS = 0;
	public static final int RIGA_POS = 2;
	public static final int COLONNA_POS = 5;
	public static final String STRING_NOT_FOUND = new String();
	public static final String GENERIC_ROW = "XXX";

	public Controlli(Object o) {
		super(o);
	}

	
	/**
	 * @see zallavo.IDTE.resources.ResourceLoader#createValue(java.lang.String)
	 */
	protected Object createValue(String line) {

		// Splits the line into at most four '*'-separated fields, and i ends as the count read;
		// "1*abc*2" gives f = {"1","abc","2",null} with i = 3, and text after a fourth '*' is
		// dropped.
		int fields = 4;
		int i = 0;
		int start = 0;
		int end = 0;
		String[] f = new String[fields];
		boolean b = false;
		int formato = -1;
		int rcVincoli = -1;
		boolean monomodulo = false;

		while (i < fields && end >= 0) {
			end = line.indexOf(DELIMITER, start);
			if (end != -1) {
				f[i] = line.substring(start, end);
			}
			else
				f[i] = line.substring(start);
			// After the last field end is -1, so start resets to 0, but the loop then exits on end
			// < 0 before start is used again.
			start = end + 1;
			i++;
		}
		// A line with fewer than three fields is rejected.
		if (i >= 3) {

			if (Util.isNumericoAssoluto(f[0]))
				formato = Integer.parseInt(f[0]);

			// An empty third field counts as return code 0; any other non-numeric text leaves -1
			// and triggers the exception below.
			if (Util.isNumericoAssoluto(f[2]))
				rcVincoli = Integer.parseInt(f[2]);
			else
				if (f[2].length() <= 0)
					rcVincoli = 0;
			
			// The fourth field is optional, and the flag is true only when its trimmed text is
			// exactly "Y".
			if (f[3] != null)
				b = f[3].trim().equals("Y");

			if (formato < 0 || rcVincoli < 0)
				throw new RuntimeException("Impossibile costruire l'oggetto ControlliCampo: parametri non numerici");
			else
				return new ControlliCampo(formato, f[1], rcVincoli, b);
		}
		else
			throw new RuntimeException("Impossibile costruire l'oggetto	ControlliCampo: parametri insufficienti");

	}

	/**
	 * Returns null when neither the exact key nor its generic-row form is stored.
	 */
	public ControlliCampo getCampo(String key) {
		if (getValue(key) != null)
			return (ControlliCampo) getValue(key);
		else {
			// Keeps the first two characters and everything from index 5, so "AB012003" becomes
			// "ABXXX003"; a key shorter than five characters throws
			// StringIndexOutOfBoundsException here.
			String key2 = key.substring(QUADRO_POS, 2) + GENERIC_ROW + key.substring(COLONNA_POS,key.length());
			return (ControlliCampo) getValue(key2);
		}
	}

	public int getFormato(String key) {

		Object o = getValue(key);
		if (o != null)
			return ((ControlliCampo) o).formato;
		else {
			String key2 = key.substring(QUADRO_POS, 2) + GENERIC_ROW + key.substring(COLONNA_POS,key.length());
			o = getValue(key2);
			if (o != null)
				return ((ControlliCampo) o).formato;
			else
				return INT_NOT_FOUND;
		}
	}
	
	/**
	 * The positional getters rely on getValueAt, which yields null for keyed storage, so on a
	 * Hashtable they always return the sentinel.
	 */
	public int getFormatoAt(int pos) {
		return getValueAt(pos) == null?INT_NOT_FOUND:((ControlliCampo) getValueAt(pos)).formato;
	}

	public boolean getMonomodulo(String key) {

		Object o = getValue(key);
		if (o != null)
			return ((ControlliCampo) o).monomodulo;
		else {
			String key2 = key.substring(QUADRO_POS, 2) + GENERIC_ROW + key.substring(COLONNA_POS,key.length());
			o = getValue(key2);
			if (o != null)
				return ((ControlliCampo) o).monomodulo;
			else
				return BOOLEAN_NOT_FOUND;
		}
	}
	
	public boolean getMonomoduloAt(int pos) {
		return getValueAt(pos) == null?BOOLEAN_NOT_FOUND:((ControlliCampo) getValueAt(pos)).monomodulo;
	}

	public int getRcVincoli(String key) {

		Object o = getValue(key);
		if (o != null)
			return ((ControlliCampo) o).rcVincoli;
		else {
			String key2 = key.substring(QUADRO_POS, 2) + GENERIC_ROW + key.substring(COLONNA_POS,key.length());
			o = getValue(key2);
			if (o != null)
				return ((ControlliCampo) o).rcVincoli;
			else
				return INT_NOT_FOUND;
		}
	}
	
	public int getRcVincoliAt(int pos) {
		return getValueAt(pos) == null?INT_NOT_FOUND:((ControlliCampo) getValueAt(pos)).rcVincoli;
	}

	/**
	 * STRING_NOT_FOUND is its own empty String instance, so a missing entry can be told apart from
	 * a stored empty string by identity.
	 */
	public String getVincoli(String key) {

		Object o = getValue(key);
		if (o != null)
			return ((ControlliCampo) o).vincoli;
		else {
			String key2 = key.substring(QUADRO_POS, 2) + GENERIC_ROW + key.substring(COLONNA_POS,key.length());
			o = getValue(key2);
			if (o != null)
				return ((ControlliCampo) o).vincoli;
			else
				return STRING_NOT_FOUND;
		}
	}
	
	public String getVincoliAt(int pos) {
		return getValueAt(pos) == null?STRING_NOT_FOUND:((ControlliCampo) getValueAt(pos)).vincoli;
	}
	

}

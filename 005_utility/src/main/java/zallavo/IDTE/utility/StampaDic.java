package zallavo.IDTE.utility;

import java.util.Vector;

/**
 * Stampa di una dichiarazione di una fornitura.
 */
public class StampaDic {

	public static Vector getDescrizioneArgomenti(String file) {
		return new Vector();
	}

	public static Boolean validaArgomenti(Vector argomenti) {
		return Boolean.FALSE;
	}

	public static int main(String[] args) {
		return 7;
	}
}

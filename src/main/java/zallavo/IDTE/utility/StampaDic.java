package zallavo.IDTE.utility;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.TelemInputStream;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.resources.RecordParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stampa di una dichiarazione di una fornitura: scrive accanto al file, in
 * <codice fiscale>.wri, i campi del record B del dichiarante e dei suoi record C o a campi
 * variabili, ciascuno con la sua descrizione. Il risultato di main e' l'indice del messaggio di
 * StampaDicD.MessageInfo (0 se tutto e' andato bene).
 */
public class StampaDic {

	private static String file = "";
	private static String codiceFiscale = "";

	public static Vector getDescrizioneArgomenti(String file) {
		StampaDic.file = file;
		Vector argomenti = new Vector();
		argomenti.addElement("Codice Fiscale del Dichiarante");
		return argomenti;
	}

	public static Boolean validaArgomenti(Vector argomenti) {
		codiceFiscale = (String) argomenti.elementAt(0);
		return Boolean.valueOf(Util.controlloCF(codiceFiscale));
	}

	public static int main(String[] args) {
		String modello = "";
		Vector dichiarazione = new Vector();
		// lettura della fornitura a record di 1900 byte
		try {
			TelemInputStream in = new TelemInputStream(new FileInputStream(file));
			try {
				long lunghezza = new File(file).length();
				if (lunghezza == 0 || lunghezza % MainGen.LREC != 0)
					return 1;
				byte[] buffer = new byte[MainGen.LREC];
				while (in.read(buffer) == MainGen.LREC) {
					String rec = new String(buffer);
					if (rec.charAt(0) == 'A')
						modello = rec.substring(15, 20);
					else if (rec.charAt(0) != 'Z' && rec.substring(1, 17).trim().equals(codiceFiscale.trim()))
						dichiarazione.addElement(rec);
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			return 2;
		} catch (IOException e) {
			return 3;
		}
		if (dichiarazione.isEmpty() || ((String) dichiarazione.elementAt(0)).charAt(0) != 'B')
			return 5;
		if (modello.equals("FORDF"))
			modello = "FOR04";

		StringBuffer testo = new StringBuffer();
		try {
			try {
				BaseTelem.getInstance().riempiDescrizioni(modello, modello.startsWith("U"));
			} catch (Exception e) {
				// senza il file delle descrizioni i campi si stampano con la descrizione vuota
			}
			testo.append("Dichiarazione ").append(codiceFiscale.trim()).append(" - fornitura ").append(modello).append("\n");
			for (Enumeration e = dichiarazione.elements(); e.hasMoreElements();)
				stampaRecord((String) e.nextElement(), modello, testo);
		} catch (Exception e) {
			return 7;
		}

		BufferedWriter out;
		try {
			out = new BufferedWriter(new FileWriter(new File(new File(file).getParent(), codiceFiscale + ".wri")));
		} catch (IOException e) {
			return 7;
		}
		try {
			out.write(testo.toString());
			out.close();
		} catch (IOException e) {
			return 4;
		}
		return 0;
	}

	/**
	 * B e C del FOR04 si tagliano con il tracciato del modello, gli altri record hanno dalla
	 * posizione 89 fino a 75 campi di 24 caratteri: quadro, rigo, colonna e valore.
	 */
	private static void stampaRecord(String rec, String modello, StringBuffer testo) throws IOException {
		char tipo = rec.charAt(0);
		if (tipo == 'B' || (tipo == 'C' && modello.equals("FOR04"))) {
			testo.append("\nRecord ").append(tipo).append("\n");
			RecordParser campi = new RecordParser(rec);
			campi.load(modello + (tipo == 'B' ? "_recb" : "_recpos") + ".res");
			int i = 0;
			for (Enumeration e = campi.elements(); e.hasMoreElements(); i++) {
				String codice = codiceCampo(tipo, i);
				// le descrizioni dei campi posizionali sono senza "XX", come le cerca Visual (B02, X91, C05)
				stampaCampo(codice, BaseTelem.getInstance().getDescrizione(codice.substring(2)), (String) e.nextElement(), testo);
			}
		} else {
			testo.append("\nRecord ").append(tipo).append(" modulo ").append(rec.substring(17, 25)).append("\n");
			for (int p = 89; p < 89 + 75 * 24; p += 24) {
				String codice = rec.substring(p, p + 8);
				String valore = rec.substring(p + 8, p + 24);
				if (codice.trim().length() > 0 || valore.trim().length() > 0) {
					// prima la descrizione del rigo, poi quella valida per ogni rigo (QQXXXCCC)
					String descrizione = BaseTelem.getInstance().getDescrizione(codice);
					if (descrizione.equals(""))
						descrizione = BaseTelem.getInstance().getDescrizione(codice.substring(0, 2) + "XXX" + codice.substring(5, 8));
					stampaCampo(codice, descrizione, valore, testo);
				}
			}
		}
	}

	/**
	 * I codici dei campi sono quelli dei diagnostici: XXC01.. per il C, per il B XXB01..XXB99,
	 * poi XXX00..XXX99 e XXY00...
	 */
	private static String codiceCampo(char tipo, int i) {
		if (tipo == 'C')
			return "XXC" + Util.formNum(2, i + 1);
		if (i > 98 && i <= 198)
			return "XXX" + Util.formNum(2, (i - 100) + 1);
		if (i > 198)
			return "XXY" + Util.formNum(2, (i - 200) + 1);
		return "XXB" + Util.formNum(2, i + 1);
	}

	private static void stampaCampo(String codice, String descrizione, String valore, StringBuffer testo) {
		testo.append(Util.formStr(8, codice, 'R')).append(" ").append(descrizione).append(": ").append(valore.trim()).append("\n");
	}
}

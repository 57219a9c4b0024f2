package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Utilita' statiche comuni ai controlli: formattazione dei campi, conversioni numeriche,
 * controlli di date, codici fiscali e partite IVA, ricerca nelle tabelle di risorse.
 */
public class Util {

	/** codici dei paesi esteri, caricati alla prima richiesta */
	private static Hashtable paesiEsteri = null;

	public static final String fileResPaesiEsteri = "paesi_esteri_04.res";

	/**
	 * Restituisce la gravita' piu' alta tra le due.
	 */
	public static int aggRc(int rc, int nuovo) {
		return nuovo > rc ? nuovo : rc;
	}

	/**
	 * Spezza il testo in righe di al piu' lunghezza caratteri, andando a capo sull'ultimo spazio.
	 */
	public static String accapo(int lunghezza, String testo) {
		StringBuffer out = new StringBuffer();
		StringTokenizer righe = new StringTokenizer(testo, "\n", true);
		while (righe.hasMoreTokens()) {
			String riga = righe.nextToken();
			if (riga.equals("\n")) {
				out.append(riga);
				continue;
			}
			while (riga.length() > lunghezza) {
				int taglio = riga.lastIndexOf(' ', lunghezza);
				if (taglio <= 0)
					taglio = lunghezza;
				out.append(riga.substring(0, taglio)).append('\n');
				riga = riga.substring(taglio).trim();
			}
			out.append(riga);
		}
		return out.toString();
	}

	/**
	 * Sostituisce l'estensione del nome del file, o la aggiunge se manca.
	 */
	public static String cambiaEstensione(String nomeFile, String estensione) {
		int barra = Math.max(nomeFile.lastIndexOf('/'), nomeFile.lastIndexOf('\\'));
		int punto = nomeFile.lastIndexOf('.');
		if (punto > barra)
			return nomeFile.substring(0, punto + 1) + estensione;
		return nomeFile + "." + estensione;
	}

	/**
	 * Posizione del primo carattere diverso tra le due stringhe, -1 se sono uguali.
	 */
	public static int compare(String s1, String s2) {
		int n = Math.min(s1.length(), s2.length());
		for (int i = 0; i < n; i++)
			if (s1.charAt(i) != s2.charAt(i))
				return i;
		return s1.length() == s2.length() ? -1 : n;
	}

	/**
	 * Conta le occorrenze di c prima della posizione fine (in tutta la stringa se fine e' negativo).
	 */
	public static int contaCaratteri(String s, char c, int fine) {
		int limite = (fine < 0 || fine > s.length()) ? s.length() : fine;
		int n = 0;
		for (int i = 0; i < limite; i++)
			if (s.charAt(i) == c)
				n++;
		return n;
	}

	/**
	 * Codice fiscale alfanumerico di 16 caratteri o numerico di 11 cifre.
	 */
	public static boolean controlloCF(String cf) {
		String s = cf.trim();
		if (s.length() == 16)
			return CF.controlla(s) == 0;
		if (s.length() == 11)
			return controlloCN(s);
		return false;
	}

	/**
	 * Codice fiscale numerico: 11 cifre con il carattere di controllo della partita IVA.
	 */
	public static boolean controlloCN(String cf) {
		return new PIVA(cf.trim()).getPIVACodiceRitorno() == 0;
	}

	public static boolean controlloData(String data) {
		return new DataSogei(data).getOk();
	}

	public static boolean controlloData(String data, int minAnno, int maxAnno) {
		return new DataSogei(data, minAnno, maxAnno).getOk();
	}

	/**
	 * Mese e anno nella forma mmaaaa; un campo non valorizzato e' accettato.
	 */
	public static boolean controlloMeseAnno(String meseAnno) {
		if (isNonValorizzato(meseAnno))
			return true;
		String s = meseAnno.trim();
		return s.length() == 6 && isNumericoAssoluto(s) && controlloData("01" + s);
	}

	public static boolean controlloPI(String partitaIva) {
		return new PIVA(partitaIva.trim()).getPIVACodiceRitorno() == 0;
	}

	/**
	 * "09/01/2011" diventa "09012011".
	 */
	public static String dateWithoutSlash(String data) {
		return replaceString(data, "/", "");
	}

	/**
	 * Vero se il valore contiene caratteri di controllo (low value).
	 */
	public static boolean detectLowValueChars(String valore) {
		for (int i = 0; i < valore.length(); i++)
			if (valore.charAt(i) < ' ')
				return true;
		return false;
	}

	public static boolean esisteAlmenoUnCampo(RecordParser record, int[] campi) {
		for (int i = 0; i < campi.length; i++)
			if (!isNonValorizzato(record.prendiValore(campi[i])))
				return true;
		return false;
	}

	public static boolean esisteAlmenoUnCampo(RecordParser record, int primo, int ultimo) {
		for (int i = primo; i <= ultimo; i++)
			if (!isNonValorizzato(record.prendiValore(i)))
				return true;
		return false;
	}

	/**
	 * Con verifica vero: tutti i campi sono valorizzati; con verifica falso: nessuno lo e'.
	 */
	public static boolean esistenzaTuttiCampi(RecordParser record, int[] campi, boolean verifica) {
		for (int i = 0; i < campi.length; i++)
			if (isNonValorizzato(record.prendiValore(campi[i])) == verifica)
				return false;
		return true;
	}

	public static boolean esistenzaTuttiCampi(RecordParser record, int primo, int ultimo, boolean verifica) {
		for (int i = primo; i <= ultimo; i++)
			if (isNonValorizzato(record.prendiValore(i)) == verifica)
				return false;
		return true;
	}

	public static boolean esisteCodAtt(String codice) {
		return restituisciDescrizioneCodAtt(codice).length() != 0;
	}

	/**
	 * Codice numerico di un paese estero, cercato nella tabella paesi_esteri_04.res.
	 */
	public static boolean esisteCodicePaeseEstero(String codice) {
		if (!isNumericoAssoluto(codice.trim()))
			return false;
		if (paesiEsteri == null) {
			paesiEsteri = new Hashtable();
			try {
				new ResourceLoader(paesiEsteri) {
					protected Object createValue(String line) {
						return line;
					}
				}.load(fileResPaesiEsteri);
			} catch (IOException e) {
				System.out.println("Errore nel caricamento del file di risorse " + fileResPaesiEsteri);
			}
		}
		return paesiEsteri.containsKey(formNum(3, Long.parseLong(codice.trim())));
	}

	/**
	 * Sigla di una provincia presente in province_range_04.res.
	 */
	public static boolean esisteProvincia(String sigla) {
		try {
			ComuniProvincia.getRegDaProv(sigla.trim());
			return true;
		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * Importo per i diagnostici: senza decimali se intero, altrimenti con la virgola.
	 */
	public static String format(double valore) {
		if (valore == Math.rint(valore) && Math.abs(valore) < 1e15)
			return String.valueOf((long) valore);
		return String.valueOf(valore).replace('.', ',');
	}

	public static String format(long valore) {
		return String.valueOf(valore);
	}

	/**
	 * Numero allineato a destra su n cifre, con zeri a sinistra; se piu' lungo restano le ultime n.
	 */
	public static String formNum(int n, String numero) {
		StringBuffer s = new StringBuffer(numero);
		while (s.length() < n)
			s.insert(0, '0');
		return s.substring(s.length() - n);
	}

	public static String formNum(int n, int numero) {
		return formNum(n, String.valueOf(numero));
	}

	public static String formNum(int n, long numero) {
		return formNum(n, String.valueOf(numero));
	}

	/**
	 * Stringa di esattamente n caratteri: 'R' riempie di spazi a destra, 'L' a sinistra; una
	 * stringa piu' lunga viene troncata.
	 */
	public static String formStr(int n, String s, char riempi) {
		if (s.length() >= n)
			return s.substring(0, n);
		StringBuffer spazi = new StringBuffer();
		for (int i = s.length(); i < n; i++)
			spazi.append(' ');
		return riempi == 'L' ? spazi + s : s + spazi;
	}

	/**
	 * Data odierna nella forma ggmmaaaa.
	 */
	public static String getDataCorrente() {
		return new SimpleDateFormat("ddMMyyyy").format(new Date());
	}

	/**
	 * Vero se la seconda data (ggmmaaaa) non precede la prima.
	 */
	public static boolean isData2maggioreData1(String data1, String data2) {
		return aaaammgg(data2).compareTo(aaaammgg(data1)) >= 0;
	}

	private static String aaaammgg(String data) {
		String s = data.trim();
		return s.length() < 8 ? s : s.substring(4, 8) + s.substring(2, 4) + s.substring(0, 2);
	}

	public static boolean isDiffMaggioreDi1(long valore1, long valore2) {
		return Math.abs(valore1 - valore2) > 1;
	}

	/**
	 * Vero se il valore rientra nell'elenco: valori separati da virgola, o intervalli "da-a".
	 */
	public static boolean isInside(long valore, String elenco) {
		return isInside((double) valore, elenco);
	}

	public static boolean isInside(double valore, String elenco) {
		StringTokenizer st = new StringTokenizer(elenco, ",");
		while (st.hasMoreTokens()) {
			String voce = st.nextToken().trim();
			int trattino = voce.indexOf('-', 1);
			double da = valoreDouble(trattino > 0 ? voce.substring(0, trattino) : voce);
			double a = trattino > 0 ? valoreDouble(voce.substring(trattino + 1)) : da;
			if (da <= valore && valore <= a)
				return true;
		}
		return false;
	}

	public static boolean isInside(String valore, String elenco) {
		String[] voci = elenco.split(",", -1);
		for (int i = 0; i < voci.length; i++)
			if (voci[i].trim().equals(valore.trim()))
				return true;
		return false;
	}

	/**
	 * Vero se la stringa, non vuota, e' composta solo da cifre.
	 */
	public static boolean isNumericoAssoluto(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)))
				return false;
		return true;
	}

	/**
	 * Vero se il valore e' vuoto, di soli spazi o di soli zeri.
	 */
	public static boolean isNonValorizzato(String valore) {
		String s = valore.trim();
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) != '0')
				return false;
		return true;
	}

	/**
	 * Data e ora di un istante in millisecondi, nella forma gg/mm/aaaa hh:mm.
	 */
	public static String mills2Date(long millisecondi) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(millisecondi));
	}

	/**
	 * Vero se la stringa, senza spazi ai lati, e' un numero: segno facoltativo, cifre e al piu'
	 * un separatore decimale (punto o virgola).
	 */
	public static boolean numerico(String s) {
		String t = s.trim();
		int inizio = (t.startsWith("-") || t.startsWith("+")) ? 1 : 0;
		boolean cifre = false, separatore = false;
		for (int i = inizio; i < t.length(); i++) {
			char c = t.charAt(i);
			if (Character.isDigit(c))
				cifre = true;
			else if ((c == '.' || c == ',') && !separatore)
				separatore = true;
			else
				return false;
		}
		return cifre;
	}

	public static String replaceString(String s, String vecchia, String nuova) {
		return s.replace(vecchia, nuova);
	}

	/**
	 * Descrizione del codice attivita' in cod_att.res, vuota se il codice non esiste.
	 */
	public static String restituisciDescrizioneCodAtt(String codice) {
		BaseTelem bt = BaseTelem.getInstance();
		if (bt.getDescCodAtt() == null) {
			try {
				bt.riempiDescCodAtt();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento del file di risorse cod_att.res");
			}
		}
		return bt.getDescCodAtt(codice.trim());
	}

	public static String trimR(String s) {
		int fine = s.length();
		while (fine > 0 && s.charAt(fine - 1) == ' ')
			fine--;
		return s.substring(0, fine);
	}

	/**
	 * Valore numerico della stringa (anche con la virgola decimale), 0 se non e' un numero.
	 */
	public static double valoreDouble(String s) {
		try {
			return Double.parseDouble(s.trim().replace(',', '.'));
		} catch (Exception e) {
			return 0.0;
		}
	}

	public static int valoreInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * "1.4.1" diventa "141".
	 */
	public static String versionWithoutPoint(String versione) {
		return replaceString(versione, ".", "");
	}
}

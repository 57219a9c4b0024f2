package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Questa classe contiene metodi statici per recuperare le informazioni riguardo alla
 * relazione tra province, comuni, codici catastali (del comune) e aliquota addizionale regionale.
 * Per il funzionamento della classe è necessario che le risorse province_range_04.res
 * e comuni_ccat_aliq_04.res siano accessibili alla JVM.
 * I metodi statici definiti in questa classe sono responsabili del caricamento delle risorse.
 * Per casi particolari è possibile eliminare dalla memoria di runtime le risorse caricate nelle
 * Hashtable e negli array di stringhe, utilizzando gli opportuni metodi di unload.
 * Nel caso della verifica dei codici catastali vi è un metodo separato, con la stessa
 * linea di condotta del caricamento e unload automatici, vedi esisteCodCat().
 * E' disponibile infine un metodo unload che scarica province, comuni, codici catastali e aliquote.
 */


public class ComuniProvincia {



	// *******************************************************************
	// 
	// classi private per la gestione interna
	// [es. disaccoppiamento scansione risorse <--> verifica validità]
	// 
	// *******************************************************************
	
	// contiene primo e ultimo comune di una provincia
	static final class ProvComIn {
		/**
		 * primo and ultimo are inclusive indices into the parallel arrays comuni, codCatastali,
		 * aliquote and comuniSoppressi. The towns of one province are contiguous there.
		 */
		int primo = 0;
		int ultimo = 0;
		int codRegione = 0;
		public ProvComIn(int p, int u, int cr) {
			primo = p;
			ultimo = u;
			codRegione = cr;
		}
	}
	
	// file di risorse
	public static final String fileResProvince = "province_range_04.res";
	public static final String fileResComCCatAliq = "comuni_ccat_aliq_04.res";

	// *******************************************************************
	// 
	// implementazioni per il caricamento delle risorse
	// 
	// *******************************************************************
	
	static class ProvLoad extends ResourceLoader {
	
		public ProvLoad(Object store) {
		 	super(store);
		}
		
		// ricevo una stringa nella forma XXX,YYY*ZZ
		protected Object createValue(String currentLine) {
			// If ',' or '*' is missing, substring throws StringIndexOutOfBoundsException.
			// Non-digits make parseInt throw NumberFormatException.
			int posVirg = currentLine.indexOf(",");
			int posAster = currentLine.indexOf("*");
			
			String primo = currentLine.substring(0, posVirg);
			String ultimo = currentLine.substring(posVirg + 1, posAster);
			String codRegione = currentLine.substring(posAster + 1);
			
			return new ProvComIn(Integer.parseInt(primo), Integer.parseInt(ultimo),
				Integer.parseInt(codRegione));
		}
	}

	static class ComCatAli extends ResourceLoader { 

		/**
		 * Drops the loader's resourceData once load() has copied the rows into the static arrays.
		 */
		public void resetData() { resourceData = null; }

		public ComCatAli(Object store) {
			super(store);
		}
	
		/**
		 * Splits on '*' into name, codice catastale, aliquota and soppresso flag. Text after a
		 * fourth '*' is dropped. Fewer than four fields, e.g. "A*B*C", leaves j at 3 and throws.
		 */
		protected Object createValue(String currentLine) {
			String[] row = new String[4];
			
			// scansione riga e immagazzinaggio nel vettore
			String subString;
			int idx = 0;
			int pos = 0;
			int j = 0;
			for (; (j < 4) && (pos >= 0); j++) {
				pos = currentLine.indexOf("*", idx);
				subString = (pos != -1) ? currentLine.substring(idx, pos) : currentLine.substring(idx);
				idx = pos + 1;
				row[j] = subString;
			}

			if (j < 4) {
				throw new RuntimeException("Impossibile costruire la tabella Comuni/Cod.Catastali/Aliquote: parametri insufficienti");
			}
			return new String[] {row[0], row[1], row[2], row[3]};
		}	
		
	}
	
	
	static class CodCatL extends ResourceLoader {
		
		private String sep = "*";
		/**
		 * Placeholder value, because a Hashtable rejects null values. Only the key matters.
		 */
		private Integer dummyInt = new Integer(0);
		
		public CodCatL() {
			super(new Vector());
		}
	
		/**
		 * Keeps only the second '*'-separated field, the codice catastale. ricercaCodCat must
		 * already exist, which is why loadRicercaCodCat assigns it before loading. A line with a
		 * single '*' throws.
		 */
		protected void loadData(String currentLine) {
			int p1 = currentLine.indexOf(sep);
			int p2 = currentLine.indexOf(sep, p1 + 1);
			
			String codCat = currentLine.substring(p1 + 1, p2);

			ricercaCodCat.put(codCat, dummyInt);
		}	
		
		protected Object createValue(String currentLine) {
			return null;
		}
	}
	
	// *******************************************************************
	// 
	// metodi di utilità diretta (caricamento automatico :)
	// 
	// *******************************************************************

	private static String[] comuni = null;
	private static String[] codCatastali = null;
	private static double[] aliquote = null;

	// array di indici dei comuni il cui dato sull'aliquota è incerto
	public static int[] aliqIncerte = null;
	
	// array di interi, elemento i-esimo = 1 se comune soppresso 
	public static int[] comuniSoppressi = null;


	private static Hashtable provinceRange = null;
	
	private static Hashtable ricercaCodCat = null;
	
	/**
	 * load() synchronizes on this object while it builds the tables.
	 */
	public static final Object lock = new Object();
	
	/**
	 * A null codCat makes Hashtable.containsKey throw NullPointerException.
	 */
	public static final boolean esisteCodCat(String codCat) {
		loadRicercaCodCat();
		return ricercaCodCat.containsKey(codCat);
	}
	
	
	public static boolean esisteComune(String nomeComune) {
		load();
		
		for (int i = 0; i < comuni.length; i++) {
			if (nomeComune.equals(comuni[i])) {
				return true;
			}
		}
		
		return false;
	}
	 

	
	/**
	 * questa funzione restituisce l'aliquota del comune del codice
	 * catastale. Ovviamente si tratta di una cosa che deriva dal comune
	 * stesso.
	 */
	
	public static final double getAliquota(String codiceCat) {
		// Returns the first match, or -1 when the codice catastale is unknown.
		load();
		
		for (int i = 0, n = codCatastali.length; i < n; i++) {
			if (codCatastali[i].equals(codiceCat)) {
				return aliquote[i]; 
			}
		}
		
		return -1;
	}

	/**
	 * questa funzione restituisce l'aliquota del comune del codice
	 * catastale. Ovviamente si tratta di una cosa che deriva dal comune
	 * stesso.
	 * @return <b>true</b> se l'aliquota non è completa, aliquota restituita in <b>aliquota[0]</b>
	 */
	public static final boolean getAliquotaIncerta(String codiceCat, double[] aliquota) {
		// aliquota needs at least one element. An unknown code leaves -1 there and returns false.
		// Uncertain means the index is listed in aliqIncerte.
		load();
		
		boolean incerta = false;
		aliquota[0] = -1;

		for (int i = 0; i < codCatastali.length; i++) {
			if (codCatastali[i].equals(codiceCat)) {
				aliquota[0] = aliquote[i]; 
				if (aliqIncerte.length == 0) return false;
				for (int j = 0; !incerta && (j < aliqIncerte.length); j++) {
					if (aliqIncerte[j] == i) { incerta = true; }
				}
				return incerta;				
			}
		}
		
		return incerta;
	}
	
	/**
	 * dammi il codice catastale ed aliquota di un comune dalla provincia di appartenenza
	 */
	public static final String[] getCodCatastaleEAliquota(String pr, String com) {

		String[] retString = new String[2];

		load();

		// An unknown province gives a null pInfo and a NullPointerException. An unmatched town
		// leaves both result slots null.
		ProvComIn pInfo = (ProvComIn) provinceRange.get(pr);
		for (int i = pInfo.primo; i <= pInfo.ultimo; i++) {
			if (comuni[i].equalsIgnoreCase(com)) {
				retString[0] = codCatastali[i];
				// Zero is written as "0". Other values use Double's text with a decimal comma,
				// e.g. 0.9 gives "0,9" and 1.0 gives "1,0".
				if (aliquote[i] == 0)
					retString[1] = "0";
				else
					retString[1] =
						(String.valueOf(aliquote[i])).replace('.', ',');
				break;
			}
		}

		return retString;
	}
	
	
	/**
	 * Restituisce i comuni di una provincia specificata.
	 * @param prov sigla della provincia
	 * @return array dei comuni della provincia
	 */	
	public static final String[] getComDaProv(String prov) {
		load();

		ProvComIn r = (ProvComIn) provinceRange.get(prov);
		// Inclusive range, e.g. primo 10 and ultimo 14 give 5 towns.
		int howMuch = (r.ultimo - r.primo) + 1;
		String[] result = new String[howMuch];
		System.arraycopy(comuni, r.primo, result, 0, howMuch);

		return result;
	}  
	
	/**
	 * Dato un codice catastale trova il comune e la provincia
	 * @param codCat codice catastale
	 * @return elemento zero il comune, elemento uno la provincia;
	 *         null se il codice catastale non esiste
	 */
	public static String[] getComProvDaCodCat(String codCat) 
	{
		/* mi assicuro che il range di provincie sia caricato */
		load();

		String[] result = new String[2];

		// non so qual'è la provincia, faccio la prima scansione...
		int idx = -1;
		// The first matching index wins. The province is the first range in Hashtable enumeration
		// order that covers it. If no range covers it, the method returns null.
		for (int i = 0, n = codCatastali.length; i < n; i++) {
			if (codCatastali[i].equals(codCat)) {
				idx = i;
				break;
			}
		}

		if (idx == -1) {
			// non l'ho trovato, non importa...
			return null;
		}

		result[0] = comuni[idx];

		// non so qual'è la provincia, faccio la scansione...
		Enumeration en = provinceRange.keys();
		while (en.hasMoreElements()) {
			String pr = (String) en.nextElement();

			ProvComIn r = (ProvComIn) provinceRange.get(pr);

			if ((idx >= r.primo) && (idx <= r.ultimo)) {
				result[1] = pr;

				return result;
			}
		}

		// comune errato...
		return null;	
	}



	/**
	 * Dato un comune trova le province che lo contengono
	 * @param com nome del comune
	 * @return province contenenti il comune,
	 *         null se il comune non esiste
	 */
	public static String[] getProvDaCom(String com) {
		/* mi assicuro che il range di provincie sia caricato */
		load();

		Vector index = new Vector();
		
		// non so qual'è la provincia, faccio la prima scansione...
		int idx = -1;
		// Collects every index with that exact name, since one name can occur in several
		// provinces. A slot whose index no range covers stays null.
		for (int i = 0, n = comuni.length; i < n; i++) {
			if (comuni[i].equals(com)) {
				idx = i;
				index.addElement(Integer.toString(idx));
			}
		}

		if (idx == -1) {
			// non l'ho trovato, non importa...
			return null;
		}
	
		String[] result = new String[index.size()];

		for (int i = 0; i < result.length; i++) {
			// non so qual'è la provincia, faccio la scansione...
			Enumeration en = provinceRange.keys();
			int actIdx = Integer.parseInt((String)index.elementAt(i));
			while (en.hasMoreElements()) {
				String pr = (String) en.nextElement();
	
				ProvComIn r = (ProvComIn) provinceRange.get(pr);
	
				if ((actIdx >= r.primo) && (actIdx <= r.ultimo)) {
					result[i] = pr;
				}
			}
		}
	
		return result;
	}
	
	/**
	 * Questo metodo prende in input una provincia
	 * e ritorna un array con i comuni soppressi
	 */
	 
	public static final int[] getComSoppDaProv(String prov) {
		load();

		ProvComIn r = (ProvComIn) provinceRange.get(prov);
		int howMuch = (r.ultimo - r.primo) + 1;
		int[] result = new int[howMuch];
		// Copies the soppresso flags, 1 for a suppressed town, for the same inclusive range as
		// getComDaProv.
		System.arraycopy(comuniSoppressi, r.primo, result, 0, howMuch);

		return result;
	}
	
	public static final String getRegDaProv(String pr) {
		load();

		ProvComIn provComIn = (ProvComIn) provinceRange.get(pr);
		
		return Util.formNum(2, provComIn.codRegione);
	}
	/**
	 * carica le risorse necessarie ai metodi della classe
	 */
	public static void load() {
		synchronized(ComuniProvincia.lock) {
		
			// Rebuilds everything if either table is missing. An IOException is only logged, so
			// provinceRange or comuni stays null and the next call tries again.
			if ((provinceRange == null) || (comuni == null)) {
				System.out.println("Caricamento delle province dal file di risorse " + fileResProvince);
				provinceRange = new Hashtable();
				ProvLoad load = new ProvLoad(provinceRange);
				try {
					load.load(fileResProvince);
					System.out.println("OK, province caricate.");
				} catch (IOException e) {
					System.out.println("Errore nel caricamento del file di risorse " + fileResProvince);
					provinceRange = null;
				}
	
				System.out.println("Caricamento di comuni, cod.catastali e aliquote dal file di "
						+"risorse " + fileResProvince);
				Vector v = new Vector();
				Vector vDubbi = new Vector();
				
				ComCatAli cca = new ComCatAli(v);
				
				try {
					cca.load(fileResComCCatAliq);
							
					comuni = new String[v.size()];
					codCatastali = new String[v.size()];
					aliquote = new double[v.size()];
					comuniSoppressi = new int[v.size()];
					
					for (int i = 0; i < v.size(); i++) {
						String[] a = (String[])v.elementAt(i);
						comuni[i] = a[0];
						codCatastali[i] = a[1];
						// A trailing '?' marks an uncertain aliquota. It is stripped before
						// parsing and its index recorded, e.g. "0.9?" gives 0.9. A comma decimal
						// makes Double.valueOf throw NumberFormatException, which is not caught
						// here.
						if (a[2].endsWith("?")) {
							vDubbi.addElement(new Integer(i));
							aliquote[i] = Double.valueOf(a[2].substring(0, a[2].length() - 1)).doubleValue();
						} else {
							aliquote[i] = Double.valueOf(a[2]).doubleValue();
						}
						comuniSoppressi[i] = Integer.parseInt(a[3]);
					}
					
					// scarico gli indici
					aliqIncerte = new int[vDubbi.size()];
					for (int i = 0; i < vDubbi.size(); i++) aliqIncerte[i] = ((Integer)vDubbi.elementAt(i)).intValue();
					
					
					// scarico la risorsa
					cca.resetData();
					
					System.out.println("OK, comuni, cod.catastali e aliquote caricati.");
				} catch (IOException e) {
					System.out.println("Errore nel caricamento del file di risorse " 
							+ fileResComCCatAliq);
				}		
							
				
			}
		}
	}
	
	
	
	/**
	 * carica le risorse necessarie alla verifica della presenza di un codice catastale in quei comuni
	 */
	public static synchronized void loadRicercaCodCat() {

		// Independent of load(). It reads the same file through CodCatL and fills only
		// ricercaCodCat.
		if (ricercaCodCat == null) {
			System.out.println("Caricamento dei codici catastali dal file di risorse "
					+ fileResComCCatAliq);
			ricercaCodCat = new Hashtable();
	
			CodCatL loader = new CodCatL();
	
			try {
				loader.load(fileResComCCatAliq);
				System.out.println("OK, codici catastali caricati.");
			} catch (IOException e) {
				System.out.println("Errore nel caricamento del file di risorse "
						+ fileResComCCatAliq);
				ricercaCodCat = null;
			}
		}
	}
	
	
	/**
	 * scarica le risorse caricate dalla classe
	 */
	public static void unload() {
		unload(true);
	}
	
	/**
	 * scarica le risorse caricate dalla classe
	 */
	public static void unload(boolean doGC) {
		// aliqIncerte, comuniSoppressi and ricercaCodCat are left set. The next load() rebuilds
		// all the arrays.
		provinceRange = null;
		comuni = null;
		codCatastali = null;
		aliquote = null;
		
		System.out.println("OK, province, comuni, cod.catastali e aliquote scaricati"
			+ (doGC ? " ed eliminati dalla memoria." : "."));
			
		// System.gc() is only a request to the JVM.
		if (doGC) System.gc();
	}
	
	
	/**
	 * scarica le risorse caricate dalla classe, provando a liberare 
	 * la memoria da loro occupata
	 */
	public static void unloadRicercaCodCat() {
		unloadRicercaCodCat(true);
	}
	
	/**
	 * scarica le risorse caricate dalla classe
	 */
	public static void unloadRicercaCodCat(boolean doGC) {
		ricercaCodCat = null;
		
		System.out.println("OK, codici catastali scaricati"
			+ (doGC ? " ed eliminati dalla memoria." : "."));
		
		if (doGC) System.gc();	
	}

}

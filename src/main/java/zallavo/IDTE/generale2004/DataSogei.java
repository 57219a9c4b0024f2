package zallavo.IDTE.generale2004;

/**
 * Questa classe effettua verifiche relative alla validità di una data
 * nel formato GGMMAA o GGMMAAAA.
 * Oltre ad effettuare il controllo forma elabora e fornisce dati 
 * come il giorno giuliano ed il giorno giuliano normalizzato.
 */
public class DataSogei {
		
	/** Giorno intero della data */
	int fieldGiorno;

	/** Anno intero della data */
	int fieldAnno;
	
	/** Mese intero della data */
	int fieldMese;
	
	/** Variabile indicante esito positivo del controllo 
	 * (se = false esiste un errore)
	 */
	boolean fieldOk ;
	
	/** Variabile che mantiene il valore del giorno giuliano */
	int fieldGiuliano;

	/** Variabile con dato binario che definisce se trattasi di un anno bisestile */
	boolean fieldBisestile ;
	
	/** Codice di ritorno: somma dei codici degli errori riscontrati */
	int fieldRc ;

	/** Variabile contenente la concatenazione delle descrizioni errori */
	String fieldDescrizione ;
	private long fieldGiulianoAnno;
	
	/**
	 * Overwritten by both constructors. The one-argument constructor sets the range 1870 to 2050.
	 */
	public int MAX_ANNO = 0;
	public int MIN_ANNO = 1870;
	
	
	
	/**
	 * Controlla la data accettando gli anni dal 1870 al 2050.
	 */
	public DataSogei(String data) {
	
		super();

		// Istanzio i campi
		fieldGiorno     = 0    ;
		fieldAnno       = 0    ;
		fieldMese       = 0    ;
		fieldOk         = false;
		fieldGiuliano   = 0    ;
		fieldBisestile  = false;
		fieldRc         = 0    ;
		fieldDescrizione = ""  ;

		fieldGiulianoAnno = 0;
		MAX_ANNO = 2050;
		MIN_ANNO = 1870;
		try {

			//Avvio l'elaborazione
			controllo(data);

		} catch (Exception ex) {
			// Any exception, e.g. NumberFormatException on non-digits or NullPointerException on
			// null data, adds 16 to codes already summed and clears ok.
			setOk(false);
			setRc(getRc() + 16);
			setDescrizione(getDescrizione() + "Errore eccezionale ");
		}
	}
	
	/*
		minAnno e maxAnno sono i limiti dell'anno accettato
	*/
	public DataSogei(String data, int minAnno, int maxAnno) {
		super();
		
		MAX_ANNO = 0;
		MIN_ANNO = 1870;

		// Istanzio i campi
		fieldGiorno     = 0    ;
		fieldAnno       = 0    ;
		fieldMese       = 0    ;
		fieldOk         = false;
		fieldGiuliano   = 0    ;
		fieldBisestile  = false;
		fieldRc         = 0    ;
		fieldDescrizione = ""  ;

		fieldGiulianoAnno = 0;
		try{

		    // Both bounds are inclusive, because controllo rejects only years below MIN_ANNO or
		    // above MAX_ANNO.
		    MIN_ANNO = minAnno;
			MAX_ANNO = maxAnno;

			//Avvio l'elaborazione
			controllo(data);

		} catch (Exception ex) {
			setOk(false);
			setRc(getRc() + 16);
			setDescrizione(getDescrizione() + "Errore eccezionale ");
		}
	}


	// Controlla la data e calcola i giorni giuliani; ogni errore somma il proprio codice a rc
	private void controllo(String data) {

		// Potrebbe essere all'inizio positivo
		setOk(true);

		// Only 6 (GGMMAA) or 8 (GGMMAAAA) characters after trimming pass. Any other length sets rc
		// 1 and skips every other check.
		if ((data.trim().length() != 6)&&(data.trim().length() != 8)) {
			// Lunghezza non valida
			setOk(false);
			setRc(getRc() + 1);
			setDescrizione(getDescrizione() + "Formato errato ");
		} else {
			data = data.trim();
			// Con l'anno a due cifre si assume il 1900
			if (data.length() == 6) {
					// A two-digit year always maps into the 1900s, e.g. "150399" gives 1999 and
					// "010105" gives 1905.
					setAnno(Integer.parseInt(data.substring(4, data.length()))+1900);
			}else { setAnno(Integer.parseInt(data.substring(4, data.length())));
			}
			if (getAnno()< MIN_ANNO) {
				setOk(false);
				setRc(getRc() + 2);
				setDescrizione(getDescrizione() + "Anno antecedente al 1870 ");
			}
			if (getAnno() > MAX_ANNO) {
				setOk(false);
				setRc(getRc() + 2);
				setDescrizione(getDescrizione() + "Anno errato ");
			}
			// Controllo che il mese sia un numero naturale dall'1 al 12
			setMese(Integer.parseInt(data.substring(2, 4)));
			setGiorno(Integer.parseInt(data.substring(0, 2)));
			
			// With an invalid month the leap, day and Julian steps are skipped, because
			// gMesi[getMese()-1] would be out of range.
			if ((getMese() > 12)||(getMese() < 1)) {
				setOk(false);
				setRc(getRc() + 4);
				setDescrizione(getDescrizione() + "Mese errato ");
			} else {
				setBisestile(false);
				// Gregorian rule: 1900 is not a leap year, 2000 is.
				if ((getAnno() % 4) == 0) {
					if ((getAnno() % 100) == 0) {
						if ((getAnno() % 400) == 0) {
							setBisestile(true);
							// gMesi is an instance field, so adding February's extra day affects
							// only this object.
							gMesi[1] = gMesi[1] + 1;
						}
					} else {
						setBisestile(true);
						gMesi[1] = gMesi[1] + 1;
					}
				}
				// Controllo del giorno nel mese
				if ((getGiorno() > gMesi[getMese()-1]) || (getGiorno() < 1)) {
					setOk(false);
					setRc(getRc() + 8);
					setDescrizione(getDescrizione() + "Giorno errato ");
				}
				// Day of the year, e.g. 15 March in a leap year gives 59 + 15 + 1 = 75.
				setGiuliano(gMesiGiuliani[getMese() - 1] + getGiorno());
				if ((getMese() > 2)&&(getBisestile())) {
					setGiuliano(getGiuliano() + 1);
				}
				// Qui introduco il calcolo appunto del progressivo annuale in base ad una media sugli anni
				int ann = fieldAnno - 1941;
				// Days counted from 1941 using an average year of 365.25 days, truncated. For
				// example, 01/01/2000 gives (long)(59 × 365.25) + 1 = 21549 + 1 = 21550.
				fieldGiulianoAnno = ((long)(ann * 365.25)) + fieldGiuliano;
			}
		}
	}	
	
	/** Getter per il campo [anno] della data controllata.
	 * @return anno
	 */
	public int getAnno() {
		return fieldAnno;
	}

	/** Getter per il campo [bisestile] della data controllata che è un dato binario.
	 * @return bisestile
	 */
	public boolean getBisestile() {
		return fieldBisestile;
	}

	/** Getter per la descrizione degli errori.
	 * @return descrizione
	 */
	public String getDescrizione() {
		if (fieldDescrizione == null) {
			try {
				fieldDescrizione = new java.lang.String();
			} catch (java.lang.Throwable e) {
				System.err.println("Exception creating descrizioneproperty.");
			}
		}
		return fieldDescrizione;
	}
	
	/** Getter per il campo [giorno] della data controllata.
	 * @return giorno
	 */
	public int getGiorno() {
		return fieldGiorno;
	}
	
	/** Getter per il campo [giuliano] della data controllata.
	 * @return giuliano
	 */
	public int getGiuliano() {
		return fieldGiuliano;
	}
	
	/** Getter per il progressivo dei giorni calcolato a partire dal 1941.
	 * @return long
	 */
	public long getGiulianoAnno() {
		return fieldGiulianoAnno;
	}
	
	/** Getter per il campo [mese] della data controllata.
	 * @return mese
	 */
	public int getMese() {
		return fieldMese;
	}
	
	/** Getter per il campo tipo risposta [Ok] della data controllata.
	 * @return ok
	 */
	public boolean getOk() {
		return fieldOk;
	}
	
	/** Getter per il tipo [rc] della data controllata.
	 * @return rc
	 */
	public int getRc() {
		return fieldRc;
	}
	
	/** Setter per l'anno della data controllata.
	 * @param newAnno
	 */
	public void setAnno(int newAnno) {
		fieldAnno = newAnno;
	}
	
	/** Setter per l'indicatore di anno bisestile
	 * @param newBisestile
	 */
	public void setBisestile(boolean newBisestile) {
		fieldBisestile = newBisestile;
	}
	
	/** Setter per la descrizione degli errori
	 * @param newDescrizione
	 */
	public void setDescrizione(String newDescrizione) {
		fieldDescrizione = newDescrizione;
	}
	
	/** Setter per il giorno della data controllata.
	 * @param newGiorno
	 */
	public void setGiorno(int newGiorno) {
		fieldGiorno = newGiorno;
	}
	
	/** Setter per il giorno progressivo dell'anno (da 1 a 366).
	 * @param newGiuliano
	 */
	public void setGiuliano(int newGiuliano) {
		fieldGiuliano = newGiuliano;
	}
	
	/** Setter per il mese della data controllata.
	 * Si considerano i mesi compresi tra l'1 (Gennaio) ed il 12 (Dicembre)
	 * @param newMese
	 */
	public void setMese(int newMese) {
		fieldMese = newMese;
	}
	
	/** Setter per il valore [ok].
	 * @param newOk
	 */
	public void setOk(boolean newOk) {
		fieldOk = newOk;
	}
	
	/** Setter per il codice di ritorno [rc].
	 * E' comunque meglio consultare il tipo principale [Ok]
	 * @param newRc
	 */
	public void setRc(int newRc) {
		fieldRc = newRc;
	}

	// Giorni dei mesi in un anno non bisestile
	int[] gMesi = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/*
	Giorni trascorsi dall'inizio dell'anno alla fine del mese precedente
	(anno non bisestile), indicizzati per mese - 1
	*/
	int[] gMesiGiuliani = new int[13];
	{
		// Index 0 stays 0 for January. Index 12 is never read, because getMese()-1 is at most 11.
		gMesiGiuliani[1] = 31;
		gMesiGiuliani[2] = 59;
		gMesiGiuliani[3] = 90;
		gMesiGiuliani[4] = 120;
		gMesiGiuliani[5] = 151;
		gMesiGiuliani[6] = 181;
		gMesiGiuliani[7] = 212;
		gMesiGiuliani[8] = 243;
		gMesiGiuliani[9] = 273;
		gMesiGiuliani[10] = 304;
		gMesiGiuliani[11] = 334;
		gMesiGiuliani[12] = 365;
	}

}

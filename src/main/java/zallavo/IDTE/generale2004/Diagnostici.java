/*
 * Builds fixed-width diagnostic records and routes them according to BaseTelem.currentSystem.
 * Every DIA overload formats its numeric arguments, passes eight strings to superDia and returns
 * Util.aggRc(rc, DIA). superDia builds the record with creaDiagnostici and then, depending on the
 * system, throws it as a DiaException, hands it to the shared dataImporter, or appends it to the
 * diagnostics file. All state is static and shared by every caller: the output stream, its file
 * name, the trailing startRec value and the error counter.
 */
package zallavo.IDTE.generale2004;

import java.io.FileOutputStream;
import java.util.StringTokenizer;

/**
 * Classe con le utilità per la gestione dei diagnostici
 */
public class Diagnostici {
	
	// gravita' dei diagnostici
	public static final int DIA4 = 4;	// segnalazione
	public static final int DIA8 = 8;	// errore confermato
	public static final int DIA12 = 12;	// esclusa dall'assistenza
	public static final int DIA14 = 14;	// non rispondenza: scartata
	public static final int DIA16 = 16;	// errore bloccante
	public static final int DIA20 = 20;	// errore bloccante
	public static final int DIA24 = 24;	// fornitura intera scartata
	
	// il riferimento al dataimporter per poter scrivere a database
	public static DataImporter dataImporter = null;
	
	// valore scritto in coda ad ogni record diagnostico
	public static int startRec = 0;
	
	// conta i diagnostici con DIA 8 o almeno 14 scritti su file
	public static int numeroErroriRicevute = 0;
	
	/**
	 * Opened lazily by getFileDiagnostici from fieldNomeDgn and then kept; setting it back to null
	 * makes the next write open the file again, and FileOutputStream(String) truncates it.
	 */
	static FileOutputStream fieldFileDiagnostici = null;
	static String fieldNomeDgn = "";
/**
 * Creatore di un diagnostico a vuoto
 */
public Diagnostici() {}
/**
 * superDia fills the parameters in this order: oldValue, DIA, cod, the part of riparabile before
 * '<', then the four value strings. The widths passed add up to 105 characters including the
 * leading "1".
 */
public static String creaDiagnostici(String aStatoUltimoVersamento, int gravita, String aLastDia, String actCont, String chiaveSingola, String actCircol, String actModTrov, String actPrinc) {
 	
	String aRecord = "";
	// la riga che deve essere creata è del tipo
	//[1] 16char 2char 4char 16char 16char 16char 13char 16char 5char
	// la costante
	aRecord = "1";
	aRecord += Util.formStr(16, aStatoUltimoVersamento, 'R');
	aRecord += Util.formNum(2, gravita);
	// aLastDia must hold an integer: otherwise Integer.parseInt throws NumberFormatException and
	// no record is built.
	aRecord += Util.formNum(4, Integer.parseInt(aLastDia));
	aRecord += Util.formStr(16, actCont, 'R');
	aRecord += Util.formStr(16, chiaveSingola, 'L');
	aRecord += Util.formStr(16, actCircol, 'L');
	// The DIA overloads pass "0" here when they have no third value, so that placeholder becomes a
	// blank 13-character field rather than a literal 0.
	if(actModTrov.equals("0"))
		aRecord += Util.formStr(13, "", 'L');
	else
	aRecord += Util.formStr(13, actModTrov, 'L');
	// Trimmed, so a zero padded with spaces is blanked too; the empty string that the overloads
	// pass when there is no free text gives the same blank 16-character field.
	if(actPrinc.trim().equals("0"))
		aRecord += Util.formStr(16, "", 'R');
	else
	aRecord += Util.formStr(16, actPrinc, 'R');
	// startRec is static, so whatever value it holds when the record is built is stamped into the
	// last 5 positions.
	aRecord += Util.formNum(5, startRec);
	return aRecord;
}
/**
 * Each overload converts its double arguments with Util.format and, when its signature has no such
 * value, puts "0" in the third value slot and "" in the free-text slot; the record is emitted by
 * superDia as a side effect.
 */
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, double periodo)
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd), Util.format(periodo), "0", "");
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, double periodo, double bidone)
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd), Util.format(periodo), Util.format(bidone), "");
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, double periodo, double bidone, String descrizioneErrore)
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd), Util.format(periodo), Util.format(bidone), descrizioneErrore);
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, double periodo, String dataVersamento,String descrizioneErrore )
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd),Util.format(periodo),"0",descrizioneErrore);
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, String periodo)
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd), periodo, "0", "");
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, String periodo, double bidone)
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd), periodo, Util.format(bidone), "");
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, String periodo, double bidone, String descrizioneErrore)
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd), periodo, Util.format(bidone), descrizioneErrore);
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, double snd, String periodo, String bidone, String descrizioneErrore)
{
	superDia(DIA, oldValue, cod, ripa, Util.format(snd), periodo, "0", descrizioneErrore);
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, double periodo)
{
	superDia(DIA, oldValue, cod, ripa, importo, Util.format(periodo), "0", "");
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, double periodo, double bidone)
{
	superDia(DIA, oldValue, cod, ripa, importo, Util.format(periodo), Util.format(bidone), "");
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, double periodo, double bidone, String stringaLibera)
{
	superDia(DIA, oldValue, cod, ripa, importo, Util.format(periodo), Util.format(bidone), stringaLibera);
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, double periodo, String bidone, String descrizioneErrore)
{
	superDia(DIA, oldValue, cod, ripa, importo, Util.format(periodo), "0", descrizioneErrore);
	return Util.aggRc(rc, DIA);
}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, String periodo)
{
	superDia(DIA, oldValue, cod, ripa, importo, periodo, "0", "");
	return Util.aggRc(rc, DIA);
}

/**
 * Here the second string takes the slot that the other overloads use for the period, and the
 * formatted period moves to the third slot.
 */
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, String importo2, double periodo)
{
	superDia(DIA, oldValue, cod, ripa, importo, importo2, Util.format(periodo), "");
	return Util.aggRc(rc, DIA);	}
public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, String importo2, double periodo, String valoreVariabile)
{
	superDia(DIA, oldValue, cod, ripa, importo, importo2, Util.format(periodo), valoreVariabile);
	return Util.aggRc(rc, DIA);
}

public static int DIA(int rc, int DIA, String oldValue, String cod, String ripa, String importo, String importo2, String periodo, String valoreVariabile)
{
	superDia(DIA, oldValue, cod, ripa, importo, importo2, "0", valoreVariabile);
	return Util.aggRc(rc, DIA);
}
/**
 * @return java.io.FileOutputStream
 */
public static FileOutputStream getFileDiagnostici() {
	// The file is opened only while no stream is held. If opening fails, the exception is only
	// printed and null is returned, so a later write fails with a NullPointerException unless
	// setNomeDgn has set a usable name first.
	if(fieldFileDiagnostici == null)
	{
		try { fieldFileDiagnostici = new java.io.FileOutputStream(getNomeDgn()); } 
		catch (java.lang.Throwable ivjExc) { System.err.println("Exception creating fileDiagnostici property."); }
	}
	return fieldFileDiagnostici;
}
/**
 * @return java.lang.String
 */
public static String getNomeDgn() {
	return fieldNomeDgn;
}
/**
 * scrive su file diagnostici specificato
 */
public static void scriviDiagnostici(String riga) {
	try {
		// Each record gets a trailing newline; the bytes use the platform default charset.
		String s = riga + "\n";
		getFileDiagnostici().write(s.getBytes());
		s = null;
	} catch (java.io.IOException ioe) { throw new RuntimeException(ioe); }
	return;
}
/**
 * scrive su file diagnostici specificato
 */
public static void scriviDiagnostici2(String riga) {
	// Same as scriviDiagnostici but without the newline, so callers must add any line break
	// themselves.
	try {
		String s = riga;
		getFileDiagnostici().write(s.getBytes());
		s = null;
	} catch (java.io.IOException ioe) { throw new RuntimeException(ioe); }
	return;
}
public static void setFileDiagnostici(FileOutputStream newFileDiagnostici) {
	fieldFileDiagnostici = newFileDiagnostici;
}
/**
 * @param newNomeDgn java.lang.String
 */
public static void setNomeDgn(String newNomeDgn) {
	// Takes effect only while no stream is held, since getFileDiagnostici reads the name only when
	// the stream is null.
	fieldNomeDgn = newNomeDgn;
}

private static void superDia(int DIA, String oldValue, String cod, String riparabile, String valoreFisso, String importoPrincipale, String periodo, String stringaVariabile)
{
	// la parte dopo '<' contiene un elenco di valori separati da virgola
	String tipoRip;
	// Example: "AB123<X1,X2" gives tipoRip "AB123" and, below, assets {"X1","X2"}. The test is >
	// 0, so a '<' at position 0 is not treated as a separator and the whole string is kept.
	int startIndex = riparabile.indexOf("<");
	if(startIndex > 0)
		tipoRip = riparabile.substring(0, startIndex);
	else
		tipoRip = riparabile;
	String aRecord = creaDiagnostici(oldValue, DIA, cod, tipoRip, valoreFisso, importoPrincipale, periodo, stringaVariabile);
	// In ASSISTENZA any severity above 14, such as DIA16, aborts with a DiaException carrying the
	// record before the dataImporter sees it. Any currentSystem value not tested here falls
	// through every branch, so the record is built but neither stored nor counted.
	if(BaseTelem.currentSystem == BaseTelem.ASSISTENZA)
	{
		// DIA superiore a 14: eccezione
		if(DIA > DIA14)
			throw new DiaException(aRecord);
		if(dataImporter != null)
		{
			// Stays null when riparabile has no '<' after its first character, so recordDiaLine
			// can receive null.
			String[] assets = null;
			if(startIndex > 0)
			{
				// StringTokenizer skips empty entries, so "A<X,,Y" yields two assets, and
				// countTokens matches the number of loop iterations.
				StringTokenizer st = new StringTokenizer(riparabile.substring(startIndex + 1), ",");
				assets = new String[st.countTokens()];
				int i = 0;
				while(st.hasMoreElements())
					assets[i++] = st.nextToken();
					
			}
			dataImporter.recordDiaLine(aRecord, assets);
		}
	}
		else 
	if(BaseTelem.currentSystem == BaseTelem.IMPORT)
	{
		// marca come non valido il codice
		if(riparabile.trim().length() == 16)
			dataImporter.markAsInvalid(riparabile);
		else if(riparabile.trim().length() == 5 && riparabile.startsWith("XX"))
			dataImporter.markAsInvalid("AN      00000001");

		// In IMPORT every diagnostic is logged whatever its severity, after the invalid-key
		// marking. dataImporter is used here without a null check, so it must be set before import
		// runs.
		dataImporter.writeLogLine(aRecord);
	}
		else 
	if(BaseTelem.currentSystem == BaseTelem.CONTROLLI || BaseTelem.currentSystem == BaseTelem.SERVER)
		// se il DIA è almeno 4 oppure è 0 scrivi sul file
		if(DIA >= DIA4 || DIA == 0)
		{
		   // Records are written for DIA 0 or at least 4, and only DIA 8 or 14 and above are
		   // counted. For example, DIA 12 and DIA 4 are written but not counted, while severities
		   // 1 to 3 and negative values are neither written nor counted.
		   if(DIA == DIA8 || DIA >= DIA14)
				numeroErroriRicevute++;
			scriviDiagnostici(aRecord);
		}
}
}

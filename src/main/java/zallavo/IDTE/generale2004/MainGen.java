/*
 * Validates and processes a file of fixed 1900-byte records: an A header, then declarations that
 * each open with a B record and may be followed by variable records, and a Z trailer. elaboraFile
 * drives the run. verificaFornitura first pre-checks the whole file. The A record is then
 * controlled and liquidated, and the main loop dispatches each record on its first character. Each
 * finished declaration is liquidated through elaboraDichiarazione, the Z counts are rewritten, and
 * a closing diagnostics record is written. Instance fields (rigaString, modello, dcm, fl_scrivi)
 * carry the current line and output state between these methods. Static counters, stato,
 * percentuale and annulla hold run-wide results and progress; they are reset by
 * initializeStaticFields and read through the static getters. Subclasses supply the version, date
 * and user field used in headers.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public abstract class MainGen
{
	/**
	 * Record length in bytes: every read uses a buffer of this size, the loop continues only while
	 * a read returns exactly this many bytes, and progress is numRec over lunghezzaFile / LREC.
	 */
	public static final int LREC = 1900;
	protected FileInputStream fileIn;
	protected String rigaString;
	protected Dcm dcm;
	protected Liquidatore modello;
	protected Filtro filtro;
	/**
	 * True only when elaboraFile gets three arguments; it enables building the outgoing archive,
	 * and is switched off mid-run when the file exceeds the size limit.
	 */
	protected boolean fl_scrivi;
	/**
	 * A record whose first character occurs in this string counts as a variable record; with the
	 * empty default, no type qualifies unless a subclass sets it.
	 */
	protected String TIPO_REC_VAR = "";	// tipi dei record variabili ammessi
	/**
	 * Evaluated at construction: when utebig.cfg exists in the working directory, the file-size
	 * limit in elaboraFile rises from 30000000 to 90000000.
	 */
	protected boolean grandiUtenti = new File("utebig.cfg").exists();
	protected boolean isRecVarAllowed = true;
	protected boolean isBanchePosteAllowed = true;
	protected String campoUtente = "";
	/**
	 * Run-wide tallies, shared by all instances and reset by initializeStaticFields; they feed
	 * getEsito, restituisciRiepilogo and the closing diagnostics record.
	 */
	public static int ctrCorrette = 0;
	public static int ctrSegnalate = 0;
	public static int ctrConfermate = 0;
	public static int ctrNoAssistenza = 0;
	public static int ctrScartateNoRisp = 0;
	public static int ctrScartate = 0;
	public static int ctrDichiarazioni = 0;
	public static boolean fornituraCorretta = true;
	public static String stato = new String();
	/**
	 * The main loop runs only while getAnnulla() is true, so setting it false through setAnnulla
	 * stops processing after the current record.
	 */
	public static Boolean annulla = new Boolean(true);
	public static Integer percentuale = new Integer(0);
	public static String mainException = new String();
	public static Boolean multiDisk = new Boolean(false);
	public static Boolean autentica = new Boolean(false);

	public static final int ESITO_OK = 0;
	public static final int ESITO_SCARTO = 1;

/**
 * Checks a variable record against the current B record. It compares the progressive in columns
 * 1-17 and requires columns 17-25 to be numeric and not all zeros. Unless the model is 77S, it
 * also compares the account in columns 28-53 with B field 5. Each failure adds a DIA16 diagnostic
 * and marks the record invalid.
 */
protected int accettaRecord(int esito) throws IOException
{		
	boolean valido = true;
	String progAttuale = modello.BS(2);
	// A B record without a progressive gets "PROG REC N <n>" from elaboraFile; its first 10
	// characters identify that case here. The length guard keeps substring(0, 10) from failing on
	// values of 9 characters or fewer.
	String prefisso = progAttuale.length() <= 9 ?
		"" : progAttuale.substring(0, 10);
	String progRiga = rigaString.substring(1, 17).trim();
	String tipoRecord = rigaString.substring(0, 1);
	// A mismatch is reported only when the B progressive was not generated with a blank record
	// progressive, and when the record's first 11 progressive characters are not all zeros.
	if ( !progAttuale.trim().equals(progRiga) && 
		    // se progressivi prefissati 
			!(prefisso.equals("PROG REC N") && rigaString.substring(1, 17).trim().equals("")) &&
			// se progressivo non completo
			!rigaString.substring(1, 12).equals("00000000000") )
	{
			esito = Diagnostici.DIA( esito, Diagnostici.DIA16, progAttuale, "1035",
										"XX" + tipoRecord, progRiga, "");
		valido = false;
	}
	if ( !Util.isNumericoAssoluto(rigaString.substring(17,25)) )
	{
		esito = Diagnostici.DIA( esito, Diagnostici.DIA16, progAttuale, "1034",
									"XX" + tipoRecord, 
									rigaString.substring(17,25), "" );
		valido = false;
	}
	// An all-zero module number passes the numeric test above, so it needs its own check; it
	// reports the same code 1034.
	if ( rigaString.substring(17,25).equals("00000000") )
	{
		esito = Diagnostici.DIA( esito, Diagnostici.DIA16, progAttuale, "1034",
		"XX" + tipoRecord, 
									rigaString.substring(17,25), "" );
		valido = false;
	}

	// non controlla il conto su Poste per il modello 77S
	if ( isBanchePosteAllowed && !modello.TIPO_MODELLO.equals("77S") )
	{
		if (!modello.BS(5).trim().equals(rigaString.substring(28,53).trim()))
		{
			//ERRORE BLOCCANTE SE IL CONTO NON E UGUALE AL PRECEDENTE
			esito = Diagnostici.DIA( esito, Diagnostici.DIA16, progAttuale, 
				"1036", "XX" + tipoRecord, "", "");
			valido = false;
		}
	}		
	// Invalid records still go through caricaRecord, which loads them only when valido is true and
	// esito is below DIA20.
	return caricaRecord( esito, valido);
}
/**
 * Maps the final severity of one declaration to a single counter; exact levels are tested first,
 * and anything at or above DIA16 counts as rejected.
 */
protected void aggiornaCtrDich(int esito)
{
	if ( esito == 0 )
		ctrCorrette++;
	else if ( esito == Diagnostici.DIA4 )
		ctrSegnalate++;
	else if ( esito == Diagnostici.DIA8 )
		ctrConfermate++;
	else if ( esito == Diagnostici.DIA12)
		ctrNoAssistenza++;
	else if ( esito == Diagnostici.DIA14 )
		ctrScartateNoRisp++;
	else if ( esito >= Diagnostici.DIA16 )
		ctrScartate++;
}
/**
 * Always stores valore, but prints and updates stato only when it differs from the last printed
 * value. It returns that value so the caller can pass it back: with corrente 41 and valore 41,
 * nothing is printed and 41 is returned.
 */
protected int aggiornaPercentuale(Integer valore, int corrente)
{
	percentuale = valore;
	if ( corrente != percentuale.intValue() )
	{
		System.out.print(" " + percentuale + "%");
		stato = "Esecuzione al..." + percentuale.toString() + "%";
		corrente = percentuale.intValue();
	}
	return corrente;			
}
protected int caricaDichiarazione() throws IOException
{
	int esito;
	// Adds the current line to the declaration held by the model; when writing, the raw line bytes
	// are also queued in the archive memo for this declaration.
	esito = modello.riempiDichiarazione(rigaString, 89);
	if ( fl_scrivi )
		dcm.riempiMemoRec(rigaString.getBytes());
	return esito;
}
protected int caricaRecord( int esito, boolean valido) throws IOException
{
	// DIA20 and above means the declaration is already blocked, so further records are neither
	// loaded nor added to the archive memo.
	if ( esito < Diagnostici.DIA20 && valido )
		esito = Util.aggRc(esito, caricaDichiarazione() );
	return esito;
}
/**
 * Controlla che la dichiarazione sia in ordine.
 * Se esiste un'interruzione di dichiarazione non in sequenza
 * ritorna un esito negativo.
 */
protected boolean controllaOrdDich( int numero, Vector elenco)
{
	// Returns false when numero appears in elenco, the filter's list of out-of-sequence
	// declaration numbers, and true otherwise, including for an empty list; elements must be
	// Integer.
	Enumeration enumeration = elenco.elements();
	while ( true )
	{
		if ( enumeration.hasMoreElements() )
		{
			if ( ((Integer)enumeration.nextElement()).intValue() == numero )
				return false;
		}
		else
			return true;
	}
}
protected int creaNuovoDgn(String codice) throws FileNotFoundException, IOException
{
	// Rebuilds the diagnostics file with only its leading header records. Records are read until
	// the first one that does not start with '0'. The file is deleted and the kept headers are
	// written back through Diagnostici.getFileDiagnostici(), followed by one DIA24 entry with
	// codice, and the file is closed.
	String nomeDgn = Diagnostici.getNomeDgn();
	FileInputStream fis = new FileInputStream(nomeDgn);
	Vector vector = new Vector();
	byte[] record = new byte[Visual.IN_LENGTH];
	fis.read(record);
	String primo = new String(record);
	// conserva i soli record di testata (iniziano con '0')
	while ( primo.charAt(0) == '0' )
	{
		vector.addElement(record);
		record = new byte[Visual.IN_LENGTH];
		fis.read(record);		
		primo = new String(record);
	}
	fis.close();
	File file = new File(nomeDgn);
	// Deleting before rewriting drops every detailed diagnostic; only the headers and the new
	// blocking entry remain.
	file.delete();
	Enumeration enumeration = vector.elements();
	while ( enumeration.hasMoreElements() )
	{
		Diagnostici.getFileDiagnostici().write(
			(byte[])enumeration.nextElement());
	}
	int esito = 0;		
	esito = Diagnostici.DIA(esito, Diagnostici.DIA24, "0000000000000000",
			codice, "        ", "", "");
	Diagnostici.getFileDiagnostici().close();
	Diagnostici.setFileDiagnostici(null);
	return esito;		
}
/**
 * Liquida la dichiarazione.
 */
private int elaboraDichiarazione(int esito, int[] contatori, int numRecVarDich)
	throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, 
		ClassNotFoundException, InstantiationException, IOException
{
	// Liquidates the pending declaration. Only when esito stays below DIA14 is its memo written to
	// the archive; contatori[0] then counts the declaration and contatori[1] its variable records,
	// and modRecZ later puts both into the Z record.
	esito = liquidaDichiarazione(esito);
	if ( esito < Diagnostici.DIA14 && fl_scrivi )
	{
		dcm.scriviMemoRec();
		contatori[0]++;
		contatori[1] += numRecVarDich;
	}
	// The memo, declaration, start record and globals are always reset, even for rejected
	// declarations, so the next B starts from an empty state.
	if ( fl_scrivi )
		dcm.setMemoRec(new Vector());
	modello.setDichiarazione(new Dichiarazione());
	Diagnostici.startRec = 0;
	modello.setVarGlob(new Globali());
	return esito;
}
/**
 * Inizializza le strutture dati, i contatori e aggancia il diagnostici.
 */
protected void elaboraFile(String[] args) throws zallavo.IDTE.generale2004.MainException
{	
	try
	{
		// args[0] is the input file and args[1] names the .dgn diagnostics file; an optional
		// args[2] names the .dcm archive.
		int esito = ESITO_OK;
		int numRec = 0;
		int numDich = 0;		// progressivo dichiarazione
		int numRecVar = 0;		// progressivo record variabile
		int numRecVarDich = 0;	// record variabili dichiarazione
		int contatori[] = new int[2];
		int appoggio = 0, precedente = 0;
		// Repeat counter for consecutive records sharing a progressive; inserisciInterruzione
		// resets it to 2 whenever the progressive changes.
		int numInterruzione = 2;
		byte[] buffer = new byte[LREC];
		String interruzione = "";
		boolean esisteRecordB = false;
		boolean sequenzaDichOk = true;
		boolean isDichCongiunta =
			this instanceof GestoreDichCongiunte;
		fl_scrivi = args.length == 3;

		initializeStaticFields();
		stato = "Esecuzione...";
		System.out.println(stato);

		Diagnostici.setNomeDgn(
			Util.cambiaEstensione(args[1], "dgn") );
		stato = "Verifica fornitura in corso...";
		System.out.println(stato);
		// verificaFornitura returns DIA24 when the pre-check rejects the file; it has already
		// written and closed the diagnostics, so the run just reports 100% and stops.
		esito = Util.aggRc(esito, verificaFornitura(args[0]));
		if ( esito == Diagnostici.DIA24 )
		{
			percentuale = new Integer(100);
			precedente = aggiornaPercentuale(percentuale, precedente);
			return;
		}
		long lunghezzaFile = filtro.getLFile();
		Vector memNoOrd = filtro.getMemNoOrd();
		// Only the file length and the out-of-sequence list are needed from the filter, so the
		// reference is dropped.
		filtro = null;

		if ( fl_scrivi )
		{
			stato = "Apertura archivio dichiarazioni da inviare...";
			dcm = new Dcm();
			dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
			dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
		}
		if ( isRecVarAllowed )
			modello.riempiControlli();
		else	// se non sono permessi i records variabili
			modello.riempiControlli(BaseTelem.CTRL_AZ | BaseTelem.CTRL_B);
		String nomeFile = args[0];
		fileIn = new FileInputStream(nomeFile);
		TelemInputStream telemIn = new TelemInputStream(fileIn);
		// il primo record letto e' il record di testa A
		appoggio = telemIn.read(buffer);
		rigaString = new String(buffer);
		numRec++;
		// Files shorter than one record give 100% directly, which also avoids dividing by zero.
		// For a 19000-byte file there are 10 records, so after the first read the value is 1 * 100
		// / 10 = 10.
		percentuale = lunghezzaFile < LREC ?
			new Integer(100) : new Integer((int)(numRec * 100 / (lunghezzaFile / LREC)));
		if ( fl_scrivi )
			dcm.riempiMemoRec(buffer);
		modello.setRecordA(new RecordParser(rigaString));
		modello.riempiRecordA();

		// AI(4) of the A record decides both the banks/post flag (values 7 or 8) and the supplier
		// type.
		if ( isBanchePosteAllowed )
			modello.setBanchePoste( 
				modello.AI(4)==7 ||
				modello.AI(4)==8);
		modello.setTipoFornitore(modello.AI(4));
		// Supplier types 3 and 5, or the presence of utebig.cfg, allow 90000000 bytes; every other
		// case allows 30000000.
		int limiteRecord = modello.getTipoFornitore()!=3 &&
			modello.getTipoFornitore()!=5 && !grandiUtenti ?
			30000000 : 90000000;
		testataDiagnostici();
		Diagnostici.scriviDiagnostici("0****************" +
			Util.formStr(88, args[0], 'L'));
		// When the archive would be too large, it is closed and deleted and fl_scrivi is cleared,
		// so nothing more is written for the rest of the run.
		if ( fl_scrivi )
		{
			// lunghezza del file non multipla della lunghezza record
			if ( lunghezzaFile % LREC == 1 )
				esito = Diagnostici.DIA( esito, Diagnostici.DIA4, "0000000000000000", 
					"1059", "        ", "", "");
			// file troppo grande: non viene prodotto l'archivio da inviare
			if ( lunghezzaFile > limiteRecord )
			{
				esito = Diagnostici.DIA( esito, Diagnostici.DIA4, "0000000000000000", 
					"1009", "        ", "", "");
				dcm.getFileDcm().close();
				new File(dcm.getNomeDcm()).delete();
				fl_scrivi = false;
			}
		}
		// Must follow the header diagnostics and run before any B, because it writes the A record
		// first into the archive.
		esito = Util.aggRc(esito, elaboraRecordA());
		stato = "Elaborazione in corso...";
		System.out.println(stato);		
		// A short final read, a DIA24 result or a cancel request ends the loop.
		while ( appoggio == LREC && esito < Diagnostici.DIA24 && getAnnulla() )
		{
			switch(rigaString.charAt(0))
			{
				case 'A':
					break;
				// Reaching a B closes the previous declaration. It is liquidated only if a B was
				// already seen and that declaration was in sequence, so the first B liquidates
				// nothing.
				case 'B':
					numDich++;
					ctrDichiarazioni++;
					if ( esisteRecordB && sequenzaDichOk && isRecVarAllowed )
						esito = elaboraDichiarazione(esito, contatori, numRecVarDich);
					numRecVarDich = 0;
					// The declaration being closed was out of sequence, so it counts as rejected
					// here instead of going through liquidation.
					if ( !sequenzaDichOk )
					{
						ctrScartate++;
						if ( 
							isDichCongiunta && 
							((GestoreDichCongiunte)this).isDichCongiunta() )
							GestoreDichCongiunte.ctrDichCongiunte[0]++;
					}
					Diagnostici.startRec = numRec;
					// GESTISCO L'ERRORE DI DICHIARANTE CONGIUNTA
					if ( isDichCongiunta )
						((GestoreDichCongiunte)this).setDichCongiunta( 
							rigaString.substring(92, 93).equals("1"));
					// When variable records are not allowed, sequenzaDichOk stays true and every B
					// is processed.
					if ( isRecVarAllowed )
						sequenzaDichOk = 
							controllaOrdDich(numDich, memNoOrd);
					if ( !sequenzaDichOk )
					{
						if ( isDichCongiunta &&
							((GestoreDichCongiunte)this).isDichCongiunta() )
							GestoreDichCongiunte.ctrDichCongiunte[6]++;
						// For an out-of-sequence B, the repeat tracking and a DIA20 code 1079 are
						// recorded, and loading is skipped; its following records are then dropped
						// by the default branch.
						numInterruzione =
							inserisciInterruzione(interruzione, numInterruzione);
						interruzione = rigaString.substring(1, 17);
						esito = Diagnostici.DIA(esito, Diagnostici.DIA20,
							rigaString.substring(1, 17),
							"1079", "", "", "");
						break;
					}
					// Each declaration starts from a clean severity, so a previous declaration's
					// level neither carries over nor ends the loop.
					esito = 0;
					if ( fl_scrivi )
						dcm.riempiMemoRec(buffer);
					modello.setRecordB(new RecordParser(rigaString));
					modello.riempiRecordB();
					modello.setFlagConferma( 
						modello.BS(8).equals("1"));
					if (isDichCongiunta && ((GestoreDichCongiunte)this).isDichCongiunta())
						GestoreDichCongiunte.ctrDichCongiunte[6]++;
					esisteRecordB = true;
					precedente =						
						aggiornaPercentuale(
							new Integer((int)(numRec * 100 / (lunghezzaFile / LREC))), precedente);
					// A blank or all-zero progressive is replaced with a generated one, for
					// example "PROG REC N 5" for the fifth record; accettaRecord recognises this
					// prefix.
					if ( 
						modello.BS(2).trim().length() == 0 ||
						modello.BS(2).trim().equals("00000000000"))
					{
						// inserisco il progressivo prefissato
						modello.getRecordB().impostaValore("PROG REC N " + numRec, 2);
					}
					numInterruzione =
						inserisciInterruzione(interruzione, numInterruzione);						
					interruzione = modello.BS(2);
					esito = Util.aggRc(esito, modello.controllaFissaB());					
					// Without variable records, each B is a complete declaration and is liquidated
					// immediately.
					if ( !isRecVarAllowed )
						esito = elaboraDichiarazione(esito, contatori, numRecVarDich);
					break;				
				case 'Z':
					// The Z record closes the last declaration the same way a new B would.
					if ( isRecVarAllowed )
						esito = elaboraDichiarazione(esito, 
							contatori, numRecVarDich);
					if ( !sequenzaDichOk )
					{
						ctrScartate++;
						if ( 
							isDichCongiunta && 
							((GestoreDichCongiunte)this).isDichCongiunta() )
							GestoreDichCongiunte.ctrDichCongiunte[0]++;
					}					
					// The rewritten Z bytes replace the memo, but rigaString still holds the
					// original Z for elaboraRecordZ. That method receives the counts of every B
					// and variable record read, not just the accepted ones.
					buffer = modRecZ(contatori);
					if ( fl_scrivi )
					{
						dcm.setMemoRec(new java.util.Vector());
						dcm.riempiMemoRec(buffer);
					}
					elaboraRecordZ(new int[] {numDich, numRecVar});
					break;
				default:
					boolean isRecVar;
					isRecVar = isRecVarAllowed && TIPO_REC_VAR.indexOf(rigaString.charAt(0)) >= 0;
					
					if ( isRecVar )
						numRecVar++;
					// numRecVar has already counted the record, but records belonging to an
					// out-of-sequence declaration are otherwise ignored.
					if ( !sequenzaDichOk )
						break;
					// When only A, B and Z are allowed, any other record is rejected with code
					// 1005 and counted as a separate rejected declaration.
					if ( !isRecVarAllowed )
					{
						numInterruzione = 
							inserisciInterruzione(interruzione, numInterruzione);
						interruzione = rigaString.substring(1, 17);
						Diagnostici.startRec = numRec;
						esito = Diagnostici.DIA(esito, Diagnostici.DIA16,
							rigaString.substring(1, 17).trim(),
							"1005", "        ",
							Util.formStr(16, rigaString.substring(0, 1), 'R'), "");				
						ctrScartate++;
						ctrDichiarazioni++;
						break;
					}
					// A record seen before any B gives code 1005 (DIA16), or 1006 (DIA20) for a
					// variable type. Counters rise only when the progressive differs from the last
					// one, so a run of records sharing a progressive counts as one declaration.
					if ( !esisteRecordB )
					{	
						String codiceErrore = "1005";
						byte gravita = Diagnostici.DIA16;
						if ( isRecVar )
						{
							codiceErrore = "1006";
							gravita = Diagnostici.DIA20;
						}
						Diagnostici.startRec = numRec;						
						esito = Diagnostici.DIA( esito, gravita,
							rigaString.substring(1, 17),
							codiceErrore, "        ", "", "");
						if ( !rigaString.substring(1,17).equals(interruzione) )
						{
							ctrDichiarazioni++;						
							ctrScartate++;
						}
						interruzione = rigaString.substring(1, 17);
						break;
					}
					if ( isRecVar )
					{
						numRecVarDich++;
						esito = Util.aggRc(esito, accettaRecord(esito)); 
						break;
					}
					// A type character not in TIPO_REC_VAR is reported against the current
					// declaration without loading it.
					esito = Diagnostici.DIA(esito, Diagnostici.DIA16,
						modello.BS(2), "1005", "        ",
							Util.formStr(16, rigaString.substring(0, 1), 'R'), "");				
					break;
				}
			buffer = new byte[LREC];
			appoggio = telemIn.read(buffer);
			rigaString = new String(buffer);
			numRec++;
		}
		// The closing record must be written before the diagnostics file is closed.
		scriviRecordChiusuraDiagnostica();
		fileIn.close();
		telemIn.close();
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);

		if ( fl_scrivi )
		{
			dcm.getFileDcm().close();
			dcm.setFileDcm(null);
			File file = new File(dcm.getNomeDcm());
			// The archive is kept only when the run was not blocked and the file is larger than
			// 3800 bytes (two 1900-byte records, i.e. more than just A and Z). A verification
			// error rebuilds the diagnostics with code 1008.
			if ( esito < Diagnostici.DIA24 && file.length() > 3800 )
			{
				dcm.setCodiceErrore("");
				dcm.verificaDcm();
				if (dcm.getCodiceErrore().equals(""))
				{
					new HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), 
						BaseTelem.currentSystem);
				}
				else
					creaNuovoDgn("1008");
			}
			else
			{
				file.delete();
				file = null;
			}
			dcm = null;
		}
		// With authentication on and a clean result, the version and date are written at offset
		// 1697 of the input file itself, matching the patch elaboraRecordA makes in the archive,
		// and the file is then hashed. Otherwise only the internet flag is set.
		if(autentica)
			if(getEsito() == ESITO_OK)
			{
				RandomAccessFile raf = new RandomAccessFile(nomeFile, "rw");
				raf.seek(1697L);
				raf.write(new StringBuffer(String.valueOf(Util.versionWithoutPoint(getVersione()))).
					append(Util.dateWithoutSlash(getData())).toString().getBytes());
				raf.close();
				raf=null;
				new HashCodeManagerAltri2(nomeFile, getInternetValue(), 
					BaseTelem.currentSystem);
			}
			else
				new HashCodeManagerAltri2(nomeFile).setFlagInternet(getInternetValue());
		percentuale = new Integer(100);
		precedente = aggiornaPercentuale(percentuale, precedente);
		stato = "Elaborazione conclusa";
		System.out.println("\n" + stato);
		modello = null;
		System.out.println("Percentuale dopo null " + percentuale);
	}	
	catch(Throwable t)
	{
		// Any failure closes whichever streams are still open, ignoring close errors. The full
		// stack trace is wrapped in a MainException, stored statically for getMainException and
		// rethrown.
		try
		{
			if ( fileIn != null )
			{
				fileIn.close();
				fileIn = null;
			}
			if ( fl_scrivi && dcm != null && dcm.getFileDcm() != null )
			{
				dcm.getFileDcm().close();
				dcm.setFileDcm(null);
			}
			if ( Diagnostici.getFileDiagnostici() != null )
			{
				Diagnostici.getFileDiagnostici().close();
				Diagnostici.setFileDiagnostici(null);	
			}
		}
		catch (IOException ex) {}
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(cw);
		t.printStackTrace(pw);
		MainException me = new MainException(cw.toString());
		setMainException(me.toString());
		System.out.println(me.toString());
		throw me;
	}
}
protected int elaboraRecordA()
{
	// Control, preliquidation and liquidation results for the A record are merged with Util.aggRc
	// into one severity.
	int esito = 0;
	esito = Util.aggRc(esito, modello.controllaFissaA());
	esito = Util.aggRc(esito, modello.preliquidaFissaA());
	esito = Util.aggRc(esito, modello.liquidaTRecA());
	if ( fl_scrivi )
	{
		// aggiorna versione e data del software nel record A
		dcm.aggiornaMemoRec(
				0, 1697, 200, 
				new StringBuffer(String.valueOf(Util.versionWithoutPoint(getVersione()))).
					append(Util.dateWithoutSlash(getData())).toString());
		dcm.scriviMemoRec();
		dcm.setMemoRec(new java.util.Vector());
	}
	return esito;
}
protected void elaboraRecordZ(int[] contatori) throws IOException
{
	// The Z record is parsed and controlled after the archive memo holds its rewritten bytes; the
	// memo is written last.
	modello.setRecordZ(new RecordParser(rigaString));
	modello.riempiRecordZ();
	modello.controllaFissaZ();
	modello.liquidaTRecZ(contatori);
	if ( fl_scrivi )
		dcm.scriviMemoRec();
}
public static Boolean getAnnulla() 
{
	// Lazily restores a null flag as false, which stops the main loop.
	if (annulla == null) 
	{
		try 
		{
			annulla = new Boolean(false);
		} 
		catch (Throwable ivjExc) 
		{
			System.err.println("Exception creating annulla property.");
		}
	}
	return annulla;
}
/**
 * Indica se la fornitura e' da considerare un file internet.
 */
protected boolean isInternetFile() 
{
	// False only for a correct supply with a declaration count other than 1; a rejected supply or
	// exactly one declaration counts as internet. getInternetValue maps true to 0.
	if ( fornituraCorretta && ctrDichiarazioni != 1 )
		return false;
	return true;
}
public abstract String getData();
public static int getEsito()
{
	// Warnings and confirmed errors do not affect the outcome; only a failed pre-check or any
	// rejected declaration gives ESITO_SCARTO.
	return fornituraCorretta && ctrScartate == 0 && ctrScartateNoRisp == 0 ? 
			ESITO_OK : ESITO_SCARTO;
}
protected int getInternetValue ()
{
	return isInternetFile() ? 0 : 1;
}
public static String getMainException()
{
	return mainException;
}
public static Boolean getMultiDisk() 
{
	return multiDisk;
}
public static Integer getPercentuale() 
{
	if (percentuale == null) 
	{
		try 
		{
			percentuale = new java.lang.Integer(0);
		} 
		catch (Throwable ivjExc) 
		{
			System.err.println("Exception creating percentuale property.");
		}
	}
	return percentuale;
}
public static String getStato() 
{
	if (stato == null) 
	{
		try 
		{
			stato = new String();
		} 
		catch (Throwable ivjExc) 
		{
			System.err.println("Exception creating stato property.");
		}
	}
	return stato;
}
public abstract String getVersione();

protected void initializeStaticFields()
{
	// Static state survives between runs, so counters, flags and diagnostic globals are cleared
	// here before each run; multiDisk and autentica keep whatever callers set.
	fornituraCorretta = true;
	new String();
	annulla = new Boolean(true);
	percentuale = new Integer(0);
	mainException = new String();
	BaseTelem.currentSystem = 1;
	inizializzaCtrDich();
	Diagnostici.startRec = 0;
	Diagnostici.numeroErroriRicevute = 0;
}
protected void inizializzaCtrDich() 
{
	ctrCorrette = 0;
	ctrDichiarazioni = 0;
	ctrConfermate = 0;
	ctrScartateNoRisp = 0;
	ctrScartate = 0;
	ctrSegnalate = 0;
	ctrNoAssistenza = 0;
}
protected int inserisciInterruzione(String interruzione, int numInterruzione)
{
	// When the current line repeats the previous progressive, a DIA4 notice carries the counter
	// right-aligned in 16 characters and the counter increases. For three B records with
	// progressive X, the second reports 2 and the third 3. Its result is discarded, so the running
	// severity is unaffected.
	if ( interruzione.equals(rigaString.substring(1, 17)) )
	{
		String appo2 = Util.formStr(4, String.valueOf(numInterruzione), 'R');
		appo2 = "            " + appo2;
		numInterruzione++;
		Diagnostici.DIA(
			0, Diagnostici.DIA4,
			appo2, "0", "", "", interruzione);				
	}
	else
		numInterruzione = 2;
	return numInterruzione;
}
public static Object invokeMethodFrom(
	Object target, String metodo,
	Object[] argomenti) 
	throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, 
		ClassNotFoundException
{
	// Boolean and Integer arguments map to primitive types so getMethod finds methods declared
	// with boolean or int parameters; null argomenti looks up a public method with no parameters.
	Class[] tipiArgomenti = null;
	if ( argomenti != null )
	{
		tipiArgomenti = new Class[argomenti.length];
		for (int i=0; i < argomenti.length; i++)
		{
			if(argomenti[i] instanceof Boolean)
				tipiArgomenti[i] = Boolean.TYPE;
			else if(argomenti[i] instanceof Integer)
				tipiArgomenti[i] = Integer.TYPE;
			else
				tipiArgomenti[i] = argomenti[i].getClass();
		}	
	}
	Method method = target.getClass().getMethod(metodo, tipiArgomenti);
	return method.invoke(target, argomenti);
}
protected int liquidaDichiarazione(int esito)
	throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, 
		ClassNotFoundException, InstantiationException, IOException
{
	// Declarations already at DIA20 or above are not liquidated. Models starting with "77" skip
	// the fixed-B preliquidation and the counter update; "liquida" is called by reflection and
	// must return Integer.
	if ( esito < Diagnostici.DIA20 )
	{
		boolean model77=modello.TIPO_MODELLO.startsWith("77");
		if(!model77) esito = Util.aggRc(esito, modello.preliquidaFissaB());
		esito = Util.aggRc(esito, modello.preliquida());
		Integer integer = (Integer)invokeMethodFrom(modello, "liquida", null);
		esito = Util.aggRc(esito, integer.intValue());
		if(!model77) aggiornaCtrDich(esito);
	}
	return esito;
}
/**
 * Modifica il record Z con il numero esatto di dichiarazioni e
 * di record variabili.
 */
protected byte[] modRecZ(int[] contatori)
{
	// The Z record keeps its length: k counts of 9 digits replace exactly l = 9*k characters from
	// column 15. With variable records allowed, k = 2 and columns 15-32 get the declaration and
	// variable-record counts. Otherwise k = 1 and only columns 15-23 are replaced.
	int k = isRecVarAllowed ? contatori.length : 1;
	int l = 9 * k;
	String appoggio = rigaString.substring(0, 15);
	for ( int j = 0; j < k; j++ )
		appoggio += Util.formNum(9, contatori[j]);
	// With k = 2 and l = 18, the result is columns 0-14, two 9-character counts, then the original
	// line from column 33, so the length stays the same.
	appoggio += rigaString.substring(15 + l);
	return appoggio.getBytes();
}
/**
 * Restituisce il riepilogo dei documenti elaborati.
 */
public static String restituisciRiepilogo()
{
	// ctrNoAssistenza is left out here; it appears only in the closing diagnostics record.
	return
		"Sono stati elaborati " + ctrDichiarazioni + " documenti di cui:\n" +
		"  scartati per errori bloccanti: " + ctrScartate + "\n" +
		"  scartati per non rispondenza : " + ctrScartateNoRisp + "\n" +
		"  con errori confermati        : " + ctrConfermate + "\n" +
		"  con segnalazioni di anomalia : " + ctrSegnalate + "\n" +
		"  senza segnalazioni           : " + ctrCorrette + "\n";
}
protected void scriviRecordChiusuraDiagnostica()
{
	// Closing record of type '9' with seven 6-character counters, 42 blanks, the internet digit,
	// the received-error count and 13 blanks, for 105 characters, the same width as the header
	// lines.
	Diagnostici.scriviDiagnostici("9" +
		Util.formStr(6, String.valueOf(ctrDichiarazioni), 'L') +
		Util.formStr(6, String.valueOf(ctrCorrette), 'L') +
		Util.formStr(6, String.valueOf(ctrSegnalate), 'L') +
		Util.formStr(6, String.valueOf(ctrConfermate), 'L') +
		Util.formStr(6, String.valueOf(ctrNoAssistenza), 'L') +
		Util.formStr(6, String.valueOf(ctrScartateNoRisp), 'L') +
		Util.formStr(6, String.valueOf(ctrScartate), 'L') +
		Util.formStr(42, "", 'L') +
		String.valueOf( isInternetFile() ? 0 : 1 ) + Util.formStr(6, String.valueOf(Diagnostici.numeroErroriRicevute), 'L') +
		Util.formStr(13,"", 'L'));
}
public static void setAnnulla(Boolean newAnnulla) 
{
	annulla = newAnnulla;
}
public static void setAutentica (Boolean	autentica)
{
	MainGen.autentica = autentica;
}
public abstract void setCampoUtente();
public static void setMainException(String newMainException) 
{
	mainException = newMainException;
}
public static void setMultiDisk(Boolean newmultiDisk) 
{
	multiDisk = newmultiDisk;
}
public static void setPercentuale(Integer newPercentuale) 
{
	percentuale = newPercentuale;
}
protected void testataDiagnostici()
{
	// setCampoUtente must fill campoUtente before it is split into 50-character pieces.
	setCampoUtente();
	String rgUt = Util.formNum(2, modello.getTipoFornitore());
	String rgSc = modello.TIPO_MODELLO + modello.ANNO;
	String rgPr = 
		Util.formStr(8, getVersione(), 'R') + 
		Util.formStr(10, getData(), 'R');
	String rgR0, rgR1;
	byte len = 50;
	int b = len;
	int a = 0;
	String appo3 = campoUtente;
	// Each header line carries one piece: "0N" marks a line that is continued and "0U" the last or
	// only one. A 120-character value gives 0N (0-50), 0N (50-100) and 0U (100-120); a value of 50
	// or fewer characters gives a single 0U line.
	if (campoUtente.length()>b)
	{
		String appo2 = campoUtente.substring(a,b);
		rgR0 = "0N" + Util.formStr(5, rgSc, 'R') + rgUt + Util.formStr(len, appo2, 'R') + Util.formStr(18, rgPr, 'R') + Util.formStr(28, "", 'R');
		Diagnostici.scriviDiagnostici(rgR0);
	}
	else	//con campo_utente inferiore a max_utente
	{
		rgR0 = "0U" + Util.formStr(5, rgSc, 'R') + rgUt + Util.formStr(len, campoUtente, 'R') + Util.formStr(18, rgPr, 'R') + Util.formStr(28, "", 'R');
		Diagnostici.scriviDiagnostici(rgR0);
	}
	
		//scrivo le righe succ. alla prima fino all'ultima
	while (campoUtente.length() > b)
	{
		int c = b;
		if (b + len >= campoUtente.length())
		{
			b = campoUtente.length();
			String appo2 = campoUtente.substring(c, b);
			rgR1 = "0U" + Util.formStr(5, rgSc, 'R') + rgUt + Util.formStr(len, appo2, 'R') + Util.formStr(18, rgPr, 'R') + Util.formStr(28, "", 'R');
			Diagnostici.scriviDiagnostici(rgR1);
			
		}
		else
		{	
			b += len;
			String appo2 = campoUtente.substring(c, b);
			rgR1 = "0N" + Util.formStr(5, rgSc, 'R') + rgUt + Util.formStr(len, appo2, 'R') + Util.formStr(18, rgPr, 'R') + Util.formStr(28, "", 'R');
			Diagnostici.scriviDiagnostici(rgR1);
		}
			
	}
}
protected int verificaFornitura(String percorso) throws IOException
{
	int esito = 0;
	String appoggio = modello.TIPO_MODELLO + modello.ANNO;
	// The filter scans the whole file up front; it stays in the field so elaboraFile can read the
	// length and the out-of-sequence list.
	filtro = new Filtro(percorso, appoggio, LREC, fl_scrivi);
	if ( !filtro.getCodiceErrore().equals("") )
	{
		stato = "Elaborazione interrotta";
		String waCodErr = filtro.getCodiceErrore();
		String versione = 
			Util.formStr(8, getVersione(), 'R') + 
			Util.formStr(10, getData(), 'R');
		// A rejected file never reaches testataDiagnostici, so a header line of the same
		// 105-character width is built here.
		String testata =
			"0U" + Util.formStr(57,appoggio,'R') + Util.formStr(46,versione,'R');
		Diagnostici.scriviDiagnostici(testata);
		Diagnostici.scriviDiagnostici("0****************" +
			Util.formStr(88, percorso, 'L'));
		appoggio = new StringBuffer().append(filtro.getRecLetti()).toString();
		esito = Diagnostici.DIA(esito, Diagnostici.DIA24, "FORNITURA" + Util.formStr(7, appoggio, 'L'), 
			waCodErr, "        ", "", "");
		// Marking the supply incorrect makes getEsito return ESITO_SCARTO, and the DIA24 result
		// makes elaboraFile stop right after this call.
		fornituraCorretta = false;
		scriviRecordChiusuraDiagnostica();
		stato = "Elaborazione interrotta";
		System.out.println(stato);
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
	}
	return esito;
}
}

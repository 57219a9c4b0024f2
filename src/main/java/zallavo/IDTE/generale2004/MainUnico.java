/*
 * Drives the check of a Unico supply file. elaboraFile reads fixed-length records in sequence and
 * treats each B record as the start of a declaration. caricaDichiarazione sends a record to the
 * Unico, IVA or 770 model, or to a buffer for the sector software. At the next B or at the Z
 * record, elaboraDichiarazione liquidates the collected declaration through liquidaDichiarazione,
 * writes it to the archive when one was requested, adds its per-type counts to the totals and
 * resets every model and flag. The sector software is reached only by reflection; elaboraFile
 * checks its presence and version into a shared static flag.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;
import zallavo.IDTE.modUNICO.ModelloUnico04;
import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public abstract class MainUnico extends MainGen {
	//  Versione e classe attese del software studi di settore
	static public final String SETTORE_VER = new String("010002");
	static public final String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2004.studi.ModSettore");
	//Flag per definire il tipo di software studi settore installato.
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;
	public static final int SOFTWARE_SETTORE_ERRATO = 1;
	public static final int SOFTWARE_SETTORE_ASSENTE = 2;
	/**
	 * Static, so shared by every instance. elaboraFile sets it to ERRATO or ASSENTE after its
	 * reflective check; caricaDichiarazione buffers sector records, and liquidaDichiarazione calls
	 * the sector software, only while it is CORRETTO.
	 */
	static protected int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
	// Settore
	private Vector dataSettore;
	/**
	 * Records returned by the sector software for the current declaration, added to the archive
	 * buffer by elaboraDichiarazione before writing. Null until the first declaration is
	 * processed, an empty Vector afterwards.
	 */
	private Vector dataSettoreMod = null;
	// Moduli
	protected Modello77004 mod770 = new Modello77004();
	protected ModelloIVA04 modIVA = new ModelloIVA04();
	//  La dichiarazione č presente nel file?
	protected boolean flag770, flagIVA, flagUnico, flagSett, flagParametri;
	// Classe Vector memorizzata per la chiamata via reflection al software studi
	static Class vectorClass;

	/**
	 * The first character of rigaString picks the target: C, I, L and M go to the Unico model, E
	 * to the 770 model and D to the IVA model. Anything else is a sector record: U sets
	 * flagParametri, other letters set flagSett, and the record is buffered only when the sector
	 * software is correct. The return code comes from riempiDichiarazione, or stays 0 for sector
	 * records.
	 */
	protected int caricaDichiarazione() throws IOException {
		// aggiunge la riga passata alla dichiarazione opportuna
		// (modello770: E, modUNICO: C,I,L,M modIVA: D)
		// (altri record: settore; U: parametri)
		Modello dich = null;
		int ret_code;
		ret_code = 0;
		char tipoDich = rigaString.charAt(0);
		switch (tipoDich) {
		case 'C':
		case 'I':
		case 'L':
		case 'M':
			dich = modello;
			flagUnico = true;
			break;
		case 'E':
			dich = mod770;
			flag770 = true;
			break;
		case 'D':
			dich = modIVA;
			flagIVA = true;
			break;
		default:
			break;
		}
		if (dich == null) {
			if (tipoDich == 'U')
				flagParametri = true;
			else
				flagSett = true;
			if (softwareSettore == SOFTWARE_SETTORE_CORRETTO)
				dataSettore.addElement(rigaString);
		} else
			ret_code = Util.aggRc(ret_code, dich.riempiDichiarazione(rigaString, 89));
		// Records of type Q, R, S, T, U and X are kept out of the archive buffer here;
		// elaboraDichiarazione adds the records in dataSettoreMod to the buffer before writing.
		if (fl_scrivi && rigaString.charAt(0) != 'Q' && rigaString.charAt(0) != 'R' && rigaString.charAt(0) != 'S' && rigaString.charAt(0) != 'T'
				&& rigaString.charAt(0) != 'U' && rigaString.charAt(0) != 'X')
			dcm.riempiMemoRec(rigaString.getBytes());
		return ret_code;
	}

	/**
	 * Asks the sector class for its description through its static getDescrizione method and
	 * returns it with a leading '#'. Any failure to load or call the class is caught and logged,
	 * and the unprefixed initial value is returned.
	 */
	static protected String descrizioneSettore() {
		// Richiede la descrizione dalla versione degli studi installati
		String descrizione = new String();
		Class chiamata;
		try {
			chiamata = Class.forName(SETTORE_CLASS_NAME);
			Method m = chiamata.getMethod("getDescrizione", null);
			// The target argument is ignored for a static method, so passing the Class object
			// works.
			descrizione = "#" + (String) m.invoke(chiamata, null);
		} // try
		catch (Exception ex) {
			System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
		} // catch
		System.out.println("La descrizione degli studi \u00e8: " + descrizione);
		return (descrizione);
	}

	/**
	 * Liquidates one declaration. It writes the declaration and adds its counts only when the
	 * result stays below DIA14 and an archive is being written. Models, flags, sector buffers and
	 * Diagnostici.startRec are always reset, so the next B record starts clean. The array named
	 * intControlli here receives the per-declaration totals later used by modRecZ, and slot 0
	 * counts the declarations written.
	 */
	private int elaboraDichiarazione(int ret_code, int[] intControlli, int[] intControlliDich) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException, ClassNotFoundException, InstantiationException, IOException {
		//  Liquida e scrive una dichiarazione Unico nel DCM.
		//  Il modello deve essere un ModelloUnico04
		ret_code = liquidaDichiarazione(ret_code, modello);
		ModelloUnico04 mod = (ModelloUnico04) modello;
		if (ret_code < Diagnostici.DIA14 && fl_scrivi) {
			if (dataSettoreMod != null) {
				Enumeration dataSettoreEnum = dataSettoreMod.elements();
				while (dataSettoreEnum.hasMoreElements())
					dcm.riempiMemoRec(((String) dataSettoreEnum.nextElement()).getBytes());
			}
			dcm.scriviMemoRec();
			++intControlli[0];
			// Only the slots of types C, D, E, I, L, M, Q, R, S, T, U and X are carried over. A
			// type's slot is 1 plus its distance from 'C', e.g. 'I' gives 1 + 6 = 7 and 'X' gives
			// 1 + 21 = 22.
			intControlli[1] += intControlliDich[1];
			intControlli[2] += intControlliDich[2];
			intControlli[3] += intControlliDich[3];
			intControlli[7] += intControlliDich[7];
			intControlli[10] += intControlliDich[10];
			intControlli[11] += intControlliDich[11];
			intControlli[15] += intControlliDich[15];
			intControlli[16] += intControlliDich[16];
			intControlli[17] += intControlliDich[17];
			intControlli[18] += intControlliDich[18];
			intControlli[19] += intControlliDich[19];
			intControlli[22] += intControlliDich[22];
		}
		if (fl_scrivi) {
			// The buffer is cleared even when the declaration was rejected, so its records do not
			// reach the next one.
			dcm.setMemoRec(new Vector());
		}
		//la dichiarazione appena elaborata viene cancellata ed č ricreato un nuovo
		// oggetto dic
		modello.setDichiarazione(new Dichiarazione());
		//  Reinizializzazione delle Globali
		modello.setVarGlob(new Globali());
		mod770.setDichiarazione(new Dichiarazione());
		mod770.setVarGlob(new Globali());
		modIVA.setDichiarazione(new Dichiarazione());
		modIVA.setVarGlob(new Globali());
		// Flags must be cleared here because caricaDichiarazione only sets them, and
		// liquidaDichiarazione reads them to choose which models to liquidate.
		flagUnico = flagIVA = flag770 = flagSett = flagParametri = false;
		dataSettore = new Vector();
		dataSettoreMod = new Vector();
		Diagnostici.startRec = 0;
		return ret_code;
	}

	/**
	 * args[0] is the input supply and args[1] names the diagnostic file; an optional args[2] names
	 * the archive, and writing is enabled only with exactly three arguments. Any Throwable closes
	 * the open files and is rethrown as a MainException carrying the stack trace text.
	 */
	protected void elaboraFile(String[] args) throws MainException {
		try {
			int ret;
			int ret_code;
			int numRecord;
			int[] intControlli;
			int[] intControlliDich;
			int[] intDichiarazioni;
			boolean bRecELaborabile;
			boolean bOrdineCorretto;
			byte[] riga;
			String oldFirstField;
			int percPrec;
			long lngMaxRecord;
			Vector memNoOrd;
			int indice;
			percentuale = new Integer(0);
			ret = ret_code = 0;
			numRecord = 0;
			intControlli = new int[26];
			intControlliDich = new int[26];
			intDichiarazioni = new int[26];
			riga = new byte[LREC];
			oldFirstField = "";
			bRecELaborabile = false;
			bOrdineCorretto = true;
			percPrec = 0;
			indice = 2;
			modello = (ModelloUnico04) modello;
			dataSettore = new Vector();
			fl_scrivi = (args.length == 3);
			// Controllo se il software studi installato a due diverse versioni
			try {
				//  Controllo che le versioni del software studi e del software
				//  di controllo siano coerenti tra loro.
				Class chiamata = Class.forName(SETTORE_CLASS_NAME);
				// A different version string marks the software as wrong. Any exception, such as a
				// missing class or method, marks it as absent.
				Method m = chiamata.getMethod("getVersione", null);
				if (! ((String) m.invoke(chiamata, null)).equals(SETTORE_VER))
					softwareSettore = SOFTWARE_SETTORE_ERRATO;
			}
			// try
			catch (Exception ex) {
				// Se non trova software studi settore installato..
				System.out.println("Metodo 'elaboraFile()': Software Studi Settore non installato.");
				softwareSettore = SOFTWARE_SETTORE_ASSENTE;
			} // catch.
			// Inizializzazione variabili statiche delle classi di utilitŕ
			initializeStaticFields();
			stato = "Esecuzione...";
			System.out.println(stato);
			Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));
			stato = "Verifica fornitura in corso...";
			System.out.println(stato);
			ret = verificaFornitura(args[0]);
			ret_code = Util.aggRc(ret_code, ret);
			// A DIA24 result from the supply check ends the run at once, with progress set to 100.
			if (ret_code == Diagnostici.DIA24) {
				percentuale = new Integer(100);
				// stop exec
				return;
			}
			long lngFf;
			lngFf = filtro.getLFile();
			memNoOrd = filtro.getMemNoOrd();
			// Only the file length and the vector later given to controllaOrdDich are kept; the
			// filter itself is released.
			filtro = null;
			if (fl_scrivi) {
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
				dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
			}
			modello.riempiControlli();
			modIVA.riempiControlli(BaseTelem.CTRL_VAR);
			mod770.riempiControlli(BaseTelem.CTRL_VAR);
			fileIn = new FileInputStream(args[0]);
			TelemInputStream filein = new TelemInputStream(fileIn);
			// The first record is always processed as record A, without checking its type letter.
			ret = filein.read(riga);
			//   Lettura del record A.
			rigaString = new String(riga);
			numRecord++;
			// Progress is the record count over the number of whole records in the file, e.g.
			// record 3 of a 10-record file gives 3 * 100 / 10 = 30. A file shorter than one record
			// reports 100, which also avoids dividing by zero.
			percentuale = (lngFf < LREC) ? new Integer(100) : new Integer((int) (numRecord * 100 / (lngFf / LREC)));
			if (fl_scrivi)
				dcm.riempiMemoRec(riga);
			modello.setRecordA(new RecordParser(rigaString));
			modello.riempiRecordA();
			boolean flagBanchePoste;
			// Controllo se č Poste o Banche (tipo fornitore 7 o 8)
			flagBanchePoste = (modello.AI(4) == 7 || modello.AI(4) == 8);
			if (flagBanchePoste) {
				modello.setBanchePoste(flagBanchePoste);
			}
			if (!flagBanchePoste) {
				modello.setBanchePoste(flagBanchePoste);
			}
			modello.setTipoFornitore(modello.AI(4));
			mod770.setTipoFornitore(modello.AI(4));
			modIVA.setTipoFornitore(modello.AI(4));
			// Size limit, compared against the input length lngFf: 90000000 when grandiUtenti is
			// set, otherwise 30000000.
			lngMaxRecord = grandiUtenti ? 90000000 : 30000000;
			testataDiagnostici();
			Diagnostici.scriviDiagnostici("0****************" + Util.formStr(88, args[0], 'L'));
			if (fl_scrivi) {
				// A length that leaves exactly one byte over whole records is reported, but
				// processing goes on.
				if (lngFf % LREC == 1)
					ret_code = Diagnostici.DIA(ret_code, Diagnostici.DIA4, "0000000000000000", "1059", "        ", "", "");
				// Past the limit the archive is closed and deleted, and writing stays off for the
				// rest of the run; diagnostics are still produced.
				if (lngFf > lngMaxRecord) {
					ret_code = Diagnostici.DIA(ret_code, Diagnostici.DIA4, "0000000000000000", "1009", "        ", "", "");
					dcm.getFileDcm().close();
					new File(dcm.getNomeDcm()).delete();
					fl_scrivi = false;
				}
			}
			ret_code = Util.aggRc(ret_code, elaboraRecordA());
			stato = "Elaborazione in corso...";
			System.out.println(stato);
			// Loops while a full record was read, no DIA24-level error has been reached and
			// getAnnulla() returns true. The record being handled is always in rigaString,
			// refilled at the end of each pass.
			while (ret == LREC && ret_code < Diagnostici.DIA24 && getAnnulla()) {
				switch (rigaString.charAt(0)) {
				case 'A':
					break;
				// A B record closes the previous declaration, if one was started and was in order,
				// and opens the next. intControlli[0] counts every B record and is the position
				// passed to controllaOrdDich.
				case 'B':
					intControlli[0]++;
					MainGen.ctrDichiarazioni++;
					if (bRecELaborabile && bOrdineCorretto) {
						ret_code = elaboraDichiarazione(ret_code, intDichiarazioni, intControlliDich);
						for (int i = 1; i < intControlliDich.length; i++)
							intControlliDich[i] = 0;
					}
					// A declaration found out of order at the previous B is counted as discarded
					// only now, after all its records have been skipped.
					if (!bOrdineCorretto) {
						MainGen.ctrScartate++;
					}
					Diagnostici.startRec = numRecord;
					bOrdineCorretto = controllaOrdDich(intControlli[0], memNoOrd);
					// Out of order: the diagnostic is raised, and the records up to the next B are
					// only counted, because the detail and default cases test bOrdineCorretto
					// first.
					if (!bOrdineCorretto) {
						indice = inserisciInterruzione(oldFirstField, indice);
						oldFirstField = rigaString.substring(1, 17);
						ret_code = Diagnostici.DIA(ret_code, Diagnostici.DIA20, rigaString.substring(1, 17), "1079", "", "", "");
						break;
					}
					// Errors from the previous declaration must not carry into the new one, so the
					// code is reset before the B record is parsed.
					ret_code = 0;
					if (fl_scrivi)
						dcm.riempiMemoRec(riga);
					modello.setRecordB(new RecordParser(rigaString));
					modello.riempiRecordB();
					mod770.setRecordB(new RecordParser(rigaString));
					mod770.riempiRecordB();
					modIVA.setRecordB(new RecordParser(rigaString));
					modIVA.riempiRecordB();
					// The confirm flag is true when BS(8) equals "1" and is applied to all three
					// models.
					modello.setFlagConferma(modello.BS(8).equals("1"));
					mod770.setFlagConferma(modello.BS(8).equals("1"));
					modIVA.setFlagConferma(modello.BS(8).equals("1"));
					ret_code = Util.aggRc(ret_code, modello.controllaFissaB());
					bRecELaborabile = true;
					percentuale = new Integer((int) (numRecord * 100 / (lngFf / LREC)));
					percPrec = aggiornaPercentuale(new Integer((int) (numRecord * 100 / (lngFf / LREC))), percPrec);
					// With field 2 blank or all zeros, each model's B record gets "PROG REC N "
					// plus the record number in that field, e.g. "PROG REC N 5" for the fifth
					// record.
					if ((modello.BS(2).trim().length() == 0) || (modello.BS(2).trim().equals("00000000000"))) {
						//  Sequenzializzazione dei record
						//  dello stesso contribuente.
						modello.getRecordB().impostaValore("PROG REC N " + numRecord, 2);
						mod770.getRecordB().impostaValore("PROG REC N " + numRecord, 2);
						modIVA.getRecordB().impostaValore("PROG REC N " + numRecord, 2);
					}
					indice = inserisciInterruzione(oldFirstField, indice);
					oldFirstField = modello.BS(2);
					//  Controlli fissi quadro B
					ret_code = Util.aggRc(ret_code, modello.controllaFissaB());
					break;
				// ************************Record C***************************************
				// *************************Record I**************************************
				//                          Record L
				//                          Record M
				// ************************Record D***************************************
				// ************************Record E***************************************
				// ************************Record S***************************************
				// ************************Record X***************************************
				// ************************Record R***************************************
				case 'C':
				case 'D':
				case 'E':
				case 'I':
				case 'L':
				case 'M':
				case 'Q':
				case 'R':
				case 'S':
				case 'T':
				case 'U':
				case 'X':
					// Maps the letter to a counter slot as 1 + letter - 'C', e.g. 'E' gives 3 and
					// 'U' gives 19. ret is reused as a scratch index and is overwritten by the
					// next read before the loop test.
					ret = 1 + rigaString.charAt(0) - 'C';
					// Counted in the file totals before any check, so skipped records still count.
					intControlli[ret]++;
					if (!bOrdineCorretto)
						break;
					// A detail record before any B has no declaration to join. It is reported, and
					// a new discarded declaration is counted only when its key (characters 1 to
					// 16) differs from the previous key, so a run of orphans with the same key
					// counts once.
					if (!bRecELaborabile) {
						Diagnostici.startRec = numRecord;
						ret_code = Diagnostici.DIA(ret_code, Diagnostici.DIA20, rigaString.substring(1, 17), "1006", "        ", "", "");
						if (!rigaString.substring(1, 17).equals(oldFirstField)) {
							MainGen.ctrDichiarazioni++;
							MainGen.ctrScartate++;
						}
						oldFirstField = rigaString.substring(1, 17);
						break;
					}
					// The per-declaration count grows only for records that belong to an open
					// declaration.
					intControlliDich[ret]++;
					ret_code = Util.aggRc(ret_code, accettaRecord(ret_code));
					break;
				// ******************************** Record Z ********************************
				case 'Z':
					// Z closes the last declaration. Its record is then rebuilt with the totals of
					// the declarations written, and it replaces everything in the archive buffer.
					ret_code = elaboraDichiarazione(ret_code, intDichiarazioni, intControlliDich);
					if (!bOrdineCorretto)
						MainGen.ctrScartate++;
					riga = modRecZ(intDichiarazioni);
					if (fl_scrivi) {
						dcm.setMemoRec(new Vector());
						dcm.riempiMemoRec(riga);
					}
					elaboraRecordZ(intControlli);
					break;
				default: {
					//  Tipo record non previsto.
					if (!bOrdineCorretto)
						break;
					// Inside a declaration, an unknown type is reported against the key in BS(2).
					// Outside one, it is reported against the record's own key and counted like an
					// orphan detail record.
					if (bRecELaborabile)
						ret_code = Diagnostici.DIA(ret_code, Diagnostici.DIA16, modello.BS(2), "1005", "        ",
								Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
					else {
						Diagnostici.startRec = numRecord;
						ret_code = Diagnostici.DIA(ret_code, Diagnostici.DIA16, rigaString.substring(1, 17).trim(), "1005", "        ",
								Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
						if (!rigaString.substring(1, 17).equals(oldFirstField)) {
							MainGen.ctrDichiarazioni++;
							MainGen.ctrScartate++;
						}
						oldFirstField = rigaString.substring(1, 17);
					}
				}
				break;
				} // switch
				riga = new byte[LREC];
				ret = filein.read(riga);
				rigaString = new String(riga);
				numRecord++;
			}
			scriviRecordChiusuraDiagnostica();
			fileIn.close();
			filein.close();
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
			if (fl_scrivi) {
				dcm.getFileDcm().close();
				dcm.setFileDcm(null);
				File archDcm = new File(dcm.getNomeDcm());
				// The archive is verified only when no DIA24 error occurred and it exceeds 3800
				// bytes; otherwise it is deleted. If verification leaves an error code, a new
				// diagnostic with code 1008 is produced instead of calling HashCodeManagerAltri2.
				if (ret_code < Diagnostici.DIA24 && archDcm.length() > 3800) {
					dcm.setCodiceErrore("");
					dcm.verificaDcm();
					if (dcm.getCodiceErrore().equals(""))
						new HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), BaseTelem.currentSystem);
					else
						creaNuovoDgn("1008");
				} else {
					//  Il file DCM non e' valido o e' troppo piccolo: viene cancellato
					archDcm.delete();
					archDcm = null;
				}
				dcm = null;
			}
			if (autentica) {
				if (getEsito() == 0) {
					// With a zero outcome, the version and date without separators are written
					// into the input file at byte offset 1697 before the file is passed to
					// HashCodeManagerAltri2. Otherwise only the internet flag is set.
					RandomAccessFile archivio = new RandomAccessFile(args[0], "rw");
					// scrive versione e data del software nel record A
					archivio.seek(1697);
					archivio.write((Util.versionWithoutPoint(getVersione()) + Util.dateWithoutSlash(getData())).getBytes());
					archivio.close();
					archivio = null;
					new HashCodeManagerAltri2(args[0], getInternetValue(), BaseTelem.currentSystem);
				} else
					new HashCodeManagerAltri2(args[0]).setFlagInternet(getInternetValue());
			}
			stato = "Elaborazione conclusa";
			System.out.println("\n" + stato);
			percentuale = new Integer(100);
			modello = null;
			return;
		} catch (Throwable t) {
			// chiusura dei file aperti prima di segnalare l'errore
			try {
				// Each file is closed only if still open. A close failure is ignored, so the
				// original error is the one reported.
				if (fileIn != null) {
					fileIn.close();
					fileIn = null;
				}
				if (fl_scrivi && dcm != null && dcm.getFileDcm() != null) {
					dcm.getFileDcm().close();
					dcm.setFileDcm(null);
				}
				if (Diagnostici.getFileDiagnostici() != null) {
					Diagnostici.getFileDiagnostici().close();
					Diagnostici.setFileDiagnostici(null);
				}
			} catch (IOException e) {
			}
			CharArrayWriter stackTrace = new CharArrayWriter();
			PrintWriter printWriter = new PrintWriter(stackTrace);
			t.printStackTrace(printWriter);
			MainException mainEx = new MainException(stackTrace.toString());
			MainGen.setMainException(mainEx.toString());
			System.out.println(mainEx.toString());
			throw mainEx;
		}
	}

	/**
	 *
	 * Metodi astratti implementati dalle sottoclassi.
	 */
	abstract public String getData();

	abstract public String getVersione();

	// Restituisce true se sono rispettati tutti i parametri necessari
	// affinché la dichiarazione possa considerarsi Internet.
	// @return valore booleano che indica l'"internetizzabilita'" dei
	// parametri d'accesso
	protected boolean isInternetFile() {
		// Both the base checks and the 770 model must allow internet sending.
		if (super.isInternetFile() && mod770.isInternetFile())
			return true;
		return false;
	}

	/**
	 * Does anything only while ret_code is below DIA20. The order is the B-level steps, then each
	 * model whose flag caricaDichiarazione set, then the sector software, and last aggiornaCtrDich
	 * with the combined code.
	 */
	protected int liquidaDichiarazione(int ret_code, Object mod) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException,
			ClassNotFoundException, InstantiationException, IOException {
		//  Liquidazione dei singoli moduli.
		ColloquioStudi colloquio;
		if (ret_code < Diagnostici.DIA20) {
			ret_code = Util.aggRc(ret_code, modello.preliquidaFissaB());
			ret_code = Util.aggRc(ret_code, ((ModelloUnico04) modello).liquidaTRecB(modIVA, mod770, flagSett, flagParametri));
			if (flagUnico) {
				ret_code = Util.aggRc(ret_code, modello.preliquida());
				ret_code = Util.aggRc(ret_code, ((ModelloUnico04) modello).liquida(modIVA, mod770));
			}
			if (flagIVA) {
				ret_code = Util.aggRc(ret_code, modIVA.preliquida());
				ret_code = Util.aggRc(ret_code, modIVA.liquidaUnico());
			}
			if (flag770) {
				ret_code = Util.aggRc(ret_code, mod770.preliquida());
				ret_code = Util.aggRc(ret_code, mod770.liquidaUnico());
			}
			// Sector or parameter records need the sector software. When it is absent, diagnostic
			// 1098 is raised against the declaration key instead; when it is the wrong version,
			// 1099 is raised.
			if (flagSett || flagParametri) {
				//  controllo se ci sono problemi con le versioni del software
				//  studi installato.
				if (softwareSettore == SOFTWARE_SETTORE_CORRETTO) {
					Class[] params;
					Class chiamata = Class.forName(SETTORE_CLASS_NAME);
					params = new Class[5];
					// liquidaRecord (Vector, boolean, boolean, boolean, int)
					Class cls = vectorClass;
					if (cls == null) {
						try {
							cls = Class.forName("java.util.Vector");
						} catch (ClassNotFoundException ex) {
							throw new NoClassDefFoundError(ex.getMessage());
						}
						vectorClass = cls;
					}
					params[0] = cls;
					params[1] = Boolean.TYPE;
					params[2] = Boolean.TYPE;
					params[3] = Boolean.TYPE;
					params[4] = Integer.TYPE;
					Method m = chiamata.getMethod("liquidaRecord", params);
					// Arguments follow liquidaRecord(Vector, boolean, boolean, boolean, int): the
					// sector records, the banks-and-post flag, whether BI(218) equals 1, a fixed
					// false and the result of verificaForfetari.
					Object[] chiamColloquio = { dataSettore, new Boolean(modello.getBanchePoste()), new Boolean(modello.BI(218) == 1),
							new Boolean(false), new Integer(((ModelloUnico04) modello).verificaForfetari()) };
					// A new sector instance is made for each declaration. The returned
					// ColloquioStudi supplies the replacement sector records, the highest error
					// level and whether liquidaStudi must update the declaration.
					colloquio = (ColloquioStudi) m.invoke(chiamata.newInstance(), chiamColloquio);
					dataSettoreMod = colloquio.getv_recordStudi();
					//In ret_code viene aggiunto il massimo livello di errore.
					ret_code = Util.aggRc(ret_code, colloquio.getMaxLivelloErrore());
					if (colloquio.getCampiDichiarazione()) {
						ret_code = Util.aggRc(ret_code, ((ModelloUnico04) modello).liquidaStudi(colloquio));
					}
				} // if
				else {
					String codiceErrore;
					codiceErrore = (softwareSettore == SOFTWARE_SETTORE_ASSENTE) ? "1098" : "1099";
					ret_code = Diagnostici.DIA(ret_code, Diagnostici.DIA16, modello.BS(2), codiceErrore, "        ", "", "");
				}
			} // if
			aggiornaCtrDich(ret_code);
		}
		return ret_code;
	}

	/**
	 * Keeps the first 132 characters of the current Z record, appends 13 totals of 9 digits each
	 * (117 characters) and keeps the tail from position 249. Since 132 + 117 = 249, the record
	 * length is unchanged. Slot 0 holds the declaration count; the other slots follow the 1 +
	 * letter - 'C' mapping.
	 */
	protected byte[] modRecZ(int[] totQuadri) {
		//  Costruzione del record `Z' con i totali dei record
		//  per tipo dell'intero Modello Unico.
		String riga = rigaString.substring(0, 132);
		riga = riga + Util.formNum(9, totQuadri[0]) + //  Record 'B'.
				Util.formNum(9, totQuadri[1]) + //  Record 'C'.
				Util.formNum(9, totQuadri[2]) + //  Record 'D'.
				Util.formNum(9, totQuadri[3]) + //  Record 'E'.
				Util.formNum(9, totQuadri[7]) + //  Record 'I'.
				Util.formNum(9, totQuadri[10]) + //  Record 'L'.
				Util.formNum(9, totQuadri[11]) + //  Record 'M'.
				Util.formNum(9, totQuadri[15]) + //  Record 'Q'.
				Util.formNum(9, totQuadri[16]) + //  Record 'R'.
				Util.formNum(9, totQuadri[17]) + //  Record 'S'.
				Util.formNum(9, totQuadri[18]) + //  Record 'T'.
				Util.formNum(9, totQuadri[19]) + //  Record 'U'.
				Util.formNum(9, totQuadri[22]); //  Record 'X'.
		riga += rigaString.substring(249);
		return riga.getBytes();
	} // modRecZ

	/**
	 * Takes AS(9) from the Unico model as the user field for internet declarations.
	 */
	public void setCampoUtente() {
		// acquisisce il campo utente per le dichiarazioni internet.
		campoUtente = modello.AS(9);
	}
} // MainUnico

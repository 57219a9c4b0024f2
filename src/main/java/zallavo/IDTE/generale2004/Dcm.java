package zallavo.IDTE.generale2004;

import java.io.FileInputStream;
import java.util.Enumeration;

/**
 * Holds rows of a DCM file as byte arrays in memoRec and checks a finished DCM file on disk; an
 * empty codiceErrore means no error was found.
 */
public class Dcm {
	private java.io.FileOutputStream fileDcm;
	private java.lang.String nomeDcm = new String();
	private java.lang.String codiceErrore = "";
	private java.util.Vector memoRec = new java.util.Vector();
/**
 * Dcm constructor comment.
 */
public Dcm() {
	super();
}
//aggiorna il record memorizzato in memoRec alla riga indicata,
//sostituendo il campo con il nuovo valore; memoRec contiene
//l'array di bytes (non la Stringa) del record modificato.
//I parametri utilizzati sono:
//- riga = numero di riga (0, ..., numRighe - 1)
//- off = offset nella riga (0, ..., lunRiga - 1)
//- lun = lunghezza campo
//- dato = nuovo campo (rimpiazza il vecchio campo a partire dall'offset
//		   per lun caratteri) inserito in memoRec
public void aggiornaMemoRec(int riga, int off, int lun, String dato) {
	// Row bytes go through the platform default charset both ways. The row keeps its length only
	// if formStr returns exactly lun characters: off 5 and lun 3 on a 10-byte row keep bytes 0-4,
	// put 3 new ones, then keep bytes 8-9. If off + lun is past the row end, substring throws
	// StringIndexOutOfBoundsException.
	String strMemoRec = new String((byte[])memoRec.elementAt(riga));
	strMemoRec = strMemoRec.substring( 0, off) +
				Util.formStr(lun, dato, 'R') +
			   	strMemoRec.substring(off + lun);
	memoRec.setElementAt(strMemoRec.getBytes(), riga);
return;
}
public java.lang.String getCodiceErrore() {
	// A null left by setCodiceErrore reads back as "", which means no error.
	if (codiceErrore == null) {
		try {
			codiceErrore = new String();
		} catch (java.lang.Throwable ivjExc) {
			System.err.println("Exception creating codiceErrore property.");
		}
	}
	return codiceErrore;
}
public java.io.FileOutputStream getFileDcm() {
	return fileDcm;
}
public java.util.Vector getMemoRec() {
	if (memoRec == null) {
		try {
			memoRec = new java.util.Vector();
		} catch (java.lang.Throwable ivjExc) {
			System.err.println("Exception creating memoRec property.");
		}
	}
	return memoRec;
}
public java.lang.String getNomeDcm() {
	if (nomeDcm == null) {
		try {
			nomeDcm = new String();
		} catch (java.lang.Throwable ivjExc) {
			System.err.println("Exception creating nomeDcm property.");
		}
	}
	return nomeDcm;
}
public void riempiMemoRec(byte[] a) {
	memoRec.addElement(a);
}
//scrive memoRec sul file
public void scriviMemoRec() {
	try {
		// Rows are written in insertion order with no separator between them, so setFileDcm must
		// have been called first.
		Enumeration enm = memoRec.elements(); //enumera righe
		while (enm.hasMoreElements()) {
			byte[] a = (byte[])enm.nextElement();
			getFileDcm().write(a); //scrivi
		}
	} catch (java.io.IOException ioe) { throw new RuntimeException(ioe); }
	return;
}
public void setCodiceErrore(java.lang.String newCodiceErrore) {
	codiceErrore = newCodiceErrore;
}
public void setFileDcm(java.io.FileOutputStream newFileDcm) {
	fileDcm = newFileDcm;
}
public void setMemoRec(java.util.Vector newMemoRec) {
	memoRec = newMemoRec;
}
public void setNomeDcm(java.lang.String newNomeDcm) {
	nomeDcm = newNomeDcm;
}
/* Verifica il dcm, se non è ok mette un errore in codiceErrore */
public void verificaDcm() throws Throwable {
	// codiceErrore is never reset here, so an error set earlier still marks the file as bad and
	// gets it deleted. Every failed check sets the same code "1008".
	boolean trovatoInizioFile = false, trovatoFineFile = false;
	// Numero di blocchi "B" trovati nel DCM
	int numBlocchiB = 0;
	int numBlocchi = 0;
	int cntRecLetti=0;
	String strCodFisTitolare = "";
	FileInputStream fileDcm = null;
	
	// apro il file DCM
	fileDcm = new FileInputStream(nomeDcm);
	//crea buffer di letture 190
	byte[] b = new byte[MainGen.LREC]; //1900 bytes
	//legge un record per volta
	cntRecLetti = fileDcm.read(b);
	//tiro fuori una stringa dal record
	String stringaRec = new String(b);
	//se il tracciato è A prosegui i controlli
	if (stringaRec.charAt(0) == 'A') {
		stringaRec.substring(15, 20);
		//inizio loop lettura blocchi 190 bytes
		while (cntRecLetti == MainGen.LREC && numBlocchi < 24) {
			if (trovatoFineFile) {
				//ho trovato un 'Z' poi devo rileggere un altro blocco
				//190 di dcm, errore
				setCodiceErrore("1008");
			} else {
				//controlli su
				//- CF
				//- istanza
				switch (stringaRec.charAt(0)) {
					case 'A':
						if (trovatoInizioFile) {
							//più di un 'A' nel dcm, errore
							setCodiceErrore("1008");
						} else
							//inizio nel blocco
							trovatoInizioFile = true;
						break;
				
					case 'Z':
						//fine blocco, quindi fine DCM
						trovatoFineFile = true;
						break;
						
					case 'B':
						numBlocchiB++;
						strCodFisTitolare =
							stringaRec.substring(1, 17).trim();
						break;
						
					default:
						//verifica il CF in uno dei blocchi variabili
						if (!stringaRec.substring(1, 17).trim().equals(strCodFisTitolare)) {		
							//CF diverso da quello dell'ultimo 'B', errore
							setCodiceErrore("1008");
						}
						break;
				}
			}
			//altra lettura
			cntRecLetti = fileDcm.read(b);
			//rinizializzo la stringa per la precedente tanto b la setta lui
			stringaRec = null;
			stringaRec = new String(b);
		}
		
		if (getCodiceErrore().equals("")) {
			//se al momento non ancora scoperto di errori
			int  numRighe = MainGen.ctrCorrette + MainGen.ctrSegnalate + MainGen.ctrConfermate + MainGen.ctrNoAssistenza;
			// Besides a closing 'Z', the number of 'B' blocks must equal the sum of the four
			// MainGen counters.
			if ( !(trovatoFineFile && numBlocchiB == numRighe )) {
				//manca il 'Z' o il numero di 'B' non torna, errore
				setCodiceErrore("1008");
			}
		}
	} else {
		//il primo record non è un 'A', errore
		setCodiceErrore("1008");
	}
	// The stream is closed before the delete, so no open handle on the file is held while
	// deleting.
	fileDcm.close(); fileDcm = null;
	//se file corrotto allora lo cestino!
	if (!getCodiceErrore().equals("")) {
		java.io.File f = new java.io.File(nomeDcm);
		f.delete(); f = null;
	}
	return;
}
}

package zallavo.IDTE.main;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Dcm;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Globali;
import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.TelemInputStream;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.modFOR.ModelloFOR04;
import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManager;

/**
 * Controlli e conteggi relativi al modello FOR
 */
public class MFOR04 extends MainGen {

    private static final String descrizione = "Forniture di Documenti Fiscali     ";
    private static final String data = "09/01/2011";
    private static final String versione = "1.4.1";
    public static final char TIPO_REC_POS = 'C';

    public MFOR04() {
        super();
        super.modello = new ModelloFOR04();
        super.isBanchePosteAllowed = false;
        multiDisk = new Boolean(false);
    }

    protected int accettaRecord(int rc) throws IOException {

        boolean isRecordOk = true;
        String progr;
        String progr8;
        progr = ((Modello) super.modello).BS(2);
        // progr8 holds the first 10 characters of the B key, or "" when the key is shorter than
        // 10. It is only compared with the placeholder set in elaboraFile.
        progr8 = (progr.length() <= 9)? "" : progr.substring(0, 10);

        // Test Matricola Utente
        String matricolaUtente = rigaString.substring(1,17).trim();
        String sigla = rigaString.substring(0, 1);

        // The key mismatch (7011) is not raised in two cases. One is when the B record's key was
        // replaced by the "PROG REC N" placeholder and this record's key is blank. The other is
        // when this record's key starts with eleven zeros.
        if(!progr.trim().equals(matricolaUtente))
        	if(!(progr8.equals("PROG REC N") && (rigaString.substring(1,17).trim().equals(""))) 
                    && !rigaString.substring(1, 12).equals("00000000000")
                ){
        	rc = Diagnostici.DIA(rc, 16, progr,
                            "7011", new StringBuffer().append("XX").append(sigla).toString(),
        	           matricolaUtente, "");
        	isRecordOk = false;
        }

        // Controllo data di consegna
        if (!Util.isNumericoAssoluto(rigaString.substring(17, 25)))
        {
            rc = Diagnostici.DIA(rc, 16, progr,
                "7012", new StringBuffer().append("XX").append(sigla).toString(), 
                rigaString.substring(17, 25), "");
            isRecordOk = false;
        }
        // An all-zero date is numeric, so it gets 1034 and not 7012.
        if (rigaString.substring(17, 25).equals("00000000"))
        {
            rc = Diagnostici.DIA(rc, 16, progr,
            "1034", new StringBuffer().append("XX").append(sigla).toString(), 
            rigaString.substring(17, 25), "");
            isRecordOk = false;
        }

        rc = caricaRecord (rc, isRecordOk);
        return rc;
    }

    protected int caricaRecord(int rc, boolean isRecordOk) throws IOException {

        // The record is kept only below severity 20 and when the key and date checks passed.
        if ((rc < 20) && isRecordOk) {
            ((ModelloFOR04) super.modello).riempiRecordC();
            if (fl_scrivi) {
                dcm.riempiMemoRec(rigaString.getBytes());
            }
        }
        return rc;
    }

    /**
     * Costruisce la stringa di descrizione del modello.
     *
     * @return String di descrizione del modello
     */
    public static String descrizione() {
        // The result is 35 + 8 + 10 = 53 characters: description, version and date.
        return new StringBuffer().append(
                (Util.formStr (35, descrizione, 'R'))).append(
                (Util.formStr(8, versione, 'R'))).append(
                (Util.formStr(10, data, 'R'))).toString();
    }

  private int elaboraDichiarazione(int rc, int[] counters, int nTrecC) throws
      NoSuchMethodException, IllegalAccessException, ClassNotFoundException,
      InstantiationException, IOException {
    // A declaration with a B record but no C record gets diagnostic 1028.
    if
        (
            (nTrecC == 0)
            && (((Modello)super.modello).getRecordB() != null)
        )
          rc = Diagnostici.DIA(rc, 16,
                               ((Modello) super.modello).BS(2), "1028", "     ", "", "");

      rc = liquidaDichiarazione(rc);
      // The declaration is written to the dcm only below severity 14. counters[0] counts written
      // declarations and counters[1] their C records, and both feed modRecZ.
      if (rc < 14 && fl_scrivi) {
          dcm.aggiornaMemoRec(0, 1843, 20,
                              ((Modello) super.modello).getDichiarazione().
                              getFlagsTelem());
          dcm.scriviMemoRec();
          counters[0]++;
          counters[1] += nTrecC;
      }
      if (fl_scrivi) {
          // The buffered records are discarded even when they were not written, so the next
          // declaration starts empty.
          dcm.setMemoRec(new Vector<>());
      }
      // The diagnostic start position and the globals are reset so the next declaration starts
      // clean.
      Diagnostici.startRec = 0;
      ((Modello) super.modello).setVarGlob(new Globali());
      return rc;
  }


    /**
     * Esegue il controllo logico del file.
     *
     * @param nomi
     *        String[] array dei nomi del file di input, del file
     *        diagnostico e del file di output.
     * @throws MainException
     */

     protected void elaboraFile(String[] nomi) throws MainException {
        TelemInputStream telem;

        String prevKey;
        boolean isOrdOk;
        boolean inDeclaration;

        int nb, nc, nct, nc1 = 0;
        int[] counters = new int[2];
        int rc = 0;
        Vector memNoOrd;

        int counter, bytesRead, percPrec, percNuova;
        byte[] byteBuffer;
        long len;

        nb = 0;
        nc = 0;
        nc1 = 0;
        nct = 2;
        prevKey = "";
        rc = 0;
        counter = 0;
        percPrec = 0;
        isOrdOk = true;
        inDeclaration = false;
        byteBuffer = new byte[1900];
        bytesRead = 1900;
        try {
            // Output is produced only when a third file name, the output file, is given.
            fl_scrivi = nomi.length == 3;
            initializeStaticFields();

            stato = "Esecuzione...";
            System.out.println(stato);

            Diagnostici.setNomeDgn(Util.cambiaEstensione(nomi[1], "dgn"));
            // Verifca fornitura inviata
            stato = "Verifica fornitura in corso...";
            System.out.println(stato);

            rc = Util.aggRc(rc, verificaFornitura(nomi[0]));
            // Severity 24 from verifying the supply ends the run at once, marked as complete.
            if (rc == 24)
            {
            	percentuale = new Integer(100);
            	return;
            }
            len = filtro.getLFile();
            memNoOrd = filtro.getMemNoOrd();

            // The filter is released once the length and the order table have been taken from it.
            filtro = null;
            // Apertura archivio telematico
            if (fl_scrivi) {
		stato = "Apertura archivio dichiarazioni da inviare...";
                dcm = new Dcm();
                dcm.setNomeDcm(Util.cambiaEstensione(nomi[2],"dcm"));
                dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
            }

            // Lettura controlli.
            ((Modello)super.modello).riempiControlli();
            String nomeFile = nomi[0];
            fileIn = new FileInputStream(nomeFile);
            telem = new TelemInputStream(fileIn);
            bytesRead = telem.read(byteBuffer);
            rigaString = new String(byteBuffer);
            counter++;
            // A file shorter than one record shows 100% directly, since len / 1900 would be 0. For
            // example, with len 19000 the first record gives 1 * 100 / 10 = 10%.
            percentuale = (len < 1900) ? new Integer(100) : new Integer((int) (counter * 100 /
                    (len / 1900)));
            if (fl_scrivi) {
                dcm.riempiMemoRec(byteBuffer);
            }
            ((Modello)super.modello).setRecordA(new RecordParser(rigaString));
            ((Modello)super.modello).riempiRecordA();

            super.modello.setTipoFornitore(((Modello)super.modello).AI(4));
            // dimensione massima ammessa del file
            int temp = (super.modello.getTipoFornitore() == 3) || (super.modello.getTipoFornitore() == 5) || (super.grandiUtenti)
                    ? 90000000
                    : 30000000;
            testataDiagnostici();
            Diagnostici.scriviDiagnostici(new StringBuffer().append("0****************").append(Util.formStr(88, nomi[0], 'L')).
                                          toString());
            if (fl_scrivi) {
                // A length one byte past a multiple of 1900 only raises the level-4 warning 1059.
                if ((len % 1900) == 1) {
                    rc = Diagnostici.
                                 DIA(rc, 4,
                                     "0000000000000000", "1059",
                                     "        ", "", "");
                }

                if (len > temp) {
                    rc = Diagnostici.
                                 DIA(rc, 4,
                                     "0000000000000000", "1009",
                                     "        ", "", "");
                    // An oversized file is still checked, but no dcm is produced.
                    fl_scrivi = false;
                }
            }
            rc = Util.aggRc(rc, elaboraRecordA());
            stato = "Elaborazione in corso...";
            System.out.println(stato);
            // Reading stops at a short record, at severity 24, or when getAnnulla() turns false.
            while (bytesRead == 1900 &&
                   rc < 24 && 
		   getAnnulla()) {
                switch (rigaString.charAt(0)) {
                    case 'A':
                        break;

                    case 'B':
                        nb++;
                        ctrDichiarazioni++;

                        // The previous declaration is closed and written only if it was open and
                        // in order. An out-of-order one is only counted as rejected.
                        if (inDeclaration && isOrdOk) {
                            rc = elaboraDichiarazione(rc, counters, nc1);
                        }
                        nc1 = 0;
                        if (!isOrdOk) {
                            ctrScartate++;
                        }
                        Diagnostici.startRec = counter;
                        isOrdOk = controllaOrdDich(nb, memNoOrd);
                        if (!isOrdOk) {
                            nct = inserisciInterruzione(prevKey, nct);
                            prevKey = rigaString.substring(1, 17);
                            rc = Diagnostici.DIA(rc,
                                                 20,
                                                 rigaString.substring(1, 17),
                                                 "1079", "", "", "");
                        } else {
                            // rc restarts from 0 for every correctly ordered declaration.
                            // Severities from the previous declaration therefore do not block this
                            // one.
                            rc = 0;
                            if (fl_scrivi) {
                                dcm.riempiMemoRec(byteBuffer);
                            }
                            ((Modello)super.modello).setRecordB(new RecordParser(rigaString));
                            ((Modello)super.modello).riempiRecordB();
                            inDeclaration = true;
                            if (
                                (((Modello)super.modello).BS(2).trim().length() == 0)
                                ||(((Modello)super.modello).BS(2).trim().equals("00000000000"))
                            )
                                    ((Modello)super.modello).getRecordB().impostaValore("PROG REC N ", 2);
                            nct = inserisciInterruzione(prevKey, nct);
                            prevKey = ((Modello)super.modello).BS(2);
                            rc = Util.aggRc(rc, ((Modello)super.modello).controllaFissaB());
                        }
                        break;
                    case 'C':
                    default:
                        boolean isRecC = rigaString.charAt(0) ==
                                         'C';
                        if (isRecC) {
                            nc++;
                        }
                        // Every record of an out-of-order declaration is skipped. C records are
                        // still counted in nc for the Z record.
                        if (!isOrdOk) {
                            break;
                        }
                        if (!inDeclaration) {
                            String descr = "1005";
                            int livello = 16;
                            if (isRecC) {
                                descr = "1006";
                                livello = 20;
                                nc1++;
                            }
                            Diagnostici.startRec = counter;
                            rc = Diagnostici.DIA(rc, livello, rigaString.substring(1, 17),
                                                 descr, "        ", "", "");
                            // Consecutive orphan records with the same key count as one rejected
                            // declaration. A new count starts only when the key changes.
                            if (!rigaString.substring(1, 17).equals(prevKey)) {
                                ctrDichiarazioni++;
                                ctrScartate++;
                            }
                            prevKey = rigaString.substring(1, 17);
                            break;
                        }

                        if (isRecC) {
                            nc1++;
                                 ((ModelloFOR04) super.modello).setRecordC(new
                                    RecordParser(rigaString));
                                rc = Util.aggRc(rc, accettaRecord(rc));
                                // Field controls and computations run only if the C record holds
                                // elements.
                                if (((ResourceLoader) ((ModelloFOR04) super.modello).getRecordC()).elements().
                                    hasMoreElements()) {
                                    rc = Util.aggRc(rc, ((ModelloFOR04) super.modello).controllaFissaC());
                                    rc = Util.aggRc(rc, ((ModelloFOR04) super.modello).preliquidaFissaC());
                                    rc = Util.aggRc(rc, ((ModelloFOR04) super.modello).liquidaTRecC());
                                }
                             
                        } else {
                            // Within a declaration, any record type other than C is reported as
                            // 1005 with its type character.
                            rc = Diagnostici.
                                         DIA(rc, 16,
                                             ((Modello)super.modello).BS(2),
                                             "1005", "        ",
                                             Util.formStr(16,
                                rigaString.substring(0, 1), 'R'), "");
                        }
                        break;

                    case 'Z':
                        rc = elaboraDichiarazione(rc, counters, nc1);
                        if (!isOrdOk) {
                            ctrScartate++;
                        }
                        // The Z record is replaced by one built from the written counts. It then
                        // becomes the only buffered record after the last declaration is flushed.
                        byteBuffer = modRecZ(counters);
                        if (fl_scrivi) {
                            dcm.setMemoRec(new Vector<>());
                            dcm.riempiMemoRec(byteBuffer);
                        }
                        elaboraRecordZ(new int[] {nb, nc});
                        break;
                }

                // Each read uses a fresh 1900-byte array, since modRecZ may have replaced
                // byteBuffer.
                byteBuffer = new byte[1900];
                bytesRead = telem.read(byteBuffer);
                rigaString = new String(byteBuffer);
                counter++;
                percNuova = (int) (counter * 100 / (len / 1900));
                percPrec = aggiornaPercentuale(new Integer(percNuova),
                                               percPrec);
            }

            scriviRecordChiusuraDiagnostica();

            fileIn.close();
            telem.close();

            Diagnostici.getFileDiagnostici().close();
            Diagnostici.setFileDiagnostici(null);

            if (fl_scrivi) {
                dcm.getFileDcm().close();
                dcm.setFileDcm(null);
                File fileXml = new File(dcm.getNomeDcm());
		// The dcm is kept only below severity 24 and above 3800 bytes, that is more than two
		// 1900-byte records (A and Z). Otherwise it is deleted.
		if ((rc < 24) &&
		    (fileXml.length() > 3800)) {
                    dcm.setCodiceErrore("");
                    dcm.verificaDcm();
                    if (dcm.getCodiceErrore().equals("")) {
                    	new HashCodeManager(dcm.getNomeDcm(), true, getInternetValue(), BaseTelem.currentSystem);
                    } else {
                        // A dcm that fails verificaDcm yields a new diagnostic file with code
                        // 1008.
                        creaNuovoDgn("1008");
                    }
                } else {
                    fileXml.delete();
                    fileXml = null;
                }
                dcm = null;
            }
            // Inserimento data e versione progr. nel file
            if (autentica) {
                if (getEsito() == 0) {
                    RandomAccessFile f = new RandomAccessFile(nomeFile, "rw");
                    // The program version and date are written at offset 1697 (1885 - 188) of the
                    // first record, and only when the outcome is 0.
                    f.seek(1885 - 188);
                    String idProgr = new StringBuffer().append(Util.versionWithoutPoint(this.
                                           getVersione())).append(Util.
                            dateWithoutSlash(this.getData())).toString();
                    f.write(idProgr.getBytes());
                    f.close();
                    f = null;
                    new HashCodeManager(nomeFile, true, getInternetValue(), BaseTelem.currentSystem);
                }
                else {
                	new HashCodeManager(nomeFile).setFlagInternet(getInternetValue());
                }
            }
            stato = "Elaborazione conclusa";
            System.out.println(new StringBuffer().append("\n").append(stato).toString());
            percentuale = new Integer(100);
            super.modello = null;
        } catch (Throwable t) {
            try {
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
            } catch (IOException e) {}
            // The stack trace is kept as the MainException message after the open files are
            // closed.
            CharArrayWriter caw = new CharArrayWriter();
            PrintWriter pw = new PrintWriter(caw);
            t.printStackTrace(pw);
            MainException mex = new MainException(caw.toString());
            setMainException(mex.toString());
            System.out.println(mex.toString());
            throw mex;
        }
    }
    /**
     * Restituisce la data di rilascio del programma
     *
     * @return Data in formato String
     */

    public String getData() {
        return data;
    }

    /**
     * Restituisce la versione del programma
     *
     * @return Versione in formato String
     */
    public String getVersione() {
        return versione;
    }

    /**
     * @param rc Codice di diagnostico.
     * @return rc codice di diagnostico aggiornato
     */
    protected int liquidaDichiarazione(int rc) {
        // Declarations at severity 20 or above are not computed and not counted.
        if (rc < 20) {
            rc = Util.aggRc(rc, ((Modello)super.modello).preliquidaFissaB());
            rc = Util.aggRc(rc, super.modello.liquidaTRecB());
            aggiornaCtrDich(rc);
        }
        return rc;
    }
    public static void main(String[] args) throws MainException {
        new MFOR04().elaboraFile(args);
    }

/**
 * Imposta il campo utente.
 */
public void setCampoUtente() {
    super.campoUtente = ((Modello)super.modello).AS(31);
}


}

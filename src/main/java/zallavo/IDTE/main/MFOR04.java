package zallavo.IDTE.main;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Dcm;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Globali;
import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.TelemInputStream;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.modFOR.ModelloFOR04;
import zallavo.IDTE.resources.RecordParser;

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
 * Main controlli telematici forniture Documenti Fiscali
 */
public class MFOR04 extends MainGen
{
    /** Descrizione del programma. */
    private static final String descrizione = "Forniture di Documenti Fiscali     ";

    /** Data ultima verifica. */
    private static final String data = "09/01/2011";

    /** Versione. */
    private static final String versione = "1.4.1";

    /** Costante per identificare un tipo record di posizionamento. */
    public static final char TIPO_REC_POS = 'C';
    
    /**
     * Costruttore di default.
     */
    public MFOR04()
    {
        super();
        modello = new ModelloFOR04();
        isBanchePosteAllowed = false;
        multiDisk=new Boolean(false);
    }

    /**
     * Controlla il record. Se è valido, lo trasferisce nell'oggetto
     * <tt>RecordParser</tt>, specifico del tipo.
     *
     * @param rc corrente
     * @return valore corrente di rc
     * @throws IOException in caso di errore
     */
    protected int accettaRecord(int rc) throws IOException
    {
        // All checks run even after one fails, so every fault of the record is diagnosed before it
        // is loaded or dropped.
        boolean valido = true;

        // Verifica chiave
        String chiaveAtt = modello.BS(2);
        // prefisso holds the first 10 characters of the declaration key, or stays empty if the key
        // has 9 characters or fewer. It only matters for the "PROG REC N" match below.
        String prefisso = ((chiaveAtt.length() <= 9) ? "" : chiaveAtt.substring(0, 
                10));
        String chiaveRec = rigaString.substring(1, 17).trim();
        String tipoRec = rigaString.substring(0, 1);

        // La chiave del record è sbagliata, ma non è un problema se è una B non presentata ( VEDI SPECIFICA)
        if (!(chiaveAtt.trim().equals(chiaveRec)) &&
             !(prefisso.equals("PROG REC N") && rigaString.substring(1, 17).trim().equals("")) &&
               !(rigaString.substring(1, 12).equals("00000000000"))
        ) {
            // Key mismatch is tolerated for a blank key under the "PROG REC N" prefix, or when
            // positions 1 to 11 are all zeros.
            rc = Diagnostici.DIA(rc, Diagnostici.DIA16, chiaveAtt, "7011", new StringBuffer("XX").append(tipoRec).toString(),
                    chiaveRec, "");
            valido = false;
        }

        // Verifica data
        if (!Util.isNumericoAssoluto(rigaString.substring(17, 25)))
        {
            rc = Diagnostici.DIA(rc, Diagnostici.DIA16, chiaveAtt, "7012", new StringBuffer("XX").append(tipoRec).toString(),
                    rigaString.substring(17, 25), "");
            valido = false;
        }

        // Verifica data = 0
        if (rigaString.substring(17, 25).equals("00000000"))
        {
            rc = Diagnostici.DIA(rc, Diagnostici.DIA16, chiaveAtt, "1034", new StringBuffer("XX").append(tipoRec).toString(),
                    rigaString.substring(17, 25), "");
            valido = false;
        }

        // Carica/scarta il record
        rc = caricaRecord(rc, valido);

        return rc;
    }

    /**
     * Carica il record.
     *
     * @param rc Valore di ritorno corrente
     * @param valido Vero se il record è valido
     * @return valore di rc
     * @throws IOException In caso di errore
     */
    protected int caricaRecord(final int rc, final boolean valido)
        throws IOException
    {
        // Records are loaded only while rc is below 20. An invalid record is dropped without being
        // loaded.
        if (rc < Diagnostici.DIA20)
        {
            if (valido)
            {
                ((ModelloFOR04)modello).riempiRecordC();

                if (fl_scrivi)
                {
                    dcm.riempiMemoRec(rigaString.getBytes());
                }
            }
        }

        return rc;
    }

    /**
     * Serve a ricavare la descrizione breve del programma.
     * @return Descrizione breve del programma.
     */
    public static String descrizione()
    {
        // The fixed width is 35 + 8 + 10 = 53 characters.
        return new StringBuffer() .append(Util.formStr(35, descrizione, 'R')) .append(Util.formStr(8, versione, 'R'))
            .append(Util.formStr(10, data, 'R')) .toString();
    }
    
    
    
    /**
     * Elabora un record di tipo dichiarazione.
     *
     * @param rc Valore di ritorno corrente
     * @param contatori Vettore dei contatori delle dichiarazioni e dei record C
     * @param numC Numero di C dichiarazione
     * @return Valore del parametro rc
     * @throws NoSuchMethodException In caso di reflection
     * @throws IllegalAccessException In caso di reflection
     * @throws ClassNotFoundException In caso di reflection
     * @throws InstantiationException In caso di reflection
     * @throws IOException In caso di errore di I/O
     */
    private int elaboraDichiarazione(int rc, int[] contatori, int numC)
        throws NoSuchMethodException, IllegalAccessException,
            ClassNotFoundException, InstantiationException, IOException
    {
        // A declaration with a B record but no C records gets diagnostic 1028.
        if(numC==0 && modello.getRecordB()!=null)
        {
            rc = Diagnostici.DIA( rc, Diagnostici.DIA16,  modello.BS(2), "1028", "     ", "", "" );
        }

        // Preliquida e liquida la dichiarazione
        rc = liquidaDichiarazione(rc);

        // Se la dichiarazione è valida, aggiorna i contatori
        if (rc < Diagnostici.DIA14)
        {
            if (fl_scrivi)
            {
                dcm.aggiornaMemoRec(0, 1843, 20, modello.getDichiarazione().getFlagsTelem());
                dcm.scriviMemoRec();

                contatori[0]++;
                contatori[1] += numC;
            }
        }

        // Reset record dichiarazione
        if(fl_scrivi)
            dcm.setMemoRec(new Vector());

        // Reset start record errore
        Diagnostici.startRec = 0;

        // Reset globali
        modello.setVarGlob(new Globali());

        return rc;
    }

    /**
     * Legge il file da trattare, controlla il tipo e lo carica in memoria.
     *
     * @param args Nome file da trattare, file diagnostici e file DCM opzionale
     * @throws MainException in caso di errore
     */
    protected void elaboraFile(String[] args)
        throws MainException
    {        
        try
        {
            int rc = 0;          // valore di ritorno, contiene i segnali di errore
            int numRiga = 0;
            int numB = 0;
            int totC = 0;
            int numCDich = 0;
            int[] contatori = new int[2];   // vettore dei contatori
            int percentualeAggiornata=0;
            int contInterruzioni = 2;
            byte[] buffer = new byte[MainGen.LREC];
            String chiaveDich = "";
            boolean haDichiarazione = false;
            boolean dichiarazioneValida = true;

            // Il DCM viene scritto solo se e' indicato il terzo parametro
            fl_scrivi = (args.length == 3);
            initializeStaticFields();
            
            stato = "Esecuzione...";

            System.out.println(stato);

            // Set nome file diagnostici
            Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));

            // Verifica file da trattare
            stato = "Verifica fornitura in corso...";

            System.out.println(stato);

            rc = Util.aggRc(rc, verificaFornitura(args[0]));

            // Se incorro in un errore irrecuperabile suggerisco subito lo
            // stop al main, cosi' si evita di aprire e creare file.
            if (rc == Diagnostici.DIA24) {
                percentuale = new Integer(100);
                return;
            }

            long lunghezzaFile = filtro.getLFile();
            // The length and the unsorted keys are read from filtro before it is set to null
            // below.
            Vector chiaviNonOrdinate = filtro.getMemNoOrd();

            // Per liberare la memoria occupata dall'oggetto passato al costruttore
            filtro = null;

            if (fl_scrivi)
            {
                stato = "Apertura archivio dichiarazioni da inviare...";
                dcm = new Dcm();
                dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
                dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
            }

            // Riempimento struttura di controllo
            modello.riempiControlli();

            String nomeFile = args[0];
            fileIn = new FileInputStream(nomeFile);

            TelemInputStream input = new TelemInputStream(fileIn);

            // The first record is read here and always treated as record A, which is why case 'A'
            // in the loop does nothing.
            int letti = input.read(buffer);
            rigaString = new String(buffer);
            numRiga++;

            // Percentuale di avanzamento
            if ( lunghezzaFile < buffer.length )
            {
                percentuale = new Integer(100);
            }
            else
            {
                // Progress is the record count over the number of 1900-byte records in the file.
                // For example, a 19000-byte file has 10 records, so after the 5th record it shows
                // 5*100/10 = 50. The branch above avoids dividing by zero when the file is shorter
                // than one record.
                percentuale = new Integer((int)(numRiga * 100 / (lunghezzaFile / buffer.length)));
            }            

            if (fl_scrivi)
            {
                dcm.riempiMemoRec(buffer);
            }

            // Carica il record A, se valido
            modello.setRecordA( new RecordParser(rigaString));
            modello.riempiRecordA(); 
            
            //calcolo il tipo fornitore
            modello.setTipoFornitore(modello.AI(4));
            
            //calcolo il tipo di limite record di controllo.
            int limiteRecord = (modello.getTipoFornitore()==3 || modello.getTipoFornitore()==5 || grandiUtenti) ? 90000000:30000000;

            testataDiagnostici();
            // The header row is "0" followed by 16 asterisks and the file name padded to 88
            // characters.
            Diagnostici.scriviDiagnostici(
                new StringBuffer().append("0****************").append(Util.formStr(88, args[0], 'L')).toString());

            if (fl_scrivi)
            {
                // A length exactly one byte past a multiple of 1900 is reported with diagnostic
                // 1059 at severity 4.
                if(lunghezzaFile%buffer.length == 1)
                {
                    //manca il record 99999999, quindi scrivo diag e tronco la fornitura
                    rc = Diagnostici.DIA( rc, Diagnostici.DIA4, "0000000000000000", "1059", "        ", "", "" );
                }
                
                if (lunghezzaFile > limiteRecord )
                {
                    // Oltre il limite non si genera il DCM
                    rc = Diagnostici.DIA( rc, Diagnostici.DIA4, "0000000000000000", "1009", "        ", "", "" );
                    // Past the limit, the DCM just opened is closed and deleted, and fl_scrivi
                    // stays false for the rest of the run, so no declaration is written to it.
                    dcm.getFileDcm().close();
                    new File(dcm.getNomeDcm()).delete();
                    fl_scrivi = false;
                }
                
            }
            rc = Util.aggRc(rc, elaboraRecordA());

            stato = "Elaborazione in corso...";
            System.out.println(stato);

            // The loop stops on a short read, on rc 24 or higher, or when getAnnulla() returns
            // false.
            while( letti == buffer.length  && rc < Diagnostici.DIA24 && getAnnulla())
            {
                switch (rigaString.charAt(0))
                {
                    case 'A':

                        // Il record A e' gia' stato elaborato
                        break;

                    case 'B':
                        numB++;
                        MainGen.ctrDichiarazioni++;

                        // Liquidazione dichiarazione precedente
                        if(haDichiarazione && dichiarazioneValida )
                            rc = elaboraDichiarazione(rc, contatori, numCDich);
                        
                        numCDich = 0;
                        
                        if ( !dichiarazioneValida )
                            MainGen.ctrScartate++;

                        Diagnostici.startRec = numRiga;
                        dichiarazioneValida = controllaOrdDich(numB, chiaviNonOrdinate);
                        
                        if (!dichiarazioneValida)
                        {
                            // The interruption is inserted with the previous declaration key, so
                            // chiaveDich is only updated after the call.
                            contInterruzioni = inserisciInterruzione(chiaveDich, contInterruzioni);
                            chiaveDich = rigaString.substring(1, 17);
                            rc = Diagnostici.DIA(rc, Diagnostici.DIA20, rigaString.substring(1, 17), "1079", "", "", "");
                        }
                        else
                        {
                            // rc is reset at every valid B. Diagnostics from the previous
                            // declaration were already handled by the elaboraDichiarazione call
                            // above, so they do not carry over to this one.
                            rc = 0;

                            if(fl_scrivi)
                                dcm.riempiMemoRec(buffer);

                            // Record B
                            modello.setRecordB( new RecordParser(rigaString) );
                            modello.riempiRecordB();
                            
                            haDichiarazione = true;

                            // A blank or all-zero B key is replaced with "PROG REC N ".
                            // accettaRecord then accepts C records with a blank key under that
                            // prefix, so this must run before any C record of the declaration.
                            if( (modello.BS(2).trim().length()==0) || 
                                modello.BS(2).trim().equals("00000000000") )
                                modello.getRecordB().impostaValore( "PROG REC N ", 2);
                            
                            contInterruzioni = inserisciInterruzione(chiaveDich, contInterruzioni);
                            chiaveDich = modello.BS(2);                                               
                            
                            rc = Util.aggRc(rc, modello.controllaFissaB());
                        }

                        break;

                    case 'C':
                        totC ++;

                        if( dichiarazioneValida ){
                            if(!haDichiarazione){
                                numCDich++;
                                Diagnostici.startRec = numRiga;
                                rc = Diagnostici.DIA(rc, Diagnostici.DIA20, rigaString.substring(1, 17), "1006", 
                                        "        ", "", "");
                                // A C record with no valid B counts as a new discarded declaration
                                // only when its key differs from the last one seen. Consecutive
                                // orphan C records with the same key therefore count once.
                                if( !rigaString.substring(1, 17).equals(chiaveDich) ){

                                    MainGen.ctrDichiarazioni++;
                                    MainGen.ctrScartate++;
                                }   
                                chiaveDich = rigaString.substring(1, 17);
                            }
                            else{
                                numCDich++;
                                // Record C
                                ((ModelloFOR04)modello).setRecordC(new RecordParser(rigaString));

                                rc = Util.aggRc(rc, accettaRecord(rc));

                                // Solo se non e' una chiave di posizionamento
                                if (((ModelloFOR04)modello).getRecordC().elements().hasMoreElements())
                                {
                                    rc = Util.aggRc(rc, ((ModelloFOR04)modello).controllaFissaC());
                                    rc = Util.aggRc(rc, ((ModelloFOR04)modello).preliquidaFissaC());
                                    rc = Util.aggRc(rc, ((ModelloFOR04)modello).liquidaTRecC());
                                }
                            }
                        }

                        break;
                    case 'Z':

                        // Liquidazione dichiarazione
                        rc = elaboraDichiarazione(rc, contatori, numCDich);
                        
                        if ( !dichiarazioneValida )
                            MainGen.ctrScartate++;
                        
                        // modifica del record 99999999
                        buffer = modRecZ(contatori);

                        if ( fl_scrivi )
                        {
                            dcm.setMemoRec( new Vector() );
                            dcm.riempiMemoRec(buffer);
                        }

                        elaboraRecordZ(new int[] {numB, totC});
                        break;

                    default:

                        // Tipo record non previsto
                            if(dichiarazioneValida){
                                    if(haDichiarazione){
                                            rc = Diagnostici.DIA(rc, Diagnostici.DIA16, modello.BS(2), "1005", "        ", 
                                                                                          Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
                                    }
                                    else{
                                            Diagnostici.startRec = numRiga;
                                            rc = Diagnostici.DIA(rc, Diagnostici.DIA16, rigaString.substring(1, 17), "1005", 
                                                                                            "        ", 
                                                                                            "", "");
                                            if( !rigaString.substring(1, 17).equals(chiaveDich) ){
                                                    MainGen.ctrDichiarazioni++;
                                                    MainGen.ctrScartate++;
                                            }   
                                            chiaveDich = rigaString.substring(1, 17);
                                    }
                           }
                        break;
                }

                buffer = new byte[MainGen.LREC];
                letti = input.read(buffer);
                rigaString = new String(buffer);
                numRiga++;
                
                percentualeAggiornata = aggiornaPercentuale( new Integer((int)(numRiga * 100 / (lunghezzaFile / buffer.length))) , percentualeAggiornata);
            }

            scriviRecordChiusuraDiagnostica();

            // Chiude i file
            fileIn.close();
            input.close();
            Diagnostici.getFileDiagnostici().close();
            Diagnostici.setFileDiagnostici( null );

            if ( fl_scrivi )
            {
                dcm.getFileDcm().close();
                dcm.setFileDcm( null );
                File dcmFile = new File(dcm.getNomeDcm());

                // Se esistono dichiarazioni valide...
                if ( rc < Diagnostici.DIA24 && dcmFile.length() > 3800 )
                {
                    Object obj = null;

                    // ...e va tutto bene, si intesta il DCM...
                    dcm.setCodiceErrore("");
                    dcm.verificaDcm();
                    // An empty error code after verificaDcm means the DCM passed. Any other code
                    // produces diagnostic 1008 instead of the hash.
                    if(dcm.getCodiceErrore().equals("")) {
                    	new HashCodeManager(dcm.getNomeDcm(),true, super.getInternetValue(), BaseTelem.currentSystem);
                    }

                    // ...oppure e' andata male, quindi si crea un diag apposito
                    else
                    {
                        creaNuovoDgn( "1008" );
                    }
                }
                else
                    dcmFile.delete();

                dcmFile = null;
                dcm = null;
            }
            if(autentica){
                if (getEsito()==0){ 
                    // With an esito of 0, the version and date are written at offset 1697 of the
                    // input file before HashCodeManager is built on that same file.
                    RandomAccessFile raf = new RandomAccessFile(nomeFile,"rw");
                    raf.seek(1697);
                    raf.write(new StringBuffer(String.valueOf(Util.versionWithoutPoint(getVersione())))
                        .append(Util.dateWithoutSlash(getData()))
                        .toString().getBytes());
                    raf.close();
                    raf=null;
                    new HashCodeManager(nomeFile,true,super.getInternetValue(), BaseTelem.currentSystem); 
                }
                else{
                    new HashCodeManager(nomeFile).setFlagInternet(super.getInternetValue()); 
                }
            }
            
            stato = "Elaborazione conclusa";
            System.out.println("\n" + stato);
            percentuale = new Integer(100);

            // Per liberare la memoria occupata dall'oggetto modello
            modello = null;
        }
        catch (Throwable e)
        {
            // Errors while closing are ignored, so the MainException always carries the stack
            // trace of the original Throwable.
            try
            {
                if (fileIn != null)
                {
                    fileIn.close();
                    fileIn = null;
                }

                if (fl_scrivi && dcm != null && dcm.getFileDcm() != null)
                {
                    dcm.getFileDcm().close();
                    dcm.setFileDcm(null);
                }

                if (Diagnostici.getFileDiagnostici() != null)
                {
                    Diagnostici.getFileDiagnostici().close();
                    Diagnostici.setFileDiagnostici( null );
                }
            }
            catch (IOException ie)
            {
            }

            CharArrayWriter charWriter = new CharArrayWriter();
            PrintWriter printWriter = new PrintWriter(charWriter);
            e.printStackTrace(printWriter);

            MainException mainEx = new MainException(charWriter.toString());
            setMainException(mainEx.toString());
            System.out.println(mainEx.toString());

            throw mainEx;
        }
        
    }

    /**
     * Ottiene la data convenzionale di versione.
     *
     * @return data convenzionale di versione del programma
     */
    public String getData()
    {
        return data;
    }

    /**
     * Rende la versione del programma.
     *
     * @return la versione del programma
     */
    public String getVersione()
    {
        return versione;
    }

    /**
     * Preliquida e liquida una dichiarazione.
     *
     * @param rc valore di rc
     * @return valore di rc
     */
    protected int liquidaDichiarazione(int rc)
    {
        // With rc at 20 or above, the declaration is neither liquidated nor counted.
        if (rc < Diagnostici.DIA20)
        {
            rc = Util.aggRc(rc, modello.preliquidaFissaB());
            
            rc = Util.aggRc(rc, modello.liquidaTRecB());
            
            // Aggiorna i contatori delle dichiarazioni
            aggiornaCtrDich(rc);
        }

        return rc;
    }
    /**
     * Main che istanzia una MFOR04 e poi lancia il metodo
     * elaboraFile() passandogli i parametri del main
     */
    public static void main(String[] args) throws MainException {
		new MFOR04().elaboraFile(args);
	}
	
	/**
	 * Imposta il campo utente dal record A.
	 */
    public void setCampoUtente( )
    	{
    	campoUtente = modello.AS(31);
    	}	
}

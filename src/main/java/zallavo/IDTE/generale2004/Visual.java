/*
 * Turns a diagnostics file of fixed 106-byte records into a readable text report with the
 * extension "wri". elaboraFile works in two passes. The first copies records of kind 0 and 9, and
 * filters and sorts each run of kind-1 records that share a 16-character key, into a working file.
 * The second reads that file back and writes a header, the legend, a title, the decoded
 * diagnostics and the outcome for each key group, and a summary taken from record 9. Every helper
 * reads fixed positions of the shared current record rigaString. modello must be set and
 * descriptions loaded before any decoding is done.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.utility.QSortAlgorithm2;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
    Il programma genera il Dettaglio degli errori ed il Prospetto riepilogativo in base al
    risultato della procedura di controllo.

    INPUT
    =====
    Il primo parametro e' il file dei diagnostici prodotto dalla procedura di controllo.

    Il secondo parametro, facoltativo, individua la tipologia di informazioni da
    inserire nel report:
            2) elenco dei diagnostici alle sole dichiarazioni
               escluse dall'Assistenza Fiscale
            3) elenco dei diagnostici alle sole dichiarazioni scartate
            altrimenti elenco completo dei diagnostici.

    OUTPUT
    ======
    Un REPORT, in formato .WRI, con lo stesso nome del file di input, composto da:

      Dettaglio degli errori
      Prospetto riepilogativo
 */
public class Visual {

    /** record corrente */
    private String rigaString = new String();

    /** buffer di output generico */
    private BufferedWriter bufferedOutput;

    /** modello di dichiarazione */
    private String modello = new String();

    /** stabilisce se l'utilizzo e' PCSIAD (false) o WEB (true) */
    private boolean isWeb = false;

    /**
        Lunghezza dei record del file dei diagnostici
     **/
    public static final int IN_LENGTH = 106;

    /** Larghezza delle righe prodotte da decodificaAssistenza */
    public static final int MSG_LENGTH = 40;

    /** Lunghezza della linea */
    public static final int PAGE_WIDTH = 80;

    /**
        Costruttore standard.
     **/
    public Visual() {
        super();
    }


    /**
        Scrittura della legenda degli errori.
     **/
    private void addLegendaErrori() throws IOException {
        // Both words are 13 characters long, so the right-hand border of the legend box stays
        // aligned whichever one is inserted.
        String genereRiferi = "";
        if (this.modello.startsWith("CAF")) {
            genereRiferi = "comunicazione";
        }
        else {
            genereRiferi = "dichiarazione";
        }

        // The flag is false, so the preformatted box goes to the writer without passing through
        // Util.accapo.
        this.writeRecLine("\n\n"+
            " ---------------------------------------------------------------------- " +"\n" +
            "|                   --Descrizione degli errori--                       |"+"\n"+
            "|                                                                      |"+"\n"+
            "|(****) Errore che determina lo scarto dell'intera fornitura           |"+"\n"+
            "|(***)  Errore bloccante che determina lo scarto della "+genereRiferi+"   |"+"\n"+
            "|(***C) Errore di non rispondenza con i dati della "+genereRiferi+" che   |"+"\n"+
            "|       determina lo scarto della stessa                               |"+"\n"+
            "|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |"+"\n"+
            "|       dall'assistenza fiscale                                        |"+"\n"+
            "|(**)   Errore di non rispondenza con i dati della "+genereRiferi+" che   |"+"\n"+
            "|       l'utente del Servizio Telematico ha confermato mediante        |"+"\n"+
            "|       impostazione del 'Flag di conferma'                            |"+"\n"+
            "|(*)    Segnalazione di anomalia di entit\u00e0 minore rispetto alle        |"+"\n"+
            "|       precedenti o di situazione fiscale particolare; al riguardo    |"+"\n"+
            "|       va notato come la presenza di questo tipo di segnalazioni sia  |"+"\n"+
            "|       da collegare alla necessit\u00e0 di prevedere all'interno delle     |"+"\n"+
            "|       procedure di controllo il comportamento fiscale pi\u00f9 comune,    |"+"\n"+
            "|       lasciando quindi all'utente la facolt\u00e0 di verificare           |"+"\n"+
            "|       l'effettivo ricorrere di tali fattispecie.                     |"+"\n"+
            "|                                                                      |"+"\n"+
            "|L'individuazione dei campi segnalati pu\u00f2 avvenire in alternativa:     |"+"\n"+
            "|                                                                      |"+"\n"+
            "|  .  con una descrizione puntuale del campo (ad es. per i dati        |"+"\n"+
            "|     anagrafici del dichiarante)                                      |"+"\n"+
            "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |"+"\n"+
            "|     al campo stesso.                                                 |"+"\n"+
            "|                                                                      |"+"\n"+
            " ---------------------------------------------------------------------- " +"\n"+"\n", false);
    }

    /**
        Scrittura del titolo che precede i diagnostici di una dichiarazione.
        @param chiavePrecedente chiave della dichiarazione precedente.
        @param chiaveAnnotata chiave annotata nel record precedente con chiave vuota.
        @return 0 per i record speciali, 1 se e' stato scritto il titolo, 2 se la chiave e' vuota.
     **/
    private int addTitolo(String chiavePrecedente, String chiaveAnnotata) throws IOException {
        // esci starts at 1, which means an ordinary declaration title. Each special key sets it to
        // 0, and the blank-key test runs last, so its value of 2 overrides any earlier setting.
        String genereRiferi = "";
        byte esci = 1;
        if (this.modello.startsWith("CAF")) {
            genereRiferi="comunicazioni";
        }
        else {
            genereRiferi="dichiarazioni";
        }

        // The key is the 16 characters at positions 1-16. currTipo, at positions 23-25, tells the
        // A and Z control records apart from other records that share those keys.
        String key = rigaString.substring(1, 17);
        String currTipo = rigaString.substring(23, 26);
        if (key.equals("0000000000000000")) {
            this.writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            esci = 0;
        }
        // Positions 9-15 of a "FORNITURA" key hold the input record where processing stopped. For
        // example, "FORNITURA     12" gives "12" after trimming and names record 12, while a
        // trimmed "0" gives the generic message.
        if (key.substring(0, 9).equals("FORNITURA")) {
            this.writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            if (!key.substring(9, 16).trim().equals("0")) {
                this.writeRecLine("\nElaborazione interrotta al record " + key.substring(9, 16).trim() + " dell'archivio di input.\n");
            }
            else {
                this.writeRecLine("\nElaborazione interrotta.\n");
            }
            esci = 0;
        }
        if (key.equals("9999999999999999")) {
            // When the previous group's key was all Z, its title may already have printed the end
            // banner, so the banner is not repeated here.
            if (!chiavePrecedente.equals("ZZZZZZZZZZZZZZZZ")) {
                this.writeRecLine("\n==================Fine elaborazione "+genereRiferi+"===================");
            }
            this.writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            this.writeRecLine("\n\nIl file di Output delle " + genereRiferi + " non e' stato prodotto.");
            esci = 0;
        }
        // An all-A key only counts as the record A notice when currTipo is XXA or blank. With any
        // other currTipo it falls through to an ordinary numbered title.
        if (key.equals("AAAAAAAAAAAAAAAA") && (currTipo.equals("XXA") || currTipo.equals("   "))) {
            this.writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
            esci = 0;
        }
        if (key.equals("ZZZZZZZZZZZZZZZZ") && (currTipo.equals("XXZ") || currTipo.equals("   "))) {
            this.writeRecLine("\n==================Fine elaborazione "+genereRiferi+"===================\n");
            this.writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
            esci = 0;
        }
        // A key whose first 12 characters are blank returns 2. Its diagnostics are not decoded,
        // and its data is carried to the next title through chiaveAnnotata.
        if (key.substring(0, 12).equals("            ")) {
            esci = 2;
        }
        if (esci == 1) {
            this.writeRecLine("\n====================================================================");
            String s = "";
            if (this.modello.startsWith("CAF")) {
                s = "Comunicazione";
            }
            else {
                s = "Dichiarazione";
            }

            // A numbered heading is written only when the previous group had a blank key and its
            // annotation matches this key. The number comes from positions 12-15 of that previous
            // key. The range comes from positions 100-104 of the current record: "00042" gives
            // "Record da 42 a 43". A non-numeric field makes Integer.parseInt throw.
            if (chiavePrecedente.substring(0, 12).equals("            ") &&
                chiaveAnnotata.equals(key)) {
                this.writeRecLine("              " + s + " numero " + chiavePrecedente.substring(12, 16).trim() + " relativa a: " + key);
                this.writeRecLine("              (Record da " + Integer.parseInt(rigaString.substring(100, 105)) + " a "+
                    (Integer.parseInt(rigaString.substring(100, 105))+1)+")");
            }
            else {
                this.writeRecLine("              " + s + " relativa a: " + key + "\n");
            }
        }
        return esci;
    }

    /**
        Scrive il riepilogo finale con i totali delle dichiarazioni elaborate.
     **/
    private void coda() throws IOException {
        // The summary is built from record 9, which holds seven 6-character counters at positions
        // 1-42 and seven matching joint-declaration counters at positions 43-84.
        String genereRiferi = this.modello.startsWith("CAF")?"comunicazioni":"dichiarazioni";
        // Each note starts as a blank placeholder of width 37 and is replaced only when its
        // joint-declaration counter is present and nonzero.
        String frase43 = Util.formStr(37, "", 'R');
        String frase79 = Util.formStr(37, "", 'R');
        String frase73 = Util.formStr(37, "", 'R');
        String frase67 = Util.formStr(37, "", 'R');
        String frase61 = Util.formStr(37, "", 'R');
        String frase55 = Util.formStr(37, "", 'R');
        String frase49 = Util.formStr(37, "", 'R');

        // The pattern repeated below pairs each joint counter with a row of the summary: 43 total,
        // 49 without signals, 55 anomalies, 61 confirmed, 67 excluded, 73 non-correspondence, 79
        // blocking. For example "     3" becomes " (3 dichiarazioni congiunte)". A non-blank,
        // non-numeric field makes Integer.parseInt throw.
        if (((rigaString.substring(43, 49).trim()).length() != 0) && (Integer.parseInt(rigaString.substring(43, 49).trim())!=0)) {
            frase43 = " (" + rigaString.substring(43, 49).trim() + " dichiarazioni congiunte)";
        }
        if (((rigaString.substring(49, 55).trim()).length() != 0) &&  (Integer.parseInt(rigaString.substring(49, 55).trim())!=0)) {
            frase49 = " (" + rigaString.substring(49, 55).trim() + " dichiarazioni congiunte)";
        }
        if (((rigaString.substring(55, 61).trim()).length() != 0) && (Integer.parseInt(rigaString.substring(55, 61).trim())!=0)) {
            frase55 = " (" + rigaString.substring(55, 61).trim() + " dichiarazioni congiunte)";
        }
        if (((rigaString.substring(61, 67).trim()).length() != 0) &&  (Integer.parseInt(rigaString.substring(61, 67).trim())!=0)) {
            frase61 = " (" + rigaString.substring(61, 67).trim() + " dichiarazioni congiunte)";
        }
        if (((rigaString.substring(67, 73).trim()).length() != 0) &&  (Integer.parseInt(rigaString.substring(67, 73).trim())!=0)) {
            frase67 = " (" + rigaString.substring(67, 73).trim() + " dichiarazioni congiunte)";
        }
        if (((rigaString.substring(73, 79).trim()).length() != 0) &&  (Integer.parseInt(rigaString.substring(73, 79).trim())!=0)) {
            frase73 = " (" + rigaString.substring(73, 79).trim() + " dichiarazioni congiunte)";
        }
        if (((rigaString.substring(79, 85).trim()).length() != 0) &&  (Integer.parseInt(rigaString.substring(79, 85).trim())!=0)) {
            frase79 = " (" + rigaString.substring(79, 85).trim() + " dichiarazioni congiunte)";
        }

        String frase31 = "";
        // The "excluded from assistance" row, with its counter at positions 25-30, appears only
        // for 730 models. For every other model the string stays empty and adds no line.
        if (this.modello.substring(0, 3).equals("730")) {
            frase31 = "*   escluse dall'assistenza      :" + rigaString.substring(25, 31) + Util.formStr(37, frase67, 'R') + "*"+"\n";
        }
        // A "1" at position 85 adds the Entratel-only note, which is written before the summary
        // box.
        if (this.rigaString.substring(85, 86).equals(String.valueOf(1))) {
            this.writeRecLine("\nN.B. L'archivio sottoposto a controllo pu\u00f2 essere trasmesso esclusivamente avvalendosi del servizio telematico Entratel");
        }

        // Each row is a 34-character label, a 6-character counter copied as is from record 9, the
        // note formatted to width 37 by Util.formStr, and a closing asterisk.
        String riepilogo =
            "\n\n" +
            "******************************************************************************" +"\n"+
            "*                                  RIEPILOGO                                 *" +"\n"+
            "*                                                                            *" +"\n"+
            "* Totale "+genereRiferi+" elaborate :" + rigaString.substring(1, 7) + Util.formStr(37, frase43, 'R') + "*" +"\n"+
            "* di cui:                                                                    *" +"\n"+
            "*   scartate per errori bloccanti:" + rigaString.substring(37, 43) + Util.formStr(37, frase79, 'R') + "*" +"\n"+
            "*   scartate per non rispondenza :" + rigaString.substring(31, 37) + Util.formStr(37, frase73, 'R') + "*" +"\n"+
            frase31 +
            "*   con errori confermati        :" + rigaString.substring(19, 25) + Util.formStr(37, frase61, 'R') + "*" +"\n"+
            "*   con segnalazione di anomalia :" + rigaString.substring(13, 19) + Util.formStr(37, frase55, 'R') + "*" +"\n"+
            "*   senza segnalazioni           :" + rigaString.substring(7, 13) + Util.formStr(37, frase49, 'R') + "*" +"\n"+
            "*                                                                            *" +"\n"+
            "******************************************************************************" +"\n";
        // The flag is false, so the summary box is written without wrapping at PAGE_WIDTH.
        this.writeRecLine(riepilogo, false);
    }

    /**
     * Restituisce la decodifica del diagnostico corrente come testo
     * suddiviso in righe di MSG_LENGTH caratteri.
     */
    public String decodificaAssistenza(boolean immediata) {
        String descOut = "";
        String ritorno = "";
        String descrizioneCampo = "";
        int numCase = 0;

        String sa = isWeb ? "<br>\n" : "\n";

        // The error code sits at positions 19-22. Util.valoreInt gives its number, which is
        // compared against the 1080-1084 range below, and the raw text is used for the description
        // lookup.
        String codiceCampo = rigaString.substring(19, 23); // tipo errore
        int inum = Util.valoreInt(codiceCampo);
        descOut = this.getDescrizione(codiceCampo);
        // The 16-character information section at positions 23-38 is split into a 2-character
        // type, a 3-character row, a 3-character column and a trimmed module number in its last 8
        // characters.
        String sezioneInformativa = rigaString.substring(23, 39); // sezione informativa
        String tipoRecord = sezioneInformativa.substring(0, 2); //identifica il tipo di informazione
        String numeroRigo = sezioneInformativa.substring(2, 5); // identifica il numero del rigo
        String colonna1 = sezioneInformativa.substring(5, 8); // identifica la colonna
        String modulo = sezioneInformativa.substring(8, sezioneInformativa.length()).trim(); // identifica il numero del modulo
        // After the section come the declared value (39-54), the corrected value (55-70), its
        // optional upper limit (71-83) and a fiscal code (84-99). The record must therefore be at
        // least 100 characters long.
        String infoDichiarato = rigaString.substring(39, 55).trim(); // dato presente in trasmissione
        String infoRichiesto = rigaString.substring(55, 71).trim(); // d.presente in trasmissione o calcolato
        String infoRichiestoFino = rigaString.substring(71, 84).trim(); //infoRichiesto entro il limite contenuto in questo campo
        String codiceFiscale = rigaString.substring(84, 100).trim(); // codice fiscale

        // An empty description means the code has no entry in the loaded descriptions, and only
        // the fixed unknown-code message is returned.
        if (!descOut.equals("")) {
            // A blank type gives the message alone, type MM appends the module number, and type XX
            // prefixes the description of the three characters after the type.
            if (tipoRecord.equals("  ")) {
                ritorno = descOut;
            }
            else if (tipoRecord.equals("MM")) {
                ritorno = descOut + modulo;
            }
            else if (tipoRecord.equals("XX")) {
                String key = sezioneInformativa.substring(2, 5);
                ritorno = this.getDescrizione(key) + " - " + this.getDescrizione(codiceCampo);
            }
            else {
                String codFiscale = "";
                // A fiscal code line is added only when the field is neither blank nor "0".
                if (!codiceFiscale.equals("") && (!codiceFiscale.equals("0"))) {
                    codFiscale = "\n" + "Codice fiscale percipiente: " + codiceFiscale;
                }
                String quadro = "";
                String colonna = "";
                // Up to 8 characters of the declared and corrected values are kept. For codes
                // 1080-1084 these hold field codes instead of values.
                quadro = infoDichiarato.length() <= 8 ? infoDichiarato : infoDichiarato.substring(0, 8);
                colonna = infoRichiesto.length() <= 8 ? infoRichiesto : infoRichiesto.substring(0, 8);

                // Codes 1080-1084 relate two fields. Each code is looked up, and an unknown one
                // falls back to its raw code: "RN001001" with no description becomes "Campo
                // RN001001".
                if (inum >= 1080 && inum <= 1084) {
                    String id1 = getDescrizione(quadro).trim();
                    quadro = id1.equals("") ? "Campo " + quadro : getDescrizione(quadro);

                    String id2 = getDescrizione(colonna).trim();
                    colonna = id2.equals("") ? "campo " + colonna : getDescrizione(colonna);
                    descrizioneCampo = quadro + " " + descOut + " " + colonna;
                }
                else {
                    // With immediata set, numCase stays 0 and only the plain message is shown,
                    // whatever row, column or module the record holds.
                    if (immediata){
                        numCase = 0;
                    }
                    else {
                        // numCase is a bit mask of row (1), column (2) and module (4). For example
                        // row "001", column "002" and module "1" give 7. A column without a row (2
                        // or 6) reaches the default branch and leaves descrizioneCampo empty.
                        numCase += (!numeroRigo.equals("   ")) ? 1 : 0;
                        numCase += (!colonna1.equals("   ")) ? 2 : 0;
                        numCase += (!modulo.equals("")) ? 4 : 0;
                    }

                    switch (numCase) {
                        case 0 : descrizioneCampo = descOut;
                            break;
                        case 1 : descrizioneCampo = "Rigo " + numeroRigo + " - " + descOut;
                            break;
                        // A row and column without a module look up the whole 16-character section
                        // first, and fall back to "Rigo r Colonna c".
                        case 3 : String d = getDescrizione(sezioneInformativa);
                            if (d.trim().equals("")) {
                                d = "Rigo " + numeroRigo + " Colonna " + colonna1;
                            }
                            descrizioneCampo = d  + " - " + descOut;
                            break;
                        case 4 : descrizioneCampo = descOut;
                            break;
                        case 5 : descrizioneCampo = "Rigo " + numeroRigo + " - " + descOut;
                            break;
                        // With all three present, the lookup tries type+row+column, then the same
                        // with the row replaced by "XXX" ("RN001002" becomes "RNXXX002"), and
                        // finally a literal "Codice" text.
                        case 7 : String ad = getDescrizione(sezioneInformativa.substring(0, 8));
                            if (ad.trim().equals("")) {
                                ad = getDescrizione(sezioneInformativa.substring(0, 2)+ "XXX"+ sezioneInformativa.substring(5, 8));
                                if (ad.trim().equals("")) {
                                    ad = "Codice " + tipoRecord + " " + numeroRigo + " " + colonna1 + " ";
                                }
                            }
                            descrizioneCampo = ad + " - " + descOut;
                            break;
                        default : break;
                    }
                }
                // The result starts with the fiscal code line when there is one, then the field
                // description on its own line.
                ritorno = codFiscale + "\n" + descrizioneCampo;
            }
            String rigaValore = "";
            // No value lines are written for codes 1080-1084, because those fields carry field
            // codes. The newline is still appended when the value line is empty, so the text
            // always keeps these two trailing parts.
            if (!infoDichiarato.trim().equals("") && !(inum >= 1080 && inum <= 1084)) {
                rigaValore += "Valore dichiarato: " + Util.formStr(16, infoDichiarato, 'L');
            }
            ritorno += "\n" + rigaValore;

            rigaValore = "";
            if (!infoRichiesto.trim().equals("") && !(inum >= 1080 && inum <= 1084)) {
                // A non-blank upper limit turns the corrected value into a range from
                // infoRichiesto to infoRichiestoFino.
                if (!infoRichiestoFino.trim().equals("")) {
                    rigaValore += "Valore corretto compreso tra "+infoRichiesto+" e "+infoRichiestoFino + "\n";
                }
                else {
                    rigaValore += "Valore corretto  : " + Util.formStr(16, infoRichiesto, 'L') + "\n";
                }
            }
            ritorno += "\n" + rigaValore;
        }
        else {
            //l'errore non è stato trovato nell'archivio
            ritorno = "La procedura ha incontrato un codice errore non previsto!";
        }
        // The whole text is wrapped to MSG_LENGTH, 40 columns, through Util.accapo.
        return Util.accapo(MSG_LENGTH, ritorno);
    } // end decodificaAssistenza

    /**
     * Restituisce la decodifica del diagnostico corrente, scrivendola anche
     * sull'output se presente.
     */
    public String decodificaDiagnostico() throws NoSuchMethodException,
        InvocationTargetException, IllegalAccessException,
        ClassNotFoundException, IOException {

        String descrizioneCampo = "";
        int caso;
        // Every line produced is appended to buf, and also written to the report when
        // bufferedOutput is set, so the returned text matches what was written.
        StringBuffer buf = new StringBuffer();

        // Si prende il codice dell'errore.
        String codiceCampo = rigaString.substring(19, 23);

        // decodifica il codice da numerico a int
        int inum = Util.valoreInt(codiceCampo);
        caso = 0;

        String messaggio = this.getDescrizione(codiceCampo);
        // 16 caratteri contenenti delle informazioni sul campo.
        String sezioneInformativa = rigaString.substring(23, 39);
        // identifica il tipo di informazione
        String tipoCampo = sezioneInformativa.substring(0, 2);
        // identifica il numero del rigo
        String row = sezioneInformativa.substring(2, 5);
        // identifica la colonna
        String column = sezioneInformativa.substring(5, 8);
        // identifica il numero del modulo
        String modulo = sezioneInformativa.substring(8,
                                                     sezioneInformativa.length()).
            trim();
        // dato presente in trasmissione
        String infoDichiarato = rigaString.substring(39, 55);
        // For code 1094 the declared value keeps its spaces, and the check further down prints it
        // even when it is blank.
        if (inum != 1094) {
            // toglie gli spazi prima e dopo il valore dichiarato
            infoDichiarato = infoDichiarato.trim();
        }
        String infoRichiesto = rigaString.substring(55, 71).trim();
        // infoRichiesto entro il limite contenuto in questo campo
        String infoRichiestoFino = rigaString.substring(71, 84).trim();

        // codice fiscale
        String codFiscale = rigaString.substring(84, 100).trim();

        // Type KQ is rewritten as IQ both in tipoCampo and in the section, so the quadro lookup
        // "Q"+type below uses "QIQ".
        if (tipoCampo.equals("KQ")) {
            // il tipo KQ viene trattato come IQ
            tipoCampo = "IQ";
            sezioneInformativa = tipoCampo + sezioneInformativa.substring(2,
                sezioneInformativa.length());
        }

        // sostituisce eventuale KQ iniziale con IQ
        if (infoDichiarato.length() >= 2 && infoDichiarato.substring(0, 2).equals("KQ")) {
            // The same KQ-to-IQ replacement is applied to the start of both values when they begin
            // with KQ.
            infoDichiarato = "IQ" + infoDichiarato.substring(2,
                infoDichiarato.length());
        }
        if (infoRichiesto.length() >= 2 && infoRichiesto.substring(0, 2).equals("KQ")) {
            infoRichiesto = "IQ" + infoRichiesto.substring(2,
                infoRichiesto.length());
        }

        // caso particolare: informazioni aggiuntive sull'errore YY..
        // (senza software studi il diagnostico YY viene decodificato come gli altri)
        String[] risult = tipoCampo.equals("YY") ? decodificaSettore() : null;
        // When the external decoder returns lines, they replace all other decoding of this record,
        // including the severity marker.
        if (risult != null) {
            for (int i = 0; i < risult.length; i++) {
                writeRecLine(risult[i], buf);
            }
        }
        else {
            // The severity marker line is written only when the running system is CONTROLLI.
            if (BaseTelem.currentSystem == BaseTelem.CONTROLLI) {
                writeRecLine(impostaAsterischi(), buf);
            }
             // A missing or empty message leads to the unknown-error-code lines in the final else.
             if (messaggio != null && !messaggio.equals("")) {
                 if (tipoCampo.equals("  ")) {
                     descrizioneCampo = messaggio;
                     writeRecLine(descrizioneCampo, buf);
                 }
                 else if (tipoCampo.equals("MM")) {
                     descrizioneCampo = messaggio + modulo;
                     writeRecLine(descrizioneCampo, buf);
                 }
                 else if (tipoCampo.equals("XX")) {
                     // For type XX the character after the type names the record kind. X and Y are
                     // shown as record B.
                     String s = sezioneInformativa.substring(2, 3);
                     if (s.equals("X") || s.equals("Y"))  {
                         // X e Y sono trattati come record di tipo B
                         s = "B";
                     }
                     boolean rec = false;
                     // Kinds A, B, Z and C end with ":", and any other letter is labelled as the
                     // positional part.
                     rec = s.equals("A") || (s.equals("B") ||
                         (s.equals("Z") || s.equals("C")));
                     // For record C in FOR models with a module, the module is parsed as an
                     // integer, so "00000003" shows as "progressivo 3". A non-numeric module makes
                     // Integer.parseInt throw.
                     descrizioneCampo = "Record tipo " + s +
                         (s.equals("C") && modello.startsWith("FOR") && modulo.length() >0 ?
                             " - progressivo " + Integer.parseInt(modulo) :
                             "") +
                         (rec ? ":" : " (parte posizionale):");

                     writeRecLine(descrizioneCampo, buf);

                     // The extra description is looked up only when positions 2-4 of the section,
                     // trimmed, still have exactly three characters.
                     String d = sezioneInformativa.substring(2,5).trim().length() != 3 ?
                                                     "":
                                                     getDescrizione(sezioneInformativa.substring(2,5).trim())+ " - ";
                     writeRecLine(d + getDescrizione(codiceCampo), buf);
                 }

                 // Any type other than blank, XX or MM gets two lines: a heading with the quadro
                 // description, module and fiscal code, and then the field description.
                 if (!tipoCampo.equals("  ") && !tipoCampo.equals("XX") &&
                     !tipoCampo.equals("MM")) {
                     String ad = "";
                     if (!codFiscale.equals("") && (!codFiscale.equals("0"))) {
                         // INP models label the fiscal code "iscritto", and all other models
                         // "percipiente:".
                         ad = " - Codice fiscale " +
                             (modello.substring(0, 3).equals("INP") ?
                              "iscritto " : "percipiente: ") +
                              codFiscale;
                     }
                     // The quadro description key is "Q" followed by the type, for example "QRN"
                     // for type RN.
                     String qualeTipoCampo = "Q" + tipoCampo;
                     String s1 = "";
                     if (!modulo.equals("")) {
                         // The module is parsed as an integer, which drops leading zeros: "0002"
                         // becomes "  Modulo 2".
                         s1 = "  Modulo " + Integer.parseInt(modulo);
                     }

                     String quadro = "";
                     String colonna = "";
                     quadro = infoDichiarato.length() <= 8 ? infoDichiarato :
                         infoDichiarato.substring(0, 8);
                     colonna = infoRichiesto.length() <= 8 ? infoRichiesto :
                         infoRichiesto.substring(0, 8);

                     // Codes 1080-1084 show the two field codes around the message with no
                     // description lookup, unlike decodificaAssistenza.
                     if (inum >= 1080 && inum <= 1084) {
                         descrizioneCampo = "Campo " + quadro + " " +
                             messaggio + " campo " + colonna;
                     }
                     else {
                         // The same bit mask as in decodificaAssistenza is used here: row 1,
                         // column 2, module 4. Cases 3 and 7 here build text directly and do no
                         // description lookup.
                         caso += (row.equals("   ")) ? 0 : 1;
                         caso += (column.equals("   ")) ? 0 : 2;
                         caso += (modulo.equals("")) ? 0 : 4;
                         switch (caso) {
                             case 0 : descrizioneCampo = messaggio;
                                 break;
                             case 1 : descrizioneCampo = "Rigo " + row + " - " +
                                     messaggio;
                                 break;
                             case 3 : descrizioneCampo = "Rigo " + row +
                                     " Colonna " + column + " - " +
                                     messaggio; // senza modulo
                                 break;
                             case 4 : descrizioneCampo = messaggio;
                                 break;
                             case 5 : descrizioneCampo = "Rigo " + row + " - " +
                                 messaggio;
                                 break;
                             case 7 : descrizioneCampo = "Codice " + tipoCampo +
                                     " " + row + " " + column + " " +
                                     " - " + messaggio;
                                 break;
                             // Masks 2 and 6, a column without a row, clear the field text, the
                             // quadro key and both values. After the three explanatory lines the
                             // heading is written with an empty key.
                             default : // Caso generico
                                 descrizioneCampo = "";
                                 qualeTipoCampo = "";
                                 infoDichiarato = "";
                                 infoRichiesto = "";
                                 writeRecLine("\n", buf);
                                 writeRecLine("La procedura ha incontrato un codice campo non previsto!", buf);
                                 writeRecLine(" Codice campo: " + sezioneInformativa, buf);
                         }
                     }
                     // The heading line is written before the field line, and both are written
                     // even when they are empty.
                     writeRecLine(this.getDescrizione(qualeTipoCampo) + s1 + ad, buf);
                     writeRecLine(descrizioneCampo, buf);
                 }
                 String rigaValore = "";
                 // The declared-value line is written even when it is empty, so each decoded
                 // record takes a fixed number of lines.
                 if ((!infoDichiarato.trim().equals("") || inum == 1094) &&
                     !(inum >= 1080 && inum <= 1084)) {
                     rigaValore = " Valore dichiarato: " +
                         Util.formStr(16, infoDichiarato, 'L');
                 }
                 writeRecLine(rigaValore, buf);

                 rigaValore = "";
                 if (!infoRichiesto.trim().equals("") &&
                     !(inum >= 1080 && inum <= 1084)) {
                     if (!infoRichiestoFino.trim().equals("")) {
                         // The trailing "\n" adds a blank line after the corrected value, in
                         // addition to the newline writeRecLine adds.
                         rigaValore = " Valore corretto compreso tra " +infoRichiesto + " e " + infoRichiestoFino + "\n";
                     }
                     else {
                         rigaValore = " Valore corretto  : " +Util.formStr(16, infoRichiesto, 'L') + "\n";
                     }
                 }
                 writeRecLine(rigaValore, buf);
             }
             else {
                 //l'errore non è stato trovato nell'archivio
                 writeRecLine("\n\n", buf);
                 writeRecLine("La procedura ha incontrato un codice errore non previsto!", buf);
                 writeRecLine(" Codice errore: " + codiceCampo, buf);
             }
        }
        // The returned text has one '\n'-terminated line per writeRecLine call.
        return buf.toString();
    } // end decodificaDiagnostico

    /**
        Metodo che richiama il metodo che restituisce informazioni
        aggiuntive sull'errore;
     **/
    private String[] decodificaSettore() throws
        NoSuchMethodException, InvocationTargetException,
        IllegalAccessException, ClassNotFoundException {

        // risalgo al tipo di pcsiad in uso
        boolean isPcsiad = BaseTelem.currentSystem == BaseTelem.CONTROLLI;

        // carico dinamicamente la classe: null se il software studi non e' installato
        Class c;
        // When the external decoder class cannot be loaded, null is returned and
        // decodificaDiagnostico falls back to its own decoding.
        try {
            c = Class.forName(
                "zallavo.IDTE.studi2004.decod.GestoreMessaggioErrore");
        }
        catch (ClassNotFoundException e) {
            return null;
        }

        // The method is looked up by name with a String and a boolean parameter. Method lookup and
        // invocation failures propagate to the caller.
        Class[] paramType = {
            String.class, boolean.class};
        Method m = c.getMethod("interpretaRecordsDGN", paramType);

        // The whole current record and the CONTROLLI flag are passed, and the result is cast to
        // String[]. Each element becomes one line of output.
        String[] risult = (String[]) m.invoke(c,
            new Object[] {rigaString, new Boolean(isPcsiad)});

        // ritorna il risultato
        return risult;
    } // end decodificaSettore

    /**
        Elabora il file dei diagnostici indicato in args[0] e produce il report.
     **/
    private void elaboraFile(String[] args) throws MainException {
        // Both streams are declared outside the try so the catch block can close whichever ones
        // were opened.
        FileInputStream fileInputStream = null;
        FileOutputStream fop = null;
        try {
            int j = 0;
            boolean ini = true;
            boolean primovolta = true;

            String chiaveAnnotata = "";
            // v collects the kept records of one key group. It is replaced after each group so
            // groups never mix.
            Vector v = new Vector();
            String genereRiferi = this.modello.startsWith("CAF") ? "comunicazioni" : "dichiarazioni";
            String Notazioni = new String();
            File f = new File(args[0]);
            // The file must be an exact multiple of 106 bytes: 212 passes, 213 throws. The catch
            // below turns the RuntimeException into a MainException.
            long length = f.length();
            if (length % this.IN_LENGTH != 0) {
                throw new RuntimeException("Errore nella struttura " + "del file diagnostico");
            }

            String quando = Util.mills2Date(f.lastModified());
            String elenco= "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
            int tipoErrore=0;

            // A second argument of 2 or 3 changes the heading and, through impostaTipoErrore, the
            // minimum severity kept. Any other number keeps the full list with a minimum of 0, and
            // non-numeric text makes parseInt throw.
            if(args.length == 2){
                tipoErrore = Integer.parseInt(args[1]);
                if(tipoErrore == 2) {
                    elenco="Elenco dei diagnostici relativi alle "+genereRiferi+" escluse dall'assistenza fiscale contenute nell'archivio";
                }
                else if(tipoErrore == 3) {
                    elenco="Elenco dei diagnostici relativi alle sole "+genereRiferi+" scartate contenute nell'archivio";
                }
                tipoErrore = impostaTipoErrore(tipoErrore);
            }
            fileInputStream = new FileInputStream(f);
            // The working copy is written to temp.dgn in the current directory and removed after
            // the report is written.
            fop = new FileOutputStream("temp.dgn");

            byte[] buf = new byte[this.IN_LENGTH];
            // j is the number of bytes read. Each loop runs only while a full 106-byte record was
            // read, and read returns -1 at end of file.
            j = fileInputStream.read(buf);
            rigaString = new String(buf);
            // modello is taken from positions 2-6 of the first record and chosen once for the
            // whole run. It decides wording, severity rules and which descriptions are loaded.
            this.modello = rigaString.substring(2, 7);

            System.out.print("Esecuzione ");

            // genera un file temporaneo con i record 0 e 9 e i record 1 filtrati e ordinati
            while (j == this.IN_LENGTH) {
                // Only records starting with 0, 9 or 1 are handled. Records 0 and 9 are copied
                // unchanged, records 1 are collected per 16-character key (positions 1-17) and any
                // other record is skipped.
                switch (rigaString.charAt(0)) {
                    case '0':
                    case '9':
                        fop.write(buf);
                        j = fileInputStream.read(buf);
                        rigaString = new String(buf);
                        break;
                    case '1':
                        String key = rigaString.substring(1, 17);
                        String chiaveGruppo = key;
                        String tipoRecord;

                        int max = 0;
                        // At end of file read returns -1 and leaves buf unchanged, so the key
                        // would still match. The j check is what ends the group. Otherwise the
                        // loop leaves the next group's first record in rigaString for the outer
                        // switch.
                        while (key.equals(chiaveGruppo) && (j != -1)) {
                            tipoRecord = rigaString.substring(23, 26);
                            // Ordinary records take their severity from positions 17-18. XXA and
                            // XXZ records keep the last value of max unless the condition below
                            // sets it to -1. Because && binds tighter than ||, that condition
                            // reads (730 and DIA12) or DIA16.
                            if ((!tipoRecord.equals("XXA")) && (!tipoRecord.equals("XXZ"))) {
                                max = Integer.parseInt(rigaString.substring(17, 19));
                            }
                            else if("730".equals(this.modello.substring(0, 3)) && tipoErrore == Diagnostici.DIA12 ||
                                tipoErrore == Diagnostici.DIA16){
                                max = -1;
                            }
                            // A record is kept only when its severity reaches the minimum chosen
                            // from the second argument. With 0 every record whose max is not
                            // negative passes.
                            if (tipoErrore <= max){
                                v.addElement(rigaString);
                            }
                            j=fileInputStream.read(buf);
                            rigaString = new String(buf);
                            key = rigaString.substring(1, 17);
                        }
                        // Groups of 1000 records or more are written in file order without
                        // sorting.
                        if (v.size() < 1000) {
                            v = this.sort(v);
                        }
                        for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
                            fop.write(((String) e.nextElement()).getBytes());
                        }
                        v = new Vector();
                        break;
                    default:
                        j = fileInputStream.read(buf);
                        rigaString = new String(buf);
                } // end of switch
            } // end of while

            // apre il file temporaneo, genera l'output e lo cancella
            fileInputStream.close();
            fop.close();
            // The report has the input's name with the extension changed to "wri". It is opened
            // before any writeRecLine call, because that method writes to it directly.
            this.bufferedOutput = new BufferedWriter(
                new FileWriter(Util.cambiaEstensione(args[0], "wri")));
            File f1 = new File("temp.dgn");
            fileInputStream = new FileInputStream(f1);
            // key holds the previous group's key, which addTitolo compares with the current one.
            String key = Util.formStr(16, "", 'L'); // chiave della dichiarazione precedente
            // The temp file is checked again against the record length. A mismatch yields a
            // one-line report instead of the listing.
            if (!(f1.length() % this.IN_LENGTH == 0)) {
                this.writeRecLine(
                    "L'archivio del quale e' stata richiesta la visualizzazione non e' un archivio dei diagnostici");
            }
            else {
                j = fileInputStream.read(buf);
                rigaString = new String(buf);

                this.writeRecLine(Util.formStr(PAGE_WIDTH, "Data: " + quando, 'L'));
                // trovaModello also loads the descriptions through riempiDescrizioni, so it must
                // run before any record is decoded.
                this.writeRecLine(this.trovaModello());

                // The version and its date are read from positions 59-66 and 67-76 of the first
                // record in the temp file.
                this.writeRecLine("Versione " + rigaString.substring(59, 67).trim() + " del " +
                    rigaString.substring(67, 77));

                 // For the four Unico models a sector line from MainUnico is added, without its
                 // first character, when that description is longer than one character.
                 if(this.modello.startsWith("UNI") || this.modello.startsWith("U50") ||
                     this.modello.startsWith("U60") || this.modello.startsWith("U61")){
                     String s = MainUnico.descrizioneSettore();
                     if(s.length() > 1){
                       this.writeRecLine("Modulo controllo"+s.substring(1));
                     }
                 }
                this.writeRecLine("\n");

                while (j == this.IN_LENGTH) {
                    switch (rigaString.charAt(0)) {
                        case '1':
                            // The legend is written once, just before the first key group.
                            if (primovolta) {
                                this.addLegendaErrori();
                            }
                            primovolta = false;
                            String chiaveCorrente = rigaString.substring(1, 17);
                            // addTitolo receives the previous group's key and any annotation. The
                            // annotation is cleared straight after, whatever the result.
                            int tipo = this.addTitolo(key, chiaveAnnotata);
                            // chiaveAnnotata is cleared after every title, so an annotation from a record
                            // with a blank key reaches only the group that immediately follows it.
                            chiaveAnnotata = "";
                            if (2 == tipo) {
                                // For a blank-key group, positions 55-70, the corrected-value
                                // field, are kept as the key of the declaration the following
                                // group belongs to.
                                chiaveAnnotata = rigaString.substring(55, 71);
                            }
                            key = chiaveCorrente;
                            int maxErrore = 0;
                            System.out.print(".");
                            String key2 = key;
                            while (key2.equals(key) && (j != -1)) {
                                // Blank-key groups are read and skipped without decoding.
                                // decodificaDiagnostico writes straight to the report, and its
                                // returned text is not used here.
                                if (2 != tipo) {
                                    this.decodificaDiagnostico();
                                }
                                // The highest severity in the group drives the outcome line. For
                                // example severities 4, 14 and 8 give 14.
                                int max = Integer.parseInt(rigaString.substring(17, 19));
                                if (max > maxErrore) {
                                    maxErrore = max;
                                }
                                j = fileInputStream.read(buf);
                                rigaString = new String(buf);
                                key2 = rigaString.substring(1, 17);
                            }
                            // The outcome is written only after an ordinary title, never for
                            // special or blank-key groups.
                            if (tipo == 1) {
                                this.scriviTipoErrore(maxErrore);
                            }
                            break;
                        case '9':
                            this.coda();
                            j = fileInputStream.read(buf);
                            rigaString = new String(buf);
                            break;
                        case '0':
                            // Character 1 selects the kind of record 0. 'N' adds its text to the
                            // notes, 'U' writes the notes collected so far followed by its own
                            // text, and '*' writes the list heading with the archive name from
                            // position 17.
                            switch (rigaString.charAt(1)) {
                                case 'U':
                                    this.writeRecLine(Notazioni + rigaString.substring(9, 59).trim());
                                    break;
                                case 'N':
                                    // Notazioni is never cleared, so each later 'U' record repeats
                                    // every note collected before it.
                                    Notazioni += rigaString.substring(9, 59);
                                    break;
                                case '*':
                                    this.writeRecLine( "\n" + elenco + ": \n" + "<<" +
                                                       rigaString.substring(17, rigaString.length() - 1).
                                                       trim()+ ">>");
                                    break; }
                            j = fileInputStream.read(buf);
                            rigaString = new String(buf);
                            break;
                        default:
                            j = fileInputStream.read(buf);
                            rigaString = new String(buf);
                    } // end of switch
                } // end of while
            } // end of else
            // The streams are closed and the temp file deleted only on this successful path.
            fileInputStream.close();
            this.bufferedOutput.close();
            f1.delete();
            System.out.println("Fine");
        } // end try
        catch (Throwable e) {

            // Closing failures during cleanup are ignored, so the original error is the one
            // reported.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                    fileInputStream = null;
                }
                if (fop != null) {
                    fop.close();
                }
                if (this.bufferedOutput != null) {
                    this.bufferedOutput.close();
                    this.bufferedOutput = null;
                }
            }
            catch (IOException ioexc) {
            }

            // The full stack trace becomes the message of the MainException, which is printed and
            // then rethrown to main.
            CharArrayWriter caw = new CharArrayWriter();
            PrintWriter pw = new PrintWriter(caw);
            e.printStackTrace(pw);
            MainException me = new MainException(caw.toString());
            System.out.println(me.toString());
            throw me;
        }
    }

    /**
        @return il writer di output.
     **/
    public BufferedWriter getBufferedOutput(){
        return this.bufferedOutput;
    }

    /**
        @return il codice del campo richiesto.
     **/
    public String getCodiceCampo(){
        // Returns the 16-character information section at positions 23-38 of the current record.
        return rigaString.substring(23, 39);
    }

    /**
        @return la descrizione a partire dal codice del campo.
     **/
    private String getDescrizione(String cod_campo) {
        // Descriptions come from the shared BaseTelem instance and are empty until
        // riempiDescrizioni has loaded them for the model.
        return BaseTelem.getInstance().getDescrizione(cod_campo);
    }

    /**
        Restituisce gli asterischi corrispondenti alla gravita' dell'errore.
     **/
    private String impostaAsterischi(){
        // Severity 4 gives "(*)", 8 gives "(**)", 14 gives "(***C)", 15-23 give "(***)" and 24 or
        // more give "(****)". 12 gives "(**E)" only for 730 models outside the A and Z control
        // keys. Any other value, such as 10, gives an empty marker.
        String messaggio = "";
        int inum = Integer.parseInt(rigaString.substring(17, 19));
        if (inum == 4)
            messaggio  = "(*)";
        else if (inum == 8)
            messaggio  = "(**)";
        else if (inum == 12) {
            if (modello.substring(0,3).equals("730") && !rigaString.substring(1, 17).equals("AAAAAAAAAAAAAAAA") &&
                !rigaString.substring(1, 17).equals("ZZZZZZZZZZZZZZZZ"))
            messaggio = "(**E)";
        }
        else if (inum == 14)
            messaggio  = "(***C)";
        else if (inum > 14 && inum < 24)
            messaggio  = "(***)";
        else if (inum >= 24)
            messaggio  = "(****)";
        return messaggio;
    }

    /**
        Converte la scelta dell'utente nella gravita' minima degli errori da riportare.
     **/
    private int impostaTipoErrore(int tipoErrore){
        // Choice 2 keeps severities of at least DIA12, choice 3 at least DIA14, and anything else
        // keeps everything.
        int gravitaMinima = 0;
        if (tipoErrore == 2){
            gravitaMinima = Diagnostici.DIA12;
        }
        else if (tipoErrore == 3){
            gravitaMinima = Diagnostici.DIA14;
        }
        return gravitaMinima;
    }

    /**
        Ingresso nella procedura.
     **/
    public static void main(String args[]) throws MainException {
        // args[0] is the diagnostics file. The optional args[1] selects the filtered listings.
        new Visual().elaboraFile(args);

    }

    /**
        Raccoglie le descrizioni dalle varie tracciate.
     **/
    public void riempiDescrizioni(boolean flagUnico) throws FileNotFoundException, IOException{
        // The descriptions depend on modello, so setModello, or reading the first record, must
        // come before this call.
        BaseTelem.getInstance().riempiDescrizioni(modello, flagUnico);
    }

    /**
        Scrive l'esito della dichiarazione in base alla gravita' massima degli errori.
     **/
    private void scriviTipoErrore(int maxErrore) throws IOException {
        String genereRiferi = this.modello.startsWith("CAF") ? "comunicazione" : "dichiarazione";
        this.writeRecLine("\n");
        String riepilogo = "";
        // Up to 11, and DIA12, the declaration can be sent. 730 models also state whether the
        // errors exclude it from fiscal assistance. A maxErrore that matches no branch writes only
        // the blank line.
        if (maxErrore <= 11) {
            riepilogo = "La " + genereRiferi + " pu\u00f2 essere trasmessa.";
            this.writeRecLine(riepilogo);
            if (this.modello.substring(0, 3).equals("730")) {
                riepilogo = "Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.";
                this.writeRecLine(riepilogo);
            }
        }
        else if (maxErrore == Diagnostici.DIA12) {
            riepilogo = "La " + genereRiferi + " pu\u00f2 essere trasmessa.";
            this.writeRecLine(riepilogo);
            if (this.modello.substring(0, 3).equals("730")) {
                riepilogo = "Presenza di errori che comportano l'esclusione dall'assistenza fiscale.";
                this.writeRecLine(riepilogo);
            }
        }
        else if (maxErrore == Diagnostici.DIA14) {
            riepilogo = "La " + genereRiferi + " \u00e8 scartata per non rispondenza.";
            this.writeRecLine(riepilogo);
        }
        else if (maxErrore >= Diagnostici.DIA16) {
            riepilogo = "La " + genereRiferi + " \u00e8 scartata per presenza di errori bloccanti.";
            this.writeRecLine(riepilogo);
        }
    }

    /**
        Salva il BufferedWriter.
     **/
    public void setBufferedOutput(BufferedWriter p_bw){
        this.bufferedOutput = p_bw;
    }

    /**
        Salva il modello.
     **/
    public void setModello(String p_modello){
        this.modello = p_modello;
    }

    /**
        Salva il record corrente.
     **/
    public void setRigastring(String p_rigastring){
        // The decoding methods read positions up to 99, so a record set here must be at least 100
        // characters long.
        this.rigaString = p_rigastring;
    }

    /**
        Imposta l'utilizzo WEB.
     **/
    public void setWeb(boolean isWeb){
        this.isWeb = isWeb;
    }

    /**
        Ordina i record per tipo quadro, modulo e rigo/colonna.
     **/
    private Vector sort(Vector v) throws Exception {
        // The sort key is the type (23-24), then the module (31-38), then row and column (25-30).
        // XX records use "00" in place of their type. For example a section "RN001002" with module
        // "00000001" gives "RN00000001001002".
        String key;
        String a[] = new String[v.size()];
        String vt;
        for (int i = 0; i < v.size(); i++) {
            vt = (String) v.elementAt(i);
            key = vt.substring(23, 25);
            if (key.equals("XX")){
                key = "00" + vt.substring(31, 39) + vt.substring(25, 31);
            }
            else
                key = vt.substring(23, 25) + vt.substring(31, 39) +
                    vt.substring(25, 31);

            a[i] = key;
        } // end of for

        QSortAlgorithm2 qs = new QSortAlgorithm2();
        // The keys are built in the same order as the records in v and are passed to
        // QSortAlgorithm2 together with v.
        return qs.sort(a, v);
    }

    /**
        Carica le descrizioni e restituisce l'intestazione con il modello
        della procedura di controllo.
     **/
    private String trovaModello() throws FileNotFoundException, IOException {

        String modello1 = "";
        // Without a matching prefix the heading uses the first three characters of modello, such
        // as "730".
        String modello = this.modello.substring(0, 3);
        boolean flagUnico = false;
        if (this.modello.startsWith("UNI")) {
            modello = "Unico Persone Fisiche";
            // flagUnico is set only for the four Unico models and controls how riempiDescrizioni
            // loads descriptions.
            flagUnico = true;
        }
        else if (this.modello.startsWith("U50")) {
            modello = "Unico Società di Persone";
            flagUnico = true;
        }
        else if (this.modello.startsWith("U60")) {
            modello = "Unico Società di Capitali";
            flagUnico = true;
        }
        else if (this.modello.startsWith("U61")) {
            modello = "Unico Enti non Commerciali";
            flagUnico = true;
        }
        else if (this.modello.startsWith("UNR")) {
            modello = "Unico non Residenti";
        }
        else if (this.modello.startsWith("ELI")) {
            modello = "Dichiarazione di Emersione";
        }
        else if (this.modello.startsWith("ELP")) {
            modello = "Dichiarazione di Emersione Progressiva";
        }
        else if (this.modello.startsWith("FOR")) {
            modello = "Forniture di Documenti Fiscali";
        }
        else if (this.modello.startsWith("INP")) {
            // For INP the model name stays "INP" and only the procedure wording changes.
            modello1 = "delle Denunce Mensili Analitiche";
        }
        else if (this.modello.startsWith("CAF")) {
            modello = "Comunicazione dei Dati Albo CAF";
            modello1 = "delle Comunicazioni";
        }
        this.riempiDescrizioni(flagUnico);

        // The year is "20" plus the characters after the prefix, so "UNI04" gives "Mod. Unico
        // Persone Fisiche 2004". ELI, ELP and FOR show no year.
        return "Mod. " + modello + (this.modello.startsWith("ELI") ||
                                         this.modello.startsWith("ELP") ||
                                         this.modello.startsWith("FOR") ?
                                         "" : " 20" + this.modello.substring(3)) +
                    " - Procedura di Controllo " +
                    (modello1.length() == 0 ? "delle Dichiarazioni" : modello1);
    }

    /**
        Scrive una riga.
     **/
    private void writeRecLine(String riga) throws IOException {
        // Lines are wrapped at PAGE_WIDTH by default.
        writeRecLine(riga, true);
    }

    /**
     Scrive il contenuto della riga nel buffer.
     **/
    private void writeRecLine(String riga, StringBuffer buf) throws IOException {
        // With a report open, the line goes to the file wrapped while buf gets the unwrapped text.
        // Without one, buf gets the text wrapped at PAGE_WIDTH.
        if (this.bufferedOutput != null) {

            writeRecLine(riga);
        }
        else {
            riga = Util.accapo(this.PAGE_WIDTH, riga);
        }
        buf.append(riga).append('\n');
    }

    /**
        Scrive una linea.
     **/
    private void writeRecLine(String riga, boolean accapo) throws IOException {
        if (accapo) {
            riga = Util.accapo(this.PAGE_WIDTH, riga);
        }
        // bufferedOutput must be set before this call, and each line ends with a single '\n'.
        this.bufferedOutput.write(riga + '\n');
    }
}

package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.ComuniProvincia;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

/**
 * Specializzazione del liquidatore di <b>Modello</b> per modelli 770 semplificato con validita' 2004
 */
public class Modello77004 extends Liquidatore implements Assistenza
{
    // ------------------------------------------------------------------------
    // Inizializzazioni di istanza
    // ------------------------------------------------------------------------
    private String     cfDip;
    
    // flag sul rigo 001 dei vari enti
    boolean mancaRigo1INPS;
    boolean mancaRigo1INPDAP_IPOST;
    boolean mancaRigo1INAIL;

    
    /**
     * CONTROLLA LA CORRETTEZZA FORMALE DEL CONTENUTO DEL QUADRO DC
     *
     * @param  codDich seriale dichiarazione da liquidare
     * @return  codice di ritorno: 0=ok; !0=nok
     */
    private int liquidaDC(String codDich)
    {
        // indici ausiliari
        int    ii, jj;
        String codCampo;
        
        // stato del blocco prec. e riga di inizio del blocco
        long   statoPrec         = -1L;
        int    rigaInizio        = 0;
        
        // codice di ritorno di procedura e di errore
        int rc = 0;
        
        // codice del quadro
        final String quadro = "DC";
        
        // flag di tipo ente del rigo
        boolean usaINPDAP = false;
        boolean usaIPOST  = false;
        
        // numero massimo di righe del quadro
        int maxRiga = ((Dichiarazione77S04) dich).maxRigaDaQuadroModulo(quadro,codDich);
            
        // generazione elenco campi CODICI INPS
        String[] campiINPSInizio = new String [55];
        // Index 0 stays unset in both INPS arrays so that each index equals its field number:
        // campiINPSInizio holds 001-054 and campiINPS holds 001-060.
        String[] campiINPS       = new String [61];
        for (ii=1; ii<=54; ii++) {
            campiINPSInizio[ii] = Util.formNum(3,ii);
            campiINPS      [ii] = Util.formNum(3,ii);
        }
        // Fields 055-060 belong only to the full INPS list used for the row-001 check, not to the
        // list that detects INPS rows.
        for (jj=55; jj<=60; jj++) {
            campiINPS      [jj] = Util.formNum(3,jj);
        }
        
        // Index 0 stays unset and fields 001-025 sit at their own index; on an INPS row any of
        // these opens a new block.
        String[] campiINPDAPInizio = new String [26];
        for (ii=1; ii<=25; ii++) {
            campiINPDAPInizio[ii] = Util.formNum(3,ii);
        }
        
        String[] campiINPDAPIPOST = new String [45];
        // Fields 064-102 fill indices 0-38, and the six explicit codes fill 39-44, so all 45 slots
        // are used.
        for (ii=64; ii<=102; ii++) {
            campiINPDAPIPOST[ii-64] = Util.formNum(3,ii);
        }
        // Field 061 must be in the list because it selects the INPDAP or IPOST path for the row.
        campiINPDAPIPOST[39] = "A62";
        campiINPDAPIPOST[40] = "B62";
        campiINPDAPIPOST[41] = "C62";
        campiINPDAPIPOST[42] = "A63";
        campiINPDAPIPOST[43] = "B63";
        campiINPDAPIPOST[44] = "061";
            
        String[] campiINAILInizio = new String [6];
        // Fields 103-108 sit at indices 0-5.
        for (ii=103; ii<=108; ii++) {
            campiINAILInizio[ii-103] = Util.formNum(3,ii);
        }
        
        // verifica di presenza del rigo 001 dei CODICI INPS
        mancaRigo1INPS = dich.esistenzaTuttiCampi(quadro, "001", campiINPS, codDich, false);

        // verifica di presenza del rigo 001 dei CODICI INPDAP
        mancaRigo1INPDAP_IPOST = dich.esistenzaTuttiCampi(quadro, "001", campiINPDAPIPOST, codDich, false);
            
        // verifica di presenza del rigo 001 dei CODICI INAIL
        mancaRigo1INAIL = dich.esistenzaTuttiCampi(quadro, "001", campiINAILInizio, codDich, false);
        
        // scorro il quadro
        for (ii=1; ii<=maxRiga; ii++) {
            // riga e prefisso esteso X000-Y000.
            String  riga      = Util.formNum(3,ii) ;
            // For row 7 the prefix is "DC007", and a field key becomes "DC007061" followed by
            // codDich.
            String  pref      = quadro+riga;

            // CODICI INPS
            if (dich.esisteAlmenoUnCampo(quadro, riga, campiINPSInizio, codDich)) {
                // A row with a field in 001-025 closes the open block at the row before it and
                // starts a new block. Other INPS rows extend the open block.
                if (dich.esisteAlmenoUnCampo(quadro, riga, campiINPDAPInizio, codDich)) {
                    // stato nuovo
                    long statoNew = 1;
                    
                    // solo dalla seconda iterazione in poi
                    if (statoPrec != -1) {
                        // rigo finale del blocco prec.
                        int rigoFinePrec = Math.max(1, ii-1);
                        
                        // validazione blocco di 
                        // rotture successive ---------------------------
                        if      (statoPrec == 1 ) rc = Util.aggRc(rc, liquidaDCInpsBlok(quadro, rigaInizio, rigoFinePrec, codDich));
                    }
                    
                    // aggiornamento variabili
                    statoPrec  = statoNew;
                    rigaInizio = ii;
                }
                
                // On the last row the open block is validated up to that row. If the block began
                // on this row, start and end coincide.
                if (ii == maxRiga) {
                    // forzo la rottura finale con coincidenza di inizio e fine
                    int rigoFine = ii;
    
                    // validazione blocco di 
                    // rotture successive -----------------------------
                    if      (statoPrec == 1 ) rc = Util.aggRc(rc, liquidaDCInpsBlok(quadro, rigaInizio, rigoFine, codDich));                	
                }
            }
            
            // CODICI INPDAP / IPOST
            if (dich.esisteAlmenoUnCampo(quadro, riga, campiINPDAPIPOST, codDich)) {
                // rilevo se il rigo dichiara INPDAP o IPOST (campo 061)
                codCampo = pref+"061"+codDich;
                // The row still goes to one of the two validations when 061 is missing.
                if (!dich.esisteCampo(codCampo))
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", codCampo, "", "", "",cfDip) ;                
                // tipo ente del rigo
                usaINPDAP = L(codCampo) == 1;
                // Only the value 1 selects INPDAP; any other value selects IPOST, so exactly one
                // validation runs per row.
                usaIPOST  = !usaINPDAP;
                
                // validazione del rigo INPDAP
                if (usaINPDAP) rc = Util.aggRc(rc, liquidaDCInpdapBlok(quadro, riga, codDich));

                // validazione del rigo IPOST
                if (usaIPOST)  rc = Util.aggRc(rc, liquidaDCIpostBlok(quadro, riga, codDich));   
            }
            
            // CODICI INAIL
            if (dich.esisteAlmenoUnCampo(quadro, riga, campiINAILInizio, codDich)) {
                rc = Util.aggRc(rc, liquidaDCInailBlok(quadro, riga, codDich));   
            }
        }
        
        // fine procedura -------------------------------
        return rc;
    }

    private int liquidaDCInailBlok(String quadro, String riga, String codDich)
    {
        // codice di ritorno di procedura e di errore
        int rc = 0;
        
        // stringhe ausiliarie
        String codCampo, codCampo2;
        
        // prefisso esteso X000-Y000.
        String pref = quadro+riga;
        
        // flag ausiliari
        boolean almenoUnMatricola;
        
        // COMPONENTI DEL BLOCCO --------------------------------------------
        // CODICI INAIL
        String[] campiMatricoleINAIL   = { "105", "106", "107", "108" };
        
        // presenza di almeno un campo del blocco nella riga
        almenoUnMatricola = dich.esisteAlmenoUnCampo(quadro, riga, campiMatricoleINAIL, codDich);
        
        // VERIFICA DI PRESENZA/ASSENZA CAMPI --------------------------
        if (mancaRigo1INAIL) {
            // "DC" padded to eight characters matches the width of quadro plus row plus field, so
            // the message is not tied to a row. The flag is cleared so the message is issued once
            // per DC pass.
            rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6057", "DC      "+codDich, "", "", "",cfDip);
            // una sola volta
            mancaRigo1INAIL = false;
        }
        
        // matricola INAIL
        if (almenoUnMatricola) {
            // Matricola 104 is required whenever any of 105-108 is present. The matricola check
            // runs even after the missing-field message.
            codCampo = pref+"104"+codDich;
            // esistenza
            if (!dich.esisteCampo(quadro, riga, "104", codDich))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", codCampo, "", "", "",cfDip);
            // normale validazione
            rc = Util.aggRc(rc, controllaMatricolaINAIL(codCampo, cfDip));
        }
        
        // VERIFICA DI COERENZA INTERNA --------------------------------
        String[] campiInterni = { "103", "104", "105", "106", "107", "108" };       
        // Exactly one of 107 and 108 must be present. Both messages point at field 107.
        if (dich.esisteAlmenoUnCampo(quadro, riga, campiInterni, codDich)) {
            // campi 105 e 106
            codCampo  = pref+"105"+codDich;
            codCampo2 = pref+"106"+codDich;
            boolean esiste105 = dich.esisteCampo(quadro, riga, "105", codDich);
            boolean esiste106 = dich.esisteCampo(quadro, riga, "106", codDich);
            // controllare congruenza giorni mese
            if (esiste105 && esiste106) {
                // The day/month check runs only when both 105 and 106 are present.
                rc = Util.aggRc(rc, congruenzaGiorniMesi (codCampo, codCampo2, cfDip, codGravDatiIncoerenti));
            } 
            
            // campi 107 e 108
            codCampo = pref+"107"+codDich;
            // The value is read before knowing whether 107 exists and is used only when it does.
            String valCampo = S(codCampo);
            boolean esiste107 = dich.esisteCampo(quadro, riga, "107", codDich);
            boolean esiste108 = dich.esisteCampo(quadro, riga, "108", codDich);
            
            // codici che iniziano per Z esclusi dal controllo
            if (esiste107) {
	            // Only the first character decides whether the catastal lookup is skipped.
	            String valLetteraCampo = valCampo.substring(0,1);
	            // validazione contro il dizionario dei codici catastali
                if (!valLetteraCampo.equals("Z") && !ComuniProvincia.esisteCodCat(valCampo))
                    rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1012", codCampo, valCampo, "", "",cfDip);
            }

            // presenti sia 107 che 108
            if (esiste107 && esiste108)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6741", pref+"107"+codDich, "", "", "", cfDip) ;
            // assenti sia 107 che 108
            if (!esiste107 && !esiste108)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6742", pref+"107"+codDich, "", "", "", cfDip) ;
        }
        
        return rc;    
    }

}
// fine classe

package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.Util;

/**
 * Runs the diagnostic checks on the DC blocks. Every check folds its diagnostic into the return
 * code and never stops early, so one call reports all problems.
 */
public class Modello77004 extends Liquidatore implements Assistenza{
  /**
   * variabili necessarie per gestire i blocchi diagnostici
   */
  private String cfDip;
  boolean mancaRigo1INPS; // se a true nel modello non c'è il rigo 001 delle trattenute riguardanti l'INPS
  boolean mancaRigo1INPDAP_IPOST; // se a true nel modello non c'è il rigo 001 delle trattenute riguardanti
                      // l'INPDAP o l'IPOST

  /**
   * Descrizione: Dati contributivi e previdenziali (blocco INPS)
   * @param prefisso Prefisso del puntatore
   * @param primoRigo Primo rigo del blocco
   * @param ultimoRigo Ultimo rigo del blocco
   * @param suff Suffisso del puntatore
   * @return int il codice di ritorno
   */
  private int liquidaDCInpsBlok(String prefisso, int primoRigo, int ultimoRigo, String suff){
    int codice = 0;
    boolean errUtlAssAE = false;
    boolean versaCTzero = false;

    String rigo = Util.formNum(3, primoRigo);
    String prefpuntat = prefisso + rigo;

    // The missing-row-001 diagnostic is raised once. Clearing the flag keeps later blocks from
    // repeating it.
    if(mancaRigo1INPS){
      codice = Diagnostici.DIA(codice, 16, codFiscDichiarante, "6053", "DC      " + suff, "", "", "", cfDip);
      mancaRigo1INPS = false;
    }

    // When 001 holds "B", fields 002 and 003 are no longer required.
    if(dich.esisteCampo(prefisso + rigo +"001" + suff)){
      if(S(prefisso + rigo +"001" + suff).equals("B")){
        versaCTzero = true;
      }
    }
    if(!dich.esisteCampo(prefisso, rigo, "001", suff)){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "001" + suff, "", "", "", cfDip);
    }
    if((!dich.esisteCampo(prefisso, rigo, "002", suff)) && (!versaCTzero)){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "002" + suff, "", "", "", cfDip);
    }
    if((!dich.esisteCampo(prefisso, rigo, "003", suff)) && (!versaCTzero)){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "003" + suff, "", "", "", cfDip);
    }
    String campoPuntato = prefpuntat + "004" + suff;
    String contoCont = S(campoPuntato);
    // A value of "0" gets 6018 and skips every format check below.
    if(contoCont.equals("0")){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6018", campoPuntato, "", "", "", cfDip);
    }
    errUtlAssAE = false;
    if(!contoCont.equals("0")){
      if(Util.isNumericoAssoluto(contoCont)){
        if(contoCont.length() < 10){
          // Values shorter than ten characters are brought to ten so every substring below stays
          // in range. Longer values keep only their first ten characters for these checks.
          contoCont = Util.formNum(10, contoCont);
        }
        String primoParametro = contoCont.substring(0,2);
        String secondoParametro = contoCont.substring(2,8);
        String d0 = contoCont.substring(0,1);
        String d1 = contoCont.substring(1,2);
        String d2 = contoCont.substring(2,3);
        String d3 = contoCont.substring(3,4);
        String d4 = contoCont.substring(4,5);
        String d5 = contoCont.substring(5,6);
        String d6 = contoCont.substring(6,7);
        String d7 = contoCont.substring(7,8);
        String d8 = contoCont.substring(8,9);
        String d9 = contoCont.substring(9,10);
        // The first two digits must be between 01 and 95. Digits 2 to 7 must not all be zero.
        if((Util.valoreDouble(primoParametro) > 95d) || (Util.valoreDouble(primoParametro) == 0d)){
          errUtlAssAE = true;
        }
        if(Util.valoreDouble(secondoParametro) == 0d){
          errUtlAssAE = true;
        }
        //   Controllo di verosimiglianza
        double somma = Util.valoreDouble(d0) + Util.valoreDouble(d2) + Util.valoreDouble(d4) + Util.valoreDouble(d6);
        if(somma > 9){
          somma = somma % 10;
        }
        if(somma != Util.valoreDouble(d8)){
          errUtlAssAE = true;
        }
        somma = Util.valoreDouble(d1) + Util.valoreDouble(d3) + Util.valoreDouble(d5) + Util.valoreDouble(d7);
        if(somma > 9){
          somma = somma % 10;
        }
        if(somma != Util.valoreDouble(d9)){
          errUtlAssAE = true;
        }
        // All format faults are gathered into one 6019 diagnostic, so a bad value is reported only
        // once.
        if(errUtlAssAE){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6019", campoPuntato, contoCont, "", "", cfDip);
        }
      }else{
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1011", campoPuntato, contoCont, "", "", cfDip);
      }
    }//   end if( !contoCont.equals("0") )
    // Il campo 005 è richiesto solo se nessun campo 026 del blocco contiene i
    // valori AE o AS
    int datoDeterminante005 = 0;
    // This scans every row of the block, not just the first. One AE or AS in any 026 both lifts
    // the 005 requirement and suppresses 6799 below.
    for (int ii = primoRigo; ii <= ultimoRigo; ii++) {
      String rigoCorr = Util.formNum(3, ii);
      String campo026 = S(prefisso + rigoCorr + "026" + suff);
      if(!campo026.equals("0")){
          if(campo026.equals("AE") || campo026.equals("AS")){
              datoDeterminante005++;
            }
    }
    }
    if((datoDeterminante005 == 0) && (!dich.esisteCampo(prefisso, rigo, "005", suff))){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "005" + suff, "", "", "", cfDip);
    }
    if(dich.esisteCampo(prefisso, rigo, "006", suff)){
      String codCds = S(prefpuntat + "020" + suff);
      if(codCds.equals("70")){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6705", prefpuntat + "006" + suff, "", "", "", cfDip);
      }
    } // end if(dich.esisteCampo(prefisso, rigo, "006", suff))

    boolean esisteReddanaliti = false;
    // Any field from 006 to 025 on the first row turns on the 014/015 rules.
    for (int iii = 6; iii <= 25; iii++) {
      String codParN = Util.formNum(3, iii);
      if(dich.esisteCampo(prefisso, rigo, codParN, suff)){
        esisteReddanaliti = true;
        break;

      }
    }
    if(esisteReddanaliti){
      // 014 and 015 must not both be present. The diagnostic points at the whole row, with a blank
      // field code.
      if(dich.esisteCampo(prefisso, rigo, "014", suff) && dich.esisteCampo(prefisso, rigo, "015", suff)){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6798", prefpuntat + "   " + suff, "", "", "", cfDip);
      }

      // Having neither 014 nor 015 asks for confirmation only, and only when no AE or AS was
      // found.
      if((datoDeterminante005 == 0) && (!dich.esisteCampo(prefisso, rigo, "014", suff)) && (!dich.esisteCampo(prefisso, rigo, "015", suff))){
        codice = Diagnostici.DIA(codice, codGravConferma, codFiscDichiarante, "6799", prefpuntat + "014" + suff, "", "", "", cfDip);
      }
    }
    campoPuntato = prefpuntat + "020" + suff; // è il campo 020
    String campo020 = S(campoPuntato);
    if(dich.esisteCampo(prefisso, rigo, "020", suff)){
      String contHub3 = S(prefpuntat + "003" + suff);
      String[] credReddDip = { "10", "15", "19", "20", "27", "28", "29", "38", "39", "40", "46", "47", "52", "58",
          "59", "66", "67", "75", "77", "79", "84", "85", "86", "89", "91", "92", "95", "96", "97" };
      // The allowed codes for 020 depend on 003. "I" and "D" each have their own list, and any
      // other 003 value leaves 020 unchecked.
      if(contHub3.equals("I")){
        if(!(controllaCodici(prefisso, rigo, "020", suff, credReddDip))){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6223", campoPuntato, campo020, "", "", cfDip);
        }
      }
      String[] contContrib = { "10", "19", "20", "50", "53", "54", "56", "57", "65", "66", "67", "68", "69", "70",
          "76", "78", "79", "82", "83", "95", "96" };
      if(contHub3.equals("D")){
        if(!(controllaCodici(prefisso, rigo, "020", suff, contContrib))){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6223", campoPuntato, campo020, "", "", cfDip);
        }
      }
    } // end if( dich.esisteCampo(prefisso, rigo, "020", suff) )

    return codice;
  }// end liquidaDCInpsBlok

  /**
   * Descrizione: Dati contributivi e previdenziali (blocco INPDAP o IPOST)
   * @param prefisso Prefisso del puntatore
   * @param rigo Rigo del blocco
   * @param suff Suffisso del puntatore
   * @return int il codice di ritorno
   */
  private int liquidaDCIpostBlok(String prefisso, String rigo, String suff){
    int codice = 0;
    boolean fallita = false;
    String prefpuntat = prefisso + rigo;

    // Raised once, like the INPS case. The flag is cleared after the first report.
    if(mancaRigo1INPDAP_IPOST){
      codice = Diagnostici.DIA(codice, 16, codFiscDichiarante, "6054", "DC      " + suff, "", "", "", cfDip);
      mancaRigo1INPDAP_IPOST = false;
    }
    // controllo sul codice fiscale per l'ente previdenziale
    String CF_enteprevidenz = S(prefpuntat + "A63" + suff).trim();
    // Only this exact A63 value requires A62, B62 and C62. liquidaDCRGS runs only when all three
    // are present, and otherwise each missing one is reported. For any other A63 value, each of
    // those fields that is present gets 1300.
    if(CF_enteprevidenz.equals("80017390586")){
      if(dich.esisteCampo(prefpuntat + "A62" + suff)
          && dich.esisteCampo(prefpuntat + "B62" + suff)
          && dich.esisteCampo(prefpuntat + "C62" + suff)){
        codice = Util.aggRc(codice, liquidaDCRGS(prefisso, rigo, suff));
      }else{
        if(!dich.esisteCampo(prefpuntat + "A62" + suff)){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "A62" + suff, "", "", "", cfDip);
        }
        if(!dich.esisteCampo(prefpuntat + "B62" + suff)){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "B62" + suff, "", "", "", cfDip);
        }
        if(!dich.esisteCampo(prefpuntat + "C62" + suff)){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "C62" + suff, "", "", "", cfDip);

        }
      }
    }else{
      if(dich.esisteCampo(prefpuntat + "A62" + suff)){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1300", prefpuntat + "A62" + suff, "", "", "", cfDip);

      }
      if(dich.esisteCampo(prefpuntat + "B62" + suff)){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1300", prefpuntat + "B62" + suff, "", "", "", cfDip);
      }
      if(dich.esisteCampo(prefpuntat + "C62" + suff)){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1300", prefpuntat + "C62" + suff, "", "", "", cfDip);
      }
    }
    if(!dich.esisteCampo(prefisso, rigo, "A63", suff)){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "A63" + suff, "", "", "", cfDip);
    }

    // A63 is required above, so in practice B63 must stay empty.
    if(dich.esisteCampo(prefisso, rigo, "A63", suff) && dich.esisteCampo(prefisso, rigo, "B63", suff)){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6218", prefpuntat + "B63" + suff, "", "", "", cfDip);
    }
    if(dich.esisteCampo(prefisso, rigo, "064", suff)){
      String almenPerDiff = S(prefpuntat + "064" + suff);
      String condInizDiff = S(prefpuntat + "065" + suff);
      // The order check runs only when both 064 and 065 are eight characters long. A missing 065
      // skips it.
      if((condInizDiff.length() == 8) && (almenPerDiff.length() == 8)){
        fallita = !Util.isData2maggioreData1(almenPerDiff, condInizDiff);
        // se la data del campo 065 non è successiva a quella del campo 064 allora errore
        if(fallita){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6224", prefpuntat + "064" + suff, "", "", "", cfDip);
        }
      }
    }
    // controllo che l'anno di inizio e di fine INPDAP e IPOST sia lo stesso
    fallita = false;
    String ditaInizINPDAPoIPOST = S(prefpuntat + "065" + suff);
    String ditaFineINPDAPoIPOST = S(prefpuntat + "066" + suff);
    String annoIn = "0";
    String annoFin = "0";
    // The year is taken as characters 4 to 8 of an eight-character date, so "01012004" gives
    // "2004". If either date has another length, both years stay "0" and the check passes.
    if((ditaInizINPDAPoIPOST.length() == 8) && (ditaFineINPDAPoIPOST.length() == 8)){
      annoIn = ditaInizINPDAPoIPOST.substring(4,8);
      annoFin = ditaFineINPDAPoIPOST.substring(4,8);
    }
    fallita = !annoIn.equals(annoFin);
    if(fallita){
      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6706", "DC      " + suff, "", "", "", cfDip);
    }

    // il periodo dal-al deve essere congruente
    String ditINPDAPoIPOST = S(prefisso + rigo + "065" + suff);
    ditaFineINPDAPoIPOST = S(prefisso + rigo + "066" + suff);
    // Reported with confirmation severity, not as incoherent data.
    if(!isDateCongruenti(ditINPDAPoIPOST, ditaFineINPDAPoIPOST)){
      codice = Diagnostici.DIA(codice, codGravConferma, codFiscDichiarante, "6744", prefpuntat + "066" + suff, "", "", "", cfDip);
    }

    // 068 must be one of 1 to 25.
    int[] codiciCategorie = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
        16, 17, 18, 19, 20, 21, 22, 23, 24, 25 };
    if( dich.esisteCampo(prefisso, rigo, "068", suff) ){
      if(!(controllaCodici(prefisso, rigo, "068", suff, codiciCategorie))){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1012", prefpuntat + "068" + suff, "", "", "", cfDip);
      }
    }

    // Fields 069 to 072 only raise a warning when filled.
    if(dich.esisteCampo(prefisso, rigo, "069", suff)){
      codice = Diagnostici.DIA(codice, CODWARNING, codFiscDichiarante, "1300", prefpuntat + "069" + suff, "", "", "", cfDip);
    }
    if(dich.esisteCampo(prefisso, rigo, "070", suff)){
      codice = Diagnostici.DIA(codice, CODWARNING, codFiscDichiarante, "1300", prefpuntat + "070" + suff, "", "", "", cfDip);
    }

    if(dich.esisteCampo(prefisso, rigo, "071", suff)){
      codice = Diagnostici.DIA(codice, CODWARNING, codFiscDichiarante, "1300", prefpuntat + "071" + suff, "", "", "", cfDip);
    }

    if(dich.esisteCampo(prefisso, rigo, "072", suff)){
      codice = Diagnostici.DIA(codice, CODWARNING, codFiscDichiarante, "1300", prefpuntat + "072" + suff, "", "", "", cfDip);
    }

    // 073 must be one of 1 to 22.
    int[] codNumeri = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 };

    if( dich.esisteCampo(prefisso, rigo, "073", suff) ){
      if(!(controllaCodici(prefisso, rigo, "073", suff, codNumeri))){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1012", prefpuntat + "073" + suff, "", "", "", cfDip);
      }
    }
      // 074 must be one of 1 to 30.
      int[] codPrestazintegr = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };

    if(dich.esisteCampo(prefisso, rigo, "074", suff)){
      if(!(controllaCodici(prefisso, rigo, "074", suff, codPrestazintegr))){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1012", prefpuntat + "074" + suff, "", "", "", cfDip);
      }
    }
    // 075 is always required in this block.
    if(!dich.esisteCampo(prefisso, rigo, "075", suff)){

      codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "075" + suff, "", "", "", cfDip);
    }

    // The same 1 to 8 range applies to 077, 079, 081 and 083.
    int[] codUnoOtto = { 1, 2, 3, 4, 5, 6, 7, 8 };

    if( dich.esisteCampo(prefisso, rigo, "077", suff) ){
      if(!(controllaCodici(prefisso, rigo, "077", suff, codUnoOtto) )){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1012", prefpuntat + "077" + suff, "", "", "", cfDip);

      }
    }
    if( dich.esisteCampo(prefisso, rigo, "079", suff) ){
      if(!(controllaCodici(prefisso, rigo, "079", suff, codUnoOtto))){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1012", prefpuntat + "079" + suff, "", "", "", cfDip);
      }
    }
    if( dich.esisteCampo(prefisso, rigo, "081", suff) ){
      if(!(controllaCodici(prefisso, rigo, "081", suff, codUnoOtto) )){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1012", prefpuntat + "081" + suff, "", "", "", cfDip);
      }
    }
    if( dich.esisteCampo(prefisso, rigo, "083", suff) ){
      if(!(controllaCodici(prefisso, rigo, "083", suff, codUnoOtto) )){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "1012", prefpuntat + "083" + suff, "", "", "", cfDip);
      }
    }
    // Each of 077, 079, 081 and 083 requires the field right after it. Each pair has its own
    // diagnostic code.
    if( dich.esisteCampo(prefisso, rigo, "077", suff) ){
      if(!dich.esisteCampo(prefisso, rigo, "078", suff)){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6089", prefpuntat + "078" + suff, "", "", "", cfDip);
      }
    }
    if( dich.esisteCampo(prefisso, rigo, "079", suff) ){
      if(!dich.esisteCampo(prefisso, rigo, "080", suff) ){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6067", prefpuntat + "080" + suff, "", "", "", cfDip);
      }
    }
    if( dich.esisteCampo(prefisso, rigo, "081", suff) ){
      if(!dich.esisteCampo(prefisso, rigo, "082", suff) ){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6140", prefpuntat + "082" + suff, "", "", "", cfDip);
      }
    }
    if( dich.esisteCampo(prefisso, rigo, "083", suff) ){
      if(!dich.esisteCampo(prefisso, rigo, "084", suff) ){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6141", prefpuntat + "084" + suff, "", "", "", cfDip);
      }
    }
    // 086 requires 096, and 088 requires 098.
    if( dich.esisteCampo(prefisso, rigo, "086", suff) ){
      if(!dich.esisteCampo(prefisso, rigo, "096", suff) ){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "096" + suff, "", "", "", cfDip);
      }
    }
    if( dich.esisteCampo(prefisso, rigo, "088", suff) ){
      if(!dich.esisteCampo(prefisso, rigo, "098", suff)){
        codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6786", prefpuntat + "098" + suff, "", "", "", cfDip);
      }
    }
    return codice;
  }// end liquidaDCIpostBlok
}

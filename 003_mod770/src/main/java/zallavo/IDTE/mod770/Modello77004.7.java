package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

/**
 * Checks the INPDAP and IPOST work-data block of a DC quadro. dich, codFiscDichiarante and the
 * codGrav severities are not declared here and are used as inherited state.
 */
public class Modello77004 extends Liquidatore implements Assistenza {

    private String cfDip;                // Codice fiscale del dipendente
    /**
     * When true, the next call to liquidaDCInpdapBlok reports 6054 and clears the flag.
     */
    boolean mancaRigo1INPDAP_IPOST;
    
    /****************************************/
    /* Liquida il blocco dati lavoro:      */
    /* INPDAP e IPOST                      */
    /***************************************/
   private int liquidaDCInpdapBlok(String num, String sez, String nQuadro) {
        // Every field key is num + sez + a three-character row code + nQuadro, e.g. "1" + "A" +
        // "064" + "2" gives "1A0642". Each check runs whatever earlier checks found. rc is passed
        // into and reassigned from every diagnostic call and returned at the end.
        String codice = "", campo = "";
        String dataPrm = "", dataSec = "", anno = "";
        String anno2 = "", annoZero = "0";
        boolean presente1 = false, presente2 = false, presente3 = false, presente4 = false;
        int rc = 0;

        codice = num + sez;

        /*************************************************/
        /*********** INPDAP E IPOST ******************/
        /*******************************************/
        /* Controllo riga 1 INPDAP/IPOST           */
        if (mancaRigo1INPDAP_IPOST) {
            rc = Diagnostici.DIA(rc, 16,
                    codFiscDichiarante, "6054",
                    "DC      " + nQuadro, "", "", "", cfDip);
            // Cleared after reporting, so 6054 is raised once each time the flag is set, not on
            // every later block. It uses the fixed severity 16, not a named severity.
            mancaRigo1INPDAP_IPOST = false;
        }

        // presente2 is set when L returns 1 for any of rows 069 to 072. It gates the A62, B62,
        // C62, A63 and 087 presence checks.
        if (L(codice + "069" + nQuadro) == 1 ||
                L(codice + "070" + nQuadro) == 1 ||
                L(codice + "071" + nQuadro) == 1 ||
                L(codice + "072" + nQuadro) == 1)
            presente2 = true;

        campo = codice + "A62" + nQuadro;
        // A62, B62 and C62 are reported separately, all with 6774, so each missing field gets its
        // own diagnostic.
        if (presente2 && !dich.esisteCampo(campo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6774", codice + "A62" + nQuadro,
                    "", "", "", cfDip);
        }
        campo = codice + "B62" + nQuadro;
        if (presente2 && !dich.esisteCampo(campo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6774", codice + "B62" + nQuadro,
                    "", "", "", cfDip);
        }
        campo = codice + "C62" + nQuadro;
        if (presente2 && !dich.esisteCampo(campo)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6774", codice + "C62" + nQuadro,
                    "", "", "", cfDip);
        }

        /* Se ho i campi A, B e C del rigo 62 passo alla liquidazione del blocco */
        campo = codice + "C62" + nQuadro;

        // liquidaDCRGS runs only when all three rigo-62 fields exist, whether or not presente2 is
        // set. The order of the nested tests does not matter because each one only tests presence.
        if (dich.esisteCampo(campo)) {
            campo = codice + "B62" + nQuadro;
            if (dich.esisteCampo(campo)) {
                campo = codice + "A62" + nQuadro;
                if (dich.esisteCampo(campo)) {
                    rc = Util.aggRc(rc, liquidaDCRGS(num, sez, nQuadro));
                }
            }
        }

        /**************************************************/
        /* controllo del rigo DC iniziale              */
        /************************************************/

        if (presente2 && !dich.esisteCampo(num, sez, "A63", nQuadro)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6774", codice + "A63" + nQuadro,
                    "", "", "", cfDip);
        }

        // When presente2 holds and A63 is missing, this check also fires if B63 is present, so A63
        // is reported twice: once with 6774 and once with 6786.
        if (dich.esisteCampo(num, sez, "B63", nQuadro) &&
                !dich.esisteCampo(num, sez, "A63", nQuadro)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6786", codice + "A63" + nQuadro,
                    "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "064", nQuadro)) {
            dataPrm = S(codice + "064" + nQuadro);

            dataSec = S(codice + "065" + nQuadro);

            // 064 and 065 are compared only when both are exactly 8 characters. Any other length
            // skips the check. 6224 is raised when Util.isData2maggioreData1 returns false for
            // (064, 065).
            if ((dataSec.length() == 8) && (dataPrm.length() == 8) &&
                    Util.isData2maggioreData1(dataPrm, dataSec)==false)
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                        codFiscDichiarante, "6224", codice + "064" + nQuadro,
                        "", "", "", cfDip);
        }

        // 065 and 066 are mandatory whatever presente2 is.
        if (!dich.esisteCampo(num, sez, "065", nQuadro)) 
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6786", codice + "065" + nQuadro,
                    "", "", "", cfDip);

        if (!dich.esisteCampo(num, sez, "066", nQuadro))
        	rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                        codFiscDichiarante, "6786", codice + "066" + nQuadro,
        				"","","",cfDip);

        /******************************************************************/
        /**************** Controllo la congruenza delle  *****************/
        /**************** date di ANZIANITA'             *****************/
        /**************** Rigo RC. Campi 65 e 66         *****************/
        /*****************************************************************/
        /*****************************************************************/
        /* Relazione fra campi 065 e 066. I due campi devono             */
        /* rappresentare date dello stesso anno.                         */
        /* Nella data l'anno e' rappresentato dai caratteri da 4 a 8     */
        /*****************************************************************/
        /*****************************************************************/
        dataPrm = S(codice + "065" + nQuadro);
        // From here on, dataPrm holds 065 and dataSec holds 066. The year, 076 and congruence
        // checks use these values, not 064.
        dataSec = S(codice + "066" + nQuadro);

        // Both years default to "0". If either date is not 8 characters they stay equal, so the
        // 6706 same-year check cannot fire.
        anno = anno2 = "0";
        if ((dataPrm.length() == 8) && (dataSec.length() == 8)) {
            /* Isolo l'anno dai campi date tenendo conto che un campo */
            /* data e' lungo 8 e che le posizioni                     */
            /* sono da 4 a 8 esclusa. L'anno ha lunghezza 4.          */

            anno = dataPrm.substring(4, 8);
            // E.g. "15032003" gives year "2003".
            anno2 = dataSec.substring(4, 8);
        }

        /***************************************************************/
        /* Le date 065 e 066 devono avere lo stesso anno              */
        /***************************************************************/
        if (!anno.equals(anno2)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6706", codice + "065" + nQuadro, "", "", "", cfDip);
        }


        // This check is raised with codGravConferma, unlike the other date checks. It runs even
        // when the dates are not 8 characters.
        if (!isDateCongruenti(dataPrm, dataSec)) {
            rc = Diagnostici.DIA(rc, codGravConferma,
                    codFiscDichiarante, "6744", codice + "066" + nQuadro, "", "", "", cfDip);
        }

        /**************************************************/
        /* Controllo rigo 068                          */
        /************************************************/
        int[] tabcodici1 = {1, 2, 3, 4, 5, 6, 8, 9, 12, 13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27};

        // 1012 is raised when controllaCodici returns false for this list. Absence of 068 is not
        // reported.
        if (dich.esisteCampo(num, sez, "068", nQuadro) &&
                !controllaCodici(num, sez, "068", nQuadro, tabcodici1)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "1012", codice + "068" + nQuadro, "", "", "", cfDip);
        }

        /**************************************************/
        /* Controllo rigo 067                          */
        /************************************************/
        int[] codici = {6, 7};

        if (dich.esisteCampo(num, sez, "067", nQuadro)) {
            // 067 requires at least one of 069 to 072 to pass controllaCodici for {6, 7}. 6146 is
            // anchored on 067.
            if (!controllaCodici(num, sez, "069", nQuadro, codici) &&
                    !controllaCodici(num, sez, "070", nQuadro, codici) &&
                    !controllaCodici(num, sez, "071", nQuadro, codici) &&
                    !controllaCodici(num, sez, "072", nQuadro, codici)) {
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6146", codice + "067" + nQuadro, "", "", "", cfDip);
            }
        }

        /**************************************************/
        /* Controlli righi RC 069, 070, 071, 072       */
        /************************************************/
        if (!dich.esisteCampo(num, sez, "069", nQuadro))
            rc = Diagnostici.DIA(
                    rc, codGravDatiIncoerenti, codFiscDichiarante, "6786", codice + "069" + nQuadro, "", "", "", cfDip);

        int[] tabcodici2 = {1, 2, 3, 4, 5, 6, 7, 8, 9};

        // 069 is mandatory (6786 above). 070 to 072 are validated only when present, all against
        // the same list.
        if (dich.esisteCampo(num, sez, "069", nQuadro) &&
                !controllaCodici(num, sez, "069", nQuadro, tabcodici2)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "1012", codice + "069" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "070", nQuadro) &&
                !controllaCodici(num, sez, "070", nQuadro, tabcodici2)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "1012", codice + "070" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "071", nQuadro) &&
                !controllaCodici(num, sez, "071", nQuadro, tabcodici2)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "1012", codice + "071" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "072", nQuadro) &&
                !controllaCodici(num, sez, "072", nQuadro, tabcodici2)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "1012", codice + "072" + nQuadro, "", "", "", cfDip);
        }

        /**************************************************/
        /* Controlli righi RC 073 e 074 presenza       */
        /************************************************/
        if (anno.equals("2003") && anno2.equals("2003")) {
            // This needs both years to be "2003", which can only happen when both dates were 8
            // characters. A single 6730 anchored on 073 covers a missing 073, a missing 074, or
            // both.
            if (!dich.esisteCampo(num, sez, "073", nQuadro) ||
                    !dich.esisteCampo(num, sez, "074", nQuadro))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6730", codice + "073" + nQuadro, "", "", "", cfDip);
        }

        int[] tabcodici3 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
        if (dich.esisteCampo(num, sez, "073", nQuadro) &&
                !controllaCodici(num, sez, "073", nQuadro, tabcodici3)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "1012", codice + "073" + nQuadro, "", "", "", cfDip);
        }

        int[] tabcodici4 = {2, 3, 4, 5, 7, 9, 10, 11, 12, 13, 14, 15, 27, 29};
        if (dich.esisteCampo(num, sez, "074", nQuadro) &&
                !controllaCodici(num, sez, "074", nQuadro, tabcodici4)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "1012", codice + "074" + nQuadro, "", "", "", cfDip);
        }

        if (!dich.esisteCampo(num, sez, "075", nQuadro))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6786", codice + "075" + nQuadro, "", "", "", cfDip);

        /**************************************************/
        /* Controlli righi RC 076                      */
        /************************************************/

        if ((L(codice + "073" + nQuadro) == 8 ||
                L(codice + "074" + nQuadro) == 5) &&
                (dataPrm.length() == 8 && anno.equals("2003") ||
                        dataSec.length() == 8 && anno2.equals("2003"))) {
            // The enclosing test groups as (073 is 8 or 074 is 5) and (either date in 2003),
            // because && binds tighter than ||. anno and anno2 stay "0" unless both dates are 8
            // characters. So the date part holds only when both are full dates and at least one
            // year is 2003.
            if (!dich.esisteCampo(num, sez, "076", nQuadro))
                rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                        "6735", codice + "076" + nQuadro, "", "", "", cfDip);
        }

        /**************************************************/
        /* Controlli righi RC 077 e 83                  */
        /************************************************/
        int[] tabcodici077 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19,
                20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 36,
                37, 38, 39, 40, 41, 42, 43, 44, 45};

        // Rows 077, 079, 081 and 083 share one code list. Each present row also needs its
        // companion 078, 080, 082 or 084, and each companion is reported with its own message
        // code.
        if (dich.esisteCampo(num, sez, "077", nQuadro) &&
                !controllaCodici(num, sez, "077", nQuadro, tabcodici077)) {

            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "1012", codice + "077" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "079", nQuadro) &&
                !controllaCodici(num, sez, "079", nQuadro, tabcodici077)) {

            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "1012", codice + "079" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "081", nQuadro) &&
                !controllaCodici(num, sez, "081", nQuadro, tabcodici077)) {

            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "1012", codice + "081" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "083", nQuadro) &&
                !controllaCodici(num, sez, "083", nQuadro, tabcodici077)) {

            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "1012", codice + "083" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "077", nQuadro) &&
                !dich.esisteCampo(num, sez, "078", nQuadro)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6089", codice + "078" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "079", nQuadro) &&
                !dich.esisteCampo(num, sez, "080", nQuadro)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante,
                    "6067", codice + "080" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "081", nQuadro) &&
                !dich.esisteCampo(num, sez, "082", nQuadro)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6140", codice + "082" + nQuadro, "", "", "", cfDip);
        }

        if (dich.esisteCampo(num, sez, "083", nQuadro) &&
                !dich.esisteCampo(num, sez, "084", nQuadro)) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6141", codice + "084" + nQuadro, "", "", "", cfDip);
        }

        /**************************************************/
        /* Controlli righi RC 085 086 087 088 090      */
        /************************************************/
        /* Se nessuno tra 087, 090, 091, 092 e 093 e' presente      */
        if (!dich.esisteCampo(num, sez, "087", nQuadro) &&
                !dich.esisteCampo(num, sez, "090", nQuadro) &&
                !dich.esisteCampo(num, sez, "091", nQuadro) &&
                !dich.esisteCampo(num, sez, "092", nQuadro) &&
                !dich.esisteCampo(num, sez, "093", nQuadro)) {
            // presente1 is true only when all five of these fields are absent.
            presente1 = true;
        }

        // codici is reassigned before each use, so the {6, 7} list from the 067 check does not
        // carry into this test.
        codici = new int[]{1, 2, 3, 4, 5};

        if (!dich.esisteCampo(num, sez, "085", nQuadro) &&
                !dich.esisteCampo(num, sez, "086", nQuadro) &&
                presente1 &&
                (controllaCodici(num, sez, "069", nQuadro, codici) ||
                        controllaCodici(num, sez, "070", nQuadro, codici) ||
                        controllaCodici(num, sez, "071", nQuadro, codici) ||
                        controllaCodici(num, sez, "072", nQuadro, codici))) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6142", codice + "085" + nQuadro, "", "", "", cfDip);
        }

        if (!dich.esisteCampo(num, sez, "085", nQuadro) &&
                !dich.esisteCampo(num, sez, "086", nQuadro) &&
                !dich.esisteCampo(num, sez, "090", nQuadro) &&
                !dich.esisteCampo(num, sez, "092", nQuadro) &&
                !dich.esisteCampo(num, sez, "093", nQuadro)) {
            // presente4 holds when 085, 086, 090, 092 and 093 are all absent. Combined with the
            // 087 and 091 tests below, 6143 needs all seven of 085 to 087 and 090 to 093 absent,
            // plus presente2.
            presente4 = true;
        }

        if (presente2 &&
                !dich.esisteCampo(num, sez, "087", nQuadro) &&
                !dich.esisteCampo(num, sez, "091", nQuadro) &&
                presente4) {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6143", codice + "087" + nQuadro, "", "", "", cfDip);
        }

        codici = new int[]{6, 7};

        if (!dich.esisteCampo(num, sez, "088", nQuadro) &&
                !dich.esisteCampo(num, sez, "089", nQuadro) &&
                !dich.esisteCampo(num, sez, "099", nQuadro) &&
                (controllaCodici(num, sez, "069", nQuadro, codici) ||
                        controllaCodici(num, sez, "070", nQuadro, codici) ||
                        controllaCodici(num, sez, "071", nQuadro, codici) ||
                        controllaCodici(num, sez, "072", nQuadro, codici))) {
            // This is only a confirmation-level diagnostic. It fires when 088, 089 and 099 are all
            // absent while some row among 069 to 072 passes for {6, 7}.
            rc = Diagnostici.DIA(rc, codGravConferma,
                    codFiscDichiarante, "6731", codice + "088" + nQuadro, "", "", "", cfDip);
        }

        if (!dich.esisteCampo(num, sez, "085", nQuadro) &&
                !dich.esisteCampo(num, sez, "086", nQuadro) &&
                !dich.esisteCampo(num, sez, "087", nQuadro)) {
            // presente3 holds when 085, 086 and 087 are absent.
            presente3 = true;
        }

        /************************************************/
        codici = new int[]{1, 2, 3, 4, 5};

        if (!dich.esisteCampo(num, sez, "090", nQuadro) &&
                !dich.esisteCampo(num, sez, "091", nQuadro) &&
                !dich.esisteCampo(num, sez, "092", nQuadro) &&
                !dich.esisteCampo(num, sez, "093", nQuadro) &&
                presente3 &&
                (controllaCodici(num, sez, "069", nQuadro, codici) ||
                        controllaCodici(num, sez, "070", nQuadro, codici) ||
                        controllaCodici(num, sez, "071", nQuadro, codici) ||
                        controllaCodici(num, sez, "072", nQuadro, codici))) {
            // The conditions require the same seven absent fields and the same {1..5} codes as the
            // 6142 check, so 6142 and 6144 are raised together.
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                    codFiscDichiarante, "6144", codice + "090" + nQuadro, "", "", "", cfDip);
        }

        /**************************************************/
        /* Controlli righi RC 094                      */
        /************************************************/
        codici = new int[]{6, 7};

        String dataA094 = S(codice + "094" + nQuadro);

        // The 094 date is checked only when it is exactly 8 characters. Otherwise nothing is
        // reported for it.
        if (dataA094.length() == 8) {

        	/* Isolo l'anno dai campi date tenendo conto che un campo */
            /* data e' lungo 8 e che le posizioni                     */
            /* sono da 4 a 8 esclusa. L'anno ha lunghezza 4. Il     */
            /* giorno e il mese sono irrilevanti per gli scopi che  */
            /* seguono.                                              */

            String day094 = dataA094.substring(0, 2);
            String mon094 = dataA094.substring(2, 4);
            String anno094 = dataA094.substring(4, 8);

            if (!anno094.equals(annoZero)) {
                // A year of 2001 or earlier gives 6145. A later year instead requires one of 069
                // to 072 to pass for {6, 7}, else 6146 anchored on 094. E.g. "01012002" has year
                // 2002 and goes to the code test.
                if (Integer.parseInt(anno094) <= 2001) {
                    rc = Diagnostici.DIA(
                            rc, codGravDatiIncoerenti, codFiscDichiarante,
                            "6145", codice + "094" + nQuadro, "", "", "",
                            cfDip);
                } else {
                    if (!controllaCodici(num, sez, "069", nQuadro, codici) &&
                            !controllaCodici(num, sez, "070", nQuadro, codici) &&
                            !controllaCodici(num, sez, "071", nQuadro, codici) &&
                            !controllaCodici(num, sez, "072", nQuadro, codici)) {
                        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti,
                                codFiscDichiarante, "6146", codice + "094" + nQuadro,
                                "", "", "", cfDip);
                    }
                }
            }
        }

        // rc carries the results of every DIA and aggRc call above.
        return rc;
    }
   
}

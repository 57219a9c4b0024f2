package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.Util;

public class Modello77004 extends Liquidatore
                          implements Assistenza {
  private boolean isBanchePoste; // true se il Modello e' una Banche Poste
  /**
   * When true, some diagnostics point at a field group or row instead of a single field.
   */
  boolean controlli;

  /* - - - - - Quadro SK - - - - -*/
  private int liquidaSK(String cf) {
    int rc = 0, numRighe = 0;
    String quadro = "SK", prefRP = "", prefRS = "";
    // The type in SK002001 is read once and applies to every row 005 to 007. The value "C" turns
    // off the 030 checks and turns on the "C"-only rules below.
    String c70 = S(quadro + "002001" + cf);
    int isufficiente9 = BI(9);
    int isufficiente10 = BI(10);
    int isufficiente = isufficiente9 + isufficiente10;

    // Confronto del codice fiscale
    rc = Util.aggRc(rc, confrontaCF(quadro, cf));

    // Controlli ai campi 003xxx
    if (dich.esisteCampo(quadro + "002001" + cf) && !S(quadro + "002001" + cf).equals("A")) {
      // This applies only when 002001 is present and differs from "A". Field 003001 is then
      // required unless 003004 is present.
      if (!dich.esisteCampo(quadro + "003004" + cf) && !dich.esisteCampo(quadro + "003001" + cf)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6069",
          quadro + "003001" + cf, "", "", "", ""); // Inserire barrato se campo 003004 non presente e se manca il 003001
      }
    }
    if (dich.esisteCampo(quadro + "003002" + cf) && !dich.esisteCampo(quadro + "003001" + cf)) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6173",
        quadro + "003001" + cf, "", "", "", "");       // Inserire se manca campo 003001
    }
    if (!dich.esisteCampo(quadro + "003004" + cf) && dich.esisteCampo(quadro + "003002" + cf)) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6172",
        quadro + "003002" + cf, "", "", "", "");        // Impostare a barrato se campo 3004 mancante
    }
    if (dich.esisteCampo(quadro + "002001" + cf) && !S(quadro + "002001" + cf).equals("A")) {
      if (!dich.esisteCampo(quadro + "003003" + cf)) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6786",
          quadro + "003003" + cf, "", "", "", "");      // Inserire se manca campo 003003
      }
    }
    if (dich.esisteCampo(quadro + "003002" + cf) && !dich.esisteCampo(quadro + "003004" + cf)) {
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6177",
        quadro + "003004" + cf, "", "", "", "");        // Impostare a barrato se campo 003004 mancante perche'
    }                                                   //campo 003002 esiste
    if (dich.esisteCampo(quadro + "003004" + cf)  &&  // C'e' il 003004
        !dich.esisteCampo(quadro + "003001" + cf) &&  // Manca il 003001
        !dich.esisteCampo(quadro + "003003" + cf) ) { // Manca il 003003
      // controlli selects the key the diagnostic is attached to. When true, it is the whole 003
      // field group, blank-padded to keep the key width. Otherwise it is the single field 003004.
      if (controlli) {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6174"      , // campo 003
                             quadro + "003   " + cf,
                             "", "", "", "");
      } else {
        rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6174"      , // campo 003004
                             quadro + "003004" + cf,
                             "", "", "", "");
      }
    }
    if (dich.esisteCampo(quadro + "002001" + cf) && // C'e' Var.::Imp.
        !S(quadro + "002001" + cf).equals("A") ) {
      if (!dich.esisteCampo(quadro + "003004" + cf)) {
        // When 003004 is absent, all three of 003005, 003006 and 003007 must be present. Missing
        // any one of them raises 6171.
        if (!dich.esisteCampo(quadro + "003005" + cf) ||
            !dich.esisteCampo(quadro + "003006" + cf) ||
            !dich.esisteCampo(quadro + "003007" + cf)) {
          if (controlli) {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6171"  , // campo 003
                                 quadro + "003   " + cf,
                                 "", "", "", "");
          } else {
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6171"  , // campo 003004
                                 quadro + "003004" + cf,
                                 "", "", "", "");
          }
        }
      }
    }

    // Controlli al campo 4
    boolean esiste004002 = dich.esisteCampo(quadro, "004", "002", cf);
    if (!esiste004002 &&
        dich.esisteAlmenoUnCampo(quadro, "004",
                              new String[]{"001", "003", "004", "005"}, cf)) {
      // 004002 becomes mandatory as soon as any of 001, 003, 004 or 005 is filled.
      rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6106",
        quadro + "004002" + cf, "", "", "", "");  // Obbligatorio se campo 001, 003, 004 o 005 presenti
    }
    if (esiste004002) {
      // Controllo l'esistenza del campo
      rc = Util.aggRc(rc, campoObbligatorio(quadro, "004", "004", cf, ""));
    }
    if (dich.esisteCampo(quadro + "004005" + cf)) {
      rc = controllaCodicePaeseEstero(quadro, "004", "005", cf, "", rc);
    }

    prefRS = prefRP + "030" + cf;
    // Conto e controllo le righe da 005 a 007
    for (int i = 5; i <= 7; i++) {
      String idxNumQuadro = Util.formNum(3, i);
      String prefIndixato = quadro + idxNumQuadro;
      // The id is read before the row is known to exist. It only labels the diagnostics of this
      // row.
      String id = S(prefIndixato + "001" + cf);

      // Only rows 005 to 007 are checked. Each present row counts towards totRighiSK.
      if (dich.esisteQuadroRigaModello(quadro, idxNumQuadro, cf)) {
        numRighe++;

        // Controlli anagrafici della riga
        rc = Util.aggRc(rc, (isBanchePoste ? liquidaAnaPercBanchePoste(quadro, idxNumQuadro, cf, id)
                                                : liquidaAnaPerc(quadro, idxNumQuadro, cf, id)));

        if (dich.esisteCampo(prefIndixato + "011" + cf)) {
          rc = controllaCodicePaeseEstero(quadro, idxNumQuadro, "011", cf, id, rc);
        }
        if (dich.esisteCampo(prefIndixato + "013" + cf)) {
          String prefCampiRighe[] = new String[]{"014", "015", "016", "017", "018", "020", "022"};
          if (!dich.esistenzaTuttiCampi(quadro, idxNumQuadro, prefCampiRighe, cf, true)) {
            // When controlli is true, the error points at the whole row rather than at field 013.
            if (controlli) {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6060"            , // quadro
                               quadro + idxNumQuadro + cf, "", "", "", "");
            } else {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6060"            , // campo 013
                               quadro + idxNumQuadro + "013" + cf, "", "", "", "");
            }
          }
        }
        if (!dich.esisteCampo(prefIndixato + "021" + cf)
            && dich.esisteCampo(prefIndixato + "014" + cf)
            && !dich.esisteCampo(prefIndixato + "023" + cf)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6183",
            quadro + idxNumQuadro + "021" + cf, "", "", "", ""); // Impostare se non vi e'
        }
        String c = S(prefIndixato + "021" + cf).trim();
        if (c.equals("EE") && !dich.esisteCampo(prefIndixato + "023" + cf)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6091",
            quadro + idxNumQuadro + "021" + cf, "", "", "", ""); // Inserire se manca campo 023
        }

        double da;
        long impPri, calc;
        double sup;
        double tAFitt;

        // Controllo l'importo dichiarato e quello calcolato come 027 * 029 * (028 / 100)
        String c30 = prefIndixato + "030" + cf;
        impPri = L(c30);
        calc = 0;
        sup = D(prefIndixato + "027" + cf);
        tAFitt = D(prefIndixato + "028" + cf);
        da = D(prefIndixato + "029" + cf);
        // A zero or missing 028 percentage makes the factor 1, so the product becomes 027 * 029
        // alone. For example, 027 = 10, 029 = 2.5 and 028 = 40 give 10 * 2.5 * 0.40 = 10, while
        // 028 = 0 gives 25.
        if (tAFitt != 0.) {
          tAFitt = (tAFitt / 100.);
        } else {
          tAFitt = 1; // Non puo essere zero
        }
        // The cast truncates toward zero, so 24.9 becomes 24. Rounding differences are left to
        // Util.isDiffMaggioreDi1.
        calc = (long)((sup * da * tAFitt));

        // Nessun controllo per il tipo "C" o con campo 029 nullo
        if ((c70.equals("C")) || da == 0.) {
        } else if (Util.isDiffMaggioreDi1(impPri, calc)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            c30, impPri, calc, "", id);
        }

        if (c70.equals("C")) {
        } else {
          // Confronto l'importo del campo 030 con i campi da 035 a 045
          String c35 = prefIndixato + "035";
          String c36 = prefIndixato + "036";
          String c37 = prefIndixato + "037";
          String c38 = prefIndixato + "038";
          String c39 = prefIndixato + "039";
          String c40 = prefIndixato + "040";
          String c41 = prefIndixato + "041";
          String c42 = prefIndixato + "042";
          String c43 = prefIndixato + "043";
          String c44 = prefIndixato + "044";
          String c45 = prefIndixato + "045";
          String rif = c35 + "+" + c36 + "+" + c37 + "+" + c38 + "+" + c39 + "+" +
                       c40 + "+" + c41 + "+" + c42 + "+" + c43 + "+" + c44 + "+" + c45;
          // A null result from tronca raises no diagnostic. When both returned values are equal,
          // only the first is passed, so the message shows a single total.
          long cTotHTRi[] = tronca(cf, String.valueOf(impPri), rif, dich);
          if (cTotHTRi != null) {
            if (cTotHTRi[0] == cTotHTRi[1]) {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6107",
                c30, impPri, cTotHTRi[0], "", id);
            } else {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6107",
                c30, impPri, cTotHTRi[0], cTotHTRi[1], id);
            }
          }
        }

        // Presenza contemporanea dei campi 032 e 033
        if (dich.esistenzaTuttiCampi(quadro, idxNumQuadro, new String[]{"032", "033"}, cf, true)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6021"             , // riga
            prefIndixato + "   " + cf, "", "", "", id);
        }

        // Importo calcolato con la percentuale del campo 031
        double perc031 = D(prefIndixato + "031" + cf);
        // The 031 percentage applies to the declared 030 amount, not to the value computed above,
        // and the result is truncated. For example, 030 = 1000 and 031 = 12.5 give 125.
        long diritto = (long)(impPri * perc031 / 100.);
        long diritto032 = L(prefIndixato + "032" + cf);
        // An empty or zero 032 skips the comparison. Only 033 is checked against the same value
        // below.
        if (diritto032 != 0 && Util.isDiffMaggioreDi1(diritto032, diritto)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018" ,
            prefIndixato + "032" + cf, diritto032, diritto, "", id);
        }
        long diritto033 = L(prefIndixato + "033" + cf);
        boolean isComuni = c70.equals("C");
        // With type "C", a non-zero 033 raises 6020 and can also raise 1018 below. Both checks run
        // independently.
        if (isComuni && diritto033 != 0) {
          // Con tipo "C" il campo 033 non e' ammesso
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6020", prefIndixato + "033" + cf, "", "", "", id);
        }
        if (diritto033 != 0 && Util.isDiffMaggioreDi1(diritto033, diritto)) {
          // Verifica dell'importo del campo 033
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018" , prefIndixato + "033" + cf, diritto033, diritto, "", id);
        }

        // Con tipo "C" non possono esistere importi su 035, 036, 037, 038, 039, 040
        for (int ii = 35; ii <= 40; ii++) {
          String ss = Util.formNum(3, ii);
          if (dich.esisteCampo(prefIndixato + ss + cf)) {
            if (isComuni) {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6020" , prefIndixato + ss + cf, "", "", "", id);
            }
          }
        }

        // Con tipo "C" non possono esistere importi su 042, 043, 044, 045 e il 041 deve essere uguale al 030
        for (int ii = 42; ii <= 45; ii++) {
          String ss = Util.formNum(3, ii);
          if (dich.esisteCampo(prefIndixato + ss + cf)) {
            if (isComuni) {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6020" , prefIndixato + ss + cf, "", "", "", id);
            }
          }
        }
        if (isComuni) {
          // This equality is exact, with no tolerance of 1 as in the other amount checks.
          if (L(prefIndixato + "041" + cf) != impPri)
            rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6056"             ,
              prefIndixato + "041" + cf, "", "", "", id);
        }

        // Liquida casella 013 e seguenti
        String cgruppo[] = new String[]{"013", "014", "015", "016", "017", "018", "020", "021", "022", "023"};
        // The 013 group check runs last for each row, after the amount checks.
        rc = Util.aggRc(rc, liquidaAnaRapr(quadro, idxNumQuadro, cgruppo, cf, id));
      }
    }
    // numRighe counts present rows, not diagnostics. Zero is still added when no row exists.
    varGlob.addizionaImporto("totRighiSK", numRighe);

    return rc;
  }

  /* - - - - - Quadro SL - - - - -*/
  private int liquidaSL(String cf) {
    int rc = 0;
    String prefRS = "";
    String prefRP = "";
    String id = "";
    int numRighe = 0;

    // Confronto del codice fiscale
    rc = Util.aggRc(rc, confrontaCF("SL", cf));

    // SL rows 002 to 011 are scanned. Only present rows are checked and counted.
    for (int i = 2; i <= 11; i++) {
      String idxNumQuadro = Util.formNum(3, i);
      String prefIndixato = "SL" + idxNumQuadro;
      id = S(prefIndixato + "001" + cf);

      if (dich.esisteQuadroRigaModello("SL", idxNumQuadro, cf)) {
        numRighe++;

        // Controlli anagrafici della riga
        rc = Util.aggRc(rc, (isBanchePoste ? liquidaAnaPercBanchePoste("SL", idxNumQuadro, cf, id)
                                                : liquidaAnaPerc("SL", idxNumQuadro, cf, id)));

        if (dich.esisteCampo(prefIndixato + "011" + cf)) {
          rc = controllaCodicePaeseEstero("SL", idxNumQuadro, "011", cf, id, rc);
        }

        // Controllo l'aliquota
        double aliq = D(prefIndixato + "015" + cf);
        // Exact double comparison is used. Any value other than 0, 12.5 or 5 raises 1012, but the
        // tax is still computed with it.
        if (aliq != 0. && aliq != 12.5 && aliq != 5.) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1012"             ,
            prefIndixato + "015" + cf, "", "", "", id); // Aliquote ammesse: 0, 12,5 o 5
        }

        long impPri = L(prefIndixato + "014" + cf);
        long imposta, impostaCampo;

        // Controllo l'imposta risultante dall'ammontare e dall'aliquota
        imposta = (long)((double)(impPri) * (double)(aliq) / 100.);
        String c30 = prefIndixato + "016" + cf;
        impostaCampo = L(c30);
        if (Util.isDiffMaggioreDi1(impostaCampo, imposta)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018" ,
            c30, impostaCampo, imposta, "", id);
        }
      }
    }

    varGlob.addizionaImporto("totRighiSL", numRighe);
    return rc;
  }

  /* - - - - - Quadro SM - - - - -*/
  private int liquidaSM(String cf) {
    int rc = 0;

    // Confronto del codice fiscale
    rc = Util.aggRc(rc, confrontaCF("SM", cf));

    // SM rows 002 to 025 are scanned. Here no personal-data checks run and no row total is kept,
    // so diagnostics carry an empty id.
    for (int i = 2; i <= 25; i++) {
      String idxNumQuadro = Util.formNum(3, i);
      String prefIndixato = "SM" + idxNumQuadro;
      if (dich.esisteQuadroRigaModello("SM", idxNumQuadro, cf)) {
        // Controllo l'aliquota
        double aliq = D(prefIndixato + "003" + cf);
        if (aliq != 0. && aliq != 12.5 && aliq != 5.) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1012"             ,
            prefIndixato + "003" + cf, "", "", "", ""); // Aliquote ammesse: 0, 12,5 o 5
        }

        long impPri = L(prefIndixato + "002" + cf);
        long imposta, impostaCampo;

        // Controllo l'imposta risultante dall'ammontare e dall'aliquota
        imposta = (long)((double)(impPri) * (double)(aliq) / 100.);
        String c30 = prefIndixato + "004" + cf;
        impostaCampo = L(c30);
        if (Util.isDiffMaggioreDi1(impostaCampo, imposta)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018" ,
            c30, impostaCampo, imposta, "", "");
        }
      }
    }
    return rc;
  }

}

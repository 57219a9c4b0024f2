package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

/**
 * Classe di controllo e correzione  relativa al quadro dei
 * prospetti di liquidazione.<br>
 */

public class Modello77004 extends Liquidatore implements Assistenza {
     /**
      * Determina se il sostituto e' una Banca/Posta
      */
     private boolean isBanchePoste;

     /**
      * Seleziona la modalita' dei controlli sui campi
      */
       boolean controlli;

    /**
    * Liquida i dati relativi al quadro SO.
    */

    private int liquidaSO ( String CF) {

        final String quadro = "SO";
        final String ADATTA = "";
        final String fmt3 = "";
        final String fmt4 = "";
        final String fmt6 = "";
        final String app= (ADATTA.trim().length()==0) ? ADATTA : "" ;

        int numRigheNonVuote=0;

        int rc=0;

        // Each quadro compares its CF first, and the result is merged into rc like every later
        // check.
        rc = Util.aggRc(rc, confrontaCF(quadro,CF));

        // la riga 002 compilata richiede il campo 002
        boolean esisteCampo002 =dich.esisteCampo(quadro, "002", "002",CF);

        if (!esisteCampo002 &&
            dich.esisteAlmenoUnCampo(quadro, "002",  new String[] {"001","003","004","005"}, CF))
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6106", quadro+"002002"+CF,app,fmt4,fmt3,fmt6);

        // Field 004 is required only once 002 is present; a row without 002 is already reported
        // above.
        if (esisteCampo002)
            rc=Util.aggRc(rc,campoObbligatorio(quadro,"002","004",CF,ADATTA));

        if (dich.esisteCampo(quadro+"002005"+CF))
           rc= controllaCodicePaeseEstero(quadro,"002","005",CF,ADATTA,rc);


        // Field keys are built as quadro + row + field + CF, e.g. "SO"+"003"+"001"+CF, so the rows
        // run 003–007.
        for (int rigaNum=3;rigaNum<=7;rigaNum++) {
             String rigaStr=Util.formNum(3,rigaNum);
             String r=quadro+ rigaStr;


             // This value is read for every row, present or not. It is passed to every diagnostic
             // of the row.
             String codFiscDelegato=S( r+"001"+CF);

             if (dich.esisteQuadroRigaModello(quadro,rigaStr,CF)){

                 // isBanchePoste chooses which of the two personal-data checks applies to the
                 // whole row.
                 rc= Util.aggRc(rc,
                                isBanchePoste?
                                liquidaAnaPercBanchePoste(quadro,rigaStr,CF,codFiscDelegato):
                                liquidaAnaPerc(quadro,rigaStr,CF,codFiscDelegato));

                if( dich.esisteCampo (quadro,rigaStr,"011",CF ))
                  rc= controllaCodicePaeseEstero(quadro,rigaStr,"011",CF,codFiscDelegato,rc);

                rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"013",CF,codFiscDelegato));

                 rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"014",CF,codFiscDelegato));

                 rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"015",CF,codFiscDelegato));

                 boolean isL = S(r+"013"+CF).equals("L");
                 // A row with 013 equal to "L" must carry "0101" in 015.
                 if (isL && !S(r+"015"+CF).equals("0101"))
                   rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6055",r+"015"+CF,"",fmt4,fmt3,codFiscDelegato);


                 rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"016",CF,codFiscDelegato));

                 // A row with 013 equal to "L" must leave 017 at zero.
                 if (isL && D( r+"017"+CF)!=0)
                     rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6058",r+"017"+CF,"",fmt4,fmt3,codFiscDelegato);

                 if (dich.esisteCampo (quadro,rigaStr,"018",CF ) &&
                    !dich.esisteCampo (quadro,rigaStr,"019",CF ) )
                  rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                       "1016",r+"019"+CF,"",fmt4,fmt3,codFiscDelegato);

                 String v[] = {"018","019","020"};
                 // Raises 6059 only when the row fails both esistenzaTuttiCampi checks over
                 // 018–020, one with true and one with false.
                 if(!dich.esistenzaTuttiCampi(quadro,rigaStr,v,CF,true) &&
                    !dich.esistenzaTuttiCampi(quadro,rigaStr,v,CF,false)){
                     // With controlli the diagnostic is tied to the whole row through a blank
                     // field code; otherwise it is tied to field 018.
                     if (controlli)
                   rc= Diagnostici.DIA (rc, codGravConferma, codFiscDichiarante,
                       "6059", r+ "   " +CF,"",fmt3,fmt4,codFiscDelegato);
                     else
                   rc= Diagnostici.DIA (rc, codGravConferma, codFiscDichiarante,
                       "6059", r+ "018" +CF,"",fmt3,fmt4,codFiscDelegato);
                 }

                 final String campi [] =
                   {"021","022","023","024","025",
                    "026","028","029","030","031"};


                 rc=Util.aggRc(rc, liquidaAnaRapr(quadro,rigaStr,campi,CF,codFiscDelegato));

                 // Only rows that exist are counted. The total is added to "totRighiSO" after the
                 // loop, once per call.
                 numRigheNonVuote++;

            }
        }
        varGlob.addizionaImporto("totRighiSO",numRigheNonVuote);
        return rc;

    }


    /**
    * Liquida i dati relativi al quadro SP.
    */

    private int liquidaSP ( String CF ) {

       final String quadro = "SP";
       final String fmt3 = "";
       final String fmt4 = "";

        int rc=0;

        rc= Util.aggRc(rc, confrontaCF(quadro,CF));
        String r,rigaStr;
        double percTassazioneSeparata;

        long importoImpostaSpettante;
        long importoTassazioneSeparata;

        /* Indice di gestione ciclica*/
        int j;

        for (j=2;j<=6;j++) {
             rigaStr= Util.formNum(3,j);
             r=quadro+rigaStr;

             if (dich.esisteQuadroRigaModello(quadro,rigaStr,CF)) {

                 percTassazioneSeparata= D( r+"003"+CF ) ;

                // Riga 1: % di tassazione separata non valide
                 if (percTassazioneSeparata != 0 &&
                     percTassazioneSeparata!= 27 )

                     rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6108",
                          r+"003"+CF,percTassazioneSeparata,fmt4,fmt3,fmt4);


                 // The product is computed in double, and the cast truncates toward zero. For
                 // example, 002=1000 and 003=27 give 270, and 002=1003 gives 270.81, stored as
                 // 270.
                 importoImpostaSpettante = (long)((L(r+"002"+CF)*percTassazioneSeparata)/100);
                 importoTassazioneSeparata =L(r+"004"+CF);

                 /* Riga 2: la differenza in valore assoluto
                   non puo' essere maggiore di 1*/
                 if ( Util.isDiffMaggioreDi1(importoTassazioneSeparata,importoImpostaSpettante))
                    rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                         "1018",r+"004"+CF,importoTassazioneSeparata,importoImpostaSpettante,fmt4,fmt4);

             }
        }


        for (j=7;j<=11;j++) {

            rigaStr = Util.formNum(3,j);
            r=quadro+rigaStr;
            if (dich.esisteQuadroRigaModello(quadro,rigaStr,CF)) {

                percTassazioneSeparata= D( r+"003"+CF ) ;

                importoImpostaSpettante = (long)((L(r+"002"+CF) * percTassazioneSeparata)/100);
                importoTassazioneSeparata = L(r+"004"+CF);

                 /* Riga 2: la differenza in valore assoluto
                   non puo' essere maggiore di 1 */

                if (Util.isDiffMaggioreDi1(importoTassazioneSeparata,importoImpostaSpettante ))
                    rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,
                         "1018",r+"004"+CF,importoTassazioneSeparata,importoImpostaSpettante,fmt4,fmt4);
            }
        }

        // If 025/001 is present, all of 002–005 must be filled.
        if (dich.esisteCampo (quadro,"025","001",CF) &&
           !dich.esistenzaTuttiCampi (quadro,"025",new String [] {"002","003","004","005"},CF,true))
            rc=Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante, "6060",quadro+"025   "+CF,fmt4,fmt4,fmt4,fmt4);

        // A present row 025 must have 001. Both this check and the one above can fire for the same
        // row.
        if (dich.esisteQuadroRigaModello(quadro,"025",CF) &&
            !dich.esisteCampo (quadro,"025","001",CF))
            rc=Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante, "6786",quadro+"025001"+CF,fmt4,fmt4,fmt4,fmt4);

        return rc;

    }

    /**
     * Liquida i dati relativi al quadro SQ.
     */

    private int liquidaSQ ( String CF ) {

        final String quadro = "SQ";
        final String fmt3 = "";
        final String fmt4 = "";
        boolean trattoL =false;
        int j;

        int rc=0;

        rc=Util.aggRc(rc, confrontaCF(quadro,CF));
        // la riga 002 compilata richiede il campo 002
        boolean esisteCampo002 =dich.esisteCampo(quadro, "002", "002",CF);
        if (!esisteCampo002 &&
              dich.esisteAlmenoUnCampo(quadro, "002", new String[] {"001","003","004","005"}, CF))
            rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6106",quadro+"002002"+CF,fmt4,fmt4,fmt3,fmt4);

        if (esisteCampo002)
            rc=Util.aggRc(rc,campoObbligatorio(quadro,"002","004",CF,fmt4));

        if (dich.esisteCampo(quadro, "002", "005",CF))
           rc= controllaCodicePaeseEstero(quadro,"002","005",CF,fmt4,rc);

        // Rows 003–043 and 044–055 follow different rules, so the ranges must not overlap.
        for (j=3;j<=43;j++) {
            String rigaStr= Util.formNum(3,j);
            String r=quadro+rigaStr;

            if (dich.esisteQuadroRigaModello(quadro,rigaStr,CF)==false)
                continue;

            String trattoG =S(r+"006"+CF);
            boolean isG = verificaUguaglianza(trattoG,"G",true);

            // The month/year check runs before the 006 content is validated, and uses the isG
            // result.
            rc= controllaMeseAnnoTributo(quadro,rigaStr,CF,"004",isG,rc);

            // Any 006 value other than "0" must pass the "CG" comparison. Error 1012 uses the
            // fixed severity 16, not codGravConferma.
            if (!trattoG.equals("0")) {
                if (!verificaUguaglianza(trattoG,"CG",false))
                   rc= Diagnostici.DIA (rc, 16, codFiscDichiarante, "1012", r+"006"+CF,trattoG,fmt4,fmt3,fmt4);
            }

            rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"001",CF,fmt4));

            rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"002",CF,fmt4));

            rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"004",CF,fmt4));

            rc=Util.aggRc(rc,campoObbligatorio(quadro,rigaStr,"007",CF,fmt4));

        }

        for (j=44;j<=55;j++) {
            String rigaStr = Util.formNum(3,j);
            String r=quadro+rigaStr;

            if (dich.esisteQuadroRigaModello(quadro,rigaStr,CF)==false)
                continue;

            // dalla seconda riga il campo 003 deve coincidere con il 007 della riga precedente
            if (j > 44) {

                String rp= quadro+ Util.formNum(3,j-1);

                // Row 044 is never compared. The previous row is read even when it was skipped as
                // not present.
                if (L(r+"003"+CF)!=L(rp+"007"+CF))
                    rc= Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,"6111",r+"003"+CF,fmt4,fmt4,fmt4,fmt4);
            }

            // For example, 001=500, 002=100, 003=200, 004=50 and 005=0 give 500+100-200-50-0 =
            // 350, so the positive branch runs.
            long importoSaldoCreditoEsposto = L(r+"001"+CF)+L(r+"002"+CF)-
                                          L(r+"003"+CF)-L(r+"004"+CF)-L(r+"005"+CF);

            String nomeCampo1= r+"001";
            String nomeCampo2= r+"002";
            String nomeCampo3= r+"003";
            String nomeCampo4= r+"004";
            String nomeCampo5= r+"005";

            // The formula names fields without the CF suffix. It is passed to tronca and
            // troncaXImportiNegativi as text, not as a value.
            String formula= nomeCampo1+"+"+nomeCampo2+"-"+nomeCampo3
                             +"-"+nomeCampo4+"-"+nomeCampo5;



            String nomeCampo = r+"006"+CF;

            String trattoG =S(nomeCampo);
            String nomeCampoInteressi = r+"007"+CF;
            String interessi=S(nomeCampoInteressi);

            // A zero balance takes the else branch. A positive balance checks 006 against the
            // formula and requires 007 to be "0". Otherwise 007 is checked and 006 must be "0".
            if (importoSaldoCreditoEsposto>0) {

                long[] al= tronca(CF,trattoG,formula,dich);

                if (al!=null) {
                   // When both returned values are equal, only one is reported; otherwise both go
                   // into the diagnostic.
                   if (al[0]==al[1])
                       rc= Diagnostici.DIA (rc, codGravConferma, codFiscDichiarante,
                          "1018", nomeCampo,trattoG,al[0], fmt4,fmt3);
                   else
                       rc= Diagnostici.DIA (rc, codGravConferma, codFiscDichiarante,
                          "1018", nomeCampo,trattoG,al[0], al[1],fmt3);
                }

                // con saldo positivo il campo 007 non deve essere compilato
                 if (!interessi.equals("0")) {

                    rc=Diagnostici.DIA (rc,codGravConferma,codFiscDichiarante,
                               "6109",r+"007"+CF,fmt4,fmt4,fmt3,fmt3);
                }


            }  else {

                   long[] al1 = troncaXImportiNegativi(CF, interessi, formula, dich, 1);

                   if (al1!=null)  {
                       if (al1[0]==al1[1])
                           rc=Diagnostici.DIA (rc, codGravConferma, codFiscDichiarante,
                                   "1018",nomeCampoInteressi,interessi,al1[0],fmt4,fmt3);
                       else
                           rc=Diagnostici.DIA (rc, codGravConferma, codFiscDichiarante,
                                   "1018",nomeCampoInteressi,interessi,al1[0],al1[1],fmt3);
                   }

                    if (!trattoG.equals("0")) {
                         rc= Diagnostici.DIA (rc, codGravConferma, codFiscDichiarante, "6110",r+"006"+CF,fmt4,fmt4,fmt3,fmt4);
                    }

            }

        }

        return rc;

    }

    /**
     * Liquida i dati relativi al quadro SR.
     */

    private int liquidaSR ( String CF) {

        final String quadro = "SR";
        final String app = "";
        final String fmt3 = "";
        final String fmt5 = "";
        int progrRiga=1;

        int rc=0;

        rc= Util.aggRc(rc, confrontaCF(quadro,CF));

        int numRigheNonVuote=0;

        for (progrRiga=2;progrRiga<=14;progrRiga++) {
            String nomeRiga= Util.formNum(3,progrRiga);

            String nomeCampo= quadro+nomeRiga+"001"+CF;
            String codFiscDelegato=S(nomeCampo);

            if (dich.esisteQuadroRigaModello(quadro,nomeRiga,CF))  {
                // The row is counted before its checks, so a row with errors still adds to
                // "totRighiSR".
                numRigheNonVuote++;
                rc= Util.aggRc(rc,
                               isBanchePoste?
                                     liquidaAnaPercBanchePoste(quadro,nomeRiga,CF,codFiscDelegato):
                                     liquidaAnaPerc(quadro,nomeRiga,CF,codFiscDelegato));

                // confronti campi interni al record
                long mese_1=L(quadro+ nomeRiga+"012"+CF);
                long mese_2=L(quadro+ nomeRiga+"011"+CF);
                long anno_1=L(quadro+ nomeRiga+"014"+CF);
                long anno_2=L(quadro+ nomeRiga+"013"+CF);

                if (dich.esisteCampo(quadro, nomeRiga, "012",CF)) {
                    if (controlli)
                        rc=Util.aggRc(rc,superioreA(quadro+nomeRiga+"012"+CF,quadro+nomeRiga+"011"+CF,codFiscDelegato));

                    else if (mese_1>mese_2+1)
                        rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6199", quadro+nomeRiga+"012"+CF,fmt5,fmt3,fmt5,fmt5);
                }

                if (dich.esisteCampo(quadro, nomeRiga, "014",CF)) {
                    if (controlli)
                        rc=Util.aggRc(rc,superioreA(quadro+nomeRiga+"014"+CF,quadro+nomeRiga+"013"+CF,codFiscDelegato));

                    else if (anno_1>anno_2+1)
                        rc= Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6200", quadro+nomeRiga+"014"+CF,fmt5,fmt3,fmt5,fmt5);
                }
            }

        }
        varGlob.addizionaImporto("totRighiSR",numRigheNonVuote);
        return rc;

    }

}

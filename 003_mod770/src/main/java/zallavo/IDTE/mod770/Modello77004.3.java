package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.CF;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.Util;

/**
 * Checks the AU and DA modules. Each method accumulates diagnostics into the returned code and
 * updates the shared counters in varGlob.
 */
public class Modello77004
	extends Liquidatore
	implements Assistenza
{
	private String cfDip;
	boolean assistenza;
	boolean controlli;

  private    int liquidaAU (String progressivo)
  {
    int  esito = 0;
    int RcGrave = 16;
    String modulo = "001";
    String aux = "",
           aux1 = "";
    String quadro = "AU",
	   nCampo = "";
    String progrRigo ="",
	   progrCampo="";
    String auxcf = "";

    char   tipo;

    boolean calcola = false;
    boolean auNCompilato = false;
    boolean rigoUnoCompilato = false;
    boolean qCompWith = false;      /* quadro compilato con almeno un rigo */

    int    nRighi;
    int    prevMod;

    long   aux_l,
           aux_l1,
           aux_l2,
           Y,
           Z;

    /* codice fiscale del percipiente, riportato in tutte le segnalazioni */
    auxcf = S (quadro+modulo+"001"+progressivo);
    // A value of "0" is treated as no code, so it appears empty in every report and in the 6773
    // comparison.
    if (auxcf.equals ("0"))
      auxcf = "";

    Dichiarazione77S04 dich77= (Dichiarazione77S04) dich;
    // Throws NumberFormatException if progressivo is not a decimal number.
    prevMod = Integer.parseInt (progressivo);

    nRighi = dich77.maxRigaDaQuadroModulo (quadro, progressivo);

    if (controlli)
    {
      long Y207 = BL (207);
      long Y208 = BL (208);

      // Sequence check: the module number must be exactly one more than the one stored under
      // "prevModAU" by the previous call. It only holds if AU modules are processed in increasing
      // order.
      if ((AI (7) <= 1) && (Y207== 0) && (Y208 == 0) && (prevMod-1 != varGlob.ricavaImporto ("prevModAU")))
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6782", quadro+"      "+progressivo, progressivo, "", "", auxcf);

      tipo = dich77.operazione;
      if (((Y207 != 0) || (Y208 != 0)) && tipo == ' ')
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6100", quadro+"      "+progressivo, "", "", "", auxcf);

      if (((Y207 == 0) || (Y208 == 0)) && (tipo != ' '))
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6040", quadro+"      "+progressivo, "", "", "", cfDip);

      if (dich77.percipiente.equals ("")  ==  false  &&  dich77.percipiente.equals (auxcf) == false)
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6773",quadro+"      "+progressivo,"","","",auxcf);

    }

    aux = S (quadro+"000000"+progressivo);
    aux1 = "6000";
    // A percipient code equal to the declarant's own code is a grave error.
    if (aux.equals (codFiscDichiarante))
      esito = Diagnostici.DIA (esito, RcGrave, codFiscDichiarante, aux1, quadro+"000000"+progressivo, "", "", "", auxcf);

    boolean ccEst = false;
    ccEst = dich.esisteCampo (quadro, modulo, "015", progressivo);

    esito = Util.aggRc (esito, liquidaAnaPerc(quadro, modulo, progressivo, auxcf));

    progrRigo = "008";

    // Without field 001 015, field 001 008 is required.
    if  (!ccEst)
    {
      if (!dich.esisteCampo (quadro, "001", "008", progressivo))
      esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6024", quadro+modulo+progrRigo+progressivo, "", "", "", auxcf);
    }



   /*  ciclo sui righi del quadro  */
    for (int prgRigo = 1; prgRigo <= nRighi; prgRigo++)
    {
      nCampo = "";
      progrRigo = Util.formNum (3, prgRigo);
      aux = quadro + progrRigo;
      calcola = false;


      // A row counts as filled when any field from 016 to 030 is present.
      calcola = dich.esisteAlmenoUnCampo (quadro, progrRigo, new String [] {"016","017","018","019","020","021","022","023","024","025","026","027","028","029","030"}, progressivo);

      if (calcola == true)
          qCompWith = true;

      if ((prgRigo == 1) && (calcola == true))
          rigoUnoCompilato = true;

       progrCampo = "016";
       nCampo = aux+progrCampo+progressivo;
       aux1 = S(nCampo);

       if (aux1.equals ("N"))
       {
         auNCompilato = true;
       }

      progrCampo = "017";
      nCampo = aux+progrCampo+progressivo;
      aux_l1 = L (nCampo);

           // Years after 2003 are rejected, so 2004 raises 6023. A zero year raises 6771 when
           // field 016 is "G", "H" or "I", or when field 018 of the same row is present.
           if (aux_l1 > 2003)
           {
             esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6023", nCampo, aux_l1, "", "", auxcf);
           }
           else
           {
             if ((aux_l1 == 0) && (aux1.equals("G") || aux1.equals("H") ||
                                   aux1.equals("I") || (dich.esisteCampo (quadro, progrRigo, "018", progressivo))))
                esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6771", nCampo, "", "", "", auxcf);
           }

      progrCampo = "019";
      nCampo = aux+progrCampo+progressivo;
      aux_l  = L (nCampo);

      aux_l1 = L (aux+("020")+progressivo);
      aux_l2 = (L (aux+("021")+progressivo)) + aux_l1;

      // A margin of 1 is allowed. With 019 = 100, 020 = 60 and 021 = 41 the sum is 101 and nothing
      // is raised; 021 = 42 gives 102 and raises 6078. The checks on 025 and 028 use the same
      // margin.
      if (aux_l2 > aux_l+1)
           {
             esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6078", quadro+modulo+"019"+progressivo, "", "", "", auxcf);
           }

      /* data di scadenza del rigo, confrontata con l'intervallo dei campi 019-020-021 */
      String c19 = aux + "019";
      String c20 = aux + "020";
      String c21 = aux + "021";
      String chiave = c19 + "-" + c20 + "-" +  c21;
      String cpo = (aux + "022" + progressivo);
      String dataScadVal = S (cpo);
      // A non-null result raises 1018. When both values are equal only the first is reported.
      long [] data = tronca (progressivo, dataScadVal, chiave, dich);
      if (data != null)
      {
        if (data[0] == data[1])
          esito = Diagnostici.DIA(esito, codGravConferma, codFiscDichiarante, "1018", cpo, dataScadVal, data[0], "", auxcf);
        else
          esito = Diagnostici.DIA(esito, codGravConferma, codFiscDichiarante, "1018", cpo, dataScadVal, data[0], data[1], auxcf);
      }

        /* calcolare */
  	  	if (dich.esisteCampo (quadro, progrRigo, "025", progressivo) == true)
  	   {
           aux_l =  L (aux+"023"+progressivo);
           aux_l1 = L (aux+"024"+progressivo);
           aux_l2 = L (aux+"025"+progressivo);

           aux_l = aux_l + aux_l1;

           if (aux_l2 > aux_l+1)
           {
             esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6077", quadro+modulo+"025"+progressivo, "", "", "", auxcf);
           }

        }


      nCampo = progrCampo = "026";
      nCampo = aux+progrCampo+progressivo;
  	  // aux1 still holds field 016 of this row, read at the top of the loop. Fields 026 and 027
  	  // are accepted only when it is "N".
  	  if (dich.esisteCampo (quadro, progrRigo, "026", progressivo) == true && aux1.equals ("N") == false)
               esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6772", nCampo, "", "", "", auxcf);

      nCampo = progrCampo = "027";
      nCampo = aux+progrCampo+progressivo;
  	  if (dich.esisteCampo (quadro, progrRigo, "027", progressivo) == true && aux1.equals ("N") == false)
               esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6772", nCampo, "", "", "", auxcf);

      if (dich.esisteCampo (quadro, progrRigo, "028", progressivo) == true)
      {
           aux_l2 = L (aux+"026"+progressivo);
           aux_l  = L (aux+"027"+progressivo);
           aux_l1 = L (aux+"028"+progressivo);

           Y = aux_l2 + aux_l;
           Z = aux_l1;

           if (Z > Y+1)
             esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6075", quadro+modulo+"028"+progressivo, "", "", "", auxcf);
      }

    }  /* fine ciclo sui righi del quadro */

    // Rows filled while row 001 is empty give a grave error.
    if ((rigoUnoCompilato == false) && (qCompWith == true))
      esito = Diagnostici.DIA (esito, RcGrave, codFiscDichiarante, "6065", quadro+"      "+progressivo, "", "", "", auxcf);

    // One row with field 016 set to "N" is enough to require field 001 010.
    if (auNCompilato == true)
    {
      aux = quadro+modulo+"010"+progressivo;
      if (!dich.esisteCampo (quadro, modulo, "010", progressivo))
        esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6007", aux, "", "", "", auxcf);
    }

    esito = controllaCodicePaeseEstero (quadro, modulo, "015", progressivo, auxcf, esito);

   /*
    *   conteggio delle certificazioni di lavoro autonomo e
    *   memorizzazione del progressivo per il controllo di sequenza
    */

    varGlob.addizionaImporto ("numCertLavoroAutonomo", 1.0);
    // Must stay after the sequence check at the top of the method; writing it earlier would
    // compare the module with itself.
    varGlob.scriviImporto ("prevModAU", prevMod);

    return esito;
  }



   private    int liquidaDA (String progressivo)
   {
    int  esito = 0;
    int RcGrave = 16;
    String quadro ="DA";
    String modulo = "001";
    String aux = "";
    String progrRigo ="";
    boolean DBpresente=false;
    boolean DDpresente=false;

    int prevMod = Integer.parseInt (progressivo);

    /* codice fiscale del dipendente, riportato in tutte le segnalazioni */
    cfDip = S (quadro+modulo+"001"+progressivo);
    if (cfDip.equals ("0"))
      cfDip = "";

    if (controlli)
    {
      Dichiarazione77S04 dich77= (Dichiarazione77S04) dich;
      long Y207 = BL (207);
      long Y208 = BL (208);

      if ((AI (7) <= 1) && (Y207== 0) && (Y208 == 0) && (prevMod-1 != varGlob.ricavaImporto ("prevModDip")))
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6784", "DX"+"      "+progressivo, progressivo, "", "", cfDip);

      char tipo = dich77.operazione;
      if (((Y207 != 0) || (Y208 != 0)) && tipo == ' ')
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante,
                                 "6100", "DX"+"      "+progressivo, "", "", "", cfDip);

      if (((Y207 == 0) || (Y208 == 0)) && (tipo != ' '))
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante,
                                 "6040", "DX"+"      "+progressivo, "", "", "", cfDip);

      String percipiente = dich77.percipiente;
      if (percipiente.equals("") == false)
        {
        if (percipiente.equals(cfDip) == false)
          esito = Diagnostici.DIA(esito, codGravDatiIncoerenti, codFiscDichiarante,
                                  "6783", "DX"+"      "+progressivo, "", "", "",
                                  cfDip);
      }
      else
        esito = Diagnostici.DIA(esito, codGravDatiIncoerenti, codFiscDichiarante,
                                "6149", "DX"+"      "+progressivo, "", "", "",
                                cfDip);
    }

    aux = S (quadro+"000000"+progressivo);
    if (aux.equals (codFiscDichiarante))
      esito = Diagnostici.DIA (esito, RcGrave, codFiscDichiarante, "6000", quadro+"000000"+progressivo, "", "", "", cfDip);

     // With controls on, the generic mandatory-field check is used. Otherwise only a missing field
     // raises 6786, with grave severity.
     if (controlli)
     {
      /*
       *   campo obbligatorio 001 001 (codice fiscale)
       */

      esito = Util.aggRc (esito, campoObbligatorio("DA", "001", "001", progressivo, cfDip));
    } else{
        /** 
         * DATI MANCANTI : 001 - 001  
         */ 
    	if (!dich.esisteCampo("DA", "001", "001", progressivo)) {    		
    		/**
    		 * RC6786 , rigo 001 campo 001 .
    		 */ 
    		esito = Diagnostici.DIA(esito, RcGrave, codFiscDichiarante, "6786", quadro+"001"+"001"+progressivo, "", "", "", cfDip);
    	}
    }

      /* campi obbligatori 001 002 - 001 006 */
      for (int i = 2; i <= 6; i++)
      {
        progrRigo = Util.formNum (3, i);

          esito = Util.aggRc (esito, campoObbligatorio("DA", "001", progrRigo, progressivo, cfDip));
      }



     /*
      *      controllo del codice fiscale sui dati anagrafici
      *      001 001 - 001 005, se lo stato 001 007 non e' estero
      *      e la data di nascita e' presente
      */
    String quadro0 = "DA";
    String modulo0 = "001";
    String c = quadro0 + modulo0 + "007" + progressivo;
    String nasc = quadro0 + modulo0 + "005" + progressivo;

    // The fiscal code is checked only in assistance mode, for a state other than "EE" or empty,
    // and with a birth date present.
    if (  assistenza  &&  ! S (c) .trim().equals( "EE" )  &&  ! S (c) .trim().equals( "0" )  &&  L (nasc) > 0)
    {
      // Field 005 is read as day (chars 0-1), month (2-3) and year (4-7). It needs at least 8
      // characters and digits in the first four, or substring and parseInt throw.
      CF codFisc = new CF (
          S ( quadro0 + modulo0 + "001" + progressivo ),
          S ( quadro0 + modulo0 + "002" + progressivo ),
          S ( quadro0 + modulo0 + "003" + progressivo ),
          S ( quadro0 + modulo0 + "005" + progressivo ) .substring( 4, 8 ),
          Integer.parseInt(S( quadro0 + modulo0 + "005" + progressivo ).substring( 2, 4 )),
          Integer.parseInt( S ( quadro0 + modulo0 + "005" + progressivo ).substring( 0, 2 )),
          S (( quadro0 + modulo0 + "004" + progressivo )));

      // Return codes 1 to 4 are reported on field 001. Codes 5, 6 and 7 are reported on fields
      // 002, 003 and 005 respectively; any other code raises nothing.
      if(  codFisc.getCfCodiceRitorno() > 0  &&  codFisc.getCfCodiceRitorno() < 5){
    	  esito = Diagnostici.DIA(esito, CODWARNING, codFiscDichiarante, "1013", 
    	  		quadro0 + modulo0 + "001" + progressivo,"", "");
      }

      if(  codFisc.getCfCodiceRitorno() == 5){
    	  esito = Diagnostici.DIA(esito, CODWARNING, codFiscDichiarante, "6193", 
    	  		quadro0 + modulo0 + "002" + progressivo,"", "");
      }

      if(  codFisc.getCfCodiceRitorno() == 6){
    	  esito = Diagnostici.DIA(esito, CODWARNING, codFiscDichiarante, "6191", 
    	  		quadro0 + modulo0 + "003" + progressivo,"", "");
      }

      if(  codFisc.getCfCodiceRitorno() == 7){
    	  esito = Diagnostici.DIA(esito, CODWARNING, codFiscDichiarante, "6192", 
    	  		quadro0 + modulo0 + "005" + progressivo,"", "");
      }
    }


    DBpresente=dich.esisteQuadroModulo("DB",progressivo);
    DDpresente=dich.esisteQuadroModulo("DD",progressivo);

    
    /**
     * i campi 001 010 - 001 012 sono obbligatori
     * se 001 009 non vale "Z" e sono presenti i quadri DB o DD
     */ 
    if ( !S (quadro + "001" + "009" + progressivo) .equals ("Z")
              &&
              (DBpresente || DDpresente)   ) {

    	for (int i = 10; i <=  12; i++) {
            progrRigo = Util.formNum (3, i);

                esito = Util.aggRc (esito, campoObbligatorio("DA", "001", progrRigo, progressivo, cfDip));
        }
    }


   /*
    *   conteggio delle certificazioni di lavoro dipendente e
    *   memorizzazione del progressivo per il controllo di sequenza
    */
    varGlob.addizionaImporto ("numCertLavoroDipendente", 1.0);
    // Must follow the sequence check above, which reads the value stored by the previous DA
    // module.
    varGlob.scriviImporto ("prevModDip", prevMod);


    return esito;
  }


}

package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.CF;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.Util;

/**
 * Liquidatore del MODELLO 770 per l'assistenza.
 **/

public class Modello77004 extends Liquidatore implements Assistenza {


 /**
  * This selects the bank/post rules in liquidaAnaRapr.
  */
 private boolean isBanchePoste;

 /**
  * This enables the fiscal code coherence check on beneficiaries.
  */
 boolean assistenza;
 /**
  * This selects the confirmation severity instead of incoherent data for 6786 and 6024 in
  * liquidaAnaPerc.
  */
 boolean controlli; //Verificati controlli

 //////////////////////////////////////////////////////////////////////////////
 //    liquidatori quadri - elementi in comune tra quadri
 //////////////////////////////////////////////////////////////////////////////

  /** Liquida quadri AU, SF, SG, SK, SL, SO, SR */
  private int liquidaAnaPerc( String quadro, String riga, String modulo,
                              String beneficiario )
  {

    // rc accumulates the severities: each DIA and aggRc call receives the current value and
    // returns the combined one.
    int rc = 0;

   int j;

    String quadroSez = "";
   String s1 = quadro + riga + "001"+  modulo;// codice fiscale
   String s5 = quadro + riga + "005"+  modulo;// data nascita
   String s7 = quadro + riga + "007"+  modulo;

// For SG and SR a missing field 001 raises 6786. Once controls are verified it is a
// confirmation-level error, otherwise it counts as incoherent data.
if( ( quadro.equals( "SG" ) || quadro.equals( "SR" ) ) &&
	!dich.esisteCampo( s1 ) )
 {
  if( controlli )
   rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
                          "6786", s1, "", "", "", beneficiario );
  else
   rc = Diagnostici.DIA( rc, codGravDatiIncoerenti, codFiscDichiarante, 
                       "6786", s1, "", "", "", beneficiario );
 }         

// SG and SR keep an empty section code. The later section checks only read quadroSez for AU, SF,
// SK, SL and SO.
if( quadro.equals( "SF" ) || quadro.equals( "SK" ) || quadro.equals( "SL" ) ||
    quadro.equals( "SO" ) )
 quadroSez = "011";
else if( quadro.equals( "AU" ) ) quadroSez = "015";

if( quadro.equals( "SF" ) || quadro.equals( "SK" ) || quadro.equals( "SL" ) ||
    quadro.equals( "SO" ) || quadro.equals ( "AU" ) )
 {
  boolean esisteSezione = // 'controllo sezione'
              dich.esisteCampo( quadro, riga, quadroSez, modulo );

  String codice = quadro + riga + "001"+  modulo;
  if( !esisteSezione && !dich.esisteCampo( codice ) )
   {
    if( controlli )
       rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante, 
                       "6024", codice, "", "", "", beneficiario );
    else
       rc = Diagnostici.DIA( rc, codGravDatiIncoerenti, codFiscDichiarante, 
                             "6024", codice, "", "", "", beneficiario );
   }
 }

// This block also raises 6220 when 001 is missing, at least one of 003-006 is present, and 002-006
// are not all present.
if( quadro.equals( "AU" ) ||
    quadro.equals( "SF" ) || quadro.equals( "SG" ) || 
    quadro.equals( "SK" ) || quadro.equals( "SL" ) || 
    quadro.equals( "SO" ) || quadro.equals( "SR" ) )
 {
  rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, // controllo obbligatorio
                            "002", modulo, beneficiario ) );

// A non-empty beneficiary that is not all digits counts as a foreign identifier, which makes the
// fields numbered 3 to 6 mandatory.
if( !beneficiario.equals( "" ) &&
   !Util.isNumericoAssoluto( beneficiario ) ) //se "identificativo estero"
 {
   String campo = "";
  for( j = 3; j <= 6; j++ )
   {
    campo = Util.formNum( 3, j );
    // controllo obbligatorio
    rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, campo, modulo,
                                              beneficiario ) );
    s7 = quadro + riga + "007"+  modulo;
    s5 = quadro + riga + "005"+  modulo;

    if( assistenza && !S( s7 ).trim().equals( "EE" ) &&
        !S( s7 ).trim().equals( "0" ) )
     {
      if( L( s5 ) > 0 )
       {
         // Field 005 is split as digits 4-8 for the year, 2-4 for the month and 0-2 for the day,
         // so "15031970" gives year "1970", month 3 and day 15. It must hold at least 8 characters
         // with digits in the first four, or substring and parseInt throw.
         CF cf = new CF( S( quadro + riga + "001" + modulo ),
                         S( quadro + riga + "002" + modulo ),
                         S( quadro + riga + "003" + modulo ),
                         S( quadro + riga + "005" + modulo ).substring( 4 , 8 ),
                         Integer.parseInt ( S( quadro + riga + "005" + 
                                         modulo ).substring( 2 , 4 ) ),
                         Integer.parseInt ( S( quadro + riga + "005" +
                                         modulo ).substring( 0 , 2 ) ),
                         S( quadro + riga + "004" + modulo ) );

        // CF return codes 1 to 4 raise warning 1013 on field 001, while 5, 6 and 7 point at
        // surname (002), name (003) and date (005). Code 0 and codes above 7 raise nothing.
        if( cf.getCfCodiceRitorno() > 0 && cf.getCfCodiceRitorno() < 5)
         rc = Diagnostici.DIA( rc, CODWARNING, codFiscDichiarante,
                                "1013", quadro + riga + "001" + modulo,
                                "", "" );
        // Cognome
        if(cf.getCfCodiceRitorno() == 5)
         rc = Diagnostici.DIA( rc, CODWARNING, codFiscDichiarante,
                               "6193", quadro + riga + "002" + modulo,
                               "", "" );
        // Nome
        if(cf.getCfCodiceRitorno() == 6)
         rc = Diagnostici.DIA( rc, CODWARNING, codFiscDichiarante,
                               "6191", quadro + riga + "003" + modulo,
                               "", "" );
        // Data
        if(cf.getCfCodiceRitorno() == 7)
         rc = Diagnostici.DIA( rc, CODWARNING, codFiscDichiarante,
                               "6192", quadro + riga + "005" + modulo,
                               "", "" );
       }
      }
    }
 }

    // dati anagrafici parziali senza codice fiscale
    if( !dich.esisteCampo( s1 ) && dich.esisteAlmenoUnCampo
                           ( quadro, riga, new String[]
                            { "003", "004", "005", "006" }, modulo ) &&
	!dich.esistenzaTuttiCampi(quadro, riga, new String[] { "002", "003",
                                       "004", "005", "006" }, modulo, true ) )
     rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante, 
                           "6220", quadro + riga + "   " +  modulo,
                           "", "", "", beneficiario );
    }

 if( quadro.equals( "SG" ) || quadro.equals( "SK" ) ||
     quadro.equals( "SL" ) || quadro.equals( "SO" ) ||
     quadro.equals( "SR" ) )
  {
   rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, // controllo obbligatorio
                          "008", modulo, beneficiario ) );
  }


 // controllo obbligatorio
 if( ( quadro.equals( "AU" ) || 
     quadro.equals("SF") ||quadro.equals( "SK" ) || quadro.equals( "SL" ) || 
     quadro.equals( "SO" ) ) &&
     !dich.esisteCampo( quadro, riga, quadroSez, modulo ) )
   {
    rc = Util.aggRc( rc, campoObbligatorio( quadro, riga,
                          "008", modulo, beneficiario ) ); 
   }
   
 //controllo obbligatorio
 if( ( quadro.equals("SF") || quadro.equals( "SK" ) || quadro.equals( "SL" ) || 
     quadro.equals( "SO" ) ) )
  {
      boolean esisteSezione = dich.esisteCampo( quadro, riga, quadroSez, 
                                                modulo );
   String codice = quadro + riga + "009" +  modulo;
   // With the section absent, field 009 must hold a value other than "EE", compared after
   // trimming.
   if( !esisteSezione && ( !dich.esisteCampo( codice ) || 
       S( codice ).trim().equals( "EE" ) ) )
     {
      rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
                                       "6029", codice, "", "", "", beneficiario );
     }	
   // A filled section together with a 009 other than "EE" or "0" is a conflict.
   if( esisteSezione && dich.esisteCampo( codice ) && 
       !S( codice ).trim().equals( "EE" ) &&
       !S( codice ).trim().equals( "0" ) )
    {
      // Presenza sezione in conflitto
	rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
                                       "6025", codice, "", "", "", beneficiario );
    }
    codice = quadro + riga + "010" + modulo;
	
   if( !esisteSezione && !dich.esisteCampo( codice ) )
     {
      rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante, 
                            "6024", codice, "", "", "", beneficiario );
     }
   }
   
 //controllo obbligatorio
 if( quadro.equals( "SG" ) || quadro.equals( "SR" ) )
  {
   String codice = quadro + riga + "009" + modulo;
   if( dich.esisteCampo( codice ) )
    {
       // Field 010 is required unless 009 is EE, PL, ZA or FU. The values are compared as stored,
       // without trimming.
       if( !S( codice ).equals( "EE" ) && !S( codice ).equals( "PL" ) &&
           !S( codice ).equals( "ZA" ) && !S( codice ).equals( "FU" ) )
	 {
       rc = Util.aggRc( rc, campoObbligatorio( quadro, riga,
                          "010", modulo, beneficiario ) );
	 }
    }
  }
 
  return rc;
 }

 /** Liquida quadri SF, SG, SK, SL, SO, SR */
 private int liquidaAnaPercBanchePoste( String quadro, String riga, 
                        String modulo, String beneficiario )
 {

  int rc = 0;

   String stringa; // stringa memo di ausilio
   int j;

    String quadroSez;

  // Trimming first means padded fiscal codes pass Util.controlloCF and count as filled.
  beneficiario = beneficiario.trim();
  // A valid fiscal code for the beneficiary exempts it from the anagraphic requirements.
  if( (!Util.isNonValorizzato( beneficiario ) && 
       Util.controlloCF( beneficiario )))
   {
   }
  else
     {
      if( quadro.equals( "SF" ) || quadro.equals( "SG" ) || 
	quadro.equals( "SK" ) || quadro.equals( "SL" ) || 
	quadro.equals( "SO" ) || quadro.equals( "SR" ) )
        rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, "002", modulo,
                                                beneficiario ) );
      else if( ( quadro.equals( "SF" ) || quadro.equals( "SG" ) || 
	quadro.equals( "SK" ) || quadro.equals( "SL" ) || 
	quadro.equals( "SO" ) || quadro.equals( "SR" ) ) &&
               !Util.isNumericoAssoluto( beneficiario ) )//se id. estero:
	{
	 for( j = 3;  j <= 6; j++ )
	  {
           stringa = Util.formNum( 3, j );
           rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, stringa, 
                                                   modulo, beneficiario ) );
	  }
	}
     } 
   if( quadro.equals( "SF" ) || quadro.equals( "SG" ) ||
       quadro.equals( "SK" ) || quadro.equals( "SL" ) ||
       quadro.equals( "SO" ) || quadro.equals( "SR" ) )
   {//controllo obbligatorio
    rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, 
                                            "008", modulo, beneficiario ) );
   }

   if( quadro.equals( "SF" ) || quadro.equals( "SK" ) ||
     quadro.equals( "SL" ) || quadro.equals( "SO" ) )//controllo obbligatorio
    {
     quadroSez = "011";
     // Here the section is looked up with one concatenated key, and only under code 011.
     boolean esisteSezione = dich.esisteCampo( quadro + riga + 
                                               quadroSez + modulo );
     String codice = quadro + riga + "009" + modulo;
     // In this variant a missing 009 without a section raises 6024, not 6029.
     if( !esisteSezione && !dich.esisteCampo( codice ) )
      {
  	   rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
                    "6024", codice, "", "", "", beneficiario );
      }
     if( esisteSezione && dich.esisteCampo( codice ) && 
       !S( codice ).trim().equals( "EE" ) &&
       !S( codice ).trim().equals( "0" ) )
       {
        // Presenza sezione in conflitto
       rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
                       "6025", codice, "", "", "", beneficiario );
       }
     codice = quadro + riga + "010" + modulo;

   	    if( !esisteSezione && !dich.esisteCampo( codice ) )
      {
  	   rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,"6024", 
                         codice, "", "", "", beneficiario );
      }
     }

   if( quadro.equals( "SG" ) || quadro.equals( "SR" ) )
    { //controllo obbligatorio - campo 010 richiesto se il codice non e' EE,
      //PL, ZA o FU
     String codice = quadro + riga + "009" + modulo;
     if( dich.esisteCampo( codice ) )
      {
       if( !S( codice ).equals( "EE" ) && !S( codice ).equals( "PL" ) &&
             !S( codice ).equals( "ZA" ) && !S( codice ).equals( "FU" ) )
        {
         rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, "010", modulo,
                                             beneficiario ) );
        } 
      }
        }  
    
  return rc;
 }

 /** Controlli sui dati anagrafici del rappresentante */
 private int liquidaAnaRapr( String quadro, String riga, 
                             String s[], String modulo, 
                             String beneficiario )
 {
  int rc = 0;

  // s must hold at least 10 codes. s[0] is the fiscal code, s[1] its companion field, s[2]-s[5]
  // the personal data, s[6]-s[8] further fields and s[9] the foreign country code.
  String s1 = quadro + riga + s[0] + modulo;
  String s2 = quadro + riga + s[1] + modulo;
  // This is read once, before any diagnostic, and is reused for the non-bank branch.
  boolean esisteS2 = dich.esisteCampo( s2 );

 // Bank and post entities follow a separate set of checks from everyone else.
 if( isBanchePoste )
  {
   if( dich.esisteCampo( s1 ) && 
      !Util.controlloCF( S( s1 ).trim() ) )
    {
     if( !dich.esisteCampo( s2 ) )
      {
       // Manca codice controllo
       rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
	                          				"1016", s2, "", "", "", beneficiario );
      }

     // A non-numeric fiscal code requires each of s[2]-s[5], and each missing one raises its own
     // 1016.
     if( !Util.isNumericoAssoluto( S( s1 ).trim() ) )
      {
       for( int j = 2; j <= 5; j++ )
        {
         if( !dich.esisteCampo( quadro, riga, s[j], modulo) )
          {
           // Manca codice controllo
           rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
               							"1016", quadro + riga + s[j] + modulo, "", "", "", beneficiario );
          }
        }
	  }
	}

   // Either the fiscal code or its companion field triggers the requirements. s[7] and s[9] may
   // replace each other, and 6048 is raised only when both are missing.
   if( dich.esisteCampo( s1 ) || dich.esisteCampo( s2 ) )
	{
     rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, s[6], modulo,
                                             beneficiario ) );
     if( !dich.esisteCampo( quadro, riga, s[7], modulo ) && 
         !dich.esisteCampo( quadro, riga, s[9], modulo) )
      {
       rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
       								   "6048", quadro + riga + s[7] + modulo, 
                             "", "", "", beneficiario );
      }
     rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, s[8], modulo,
                                             beneficiario ) );
     if( dich.esisteCampo( quadro, riga, s[9], modulo) )
      {
       // The current rc is passed in and the returned value replaces it, so earlier diagnostics
       // are kept.
       rc = controllaCodicePaeseEstero( quadro, riga, s[9], modulo,
       																beneficiario, rc );
      }
	}
   }
   else
    {
 	   if( dich.esisteCampo( s1 ) )
        {
         // In the non-bank branch an invalid code is reported with its value as 1013.
         if( !Util.controlloCF( S( s1 ).trim() ) )
          {
	   rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
			 "1013", s1, S( s1 ), "", "", beneficiario );
          }
         if( !dich.esisteCampo( s2 ) )
	  {
	   // Manca codice controllo
	   rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
	   										"1016", s2, "", "", "", beneficiario );
	  }
        }

       if( esisteS2 )
        { 
	     // A non-numeric fiscal code needs all of s[2]-s[5]; otherwise 6049 is raised on the whole
	     // row.
	     if( !Util.numerico( S( s1 ) ) && 
           !dich.esistenzaTuttiCampi( quadro, riga,
           new String[] { s[2], s[3], s[4], s[5] }, modulo, true ) )
        {
         rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
				  						   "6049", quadro + riga + "   " + modulo, "", "", "",
                                beneficiario );
        }

        // controllo obbligatorio
        rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, s[6], modulo,
                                                beneficiario ) );

        String codice = quadro + riga + s[7] + modulo;
        boolean esisteCampo = dich.esisteCampo( codice );
        // A missing or "EE" s[7] is accepted only when a foreign country code s[9] is present.
        if( (!esisteCampo || S( codice ).trim().equals( "EE" ) ) &&
	    !dich.esisteCampo( quadro, riga, s[9], modulo) )
         {
          rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante, 
                           "6029", codice, "", "", "", beneficiario );
        }

        // controllo obbligatorio
        rc = Util.aggRc( rc, campoObbligatorio( quadro, riga, s[8], modulo,
                                                beneficiario ) );
        if( dich.esisteCampo( quadro, riga, s[9], modulo) )
        {
         rc = controllaCodicePaeseEstero( quadro, riga, s[9], modulo,
       															beneficiario, rc );
         }
        }

      // Partial personal data without a fiscal code raises 6219.
      if( !dich.esisteCampo( s1 ) && dich.esisteAlmenoUnCampo( quadro, riga, 
           new String[] {s[2], s[3], s[4], s[5]}, modulo ) && 
          !dich.esistenzaTuttiCampi( quadro, riga, new String[] {s[1], s[2], 
	 s[3], s[4], s[5]}, modulo, true ) )
        {
         rc = Diagnostici.DIA( rc, codGravConferma, codFiscDichiarante,
				  "6219", quadro + riga + "   " + modulo, "", "", "", beneficiario );
        }
    }
  return rc;
 }


 //////////////////////////////////////////////////////////////////////////////
 //                                procedura generale  
 //////////////////////////////////////////////////////////////////////////////
 public void liquidaAssistenza ( String quadro, String modulo )
  {
    // The CF coherence check in liquidaAnaPerc runs only when currentSystem is 0 or 3.
    assistenza = BaseTelem.currentSystem == 0 ||
                  BaseTelem.currentSystem == 3;
    // Every diagnostic cites the declarant's fiscal code, so this must be set before dispatching.
    codFiscDichiarante = BS( 2 ).trim();
    CODWARNING = 4;
    codGravDatiIncoerenti = 16;
    // The severities are reassigned on every call, before any quadro is liquidated, so every
    // diagnostic below uses the current flagConferma: 8 when it is set, 14 otherwise.
    codGravConferma = flagConferma ? 8 : 14;

    // AN and TT run without checking that the quadro exists.
    if( quadro.equals( "AN" ) ) liquidaTRecBAssistenza();
    if( quadro.equals( "DA" ) && dich.esisteQuadroModulo( "DA", modulo ) )
     liquidaDA( modulo );
    if( quadro.equals( "DB" ) && dich.esisteQuadroModulo( "DB", modulo ) )
     {
      // DB runs both the fiscal and the TFR liquidation, in this order.
      liquidaDBFiscali( modulo );
      liquidaDBTfr( modulo );
     }
    if( quadro.equals( "DC" ) && dich.esisteQuadroModulo( "DC", modulo ) )
     liquidaDC( modulo );
    if( quadro.equals( "DD" ) && dich.esisteQuadroModulo( "DD", modulo ) )
     liquidaDD( modulo );
    if( quadro.equals( "AU" ) && dich.esisteQuadroModulo( "AU", modulo ) )
     liquidaAU( modulo );
    if( quadro.equals( "SF" ) && dich.esisteQuadroModulo( "SF", modulo ) )
     liquidaSF( modulo );
    if( quadro.equals( "SG" ) && dich.esisteQuadroModulo( "SG", modulo ) )
     liquidaSG( modulo );
    if( quadro.equals( "SH" ) && dich.esisteQuadroModulo( "SH", modulo ) )
     liquidaSH( modulo );
    if( quadro.equals( "SI" ) && dich.esisteQuadroModulo( "SI", modulo ) )
     liquidaSI( modulo );
    if( quadro.equals( "SK" ) && dich.esisteQuadroModulo( "SK", modulo ) )
     liquidaSK( modulo );
    if( quadro.equals( "SL" ) && dich.esisteQuadroModulo( "SL", modulo ) )
     liquidaSL( modulo );
    if( quadro.equals( "SM" ) && dich.esisteQuadroModulo( "SM", modulo ) )
     liquidaSM( modulo );
    if( quadro.equals( "SO" ) && dich.esisteQuadroModulo( "SO", modulo ) )
     liquidaSO( modulo );
    if( quadro.equals( "SP" ) && dich.esisteQuadroModulo( "SP", modulo ) )
     liquidaSP( modulo );
    if( quadro.equals( "SQ" ) && dich.esisteQuadroModulo( "SQ", modulo ) )
     liquidaSQ( modulo );
    if( quadro.equals( "SR" ) && dich.esisteQuadroModulo( "SR", modulo ) )
     liquidaSR( modulo );
    if( quadro.equals( "ST" ) && dich.esisteQuadroModulo( "ST", modulo ) )
     liquidaST( modulo );
    // SX is always checked on module "00000001", whatever modulo is passed, and liquidaSX takes no
    // module.
    if( quadro.equals( "SX" ) && dich.esisteQuadroModulo( "SX", "00000001" ) )
     liquidaSX( );
    if( quadro.equals( "TT" ) ) liquidaTT( );

  }

}

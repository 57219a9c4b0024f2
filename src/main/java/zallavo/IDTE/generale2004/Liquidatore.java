package zallavo.IDTE.generale2004;

import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;
import zallavo.IDTE.resources.RecordParser;

/**
 * Liquidatore modelli.
 * Classe base dei liquidatori dei modelli telematici.
 * Ogni liquidatore specializza questa classe con i metodi di liquidazione del modello
 * di competenza.
 */
public abstract class Liquidatore extends Modello
{
	protected String flagsTelem     = "";
	
	protected boolean banchePoste	= false; // true = modello trasmesso da banche o poste
	protected int tipoFornitore  	= 0;

	protected int codGravConferma;
	protected int codGravDatiIncoerenti;
	protected static  int CODWARNING = Diagnostici.DIA4;
	
	protected static final int CODGRAV = Diagnostici.DIA16; // gravita' degli errori sul protocollo
	protected String codFiscDichiarante = "";// codice fiscale del dichiarante (campo 2 del record B)

	// indici dei contatori confrontati con i campi del record Z
	public static final int CTR_B_INDEX = 0;
	/**
	 * These indices overlap: C, D and E reuse the slots of RECVAR, F and G. The meaning of a slot
	 * in the counters array therefore depends on the model type read in liquidaTRecZ.
	 */
	public static final int CTR_RECVAR_INDEX = 1;
	public static final int CTR_F_INDEX = 2;
	public static final int CTR_G_INDEX = 3;
	public static final int CTR_H_INDEX = 4;
	public static final int CTR_C_INDEX = 1;
	public static final int CTR_D_INDEX = 2;
	public static final int CTR_E_INDEX = 3;
	public static final int CTR_I_INDEX = 7;
	public static final int CTR_L_INDEX = 10;
	public static final int CTR_M_INDEX = 11;
	public static final int CTR_Q_INDEX = 15;
	public static final int CTR_R_INDEX = 16;
	public static final int CTR_S_INDEX = 17;
	public static final int CTR_T_INDEX = 18;
	public static final int CTR_U_INDEX = 19;
	public static final int CTR_X_INDEX = 22;

	/**
	 * fissa i valori predefiniti
	 */
	protected Liquidatore ( )
	{
		// Record B is null here; only the Dichiarazione is created.
		this (null,new Dichiarazione());
	} // constructor

	/**
	 * fissa i valori degli attributi:
	 * dal nome della classe ricavo il tipo modello (3 caratteri che precedono gli ultimi 2)
	 * e l'anno (ultimi 2 caratteri del nome), es. 04.
	 * @param recordB riferimento all'oggetto record B
	 * @param dich riferimento ad un oggetto Dichiarazione
	 */
	protected Liquidatore (RecordParser	recordB,
						   Dichiarazione dich)
	
	{
		this.recordB = recordB;
		this.dich	 = dich;

		// ricava il Tipo Modello ed i suoi due caratteri di versione dal nome della classe di liquidazione
		String nomeClasse = this.getClass().getName();
		// The type and year come from the full class name, package included. For a class name
		// ending in "UNI04", TIPO_MODELLO is "UNI" and ANNO is "04", so renaming a subclass
		// changes the model it liquidates.
		TIPO_MODELLO  = nomeClasse.substring(nomeClasse.length()-5, nomeClasse.length()-2);
		ANNO  		  = nomeClasse.substring(nomeClasse.length()-2);

		// getVersione is abstract and runs here, before the subclass's field initializers and
		// constructor body, so it can only rely on values that exist at that point.
		System.out.println("La versione della Liquidazione: " + getVersione());
		
	} // constructor

	/**
	 * Controlli sul protocollo dei modelli trasmessi da banche o poste.
	 * Restituisce un array di 5 esiti ("0" se il controllo e' superato):
	 * [0] "1070" protocollo errato, [1] "1071" tipo modello del protocollo diverso dalla fornitura,
	 * [2] "1072" mesi di riferimento errati, [3] "1073" modalita' di firma errata,
	 * [4] "1095" numero convalide assente.
	 *
	 * @param protocolloSurrogato valore del protocollo (25 o 18 caratteri)
	 * @param mesiRifSurrogato valore dei mesi di riferimento (7 caratteri)
	 * @param modalitaFirmaSurrogato valore della modalita' di firma
	 * @param codiceFornitura codice della fornitura (le prime 3 posizioni sono il tipo modello)
	 * @param tipoFornit tipo fornitore
	 * @param bancheMora se diverso da 1 il tipo modello del protocollo deve coincidere con la fornitura
	 * @param nrConval numero convalide
	 * @param annoRiferimento l'anno di riferimento attuale
	 */
	
	public static String[] controlloProtocolloBanchePoste(String protocolloSurrogato,
									 					  String mesiRifSurrogato,
									 					  double modalitaFirmaSurrogato,
									 					  String codiceFornitura,
									 					  int tipoFornit,
									 					  int bancheMora,
									 					  int nrConval,
									 					  int annoRiferimento)

	{
		// array di valori ritornati
		String[] esiti = {"0","0", "0", "0","0"};
			
		String strApp3  = "";
		String strApp5  = "";
		String strApp7  = "";
		String strApp9  = "";
		String strApp11 = "";
		String strApp14	= "";
		String strApp16	= "";
		
		// A 25-character protocol holds agency (5), sender (5), model type (3), validation date
		// DDMMYYYY (8) and progressive (4). An 18-character one holds agency, sender and date
		// only. Any other length is 1070.
		if (protocolloSurrogato.trim().length() == 25)
		{
		   strApp3  = protocolloSurrogato.substring( 0, 5);  // CodAg
		   strApp5  = protocolloSurrogato.substring( 5,10);  // id trasmittente
		   strApp7  = protocolloSurrogato.substring(10,13);  // tipo modello
		   strApp9  = protocolloSurrogato.substring(13,21);  // data convalida
		   strApp11 = protocolloSurrogato.substring(21,25);  // progressivo
		   
		   // check 1: il tipo fornitore deve essere 8
		   if ( tipoFornit != 8 )
		   	 esiti[0] = "1070";

		   // check 2: codice agenzia
		   if (  Util.isNumericoAssoluto(strApp3) == false  || strApp3.equals("00000") == true )
		   	 esiti[0] = "1070";

		   // check 3: identificativo trasmittente 
		   if (  Util.isNumericoAssoluto(strApp5) == false  || strApp5.equals("00000") == true )
			 esiti[0] = "1070";

		   // check 4: tipo del modello contenuto nel protocollo
		   //          deve essere uno dei possibili previsti
		   if ( strApp7.equals("UNI")==false && strApp7.equals("SCE")==false &&
			    strApp7.equals("SCS")==false && strApp7.equals("IVA")==false &&
				strApp7.equals("730")==false && strApp7.equals("U50")==false &&
				strApp7.equals("U60")==false && strApp7.equals("U61")==false &&
				strApp7.equals("770")==false && strApp7.equals("77S")==false)
		   	esiti[0] = "1070";

		   // check 5: il tipo del modello del protocollo e quello della fornitura devono coincidere
		   if ( strApp7.equals(codiceFornitura.substring(0,3)) == false )
		   esiti[1] = "1071";

		   // check 6: la differenza e' un errore se bancheMora e' diverso da 1
		   if ( strApp7.equals(codiceFornitura.substring(0,3)) == false  && bancheMora!=1 )
		   esiti[0] = "1070";

		   // check 7: l'anno della data di convalida deve essere compreso tra
		   //          annoRiferimento-1 e annoRiferimento+4
		   if ( Util.isNumericoAssoluto(strApp9) == true && Util.controlloData(strApp9) &&
			    strApp9.equals("00000000") == false )
		   {
			   // With annoRiferimento 2004, validation years 2003 to 2008 pass; characters 4..8 of
			   // the DDMMYYYY date are the year.
			   if ( Util.valoreDouble(strApp9.substring(4,8)) != annoRiferimento &&
				    Util.valoreDouble(strApp9.substring(4,8)) != (annoRiferimento-1)  &&
				    Util.valoreDouble(strApp9.substring(4,8)) != (annoRiferimento+1)  &&
				    Util.valoreDouble(strApp9.substring(4,8)) != (annoRiferimento+2)  &&
				    Util.valoreDouble(strApp9.substring(4,8)) != (annoRiferimento+3)  &&
				    Util.valoreDouble(strApp9.substring(4,8)) != (annoRiferimento+4)        )
			   esiti[0] = "1070";
		   } //end if
		   else
		   esiti[0] = "1070";

		   // check 8: progressivo telematico
		   if ( Util.isNumericoAssoluto(strApp11) == false )
		   esiti[0] = "1070";
		}
		else if (protocolloSurrogato.trim().length() == 18)
		{
		   strApp3  = protocolloSurrogato.substring( 0, 5);  // CodAg
		   strApp5  = protocolloSurrogato.substring( 5,10);  // id trasmittente
		   strApp7  = protocolloSurrogato.substring(10,18);  // data convalida

		   // check 9: il tipo fornitore deve essere 7
		   if ( tipoFornit != 7 )
		   	 esiti[0] = "1070";

		   // check 10: codice agenzia
		   if (  Util.isNumericoAssoluto(strApp3) == false  || strApp3.equals("00000") == true )
		   	 esiti[0] = "1070";

		   // check 11: identificativo trasmittente
		   if (  Util.isNumericoAssoluto(strApp5) == false )
			 esiti[0] = "1070";

		   // check 12: l'anno della data di convalida deve essere compreso tra
		   //           annoRiferimento-1 e annoRiferimento+4
		   if ( Util.isNumericoAssoluto(strApp7) == true && Util.controlloData(strApp7) &&
			    strApp7.equals("00000000") == false )
		   {
			   if (Util.valoreDouble(strApp7.substring(4,8)) != annoRiferimento &&
				   Util.valoreDouble(strApp7.substring(4,8)) != (annoRiferimento-1)  &&
				   Util.valoreDouble(strApp7.substring(4,8)) != (annoRiferimento+1)  &&
				   Util.valoreDouble(strApp7.substring(4,8)) != (annoRiferimento+2)  &&
				   Util.valoreDouble(strApp7.substring(4,8)) != (annoRiferimento+3)  &&
				   Util.valoreDouble(strApp7.substring(4,8)) != (annoRiferimento+4)       )
			   esiti[0] = "1070";
		   } //end if
		   else
		   esiti[0] = "1070";
		} //end else if
		else
		esiti[0] = "1070";
		
		// check 13: mesi di riferimento
		mesiRifSurrogato = mesiRifSurrogato.replace(' ','0');  // sostituisce gli spazi con zeri
		// After spaces become zeros, an all-zero value or a length other than 7 fails. Only
		// supplier type 7 also requires the first two digits to be a month, 01 to 12.
		if ( mesiRifSurrogato.equals("0000000") == false && mesiRifSurrogato.length() == 7)
		{
			if ( tipoFornit == 7 )  // il primo mese deve essere compreso tra 01 e 12
			   if ( Util.valoreDouble(mesiRifSurrogato.substring(0,2)) == 0.0 || 
			        Util.valoreDouble(mesiRifSurrogato.substring(0,2)) > 12.0 )
			   esiti[2] = "1072";
		}
		else
		esiti[2] = "1072";

		// check 14: modalita' di firma
		if (modalitaFirmaSurrogato == 0.0 || modalitaFirmaSurrogato > 100.0)
		esiti[3] = "1073";

		// check 15: numero convalide obbligatorio per il tipo fornitore 8
		if ( tipoFornit == 8 )
		   if ( nrConval == 0 ) 
			 esiti[4] = "1095";

		return (esiti);
	} // fine controlli banche o poste
	

	/**
	 * restituisce true se i controlli sul protocollo telematico e sul codice ufficio sono superati,
	 * altrimenti false.
	 * Il protocollo (17 caratteri) contiene anno, mese e giorno (2 caratteri ciascuno), ore, minuti,
	 * secondi e un progressivo di 5 cifre; il codice ufficio e' di 6 cifre.
	 * Se il protocollo e' vuoto o tutto a zero, il codice ufficio puo' essere vuoto o a zero.
	 * @param protocolloTelematico valore del protocollo
	 * @param codUfficio valore del codice ufficio
	 * @param annoRiferimento l'anno di presentazione della dichiarazione
	 */

	public static boolean controlloProtocolloTelematico(String protocolloTelematico,
									  					 String codUfficio,
									  					 String annoRiferimento)

	{
		// ritorno starts true and is only ever lowered, so every check below can only make the
		// result fail.
		boolean ritorno   = true;
		boolean protocTutto0 = false;
		
		String strApp1;
		String strApp2;
		String strApp3;
		String strApp4;
		String strApp5;
		
		// On system 0, a full-length all-zero protocol or office code is rejected outright. This
		// applies even though the rules below would accept an all-zero pair.
		if (protocolloTelematico.trim().length() == 17 &&
			codUfficio.trim().length() == 6 &&
			BaseTelem.currentSystem == BaseTelem.ASSISTENZA &&
			( protocolloTelematico.equals("00000000000000000") ||
			 codUfficio.equals("000000")) )
		     return false;
		
		if ( protocolloTelematico.trim().length() == 17 )
		{
			
			if (protocolloTelematico.equals("00000000000000000") == true)
				protocTutto0 = true;
			else
				{
				   // data nel formato GGMMAAAA
				   strApp1 = protocolloTelematico.substring(4,6) + protocolloTelematico.substring(2,4) +
				   			 "20" + protocolloTelematico.substring(0,2);
				   strApp2 = protocolloTelematico.substring(6,8);    // ore
				   strApp3 = protocolloTelematico.substring(8,10);   // minuti
				   strApp4 = protocolloTelematico.substring(10,12);  // secondi
				   strApp5 = protocolloTelematico.substring(12,17);  // progressivo
		
				 // check data
				   if ( Util.isNumericoAssoluto(strApp1) == false || strApp1.equals("00000000") == true||
					  strApp1.equals("0000"+annoRiferimento) == true ||
					  Util.controlloData(strApp1) == false)
						 ritorno=false;

				 // check ore
			       else if ( Util.isNumericoAssoluto(strApp2) == false || Util.valoreDouble(strApp2) > 47.0 )
					 ritorno=false;
			
				 // check minuti
				   else if ( Util.isNumericoAssoluto(strApp3) == false || Util.valoreDouble(strApp3) > 59.0)
					 ritorno=false;
			
				 // check secondi
				   else if ( Util.isNumericoAssoluto(strApp4) == false || Util.valoreDouble(strApp4) > 59.0 )
					 ritorno=false;

				 // check progressivo
				   else if ( Util.isNumericoAssoluto(strApp5) == false || Util.valoreDouble(strApp5)==0.0 )
					 ritorno=false;
				}
				
		}
		else if (protocolloTelematico.trim().length() == 0)
		{
			// An empty protocol is treated like an all-zero one, which is what lets the office
			// code be empty or "000000".
			protocTutto0 = true;
		}
		else
			ritorno=false;	
		
		// A 6-character office code must be numeric, and "000000" is accepted only with an empty
		// or all-zero protocol. An empty office code is also accepted only in that case; any other
		// length fails.
		if ( codUfficio.trim().length() == 6 ) // il codice ufficio e' di 6 caratteri
		{
			if ( Util.isNumericoAssoluto(codUfficio) == false ||
				(codUfficio.equals("000000") == true && protocTutto0 == false) )
				ritorno=false;
		}
		else if (codUfficio.trim().length() == 0)
		{
			if ( protocTutto0 == false )
				ritorno=false;
		}
		else
			ritorno=false;

		
		return ritorno;

	} // end controlloProtocolloTelematico

	
	/** 
	 * Restituisce il valore del campo banchePoste
	 */
	public boolean getBanchePoste() {
		return banchePoste;
	}
	
	/**
	 * restituisce il codice fiscale del dichiarante
	 */
	public String getCodFiscDichiarante() {
		return codFiscDichiarante;
	}
	
	/**
	 * restituisce il valore della gravita' 'confermativo'
	 */
	public int getCodGravConferma() {
		return codGravConferma;
	} 

	/**
	 * restituisce il valore della gravita' 'dati incoerenti'
	 */
	public int getCodGravDatiIncoerenti() {
		return codGravDatiIncoerenti;
	} 
		

	/**
	 * restituisce il valore del Tipo Fornitore
	 */
	public int getTipoFornitore() {
		return tipoFornitore;
	}

      public abstract String getVersione( );
	
	/**
	 * controlla la coerenza tra i flag dei quadri compilati del record B e i quadri
	 * effettivamente presenti nella dichiarazione
	 */
	private int liquidaQuadriCompilati(
							ModelloIVA04	   modIVA,
							Modello77004	   mod770,
							boolean flagSezione16,
							boolean flagSezione17)
	{
		int	  	 rc 	  = 0;
		String	 identificativo = "";
		
		// assegnazione codice fiscale del dichiarante per il relativo parametro (stampe diagnostici)
		codFiscDichiarante = BS(2).trim();
		
		Dichiarazione 	daUnificato = null;
	
		// The model-level checks below need both the IVA and the 770 model.
		boolean 		TUTTE	    = (modIVA != null) && (mod770 != null);

		if (TIPO_MODELLO.equals("IVA") == false && TIPO_MODELLO.equals("77S") == false )
		{
			String[]	dichTS 		= {"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};

			if ( TUTTE )
			{
				 daUnificato = mod770.getDichiarazione();
			}
			else if ( TIPO_MODELLO.equals("770") )
			{
				 daUnificato = this.getDichiarazione();
			}
			
			// flag dei quadri del 770 (campi 164..176), solo con la dichiarazione del 770
			if ( daUnificato != null && ((AI(7) == 0 && AI(8) == 0) || AI(7) == 1) )
			{
				// indice runs 64..76: the field number is indice+100 (164..176) and
				// dichTS[indice-64] is its quadro. For field 170 the identifier is "XXX70" and the
				// quadro is dichTS[6] = "SM". The range must stay as long as dichTS. A quadro
				// without its flag is a 1322 warning; a flag without its quadro is 1321.
				for (int indice = (164-100); indice <= (176-100); indice++)   //indice+100 nr. del campo da esaminare
				{
					identificativo = "XXX" + Util.formNum(2,indice);
					
					// quadro presente ma flag non impostato
					if ( BI(indice+100) != 1 && daUnificato.esisteQuadro(dichTS[indice-64]))
					{
						rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1322",identificativo,BI(indice+100),"1");
					}
					
					// flag impostato ma quadro assente
					if ( BI(indice+100) == 1 &&  daUnificato.esisteQuadro(dichTS[indice-64]) == false)
					{
						rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1321",identificativo,BI(indice+100),"");
					}
				}
			} //end if		
		} //end if

		
		if (TUTTE)
		{ 
			String[]		SS          = {"RA","RB","RC","RD","RE","RF","RG","RH","RI","RJ",
											"RK","RL","RM","RN","RO","RP","RQ","RR","RS","RT",
											"RU","RV","RX","RY","RZ","FA","CR","CP","EC","FC"};

			// flag dei quadri (campi 133..162)
			if ( (AI(7) == 0 && AI(8) == 0) || AI(7) == 1 )
			{
				// indice runs 33..62: fields 133..162 map to SS[0..29], which must stay 30 entries
				// long. Field 140 gives "XXX40" and SS[7] = "RH".
				for (int indice = (133-100); indice <= (162-100); indice++)   //indice+100 nr. del campo da esaminare
				{
					identificativo = "XXX" + Util.formNum(2,indice);
				
					// quadro presente ma flag non impostato
					if ( BI(indice+100) != 1 && dich.esisteQuadro(SS[indice-33]))
					{
						rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1322",identificativo,BI(indice+100),"1");
					}
				
					// flag impostato ma quadro assente
					if ( BI(indice+100) == 1 && dich.esisteQuadro(SS[indice-33]) == false)
					{
						rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1321",identificativo,BI(indice+100),"");
					}
				}
			}

			
			// cerca il primo quadro compilato
			boolean	almenoof   = false;
			int indQuadro;
			// indQuadro keeps the position of the first existing quadro in SS order, and the XXB11
			// warning below looks only at that one. If RX comes first among the present quadri, no
			// warning is raised even when later quadri exist, so the order of SS matters.
			for (indQuadro = 0; indQuadro < SS.length; indQuadro++)
			{  
				if ( dich.esisteQuadro(SS[indQuadro]) )
				{
					almenoof = true;
					break;
				}
			}
			
			// A set XXB11 flag needs at least one SS quadro; a missing one is a warning.
			if ( BI(11) == 1 && almenoof == false ) //XXB11
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB11",BI(11),"");			
			}
			else if ( almenoof == true && SS[indQuadro].equals("RX") == false && BI(11) !=1 )
			{
				rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1019","XXB11",BI(11),1.0);     			
			}

			// presenza dei quadri IQ,IP,IC,IE,IK
			boolean quadriI = dich.esisteQuadro("IQ") || dich.esisteQuadro("IP") || dich.esisteQuadro("IC") ||
						dich.esisteQuadro("IE") || dich.esisteQuadro("IK");
			boolean presenzaRE = false;
			long valRE = 0L;
	
	   		if ( TIPO_MODELLO.equals("UNI") )
	   		{
		   		valRE  =  L("RE00200100000001") + L("RE00200200000001") + L("RE00300200000001") - L("RE00300100000001") +
						   L("RE00400300000001") - L("RE00400200000001");
	   		}
	   		if ( TIPO_MODELLO.equals("U61") )
	   		{
		   		valRE =  L("RE00200100000001") + L("RE00300200000001") - L("RE00300100000001") + L("RE00400300000001") -
		   				 L("RE00400200000001");
	   		}
	   		if ( TIPO_MODELLO.equals("U50") )
	   		{
		   		valRE =  L("RE00200100000001") + L("RE00300200000001") - L("RE00300100000001") + L("RE00400300000001") -
		   				 L("RE00400200000001");
	   		}
		   
	   		// Only the net sum counts. With RE002001 = 200 and the rest 0, valRE is 200 and RE is
	   		// present; a +50 and a -50 alone cancel to 0 and count as absent. Models other than
	   		// UNI, U61 and U50 leave valRE at 0.
	   		if ( valRE!=0L )
				presenzaRE=true;
   	 
			// XXB12 is checked only when record A fields 7 and 8 are both 0.
			if ( AI(7) == 0 && AI(8) == 0 )
			{
				if ( BI(12) == 1 && quadriI == false )  //XXB12
				{
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB12",BI(12),"");
				}
				else if ( quadriI == true && BI(12) != 1 )
				{
					rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1019","XXB12",BI(12),1.0); 
				}
			}

			// differenza tra il 01/01/2003 e la data del campo 79
			long diffAnni = new DataSogei("01012003").getGiulianoAnno()  - new DataSogei(BS(79)).getGiulianoAnno() ;
			// The year difference is narrowed to int, and only its sign is used below.
			int diffint   = new Long(diffAnni).intValue();

			// flag campo XXB13
			if ( BI(13) == 1 && TIPO_MODELLO.equals("UNI") &&
				 modIVA.getDichiarazione().esisteModulo("00000001") == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB13",BI(13),"");
			}
			if ( BI(13) == 1 && modIVA != null && TIPO_MODELLO.equals("UNI") == false )
			{
				String	    dataCTR103 = BS(103);
				int         anno103=0;
				if ( BL(103) != 0L )
				{
					// This reads the year from characters 4..8 of field 103. anno103 stays 0 when the
					// field is zero, so the year test below then fails.
					anno103 = Integer.parseInt(dataCTR103.substring(4,8)); // anno del campo 103
				}
								
				if ( modIVA.getDichiarazione().esisteModulo("00000001") == false )
				{
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB13",BI(13),"");
				}
				else if ( ((BL(79) != 0L) && (BS(79).equals("31122003")==false))   || 
	   			  	   ((BL(78) != 0L) && (diffint>0))                	   ||
	   			  	   (((BI(101)==3) || (BI(101)==4)) && (anno103 > 0) && (anno103 < 2004)) )
		   		{
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1343","XXB13",BI(13),"");
			    }
			}   

			// flag campo XXB14
			identificativo = "XXB14";
			// Without a 770 model, XXB14 is not checked.
			if ( mod770 != null )
			{  
				almenoof = mod770.getDichiarazione().esisteModulo("00000001");
				if ( BI(14) ==1 && almenoof == false )
				{
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329",identificativo,BI(14),"");					
				}
				else if(almenoof == true && BI(14) != 1 )
				{
					rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1019",identificativo,BI(14),1.0);
				}
			}   

			// flag XXB15 correlato al quadro RW
			if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U61"))
	   		{
			   identificativo = "XXB15";
			   boolean quadroRW = dich.esisteQuadro("RW");
			   if ( BI(15) == 1 && quadroRW == false )
			   {
			   	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329",identificativo,BI(15),"");
				}
			   else if ( BI(15) != 1 && quadroRW == true )
			   {
			   	rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1019",identificativo,BI(15),1.0);
				}
			}   
					
			// flag XXB16
			identificativo = "XXB16";
			if ( flagSezione16 == true && BI(16) == 0 )
			{
				rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1019",identificativo,BI(16),"1");
			}
			else if ( BI(16) == 1 && flagSezione16 == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329",identificativo,BI(16),"");
			}

			// flag XXB17
			identificativo = "XXB17";
			if ( flagSezione17 == true && BI(17) == 0 )	
			{
				rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1019",identificativo,BI(17),"1");
			}
			else if ( BI(17) == 1 && flagSezione17 == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329",identificativo,BI(17),"");
			}
			
			// flag XXB18 correlato al quadro AC
			identificativo = "XXB18";
			if ( BI(18) == 1 && dich.esisteQuadro("AC")==false)
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329",identificativo,BI(18),"");    
			}
			else if ( dich.esisteQuadro("AC") == true && BI(18) != 1 )
			{
				rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1019",identificativo,BI(18),1.0); 
			}
	
			// flag XXB19 correlato al quadro VO del modello IVA
			identificativo = "XXB19";
			if ( BI(19) == 1 && modIVA.getDichiarazione().esisteQuadro("VO")==false)
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1329",identificativo,BI(19),"");   
			}

			// i flag XXB13 e XXB19 non possono essere entrambi impostati
			if ( BI(13) == 1 && BI(19) == 1 )
			{
				// The conflict is reported on XXB19 with field 19's value.
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1501",identificativo,BI(19),"");
			}

			// flag XXY14
			almenoof = false;
			if (  ( dich.esisteQuadro("RW") ) || (dich.esisteQuadro("AC")) )
			{
				almenoof = true;
			}
			if ( BI(214) == 1 && almenoof == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1356","XXY14",BI(214),"");
			}

			// flag XXY15
			if ( BI(215) == 1 && TIPO_MODELLO.equals("UNI")==true  && modIVA.getDichiarazione().esisteModulo("00000001") == false )
			{  	
		   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1356","XXY15",BI(215),"");
		   	}

			// flag XXY16
			if ( BI(216) == 1 && quadriI == false && presenzaRE == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1356","XXY16",BI(216),"");
			}

			// flag XXY17
			if ( BI(217) == 1 && mod770 != null &&
				 mod770.getDichiarazione().esisteModulo("00000001") == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1356","XXY17",BI(217),"");
			}

			// flag XXY18
			if ( BI(218) == 1 && flagSezione17 == false && flagSezione16 == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1356","XXY18",BI(218),"");
			}

			// flag XXB08 coerente con la presenza dei campi 214..218
			if ( BI(8) == 1 && Util.esisteAlmenoUnCampo(recordB,214,218) == false )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1357","XXB08",BI(8),"");
			}
			if ( BI(8) == 0 && Util.esisteAlmenoUnCampo(recordB,214,218) )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1358","XXB08",BI(8),"");
			}
		}

		return rc;
	} // end liquidaQuadriCompilati

	
	/**
	 * liquidazione del record A: segnala con gravita' 24 l'incoerenza tra i campi 7 e 8
	 * e marca la fornitura come non corretta.
	 */
	public int liquidaTRecA()
	{
		int rc = 0;
		String identificativo;
	
		// Only on system 2 is the diagnostic keyed by record A field 5; otherwise a fixed
		// identifier is used.
		if ( BaseTelem.currentSystem == BaseTelem.SERVER )
			identificativo = AS(5);
		else
			identificativo = "AAAAAAAAAAAAAAAA";
		
			// Record A passes for pairs such as (0,0), (1,2) or (2,3). It fails for (3,2), for
			// (0,n) with n > 0, and for (1,1).
			if ( AI(7) > AI(8) ||
				(AI(7) == 0 && AI(8) > 0)    ||
				(AI(7) ==	1 && AI(8) == 1) )
			{
				// This clears a global flag that this class never sets back to true.
				MainGen.fornituraCorretta = false;
				rc = Diagnostici.DIA (rc,Diagnostici.DIA24,identificativo,"1047","XXA","","");
			}
		
		return (rc);
	} //end LiquidaRecA				

	/**
	 * Effettua i controlli sul record B senza modelli associati
	 */
	public int liquidaTRecB( )
	{
		// With both models null, TUTTE is false, so the quadro-flag block that needs both models
		// is skipped.
		return (liquidaTRecB(null,null,false,false));
	}

	/**
	 * Effettua i controlli sui campi comuni del record B di tutti i modelli.
	 * @param modIVA modello IVA associato (puo' essere null)
	 * @param mod770 modello 770 associato (puo' essere null)
	 * @param flagSezione16 presenza della sezione collegata al flag XXB16
	 * @param flagSezione17 presenza della sezione collegata al flag XXB17
	 */
	public int  	liquidaTRecB(ModelloIVA04 modIVA,
								 Modello77004 mod770,
								 boolean flagSezione16,
								 boolean flagSezione17)
	{
		int  rc=0;		
		String identificativo;
		
		// Data incoherence drops to warning severity 4 only for banks and post offices with field
		// 227 equal to 1; otherwise it is 16.
		codGravDatiIncoerenti = ( banchePoste ) && (BI(227)==1) ? Diagnostici.DIA4 : Diagnostici.DIA16;
		// flagConferma selects severity 8 or 14 for the confirmation code.
		codGravConferma       = ( flagConferma ) ? Diagnostici.DIA8 : Diagnostici.DIA14;                    
		
		codFiscDichiarante = BS(2).trim();
		
		boolean TUTTE=(modIVA != null) && (mod770 != null);
	 
		if ( TUTTE ) 
		{
	       // tipo_ModUnico is copied to the IVA model only when both models are supplied.
	       modIVA.tipo_ModUnico = TIPO_MODELLO;   
		}
		// For UNI, modIVA must be non-null, because part_Iva is written unconditionally. A
		// non-numeric field 28 is replaced by eleven zeros.
		if ( TIPO_MODELLO.equals("UNI") )
		{
		   if ( Util.isNumericoAssoluto(BS(28).trim()) == true )
		   modIVA.part_Iva = BS(28);
		      else
			  modIVA.part_Iva = "00000000000";
		}
	
		// controlli sul protocollo
		rc= Util.aggRc(rc, liquidaTRecBProtocollo() );

		// For 770 and 77S with record A field 4 equal to 7 or 8, only the protocol checks above
		// run; every other record B check is skipped.
		if ( ( (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && 	((AI(4)==7) || (AI(4)==8))  ) ){
			return (rc);
		}
		else{ 	
			// protocollo telematico del 77S (campi 207 e 208)
			if ( TIPO_MODELLO.equals("77S") )
			{
				// Fields 207 and 208 must both be present or both absent. When both are present
				// they must pass the telematic protocol check for 2004, and field 9 or field 10
				// must be set (6221).
				if ( BL(207) !=0 && BL(208) !=0 && controlloProtocolloTelematico(BS(207),BS(208),"2004")== false )
					rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"1068","XXY07","","");
		
				if ( BL(207) !=0 &&  BL(208) ==0 )
				 rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"1016","XXY07","","");
		
				if ( BL(207) ==0 &&  BL(208) !=0 )
					rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"1016","XXY08","","");
	
				if ( BL(207) !=0 && BL(208) !=0 && BI(9) == 0 && BI(10) == 0)
					rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"6221","XXB","","");
			}
	
			// Fields 9 and 10 are mutually exclusive.
			if (BI(9) != 0 && BI(10) != 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1314","XXB","","");
			
			// controlli sul tipo fornitore
			rc= Util.aggRc(rc, liquidaTRecBTipoFornitore() );
		
			// controlli sul codice fiscale
			if (TIPO_MODELLO.equals("UNI")  &&  BL(101)==2)
			{
				rc= Util.aggRc(rc, liquidaTRecBAnagraficaEreditaGiacente() );		
			}
			else {
				rc= Util.aggRc(rc, liquidaTRecBCF() );
			}
			
			// sezione anagrafica, P.1316
			if ( TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") )
				if (Util.esisteAlmenoUnCampo(recordB,38,50) &&
					(Util.esisteAlmenoUnCampo(recordB,68,77) || Util.esisteAlmenoUnCampo(recordB,82,84) || BL(93) != 0))
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1316","XXB","","");
				
			if ( TIPO_MODELLO.equals("IVA") )
				if (Util.esisteAlmenoUnCampo(recordB,38,58) &&
					Util.esisteAlmenoUnCampo(recordB,69,89))
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1316","XXB","","");
		
			if ( (TIPO_MODELLO.equals("UNI") && BL(101)!=2) || TIPO_MODELLO.equals("770") ||
				 TIPO_MODELLO.equals("77S") || TIPO_MODELLO.equals("IVA") )
				rc= Util.aggRc(rc, liquidaTRecBAnagrafica(modIVA,mod770) );

			if ( TIPO_MODELLO.equals("UNI") == false )
				rc= Util.aggRc(rc, liquidaTRecBDatiSocieta() );
			
			// P.1318
			if ( TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") || TIPO_MODELLO.equals("IVA")  )
				if ( Util.esisteAlmenoUnCampo(recordB,68,77) && !Util.esisteAlmenoUnCampo(recordB,98,117))
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1318","XXB","","");
		
			// dati del rappresentante
			if ( ( TIPO_MODELLO.equals("UNI") ||  TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")|| TIPO_MODELLO.equals("IVA") )
				 && Util.esisteAlmenoUnCampo(recordB,98,117) ||
				 ( TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U60")|| TIPO_MODELLO.equals("U61") )  ) 
				rc= Util.aggRc(rc, liquidaTRecBRappresentante() );
			
			if ( TIPO_MODELLO.equals("UNI") ) 
				rc= Util.aggRc(rc, liquidaTRecBScelte() );
			
			// P.1016 campo 190
			if ( TIPO_MODELLO.equals("IVA") && (BI(190)==0) )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX90","","");   
			// This applies to every model, so IVA with field 13 set and field 190 empty gets 1016
			// twice.
			if ((BI(13)==1) && (BI(190)==0) )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX90","",""); 
			
			// quadri compilati
			rc= Util.aggRc(rc, liquidaQuadriCompilati(modIVA,mod770,flagSezione16,flagSezione17) );
			
			// Field 120 is required except for 77S, as a warning only.
			if ( TIPO_MODELLO.equals("77S") == false &&  (BI(120)==0) )
					rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016","XXX20","","");

			// campi 199-200 presenti senza il campo 198
			identificativo = "XXX98";
			boolean ok = Util.esisteAlmenoUnCampo ( recordB,199,200);
			if ( ok && BS(198).trim().length() == 0 )
			{
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1014",identificativo,"","");
			}
			
			// campi 203-205 presenti senza il campo 202
			identificativo = "XXY02";			
			if (  Util.esisteAlmenoUnCampo(recordB,203, 205) &&
				 BS(202).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1014",identificativo,"","");
			
			// campi 202, 203, 205 presenti senza il campo 204
			identificativo = "XXY04";							
			int[] campiY = {202, 203, 205};
			  if ( Util.esisteAlmenoUnCampo(recordB,campiY) && (BI(204)==0) )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016",identificativo,"","");
					  
			// i campi 202 e 203 non devono coincidere, P.1351
			identificativo = "XXY03";	
			 String CF_STAB = BS(203).trim();
			 String CODFISC = BS(202).trim();
			  // The two codes are compared only when both are non-empty, and equality is only a
			  // warning.
			  if (  CODFISC.length() != 0 &&  CF_STAB.length() != 0 &&  
					CODFISC.equals(CF_STAB) )
			   	 rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1351",identificativo,"","");
		
			// P.1310 campo 196
			 identificativo = "XXX96";
			 String intermediario = BS(191);
			 if (intermediario.trim().length() != 0 &&
					BI(196) ==0 )
				rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1310",identificativo,"","");
			
			// P.1310 campo 200
			 identificativo = "XXY00";
			if (  BS(198).trim().length() != 0 && 
					BI(200) == 0 )
		    	   rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1310",identificativo,"","");
				 
			// P.1310 campo 205
			identificativo = "XXY05";
			if (  BS(202).trim().length() != 0 &&
					   BI(205) == 0 )
			   rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1310",identificativo,"","");

	   return(rc);
	}   }    // end liquidaTRecB
		
	
	/**
	 * Effettua i controlli di anagrafica sul record B.
	 * @param 	modIVA 	oggetto ModelloIVA, utilizzato per il controllo della partita IVA
	 * @param 	mod770	oggetto Modello770
	 */
	private int liquidaTRecBAnagrafica(ModelloIVA04		modIVA,
									   Modello77004		mod770)
	
	{
		int rc = 0;
		
		// assegnazione codice fiscale del dichiarante per il relativo parametro (stampe diagnostici)
	    codFiscDichiarante = BS(2).trim();
		
	    boolean numerico=false;
	    numerico = Util.isNumericoAssoluto(codFiscDichiarante);

		// IVA always requires the VAT number in field 28. UNI requires it only when the IVA model
		// has module 1 and field 13 is set.
		if ( TIPO_MODELLO.equals("IVA") && (BL(28)==0) )
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1096","XXB28",BS(28),"");
		
		if (TIPO_MODELLO.equals("UNI")  && (modIVA != null))
			if ( ( (modIVA.getDichiarazione().esisteModulo("00000001")) )  &&
				 (BI(13)==1) &&
				 (BL(28)==0)   )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1096","XXB28",BS(28),"");   
		
	if ( BS(33).trim().length() > 0 && Util.isNumericoAssoluto(BS(33).trim()) == false )
		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1011","XXB33","","");

	if ( BS(34).trim().length() > 0 && Util.isNumericoAssoluto(BS(34).trim()) == false )
		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1011","XXB34","","");  
		
	// controlli solo per UNICO
	if ( TIPO_MODELLO.equals("UNI")  && (BL(101)!=2) )  
		{		
	   		if ( BS(45).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB45","","");
			
			if (BS(46).trim().length() == 0)
		   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB46",BS(46),"");
		   	else if((BS(46).trim().equals("EE")))
		    	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB46",BS(46),"");
				
			// Field 47 is required only when none of 58..65 is filled, and it must then differ
			// from field 45.
			if ( !Util.esisteAlmenoUnCampo(recordB,58,65) )	{
				if (BS(47).trim().length() == 0)
			   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB47","","");   
				if ( (BS(45).trim().length() != 0) && (BS(47).trim().length() != 0) && (BS(45).trim().equals(BS(47).trim())) )
		   			 rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB47",BS(47),"");
			}
			
			if ( BS(49).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB49","","");    
			else if (!ComuniProvincia.esisteCodCat(BS(49).trim()))
		   rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB49",BS(49),"");   
						
			if ( BS(54).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB54","","");
						
			if (BS(55).trim().length() == 0)
		   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB55",BS(55),"");   
		   	else if((BS(55).trim().equals("EE")))
		    	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB55",BS(55),"");
			
			if ( BS(56).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB56","","");        
			else if (!ComuniProvincia.esisteCodCat(BS(56).trim()))
		    	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB56",BS(56),"");  
	
	}
	
	// 770, 77S e IVA con codice fiscale non numerico
	if ((TIPO_MODELLO.equals("770")==true  || TIPO_MODELLO.equals("77S")==true  || TIPO_MODELLO.equals("IVA")==true) && numerico==false)
	{
		if (BS(45).trim().length() == 0 )  
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB45","","");		 
	
		// Fields 47 and 48 are required only when field 46 is filled and not "EE"; a missing field
		// 48 is only a warning.
		String valrifiuto = BS(46).trim();
		if (!valrifiuto.equals("EE") && !Util.isNonValorizzato(valrifiuto))  
		{
			if (BI(48) == 0)
			   	rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016","XXB48","","");
			if( BS(47).trim().length() == 0)
			   	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB47","","");   
		}	
	}
			return (rc);
	} // end liquidaTRecBAnagrafica


	/**
	 * controlla la presenza e la correttezza del codice fiscale (XXB02) quando il campo 101 vale 2.
	 */
	 private int liquidaTRecBAnagraficaEreditaGiacente( )
	
	{
		int rc = 0;
		
		// assegnazione codice fiscale
		codFiscDichiarante = BS(2).trim();
			 
		// A numeric code of all zeros, or an empty code, gets 1014. controlloCF then runs in every
		// case.
		if ( Util.isNumericoAssoluto(codFiscDichiarante) )
		{
			if ( BL(2) == 0 )	
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1014","XXB02","","");
		}
		else if ( codFiscDichiarante.length() == 0 )
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1014","XXB02","","");
			
		// controllo correttezza cod. fiscale
		if (Util.controlloCF(codFiscDichiarante) == false )
		   {
			   rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1013",
									"XXB02",codFiscDichiarante,"");
			}
		
		return(rc);
	} // end liquidaTRecBAnagraficaEreditaGiacente

	
	/**
	 * controlla il codice fiscale (XXB02) e i campi anagrafici del contribuente.
	 */
	private int liquidaTRecBCF()
	{
		int rc=0;						
		int val=0;
	
		String CODFISC         = BS(2).trim();
		String codFiscprefisso = "";
		if (CODFISC.length()> 9)
			codFiscprefisso = BS(2).substring(0,10);
	
		// A code starting with "PROG REC N" is treated as a placeholder. It gets 1016 instead of
		// the validity check, and numerico stays false and cod_errato stays true.
		boolean CF_PROG_REC  =codFiscprefisso.equals("PROG REC N");
		boolean numerico     = false;
		boolean cod_errato   = true;   // true se il codice fiscale e' errato
		if( CF_PROG_REC == false){
			numerico = Util.isNumericoAssoluto(CODFISC);
			cod_errato = !Util.controlloCF(CODFISC);
		}
		
		// For U50, U60 and U61 a non-numeric code always counts as wrong, whatever controlloCF
		// returns.
		if ((	TIPO_MODELLO.equals("U50")) ||
				(TIPO_MODELLO.equals("U60")) ||
				(TIPO_MODELLO.equals("U61")) )
				if( numerico == false )
					cod_errato = true;
		
		boolean personaFisica = false;
		boolean valide        = true;
		
		// personaFisica selects which name fields are required. UNI always, and 770, 77S, IVA with
		// a non-numeric code, need 25 and 26 (plus 38, 40, 41, and 42 for UNI); the others need
		// 27.
		if ( TIPO_MODELLO.equals("UNI") ||
		     (TIPO_MODELLO.equals("770")  && (numerico == false) ) ||
		     (TIPO_MODELLO.equals("77S")  && (numerico == false) ) ||
		     (TIPO_MODELLO.equals("IVA")  && (numerico == false) ) )
		{
			personaFisica = true;
		}      
		
		// For banks and post offices, having 25 and 26 or 27 filled suppresses the missing or
		// invalid code diagnostics on XXB02 just below.
		if ( (banchePoste == true) && ( (BS(25).trim().length() !=0 && BS(26).trim().length() !=0) ||
		    (BS(27).trim().length() !=0) ) )
		{
			valide = false;
		}
		
		if (CF_PROG_REC == true && valide == true)
		{
			rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CODFISC,"1016","XXB02","","");
		}				
		
		if (CF_PROG_REC == false && cod_errato == true && valide == true)
		{
			rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CODFISC,"1013","XXB02", CODFISC,"");
		}
		
		// valide is recomputed: for banks and post offices with an accepted code, the
		// missing-field diagnostics on 25, 26, 27 and 38..42 are suppressed.
		valide = true;
		if ( (banchePoste == true) && (cod_errato == false) )
		{
			valide = false;
		}
		
		if ( personaFisica == false )
		{									   
			if ( BS(27).trim().length() == 0 && valide == true)      
					 	rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CODFISC,"1016","XXB27","","");			   	    
		}
		else
		{
			if ( BS(25).trim().length() == 0 && valide == true)
				rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CODFISC,"1016","XXB25","","");
			
			if ( BS(26).trim().length() == 0 && valide == true)
				rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CODFISC,"1016","XXB26","","");
		
		}		
		
		// i campi 25/26 e 27 sono alternativi
		if ( (BS(25).trim().length() != 0 && BS(27).trim().length() !=0) ||
		     (BS(26).trim().length() !=0 && BS(27).trim().length() !=0) )
		{
			rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CODFISC,"1342","XXB","","");
		}                     
		
		// Name-field severity is 16, or the data incoherence severity for banks and post offices.
		// Those diagnostics collect in rc2 and are merged once into rc.
		val = Diagnostici.DIA16;
		
		if ( banchePoste == true )
		{
		  val = codGravDatiIncoerenti;
		}
		
		if ( personaFisica == true )
		{
			int rc2 =0;
			
			if ( BS(38).trim().length() == 0 && valide == true)
				rc2 = Diagnostici.DIA (rc2,val,codFiscDichiarante,"1016","XXB38","","");
					   	
			if ( BL(40)==0 && valide==true)
				rc2 = Diagnostici.DIA (rc2,val,codFiscDichiarante,"1016","XXB40","","");
	
			if ( BS(41).trim().length() == 0 && valide == true)
				rc2 = Diagnostici.DIA (rc2,val,codFiscDichiarante,"1016","XXB41","","");
		   
			if (TIPO_MODELLO.equals("UNI"))
				{
					if ( BI(42)==0 && valide == true) 
						rc2 = Diagnostici.DIA (rc2,val,codFiscDichiarante,"1016","XXB42","","");
				}	
			 
			rc=Util.aggRc(rc,rc2);
		}
		
		return (rc); 
	} //end liquidaTRecBCF
	
	
	/**
	 * controlli sui dati della societa' del record B (campi 65..87)
	 */
	private int liquidaTRecBDatiSocieta( )
	{
		int  rc   = 0;
		String identificativo;
		boolean valorizzato70 = true;   // false se il campo 70 vale EE o non e' valorizzato
		codFiscDichiarante = BS(2).trim();
		boolean numerico = false;
	    numerico = Util.isNumericoAssoluto(codFiscDichiarante);

		// The block opened here runs down to the checks on fields 86 and 87. So the checks on
		// 78/79 and on 82..84 also apply only to U50, U60 and U61; 770, 77S and IVA are handled by
		// the separate block below.
		if (( TIPO_MODELLO.equals("U50")==true ) ||
				( TIPO_MODELLO.equals("U60")==true ) ||
				( TIPO_MODELLO.equals("U61")==true ) )
		{		   	
			if (Util.controlloMeseAnno(BS(68)) == false )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB68",BS(68),"");
		
			String valore69 = BS(69);
		
		   	if (valore69.trim().length() == 0)
		   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB69","","");
		    
			String cfPatrimoniale = BS(70).trim();
			if ( (cfPatrimoniale.equals("EE") == true) || (Util.isNonValorizzato(cfPatrimoniale) == true) )
				valorizzato70  = false;
		   	
		   	// U60 and U61 require 71 and 72 only when field 70 is filled and not "EE"; otherwise
		   	// the 1353 and 1355 rules below apply.
		   	if ((TIPO_MODELLO.equals("U60")==true || TIPO_MODELLO.equals("U61")==true)  && valorizzato70 == true)
		   	{	   	   
		   		if (BS(71).trim().length() == 0)
		   		   	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB71","","");
		   
		   		if (BI(72)==0)
		   			rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016","XXB72","","");
		   	}
		   	if( TIPO_MODELLO.equals("U50")==true )
		   {	       
		   		// U50 always requires field 70 to be filled and not "EE".
		   		if (valorizzato70==false)
		   		   	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB70","","");
		    
		   		if (BS(71).trim().length() == 0)
		   		   	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB71","","");
		   
		   		if (BI(72)==0)
		   			rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016","XXB72","","");
		   }	
		   		   			
		   	if ( Util.controlloMeseAnno(BS(73))==false )
		   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB73",BS(73),"");

		if ( TIPO_MODELLO.equals("U50")==true ||
			 ( (TIPO_MODELLO.equals("U60")==true || TIPO_MODELLO.equals("U61")==true) && valorizzato70 == true ) )
		{  
				identificativo = "XXB74";
				// If any of 74..77 is filled, all four are required, 75 may not be "EE" (1354),
				// and a missing 77 is only a warning.
				if(	 Util.esisteAlmenoUnCampo(recordB,74,77)   &&                                               
					 BS(74).trim().length() == 0	           )  
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016",identificativo,"","");
		   		    		
			    identificativo = "XXB75";
	 		    if(  Util.esisteAlmenoUnCampo(recordB,74,77) &&
	 		    	 BS(75).trim().length() == 0)
	 		    rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016",identificativo,"","");    
		    
	 		   	 if ( BS(75).trim().length() != 0)
	 		    {
	 		    	if ( BS(75).trim().equals("EE") )
	 		    	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1354",identificativo,"","");
	 		    } 				
	 		   	
	    	    identificativo = "XXB76";
	 		       if ( Util.esisteAlmenoUnCampo(recordB,74,77) &&
		    		 BS(76).trim().length() == 0               )
	 			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016",identificativo,"","");    
		    
	 			   identificativo = "XXB77";
	 			   if (   Util.esisteAlmenoUnCampo(recordB,74,77) &&
		    		    ( BS(77).trim().length() == 0) 	)
						rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016",identificativo,"","");
	
		}	    		 		  				
		
		else if( (TIPO_MODELLO.equals("U60")==true ||
				TIPO_MODELLO.equals("U61")==true  ) && valorizzato70==false)
		{		
			// For U60 and U61 with field 70 empty or "EE", fields 74..77 are required even when
			// all are empty, and 75 may not be "EE".
			identificativo = "XXB74";
			if ( BS(74).trim().length() == 0)  
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1353",identificativo,"","");
		    
			identificativo = "XXB75";
			if ( BS(75).trim().length() == 0 ||
				(BS(75).trim().length() !=0 && BS(75).trim().equals("EE")))
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1353",identificativo,"","");
		
			identificativo = "XXB76";
			if ( BS(76).trim().length() == 0)   
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1353",identificativo,"","");
		
			identificativo = "XXB77";
			if ( BS(77).trim().length() == 0)   
			rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1353",identificativo,"","");
		}
		
		// i campi 78 e 79 vanno compilati entrambi, P.1352
		if ( (BL(78) != 0)  ||
			(BL(79) != 0)  )
		{if ( BL(78) == 0)
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1352","XXB78","","");
			if ( BL(79) == 0)
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1352","XXB79","","");
		}

		if ( BI(82)==0 )
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB82","","");
		
		if ( BI(83)==0 )
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB83","","");
		
		if ( BI(84)==0 )
			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB84","","");

		if ((TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61")) && valorizzato70 == false)	
		{
		 identificativo = "XXB86";
	     if ( BS(86).trim().length() == 0 )
	     rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1355",identificativo,"","");
	    
		 identificativo = "XXB87";
	     if ( BI(87) == 0 )
	     rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1355",identificativo,"","");
		}
		}

		// 770, 77S e IVA con codice fiscale numerico
		if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") || TIPO_MODELLO.equals("IVA")) && numerico)
		{
			// For 770, 77S and IVA with a numeric code, the company rules mirror the U-model ones.
			// Fields 71 and 72 depend on field 70, and 74..77 are all-or-none.
			if (Util.controlloMeseAnno(BS(68)) == false )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB68",BS(68),"");

			if (BS(65).trim().length() == 0)
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB65","","");

			String valore70 = BS(70).trim();
			if (!valore70.equals("EE") && !Util.isNonValorizzato(valore70))
			{
				if (BS(71).trim().length() == 0)
					rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB71","","");

				if (BI(72)==0)
					rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016","XXB72","","");
			}

			if ( Util.controlloMeseAnno(BS(73))==false )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB73",BS(73),"");

			if ( Util.esisteAlmenoUnCampo(recordB,74,77) && BS(74).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB74","","");

			if ( Util.esisteAlmenoUnCampo(recordB,74,77) && BS(75).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB75","","");

			if ( BS(75).trim().length() != 0 && BS(75).trim().equals("EE") )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1354","XXB75","","");

			if ( Util.esisteAlmenoUnCampo(recordB,74,77) && BS(76).trim().length() == 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB76","","");

			if ( Util.esisteAlmenoUnCampo(recordB,74,77) && BI(77) == 0 )
				rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016","XXB77","","");
		}
	  	return (rc);
	}

	
	// ***************************************************************************
	// privati
	// ***************************************************************************

	/**
	 * effettua i controlli sul protocollo: per banche e poste quelli di
	 * controlloProtocolloBanchePoste, per il tipo fornitore 7 quelli sul campo 220.
	 */
	private int liquidaTRecBProtocollo()
	{
		
	    int rc = 0;
		String identificativo = "";
		
		// assegnazione codice fiscale
		codFiscDichiarante = BS(2).trim();

		// array risultati
		String[] esiti = new String[5];		

		if (banchePoste)
		{
			// Arguments come from record B: protocol 5, months 222, signature mode 223, 229 as
			// bancheMora and 224 as number of validations; the reference year is fixed at 2004.
			esiti = controlloProtocolloBanchePoste(BS(5),
						BS(222),
						BD(223),
						getCodiceFornitura(),
						tipoFornitore,
						BI(229),
						BI(224),
						2004);

			identificativo = "XXB05";
			if (esiti[0].equals("1070"))
				rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,esiti[0],identificativo,"","");
			// A model type mismatch (1071) is reported as a warning under code 1070, and only when
			// the protocol has not already failed with 1070 at full severity.
			if (esiti[1].equals("1071"))
				if (!esiti[0].equals("1070"))
					rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1070",identificativo,"","");
			
			identificativo = "XXY22";
			if (esiti[2].equals("1072"))
				rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,esiti[2],identificativo,"","");
			
			identificativo = "XXY23";
			if (esiti[3].equals("1073"))
				rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,esiti[3],identificativo,"","");
			
			identificativo = "XXY24";
			if (esiti[4].equals("1095"))
				rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,esiti[4],identificativo,"","");
		}
		else if ( BS(5).trim().length() != 0)
	    {
	    	// Suppliers other than banks and post offices must leave field 5 empty.
	    	identificativo = "XXB05";
			rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"1300",identificativo,"","");
	    }
	
		// protocollo del campo 220 per il tipo fornitore 7
		if (tipoFornitore == 7 && BS(220).trim().length() != 0 )
		{
			// For supplier type 7, field 220 must be a 25-character protocol with the same layout
			// as above. Unlike field 5, this value is trimmed before slicing.
			String strApp1,strApp3,strApp5,strApp7,strApp9,strApp11;
			strApp1 = BS(220).trim();
			if (strApp1.length() == 25)
			{
			   strApp3  = strApp1.substring( 0, 5);  // CodAg
			   strApp5  = strApp1.substring( 5,10);  // id trasmittente
			   strApp7  = strApp1.substring(10,13);  // tipo modello
			   strApp9  = strApp1.substring(13,21);  // data convalida
			   strApp11 = strApp1.substring(21,25);  // progressivo
			   
			   // With 2004 as reference, validation years 2003 to 2008 pass; any other failure is
			   // also 1070 on XXY20.
			   double anno_rif=2004.0;
		
			   if ( Util.isNumericoAssoluto(strApp3) && !strApp3.equals("00000") &&
				    Util.isNumericoAssoluto(strApp5) && !strApp5.equals("00000") &&
				    ( strApp7.equals("UNI") || strApp7.equals("SCE") || strApp7.equals("SCS") ||
				      strApp7.equals("IVA") || strApp7.equals("730") || strApp7.equals("U50") ||
				      strApp7.equals("U60") || strApp7.equals("U61") || strApp7.equals("770") ||
				      strApp7.equals("77S") ) &&
				    Util.isNumericoAssoluto(strApp9) && Util.controlloData(strApp9) &&
				    !strApp9.equals("00000000") && Util.isNumericoAssoluto(strApp11) )
			   {
				   // l'anno della data di convalida deve essere compreso tra anno_rif-1 e anno_rif+4
				   if ( Util.valoreDouble(strApp9.substring(4,8)) != anno_rif   &&
					    Util.valoreDouble(strApp9.substring(4,8)) != (anno_rif-1)  &&
					    Util.valoreDouble(strApp9.substring(4,8)) != (anno_rif+1)  &&
					    Util.valoreDouble(strApp9.substring(4,8)) != (anno_rif+2)  &&
					    Util.valoreDouble(strApp9.substring(4,8)) != (anno_rif+3)  &&
					    Util.valoreDouble(strApp9.substring(4,8)) != (anno_rif+4) )
				      rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"1070","XXY20","","");
			   }
			   else
			      rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"1070","XXY20","",""); 
			}
			else
			rc = Diagnostici.DIA (rc,CODGRAV,codFiscDichiarante,"1070","XXY20","","");  	
		}
		return (rc);
	} // end liquidaTRecBProtocollo
	
	/**
	 * controlli sui dati del rappresentante (campi 98..117)
	 */
	private int liquidaTRecBRappresentante( )
	{
		int	rc = 0;
		
		// assegnazione codice fiscale
		codFiscDichiarante = BS(2).trim();     

		String identificativo = "XXB98";

		String codFiscRapp       = BS(98).trim();
		boolean tutti             = Util.esistenzaTuttiCampi(recordB,98,114,true);
		
		if (banchePoste == false)
		{
			// Suppliers other than banks and post offices always need 98 and 104..108, at severity
			// 16.
			if (codFiscRapp.length()==0)   
				rc = Diagnostici.DIA (rc,Diagnostici.DIA16,codFiscDichiarante,"1014",identificativo,"","");

			if ( BS(104).trim().length() == 0)   
		   		rc = Diagnostici.DIA (rc,Diagnostici.DIA16,codFiscDichiarante,"1016","XXX04","","");
			
			if ( BS(105).trim().length() == 0)   
		   		rc = Diagnostici.DIA (rc,Diagnostici.DIA16,codFiscDichiarante,"1016","XXX05","","");
			
			if ( BS(106).trim().length() == 0)   
		   		rc = Diagnostici.DIA (rc,Diagnostici.DIA16,codFiscDichiarante,"1016","XXX06","","");
			
			if ( BI(107)==0)   
		   		rc = Diagnostici.DIA (rc,Diagnostici.DIA16,codFiscDichiarante,"1016","XXX07","","");
			
			if ( BS(108).trim().length() == 0)   
		   		rc = Diagnostici.DIA (rc,Diagnostici.DIA16,codFiscDichiarante,"1016","XXX08","","");
		}
		else
		{  
			// For banks and post offices, 1014 is raised only when tutti is false. Fields 104..108
			// are required only when the representative code is empty.
			if ( !tutti && codFiscRapp.length() == 0)
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1014",identificativo,"","");

			if ( codFiscRapp.length() == 0)						
			{
			   	if ( BS(104).trim().length() == 0)   
			   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX04","","");

				if ( BS(105).trim().length() == 0)   
			   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX05","","");

				if ( BS(106).trim().length() == 0)   
					 rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX06","","");

				if ( BI(107)==0)   
			   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX07","","");

				if ( BS(108).trim().length() == 0)   
				   	 rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX08","",""); 
			}

			// 1326 is raised when controlloCF accepts the representative's code.
			if ( tutti && codFiscRapp.length() != 0 && Util.controlloCF(codFiscRapp) )
				rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1326","XXB","","");
		}	 
		
		 boolean valorizzato_111  = false;
		
		if ( BI(101)==0)
	   		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX01","","");

		// true se il campo 111 e' valorizzato e diverso da EE
		String fruitore = BS(111).trim();
		if ((fruitore.equals("EE") || Util.isNonValorizzato(fruitore)) == false )
			valorizzato_111 = true;
	
			// Outside UNI, fields 110 and 113 are required only when 111 is set, with 112 as a
			// warning. UNI always requires 110 and 113, and 112 only when 111 is set.
			if (valorizzato_111  && TIPO_MODELLO.equals("UNI") ==false )
			{     
				if  (BS(110).trim().length() == 0 ) 	   
				{
				   	rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX10","","");
				}	 
				
				identificativo = "XXX12";
				if ( BI(112) ==0)
					rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016",identificativo,"","");
				
				if ( BS(113).trim().length() == 0)   
			   		 rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX13","","");
			}
			else
			{
		   		if ( TIPO_MODELLO.equals("UNI") )
		   	   	 {                                             
			   	 	if ( BS(110).trim().length() == 0 )
			   	 	{                                              
			   			rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX10","","");
			   	 	} 
			   			 
			   	 	if (valorizzato_111 && BI(112) ==0)             
			   	 		rc = Diagnostici.DIA (rc,CODWARNING,codFiscDichiarante,"1016","XXX12","","");

			   		if (BS(113).trim().length() == 0)   
				  		rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX13","","");			
		   	 	}
			}
		   
			// For IVA, field 99 is allowed only when field 101 is 1, 6 or 9.
			if ( TIPO_MODELLO.equals("IVA") && BI(101) != 1 && BI(101) != 6 && BI(101) != 9 && BL(99) != 0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1300","XXB99","","");

			// For IVA, field 103 is required when field 101 is 3 or 4.
			if ( TIPO_MODELLO.equals("IVA") && BI(103)==0 && (BI(101)==3 || BI(101)==4) )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX03","","");
	    
	        if (((BS(114).trim().length()>0) && Util.isNumericoAssoluto(BS(114).trim())==false))      
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,codFiscDichiarante,"1011","XXX14","","");       	
        	   
	if ( TIPO_MODELLO.equals("UNI") )
	{
		// For UNI, fields 116 and 117 are mutually exclusive.
		if ( ( BI(116) != 0 ) && BL(117) != 0) 
	    	{
	    		rc = Diagnostici.DIA ( rc,codGravDatiIncoerenti,codFiscDichiarante,"1360","XXX16",BI(116),"");
	    	}	    		 	
	    
		 String causa = BS(115);
		 // When fields 115 and 117 are both set, they go to isData2maggioreData1 in that order,
		 // and a false result is 1359.
		 if ( ( BI(115) != 0 ) && ( BL(117) != 0) )
		 {
	       	boolean vero = Util.isData2maggioreData1(causa,BS(117));
	       	if ( vero == false )
	       		{
	       			rc = Diagnostici.DIA ( rc,codGravDatiIncoerenti,codFiscDichiarante,"1359","XXX17",BL(117),"");
	       	}
	     }
	}
		
	  return (rc);	    
	}                              
	
	
	/**
	 * controlli sulle scelte del record B: nessun controllo previsto
	 */
	  public int liquidaTRecBScelte()
	  {
		  return (0);
	} // end liquidaTRecBScelte

	
	/**
	 * controlli legati al tipo fornitore e ai dati dell'intermediario (campi 191..196)
	 */
	private int liquidaTRecBTipoFornitore()
	{
		int		rc=0;
		codFiscDichiarante = BS(2).trim();
		String  CF=codFiscDichiarante;
		BI(101);
		String  CF_ENTE  = AS(5).trim();
		String  CF_RECB  = BS(98).trim();
		String CF_INTERMEDIARIO=BS(191).trim();
		boolean intermediario = Util.esisteAlmenoUnCampo(recordB,191, 196);
		boolean coincide = CF_ENTE.equals(CF) || CF_ENTE.equals(CF_RECB);
		
		// Supplier type 10 needs the record A code to equal the declarant's or the
		// representative's code, unless some intermediary field 191..196 is filled.
		if (tipoFornitore == 10 && !coincide && !intermediario)
			rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CF,"1303","XXB","","");
			
		if (tipoFornitore == 6)
		{
			 // Supplier type 6 needs an 11-digit numeric code, and the record A code must equal it
			 // or field 191.
			 if (Util.isNumericoAssoluto(CF) == false || CF.length() != 11)
					rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CF,"1305","XXB02",CF,"");
			 if (CF_ENTE.equals(CF) == false && CF_ENTE.equals(CF_INTERMEDIARIO) == false)
					rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CF,"1306","XXB02","","");
		}

		// Supplier types 7 and 8 require field 225.
		if ( tipoFornitore == 7 || tipoFornitore == 8 )
			if ( BS(225).trim().length() == 0 )   
					rc = Diagnostici.DIA (rc,Diagnostici.DIA16,CF,"1016","XXY25","","");
		
		if ( intermediario )
		{
			if ( Util.isNonValorizzato(CF_INTERMEDIARIO) )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,CF,"1074","XXX91","","");
			// With intermediary data present, field 191 is required, exactly one of 193 and 194
			// must be 1, and field 195 is required.
			if ( BI(193)==1 && BI(194)==1 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,CF,"1307","XXX93","","");
			else if ( BI(193)==0 && BI(194)==0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,CF,"1308","XXX93","","");
			if ( BI(195)==0 )
				rc = Diagnostici.DIA (rc,codGravDatiIncoerenti,CF,"1309","XXX95","","");
		}
				
		return (rc);
	}
	
	/**
	 * confronta i totali del record Z con i contatori calcolati
	 * @param array contatori calcolati, indicizzati con le costanti CTR_*_INDEX
	 */
		public int    liquidaTRecZ(int[] array)
		{
			int	    rc = 0;
			String  identificativo="ZZZZZZZZZZZZZZZZ";
	    
	    	// The array needs at least 23 entries for UNI, U50, U60 and U61 (CTR_X_INDEX is 22),
	    	// at least 5 for 77S (CTR_H_INDEX is 4), and at least 2 for IVA, 770 and CAP. Every
	    	// mismatch is only a warning.
	    	if (ZD(3)!= array[CTR_B_INDEX])
				rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ03",ZD(3),array[CTR_B_INDEX]);
			
			if(( TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61") ))
			{
				if (ZD(4)!= array[CTR_C_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ04",ZD(4),array[CTR_C_INDEX]);    
			
				if (ZD(5)!= array[CTR_D_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ05",ZD(5),array[CTR_D_INDEX]);		  
			
				if (ZD(6)!= array[CTR_E_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ06",ZD(6),array[CTR_E_INDEX]);
			
				if (ZD(7)!= array[CTR_I_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ07",ZD(7),array[CTR_I_INDEX]);
			
				if (ZD(8)!= array[CTR_L_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ08",ZD(8),array[CTR_L_INDEX]);
			
				if (ZD(9)!= array[CTR_M_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ09",ZD(9),array[CTR_M_INDEX]);    
			
				if (ZD(10)!= array[CTR_Q_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ10",ZD(10),array[CTR_Q_INDEX]);		  
			
				if (ZD(11)!= array[CTR_R_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ11",ZD(11),array[CTR_R_INDEX]);
			
				if (ZD(12)!= array[CTR_S_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ12",ZD(12),array[CTR_S_INDEX]);
			
				if (ZD(13)!= array[CTR_T_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ13",ZD(13),array[CTR_T_INDEX]);
			
				if (ZD(14)!= array[CTR_U_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ14",ZD(14),array[CTR_U_INDEX]);
			
				if (ZD(15)!= array[CTR_X_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ15",ZD(15),array[CTR_X_INDEX]);
			}	       
			
			if(
				TIPO_MODELLO.equals("IVA") ||
				TIPO_MODELLO.equals("770") ||
				TIPO_MODELLO.equals("CAP")   )
			{	    		
				if (ZD(4)!= array[CTR_C_INDEX])
				rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ04",ZD(4),array[CTR_C_INDEX]);
			}
	    
			if (TIPO_MODELLO.equals("77S") == true)
			{
				if (ZD(4)!= array[CTR_C_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ04",ZD(4),array[CTR_C_INDEX]);
			
				if (ZD(5)!= array[CTR_D_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ05",ZD(5),array[CTR_D_INDEX]);
			
				if (ZD(6)!= array[CTR_E_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ06",ZD(6),array[CTR_E_INDEX]);
			
				if (ZD(7)!= array[CTR_H_INDEX])
					rc = Diagnostici.DIA (rc,CODWARNING,identificativo,"1018","XXZ07",ZD(7),array[CTR_H_INDEX]);	    
			}	  
				
			return(rc);
		} // end liquidaTRecZ 

		/**
		 * converte un numero in stringa di 8 cifre (00000000)
		 * @param nrMod nr. da convertire
		 */
		public String mod(int nrMod)
		{
			// For example, 3 gives "00000003", the module number form used by esisteModulo.
			return (Util.formNum(8,nrMod));
		}

		/**
		 * restituisce il numero di moduli associati al quadro passato come parametro
		 * @param tipoQuadro il nome del quadro
		 */
		public int numeroModuliQuadro(String tipoQuadro)
		{
			return(dich.maxModuliDaQuadro(tipoQuadro));
		}
		
		/**
		 * imposta il valore del campo banchePoste
		 * @param banche
		 */
		public void setBanchePoste(boolean banche)
		 {
			banchePoste = banche;
		 }

		/**
		 * imposta il valore del campo tipoFornitore
		 * @param tipoFornit	il tipo di fornitore.
		 */
		public void setTipoFornitore(int tipoFornit)
		{
			tipoFornitore = tipoFornit;
		}

		/**
		 * segnala i campi indicati (codice quadro + campo, 8 caratteri) presenti
		 * su moduli successivi al primo
		 */
		protected int soloSulPrimoModulo(String[] campi,String codFiscDich)
		{
			 int    rc0=0;
			 String codCampo="",codQ="",rigaColonna="";
			 int Nmax=0,len=0;
			 
			 // A null list yields 0 with no diagnostics.
			 if (campi == null)	 return (rc0);
			 
			 len =campi.length;
			 for (int indrm=0; indrm < len; indrm++)
			 {
				 codCampo  =campi[indrm];
				 // Codes that are not exactly 2 quadro characters plus 6 field characters are only
				 // printed and skipped, so they never add a diagnostic.
				 if( codCampo.length() == 8 )
				 {  
					 // separa quadro e campo
					 codQ = codCampo.substring(0,2);
					 rigaColonna = codCampo.substring(2,8);
					 Nmax= dich.maxModuliDaQuadro(codQ); 
					 // Modules 2..Nmax are probed by appending the 8-digit module number to the
					 // code: "RE002001" becomes "RE00200100000002", the same key layout L() uses.
					 // With Nmax 0 or 1 nothing is checked.
					 for (int nrm=2; nrm <= Nmax; nrm++)
					 {
						 String ind = Util.formNum(8,nrm);
						 if( dich.esisteCampo(codCampo + ind) )
							 rc0= Diagnostici.DIA (rc0,codGravDatiIncoerenti,codFiscDich,"1052",codQ + rigaColonna + ind,"","","","");
				     }
				 }   
				 else
					 System.out.println("!!!ERRORE!!! - soloSulPrimoModulo(...): "+
							 			"formato del codice campo errato: "+codCampo);
			 }
		 
			return(rc0);
		}
		
} // end class Liquidatore

package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.CF;
import zallavo.IDTE.generale2004.Campo;
import zallavo.IDTE.generale2004.ComuniProvincia;
import zallavo.IDTE.generale2004.DataSogei;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Dichiarazione;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.PIVA;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.main.M77S04;
import zallavo.IDTE.resources.RecordParser;

//Modello770 Versione 0.0

public class Modello77004 extends Liquidatore implements Assistenza {
	
	//Variabili globali
	
	private boolean isBanchePoste;
	private String cfDip;
	boolean assistenza;
	boolean controlli;
	public boolean flagModSer; //informazioni per modSer
	
	//Costruttori
	
	public Modello77004() {
        this(false, false);
    }
	
	public Modello77004(boolean mod77S) {
		this(false, mod77S);
	}
	public Modello77004(boolean modSer, boolean mod77S) {
		this.isBanchePoste = false;
		this.cfDip = "";
		this.assistenza = false;
		this.controlli = false;
		this.flagModSer = false;
		flagModSer = modSer;
		// i controlli dei quadri AU, DA-DD, ST e SX leggono la Dichiarazione77S04
		dich = new Dichiarazione77S04();
		// Without mod77S, TIPO_MODELLO keeps the value it already has.
		if (mod77S) {
		  TIPO_MODELLO = "77S";
		}
	}//fine costruttore
	
	// Metodi privati

	private int campoObbligatorio(String campo1, String campo2, String campo3, String campo4,
			String msg) {
		int rc = 0;

		// rc starts at 0, so the result holds only this check's diagnostic, and the caller must
		// merge it.
		if (!dich.esisteCampo(campo1, campo2, campo3, campo4))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6786", campo1 + campo2 + campo3 + campo4, "", "", "", msg);

		return rc;
	}	

	private int confrontaCF(String numQuadro, String numMod) {
		int rc = 0;
		String id = numQuadro + "001001" + numMod;

		// The code in rigo 001 campo 001 must differ from the declarant's codice fiscale. A match
		// raises 6000.
		if (S(id).equals(codFiscDichiarante))
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante,
					"6000", id, "", "", "", "");
		
		return rc;
	}	
	
	private int congruenzaGiorniMesi(String codS1, String codS2, String msg,
			int gravita) {

		int rc = 0;

		String val1 = "";
		String val2 = "";

		int num1 = 0;
		int num2 = 0;

		val1 = dich.prendiValoreCampo(codS1);
		val2 = dich.prendiValoreCampo(codS2);

		// A value of "0" on either side skips the check. Values that are not four characters stay
		// 0 in the comparison.
		if (val1.equals("0") || val2.equals("0"))
			return 0;
		else {

			// The two halves are swapped so the second pair is most significant. For example,
			// "1203" becomes 312 and "0504" becomes 412.
			if (val1.length() == 4) {
				String tmp1 = val1.substring(0, 2);
				String tmp2 = val1.substring(2, 4);
				num1 = Integer.parseInt(tmp2 + tmp1);
			}
			if (val2.length() == 4) {
				String tmp1 = val2.substring(0, 2);
				String tmp2 = val2.substring(2, 4);
				num2 = Integer.parseInt(tmp2 + tmp1);
			}

			if (num1 > num2)
				rc = Diagnostici.DIA(rc, gravita, codFiscDichiarante, "6744",
						codS2, "", "", "", msg);
			
		}

		return rc;
	}	
	
	private int controllaCodicePaeseEstero(String numQuadro, String numRigo, String numCampo, String numModulo, String msg, int rc){
		
		String id = numQuadro + numRigo + numCampo + numModulo;
		// An absent field is not checked. The value is trimmed before lookup, and diagnostics are
		// added to the rc passed in.
		if (dich.esisteCampo(numQuadro, numRigo, numCampo, numModulo)) {
			
			if (!Util.esisteCodicePaeseEstero(S(id).trim())) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6785", id, "", "", "", msg);
			}	
		}
		
		return rc;
		
	}	
	
	/**
	 * Controlla la presenza e la validità di un codice su un elenco basato su interi
	 * 
	 * @param quadro codice del quadro
	 * @param rigo numero del rigo
	 * @param campo codice del campo
	 * @param modulo numero del modulo
	 * @param codici array di interi contenente l'elenco dei codici validi
	 * @return false se il codice contenuto nel campo specificato non è presente in almeno uno degli 
	 * elementi dell'array, true altrimenti. Il valore 0 (o non presente) restituisce false
	 */
	private boolean controllaCodici(String quadro, String rigo, String campo, String modulo,int[] codici) {
		
		String s = dich.prendiValoreCampo(new Campo(quadro,rigo,campo,modulo,null));
		// A non-numeric value makes parseLong throw NumberFormatException instead of returning
		// false.
		long l = Long.parseLong(s);
		if (l != 0) {
			for (int i = 0; i < codici.length; i++)  {
			  if (l == codici[i])
			    return true;
			}
			return false;
		} 
		else
		  return false;
		
	}
	
	/**
	 * Controlla la presenza e la validità di un codice su un elenco basato su stringhe
	 * 
	 * @param quadro codice del quadro
	 * @param rigo numero del rigo
	 * @param campo codice del campo
	 * @param modulo numero del modulo
	 * @param codici array di stringhe contenente l'elenco dei codici validi
	 * @return false se il codice contenuto nel campo specificato non è presente in almeno uno degli 
	 * elementi dell'array, true altrimenti. Il valore 0 (o non presente) restituisce false
	 */
	private boolean controllaCodici(String quadro, String rigo, String campo, String modulo,String[] codici) {
		
		String s = dich.prendiValoreCampo(new Campo(quadro,rigo,campo,modulo,null));
		if (!s.equals("0")) {
		for (int i = 0; i < codici.length; i++)
		  if (s.equals(codici[i]))
		    return true;
		return false;
		} else 
		  return false;
		
	}

	private int controllaMatricolaINAIL(String matr, String msg) {
		int rc = 0;
		
		boolean isINAIL = dich.esisteCampo(matr);
		String matricola = S(matr);
		// Only present, all-numeric values are checked. The last two of the ten formatted
		// characters are the check digits.
		if (isINAIL && Util.isNumericoAssoluto(matricola)) {
			String mTemp = Util.formNum(10, matricola);
			String mVerifica = mTemp.substring(8);
			String mDaVer = mTemp.substring(0, 8);
			String ris = "";
			String cifra1 = "";
			String cifra2 = "";
			String controllo = "";
			int mod = -1;
			int pesatura = 0;
			
			int pos8 = mDaVer.length();
			int pos7 = pos8 - 1;
			int pos6 = pos8 - 2;
			int pos5 = pos8 - 3;
			int pos4 = pos8 - 4;
			int pos3 = pos8 - 5; 
			int pos2 = pos8 - 6;			
			int pos1 = pos8 - 7;
			int pos0 = pos8 - 8; 
						
			// somma pesata delle prime otto cifre
	        pesatura = (Integer.parseInt(mDaVer.substring(pos0,pos1)))*7 + Integer.parseInt(mDaVer.substring(pos1,pos2)) + 
	                   (Integer.parseInt(mDaVer.substring(pos2,pos3)))*3 + (Integer.parseInt(mDaVer.substring(pos3,pos4)))*5 +
	                   (Integer.parseInt(mDaVer.substring(pos4,pos5)))*7 + (Integer.parseInt(mDaVer.substring(pos5,pos6))) +
	                   (Integer.parseInt(mDaVer.substring(pos6,pos7)))*3 + (Integer.parseInt(mDaVer.substring(pos7,pos8)))*5;
	        
			String mT = String.valueOf(pesatura);
			int l = mT.length();
			// Keeping the last one or two characters equals pesatura % 100, so mod is 0..99 and
			// ris below is 1..100. For 140, mod is 40 and ris is 60.
			if (l == 1)    
				mod = Integer.parseInt(mT.substring(l-1));
			else if (l > 1)  
				mod = Integer.parseInt(mT.substring(l-2));
			
			// The first check digit is the last digit of ris, and the second is ris % 11, with 10
			// written as 1. For ris 60 that gives "0" and "5", so the matricola must end in "05".
			ris = String.valueOf(100 - mod);
			cifra1 = ris.substring(ris.length() -1 );
			cifra2 = Integer.toString(Integer.parseInt(ris)%11);
			if (Integer.parseInt(cifra2) == 10)
				cifra2 = "1";
		
			controllo = cifra1 + cifra2;
			// With ris 100 both "00" and the computed "01" are accepted.
			if (ris.equals("100") && (mVerifica.equals("00") || mVerifica.equals("01")))
				controllo = mVerifica;
			// le ultime due cifre devono coincidere con quelle di controllo calcolate
			if (!controllo.equals(mVerifica)) {
				rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6740",matr, "", "", "", msg);
			}	
		
		}
		
		return rc;
		
	}
	
	/**
	 * Controlla il contemporaneo utilizzo di mese, anno e codice del tributo
	 * 
	 * @param quadroSQRZ codice del quadro (SQ, RZ o ST sono controllati)
	 * @param numRigo numero del rigo
	 * @param numModulo numero del modulo, parte finale della chiave del campo
	 * @param numCampo campo contenente il codice tributo
	 * @param escludiZeroMesi true se il mese 00 è consentito
	 * @param rc codice di ritorno corrente
	 * @return 'rc' aggiornato con gli eventuali diagnostici
	 */
	public int controllaMeseAnnoTributo(String quadroSQRZ, String numRigo, String numModulo, 
			String numCampo, boolean escludiZeroMesi, int rc) {
		String chiave1 = quadroSQRZ + numRigo + "001" + numModulo;
		String chiave2 = quadroSQRZ + numRigo + numCampo + numModulo;
		String codTributo = "";
		
		String sMese = S(chiave1);
		int lMese = sMese.length();
		boolean isInternDaErrore = quadroSQRZ.equals("SQ") || quadroSQRZ.equals("RZ");
		boolean isModSC = quadroSQRZ.equals("ST"); 
		double nMese = 0;
		String sAnno = "";
		// The value must be "0", four characters or six characters. Only six-character values get
		// the month and year checks below.
		if (!sMese.equals("0") && lMese != 4 && lMese != 6)
			rc = Diagnostici.DIA(rc, codGravConferma, BS(2), "1016", chiave1, sMese, "", "", ""); 
		if (dich.esisteCampo(chiave2))
			codTributo = S(chiave2).trim();	
		// A six-character value starting with "00" has no month. It is rejected in SQ/RZ when the
		// tributo is in the exception list, or when escludiZeroMesi is set, unless the year is one
		// of those listed.
		if (sMese.length() == 6 && sMese.substring(0, 2).equals("00")) {
			int i0 = sMese.length() - 4;
			sAnno = sMese.substring(i0);
			boolean isEccezTrib = codTributo.equals("8902") || codTributo.equals("8903") || 
			codTributo.equals("8906") || codTributo.equals("8915") || codTributo.equals("8916") || codTributo.equals("8917");
			if (isInternDaErrore && (isEccezTrib || escludiZeroMesi) &&
			  (!sAnno.equals("2002") && !sAnno.equals("2003") && !sAnno.equals("2004")))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6116", chiave1, "", "", "", "");
		}
		if (sMese.length() == 6) {
			nMese = Util.valoreDouble(sMese.substring(0, 2));
			sAnno = sMese.substring(2, 6);
			boolean isForaEccez = !codTributo.equals("8902") && !codTributo.equals("8903") && 
			!codTributo.equals("8906") && !codTributo.equals("8915") && !codTributo.equals("8916") && !codTributo.equals("8917");
			// In SQ/RZ, month 00 is accepted only for the exception tributi or when
			// escludiZeroMesi is set. Month 00 and month over 12 both raise 1015 here.
			if (isInternDaErrore && 
					(nMese > 12 || (!sAnno.equals("2002") && !sAnno.equals("2003") && !sAnno.equals("2004")) || (nMese == 0 && isForaEccez && !escludiZeroMesi)))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1015", chiave1, sMese, "", "", "");
			// ST allows a narrower set of years than SQ/RZ and does not check month 00.
			if (isModSC && (nMese > 12 || (!sAnno.equals("2003") && !sAnno.equals("2004"))))
				rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1015", chiave1, sMese, "", "", "");
		}		
		return rc;
	}
	
	public String getVersione() {
		return "0.0";
	}
	
	public void inserisciCampo(String codice, String valore) {
		if (BaseTelem.currentSystem == BaseTelem.ASSISTENZA) {
			dich.scriviValoreCampo(codice, valore);
		} else {
			// negli altri sistemi si accettano solo i campi dei quadri X, Y e Z
			if (codice.charAt(0) == 'X' || codice.charAt(0) == 'Y' || codice.charAt(0) == 'Z')
			  dich.scriviValoreCampo(codice, valore);
		}  
	}	
	
	private boolean isDateCongruenti(String dataInizio, String dataFine) {
		int di = 0;
		int df = 0;
		
		// date GGMMAAAA confrontate come AAAAMMGG
		if (dataInizio.length() == 8) {
			String anno = dataInizio.substring(4, 8);
			String mese = dataInizio.substring(2, 4);
			String gg = dataInizio.substring(0, 2);
			di =  Integer.parseInt(anno + mese + gg);
		}
		if (dataFine.length() == 8) {
			String anno = dataFine.substring(4, 8);
			String mese = dataFine.substring(2, 4);
			String gg = dataFine.substring(0, 2);
			df = Integer.parseInt(anno + mese + gg);
		}
		// A date that is not eight characters counts as 0. A missing start always passes, and a
		// missing end passes only if the start is missing too.
		if (df >= di)
			return true;
		else
			return false;
	}
	
	// Metodi pubblici
	
	/**
	 * @return True in caso di dati incoerenti su dichiarazioni di banche/poste.
	 */
	  public boolean isDatiIncoerentiBanchePoste() {
	    if (banchePoste && BI(227) == 1)
	      return true;
	    else
	      return false;
	  }
	
	/**
	 * Il metodo ritorna <code>true</code> se sono stati rilevati tutti i
	 * prerequisiti per l'ottenimento di un file internet.
	 * 
	 * @return <code>true</code> per file internet.
	 */
	public boolean isInternetFile() {
		// In caso di dichiarazioni con più di 
		// 20 certificazioni e/o con più di 20 righe di dettaglio, non
		// ottenere mai un file internet 
		
		double tDip = varGlob.ricavaImporto("numCertLavoroDipendente");
		double tAut = varGlob.ricavaImporto("numCertLavoroAutonomo");
		// The limit of 20 is inclusive: exactly 20 certifications still allows a file.
		boolean okTot = (tDip + tAut) <= 20;
		if (!okTot)
			return false;
		double sf = varGlob.ricavaImporto("totRighiSF");
		double sg = varGlob.ricavaImporto("totRighiSG");
		double sk = varGlob.ricavaImporto("totRighiSK");
		double sl = varGlob.ricavaImporto("totRighiSL");
		double so = varGlob.ricavaImporto("totRighiSO");
		double sr = varGlob.ricavaImporto("totRighiSR");
		double tot = sf + sg + sk + sl + so + sr;
		boolean okRighi = tot <= 20;
		if (!okRighi)
			return false;
		// Both limits are already met at this point, so the result depends only on assistenza or
		// ctrDichiarazioni being 1.
		if (okTot && okRighi && (assistenza || MainGen.ctrDichiarazioni == 1))
			return true;
		else
			return false;
	}

	public int liquida() {
		int rc = 0;
		int primoModulo = 0;
		int ultimoModulo = 0;

		// Set on every call, before the early return, so it always reflects the current system.
		controlli = BaseTelem.currentSystem == BaseTelem.CONTROLLI;
		if (dich.size() == 0)
			return rc;
		// i fornitori di tipo 7 e 8 non vengono liquidati
		if (tipoFornitore != 7 && tipoFornitore != 8) {
			primoModulo = dich.firstModulo();
			ultimoModulo = dich.maxModuli();
			for (int mod = primoModulo; mod <= ultimoModulo; mod++) {
				String numMod = Util.formNum(8, mod);
				boolean isDA = dich.esisteQuadroModulo("DA", numMod);
				boolean isDB = dich.esisteQuadroModulo("DB", numMod);
				boolean isDC = dich.esisteQuadroModulo("DC", numMod);
				boolean isDD = dich.esisteQuadroModulo("DD", numMod);
				boolean isDBDCDD = isDB || isDC || isDD;
				// Raises 6013 but still goes on to liquidate DA, so the D quadri are processed
				// against it.
				if (!isDA && isDBDCDD)
					rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6013", "DA", "", "");
				// DA must run before DB, DC and DD in the same module.
				if (isDA || isDBDCDD)
					rc = Util.aggRc(rc, liquidaDA(numMod));
				if (isDB) {
					rc = Util.aggRc(rc, liquidaDBFiscali(numMod));
					rc = Util.aggRc(rc, liquidaDBTfr(numMod));
				}
				if (isDC)
					rc = Util.aggRc(rc, liquidaDC(numMod));
				if (isDD)
					rc = Util.aggRc(rc, liquidaDD(numMod));
				if (dich.esisteQuadroModulo("AU", numMod))
					rc = Util.aggRc(rc, liquidaAU(numMod));
				if (dich.esisteQuadroModulo("SF", numMod))
					rc = Util.aggRc(rc, liquidaSF(numMod));
				if (dich.esisteQuadroModulo("SG", numMod))
					rc = Util.aggRc(rc, liquidaSG(numMod));
				if (dich.esisteQuadroModulo("SH", numMod))
					rc = Util.aggRc(rc, liquidaSH(numMod));
				if (dich.esisteQuadroModulo("SI", numMod))
					rc = Util.aggRc(rc, liquidaSI(numMod));
				if (dich.esisteQuadroModulo("SK", numMod))
					rc = Util.aggRc(rc, liquidaSK(numMod));
				if (dich.esisteQuadroModulo("SL", numMod))
					rc = Util.aggRc(rc, liquidaSL(numMod));
				if (dich.esisteQuadroModulo("SM", numMod))
					rc = Util.aggRc(rc, liquidaSM(numMod));
				if (dich.esisteQuadroModulo("SO", numMod))
					rc = Util.aggRc(rc, liquidaSO(numMod));
				if (dich.esisteQuadroModulo("SP", numMod))
					rc = Util.aggRc(rc, liquidaSP(numMod));
				if (dich.esisteQuadroModulo("SQ", numMod))
					rc = Util.aggRc(rc, liquidaSQ(numMod));
				if (dich.esisteQuadroModulo("SR", numMod))
					rc = Util.aggRc(rc, liquidaSR(numMod));
				if (dich.esisteQuadroModulo("ST", numMod))
					rc = Util.aggRc(rc, liquidaST(numMod));
				// il quadro SX è ammesso solo nel primo modulo
				if (dich.esisteQuadroModulo("SX", "00000001") && mod == 1)
					rc = Util.aggRc(rc, liquidaSX());
				// Raises 1053 once for each later module that holds an SX quadro.
				if (dich.esisteQuadroModulo("SX", numMod) && mod != 1)
					rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, BS(2), "1053", "SX", "", "");
			}
			// The signature record is processed once, after all modules, and only for 77S when
			// M77S04.lastModulo is set.
			if (TIPO_MODELLO.equals("77S") && M77S04.lastModulo)
				rc = Util.aggRc(rc, liquidaRecBSezFirma());
			return rc;
		}
		return rc;
	}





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
   }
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
      if( ( quadro.equals( "SF" ) || quadro.equals( "SG" ) || 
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
    assistenza = BaseTelem.currentSystem == BaseTelem.ASSISTENZA ||
                  BaseTelem.currentSystem == BaseTelem.IMPORT;
    // Every diagnostic cites the declarant's fiscal code, so this must be set before dispatching.
    codFiscDichiarante = BS( 2 ).trim();
    CODWARNING = Diagnostici.DIA4;
    codGravDatiIncoerenti = Diagnostici.DIA16;
    // The severities are reassigned on every call, before any quadro is liquidated, so every
    // diagnostic below uses the current flagConferma: 8 when it is set, 14 otherwise.
    codGravConferma = flagConferma ? Diagnostici.DIA8 : Diagnostici.DIA14;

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


  private    int liquidaAU (String progressivo)
  {
    int  esito = 0;
    int RcGrave = Diagnostici.DIA16;
    String riga = "001";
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
    auxcf = S (quadro+riga+"001"+progressivo);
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
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6040", quadro+"      "+progressivo, "", "", "", auxcf);

      if (dich77.percipiente.equals ("")  ==  false  &&  dich77.percipiente.equals (auxcf) == false)
        esito = Diagnostici.DIA (esito, codGravDatiIncoerenti, codFiscDichiarante, "6773",quadro+"      "+progressivo,"","","",auxcf);

    }

    aux = S (quadro+"001001"+progressivo);
    aux1 = "6000";
    // A percipient code equal to the declarant's own code is a grave error.
    if (aux.equals (codFiscDichiarante))
      esito = Diagnostici.DIA (esito, RcGrave, codFiscDichiarante, aux1, quadro+"001001"+progressivo, "", "", "", auxcf);

    boolean ccEst = false;
    ccEst = dich.esisteCampo (quadro, riga, "015", progressivo);

    esito = Util.aggRc (esito, liquidaAnaPerc(quadro, riga, progressivo, auxcf));

    progrRigo = "008";

    // Without field 001 015, field 001 008 is required.
    if  (!ccEst)
    {
      if (!dich.esisteCampo (quadro, "001", "008", progressivo))
      esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6024", quadro+riga+progrRigo+progressivo, "", "", "", auxcf);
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
             esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6078", quadro+riga+"019"+progressivo, "", "", "", auxcf);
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
             esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6077", quadro+riga+"025"+progressivo, "", "", "", auxcf);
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
             esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6075", quadro+riga+"028"+progressivo, "", "", "", auxcf);
      }

    }  /* fine ciclo sui righi del quadro */

    // Rows filled while row 001 is empty give a grave error.
    if ((rigoUnoCompilato == false) && (qCompWith == true))
      esito = Diagnostici.DIA (esito, RcGrave, codFiscDichiarante, "6065", quadro+"      "+progressivo, "", "", "", auxcf);

    // One row with field 016 set to "N" is enough to require field 001 010.
    if (auNCompilato == true)
    {
      aux = quadro+riga+"010"+progressivo;
      if (!dich.esisteCampo (quadro, riga, "010", progressivo))
        esito = Diagnostici.DIA (esito, codGravConferma, codFiscDichiarante, "6007", aux, "", "", "", auxcf);
    }

    esito = controllaCodicePaeseEstero (quadro, riga, "015", progressivo, auxcf, esito);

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
    int RcGrave = Diagnostici.DIA16;
    String quadro ="DA";
    String riga = "001";
    String aux = "";
    String progrRigo ="";
    boolean DBpresente=false;
    boolean DDpresente=false;

    int prevMod = Integer.parseInt (progressivo);

    /* codice fiscale del dipendente, riportato in tutte le segnalazioni */
    cfDip = S (quadro+riga+"001"+progressivo);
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

    aux = S (quadro+"001001"+progressivo);
    if (aux.equals (codFiscDichiarante))
      esito = Diagnostici.DIA (esito, RcGrave, codFiscDichiarante, "6000", quadro+"001001"+progressivo, "", "", "", cfDip);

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


    // controlli del quadro DB del modulo indicato dal suffisso: prima riga per riga, poi sui totali
    private int liquidaDBFiscali(String suffisso) {
        // Every check folds its outcome into rc through Util.aggRc or Diagnostici.DIA, so one
        // failing check does not stop the others. The combined code is returned at the end.
        int rc = 0;
        String quadro = "DB";
        String codCampo;
        String valoreCampo;
        String sezione;
        String prefissoRiga;
        double totale064;
        double totale065;
        double totale066;
        double totale067;

        // 90 is only the starting capacity; the buffers grow with the number of rows.
        StringBuffer elencoA = new StringBuffer(90);
        StringBuffer elencoB = new StringBuffer(90);
        StringBuffer elenco064 = new StringBuffer(90);
        StringBuffer elenco065 = new StringBuffer(90);
        StringBuffer elenco066 = new StringBuffer(90);
        StringBuffer elenco067 = new StringBuffer(90);
        boolean quadroConCampi = false;
        boolean rigaCon050 = false;
        boolean rigaCon064 = false;
        boolean rigaCon009 = false;

        // Totals start at zero, so a column with no value in any row compares its DB001 total
        // against 0.0.
        totale064 = totale065 = totale066 = totale067 = 0.0;

        // dich must be a Dichiarazione77S04 here; otherwise the cast throws ClassCastException.
        Dichiarazione77S04 dichiarazione = (Dichiarazione77S04) dich;
        // These maxima decide whether a "+" follows a term in the column lists built in the loop.
        int righe = dichiarazione.maxRigaDaQuadroModulo(quadro, suffisso);
        int max053 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "053", suffisso);
        int max064 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "064", suffisso);
        int max065 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "065", suffisso);
        int max066 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "066", suffisso);
        int max067 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "067", suffisso);

        // 6208
        if (L(new StringBuffer("DB001006").append(suffisso).toString()) + L(new StringBuffer("DB001007").append(suffisso).toString()) > 365) {
            // Raised when the two fields together exceed 365, e.g. 200 + 170 = 370. A sum of
            // exactly 365 passes.
            rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, codFiscDichiarante, "6208", new StringBuffer("DB001006").append(suffisso).toString(), "", "", "", cfDip);
        }

        // ciclo riga per riga

        for (int ngq = 1; ngq <= righe; ngq++) {
            // Row part of the field code; for ngq 1 it must match the fixed DB001 codes used after
            // the loop.
            sezione = Util.formNum(3, ngq);
            // With quadro fixed to "DB", this prefix builds the same keys as the "DB"+sezione
            // strings used for the totals.
            prefissoRiga = new StringBuffer(quadro).append(sezione).toString();

            // These flags are never reset, so after the loop each one tells whether any row held
            // that group of fields. quadroConCampi looks only at row 1, because it can be set only
            // while ngq is 1.
            if (dich.esisteAlmenoUnCampo(quadro, sezione, new String[]{"009", "010", "011"}, suffisso)) rigaCon009 = true;
            if (dich.esisteAlmenoUnCampo(quadro, sezione, new String[]{"050", "051", "052", "053", "054", "055", "056", "057", "058", "059"}, suffisso)) rigaCon050 = true;
            if (dich.esisteAlmenoUnCampo(quadro, sezione, new String[]{"064", "065", "066", "067", "068", "069"}, suffisso)) rigaCon064 = true;
            // The 6061-6063 diagnostics fire when a later row has fields but row 1 has none of the
            // three groups. With no rows at all, every flag stays false and nothing fires.
            if (ngq == 1 && (rigaCon050 || rigaCon064 || rigaCon009)) quadroConCampi = true;

            // Row checks and totals run only for rows that exist in this module. The 069 check
            // below sits outside this test and runs for every row number up to righe.
            if (dich.esisteQuadroRigaModello(quadro, sezione, suffisso)) {
                // campi 053
                if (dich.esisteCampo(quadro, sezione, "053", suffisso)) {
                    elencoA.append(quadro).append(sezione).append("053");
                    // elencoA and elencoB get the same terms because each is later extended in
                    // place with a different subtrahend, DB001049 or DB001048. One shared buffer
                    // would end up carrying both.
                    elencoB.append(quadro).append(sezione).append("053");
                    // A "+" follows a term only when a later row still holds the column, so the
                    // list never ends with a separator. For example, rows 1 and 3 give
                    // DB001053+DB003053.
                    if (ngq < max053) {
                        elencoA.append("+");
                        elencoB.append("+");
                    }
                }

                // campi 055 vs. 054
                rc = Util.aggRc(rc, superioreA(new StringBuffer(prefissoRiga).append("055").append(suffisso).toString(),
                        new StringBuffer(prefissoRiga).append("054").append(suffisso).toString(), cfDip));
                // campi 057 vs. 056
                rc = Util.aggRc(rc, superioreA(new StringBuffer(prefissoRiga).append("057").append(suffisso).toString(),
                        new StringBuffer(prefissoRiga).append("056").append(suffisso).toString(), cfDip));
                // campi 059 vs. 058
                rc = Util.aggRc(rc, superioreA(new StringBuffer(prefissoRiga).append("059").append(suffisso).toString(),
                        new StringBuffer(prefissoRiga).append("058").append(suffisso).toString(), cfDip));

                // elenchi e totali delle colonne 064-067
                if (dich.esisteCampo(quadro, sezione, "064", suffisso)) {
                    elenco064.append(quadro).append(sezione).append("064");
                    if (ngq < max064) elenco064.append("+");
                    // Each existing 064 value adds to the total compared with DB001060 after the
                    // loop. A column absent from every row leaves its total at 0.0.
                    totale064 += D(new StringBuffer("DB").append(sezione).append("064").append(suffisso).toString());
                }
                if (dich.esisteCampo(quadro, sezione, "065", suffisso)) {
                    elenco065.append(quadro).append(sezione).append("065");
                    if (ngq < max065) elenco065.append("+");
                    totale065 += D(new StringBuffer("DB").append(sezione).append("065").append(suffisso).toString());
                }
                if (dich.esisteCampo(quadro, sezione, "066", suffisso)) {
                    elenco066.append(quadro).append(sezione).append("066");
                    if (ngq < max066) elenco066.append("+");
                    totale066 += D(new StringBuffer("DB").append(sezione).append("066").append(suffisso).toString());
                }
                if (dich.esisteCampo(quadro, sezione, "067", suffisso)) {
                    elenco067.append(quadro).append(sezione).append("067");
                    if (ngq < max067) elenco067.append("+");
                    totale067 += D(new StringBuffer("DB").append(sezione).append("067").append(suffisso).toString());
                }

                // campi 067 vs. 066
                rc = Util.aggRc(rc, superioreA(new StringBuffer(prefissoRiga).append("067").append(suffisso).toString(),
                        new StringBuffer(prefissoRiga).append("066").append(suffisso).toString(), cfDip));
            }

            // campi 069 non superiori a 2004
            if (dich.esisteCampo(quadro, sezione, "069", suffisso))
                if (D(new StringBuffer("DB").append(sezione).append("069").append(suffisso).toString()) > 2004.0)
                    rc = Diagnostici.DIA(rc, Diagnostici.DIA16, codFiscDichiarante, "1077", new StringBuffer("DB").append(sezione).append("069").append(suffisso).toString(), "", "", "", cfDip);
        }

        // 6061
        if (!quadroConCampi && rigaCon050) rc = Diagnostici.DIA(rc, Diagnostici.DIA16, codFiscDichiarante, "6061", new StringBuffer("DB      ").append(suffisso).toString(), "", "", "", cfDip);

        // 6062
        if (!quadroConCampi && rigaCon064) rc = Diagnostici.DIA(rc, Diagnostici.DIA16, codFiscDichiarante, "6062", new StringBuffer("DB      ").append(suffisso).toString(), "", "", "", cfDip);

        // 6063
        if (!quadroConCampi && rigaCon009) rc = Diagnostici.DIA(rc, Diagnostici.DIA16, codFiscDichiarante, "6063", new StringBuffer("DB      ").append(suffisso).toString(), "", "", "", cfDip);

        // campi 008 vs 009-011

        if (dich.esisteCampo(new StringBuffer("DB001008").append(suffisso).toString()) &&
                !(dich.esisteCampo(new StringBuffer("DB001009").append(suffisso).toString()) && dich.esisteCampo(new StringBuffer("DB001010").append(suffisso).toString()) && dich.esisteCampo(new StringBuffer("DB001011").append(suffisso).toString())))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6083", new StringBuffer("DB001008").append(suffisso).toString(), "", "", "", cfDip);

        // 015 vs. 012, 016 vs. 013, 017 vs. 014
        rc = Util.aggRc(rc, superioreA(new StringBuffer("DB001015").append(suffisso).toString(),
                new StringBuffer("DB001012").append(suffisso).toString(), cfDip));
        rc = Util.aggRc(rc, superioreA(new StringBuffer("DB001016").append(suffisso).toString(),
                new StringBuffer("DB001013").append(suffisso).toString(), cfDip));
        rc = Util.aggRc(rc, superioreA(new StringBuffer("DB001017").append(suffisso).toString(),
                new StringBuffer("DB001014").append(suffisso).toString(), cfDip));

        // DB001020 vs DB001018+DB001019
        if (L(new StringBuffer("DB001020").append(suffisso).toString())
                > (L(new StringBuffer("DB001018").append(suffisso).toString()) + L(new StringBuffer("DB001019").append(suffisso).toString()) + 1))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6008", new StringBuffer("DB001020").append(suffisso).toString(), "", "", "", cfDip);

        // 6222
        if (dich.esisteCampo(new StringBuffer("DB001004").append(suffisso).toString()) &&
                dich.esisteCampo(new StringBuffer("DB001024").append(suffisso).toString()))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6222", new StringBuffer("DB001024").append(suffisso).toString(), "", "", "", cfDip);

        // 6209
        if (dich.esisteCampo(new StringBuffer("DB001024").append(suffisso).toString()) &&
                L(new StringBuffer("DB001024").append(suffisso).toString()) > 7500)
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6209", new StringBuffer("DB001024").append(suffisso).toString(), "", "", "", cfDip);

        // DB001031 vs. DB001001+DB001002-DB001024
        if (!S(new StringBuffer("DA001009").append(suffisso).toString()).equals("Z")) {
            // The whole DB001031 check is skipped when DA001009 is "Z".
            codCampo = new StringBuffer("DB001031").append(suffisso).toString();
            valoreCampo = S(codCampo);
            long[] a = tronca(suffisso, valoreCampo, new StringBuffer("DB001001").append("+").append(
                    "DB001002").append("-").append("DB001024").toString(), dich);

            if (a != null) {
                // A non-null result is reported as 1018. When both values are equal only one is
                // passed, otherwise both.
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // 6210
        if (dich.esisteCampo(new StringBuffer("DB001033").append(suffisso).toString()) &&
                !dich.esisteCampo(new StringBuffer("DB001001").append(suffisso).toString()) &&
                dich.esisteCampo(new StringBuffer("DB001002").append(suffisso).toString()))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6210", new StringBuffer("DB001033").append(suffisso).toString(), "", "", "", cfDip);

        // DB001036 vs. DB001033+DB001034+DB001035
        if ((L(new StringBuffer("DB001032").append(suffisso).toString()) - L(new StringBuffer("DB001036").append(suffisso).toString())) > 1) {
            // Entered only when DB001032 exceeds DB001036 by more than 1, e.g. 100 against 98. The
            // check is skipped for 100 against 99, or when 036 is above 032.
            codCampo = new StringBuffer("DB001036").append(suffisso).toString();
            valoreCampo = S(codCampo);
            long[] a = tronca(suffisso, valoreCampo, new StringBuffer("DB001033").append("+").append(
                    "DB001034").append("+").append("DB001035").toString(), dich);

            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // 6211
        if (S(new StringBuffer("DB001040").append(suffisso).toString()).equals("A")) {
            // With DB001040 equal to "A", DB001012 and DB001032 each raise their own 6211, so up
            // to two diagnostics can result.
            if (dich.esisteCampo(new StringBuffer("DB001012").append(suffisso).toString()))
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6211", new StringBuffer("DB001012").append(suffisso).toString(), "", "", "", cfDip);

            if (dich.esisteCampo(new StringBuffer("DB001032").append(suffisso).toString()))
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6211", new StringBuffer("DB001032").append(suffisso).toString(), "", "", "", cfDip);
        }

        // 044 vs 043
        codCampo = new StringBuffer("DB001044").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001043").append(suffisso).toString(), cfDip));

        // 046 vs 012
        codCampo = new StringBuffer("DB001046").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001012").append(suffisso).toString(), cfDip));

        // 047 vs 012
        codCampo = new StringBuffer("DB001047").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001012").append(suffisso).toString(), cfDip));

        // 048 vs 001
        codCampo = new StringBuffer("DB001048").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001001").append(suffisso).toString(), cfDip));

        // DB001048 vs. [campi 053 - DB001049]
        boolean esisteElencoA = elencoA.length() > 0;
        // codCampo still holds DB001048 from the 048 vs 001 step just above, so the two steps must
        // stay in this order. The same applies to DB001049 further down.
        valoreCampo = S(codCampo);
        // With no 053 in any row, the expression falls back to DB001053-DB001049. List terms carry
        // no suffix; tronca gets suffisso as its own argument.
        long[] a = tronca(suffisso, valoreCampo, esisteElencoA ? elencoA.append("-").append("DB001049").toString() : elencoA.append("DB001053").append("-").append("DB001049").toString(), dich);
        if (a != null) {
            if (a[0] == a[1])
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
            else
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
        }

        // 049 vs 002
        codCampo = new StringBuffer("DB001049").append(suffisso).toString();
        // codCampo now holds DB001049 and is read again by the next check.
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001002").append(suffisso).toString(), cfDip));

        // DB001049 vs. [campi 053 - DB001048]
        boolean esisteElencoB = elencoB.length() > 0;
        valoreCampo = S(codCampo);
        a = tronca(suffisso, valoreCampo, esisteElencoB ? elencoB.append("-").append("DB001048").toString() : elencoB.append("DB001053").append("-").append("DB001048").toString(), dich);
        if (a != null) {
            if (a[0] == a[1])
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
            else
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
        }

        // DB001060 vs. [DB001064+DB002064+...]
        codCampo = new StringBuffer("DB001060").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco064 = elenco064.length() > 0;
        // Only a difference of exactly 1.0 skips the check. DB001060 = 150 against a total of 149
        // is skipped, while 150 against 150 or 148 still goes to tronca. The comparison is exact
        // on doubles.
        if (Math.abs(D(new StringBuffer("DB001060").append(suffisso).toString()) - totale064) != 1.0) {
            // Falls back to the single term DB001064 when no row holds column 064.
            a = tronca(suffisso, valoreCampo, esisteElenco064 ? elenco064.toString() : elenco064.append("DB001064").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // DB001061 vs. [DB001065+DB002065+...]
        codCampo = new StringBuffer("DB001061").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco065 = elenco065.length() > 0;
        if (Math.abs(D(new StringBuffer("DB001061").append(suffisso).toString()) - totale065) != 1.0) {
            a = tronca(suffisso, valoreCampo, esisteElenco065 ? elenco065.toString() : elenco065.append("DB001065").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // DB001062 vs. [DB001066+DB002066+...]
        codCampo = new StringBuffer("DB001062").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco066 = elenco066.length() > 0;
        if (Math.abs(D(new StringBuffer("DB001062").append(suffisso).toString()) - totale066) != 1.0) {
            a = tronca(suffisso, valoreCampo, esisteElenco066 ? elenco066.toString() : elenco066.append("DB001066").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // DB001063 vs. [DB001067+DB002067+...]
        codCampo = new StringBuffer("DB001063").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco067 = elenco067.length() > 0;
        if (Math.abs(D(new StringBuffer("DB001063").append(suffisso).toString()) - totale067) != 1.0) {
            a = tronca(suffisso, valoreCampo, esisteElenco067 ? elenco067.toString() : elenco067.append("DB001067").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        return rc;
    }


	private int liquidaDBTfr(String prog) {
		int r1 = 0;
		String qm = "DB";
		String riga = "";
		// asc is set again on each row: false only when that row's 099 is "D".
		boolean asc = true;
		String codPrevidenza;
		int maxRiga = ((Dichiarazione77S04) dich).maxRigaDaQuadroModulo(qm, prog);
		
		if(dich.esisteCampo("DB001040" + prog)) {
			codPrevidenza = S("DB001040" + prog);
			// Any value other than "C" is treated as "P". A missing field gives "", so the checks
			// for "C" at the end of the row are skipped.
			codPrevidenza = codPrevidenza.equals("C") ? "C" : "P";
		}
		else {
			codPrevidenza = "";
		}
		
		// riga is the row number in the form used inside field keys, as in DB001040.
		for (int riga_i = 1; riga_i <= maxRiga; riga_i++) {
			riga = Util.formNum(3, riga_i);
			StringBuffer campiN120 = new StringBuffer(90);

			// Each flag is true if any field of its group is filled. The checks below allow at
			// most one of the groups eq, fpc/fsi and fi/fcc on a row.
			boolean eq = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"082","083","084","085"}, prog);
			boolean fpc = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"086","087","088","089","090","091","092","093","A94","B94"}, prog);
			boolean fsi = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"095","096","097","098","099","100","101","102","A03","B03","104"}, prog);
			boolean fi = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"105","106","107","108","109","110"}, prog);
			boolean fcc = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"111","112","113"}, prog);
			// errore 6014 
			if (eq && (fpc || fsi)) {
				// Three spaces take the column position, since these checks concern the row rather
				// than one field.
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6014", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			// errore 6151
			if (eq && (fi || fcc)) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6151", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			//errore 6015
			if ((fpc || fsi) && (fi || fcc)) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6015", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			boolean iscPresent = dich.esisteCampo(qm, riga, "076", prog);
			boolean dataNascitaMinoreDi74 = false;
			String dataGiorno = "01011974";
			int data1 = 0;
			int data2 = 0;
			String dataNascita = S(qm + riga + "076" + prog);
			// le date ggmmaaaa sono confrontate come numeri aaaammgg
			if(dataNascita.length() == 8) {
				data1 = Integer.parseInt(dataNascita.substring(4, 8) + dataNascita.substring(2, 4) + dataNascita.substring(0, 2));
			}
			data2 = Integer.parseInt(dataGiorno.substring(4, 8) + dataGiorno.substring(2, 4) + dataGiorno.substring(0, 2));
			if(data1 < data2) {
				dataNascitaMinoreDi74 = true;
			}

			//errore 6016
			if (iscPresent && dataNascitaMinoreDi74 && eq) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6016", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			//errore 6030
			if (iscPresent && dataNascitaMinoreDi74 && fpc) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6030", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			//errore 6079
			if (iscPresent && dataNascitaMinoreDi74 && fsi) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6079", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			// errore 6017, 6152
			if(dich.esisteCampo(qm, riga, "082", prog) && !dich.esisteCampo(qm, riga, "083", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6017", qm+riga+"082"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "082", prog) && dich.esisteCampo(qm, riga, "083", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6152", qm+riga+"083"+prog, "", "", "", cfDip);				
			}

			// errore 6028, 6027
			if(dich.esisteCampo(qm, riga, "084", prog) && !dich.esisteCampo(qm, riga, "085", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6028", qm+riga+"084"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "084", prog) && dich.esisteCampo(qm, riga, "085", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6027", qm+riga+"085"+prog, "", "", "", cfDip);				
			}
			
			// errore 6037, 6038
			boolean n087present = dich.esisteCampo(qm, riga, "087", prog);
			if(!dich.esisteCampo(qm, riga, "088", prog) && n087present){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6037", qm+riga+"087"+prog, "", "", "", cfDip);				
			}
			if(dich.esisteCampo(qm, riga, "088", prog) && !n087present){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6038", qm+riga+"088"+prog, "", "", "", cfDip);				
			}
			

			// errore 6153, 6154, 6039, 6160
			if(dich.esisteCampo(qm, riga, "089", prog) && !dich.esisteCampo(qm, riga, "090", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6153", qm+riga+"089"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "089", prog) && dich.esisteCampo(qm, riga, "090", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6154", qm+riga+"090"+prog, "", "", "", cfDip);				
			}
			// Unlike the presence checks, a mismatch between 088 and 097 is raised with
			// codGravDatiIncoerenti.
			if(dich.esistenzaTuttiCampi(qm, riga, new String[] {"088","097"}, prog, true)
					&& !S(qm + riga + "088" + prog).equals(S(qm + riga + "097" + prog))) {
				r1 = Diagnostici.DIA(r1, codGravDatiIncoerenti, codFiscDichiarante, "6039", qm+riga+"088"+prog, "", "", "", cfDip);
			}
			if(dich.esistenzaTuttiCampi(qm, riga, new String[] {"090","099"}, prog, true)
					&& !S(qm + riga + "090" + prog).equals(S(qm + riga + "099" + prog))) {
				r1 = Diagnostici.DIA(r1, codGravDatiIncoerenti, codFiscDichiarante, "6160", qm+riga+"090"+prog, "", "", "", cfDip);
			}

			// errore 6156, 6157
			if(dich.esisteCampo(qm, riga, "096", prog) && !dich.esisteCampo(qm, riga, "097", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6156", qm+riga+"096"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "096", prog) && dich.esisteCampo(qm, riga, "097", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6157", qm+riga+"097"+prog, "", "", "", cfDip);				
			}

			// errore 6158, 6159
			if(dich.esisteCampo(qm, riga, "098", prog) && !dich.esisteCampo(qm, riga, "099", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6158", qm+riga+"098"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "098", prog) && dich.esisteCampo(qm, riga, "099", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6159", qm+riga+"099"+prog, "", "", "", cfDip);				
			}

			// errore 6082, 6188
			if(dich.esisteCampo(qm, riga, "101", prog) && !dich.esisteCampo(qm, riga, "102", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6082", qm+riga+"101"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "101", prog) && dich.esisteCampo(qm, riga, "102", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6188", qm+riga+"102"+prog, "", "", "", cfDip);				
			}
			

			// errore 6161
			if((dich.esisteCampo(qm, riga, "A03", prog) || dich.esisteCampo(qm, riga, "B03", prog)) &&
					!dich.esisteCampo(qm, riga, "104", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6161", qm+riga+"104"+prog, "", "", "", cfDip);				
			}
			// 6161 is raised in both directions: A03 or B03 without 104, and 104 without both A03
			// and B03.
			if(!dich.esisteCampo(qm, riga, "A03", prog) && !dich.esisteCampo(qm, riga, "B03", prog) &&
					dich.esisteCampo(qm, riga, "104", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6161", qm+riga+"104"+prog, "", "", "", cfDip);				
			}

			// errore 6162
			if(dich.esisteCampo(qm, riga, "105", prog) &&
					dich.esisteCampo(qm, riga, "106", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6162", qm+riga+"105"+prog, "", "", "", cfDip);				
			}
			
			// errore 6163
			if(dich.esisteCampo(qm, riga, "111", prog) &&
					dich.esisteCampo(qm, riga, "112", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6163", qm+riga+"111"+prog, "", "", "", cfDip);				
			}

			
			String n116 = S(qm + riga + "116" + prog);
			// A missing birth date counts as before 1974, so 6164 is never raised on rows without
			// one.
			if(n116.equals("2") && !dataNascitaMinoreDi74) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6164", qm+riga+"116"+prog, "", "", "", cfDip);				
			}
			
			
			boolean qu117 = dich.esisteCampo(qm, riga, "117", prog);
			boolean qu118 = dich.esisteCampo(qm, riga, "118", prog);
			boolean iscR = isDateCongruenti(dataNascita,"01101985");
			if(qu117 && !iscR) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6094", qm+riga+"117"+prog, "", "", "", cfDip);				
			}
			if(qu118 && !iscR) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6094", qm+riga+"118"+prog, "", "", "", cfDip);				
			}
			
			// 117 and 118 must be filled together; exactly one of them raises 6095 on 117.
			if((qu117 && !qu118) || (qu118 && !qu117)) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6095", qm+riga+"117"+prog, "", "", "", cfDip);				
			}
			String c;
			String n;
			double tmp = 0;
			double tmp1;
			
			c = qm + riga + "120" + prog;
			n = S(c);
			
			if(dich.esisteCampo(qm + riga + "120" + prog)) {
				// elenco dei campi che concorrono al valore del campo 120
				if(!dich.esisteCampo(qm + riga + "116" + prog)) {
					// When 116 is absent the expected value is max(0, 082 + 114 − 119), e.g. 1000
					// + 200 − 300 = 900. When 116 is present, 114 is left out. Fields 084 and 115
					// are not part of tmp but are added to the expression below.
					tmp = Math.max(0, D(qm + riga + "082" + prog) + D(qm + riga + "114" + prog) - D(qm + riga + "119" + prog));
				} else {
					tmp = Math.max(0, D(qm + riga + "082" + prog) - D(qm + riga + "119" + prog));
				}
				// campiN120 is a text expression of field names joined by + and −, without prog,
				// which is passed separately to tronca. With tmp zero, only 084 and 115 enter the
				// expression.
				if(tmp != 0) {
					if(dich.esisteCampo(qm + riga + "082" + prog)) {
						campiN120.append(qm).append(riga).append("082");
					}
					if(dich.esisteCampo(qm + riga + "114" + prog) && !dich.esisteCampo(qm + riga + "116" + prog)) {
						campiN120.append("+");
						campiN120.append(qm).append(riga).append("114");
					}
					if(dich.esisteCampo(qm + riga + "119" + prog)) {
						campiN120.append("-");
						campiN120.append(qm).append(riga).append("119");
					}
					if(dich.esisteCampo(qm + riga + "084" + prog)) {
						campiN120.append("+");
						campiN120.append(qm).append(riga).append("084");
					}
					if(dich.esisteCampo(qm + riga + "115" + prog) && !dich.esisteCampo(qm + riga + "116" + prog)) {
						campiN120.append("+");
						campiN120.append(qm).append(riga).append("115");
					}
				} else {
					if(dich.esisteCampo(qm + riga + "084" + prog)) {
						campiN120.append(qm).append(riga).append("084");
						campiN120.append("+");
					}
					if(dich.esisteCampo(qm + riga + "115" + prog) && !dich.esisteCampo(qm + riga + "116" + prog)) {
						campiN120.append(qm).append(riga).append("115");
					}
				}
				boolean campi111 = campiN120.length() > 0;
				if(campi111) {
					long[] ret = tronca(prog, n, campiN120.toString(), dich);
					if(ret != null) {
						// tronca returns null when there is nothing to report. Otherwise 1018 gets
						// ret[0], plus ret[1] when the two bounds differ.
						if (ret[0] == ret[1]) {
							r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "1018", c, n, ret[0], "", cfDip);
						} else {
							r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "1018", c, n, ret[0], ret[1], cfDip);
						}
					}
				}
				// With no contributing field and tmp zero, a filled 120 is reported against an
				// expected value of 0.
				if(!campi111 && tmp == 0 && dich.esisteCampo(qm + riga + "120" + prog)) {
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "1018", c, n, tmp, "", cfDip);
				}
			}

			c = qm + riga + "121" + prog;
			if(dich.esisteCampo(qm + riga + "105" + prog)) {
				tmp = D(qm + riga + "105" + prog) - D(qm + riga + "119" + prog);
				tmp1 = D(qm + riga + "121" + prog) - tmp;
				// A tolerance of 1 is allowed. With 105 = 500 and 119 = 100, field 121 may be up
				// to 401; 401.5 raises 6166.
				if(tmp1 > 1) {
					// ERRORE 6166
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6166", c, D(qm + riga + "121" + prog), "", "", cfDip);
				}
			}
			if(dich.esisteCampo(qm + riga + "106" + prog)) {
				tmp = D(qm + riga + "106" + prog) - D(qm + riga + "119" + prog);
				tmp1 = D(qm + riga + "121" + prog) - tmp;
				if(tmp1 > 1) {
					// ERRORE 6167
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6167", c, D(qm + riga + "121" + prog), "", "", cfDip);
				}
			}
			
			c = qm + riga + "122" + prog;
			n = S(c);
			
			// Field 122 may exceed 111 (and, below, 112) by at most 1.
			if(dich.esisteCampo(qm + riga + "111" + prog) && D(qm + riga + "122" + prog) - D(qm + riga + "111" + prog) > 1){
				// ERRORE 6169
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6169", c, D(qm + riga + "122" + prog), "", "", cfDip);				
			}
			if(dich.esisteCampo(qm + riga + "112" + prog) && D(qm + riga + "122" + prog) - D(qm + riga + "112" + prog) > 1){
				// ERRORE 6170
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6170", c, D(qm + riga + "122" + prog), "", "", cfDip);				
			}
			
			
			asc = true;
			if(dich.esisteCampo(qm + riga + "099" + prog)) {
				// asc is false only when 099 is exactly "D".
				if(!S(qm + riga + "099" + prog).equals("D")) {
					asc = true;
				} else {
					asc = false;
				}
			}
			
			// The 6098 diagnostic is placed on 125, even though it also depends on 126.
			if(dich.esisteCampo(qm, riga, "123", prog) && asc && !dich.esisteCampo(qm, riga, "126", prog) && !dich.esisteCampo(qm, riga, "125", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6098", qm+riga+"125"+prog, "", "", "", cfDip);				
			}
			
			c = qm + riga + "129" + prog;
			boolean qu129 = dich.esisteCampo(qm, riga, "129", prog);
			if(qu129 && !dich.esisteCampo(qm, riga, "128", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6700", c, "", "", "", cfDip);				
			}
			
			c = qm + riga + "130" + prog;
			if(codPrevidenza.equals("C")) {
				// 6212 is raised when 130 is not more than 1 above 127, e.g. 130 = 100 and 127 =
				// 100.
				if((D(qm + riga + "130" + prog) - (D(qm + riga + "127" + prog)) <= 1)) {
					// ERRORE 6212
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6212", c, D(qm + riga + "127" + prog), "", "", cfDip);				
				}
				if((!dich.esisteCampo(qm, riga, "131", prog))) {
					// ERRORE 6213
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6213", qm+riga+"131"+prog, "", "", "", cfDip);				
				}
			}
		}
		return r1;
	}

    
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
            }
            
            // On the last row the open block is validated up to that row, whether or not the row
            // holds INPS fields. If the block began on this row, start and end coincide.
            if (ii == maxRiga) {
                // forzo la rottura finale con coincidenza di inizio e fine
                int rigoFine = ii;

                // validazione blocco di 
                // rotture successive -----------------------------
                if      (statoPrec == 1 ) rc = Util.aggRc(rc, liquidaDCInpsBlok(quadro, rigaInizio, rigoFine, codDich));                	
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
            rc = Diagnostici.DIA(rc, Diagnostici.DIA16, codFiscDichiarante, "6057", "DC      "+codDich, "", "", "",cfDip);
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
            rc = Diagnostici.DIA(rc, Diagnostici.DIA16,
                    codFiscDichiarante, "6054",
                    "DC      " + nQuadro, "", "", "", cfDip);
            // Cleared after reporting, so 6054 is raised once each time the flag is set, not on
            // every later block. It uses the fixed severity 16, not codGravDatiIncoerenti.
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

        // The 094 date is checked only when it is exactly 8 characters and its year is numeric
        // and not zero. Otherwise nothing is reported for it.
        if (dataA094.length() == 8) {

        	/* Isolo l'anno dai campi date tenendo conto che un campo */
            /* data e' lungo 8 e che le posizioni                     */
            /* sono da 4 a 8 esclusa. L'anno ha lunghezza 4. Il     */
            /* giorno e il mese sono irrilevanti per gli scopi che  */
            /* seguono.                                              */

            String day094 = dataA094.substring(0, 2);
            String mon094 = dataA094.substring(2, 4);
            String anno094 = dataA094.substring(4, 8);

            if (Util.isNumericoAssoluto(anno094) && Integer.parseInt(anno094) != Integer.parseInt(annoZero)) {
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
      codice = Diagnostici.DIA(codice, Diagnostici.DIA16, codFiscDichiarante, "6053", "DC      " + suff, "", "", "", cfDip);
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
      String campo003 = S(prefpuntat + "003" + suff);
      String[] credReddDip = { "10", "15", "19", "20", "27", "28", "29", "38", "39", "40", "46", "47", "52", "58",
          "59", "66", "67", "75", "77", "79", "84", "85", "86", "89", "91", "92", "95", "96", "97" };
      // The allowed codes for 020 depend on 003. "I" and "D" each have their own list, and any
      // other 003 value leaves 020 unchecked.
      if(campo003.equals("I")){
        if(!(controllaCodici(prefisso, rigo, "020", suff, credReddDip))){
          codice = Diagnostici.DIA(codice, codGravDatiIncoerenti, codFiscDichiarante, "6223", campoPuntato, campo020, "", "", cfDip);
        }
      }
      String[] contContrib = { "10", "19", "20", "50", "53", "54", "56", "57", "65", "66", "67", "68", "69", "70",
          "76", "78", "79", "82", "83", "95", "96" };
      if(campo003.equals("D")){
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
      codice = Diagnostici.DIA(codice, Diagnostici.DIA16, codFiscDichiarante, "6054", "DC      " + suff, "", "", "", cfDip);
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
      String data064 = S(prefpuntat + "064" + suff);
      String data065 = S(prefpuntat + "065" + suff);
      // The order check runs only when both 064 and 065 are eight characters long. A missing 065
      // skips it.
      if((data065.length() == 8) && (data064.length() == 8)){
        fallita = !Util.isData2maggioreData1(data064, data065);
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

/**
 * Field keys are quadro+riga+code+numMod. Each DIA call takes the current returnCode, so
 * several diagnostics can build up in one call.
 */
private int liquidaDCRGS(String quadro,String riga,String numMod)
    {
	  int returnCode=0;
       String prefisso = quadro+riga;
       // A62 and B62, once trimmed, must be exactly 2 characters; absent fields are not checked.
       if(dich.esisteCampo(prefisso+"A62"+numMod) &&
          S(prefisso+"A62"+numMod).trim().length() != 2)
			 returnCode = Diagnostici.DIA(returnCode, codGravDatiIncoerenti, codFiscDichiarante, "6775", prefisso+"A62"+numMod,"","","",cfDip);
       if(dich.esisteCampo(prefisso+"B62"+numMod)  &&
          S(prefisso+"B62"+numMod).trim().length() != 2)
			 returnCode = Diagnostici.DIA(returnCode, codGravDatiIncoerenti, codFiscDichiarante, "6775", prefisso+"B62"+numMod,"","","",cfDip);
       // C62, once trimmed, must be exactly 6 characters; otherwise 6776 is raised.
       if(dich.esisteCampo(prefisso+"C62"+numMod)  &&
          S(prefisso+"C62"+numMod).trim().length() != 6)
			 returnCode = Diagnostici.DIA(returnCode, codGravDatiIncoerenti, codFiscDichiarante, "6776", prefisso+"C62"+numMod,"","","",cfDip);
       return(returnCode);
    }
/**
 * Controlla la sezione DD
 * @return il valore del return code
 */
private int liquidaDD(String numMod)
    {
	  int returnCode=0;
       String sezione = "001";
       boolean existACod001 = false;
       boolean existAlmenoUnIns = false;
       int riga;
  
       String quadro = "DD"+sezione;
       existACod001 = dich.esisteCampo(quadro + "001" + numMod);
       String cod034 = S(quadro + "034" + numMod);
       
       String codiciArr[] = new String[31];
       // Holds codes 002 to 032, 31 entries, indexed riga-2; this list is reused by the 6047 check
       // below, so it must be built before that check.
       for ( riga = 2; riga <= 32; riga++)
          codiciArr[riga-2] = Util.formNum(3, riga);
          if ( !existACod001 && (dich.esisteAlmenoUnCampo("DD", sezione, codiciArr, numMod) ||
                                 cod034.equals("D")) )
				
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1016", quadro + "001" + numMod,"","","",cfDip);
    
       if ( L(quadro + "005" + numMod) == 0 &&
            L(quadro + "009" + numMod) == 0 &&
            L(quadro + "013" + numMod) == 0 &&
            L(quadro + "018" + numMod) == 0 &&
            L(quadro + "023" + numMod) == 0 &&
            L(quadro + "028" + numMod) == 0 &&
            L(quadro + "028" + numMod) == 0 &&
            L(quadro + "033" + numMod) == 0 )
          existAlmenoUnIns = false;
    
       // 6047 is raised when 001 is present, 034 is not "D" and none of 002 to 032 is filled.
       if ( (existACod001 && (!cod034.equals("D")) &&
             (!existAlmenoUnIns) )
             && 
            ( ! dich.esisteAlmenoUnCampo("DD","001", codiciArr, numMod) ) )
				
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6047", quadro + "001" + numMod,"","","",cfDip);
    
       // Esistenza quadri superior
       String sup, inf; 
			 
       sup = "";
       inf = "";
       // a takes 4 and 7 only: 004 needs 003 and 007 needs 006, otherwise 6071 is raised on the
       // upper code.
       for(int a = 4; a <= 7;  a = a+3)
        {
         sup = Util.formNum(3, a);
         inf = Util.formNum(3, a-1);       
         if ( dich.esisteCampo("DD", "001", sup, numMod) &&
             !dich.esisteCampo("DD", "001", inf, numMod))
				 {
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6071", quadro + sup + numMod ,"","","",cfDip);
				 }
        }
       // a takes 12, 17, 22 and 27, each checked against the code one below it.
       for (int a = 12; a <= 27; a= a+5) 
        {
         sup = Util.formNum(3, a);
         inf = Util.formNum(3, a-1);       
         if ( dich.esisteCampo("DD", "001", sup, numMod) &&
             !dich.esisteCampo("DD", "001", inf, numMod))
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6071", quadro + sup + numMod ,"","","",cfDip);
        }
       // a takes 31 and 40 only, checked against 030 and 039.
       for(int a = 31; a <= 40; a= a+9)  
        {
         sup = Util.formNum(3, a);
         inf = Util.formNum(3, a-1);       
         if ( dich.esisteCampo("DD", "001", sup, numMod) &&
             !dich.esisteCampo("DD", "001", inf, numMod))
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6071", quadro + sup + numMod ,"","","",cfDip);
        }
        //Vedere se ha significato fare il controllo
        if ( dich.esisteCampo("DD", "001", "005", numMod) && 
            (dich.esisteCampo("DD", "001", "002", numMod) ||
             dich.esisteCampo("DD", "001", "003", numMod)))
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6070", quadro + "005" + numMod ,"","","",cfDip);

        if ( dich.esisteCampo("DD", "001", "009", numMod) &&
            (dich.esisteCampo("DD", "001", "006", numMod) ||
             dich.esisteCampo("DD", "001", "008", numMod)))  
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6072", quadro + "009" + numMod ,"","","",cfDip);  
      
        // c, d and e move together by 5 per pass: 013 against 011/010, then 018 against 016/015,
        // and so on up to 033 against 031/030; code 6073 goes on the c1 field.
        int c =  13; 
        int d =  11; 
        int e =  10; 
       
       for(int a = 1; a <= 5; a++)
         {
          String c1 =  Util.formNum(3, c); 
          String c2 =  Util.formNum(3, d); 
          String c3 =  Util.formNum(3, e); 
          if ( dich.esisteCampo("DD", "001", c1, numMod) &&
              (dich.esisteCampo("DD", "001", c2, numMod) ||
               dich.esisteCampo("DD", "001", c3, numMod)))  
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6073", quadro + c1 + numMod ,"","","",cfDip);  
          c = c+5;
          d = d+5;
          e = e+5;
         }
      
       if ( dich.esisteCampo("DD", "001", "033", numMod) &&
           (dich.esisteCampo("DD", "001", "032", numMod) ||
            dich.esisteCampo("DD", "001", "031", numMod)))  
			
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6073", quadro + "033" + numMod ,"","","",cfDip);  
      
        // 1016 falls on the missing c1 when any sibling is present: 014 against 010/011/013, and
        // so on up to 029 against 025/026/028.
        int f =  14; 
        int g =  10; 
        int h =  11; 
        int i =  13; 
       for(int a = 1; a <= 4; a++)
         {
          String c1 =  Util.formNum(3, f); 
          String c2 =  Util.formNum(3, g); 
          String c3 =  Util.formNum(3, h); 
          String c4 =  Util.formNum(3, i); 
          if ( !dich.esisteCampo("DD", "001", c1, numMod) &&
              (dich.esisteCampo("DD", "001", c2, numMod) ||
               dich.esisteCampo("DD", "001", c3, numMod) ||
               dich.esisteCampo("DD", "001", c4, numMod)))  
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1016", quadro + c1 + numMod,"","","",cfDip);
          f = f+5;
          g = g+5;
          h = h+5;
          i = i+5;
         }   
      
    
       if ( assistenza )
         {
          // Only in assistenza mode are 024 and 029 checked against the cadastral codes; this DIA
          // overload also reports the rejected value.
          if ( dich.esisteCampo(quadro + "024" + numMod) &&
              !ComuniProvincia.esisteCodCat(S(quadro + "024" + numMod)))
          	
        	  returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1020", quadro + "024" + numMod,S(quadro + "024" + numMod),cfDip);

          if ( dich.esisteCampo(quadro + "029" + numMod) &&
              !ComuniProvincia.esisteCodCat(S(quadro + "029" + numMod)))
        	  returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1020", quadro + "029" + numMod,S(quadro + "029" + numMod),cfDip);
         }
    
       if ( dich.esisteCampo(quadro + "032" +numMod) &&
           !dich.esisteCampo(quadro + "035" + numMod) &&
           !dich.esisteCampo(quadro + "036" + numMod))
			 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1016", quadro + "035" + numMod,"","","",cfDip);
           
       // codiciArr now holds 039 to 041, which the 038 and 6044 checks use.
       codiciArr = new String[3];
       // From here existACod001 tells whether 038 is present, not 001; the 6044 check below relies
       // on this value.
       existACod001 = dich.esisteCampo(quadro + "038" + numMod);
       codiciArr[0] = "039";
       codiciArr[1] = "040";
       codiciArr[2] = "041";
       if ( !existACod001 && 
            ( dich.esisteAlmenoUnCampo("DD", "001", codiciArr, numMod) ) )
			 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6045", quadro + "038" + numMod,"","","",cfDip);

       String cod042 = S(quadro + "042"+numMod);
       if ( existACod001 && !cod042.equals("A") && !cod042.equals("B") )
          
          if(dich.esistenzaTuttiCampi("DD","001",codiciArr, numMod, false))
					
					 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6044", quadro + "038"+numMod,"","","",cfDip);
   
       // Controllo relativo al campo 043
       codiciArr = new String[7];
       codiciArr[0] = "044";
       codiciArr[1] = "045";
       codiciArr[2] = "046";
       codiciArr[3] = "047";
       codiciArr[4] = "048";
       codiciArr[5] = "049";
       codiciArr[6] = "050";
      
       if ( ! dich.esisteCampo(quadro + "043" + numMod ) &&
            ( dich.esisteAlmenoUnCampo("DD", "001", codiciArr, numMod) ) )
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6206", quadro + "043" + numMod,"","","",cfDip);

       // Util.aggRc merges each superioreA result into returnCode instead of replacing it.
       returnCode = Util.aggRc(returnCode,superioreA(quadro + "044" + numMod, quadro + "003" + numMod,cfDip));
		
       // Pairs 045 with 006, 046 with 011, 047 with 016, 048 with 021 and 049 with 026; the second
       // index steps by 5 while the first steps by 1.
       int y = 45;
       int z = 6;
       for(int a = 1; a <= 5; a++)
         {
          String c1 = Util.formNum(3, y);
          String c2 = Util.formNum(3, z);
          returnCode = Util.aggRc(returnCode,superioreA(quadro + c1 + numMod, quadro + c2 + numMod,cfDip));
          y++;
          z += 5;
         }
		
		 returnCode = Util.aggRc(returnCode,superioreA(quadro + "050" + numMod, quadro + "030" + numMod,cfDip));
		
		 returnCode = Util.aggRc(returnCode,superioreA(quadro + "052" + numMod, quadro + "039" + numMod,cfDip));
    
       if ( ! dich.esisteCampo(quadro + "051" + numMod ) &&
            dich.esisteCampo("DD", "001", "052", numMod) ) 
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6207", quadro + "051" + numMod,"","","",cfDip);

       codiciArr = new String[2];
       codiciArr[0] = "072";
       codiciArr[1] = "073";
       if ( dich.esisteAlmenoUnCampo("DD", "001", codiciArr, numMod) )
        {
         if ( ! dich.esisteCampo(quadro + "070" + numMod ) )      
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6746", quadro + "070" + numMod,"","","",cfDip);

         if ( ! dich.esisteCampo(quadro + "071" + numMod ) )
				
        	 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6746", quadro + "071" + numMod,"","","",cfDip);
        }

       String cod035 = S(quadro + "035" + numMod);
       if ( ! dich.esisteCampo(quadro + "072" + numMod ) )
        {
         if ( cod034.equals("B") || cod034.equals("C") ||
              cod035.equals("D") || cod035.equals("E") )
					
					 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6041", quadro + "072" + numMod,"","","",cfDip);
        }
       if ( ! dich.esisteCampo(quadro + "073" + numMod ) &&
            ( cod035.equals("C") || cod035.equals("D") ||
              cod035.equals("E") ) )
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6753", quadro + "073" + numMod,"","","",cfDip);

       return(returnCode);
    } // fine liquidaDD

public void liquidaImpostaCaselle()
  {
   String quadri[]={"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};
   boolean trovato = false;
   for(int i = 1; i <= quadri.length; i++)
    {
     // Quadri are written in array order to record positions 164 to 176, one flag each, "1" if the
     // quadro is present and "0" if it is absent.
     int posizione = i + 163;
     if(dich.esisteQuadro(quadri[i-1]))
        recordB.impostaValore("1",posizione);
     else
        recordB.impostaValore("0",posizione);
    }
   // Position 120 is set to "1" whatever quadri are present.
   recordB.impostaValore("1",120);
  }
// Fine liquidaImpostaCaselle

public void liquidaPreparaCaselle()
  {
   String quadri[]={"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};
   // lung must equal the length of quadri, otherwise quadri[i-1] goes past the end of the array.
   int lung = 13;
   for(int i = 1; i <= lung; i++)
    {
     if(dich.esisteQuadro(quadri[i-1]))
      {
       // Both branches give the same key width: i=3 gives "YS000003..." and i=12 gives
       // "YS000012...".
       if(i < 10)
          dich.scriviValoreCampo("YS00000"+i+"00000001",1.0);
       else
          dich.scriviValoreCampo("YS0000"+i+"00000001",1.0);
      }
     else
       {
        if(i < 10)
           dich.scriviValoreCampo("YS00000"+i+"00000001",0.0);
        else
           dich.scriviValoreCampo("YS0000"+i+"00000001",0.0);
       }
    }
  }
// Fine liquidaPreparaCaselle

public int liquidaPreparaFirma(String nSostituti,String nSostituiti)
  {
   boolean quadroST = false;
   boolean quadroSX = false;
   if(dich.esisteQuadro("SX"))
      quadroSX = true;
   else
      quadroSX = false;
   if(dich.esisteQuadro("ST"))
      quadroST = true;
   else
      quadroST = false;

    
   // Both counts are written before they are parsed, so they are stored even when parseInt then
   // throws NumberFormatException on null, empty or non-numeric text.
   dich.scriviValoreCampo("TT00100100000001",nSostituti);
   dich.scriviValoreCampo("TT00100200000001",nSostituiti);
   int sost = Integer.parseInt(nSostituti);
   int sosti = Integer.parseInt(nSostituiti);
    
   // Returns 0 and blanks TT002001 when both counts are non-zero, or when nSostituiti is non-zero
   // and ST or SX is present; in every other case it returns 1 and leaves TT002001 alone.
   if((sost != 0 && sosti != 0) || (sosti != 0 && (quadroST || quadroSX)))
     {
      dich.scriviValoreCampo("TT00200100000001", " ");
      return 0;
     }
   else
      return 1;
  }



	/**
	 * Cross-checks the record B sections against the ST/SX flags and certificate counts held in
	 * varGlob. Returns the number of diagnostics raised.
	 */
	private int liquidaRecBSezFirma() {

		int numRc = 0;
		double prospST = varGlob.ricavaImporto("prospST");
		double prospSX = varGlob.ricavaImporto("prospSX");
		double numCertLavoroDipendente = varGlob.ricavaImporto("numCertLavoroDipendente");
		double numCertLavoroAutonomo = varGlob.ricavaImporto("numCertLavoroAutonomo");
		boolean dip770Semplif = false;
		boolean aut770Semplif = false;
		long totPrHosTeoAutonomi = 0;
		long totPrHosTeoLavoroDip = 0;
		int prosp4_QuadroST = 0;
		int prosp5_QuadroST = 0;


		// le sezioni dei campi 177-182 e 183-189 non possono essere compilate insieme
		if (Util.esisteAlmenoUnCampo(recordB, 177, 182) && Util.esisteAlmenoUnCampo(recordB, 183, 189)) {
			// When both sections are filled, only this error is raised for them and none of the
			// section checks below run; the 209-212 checks further down still run.
			numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6184", "XXB", "", "");
		} else {

			if (Util.esisteAlmenoUnCampo(recordB, 177, 182)) {
				prosp4_QuadroST = BI(179);
				prosp5_QuadroST = BI(180);
				totPrHosTeoLavoroDip = BL(177);
				totPrHosTeoAutonomi = BL(178);
				if (BI(182) == 0) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1016", "XXX82", "", "");
				}
			}


			else {
				// This branch also runs when neither section has data, so an empty record still
				// gets the 187 and 189 diagnostics.
				if (BS(187).trim().length() == 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX87", "", "");
				}
				if (BI(189) == 0) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1016", "XXX89", "", "");
				}
				if (Util.esisteAlmenoUnCampo(recordB, 183, 185) && BI(186) != 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6185", "XXX83", "", "");
				}
				prosp4_QuadroST = BI(184);
				prosp5_QuadroST = BI(185);
				totPrHosTeoLavoroDip = BL(183);
				totPrHosTeoAutonomi = BL(186);
			}

			// Only when A7, A8, B207 and B208 are all zero are the section values checked against
			// the ST/SX flags and the certificate counts.
			if (AI(7) == 0 && AI(8) == 0 && BL(207) == 0 && BL(208) == 0) {
				if (prosp4_QuadroST == 1) {
					if (prospST == 0) {
						numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXB", prosp4_QuadroST, "");
					}
				}
				if (prosp4_QuadroST == 0) {
					if (prospST == 1) {
						numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6103", "XXB", prosp4_QuadroST, "");
					}
				}
				if (prosp5_QuadroST == 1) {
					if (prospSX == 0) {
						numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6186", "XXB", prosp5_QuadroST, "");
					}
				}
				if (prosp5_QuadroST == 0) {
					if (prospSX == 1) {
						numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6187", "XXB", prosp5_QuadroST, "");
					}
				}
				// A long is compared with a double read from varGlob, so the count must match
				// exactly.
				if (totPrHosTeoLavoroDip != numCertLavoroDipendente) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXB", totPrHosTeoLavoroDip, numCertLavoroDipendente);
				}
				if (totPrHosTeoAutonomi != numCertLavoroAutonomo) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXB", totPrHosTeoAutonomi, numCertLavoroAutonomo);
				}
			}

		}

		// This block runs when any of A7, A8, B207 and B208 is non-zero, that is whenever the
		// 177-189 section values above are not checked. It checks fields 209-212 against the
		// same ST/SX flags and certificate counts used for the 177-189 sections.
		if (AI(7) != 0 || AI(8) != 0 || BL(207) != 0 || BL(208) != 0) {

			int prosp6_QuadroIV = BI(209);
			if (prosp6_QuadroIV == 1) {
				if (prospST == 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXY09", prosp6_QuadroIV, "");
				}
			}
			if (prosp6_QuadroIV == 0) {
				if (prospST == 1) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6103", "XXY09", prosp6_QuadroIV, "");
				}
			}
			int prosp1_QuadroIV = BI(210);
			if (prosp1_QuadroIV == 1) {
				if (prospSX == 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXY10", prosp1_QuadroIV, "");
				}
			}
			if (prosp1_QuadroIV == 0) {
				if (prospSX == 1) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6103", "XXY10", prosp1_QuadroIV, "");
				}
			}
			long numTotCertTeo = BL(211);
			if (numTotCertTeo != numCertLavoroDipendente) {
				numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXY11", numTotCertTeo, numCertLavoroDipendente);
			}
			numTotCertTeo = BL(212);
			if (numTotCertTeo != numCertLavoroAutonomo) {
				numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXY12", numTotCertTeo, numCertLavoroAutonomo);
			}

		}

		// With A7, A8, B207 and B208 all zero, any value in 209-212 raises error 6101.
		if (AI(7) == 0 && AI(8) == 0 && BL(207) == 0 && BL(208) == 0) {

			if (Util.esisteAlmenoUnCampo(recordB, 209, 212)) {
				numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6101", "XXB", "", "");
			}
		}

		return numRc;
	}

	/**
	 * Checks SF rows 2 to 6. Absent rows are skipped and not counted, and the count is added to
	 * totRighiSF.
	 */
	private int liquidaSF(String ident) {

		int numRc = 0;

		String var = "";
		String var2 = "";
		String var3 = "";

		int numRighiCompilati = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SF", ident));

		for (int riga = 2; riga <= 6; riga++) {

			String rigaAlfa = Util.formNum(3, riga);
			String quadro = "SF" + rigaAlfa;
			String beneficiario = S(quadro + "001" + ident);

			if (!dich.esisteQuadroRigaModello("SF", rigaAlfa, ident)) {
				continue;
			}

			numRighiCompilati++;

			numRc = Util.aggRc(numRc, isBanchePoste ? liquidaAnaPercBanchePoste("SF", rigaAlfa, ident, beneficiario) : liquidaAnaPerc("SF", rigaAlfa, ident, beneficiario));

			boolean esistePaeseEstero = dich.esisteCampo(quadro + "011" + ident);

			if (esistePaeseEstero) {
				numRc = controllaCodicePaeseEstero("SF", rigaAlfa, "011", ident, beneficiario, numRc);
			}

			// Field 008 is required only for rows with no foreign country in 011.
			if (!esistePaeseEstero
					&& !dich.esisteCampo(quadro + "008" + ident)) {
				numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6175", quadro + "008" + ident, "", "", "", "");
			}

			// Codes Q, R and S in 013 need a foreign country in 011, so the diagnostic points at
			// 011.
			if (!esistePaeseEstero
					&& (S(quadro + "013" + ident).equals("Q")
							|| S(quadro + "013" + ident).equals("R") || S(quadro + "013" + ident).equals("S"))) {
				numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6176", quadro + "011" + ident, "", "", "", beneficiario);
			}

			String varF = quadro + "014" + ident;
			String varE = quadro + "015" + ident;

			long eFinale = L(varF);
			long eIniziale = L(varE);

			if (controlli) {
				numRc = Util.aggRc(numRc, superioreA(varE, varF, beneficiario));
			} else {
				// Field 015 may exceed 014 by 1 before 6197 is raised. For example, 015=101 and
				// 014=100 pass.
				if (eIniziale > eFinale + 1) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6197", varE, "", "", "", "");
				}
			}

			String varG = quadro + "017" + ident;
			String varH = quadro + "018" + ident;

			// The expected 017 is (014 - 015) * rate 016 / 100, truncated by the cast. For
			// example, 014=1000, 015=200 and 016=12.5 give 100.
			long appoING = (long) ((L(varF) - L(varE)) * D(quadro + "016" + ident) / 100.0);
			long reale = L(varG);

			if (Util.isDiffMaggioreDi1(reale, appoING)) {
				numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", varG, reale, appoING, "", beneficiario);
			}

			// Here 017 plays the role 014 had above: 018 may exceed it by 1.
			long hFinale = L(varG);
			long hIniziale = L(varH);

			if (controlli) {
				numRc = Util.aggRc(numRc, superioreA(varH, varG, beneficiario));
			} else {
				if (hIniziale > hFinale + 1) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6198", varH, "", "", "", "");
				}
			}

			String campi[] = {"019", "020", "021", "022", "023", "024", "026", "027",
				"028", "029"};

			numRc = Util.aggRc(numRc, liquidaAnaRapr("SF", rigaAlfa, campi, ident, beneficiario));

		}

		varGlob.addizionaImporto("totRighiSF", numRighiCompilati);
		return numRc;
	}

	private int liquidaSG(String ident) {

		int numRc = 0;
		String var = "";
		String appo2 = "";
		String var2 = "";

		int numRighiCompilati = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SG", ident));

		for (int riga = 2; riga <= 12; riga++) {
			String rigaAlfa = Util.formNum(3, riga);
			String quadro = "SG" + rigaAlfa;
			String beneficiario = S(quadro + "001" + ident);
			if (dich.esisteQuadroRigaModello("SG", rigaAlfa, ident)) {
				numRighiCompilati++;

				numRc = Util.aggRc(numRc, isBanchePoste ? liquidaAnaPercBanchePoste("SG", rigaAlfa, ident, beneficiario) : liquidaAnaPerc("SG", rigaAlfa, ident, beneficiario));

				String appo1 = "";
				String campi[] = {"012", "013", "014", "015"};
				// Under assistenza, any of 012-015 requires 011. Severity 16 is passed as a
				// constant.
				if (assistenza && dich.esisteAlmenoUnCampo("SG", rigaAlfa, campi, ident)) {
					if (!dich.esisteCampo("SG", rigaAlfa, "011", ident)) {
						appo1 = "SG" + rigaAlfa + "011" + ident;
						numRc = Diagnostici.DIA(numRc, Diagnostici.DIA16, codFiscDichiarante, "6786", appo1, "", "", "", beneficiario);
					}
				}

				String varE = quadro + "014" + ident;
				// The exact double comparison below works because 12.5, 18 and 23 are exactly
				// representable, and 0 is accepted.
				double percenT1994 = D(varE);

				// aliquote ammesse
				if (percenT1994 != 0 && percenT1994 != 12.5 && percenT1994 != 18 && percenT1994 != 23) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6034", varE, percenT1994, "", "", beneficiario);
				}
			}
		}

		// Rows 13-18 are checked only under assistenza and are not counted in totRighiSG.
		if (assistenza) {
			for (int riga = 13; riga <= 18; riga++) {
				String rigaAlfa = Util.formNum(3, riga);
				String quadro = "SG" + rigaAlfa;
				if (dich.esisteQuadroRigaModello("SG", rigaAlfa, ident)) {
					String appo1 = "";
					String campi[] = {"002", "003", "004"};
					if (dich.esisteAlmenoUnCampo("SG", rigaAlfa, campi, ident)) {
						if (!dich.esisteCampo("SG", rigaAlfa, "001", ident)) {
							appo1 = quadro + "001" + ident;
							numRc = Diagnostici.DIA(numRc, Diagnostici.DIA16, codFiscDichiarante, "6786", appo1, "", "", "", "");
						}
					}
				}
			}
		}

		varGlob.addizionaImporto("totRighiSG", numRighiCompilati);
		return numRc;
	}

	private int liquidaSH(String ident) {

		int numRc = 0;
		String var = "";
		String appo2 = "";
		String var2 = "";
		long appoING = 0;
		long reale = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SH", ident));

		// Row 2 uses a fixed 27% rate: 1001 gives 270.27, truncated to 270.
		appoING = (long) (L("SH002001" + ident) * 0.27);
		String campoImposta002 = "SH002003" + ident;
		reale = L(campoImposta002);

		if (Util.isDiffMaggioreDi1(reale, appoING)) {
			numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", campoImposta002, reale, appoING, "", "");
		}

		for (int riga3 = 3; riga3 <= 12; riga3++) {
			String rigaAlfa3 = Util.formNum(3, riga3);
			String quadro3 = "SH" + rigaAlfa3;
			if (dich.esisteQuadroRigaModello("SH", rigaAlfa3, ident)) {
				String campo3 = quadro3 + "001" + ident;
				// Rows 3-12 and 15-17 take their rate from field 002, while rows 13 and 14 below
				// use fixed 12.5% and 20%.
				appoING = (long) ((L(campo3) * D(quadro3 + "002" + ident)) / 100);
				String campoImposta3 = quadro3 + "003" + ident;
				reale = L(campoImposta3);

				if (Util.isDiffMaggioreDi1(reale, appoING)) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", campoImposta3, reale, appoING, "", "");
				}
			}
		}

		appoING = (long) (0.125 * L("SH013001" + ident));
		String campoImposta013 = "SH013003" + ident;
		reale = L(campoImposta013);

		if (Util.isDiffMaggioreDi1(reale, appoING)) {
			numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", campoImposta013, reale, appoING, "", "");
		}

		appoING = (long) (0.2 * L("SH014001" + ident));
		String campoImposta014 = "SH014003" + ident;
		reale = L(campoImposta014);

		if (Util.isDiffMaggioreDi1(reale, appoING)) {
			numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", campoImposta014, reale, appoING, "", "");
		}

		for (int riga4 = 15; riga4 <= 17; riga4++) {
			String rigaAlfa4 = Util.formNum(3, riga4);
			String quadro4 = "SH" + rigaAlfa4;
			if (dich.esisteQuadroRigaModello("SH", rigaAlfa4, ident)) {
				String campo4 = quadro4 + "001" + ident;
				appoING = (long) ((L(campo4) * D(quadro4 + "002" + ident)) / 100);
				String campoImposta4 = quadro4 + "003" + ident;
				reale = L(campoImposta4);

				if (Util.isDiffMaggioreDi1(reale, appoING)) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", campoImposta4, reale, appoING, "", "");
				}
			}
		}
		return numRc;
	}

	private int liquidaSI(String ident) {

		int numRc = 0;
		String var = "";
		String appo2 = "";
		long appoING = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SI", ident));

		// Only rows 4-9 and 13-17 are checked.
		for (int riga = 4; riga <= 9; riga++) {
			String rigaAlfa = Util.formNum(3, riga);
			String quadro = "SI" + rigaAlfa;

			if (!dich.esisteQuadroRigaModello("SI", rigaAlfa, ident)) {
				continue;
			}

			if (assistenza && dich.esisteCampo("SI", rigaAlfa, "004", ident)) {
				if (!dich.esisteCampo("SI", rigaAlfa, "003", ident)) {
					String appo1 = "SI" + rigaAlfa + "003" + ident;
					numRc = Diagnostici.DIA(numRc, Diagnostici.DIA16, codFiscDichiarante, "6786", appo1, "", "", "", "");
				}
			}

			double percenT = D("SI" + rigaAlfa + "002" + ident);
			long imposta = L("SI" + rigaAlfa + "004" + ident);
			appoING = (long) (percenT * L("SI" + rigaAlfa + "001" + ident) / 100);

			// The tax is compared only when the rate is at least 10, and a mismatch raises only a
			// warning.
			if (percenT >= 10 && Util.isDiffMaggioreDi1(imposta, appoING)) {
				numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1018", quadro + "004" + ident, imposta, appoING, "", "");
			}
		}

		for (int riga2 = 13; riga2 <= 17; riga2++) {
			String rigaAlfa2 = Util.formNum(3, riga2);
			String quadro2 = "SI" + rigaAlfa2;
			if (!dich.esisteQuadroRigaModello("SI", rigaAlfa2, ident)) {
				continue;
			}

			if (assistenza && dich.esisteCampo("SI", rigaAlfa2, "004", ident)) {
				if (!dich.esisteCampo("SI", rigaAlfa2, "003", ident)) {
					String appo1 = "SI" + rigaAlfa2 + "003" + ident;
					numRc = Diagnostici.DIA(numRc, Diagnostici.DIA16, codFiscDichiarante, "6786", appo1, "", "", "", "");
				}
			}

			double percenT2 = D(quadro2 + "002" + ident);
			long imposta2 = L(quadro2 + "004" + ident);
			appoING = (long) ((L(quadro2 + "001" + ident) * percenT2) / 100);

			if (percenT2 >= 10 && Util.isDiffMaggioreDi1(imposta2, appoING)) {
				numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1018", quadro2 + "004" + ident, imposta2, appoING, "", "");
			}
		}
		return numRc;
	}


  /* - - - - - Quadro SK - - - - -*/
  private int liquidaSK(String cf) {
    int rc = 0, numRighe = 0;
    String quadro = "SK", prefRP = "", prefRS = "";
    // The type in SK002001 is read once and applies to every row 005 to 007. The value "C" turns
    // off the 030 checks and turns on the "C"-only rules below.
    String tipo = S(quadro + "002001" + cf);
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
        if ((tipo.equals("C")) || da == 0.) {
        } else if (Util.isDiffMaggioreDi1(impPri, calc)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018",
            c30, impPri, calc, "", id);
        }

        if (tipo.equals("C")) {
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
          long intervallo[] = tronca(cf, String.valueOf(impPri), rif, dich);
          if (intervallo != null) {
            if (intervallo[0] == intervallo[1]) {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6107",
                c30, impPri, intervallo[0], "", id);
            } else {
              rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "6107",
                c30, impPri, intervallo[0], intervallo[1], id);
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
        boolean isComuni = tipo.equals("C");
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
        imposta = (long)((double)(impPri) * aliq / 100.);
        String codCampo = prefIndixato + "016" + cf;
        impostaCampo = L(codCampo);
        if (Util.isDiffMaggioreDi1(impostaCampo, imposta)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018" ,
            codCampo, impostaCampo, imposta, "", id);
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
        imposta = (long)((double)(impPri) * aliq / 100.);
        String codCampo = prefIndixato + "004" + cf;
        impostaCampo = L(codCampo);
        if (Util.isDiffMaggioreDi1(impostaCampo, imposta)) {
          rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018" ,
            codCampo, impostaCampo, imposta, "", "");
        }
      }
    }
    return rc;
  }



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
                   rc= Diagnostici.DIA (rc, Diagnostici.DIA16, codFiscDichiarante, "1012", r+"006"+CF,trattoG,fmt4,fmt3,fmt4);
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

    
    /**
     * Checks one ST module, identified by its progressive. Every check folds its diagnostic into
     * rc, which must be reassigned at each step and is returned at the end.
     */
    private int liquidaST(String progressivo)
        {
         int rc=0;
         String quadro="ST";
         String riga="";
         String codCampo="", codCampo2="";
         String nomeC;
         long importo=0;
         String campo001,campo008;
         boolean controlloAbmp=true;
         boolean controlloKlmnpq=true;
         boolean controlloG=false;
         boolean controlloKl=true;

         int st_prog;
         // A progressive that is not an integer throws NumberFormatException before any check
         // runs.
         st_prog = Integer.parseInt(progressivo);

         //Controllo progressivi S.T./Profili/Operazioni
         if(controlli && TIPO_MODELLO.equals("77S")){
            // Progressives must arrive in sequence: this module's number must be one more than the
            // value stored as "prevModST" by the previous call (line 256), so ST modules have to
            // be checked in increasing order.
            if(st_prog-1 != varGlob.ricavaImporto("prevModST"))
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6797","ST      "+progressivo,progressivo,"");

            char operazione;
            operazione = ((Dichiarazione77S04) dich).operazione;

            // A non-zero amount in either BL(207) or BL(208) needs an operation code. A zero in
            // either one forbids it. A mixed pair therefore always raises exactly one of 6100 or
            // 6040.
            if((BL(207) != 0L || BL(208) != 0L) && operazione == ' ')
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100","ST "+progressivo,"","");
            if((BL(207) == 0L || BL(208) == 0L) && operazione != ' ')
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040","ST "+progressivo,"","");
         }

         // Field 001 of row 001 must differ from the declarant's code. A match raises 6000 with
         // severity 16.
         if(S("ST001001"+progressivo).equals(codFiscDichiarante))
           rc=Diagnostici.DIA(rc,Diagnostici.DIA16,codFiscDichiarante,"6000",("ST001001"+progressivo),"","");


         for (int j=2;j<=13;j++) // st
         {
          riga=Util.formNum(3,j);
       
          nomeC=quadro+riga;
          if(dich.esisteQuadroRigaModello(quadro,riga,progressivo))
          {

             rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"001",progressivo,""));

             campo001=S(nomeC+"001"+progressivo); 
             rc=controllaMeseAnnoTributo(quadro,riga,progressivo,"009",controlloG,rc);
           
             codCampo=S(nomeC+"007"+progressivo);
           
             S(nomeC+"009"+progressivo);
           
           // 6002 Con codice ABMP il campo 001 deve valere 122003

                importo=L(nomeC+"001"+progressivo);
                controlloAbmp=verificaUguaglianza(codCampo,"ABMP",true);
                if(controlloAbmp)
                    {
                     if( importo != 122003)
                         rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6002",nomeC+"001"+progressivo,"","","","");
                    }
               
           // 6003 Controllo campo 002 rispetto alla somma dei campi 003 e 004

                controlloKlmnpq=verificaUguaglianza(codCampo,"KLMNPQ",true);
                if(!controlloKlmnpq)
                 {
                  importo=L(nomeC+"002"+progressivo);
                  // One unit of tolerance: with 003=100 and 004=50, 002=149 passes and 148 raises
                  // 6003. Codes in KLMNPQ skip the check.
                  if( importo < L(nomeC+"003"+progressivo) + L(nomeC+"004"+progressivo) -1 )
                    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6003",nomeC+"002"+progressivo,"","","","");
                 }
               
           // Controllo valori ammessi campo 007 (1012)

                   codCampo=S(nomeC+"007"+progressivo);

                   if(TIPO_MODELLO.equals("77S"))
                    {
                     // "0" counts as an empty field and is accepted. Model 77S allows a narrower
                     // set of codes than 770, with no G, H or R.
                     if( !codCampo.equals("0") && !verificaUguaglianza(codCampo,"ABCDKLMNPQS",false) )
                        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"007"+progressivo,codCampo,"","","");
                    }
                   else
                    {
                     if( !codCampo.equals("0") && !verificaUguaglianza(codCampo,"ABCGHKLMNPQRS",false) )
                        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"007"+progressivo,codCampo,"","","");
                           // 6178
                           if(campo001.length()==6)
                              if( campo001.substring(0,2).equals("00") && !verificaUguaglianza(codCampo,"G",true))
                                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6178",nomeC+"001"+progressivo,"","","","");
                    }                 

             campo008=S(nomeC+"008"+progressivo);
             if(!campo008.equals("0") && !verificaUguaglianza(campo008,"ABCDEFZ",false) )
              rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"008"+progressivo,campo008,"","","");

           // 6181 Controllo presenza campo 009
           
              if(!dich.esisteCampo(quadro,riga,"009",progressivo))
                 if( !verificaUguaglianza(codCampo,"KP",true) )
                  rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6181",nomeC+"009"+progressivo,"","","","");

           // 6202/6205 Coerenza fra campi 012 e 005

              if(!dich.esisteCampo(quadro,riga,"012",progressivo))
              {
                 // Fields 012 and 005 must be both present or both absent, unless the code is K.
                 if(dich.esisteCampo(quadro,riga,"005",progressivo))
                   if( !verificaUguaglianza(codCampo,"K",true) )
                     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6202",nomeC+"012"+progressivo,"","","","");
              }
              else
              {
                 if(!dich.esisteCampo(quadro,riga,"005",progressivo))
                   if( !verificaUguaglianza(codCampo,"K",true) )
                    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6205",nomeC+"005"+progressivo,"","","","");
              }
          } 
       }


       // Rows 014–029 are checked only for model 770. This block closes just before the final 77S
       // bookkeeping.
       if(TIPO_MODELLO.equals("770"))
       {
       
       // 6106 Presenza campo 002 del rigo 014

         codCampo="ST";

         // Any of fields 001 or 003–007 on row 014 requires field 002.
         if (dich.esisteCampo(codCampo,"014","002",progressivo)==false)
          if( dich.esisteAlmenoUnCampo(codCampo,"014",new String[] {"001","003","004","005","006","007"},progressivo) )
              rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6106",codCampo+"014002"+progressivo,"","","","");

         // Once 002 is present, field 004 becomes mandatory.
         if(dich.esisteCampo(codCampo,"014","002",progressivo) )
          rc=Util.aggRc(rc,campoObbligatorio(codCampo,"014","004",progressivo,""));

         if(dich.esisteCampo(codCampo,"014","005",progressivo))
          rc=controllaCodicePaeseEstero(codCampo,"014","005",progressivo,"",rc);
                   
         for (int j=15;j<=24;j++) // st
         {
          riga=Util.formNum(3,j);
       
          nomeC=quadro+riga;
               
          if(dich.esisteQuadroRigaModello(quadro,riga,progressivo))
          {

           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"001",progressivo,""));

           codCampo2=S(nomeC+"008"+progressivo);          
           controlloG=verificaUguaglianza(codCampo2,"G",true);
           rc=controllaMeseAnnoTributo(quadro,riga,progressivo,"010",controlloG,rc);
           campo001=S(nomeC+"001"+progressivo);
           if(campo001.length()==6)
              if( campo001.substring(0,2).equals("00") && !verificaUguaglianza(codCampo2,"G",true))
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6178",nomeC+"001"+progressivo,"","","","");

           // 6112/6113 Controllo campo 003 rispetto al campo 002 e alla somma dei campi 004 e 005

           codCampo2=S(nomeC+"008"+progressivo);
           controlloKl=verificaUguaglianza(codCampo2,"KL",true);

          importo=L(nomeC+"003"+progressivo);
          // 6113 runs for every code. 003 may exceed 002 by 1: with 002=100, 101 passes and 102 is
          // flagged.
          if(importo > L(nomeC+"002"+progressivo)+1)
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6113",nomeC+"003"+progressivo,"","","","");

          // Only 6112 is skipped for codes K and L. It uses the same one-unit tolerance as 6003.
          if(!controlloKl)
           {

             importo=L(nomeC+"003"+progressivo);

             if( importo < L(nomeC+"004"+progressivo) + L(nomeC+"005"+progressivo) -1 )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6112",nomeC+"003"+progressivo,"","","","");
           }

           codCampo2=S(nomeC+"008"+progressivo);
           if(codCampo2.equals("0")==false && !verificaUguaglianza(codCampo2,"CDEGHKLR",false))
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"008"+progressivo,codCampo2,"","","");

           codCampo2=S(nomeC+"009"+progressivo);
           if(codCampo2.equals("0")==false && !verificaUguaglianza(codCampo2,"ABCDEFGZ",false))
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"009"+progressivo,codCampo2,"","","");

           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"010",progressivo,""));


           // 6203/6204 Coerenza fra campi 012 e 006

             if(!dich.esisteCampo(quadro,riga,"012",progressivo))
             {
                 if(dich.esisteCampo(quadro,riga,"006",progressivo))
                    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6203",nomeC+"012"+progressivo,"","","","");
             }
             else
             {
                 if(!dich.esisteCampo(quadro,riga,"006",progressivo))
                  rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6204",nomeC+"006"+progressivo,"","","","");
             }

          } 
       }
               
       for (int j=25;j<=29;j++) // st
        {
         riga=Util.formNum(3,j);
       
         nomeC=quadro+riga;
       
         if(dich.esisteQuadroRigaModello(quadro,riga,progressivo))
         {

          // controlloG is false everywhere except the 015–024 loop. Here it carries the value from
          // the last existing row of that loop, or false if none existed.
          rc=controllaMeseAnnoTributo(quadro,riga,progressivo,"005",controlloG,rc);

          // Controllo valori ammessi campo 004 (1012)

          codCampo2=S(nomeC+"004"+progressivo);

          if( codCampo2.equals("0")==false && !verificaUguaglianza(codCampo2,"ABC",false) )
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"004"+progressivo,codCampo2,"","","");

          campo001=S(nomeC+"001"+progressivo);
          // On rows 025–029 the "00" prefix rule requires code A in field 004 instead of G.
          if(campo001.length()==6)
             if( campo001.substring(0,2).equals("00") && !verificaUguaglianza(codCampo2,"A",true))
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6178",nomeC+"001"+progressivo,"","","","");


           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"001",progressivo,""));
           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"005",progressivo,""));

           // Fields 006 and 002 must be both present or both absent.
           if(!dich.esisteCampo(quadro,riga,"006",progressivo))
           {
             if(dich.esisteCampo(quadro,riga,"002",progressivo))
               rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6203",nomeC+"006"+progressivo,"","","","");
           }
           else
           {
              if(!dich.esisteCampo(quadro,riga,"002",progressivo))
               rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6204",nomeC+"002"+progressivo,"","","","");
           }
         }
        }
       }
       
      // Store this progressive for the next call's 6797 check. The store happens even when
      // diagnostics were raised.
      if(TIPO_MODELLO.equals("77S")){
         varGlob.scriviImporto("prospST",1.0);
         varGlob.scriviImporto("prevModST",st_prog);
      }
      return rc;
    }


 // Altri metodi privati di liquidazione
 //-------------------------------------
 private int liquidaSX()
 { 
  // rc is passed into every Diagnostici.DIA and Util.aggRc call and replaced by the result, so
  // each check must assign back to it.
  int rc=0;
  long TI,TE,MIN,MAX,TT;
  long aSEx908,aRegDivR;
  boolean esisteProspetto=false;
  String codCampo="",codCampo2="";
  char operazione;
  //******************************************************************
  // Controlli zone comuni al 770 e al 77S
  //******************************************************************
  // Nel modello 770 segnala la presenza dei quadri SG-ST e del quadro SX
  if((tipoFornitore==6) && 
      assistenza && 
      TIPO_MODELLO.equals("770")) 
   {
   // Each quadro found adds its own diagnostic. The checks are independent and all accumulate in
   // rc.
   if(dich.esisteQuadro("SG")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6130","SX","","");
   if(dich.esisteQuadro("SH")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6131","SX","","");
   if(dich.esisteQuadro("SI")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6132","SX","","");
   if(dich.esisteQuadro("SK")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6133","SX","","");
   if(dich.esisteQuadro("SL")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6134","SX","","");
   if(dich.esisteQuadro("SM")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6135","SX","","");
   if(dich.esisteQuadro("SO")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6136","SX","","");
   if(dich.esisteQuadro("SP")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6137","SX","","");
   if(dich.esisteQuadro("SQ")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6138","SX","","");
   if(dich.esisteQuadro("ST")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6139","SX","","");   
   if(dich.esisteQuadro("SX")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6226","SX","","");
  }
  if(controlli && 
     TIPO_MODELLO.equals("77S")) 
  {
   // This cast holds only because the branch runs for 77S. A dich of any other type would throw
   // ClassCastException.
   operazione=((Dichiarazione77S04)dich).operazione;
   // Dati presenti in assenza di operazione
   if((BL(207)!=0L || BL(208)!=0L) && operazione==' ')
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100","SX      00000001","","");
    // Dati mancanti in presenza di operazione
    if((BL(207)==0L || BL(208)==0L) && operazione!=' ')
     rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040","SX      00000001","","");
  }
  
  //******************************************************************
  // Controlli comuni ai due quadri SX (comuni a 770 e 77S)
  //******************************************************************
  // SX001
  TI=L("SX00100100000001");
  TE=L("SX00400300000001");
  // With controlli the comparison goes through superioreA. Otherwise a margin of 1 is allowed, so
  // TI 101 against TE 100 passes and 102 is reported.
  if(controlli) 
   rc=Util.aggRc(rc,superioreA("SX00100100000001","SX00400300000001",""));              
  else if (TI > (TE+1))
    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6195","SX00100100000001","","","","");
  // SX002
  if (TIPO_MODELLO.equals("770")) 
   { 
    TI=L("SX00200100000001");
    TE=L("SX00400400000001");
    if(controlli) 
     rc=Util.aggRc(rc,superioreA("SX00200100000001","SX00400400000001",""));              
    else if (TI > (TE+1))
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6196","SX00200100000001","","","","");
   }
 
  // SX005-034
  for(int i=5;i<=34;i++)
  {
   String prop=Util.formNum(3,i);  
   String quadro="SX"+prop;
   if(dich.esisteQuadroRigaModello("SX",prop,"00000001"))
   {
    // Set as soon as any row SX005-SX034 exists. It gates every column-sum check on SX004 below.
    esisteProspetto=true;
    // Field keys are row + column + "00000001", for example quadro + "001" + "00000001".
    codCampo =quadro+"001"+"00000001";
    codCampo2=quadro+"002"+"00000001";
    TI=L(quadro+"001"+"00000001");
    TE=L(quadro+"002"+"00000001");
    MIN=L(quadro+"003"+"00000001");
    aSEx908=L(quadro+"005"+"00000001");
    aRegDivR=L(quadro+"006"+"00000001");
    // The arguments are reversed compared with SX001: here column 002 must not exceed column 001.
    if(controlli)
     rc=Util.aggRc(rc,superioreA(codCampo2,codCampo,""));
    else if(TE > (TI+1))
     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6194",codCampo2,"","","","");
    // Flags SX..005 when it exceeds TI - TE + MIN - aRegDivR by more than 1. Example: TI 1000, TE
    // 200, MIN 50 and aRegDivR 300 give a limit of 551, so 552 is reported.
    if(aSEx908 > (TI - TE + MIN - aRegDivR + 1))
     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",quadro+"005"+"00000001","","","","");
    // Mirror of the check above with columns 005 and 006 swapped. Both read the same row, so each
    // one bounds the other.
    if(aRegDivR > (TI - TE + MIN - aSEx908 + 1))
     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",quadro+"006"+"00000001","","","","");
   }
  } 
  
  // Prospetto 1: SX004001
  codCampo="SX00400100000001";
  // From here on, MIN, MAX and TT hold SX004 columns 1, 2 and 3. They overwrite the loop values
  // and are used only by the SX004004 bound.
  MIN=L(codCampo);
  if(esisteProspetto) 
  {
   String schemaFormula="SX005001+SX006001+SX007001+SX008001+SX009001+"+
                        "SX010001+SX011001+SX012001+SX013001+SX014001+"+
                        "SX015001+SX016001+SX017001+SX018001+SX019001+"+
                        "SX020001+SX021001+SX022001+SX023001+SX024001+"+
                        "SX025001+SX026001+SX027001+SX028001+SX029001+"+
                        "SX030001+SX031001+SX032001+SX033001+SX034001";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   // A null result from tronca raises no diagnostic. When both returned values match, only one is
   // passed to the message.
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004002
  codCampo="SX00400200000001";
  MAX=L(codCampo);
  TI=L("SX00400100000001");
  TE=L("SX00400200000001");
  if(controlli)
    rc=Util.aggRc(rc,superioreA(codCampo,"SX00400100000001",""));              
  else if(TE > (TI+1))
    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6194",codCampo,"","","","");
  if(esisteProspetto) 
  {
   String schemaFormula="SX005002+SX006002+SX007002+SX008002+SX009002+"+
                        "SX010002+SX011002+SX012002+SX013002+SX014002+"+
                        "SX015002+SX016002+SX017002+SX018002+SX019002+"+
                        "SX020002+SX021002+SX022002+SX023002+SX024002+"+
                        "SX025002+SX026002+SX027002+SX028002+SX029002+"+
                        "SX030002+SX031002+SX032002+SX033002+SX034002";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004003
  codCampo="SX00400300000001";
  TT=L(codCampo);
  if(esisteProspetto) 
  {
   String schemaFormula="SX005003+SX006003+SX007003+SX008003+SX009003+"+
                        "SX010003+SX011003+SX012003+SX013003+SX014003+"+
                        "SX015003+SX016003+SX017003+SX018003+SX019003+"+
                        "SX020003+SX021003+SX022003+SX023003+SX024003+"+
                        "SX025003+SX026003+SX027003+SX028003+SX029003+"+
                        "SX030003+SX031003+SX032003+SX033003+SX034003";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004004
  codCampo="SX00400400000001";
  // TI is reused here for SX004004, while MIN, MAX and TT keep the values read above.
  TI=L(codCampo);
  // Non genera diagnostico se le righe SX002-SX003 esistono
  boolean SX002=dich.esisteQuadroRiga("SX002");
  boolean SX003=dich.esisteQuadroRiga("SX003");
  // Example: SX004001 1000, SX004002 200 and SX004003 50 allow SX004004 up to 851. MIN, MAX and TT
  // must still hold the SX004 columns read above, not values left by the row loop.
  if(!SX002 && !SX003 && TI > (MIN - MAX + TT + 1))
  {
    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,"","","","");
  }
  if(esisteProspetto) 
  {
   String schemaFormula="SX005004+SX006004+SX007004+SX008004+SX009004+"+
                        "SX010004+SX011004+SX012004+SX013004+SX014004+"+
                        "SX015004+SX016004+SX017004+SX018004+SX019004+"+
                        "SX020004+SX021004+SX022004+SX023004+SX024004+"+
                        "SX025004+SX026004+SX027004+SX028004+SX029004+"+
                        "SX030004+SX031004+SX032004+SX033004+SX034004";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004005
  codCampo="SX00400500000001";
  String formula=S(codCampo);
  // This and the SX004006 schema both reduce to SX004005 + SX004006 = SX004001 - SX004002 +
  // SX004003 - SX004004, written once for each field.
  String schemaFormula="SX004001-SX004002+SX004003-SX004004-SX004006"; 
  long[] esito = tronca("00000001",formula,schemaFormula,dich);
  if(esito!=null)
  { 
    if(esito[0]==esito[1])
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
    else
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
  
  }
  if(esisteProspetto) 
  {
   schemaFormula="SX005005+SX006005+SX007005+SX008005+SX009005+"+
                        "SX010005+SX011005+SX012005+SX013005+SX014005+"+
                        "SX015005+SX016005+SX017005+SX018005+SX019005+"+
                        "SX020005+SX021005+SX022005+SX023005+SX024005+"+
                        "SX025005+SX026005+SX027005+SX028005+SX029005+"+
                        "SX030005+SX031005+SX032005+SX033005+SX034005";  
   // formula still holds S(SX00400500000001) from above, so the same declared value is checked a
   // second time, now against the column sum of rows SX005-SX034.
   esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004006
  codCampo="SX00400600000001";
  formula=S(codCampo);
  schemaFormula="SX004001-SX004002+SX004003-SX004004-SX004005"; 
  esito = tronca("00000001",formula,schemaFormula,dich);
  if(esito!=null)
  { 
    if(esito[0]==esito[1])
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
    else
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
  }
  if(esisteProspetto) 
  {
   schemaFormula="SX005006+SX006006+SX007006+SX008006+SX009006+"+
                        "SX010006+SX011006+SX012006+SX013006+SX014006+"+
                        "SX015006+SX016006+SX017006+SX018006+SX019006+"+
                        "SX020006+SX021006+SX022006+SX023006+SX024006+"+
                        "SX025006+SX026006+SX027006+SX028006+SX029006+"+
                        "SX030006+SX031006+SX032006+SX033006+SX034006";  
   esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  
  
  // Prospetto 41
  if(TIPO_MODELLO.equals("770"))
  { 
   //2,5%
   codCampo="SX04100100000001";
   TI=L(codCampo);
   codCampo2="SX04000100000001";
   TE=L(codCampo2);
   // The cast truncates toward zero: SX040001 of 1999 gives 49.975, which becomes 49.
   long imp4=(long)(TE*0.025);
   if(Util.isDiffMaggioreDi1(TI,imp4)) rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,TI,imp4,"","");
   //4%
   codCampo="SX04100200000001";
   TI=L(codCampo);
   codCampo2="SX04000200000001";
   TE=L(codCampo2);
   imp4=(long)(TE*0.04);
   if(Util.isDiffMaggioreDi1(TI,imp4)) rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,TI,imp4,"","");
   //0,5%
   codCampo="SX04100300000001";
   TI=L(codCampo);
   codCampo2="SX04000300000001";
   TE=L(codCampo2);
   imp4=(long)(TE*0.005);
   if(Util.isDiffMaggioreDi1(TI,imp4)) rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,TI,imp4,"","");
   
   // Totale delle righe SX041001-SX041003
   codCampo="SX04100400000001";
   formula=S(codCampo);
   schemaFormula="SX041001+SX041002+SX041003";
   esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
  
   }
  }
  // Nel 77S segna il prospetto SX come presente
  if(TIPO_MODELLO.equals("77S")) 
    varGlob.scriviImporto("prospSX",1.0);
  return rc;
 }


    /** controlli sui dati del record B del dichiarante */
    public int liquidaTRecBAssistenza()
    {
        // Each check passes the current cg to Diagnostici.DIA and keeps the result, so every
        // raised diagnostic contributes to the value returned.
        int cg = 0;                     // codice di gravità risultante dai controlli

        // Valorizzazioni
        CODWARNING                    = Diagnostici.DIA4;
        // Incoherent data is downgraded to gravity 4 only when isBanchePoste is set and field 227
        // equals 1; every other case uses 16.
        codGravDatiIncoerenti         = isBanchePoste && BI(227) == 1 ? Diagnostici.DIA4 : Diagnostici.DIA16;
        codGravConferma               = flagConferma ? Diagnostici.DIA8 : Diagnostici.DIA14;
        codFiscDichiarante             = BS(2).trim();

        String cognBXXB25            = BS(25).trim();
        String nomeBXXB26            = BS(26).trim();
        String cfNonSegBXXB27        = BS(27).trim();
        String dataNasBXXB40         = BS(40).trim();
        String sessoBXXB41           = BS(41).trim();

        // Controlli
        //------------------------------
        if(codFiscDichiarante.length() == 0)
        {    // verifica se cod.fiscale dichiarante è assente
            cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1014", "XXB02", "", "");
        }

        // An all-digit code is checked as a partita IVA, any other as an individual codice
        // fiscale, and each branch applies the opposite rules for fields 25, 26 and 27.
        if (Util.isNumericoAssoluto(codFiscDichiarante))
        {
            PIVA codFiscDichiarante_Azienda=new PIVA(codFiscDichiarante);
            // Only return codes 1 to 5 count as a malformed partita IVA; 0 and higher codes pass.
            if (codFiscDichiarante_Azienda.getPIVACodiceRitorno() > 0 && codFiscDichiarante_Azienda.getPIVACodiceRitorno() <= 5)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1013", "XXB02", "", "");
            }

            if (cfNonSegBXXB27.length() == 0)   // cod.fisc. non segnalato
            {                         // obbligatorio
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB27", "", "");
            }

            if ((cognBXXB25.length() != 0) ||
                (nomeBXXB26.length() != 0)    )
            {    // cognome e nome non ammessi per cod.fisc. numerico
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6118", "XXB25", "", "");
            }

            // For a numeric declarant, XXB27 is required and, once present, XXB69 becomes required
            // too.
            if (cfNonSegBXXB27.length() != 0)
            {
                if (((BS(69)).trim()).length() == 0)
                {     // xxB69 non segnalato
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB69", "", "");
                }
            }
        }
        else
        {                               // caso cod.fisc. individuale
            // An individual declarant must leave XXB27 empty.
            if(cfNonSegBXXB27.length() != 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6122", "XXB27", "", "");
            }

            CF cfcheck=new CF(codFiscDichiarante);
            // Only codes 1 to 4 are format errors here; codes 5 to 7 come from the comparison with
            // the personal data below.
            if(cfcheck.getCfCodiceRitorno()>0 && cfcheck.getCfCodiceRitorno()<=4)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1013", "XXB02", "", "");
            }

            if (cognBXXB25.length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB25", "", "");
            }

            if (nomeBXXB26.length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB26", "", "");
            }

            // A zero date counts as missing, and only a nonzero date is format-checked.
            if (BI(40) == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB40", "", "");
            }
            else if (!Util.controlloData(dataNasBXXB40))
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1015", "XXB40", "", "");
            }

            if (sessoBXXB41.length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB41", "", "");
            }

            if (((BS(38)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB38", "", "");
            }

            // confronto del codice fiscale con i dati anagrafici, se la data di nascita e' valida
            if(dataNasBXXB40.length() == 8 && Util.controlloData(dataNasBXXB40))
            {
                CF cfcheck2=new CF(codFiscDichiarante,cognBXXB25,nomeBXXB26,dataNasBXXB40.substring(4,8),Integer.parseInt(dataNasBXXB40.substring(2,4)),Integer.parseInt(dataNasBXXB40.substring(0,2)),sessoBXXB41);
                // The birth date is split as DDMMYYYY before the comparison, so "15031970" gives year
                // "1970", month 3 and day 15; return codes 5, 6 and 7 are reported on surname, name
                // and birth date respectively.
                if(cfcheck2.getCfCodiceRitorno()==5)
                {
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6119", "XXB25", "", "");
                }
                if(cfcheck2.getCfCodiceRitorno()==6)
                {
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6120", "XXB26", "", "");
                }
                if(cfcheck2.getCfCodiceRitorno()==7)
                {
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6121", "XXB40", "", "");
                }
            }
        }

        // controllo del codice attività e valorizzazione della descrizione
        String ruoloxxb32 = BS(32).trim();
        // An unknown activity code raises 6125. A known one has its description written into field
        // 54 of record B, and an empty one does neither.
        if ((ruoloxxb32.length() != 0) && !Util.esisteCodAtt(ruoloxxb32))
        {
            cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6125", "XXB32", "", "");
        }
        else if (ruoloxxb32.length() != 0)
        {
            recordB.impostaValore(Util.restituisciDescrizioneCodAtt(ruoloxxb32).trim(), 54);
        }

        String sezioneRXXB33 = BS(33).trim();
        if(sezioneRXXB33.length() != 0 && !Util.isNumericoAssoluto(sezioneRXXB33))
            cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6066", "XXB33", "", "");

        String numeroFogliRXXB34 = BS(34).trim();
        if(numeroFogliRXXB34.length() != 0 && !Util.isNumericoAssoluto(numeroFogliRXXB34))
            cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6066", "XXB34", "", "");

        // controllo formale dell'indirizzo e-mail
        String emailB = BS(35).trim();
        // The checks below do not stop at the first failure, so one address can raise 1019 several
        // times.
        if(emailB.length() != 0)
        {
            char characterEmail[] = emailB.toCharArray();
            final int ENNESIMO_OK = 64;         // corrisponde al carattere '@'
            final int PUNTO = 46;               // corrisponde al carattere '.'
            if(emailB.length() < 5)
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1019", "XXB35", "", "");
            // Indexing the first and last character is in range because the trimmed address is not
            // empty here.
            if((characterEmail[0] == ENNESIMO_OK) || (characterEmail[characterEmail.length - 1] == ENNESIMO_OK))
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1019", "XXB35", "", "");
            if((characterEmail[0] == PUNTO) || (characterEmail[characterEmail.length - 1] == PUNTO) )
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1019", "XXB35", "", "");
            int ennesimoOkCount = 0;
            int puntoCount = 0;
            int ennesimoPos = 0;
            int puntoPos = 0;
            for(int i = 0; i < characterEmail.length; i++)
            {
                if(characterEmail[i] == ENNESIMO_OK)
                {
                    ennesimoOkCount++;
                    ennesimoPos = i;
                }
                if(ennesimoOkCount > 1)
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1019", "XXB35", "", "");
                if(characterEmail[i] == PUNTO)
                {
                    puntoCount++;
                    puntoPos = i;
                }
            }
            if(ennesimoOkCount == 0)
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1019", "XXB35", "", "");
            if(puntoCount == 0)
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1019", "XXB35", "", "");
            // l'ultimo '.' deve seguire l'ultimo '@'
            if(ennesimoPos > puntoPos)
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1019", "XXB35", "", "");
        }

        // The two groups exclude each other. Filling fields of both raises 6122 on the whole
        // record, and each group then still gets its own checks.
        boolean esisteAlmenoUnoTra37eZ = Util.esisteAlmenoUnCampo(this.recordB, new int[]{38, 39, 40, 41, 45, 46, 47, 48, 50});
        boolean esisteAlmenoUnoTraCompensiERimborsi = Util.esisteAlmenoUnCampo(this.recordB, new int[]{68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 82, 83, 84, 93});
        if(esisteAlmenoUnoTra37eZ && esisteAlmenoUnoTraCompensiERimborsi)
            cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6122", "XXB", "", "");

        if(esisteAlmenoUnoTra37eZ)
        {
           if(BS(45).trim().length() == 0)
              cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB45","","");

                                  // controlli su XXB46 - XXB47
           if(((BS(46)).trim()).length() != 0 &&
              ((BS(47)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB47","","");

                                  // controlli su XXB46 - XXB48
           if(((BS(46)).trim()).length() != 0 &&
              (BI(48) == 0))
              cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB48","","");

           String meseAnnoB = BS(50).trim();
           // Field 50 is read as DDMMYYYY: "01062003" gives month 6 and year 2003. Only years 2002
           // to 2004 pass, and a zero or shorter value is not checked.
           if(BL(50) != 0 && meseAnnoB.length() >= 6)
           {
              int mese = Integer.parseInt(meseAnnoB.substring(2,4));
              int anno = Integer.parseInt(meseAnnoB.substring(4));
              if(mese < 1 || mese > 12 || anno < 2002
                   || anno > 2004)
                 cg = Diagnostici.DIA(cg, Diagnostici.DIA16,
                               codFiscDichiarante, "1015",
                               "XXB50", meseAnnoB, "");
           }

        }

        if(esisteAlmenoUnoTraCompensiERimborsi)
        {
           String mmaaaaA = (BS(68)).trim();
           // Unlike field 50, field 68 is read as MMYYYY: "062003" gives month 6 and year 2003.
           if(BL(68) != 0 && mmaaaaA.length() >= 6)
           {
              int mese = Integer.parseInt(mmaaaaA.substring(0,2));
              int anno = Integer.parseInt(mmaaaaA.substring(2,6));
              if(mese<1 || mese> 12 || anno < 2002 || anno > 2004)
                 cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1015","XXB68",mmaaaaA,"");
           }

           // XXB71 and XXB72 are required only when XXB70 is filled.
           if(BS(70).trim().length() != 0)
           {
                                  // controlli su XXB70 - XXB71
                if(BS(71).trim().length() == 0)
                   cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB71","","");

                                  // controlli su XXB70 - XXB72
                if(BI(72) == 0)
                   cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB72","","");
            }

           mmaaaaA = (BS(73)).trim();
           if(BL(73) != 0 && mmaaaaA.length() >= 6)
           {
              int mese = Integer.parseInt(mmaaaaA.substring(0,2));
              int anno = Integer.parseInt(mmaaaaA.substring(2,6));
              if(mese < 1 || mese > 12 || anno < 2002
                   || anno > 2004)
                 cg = Diagnostici.DIA(cg, Diagnostici.DIA16,
                         codFiscDichiarante,"1015","XXB73",mmaaaaA,"");
           }

                                  // controlli incrociati su XXB74 - XXB77
           if(Util.esisteAlmenoUnCampo(this.recordB, new int[]{74, 76, 77}) && ((BS(75)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB75","","");

           if(Util.esisteAlmenoUnCampo(this.recordB, 75, 77) && ((BS(74)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB74","","");

           // Fields 74 to 77 behave as one group: any of them filled makes each empty one a
           // diagnostic on its own field.
           if(Util.esisteAlmenoUnCampo(this.recordB, new int[]{74, 75, 77}) && ((BS(76)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB76","","");

           if(Util.esisteAlmenoUnCampo(this.recordB, new int[]{74, 75, 76}) && BI(77) == 0)
              cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"1016","XXB77","","");

           // Field 93 is read both as an amount and as a code, and the code is validated as a
           // partita IVA only when the amount is nonzero.
           long importoB = BL(93);
           String cfAziendaB = (BS(93)).trim();
           PIVA PIVA_cfAziendaB =new PIVA(cfAziendaB);
           if( importoB != 0 &&
               (PIVA_cfAziendaB.getPIVACodiceRitorno() > 0 && PIVA_cfAziendaB.getPIVACodiceRitorno() <= 5))
           {
               cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1013", "XXB93", "", "");

           }

        }

        String codF = BS(223);
        // Only for an individual declarant: the first character of the untrimmed field 223 is
        // tested, so a leading space never matches "1".
        if(!Util.isNumericoAssoluto(codFiscDichiarante) && codF.trim().length() > 0 && codF.substring(0,1).equals("1"))
            cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6020", "XXY23", "", "");

        // Computed with the flag false, this value gates two opposite paths: together with the
        // compensi fields it raises 6126, and when it is false the detailed checks on fields 98 to
        // 114 run.
        boolean esisteAlmenoUn = Util.esistenzaTuttiCampi(recordB, new int[]{98, 101, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114}, false);
        if(esisteAlmenoUnoTraCompensiERimborsi && esisteAlmenoUn)
            cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6126", "XXB98", "", "");

        if(!esisteAlmenoUn)
        {
            String cfSocietaAziendaApparteneRicavo = (BS(98)).trim();
            int progrDistinzRicavo = BI(101);
            String cgnSocietaAziendaApppartiene = (BS(104)).trim();
            String nomeSocietaAziendaRicavo = (BS(105)).trim();
            String sessoSocietaAziendaRicavo = (BS(106)).trim();
            String dataNasceSocietaAziendaRicavo  = (BS(107)).trim();

            if(cfSocietaAziendaApparteneRicavo.length() == 0)
            {                                  // codiceFiscale
                                  // non segnalato
                                  // obbligatorio
               cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,
                        "1014","XXB98","","");
            }

            // The code is validated even when empty, in addition to the 1014 above.
            CF cfRicavo = new CF(cfSocietaAziendaApparteneRicavo);

            if(cfRicavo.getCfCodiceRitorno() > 0 && cfRicavo.getCfCodiceRitorno() <= 4)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1013", "XXB98", "", "");
            }

            if(progrDistinzRicavo == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                        "1016", "XXX01", "", "");
            }

            if(cgnSocietaAziendaApppartiene.length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                        "1016", "XXX04", "", "");
            }

            if(nomeSocietaAziendaRicavo.length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                        "1016", "XXX05", "", "");
            }

            if(sessoSocietaAziendaRicavo.length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                        "1016", "XXX06", "", "");
            }

            if(BI(107) == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                        "1016", "XXX07", "", "");
            }
            else
            {
                if(!Util.controlloData(dataNasceSocietaAziendaRicavo))
                {    // formato della data
                                  // di nascita non valido
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                            "1015", "XXX07", "", "");
                }
            }

            if(((BS(108)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,
                        "1016","XXX08","","");
            }

            if(dataNasceSocietaAziendaRicavo.length() == 8 && Util.controlloData(dataNasceSocietaAziendaRicavo))
            {
                // Same DDMMYYYY split as the declarant check; codes 5, 6 and 7 map to XXX04, XXX05 and
                // XXX07.
                CF cfcheck2=new CF(cfSocietaAziendaApparteneRicavo,cgnSocietaAziendaApppartiene,nomeSocietaAziendaRicavo,dataNasceSocietaAziendaRicavo.substring(4,8),Integer.parseInt(dataNasceSocietaAziendaRicavo.substring(2,4)),Integer.parseInt(dataNasceSocietaAziendaRicavo.substring(0,2)),sessoSocietaAziendaRicavo);

                if(cfcheck2.getCfCodiceRitorno()==5)
                {
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6119", "XXX04", "", "");
                }

                if(cfcheck2.getCfCodiceRitorno() == 6)
                {
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6120", "XXX05", "", "");
                }

                if(cfcheck2.getCfCodiceRitorno() == 7)
                {
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6121", "XXX07", "", "");
                }
            }

            if(((BS(111)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                        "1016", "XXX11", "", "");
            }

            if(((BS(110)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                    "1016", "XXX10", "", "");
            }

            if(BI(112) == 0)
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                    "1016", "XXX12", "", "");

            // A missing field 113 uses diagnostic 6127 rather than the usual 1016.
            if(((BS(113)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante,
                        "6127", "XXX13", "", "");
            }

            // Field 114 is optional but must be all digits when present.
            String confermaPIVA = BS(114).trim();
            if(confermaPIVA.length() != 0 && !Util.isNumericoAssoluto(confermaPIVA))
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6066", "XXX14", "", "");
            }
        }

        // Delegate fields are checked only when something in 191 to 196 is filled, and together
        // with the 37 to Z group they raise 6124 on XXB38.
        boolean esisteAlmenoUn2 = Util.esisteAlmenoUnCampo(recordB, 191, 196);
        String CFDelegato = BS(191).trim();
        String dataImpegnoC = (BS(195)).trim();
        if(esisteAlmenoUn2)
        {
            if(esisteAlmenoUnoTra37eZ)
            {
                     cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6124", "XXB38", "", "");
                }
            if(CFDelegato.length() == 0)
            {
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1014", "XXX91", "", "");
            }
            else
            {
                // The delegate code gets a format check only, with no comparison against personal
                // data.
                if(!Util.controlloCF(CFDelegato))
                {     // formato del codice fiscale non corretto
                    cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1013", "XXX91", "", "");
                }
            }

            if(BI(195) == 0)
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXX95", "", "");
            else if(!Util.controlloData(dataImpegnoC))
            {              // formato della data non valido
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "1015", "XXX95", "", "");
            }
                                          // data successiva alla data corrente
            else if(dataImpegnoC.length() != 0 && Util.isNumericoAssoluto(dataImpegnoC) && Util.controlloData(dataImpegnoC))
            {
                        // Both dates are rebuilt as YYYYMMDD integers so that numeric order
                        // matches calendar order, e.g. 20040315 > 20040301. This branch is reached
                        // only after a nonzero, well-formed date, and a later date than today
                        // raises 6129.
                        DataSogei DataDelGiorno = new DataSogei(Util.getDataCorrente());
                             //Data corrente completa
                        int dataOdierna = Integer.parseInt(Util.formNum(4,DataDelGiorno.getAnno())+Util.formNum(2,DataDelGiorno.getMese())+Util.formNum(2,DataDelGiorno.getGiorno()));
                            //Data dichiarata completa
                        DataSogei DataDeclC = new DataSogei(dataImpegnoC);
                        int dataDeclarata = Integer.parseInt(Util.formNum(4,DataDeclC.getAnno())+Util.formNum(2,DataDeclC.getMese())+Util.formNum(2,DataDeclC.getGiorno()));
                        if ( dataDeclarata > dataOdierna )  cg = Diagnostici.DIA(cg,Diagnostici.DIA16,codFiscDichiarante,"6129","XXX95","","");
            }

            // Fields 193 and 194 raise 6128 when esistenzaTuttiCampi is true for them with either
            // flag value.
            if(Util.esistenzaTuttiCampi(recordB, 193, 194, true) || Util.esistenzaTuttiCampi(recordB, 193, 194, false))
                cg = Diagnostici.DIA(cg, Diagnostici.DIA16, codFiscDichiarante, "6128", "XXX94", "", "");
        }

            // fine dei controlli
        return cg;
    }


	private final String PIU="+";
	private final String MENO="-";

	boolean mancaRigo1TFR=false;

	private int liquidaTT() {
		int rc=0;

		String str1="";
		String str2="";

		// un 770 deve contenere almeno uno dei quadri da SF a SX
		if(TIPO_MODELLO.equals("770")) {
			if( (!dich.esisteQuadro("SF")) && (!dich.esisteQuadro("SR"))
					&& (!dich.esisteQuadro("SG")) && (!dich.esisteQuadro("SH"))
					&& (!dich.esisteQuadro("SI")) && (!dich.esisteQuadro("SK"))
					&& (!dich.esisteQuadro("SL")) && (!dich.esisteQuadro("SM"))
					&& (!dich.esisteQuadro("SO")) && (!dich.esisteQuadro("SP"))
					&& (!dich.esisteQuadro("SQ")) && (!dich.esisteQuadro("ST"))
					&& (!dich.esisteQuadro("SX")) ) {
				rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6227", "TT", "", "");
			}

			liquidaImpostaCaselle();

		}

		// controllo su modello assistenza
		if(tipoFornitore==6 && assistenza && TIPO_MODELLO.equals("770") && (dich.esisteQuadro("SG") || dich.esisteQuadro("SH") || dich.esisteQuadro("SI")
				|| dich.esisteQuadro("SK") || dich.esisteQuadro("SL") || dich.esisteQuadro("SM") || dich.esisteQuadro("SO") || dich.esisteQuadro("SP")
				|| dich.esisteQuadro("SQ") || dich.esisteQuadro("ST") || dich.esisteQuadro("SX")) ) {
			// Supplier type 6 with assistenza set may not file any 770 frame other than SF and SR.
			rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6130", "TT", "", "");
		}

		//Devo inserire nel record B il Modello 77S
		if(TIPO_MODELLO.equals("77S")) {
			String X = (dich.esisteQuadro("SX") ? "1" : "0" );
			String T = (dich.esisteQuadro("ST") ? "1" : "0" );

			// Every 77S slot of record B is zeroed or blanked first. An invalid fiscal code in
			// TT00200100000001 then leaves them at these defaults after raising 1013.
			recordB.impostaValore(Util.formNum(8, 0), 183);
			recordB.impostaValore(Util.formNum(8, 0), 186);
			recordB.impostaValore(Util.formNum(8, 0), 177);
			recordB.impostaValore(Util.formNum(8, 0), 178);

			recordB.impostaValore("0", 179);
			recordB.impostaValore("0", 180);
			recordB.impostaValore("0", 184);
			recordB.impostaValore("0", 185);
			recordB.impostaValore("0", 181);
			recordB.impostaValore("0", 182);
			recordB.impostaValore("0", 188);
			recordB.impostaValore("0", 189);

			recordB.impostaValore(Util.formStr(16," ",'R'), 187);

			recordB.impostaValore(Util.formNum(17, 0), 207);
			recordB.impostaValore(Util.formNum(6, 0), 208);
			recordB.impostaValore("0", 209);
			recordB.impostaValore("0", 210);
			recordB.impostaValore(Util.formNum(8, 0), 211);
			recordB.impostaValore(Util.formNum(8, 0), 212);

			// With a valid fiscal code the TT values go to fields 183-189, otherwise to 177-182.
			// In both cases only one of the two groups is filled.
			if(dich.esisteCampo("TT00200100000001")) {
				String CF=S("TT00200100000001").trim();
				if(!Util.controlloCF(CF))
					rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1013", "SX", "", "");
				else {
					recordB.impostaValore(Util.formNum(8, L("TT00100100000001")),183);
					recordB.impostaValore(Util.formNum(8, L("TT00100200000001")),186);
					recordB.impostaValore(Util.formStr(16,CF,'R'), 187);
					recordB.impostaValore(T, 184);
					recordB.impostaValore(X, 185);
					recordB.impostaValore("1", 188);
					recordB.impostaValore("1", 189);
				}
			} else {
				recordB.impostaValore(Util.formNum(8, L("TT00100100000001")),177);
				recordB.impostaValore(T, 179);
				recordB.impostaValore(X, 180);
				recordB.impostaValore(Util.formNum(8, L("TT00100200000001")),178);
				recordB.impostaValore("1", 181);
				recordB.impostaValore("1", 182);
			}
		}

		// Field 54 of record B is blanked for every model type, not only 770 and 77S.
		recordB.impostaValore(Util.formStr(40, " ", 'L'), 54);
		return rc;
	}

	public int liquidaUnico()  {
		int rc=0;
		String mod="";

		// An empty declaration returns 0 before codFiscDichiarante and the severities below are
		// set.
		if(dich.size()==0) return rc;

		int cicMin=0;
		int cicMax=0;

		// Supplier types 7 and 8 are the only ones for which incoherent data can become blocking.
		isBanchePoste=tipoFornitore==7 || tipoFornitore==8;

		/* Salvo il codice fiscale del dichiarante */
		this.codFiscDichiarante=this.BS(2).trim();

		//per 770 si impostano gli stessi colori qunque sia il tipo di fornitore
		//warning non condotti
		Liquidatore.CODWARNING=Diagnostici.DIA4;
		//gravita dati incoerenti bloccante per le banche/poste con il campo 227 del record B a 1, non bloccante per gli altri
		this.codGravDatiIncoerenti=(isBanchePoste && BI(227)==1)?Diagnostici.DIA4:Diagnostici.DIA16;
		//gravita conferma in base al campo 217 del record B
		this.codGravConferma=(BL(217)==1)?Diagnostici.DIA8:Diagnostici.DIA14;

		cicMin=dich.firstModulo();
		cicMax=dich.maxModuli();

		for(int modulo=cicMin; modulo<=cicMax; modulo++) {
			mod=Util.formNum(8, modulo);

			if(dich.esisteQuadroModulo("SF"+mod)) {
				rc=Util.aggRc(rc, liquidaSF(mod));
			}

			if(dich.esisteQuadroModulo("SG"+mod)) {
				rc=Util.aggRc(rc, liquidaSG(mod));
			}

			if(dich.esisteQuadroModulo("SH"+mod)) {
				rc=Util.aggRc(rc, liquidaSH(mod));
			}

			if(dich.esisteQuadroModulo("SI"+mod)) {
				rc=Util.aggRc(rc, liquidaSI(mod));
			}

			if(dich.esisteQuadroModulo("SK"+mod)) {
				rc=Util.aggRc(rc, liquidaSK(mod));
			}

			if(dich.esisteQuadroModulo("SL"+mod)) {
				rc=Util.aggRc(rc, liquidaSL(mod));
			}

			if(dich.esisteQuadroModulo("SM"+mod)) {
				rc=Util.aggRc(rc, liquidaSM(mod));
			}

			if(dich.esisteQuadroModulo("SO"+mod)) {
				rc=Util.aggRc(rc, liquidaSO(mod));
			}

			if(dich.esisteQuadroModulo("SP"+mod)) {
				rc=Util.aggRc(rc, liquidaSP(mod));
			}

			if(dich.esisteQuadroModulo("SQ"+mod)) {
				rc=Util.aggRc(rc, liquidaSQ(mod));
			}

			if(dich.esisteQuadroModulo("SR"+mod)) {
				rc=Util.aggRc(rc, liquidaSR(mod));
			}

			if(dich.esisteQuadroModulo("ST"+mod)) {
				rc=Util.aggRc(rc, liquidaST(mod));
			}

			// considero il quadro SX solo per il primo modulo
			if(dich.esisteQuadroModulo("SX00000001") && modulo==1) {
				rc=Util.aggRc(rc, liquidaSX());
			}

			if(dich.esisteQuadroModulo("SX"+mod) && modulo!=1) {
				rc=Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1053", "SX", "", "");
			}
		}
		return rc;
	}

	/*
	 * resetta la sezione del record riservata all'intermediario per
	 * distinguere i dati dell'intermediario da quelli del fornitore
	 */

	public void resetSezioneIntermediario(RecordParser recordA, String[] codRichInt) {
		String appoggio = "";
		recordA.impostaValore("0", 192);
		recordA.impostaValore("0", 193);
		recordA.impostaValore("0", 194);
		appoggio = recordA.prendiValore(2).trim();

		// Short-circuit evaluation means codRichInt[1] is read only when codRichInt[0] is "06".
		// The array needs one element, or two in that case. The intermediary code and current date
		// are written only when it differs from field 2 of record A; otherwise fields 191, 195 and
		// 196 are cleared.
		if(codRichInt[0].equals("06") && !codRichInt[1].equals(appoggio)) {

			recordA.impostaValore(codRichInt[1], 191);
			recordA.impostaValore(Util.getDataCorrente(), 195);

		} else {

			recordA.impostaValore("", 191);
			recordA.impostaValore("0", 195);
			recordA.impostaValore("0", 196);
		}
	}

	//segnala se il valore del primo campo supera di oltre 1 quello del secondo
	private int superioreA(String campo1, String campo2, String beneficiario) {
		int rc=0;
		long importo1,importo2;
		importo1=Long.parseLong(dich.prendiValoreCampo(campo1));
		importo2=Long.parseLong(dich.prendiValoreCampo(campo2));
		// A difference of exactly 1 is tolerated as rounding: 11 against 10 passes, 12 against 10
		// raises 1083.
		if(importo1>importo2+1)
			rc=Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1083", campo1, campo1, campo2, "", beneficiario);
		return rc;
	}

	/**
	 * somma e sottrae i campi indicati in segni (primo campo seguito da
	 * coppie segno+campo) e calcola l'intervallo ammesso per il totale,
	 * tollerando un'unita' di arrotondamento per ogni addendo.
	 *
	 * @return long[] con il minimo ed il massimo o null se eccedenze e' nell'intervallo
	 */
	private long[] tronca(String suffisso,String eccedenze,String segni, Dichiarazione dich) {
		long oltre=0;
		long recuperi=0;
		long totale=0;
		long impoltre, elemento;
		int pos;

		// Every referenced field value and eccedenze must parse as a long. Anything else throws
		// NumberFormatException.
		impoltre=Long.parseLong(dich.prendiValoreCampo(segni.substring(0,8)+suffisso));
		if(impoltre>0) oltre++;

		pos=8;
		// segni is an 8-character field code followed by 9-character groups of sign plus field
		// code. A trailing group shorter than 9 characters is ignored, and a sign other than '+'
		// or '-' skips its field.
		while((pos+9)<=segni.length()){
			elemento=Long.parseLong(dich.prendiValoreCampo(segni.substring(pos+1,pos+9)+suffisso));
			if(segni.charAt(pos)=='+'){
				impoltre+=elemento;
				if(elemento>0)oltre++;
			}
			if(segni.charAt(pos)=='-'){
				impoltre-=elemento;
				if(elemento>0)recuperi++;
			}
			pos+=9;
		}

		long min=impoltre-recuperi;
		if(min<0) min=0;

		long max=0;
		if(oltre==0)
			max=impoltre;
		else
			max=impoltre+oltre-1;

		if(max<0) max=0;

		// Accepted when min <= eccedenze <= max. With first field 5, "+" field 3 and "-" field 2:
		// total 6, two positive addends and one positive subtrahend, so the range is 5..7.
		if(min<=Long.parseLong(eccedenze) && Long.parseLong(eccedenze)<=max)
			return null;
		else {
			long[] ritorno={min,max};
			return ritorno;
		}
	}

	/**
	 * come tronca, ma il totale e' considerato in valore assoluto.
	 *
	 * @return long[] con il minimo ed il massimo o null se eccedenze e' nell'intervallo
	 */
	private long[] troncaXImportiNegativi(String suffisso,String eccedenze,String segni, Dichiarazione dich) {
		return troncaXImportiNegativi(suffisso, eccedenze, segni, dich, 0);
	}


	/**
	 * come tronca, ma il totale e' considerato in valore assoluto e
	 * l'intervallo ammesso e' allargato di delta da entrambi i lati.
	 * Se il totale e' 0 il minimo e' 0.
	 *
	 * @return long[] con il minimo ed il massimo o null se eccedenze e' nell'intervallo
	 */
	private long[] troncaXImportiNegativi(String suffisso,String eccedenze,String segni, Dichiarazione dich, int delta) {
		long oltre=0;
		long recuperi=0;
		long totale=0;
		long impoltre, elemento;
		int pos;

		impoltre=Long.parseLong(dich.prendiValoreCampo(segni.substring(0,8)+suffisso));
		if(impoltre>0) oltre++;

		pos=8;
		while((pos+9)<=segni.length()){
			elemento=Long.parseLong(dich.prendiValoreCampo(segni.substring(pos+1,pos+9)+suffisso));
			if(segni.charAt(pos)=='+'){
				impoltre+=elemento;
				if(elemento>0)oltre++;
			}
			if(segni.charAt(pos)=='-'){
				impoltre-=elemento;
				if(elemento>0)recuperi++;
			}
			pos+=9;
		}

		impoltre=Math.abs(impoltre);

		// The total is taken in absolute value before the range is built. A zero total keeps min
		// at 0 even when delta is positive, and a zero total with no positive addends gives a
		// range of 0..0.
		long min=impoltre==0?0:impoltre-recuperi - delta;

		long max=0;
		if(oltre==0)
			max=impoltre;
		else
			max=impoltre+oltre-1 + delta;

		if(min<=Long.parseLong(eccedenze) && Long.parseLong(eccedenze)<=max)
			return null;
		else {
			long[] ritorno={min,max};
			return ritorno;
		}
	}

	/**
	 * verifica che i caratteri della prima stringa siano presenti nella seconda;
	 * virgole e spazi della prima stringa sono ignorati.
	 * Se in e' true basta che uno solo dei caratteri sia presente
	 * nella seconda stringa.
	 */
	public static boolean verificaUguaglianza(String primaStringa, String seconda, boolean in) {
		int i,j,valoreUno, valoreDue;
		char carattereApp;
		valoreUno=primaStringa.length();
		valoreDue=seconda.length();
		// Spaces and commas in primaStringa are skipped. If it holds nothing else, the result is
		// true when in is false and false when in is true.
		for(i=0;i<valoreUno;i++) {
			carattereApp=primaStringa.charAt(i);
			if(carattereApp!=' ' && carattereApp!=',') {
				if(in) {
					for(j=0;j<valoreDue;j++) {
						if(carattereApp==seconda.charAt(j))return true;
					}
				} else if(seconda.indexOf(carattereApp, 0)==-1)return false;
			}
		}
		if(in) return false;
		return true;
	}

}

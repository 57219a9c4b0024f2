package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Campo;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.DicElement;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.main.M77S04;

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
	
	private int controllaCodicePaeseEstero(String numQuadro, String numModulo, String numRigo, String numCampo, String msg, int rc){
		
		String id = numQuadro + numModulo + numRigo + numCampo;
		// An absent field is not checked. The value is trimmed before lookup, and diagnostics are
		// added to the rc passed in.
		if (dich.esisteCampo(numQuadro, numModulo, numRigo, numCampo)) {
			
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
	 * @param modulo numero del modulo
	 * @param rigo numero del rigo
	 * @param campo codice del campo
	 * @param codici array di interi contenente l'elenco dei codici validi
	 * @return false se il codice contenuto nel campo specificato non è presente in almeno uno degli 
	 * elementi dell'array, true altrimenti. Il valore 0 (o non presente) restituisce false
	 */
	private boolean controllaCodici(String quadro, String modulo, String rigo, String campo,int[] codici) {
		
		String s = dich.prendiValoreCampo(new Campo(quadro,modulo,rigo,campo,null));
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
	 * @param modulo numero del modulo
	 * @param rigo numero del rigo
	 * @param campo codice del campo
	 * @param codici array di stringhe contenente l'elenco dei codici validi
	 * @return false se il codice contenuto nel campo specificato non è presente in almeno uno degli 
	 * elementi dell'array, true altrimenti. Il valore 0 (o non presente) restituisce false
	 */
	private boolean controllaCodici(String quadro, String modulo, String rigo, String campo,String[] codici) {
		
		String s = dich.prendiValoreCampo(new Campo(quadro,modulo,rigo,campo,null));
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
			
			int cifra0 = mDaVer.length();
			int cifra3 = cifra0 - 1;
			int cifra4 = cifra0 - 2;
			int cifra5 = cifra0 - 3;
			int cifra6 = cifra0 - 4;
			int cifra7 = cifra0 - 5; 
			int cifra8 = cifra0 - 6;			
			int cifra9 = cifra0 - 7;
			int privaDiPesatura = cifra0 - 8; 
						
			// somma pesata delle prime otto cifre
	        pesatura = (Integer.parseInt(mDaVer.substring(privaDiPesatura,cifra9)))*7 + Integer.parseInt(mDaVer.substring(cifra9,cifra8)) + 
	                   (Integer.parseInt(mDaVer.substring(cifra8,cifra7)))*3 + (Integer.parseInt(mDaVer.substring(cifra7,cifra6)))*5 +
	                   (Integer.parseInt(mDaVer.substring(cifra6,cifra5)))*7 + (Integer.parseInt(mDaVer.substring(cifra5,cifra4))) +
	                   (Integer.parseInt(mDaVer.substring(cifra4,cifra3)))*3 + (Integer.parseInt(mDaVer.substring(cifra3,cifra0)))*5;
	        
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
			if (ris.equals("100") && (mVerifica.equals("00") || mVerifica.equals("01")))
				controllo = "00";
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
	 * @param numModulo numero del modulo
	 * @param numDatoze2 parte finale della chiave del campo
	 * @param prefDC rigo del campo contenente il codice tributo
	 * @param escludiZeroMesi true se il mese 00 è consentito
	 * @param rc codice di ritorno corrente
	 * @return 'rc' aggiornato con gli eventuali diagnostici
	 */
	public int controllaMeseAnnoTributo(String quadroSQRZ, String numModulo, String numDatoze2, 
			String prefDC, boolean escludiZeroMesi, int rc) {
		String chiave1 = quadroSQRZ + numModulo + "001" + numDatoze2;
		String chiave2 = quadroSQRZ + numModulo + prefDC + numDatoze2;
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
		if (BaseTelem.currentSystem == 0) {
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
		controlli = BaseTelem.currentSystem == 1;
		if (((DicElement) dich).size() == 0)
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


}

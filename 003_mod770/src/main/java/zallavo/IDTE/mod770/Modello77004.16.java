package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.DicElement;
import zallavo.IDTE.generale2004.Dichiarazione;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.resources.RecordParser;

public class Modello77004 extends Liquidatore implements Assistenza {
	private boolean isBanchePoste;

	private final String PIU="+";
	private final String MENO="-";

	private String cfDip;
	boolean assistenza;
	boolean controlli;
	boolean mancaRigo1INPS=false;
	boolean mancaRigo1INPDAP_IPOST=false;
	boolean mancaRigo1INAIL=false;
	boolean mancaRigo1TFR=false;
	public boolean flagModSer;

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
		if(((DicElement)dich).size()==0) return rc;

		int cicMin=0;
		int cicMax=0;

		// Supplier types 7 and 8 are the only ones for which incoherent data can become blocking.
		isBanchePoste=tipoFornitore==7 || tipoFornitore==8;

		/* Salvo il codice fiscale del dichiarante */
		this.codFiscDichiarante=this.BS(2).trim();

		//per 770 si impostano gli stessi colori qunque sia il tipo di fornitore
		//warning non condotti
		Liquidatore.CODWARNING=4;
		//gravita dati incoerenti bloccante per le banche/poste con il campo 227 del record B a 1, non bloccante per gli altri
		this.codGravDatiIncoerenti=(isBanchePoste && BI(227)==1)?4:16;
		//gravita conferma in base al campo 217 del record B
		this.codGravConferma=(BL(217)==1)?8:14;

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
	private int superioreA(String valore1, String valore2, String warn780) {
		int rc=0;
		long padre,figlio;
		padre=Long.parseLong(dich.prendiValoreCampo(valore1));
		figlio=Long.parseLong(dich.prendiValoreCampo(valore2));
		// A difference of exactly 1 is tolerated as rounding: 11 against 10 passes, 12 against 10
		// raises 1083.
		if(padre>figlio+1)
			rc=Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1083", valore1, valore1, valore2, "", warn780);
		return rc;
	}

	/**
	 * somma e sottrae i campi indicati in segni (primo campo seguito da
	 * coppie segno+campo) e calcola l'intervallo ammesso per il totale,
	 * tollerando un'unita' di arrotondamento per ogni addendo.
	 *
	 * @return long[] con il minimo ed il massimo o null se eccedenze e' nell'intervallo
	 */
	private long[] tronca(String axto,String eccedenze,String segni, Dichiarazione dich) {
		long oltre=0;
		long recuperi=0;
		long totale=0;
		long impoltre, elemento;
		int tipo;

		// Every referenced field value and eccedenze must parse as a long. Anything else throws
		// NumberFormatException.
		impoltre=Long.parseLong(dich.prendiValoreCampo(segni.substring(0,8)+axto));
		if(impoltre>0) oltre++;

		tipo=8;
		// segni is an 8-character field code followed by 9-character groups of sign plus field
		// code. A trailing group shorter than 9 characters is ignored, and a sign other than '+'
		// or '-' skips its field.
		while((tipo+9)<=segni.length()){
			elemento=Long.parseLong(dich.prendiValoreCampo(segni.substring(tipo+1,tipo+9)+axto));
			if(segni.charAt(tipo)=='+'){
				impoltre+=elemento;
				if(elemento>0)oltre++;
			}
			if(segni.charAt(tipo)=='-'){
				impoltre-=elemento;
				if(elemento>0)recuperi++;
			}
			tipo+=9;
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
	private long[] troncaXImportiNegativi(String axto,String eccedenze,String segni, Dichiarazione dich) {
		return troncaXImportiNegativi(axto, eccedenze, segni, dich, 0);
	}


	/**
	 * come tronca, ma il totale e' considerato in valore assoluto e
	 * l'intervallo ammesso e' allargato di delta da entrambi i lati.
	 * Se il totale e' 0 il minimo e' 0.
	 *
	 * @return long[] con il minimo ed il massimo o null se eccedenze e' nell'intervallo
	 */
	private long[] troncaXImportiNegativi(String axto,String eccedenze,String segni, Dichiarazione dich, int delta) {
		long oltre=0;
		long recuperi=0;
		long totale=0;
		long impoltre, elemento;
		int tipo;

		impoltre=Long.parseLong(dich.prendiValoreCampo(segni.substring(0,8)+axto));
		if(impoltre>0) oltre++;

		tipo=8;
		while((tipo+9)<=segni.length()){
			elemento=Long.parseLong(dich.prendiValoreCampo(segni.substring(tipo+1,tipo+9)+axto));
			if(segni.charAt(tipo)=='+'){
				impoltre+=elemento;
				if(elemento>0)oltre++;
			}
			if(segni.charAt(tipo)=='-'){
				impoltre-=elemento;
				if(elemento>0)recuperi++;
			}
			tipo+=9;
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

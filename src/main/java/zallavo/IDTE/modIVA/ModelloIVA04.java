package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;

/**
 * Modello IVA 2004: la parte IVA (record D) della dichiarazione Unico.
 */
public class ModelloIVA04 extends Liquidatore {

	/** tipo modello Unico a cui appartiene la parte IVA, scritto da Liquidatore.liquidaTRecB */
	public String tipo_ModUnico = "";

	/** partita IVA del contribuente (campo 28 del record B) */
	public String part_Iva = "";

	public String getVersione() {
		return "1.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(227) == 1;
	}

	/**
	 * Liquidazione della parte IVA della dichiarazione Unico (la controparte IVA di
	 * Modello77004.liquidaUnico): fissa il dichiarante e le gravita' dei dati incoerenti e
	 * della conferma. I campi dei quadri IVA sono controllati da preliquida con
	 * IVA04_controlli.res; questa versione non ha regole dei singoli quadri IVA.
	 */
	public int liquidaUnico() {
		int rc = 0;

		// una parte IVA senza campi non si liquida
		if (dich.size() == 0)
			return rc;

		codFiscDichiarante = BS(2).trim();
		// dati incoerenti non bloccanti solo per banche e poste con il campo 227 del record B a 1
		codGravDatiIncoerenti = isDatiIncoerentiBanchePoste() ? Diagnostici.DIA4 : Diagnostici.DIA16;
		// gravita' della conferma in base al campo 215 del record B (conferma della dichiarazione IVA)
		codGravConferma = (BI(215) == 1) ? Diagnostici.DIA8 : Diagnostici.DIA14;

		return rc;
	}
}

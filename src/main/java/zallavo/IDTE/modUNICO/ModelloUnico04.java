package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.ColloquioStudi;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;

/**
 * Modello Unico 2004: i quadri dei record C, I, L, M della dichiarazione Unico.
 */
public class ModelloUnico04 extends Liquidatore {

	public ModelloUnico04() {
		// dal nome della classe si ricaverebbe "ico"
		TIPO_MODELLO = "UNI";
	}

	public String getVersione() {
		return "1.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(227) == 1;
	}

	/**
	 * Liquidazione dei quadri Unico (record C, I, L, M): fissa il dichiarante e le gravita' dei
	 * dati incoerenti e della conferma, come liquidaTRecB. I campi dei quadri sono controllati da
	 * preliquida con UNI04_controlli.res, i flag dei quadri del record B da liquidaTRecB;
	 * questa versione non ha regole dei singoli quadri Unico.
	 * @param modIVA la parte IVA (record D) della stessa dichiarazione
	 * @param mod770 la parte 770 (record E) della stessa dichiarazione
	 */
	public int liquida(ModelloIVA04 modIVA, Modello77004 mod770) {
		int rc = 0;

		// una dichiarazione senza quadri Unico non si liquida
		if (dich.size() == 0)
			return rc;

		codFiscDichiarante = BS(2).trim();
		codGravDatiIncoerenti = isDatiIncoerentiBanchePoste() ? Diagnostici.DIA4 : Diagnostici.DIA16;
		codGravConferma = flagConferma ? Diagnostici.DIA8 : Diagnostici.DIA14;

		return rc;
	}

	/**
	 * Indica al software degli studi di settore il quadro del reddito forfetario
	 * (ColloquioStudi.RE_FORF o RG_FORF), 0 se nessuno: questa versione non ha le regole
	 * dei quadri RE e RG che lo riconoscono, e restituisce 0.
	 */
	public int verificaForfetari() {
		return 0;
	}

	/**
	 * Confronto dei dati dell'attestazione (paragrafi F e G) restituiti dal software degli
	 * studi di settore con i quadri della dichiarazione: questa versione non ha regole dei
	 * singoli quadri Unico, e restituisce 0.
	 */
	public int liquidaStudi(ColloquioStudi colloquio) {
		return 0;
	}
}

package zallavo.IDTE.modIVA;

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

	public int liquidaUnico() {
		return 0;
	}
}

package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.ColloquioStudi;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;

/**
 * Modello Unico 2004.
 */
public class ModelloUnico04 extends Liquidatore {

	public ModelloUnico04() {
		TIPO_MODELLO = "UNI";
	}

	public String getVersione() {
		return "1.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(227) == 1;
	}

	public int liquida(ModelloIVA04 modIVA, Modello77004 mod770) {
		return 0;
	}

	public int verificaForfetari() {
		return 0;
	}

	public int liquidaStudi(ColloquioStudi colloquio) {
		return 0;
	}
}

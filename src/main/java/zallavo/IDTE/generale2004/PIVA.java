/*
 * Validates an 11-digit code in the constructor and stores a return code: 0 valid, 1 wrong check
 * digit, 2 wrong length or a non-digit, 4 or 5 from the extra type 'I' checks, 3 on any exception.
 */
package zallavo.IDTE.generale2004;

public class PIVA {

	int fieldPIVACodiceRitorno;

	/**
	 * Defaults to type 'F', which skips the checks done only for 'I'.
	 */
	public PIVA(String ci) {
		this(ci, 'F');
	}

	public PIVA(String ci, char tipoRiscontro) {
		try {
			String dig, pari;
			int gruppi = 0;
			long checkSum = 0;
			boolean numeriche = true;
			int i;
			char cArrayCi[] = new char[ci.length()];
			ci.getChars(0, ci.length(), cArrayCi, 0);
			//  verifica che i caratteri siano tutti numerici
			for (i = 0; numeriche && i < ci.length(); i++) {
				if (cArrayCi[i] < '0' || cArrayCi[i] > '9') {
					numeriche = false;
				} else {
					checkSum += cArrayCi[i];
				}
			}
			if (ci.length() != 11 || ! numeriche) {
				setPIVACodiceRitorno(2);
				return;
			}
			if (checkSum == 0) {
				return;
			}
			// Type 'I' rejects a first digit of 8 or 9, and accepts digits 8 to 10 only as 001 to
			// 100, 120, 121, 888 or 999.
			if (tipoRiscontro == 'I') {
				if ((ci.charAt(0) == '8') || (ci.charAt(0) == '9')) {
					setPIVACodiceRitorno(4);
					return;
				}
				//  verifica del codice ufficio (cifre 8-10)
				int prov = Integer.parseInt(ci.substring(7, 10));
				if ((prov != 121) && (prov != 120) && (1 > prov || prov > 100) && (prov != 999) && (prov != 888)) {
					setPIVACodiceRitorno(5);
					return;
				}
			}
			//  ottiene i gruppi
			for (i = 1; i < 11; i += 2) {
				dig = ci.substring(i, i + 1);
				dig = String.valueOf(Integer.valueOf(dig).intValue() * 2);
				for (int m = 0; m < dig.length(); m++) {
					Integer parziali = Integer.valueOf(dig.substring(m, m + 1));
					gruppi = gruppi + parziali.intValue();
				}
			}
			for (i = 0; i < 9; i = i + 2) {
				pari = ci.substring(i, i + 1);
				gruppi = gruppi + Integer.valueOf(pari).intValue();
			}
			Integer intVerifica = Integer.valueOf(ci.substring(10, 11));
			int verifica = intVerifica.intValue();
			// A sum ending in 0 requires a check digit of 0.
			if (gruppi % 10 == 0) { // modulo base 10
				if (gruppi % 10 == verifica) {
					setPIVACodiceRitorno(0);
				} else {
					setPIVACodiceRitorno(1);
				}
			} else { // modulo maggiore di 10
				if ((10 - gruppi % 10) == verifica) {
					setPIVACodiceRitorno(0);
				} else {
					setPIVACodiceRitorno(1);
				}
			}
		}
		catch (Exception e) {
			setPIVACodiceRitorno(3);
		}
	}

	public int getPIVACodiceRitorno() {
		return fieldPIVACodiceRitorno;
	}

	public void setPIVACodiceRitorno(int PIVACodiceRitorno) {
		fieldPIVACodiceRitorno = PIVACodiceRitorno;
	}

}

package zallavo.IDTE.generale2004;

/**
 * Lanciata in assistenza per un diagnostico di gravita' superiore a 14; il messaggio e' la riga
 * del diagnostico.
 */
public class DiaException extends RuntimeException {

	public DiaException(String rigaDiagnostico) {
		super(rigaDiagnostico);
	}
}

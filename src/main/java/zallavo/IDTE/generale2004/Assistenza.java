package zallavo.IDTE.generale2004;

/**
 * Controlli usati dal programma di acquisizione dati: inserimento dei campi e controllo di un
 * quadro.
 */
public interface Assistenza {

	void inserisciCampo(String codice, String valore);

	void liquidaAssistenza(String quadro, String modulo);
}

package zallavo.IDTE.generale2004;

/**
 * Riceve i diagnostici quando i controlli girano dentro un programma di acquisizione dati
 * (BaseTelem.ASSISTENZA o BaseTelem.IMPORT); lo fornisce il chiamante in Diagnostici.dataImporter.
 */
public interface DataImporter {

	/** diagnostico di un campo in acquisizione, con i campi coinvolti (puo' essere null) */
	void recordDiaLine(String riga, String[] campi);

	/** marca come non valido il campo o il documento indicato */
	void markAsInvalid(String codice);

	/** riga del log dell'importazione */
	void writeLogLine(String riga);
}

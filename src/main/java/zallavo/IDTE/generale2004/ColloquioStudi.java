package zallavo.IDTE.generale2004;

import java.util.Vector;

/**
 * Questa interfaccia definisce l'insieme dei metodi che 
 * un oggetto deve implementare per gestire il colloquio
 * con le classi che gestiscono la dichiarazione.
 * In particolare forniscono i dati per la compilazione dell'attestazione
 * paragrafi F e G
 */

public interface ColloquioStudi {
	/**
	 * Distinct byte values 1 and 2. No method declared in this interface takes or returns them.
	 */
	public static final byte RE_FORF = 1, 
							 RG_FORF = 2;

	// chiede se esiste dichiarazione corretta
	boolean getCampiDichiarazione();


	/**
	 * Interroga lo studio sulla presenza di errori 
	 * negli oggetti dc che gestisce analizzando tutti i campi 
	 */
	int getMaxLivelloErrore();

	/**
	 * Ritorna l'attestazione corrente
	 */
	String getCodAtt_F();

	/**
	 * Ritorna l'attestazione corrente
	 */
	String getCodAtt_G();
	
	/**
	 * The G and F values are returned as long, named after the attestation paragraphs F and G
	 * described above.
	 */
	public long getG02();
	
	public long getG03();
	
	public long getG04();

	public long getG05();
	
	public long getG06();

	public long getG07();
	
	public long getF01();
	
	public long getF03();

	public long getF04();
	
	public long getF05 ();
	
	public long getF07();
	
	public long getF08();
	
	public long getF09();
	
	public long getF12();
	
	public long getF14();
	
	public long getF15();
	
	public long getF16();
	
	
	/**
	 * Raw Vector, so callers must cast its elements.
	 */
	public Vector getv_recordStudi();


}

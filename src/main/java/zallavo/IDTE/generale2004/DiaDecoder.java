package zallavo.IDTE.generale2004;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * singleton class to decode diagnostic messages
 */
public class DiaDecoder {
	// the following class variables, defined static in order to 
	// create a sort of singleton pattern
	private static DiaDecoder self = null;
	private Visual visual = null;
/**
 * constructs a new decoder.
 */
private DiaDecoder() {
	this.visual = new Visual();
}
/**
 * Commodity method that executes the decoding of a single record.
 */
public synchronized String decodificaDiagnostico(String rigaStringDiagnostico) throws java.lang.NoSuchMethodException, InvocationTargetException, java.lang.IllegalAccessException, ClassNotFoundException, IOException	{
	// Setting the row and decoding it run under one lock, so concurrent callers cannot swap rows
	// between the two steps.
	visual.setRigastring(rigaStringDiagnostico);
		
		return visual.decodificaDiagnostico();
		

	}

/**
 * It uses the singleton pattern in order to preserve the single 
 * instance of this class.
 */
public static synchronized DiaDecoder getInstance(String aModello) throws IOException	{
		if	(self == null)	{
		self = new DiaDecoder();
		}
		// Every call reconfigures the one shared Visual, so the model from the latest call applies
		// to every holder. Descriptions are loaded with true for models starting with "U", under
		// the lock of decodificaDiagnostico, so no decoding runs while they change.
		synchronized (self) {
		self.visual.setModello(aModello);
		self.visual.riempiDescrizioni(aModello.startsWith("U"));
		}
		return self;
	}
}

/*
 * Walks every field of a Dichiarazione through three nested enumerations (quadri, moduli of the
 * current quadro, row/column keys of the current modulo) and returns one Campo per call. An inner
 * enumeration is opened when null and reset to null when exhausted. enQuadri is cleared as soon as
 * the last field is returned, so hasMoreElements needs no look-ahead.
 */
package zallavo.IDTE.generale2004;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 *
 * Enumerazione per Dichiarazione
 */
public class DicEnumerator implements Enumeration{
	//Riferimenti gerarchia di enumeratori
    Enumeration enQuadri, enModuli, enRigCol;
	Dichiarazione dichiarazione;
	DicQuadro moduli;
	DicModulo righeColonne;
	
	Campo nextCampo = new Campo();
/**
 * Ctor
 * Creazione enum su tutti i quadri della dichiarazione/dicelement
 */
public DicEnumerator(Dichiarazione d)
{
	dichiarazione = d;
	if(d.size() != 0)
		enQuadri = d.subKeys();
	else
		enQuadri = null;
}
//Ritorna se ci sono ancora elementi sulla dichiarazione
public boolean hasMoreElements()
{
	if(enQuadri != null)
		return true;
		
	return false;
}
public Object nextElement()
{
	synchronized(dichiarazione)
	{
		if(enQuadri == null)
			throw new NoSuchElementException("DicEnumerator: niente più campi!");
	
		// Assumes each quadro holds at least one modulo and each modulo at least one field; an
		// empty one makes the inner nextElement throw.
		if(enModuli == null)
		{
			String quad = (String)enQuadri.nextElement();
			nextCampo.setQuadro(quad);
			moduli = (DicQuadro)dichiarazione.getSubElement(quad);
			enModuli = moduli.subKeys();
		}
		if(enRigCol == null)
		{
			String modello = (String)enModuli.nextElement();
			nextCampo.setNumModello(modello);
			righeColonne = (DicModulo)moduli.getSubElement(modello);
			enRigCol = righeColonne.subKeys();
		}
	
	//Un Campo alla volta
		String rc = (String)enRigCol.nextElement();
		// Keys follow DicModulo.getSubKeyFrom: "001002" gives riga "001" and colonna "002".
		nextCampo.setRiga(rc.substring(0, 3));
		nextCampo.setColonna(rc.substring(3, 6));
		nextCampo.setValore((String)righeColonne.getSubElement(rc));
			
		if(!enRigCol.hasMoreElements())
		{
			enRigCol = null;
		
			if(!enModuli.hasMoreElements())
			{
				enModuli = null;
				if(!enQuadri.hasMoreElements())
					enQuadri = null;
			}
		}
		// nextCampo is reused on every call, so a clone is returned instead.
		return nextCampo.clone();
	}
}
}

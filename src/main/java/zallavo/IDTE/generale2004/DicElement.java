package zallavo.IDTE.generale2004;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * La classe che contiene '0..n' elementi all'interno della dichiarazione; un elemento
 * e' o un contenitore di altri elementi (quadro, modulo) oppure un campo (@see DicModulo).
 *  
 */
public abstract class DicElement implements Serializable, Cloneable
{
	
/**
 * Aggiunge un singolo campo. 
 */
public void addField(Campo c)
{
	Object child = null;
	
	boolean alreadyHasProperty = false;
	
	// Each level takes its own part of the key from the Campo, so one Campo walks the whole tree.
	String myKey = getSubKeyFrom(c);
	
	// On a leaf, the value replaces any value under the same key. On inner levels, an existing
	// child is reused and a missing one is created.
	if (hasFieldValues())
	{
		//Sono i campi del modulo in quanto sono "foglie" (vedi @see hasFieldValues
		//metodi polimorfici).
		child = c.getValore();
	}
	else
	{ 
		//Si deve delegare al sotto livello una volta costruito se necessario
		child = subElements.get(myKey);
		
		if (child == null)
			child = newSubElement();
		else
			alreadyHasProperty = true;
		
		((DicElement)child).addField(c);
	}
	 
	//Se il sotto elemento c'era già non va reinserito
	if (!alreadyHasProperty)
		subElements.put(myKey, child);
}

public synchronized Object clone()
{
	try
	{
		// Inner levels copy every child recursively. Leaf tables hold Strings, which are
		// immutable, so copying the table one level deep is enough.
		DicElement de = (DicElement)super.clone();
		
		if (!hasFieldValues())
		{
			de.subElements = new Hashtable();
			Enumeration en = subElements.keys();
			while(en.hasMoreElements())
			{
				String key = (String)en.nextElement();
				de.subElements.put(key, ((DicElement)subElements.get(key)).clone());
			}
		}
		else
		{
			//Gli elementi sono istanze non DicElement, ma stringhe,
			//la struttura portante deve essere rifatta.
			de.subElements = (Hashtable)subElements.clone();
		}
		
		return de;
	}
	catch (CloneNotSupportedException cne)
	{
		//Pazzesco!
		throw new InternalError();
	}
}

public boolean containsSubKey(Object k)
{
	return subElements.containsKey(k);
}

public String getField(Campo c)
{
	Object child = subElements.get(getSubKeyFrom(c));
	
	if(child != null)
	{
		if (hasFieldValues())
		{
			return (String)child;
		}
		else
			return ((DicElement)child).getField(c);
	}
	else
	{
		return null;
	}
}

public Object getSubElement(Object key)
{
	return subElements.get(key);
}

protected abstract String getSubKeyFrom(Campo c);

protected abstract boolean hasFieldValues();	

/**
 * Verifica se la chiave ha <CODE>LOOP_CHAR</CODE> all'inizio o nella posizione
 * calcolata da splitSearchKey.
 * 
 * @param k La chiave da verificare.
 * 
 * @return Vero se la stringa passata e' una chiave con loop parziale.
 */ 
private boolean hasSplitLoop(String k)
{
	int si = splitSearchKey();
	// A splitSearchKey of -1 turns split loops off. Keys must be longer than the split position,
	// or charAt throws.
	return ( si > -1 && (k.charAt(0) == LOOP_CHAR || k.charAt(si) == LOOP_CHAR ));
}

/**
 * Determina se e' una chiave di loop.
 * @return Vero se la chiave specificata punta in via generica ad una sotto-chiave.
 */
private static boolean isLoopKey(String k)
{
	// An empty key counts as a loop key and matches every sub key.
	for(int i = 0; i < k.length(); i++)
	{
		if (k.charAt(i) != LOOP_CHAR)
			return false;
	}
	return true;
}

/**
 * Permette alle sottoclassi di modificare il codice del campo trovato
 * prima di costruire il Campo in searchForFields.
 */
protected String modifyFieldCode(String fcode)
{
	return fcode;
}

protected abstract Object newSubElement();

/**
 * @return se il genitore deve cancellare questo elemento perche' rimasto vuoto.
 * 
 * @param c Il campo da cancellare.
 */
public boolean removeField(Campo c)
{
	String myKey = getSubKeyFrom(c);
	
	Object child = subElements.get(myKey);
	
	if (child != null)
	{
		// Removal cascades: a child that reports itself empty is removed too. This leaves no empty
		// quadro or module behind, which DicEnumerator relies on.
		if (hasFieldValues() || ((DicElement)child).removeField(c))
		{
			subElements.remove(myKey);
			return subElements.isEmpty();
		}
	}
	
	return false;
}

/**
 * Rimosso subElement.
 * 
 * @return se l'elemento e' rimasto vuoto.
 */
public boolean removeSubElement(Object key)
{
	subElements.remove(key);
	return subElements.isEmpty();
}

/**
 * Cerca i campi che corrispondono al campo passato come parametro
 * e li inserisce nel vector
 *
 */
public void searchForFields(Campo candidate, Vector dest, String keySoFar)
{
	String mySearchKey = getSubKeyFrom(candidate);

	// Hashtable order is unspecified, so matches are added to dest in no fixed order.
	if (isLoopKey(mySearchKey) || hasSplitLoop(mySearchKey)) //se loop va tutte
	{
		if (isLoopKey(mySearchKey))
		{
			//Condizione semplice, non va stabilita nessuna relazione con il parametro candidato.
			//Tutte le key a livello corrente vanno raccolte nel nuovo codice.
			Enumeration i = subKeys();
			while(i.hasMoreElements())
			{
				String k = (String)i.nextElement();
				
				if (hasFieldValues())
				{
					Campo c = new Campo(modifyFieldCode(keySoFar + k), (String)getSubElement(k));
					
					dest.addElement(c);
				}
				else
				{
					((DicElement)getSubElement(k)).searchForFields(candidate, dest, keySoFar + k);
				}
			}
		}
		else
		{	//hasSplit loop.
			// With the split at 3 on a DicModulo, "???005" compares characters 3-5 and collects
			// column 005 of every row, while "001???" compares characters 0-2 and collects row
			// 001. This branch does not recurse and casts values to String, so it only fits leaf
			// elements.
			int startLoop = ((mySearchKey.charAt(0) == LOOP_CHAR) ? splitSearchKey() : 0);
			int endLoop = ((startLoop == 0) ? splitSearchKey() : mySearchKey.length());
					
			//Optimization.
			String invCluster = mySearchKey.substring(startLoop, endLoop);
		
			Enumeration i = subKeys();
			while(i.hasMoreElements())
			{
				String k = (String)i.nextElement();
			
				String tmpKey = k.substring(startLoop, endLoop);
				if (tmpKey.equals(invCluster))
				{
					Campo c = new Campo(modifyFieldCode(keySoFar + k), (String)getSubElement(k));
					dest.addElement(c);
				}
			}
		}
	}
	else
	{	
		//La chiave cercata non e' una forma di loop, quindi va cercata in modo esatto!
		Object subE = subElements.get(mySearchKey);
		
		//Verifica se esiste.
		if(subE != null)
		{
			if(hasFieldValues())
			{
				Campo c = new Campo(modifyFieldCode(keySoFar + mySearchKey), (String)subE);
				dest.addElement(c);
			}
			else
			{
				((DicElement)subE).searchForFields(candidate, dest, keySoFar + mySearchKey);
			}
		}
	}
}

public void searchForFieldValues(Campo candidate, Vector dest)
{
	String mySearchKey = getSubKeyFrom(candidate);
	
	if (isLoopKey(mySearchKey) || hasSplitLoop(mySearchKey))
	{
		if (isLoopKey(mySearchKey))
		{
			Enumeration i = subKeys();
			while(i.hasMoreElements())
			{
				String k = (String)i.nextElement();
				
				if (hasFieldValues())
				{
					dest.addElement(getSubElement(k));
				}
				else
				{
					((DicElement)getSubElement(k)).searchForFieldValues(candidate, dest);
				}
			}
			
		}
		else	//has split loop!
		{
			int startLoop = ((mySearchKey.charAt(0) == LOOP_CHAR) ? splitSearchKey() : 0);
			int endLoop = ((startLoop == 0) ? splitSearchKey() : mySearchKey.length());
				
			String invCluster = mySearchKey.substring(startLoop, endLoop);

			Enumeration i = subKeys();
			while(i.hasMoreElements())
			{
				String k = (String)i.nextElement();
		
				String tmpKey = k.substring(startLoop, endLoop);
				if (tmpKey.equals(invCluster))
				{
					dest.addElement(getSubElement(k));
				}
			}
		}
	}
	else
	{	//Non loop, esattamente un elemento.
		//La chiave cercata non e' una forma di loop, quindi va cercata in modo esatto!
		Object subE = subElements.get(mySearchKey);
		
		//Verifica se esiste.
		if (subE != null)
		{
			if(hasFieldValues())
			{
				//Aggiungi il singolo valore.
				dest.addElement(subE);
			}
			else
			{
				((DicElement)subE).searchForFieldValues(candidate, dest);
			}
		}
	}
}

/**
 * 
 * @return Il contenitore dei sotto elementi.
 */
public Hashtable shareData()
{
	// Returns the live table, not a copy.
	return subElements;
}

public int size()
{
	return subElements.size();
}

/**
 * @return La posizione nella chiave di ricerca in cui e' possibile dividerla.
 * 
 * posizione -1 vuol dire disattivato.
 */
public int splitSearchKey()
{
	return -1;
}

public Enumeration subElements()
{
	return subElements.elements();
}

public Enumeration subKeys()
{
	return subElements.keys();
}

public String toString()
{
	return subElements.toString() + "@" + hashCode();
}
	
/**
 * Codice che indica un ciclo di '0..n' elementi
 * validi (il senso dipende dal contesto).
 */
public static final char LOOP_CHAR = '?';


protected Hashtable subElements = new Hashtable();
}

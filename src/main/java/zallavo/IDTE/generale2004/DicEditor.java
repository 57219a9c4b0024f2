package zallavo.IDTE.generale2004;

import java.util.Hashtable;

/**
 * 
 * Operazioni di editing su un elemento della dichiarazione.
 * 
 * @see DicElement
 */
public class DicEditor 
{
	/**
	 * Costruttore di default
	 */
	public DicEditor()
	{
	}
	/**
	 * Costruttore
	 * @param target L'elemento su cui operare inizialmente.
	 */
	public DicEditor(DicElement target)
	{
		this.target = target;
	}
	/**
	 * Estrae dalla dichiarazione il modulo richiesto.
	 * @return Il modulo richiesto.
	 */
	public static DicModulo extractDicModuloFrom(Dichiarazione d, String quadroCode, String modelloCode)
	{
		// Returns null when either the quadro or the module is missing.
		DicQuadro quadro = d.getQuadro(quadroCode);
		if (quadro == null) return null;
		
		return(DicModulo)quadro.subElements.get(modelloCode);
	}
	/**
	 * 
	 * @return L'elemento corrente sul quale si sta operando.
	 */
	public DicElement getTarget() 
	{
		return target;
	}
	/**
	 * Ottiene il riferimento diretto alla collezione degli elementi della dichiarazione.
	 */
	public Hashtable getTargetSubElements() 
	{
		// This is the live table of target, so changes made through it alter target itself.
		return target.subElements;
	}
	/**
	 * 
	 * Predispone la dichiarazione ad accogliere il modulo specificato: viene
	 * aggiunto un nuovo quadro che contiene il modulo.
	 * 
	 */
	public void preparePathForMod(String quadroCode, String modCode, DicModulo mod)
	{
		// A fresh quadro always goes under quadroCode, replacing any quadro already stored there
		// together with its modules. target's newSubElement must yield a DicQuadro, or the cast
		// throws ClassCastException.
		Object qe = target.newSubElement();
		target.subElements.put(quadroCode, qe);
		((DicQuadro)qe).subElements.put(modCode, mod);
	}
	/**
	 * Forza la sostituzione della dichiarazione corrente
	 * al dicEditor.
	 */
	public void setTarget(DicElement newTarget) 
	{
		target = newTarget;
	}
	
	private DicElement target;
}

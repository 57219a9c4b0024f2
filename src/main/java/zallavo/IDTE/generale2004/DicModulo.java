package zallavo.IDTE.generale2004;

import java.util.Hashtable;

/**
 * Modulo della dichiarazione, il legame tra
 * il nome del modulo e le righe/colonne.
 *
 * 
 */
public class DicModulo extends DicElement
{

public DicModulo()
{
	super();
}

/**
 * Fa da aggancio per costruire un modulo a partire da una tabella gia'
 * pronta con le colonne.
 */
public DicModulo(Hashtable exData)
{
	super();
	
	// The given table is used as it is, so later changes to it show in the module.
	subElements = exData;
}

protected String getSubKeyFrom(Campo c)
{
	return c.fieldRiga + c.fieldColonna;
}

protected boolean hasFieldValues()
{
	return true;
}

protected String modifyFieldCode(String fcode)
{
	// Moves characters 2-9 to the end, so "AB12345678001002" becomes "AB00100212345678". The code
	// needs at least 10 characters.
	return fcode.substring(0, 2) + fcode.substring(10) + fcode.substring(2, 10);
}

protected Object newSubElement()
{
	return null;
}

public int splitSearchKey()
{
	// The split falls between the 3-character row and the 3-character column of the key.
	return 3;	
}
}

/*
 * Holds the modules of one quadro in the inherited subElements table, keyed by the module number
 * string taken from each Campo, and creates a DicModulo for each new key. Its two riordina methods
 * shift modules down one number to close a gap in the numbering.
 */
package zallavo.IDTE.generale2004;

import java.util.Enumeration;
import java.util.Hashtable;

public class DicQuadro extends DicElement
{
   public  DicQuadro() {                                  	 }
   public  DicQuadro(Hashtable p_Value) { subElements = p_Value; }

   public boolean esisteModulo(String modulo)
   {    return containsSubKey(modulo);
   }

   protected String getSubKeyFrom(Campo p_Field)
   {
      return p_Field.getNumModello();
   }

   protected boolean hasFieldValues()
   {
      return false;
   }

   protected Object newSubElement()
   {
      return new DicModulo();
   }

   /**
    *  Metodo che compatta i moduli del quadro, chiudendo il primo buco nella numerazione.
    */

   public boolean riordina()
   {
      // Finds the first missing number from 1 upward. If the number after it is also missing,
      // there is nothing to shift and false is returned.
      int i = 1;
      while(subElements.containsKey(Util.formNum(8,i)))
         i++;       // incremento i fino ad arrivare al primo modulo mancante
      if (!subElements.containsKey(Util.formNum(8,i+1)))
         return false;
      DicModulo modulo = null;
      // Moves each module in the unbroken run after the gap down one number, then drops the last
      // key, which is now a duplicate. Example: keys 1,2,4,5 give i=3; 4 moves to 3 and 5 moves to
      // 4; then 5 is removed, giving 1,2,3,4.
      while ((modulo = (DicModulo) subElements.get(Util.formNum(8,i+1))) != null)
      {
         subElements.put(Util.formNum(8,i),modulo);
         i++;
      }
      subElements.remove(Util.formNum(8,i));
      return true;
   }

   /**
    * Treats p_Inizio as the emptied slot and shifts every higher number down by one up to the
    * largest key. A missing number i removes key i-1, and any module stored at p_Inizio is
    * overwritten. Example: p_Inizio=2 and keys 1,3,4 give max 4; 3 moves to 2, 4 moves to 3, then
    * 4 is removed. Always returns true.
    */
   public boolean riordina(int p_Inizio)
   {
      int modulo_vuoto = p_Inizio;
      DicModulo modulo = null;
      Enumeration keylist = subKeys();
      int max = 0;
      while (keylist.hasMoreElements())
      {
         max = Math.max(Integer.parseInt((String)keylist.nextElement()), max);
      }
      modulo_vuoto++;
      for (int i=modulo_vuoto; i<=max; i++)
      {
         modulo = (DicModulo) subElements.get(Util.formNum(8,i));
         if (modulo == null)
         {
            subElements.remove(Util.formNum(8,i-1));
         }
         else
         {
            subElements.put(Util.formNum(8,i-1),modulo);
         }

      }
      if (p_Inizio < max)
         subElements.remove(Util.formNum(8,max));
      return true;
   }


}

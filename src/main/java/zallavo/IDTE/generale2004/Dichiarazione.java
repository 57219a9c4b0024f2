/*
 * Keeps a tax-return style dictionary as a three-level tree: the quadro code maps to a DicQuadro,
 * the 8-character module number maps to a DicModulo, and the riga+colonna key (3+3 characters)
 * maps to a String value. Most overloads take one concatenated key, split it by fixed substring
 * positions and call the explicit form. Reads treat a missing cell as "0", and scriviValoreCampo
 * stores only non-empty values, deleting a cell instead of storing a value it ignores.
 * ottimizzaRigheInLista uses ricavaCampi, eliminaCampo and scriviValoreCampo to pack the chosen
 * rows of a quadro into consecutive rows and modules.
 */
package zallavo.IDTE.generale2004;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Dichiarazione extends DicElement {

   /**
    * Held only for getFlagsTelem and setFlagsTelem; both constructors start it at the empty
    * string.
    */
   protected String fieldFlagsTelem;

   public Dichiarazione()
   {
      super();
      fieldFlagsTelem= "";
   }

   /**
    * Uses the given table itself as the quadro level, so later changes go into that same
    * Hashtable.
    */
   public Dichiarazione(Hashtable p_Value)
   {
      fieldFlagsTelem= "";
      subElements= p_Value;
   }


   /**
    * Only adds the field; no ordering happens here. Any argument that is not a Campo throws
    * ClassCastException.
    */
   public void addElementSort(Object p_Value)
   {
      Campo p_Field= (Campo) p_Value;
      addField(p_Field);
   }

   /**
    * Each entry goes through esisteCampo(String), so each must be a full 16-character
    * quadro+riga+colonna+modulo key.
    */
   public int contaValorizzati(String[] p_ValueList)
   {
      int count= 0;
      for(int i= 0; i < p_ValueList.length; i++)
      {
         if(esisteCampo(p_ValueList[i])) count++;
      }
      return count;
   }

   public Enumeration elementi() { return new DicEnumerator(this); }

   public Enumeration elements() { return new DicEnumerator(this); }

   public void eliminaCampo(Campo p_Field) { removeField(p_Field); }

   public void eliminaQuadro(String p_Quadro) { subElements.remove(p_Quadro); }

   /**
    * Key layout is 2 characters of quadro followed by 8 of module.
    */
   public void eliminaQuadroModulo(String p_QuadroModulo)
   {
      eliminaQuadroModulo(p_QuadroModulo.substring(0, 2), p_QuadroModulo.substring(2, 10));
   }

   public void eliminaQuadroModulo(String p_Quadro, String p_Modulo)
   {
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null)
      {
         // When the quadro's removeSubElement returns true, the quadro itself is also dropped from
         // this declaration.
         if(quadro.removeSubElement(p_Modulo) == true) removeSubElement(p_Quadro);
      }
   }

   public void eliminaQuadroModuloRiga(String p_QuadroModuloRiga)
   {
      // Key layout is quadro (2), module (8), riga (3).
      eliminaQuadroModuloRiga(p_QuadroModuloRiga.substring(0, 2), p_QuadroModuloRiga.substring(2, 10), p_QuadroModuloRiga.substring(10, 13));
   }

   public void eliminaQuadroModuloRiga(String p_Quadro, String p_Modulo, String p_Riga)
   {
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null)
      {
         DicModulo modulo= (DicModulo) quadro.getSubElement(p_Modulo);
         if(modulo != null)
         {
            // Picks the cell keys whose first 3 characters are the row and rebuilds a Campo from
            // them, using the rest of the key as the column. Removal then goes through removeField
            // like every other deletion.
            Enumeration keyList= modulo.subKeys();
            while(keyList.hasMoreElements())
            {
               String keyRigaCol= (String) keyList.nextElement();
               if(keyRigaCol.substring(0, 3).equals(p_Riga))
                  removeField(new Campo(p_Quadro, p_Riga, keyRigaCol.substring(3), p_Modulo, null));
            }
         }
      }
   }

   public void eliminaQuadroRiga(String p_QuadroRiga)
   {
      eliminaQuadroRiga(p_QuadroRiga.substring(0, 2), p_QuadroRiga.substring(2, 5));
   }

   /**
    * Unlike the modulo variant, this removes the row from every module of the quadro.
    */
   public void eliminaQuadroRiga(String p_Quadro, String p_Riga)
   {
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null)
      {
         // ciclo sui moduli
         Enumeration keymoduloList= quadro.subKeys();
         while(keymoduloList.hasMoreElements())
         {
            String keyModulo= (String) keymoduloList.nextElement();
            DicModulo modulo= (DicModulo) quadro.getSubElement(keyModulo);
            // ciclo sulla riga
            Enumeration keyrigacolonnaList= modulo.subKeys();
            while(keyrigacolonnaList.hasMoreElements())
            {
               String keyrigacolonna= (String) keyrigacolonnaList.nextElement();
               if(keyrigacolonna.substring(0, 3).equals(p_Riga))
                  removeField(new Campo(p_Quadro, p_Riga, keyrigacolonna.substring(3), keyModulo, null));
            }
         }
      }
   }

   public void eliminaQuadroRigaColonna(String p_QuadroRigaCol)
   {
      eliminaQuadroRigaColonna(p_QuadroRigaCol.substring(0, 2), p_QuadroRigaCol.substring(2, 5), p_QuadroRigaCol.substring(5, 8));
   }

   /**
    * Removes the same riga/colonna cell from every module of the quadro; modules without it are
    * passed to removeField as well.
    */
   public void eliminaQuadroRigaColonna(String p_Quadro, String p_Riga, String p_Colonna)
   {
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null)
      {
         // ciclo sui moduli
         Enumeration keymoduloList= quadro.subKeys();
         while(keymoduloList.hasMoreElements())
         {
            String keyModulo= (String) keymoduloList.nextElement();
            removeField(new Campo(p_Quadro, p_Riga, p_Colonna, keyModulo));
         }
      }
   }

   /**
    * Stops at the first column that exists. An empty column list gives false.
    */
   public boolean esisteAlmenoUnCampo(String p_Quadro, String p_Riga, String[] p_ColonnaList, String p_NumModello)
   {
      boolean esiste= false;
      for(int i= 0; i < p_ColonnaList.length; i++)
      {
         if(esisteCampo(p_Quadro, p_Riga, p_ColonnaList[i], p_NumModello) == true)
         {
            esiste= true;
            break;
         }
      }
      return esiste;
   }

   /**
    * A cell exists only when getField returns a value; prendiValoreCampo reports the same missing
    * cell as "0".
    */
   public boolean esisteCampo(Campo p_Field)
   {
      String value= getField(p_Field);
      if(value != null) return true;

      return false;
   }

   /**
    * Splits a 16-character key: characters 0-1 are the quadro, 2-4 the riga, 5-7 the colonna and
    * 8-15 the module.
    */
   public boolean esisteCampo(String p_RigaColonna)
   {
      return esisteCampo(new Campo(p_RigaColonna.substring(0, 2), p_RigaColonna.substring(2, 5), p_RigaColonna.substring(5, 8), p_RigaColonna.substring(8, 16)));
   }

   public boolean esisteCampo(String p_Quadro, String p_Riga, String p_Colonna, String p_NumModello)
   {
      return esisteCampo(new Campo(p_Quadro, p_Riga, p_Colonna, p_NumModello));
   }

   /**
    * True when any quadro has a module with this key, whatever the quadro.
    */
   public boolean esisteModulo(String p_Modulo)
   {
      Enumeration quadroList= subElements.elements();
      while(quadroList.hasMoreElements())
      {
         DicQuadro quadro= (DicQuadro) quadroList.nextElement();
         if(quadro.esisteModulo(p_Modulo) == true) return true;
      }
      return false;
   }

   /**
    * With p_Verifica true, every column must exist; with false, none may exist. An empty column
    * list gives true either way.
    */
   public boolean esistenzaTuttiCampi(String p_Quadro, String p_Riga, String[] p_ColonnaList, String p_NumModello, boolean p_Verifica)
   {
      for(int i= 0; i < p_ColonnaList.length; i++)
      {
         if((p_Verifica == true) && (esisteCampo(p_Quadro, p_Riga, p_ColonnaList[i], p_NumModello) == false)) return false;
         if((p_Verifica == false) && (esisteCampo(p_Quadro, p_Riga, p_ColonnaList[i], p_NumModello) == true)) return false;
      }
      return true;
   }

   public boolean esisteQuadro(String p_Quadro) { return containsSubKey(p_Quadro); }

   public boolean esisteQuadroModulo(String p_QuadroModulo)
   {
      return esisteQuadroModulo(p_QuadroModulo.substring(0, 2), p_QuadroModulo.substring(2, 10));
   }

   public boolean esisteQuadroModulo(String p_Quadro, String p_Modulo)
   {
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro == null) return false;
      return quadro.esisteModulo(p_Modulo);
   }

   public boolean esisteQuadroRiga(String p_QuadroRiga)
   {
      return esisteQuadroRiga(p_QuadroRiga.substring(0, 2), p_QuadroRiga.substring(2, 5));
   }

   /**
    * Scans every module of the quadro and matches on the first 3 characters of each cell key.
    */
   public boolean esisteQuadroRiga(String p_Quadro, String p_Riga)
   {
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null) // il quadro esiste
      {
         //cerco la riga in tutti i moduli del quadro
         Enumeration moduliQuadro= quadro.subElements();

         while(moduliQuadro.hasMoreElements())
         {
            DicModulo modulo= (DicModulo) moduliQuadro.nextElement();
            Enumeration moduloRigaCol= modulo.subKeys();
            while(moduloRigaCol.hasMoreElements())
            {
               String keyRigaCol= (String) moduloRigaCol.nextElement();
               if(keyRigaCol.substring(0, 3).equals(p_Riga)) return true;
            }
         }
      }
      return false;
   }

   public boolean esisteQuadroRigaModello(String p_QuadroRigaMod)
   {
      return esisteQuadroRigaModello(p_QuadroRigaMod.substring(0, 2), p_QuadroRigaMod.substring(2, 5), p_QuadroRigaMod.substring(5, 13));
   }

   /**
    * Unlike esisteQuadroRiga, only the named module is searched. A missing quadro or module gives
    * false.
    */
   public boolean esisteQuadroRigaModello(String p_Quadro, String p_Riga, String p_Modello)
   {
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null) // il quadro esiste
      {
         DicModulo modulo= (DicModulo) quadro.getSubElement(p_Modello);
         if(modulo != null) // il modulo esiste
         {
            //cerco la riga nel modulo
            Enumeration moduloRigaCol= modulo.subKeys();

            while(moduloRigaCol.hasMoreElements())
            {
               String keyRigaCol= (String) moduloRigaCol.nextElement();
               if(keyRigaCol.substring(0, 3).equals(p_Riga)) return true;
            }
         }
      }
      else
         return false;
      return false;
   }

   // il numero del primo modulo; 0 se non c'è nessun quadro

   public int firstModulo()
   {
      // If quadri exist but none of them holds a module, no key lowers min and 99999999 is
      // returned rather than 0.
      int min= 99999999;

      if(subElements.isEmpty()) return 0;

      Enumeration quadroList= subElements.elements();
      while(quadroList.hasMoreElements())
      {
         DicQuadro quadro= (DicQuadro) quadroList.nextElement();
         // ciclo sui moduli
         Enumeration moduloList= quadro.subKeys();
         while(moduloList.hasMoreElements())
         {
            // Module keys must be numeric strings, or parseInt throws NumberFormatException.
            int num= Integer.parseInt((String) moduloList.nextElement());
            if(num < min) min= num;
         }
      }
      return min;
   }

   public String getFlagsTelem() { return fieldFlagsTelem; }

   public DicQuadro getQuadro(String p_Key) { return (DicQuadro) getSubElement(p_Key); }

   protected String getSubKeyFrom(Campo p_Field)
   {
      return p_Field.getQuadro();
   }

   protected boolean hasFieldValues()
   {
      return false;
   }

   // il numero del maggior modulo, 0 se non c'è nessun modulo

   public int maxModuli()
   {
      int max= 0;

      if(subElements.isEmpty()) return 0;

      Enumeration quadroList= subElements();
      while(quadroList.hasMoreElements())
      {
         DicQuadro quadro= (DicQuadro) quadroList.nextElement();
         // ciclo sui moduli
         Enumeration moduloList= quadro.subKeys();
         while(moduloList.hasMoreElements())
         {
            int num= Integer.parseInt((String) moduloList.nextElement());
            if(num > max) max= num;
         }
      }

      return max;
   }

   // il numero del maggior modulo, 0 se non c'è nessun modulo

   public int maxModuliDaQuadro(String p_Quadro)
   {
      int max= 0;

      if(subElements.isEmpty()) return 0;

      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null)
      {
         // ciclo sui moduli
         Enumeration moduloList= quadro.subKeys();
         while(moduloList.hasMoreElements())
         {
            int num= Integer.parseInt((String) moduloList.nextElement());
            if(num > max) max= num;
         }
         return max;
      }

      return max;
   }

 // il numero della riga maggiore, 0 se non c'è nessuna riga

   public int maxRigaDaQuadroModulo(String p_Quadro, String p_Modulo)
   {
      int max= 0;

      if(subElements.isEmpty()) return 0;

      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro != null)
      {
         DicModulo modulo= (DicModulo) quadro.getSubElement(p_Modulo);
         if(modulo != null)
         {
             Enumeration rigaColList= modulo.subKeys();
             while(rigaColList.hasMoreElements())
             {
                 int num= Integer.parseInt(((String) rigaColList.nextElement()).substring(0, 3));
                 if(num > max) max= num;
             }
             return max;
         }
      }

      return max;
   }

   /**
    * Together with getSubKeyFrom, sets this level's shape: fields are grouped by quadro code, and
    * a new DicQuadro is created for each new code.
    */
   protected Object newSubElement()
   {
      return new DicQuadro();
   }

   // il metodo vale solo se le righe sono ordinate in modo CRESCENTE

   public void ottimizzaRigheInLista(String p_Quadro, int p_FirstRiga, int p_LastRiga, String[] p_ColonnaList)
   {
      Vector valueVect= null;
      Vector rigaList= new Vector();
      Campo[] rigaFields= new Campo[p_ColonnaList.length];
      int modulo= 0;
      int nrighe= p_LastRiga - p_FirstRiga + 1;
      while(true)
      {
         modulo++;
         // Sorting orders the fields by riga then colonna within the module, which the row
         // grouping below relies on.
         valueVect= ricavaCampi(p_Quadro, null, null, Util.formNum(8, modulo), true);
         if(valueVect.isEmpty()) // sono finiti i moduli del quadro
         {
            // prima di uscire devo controllare se rigaFields non è vuoto, in questo caso la aggiungo a rigaList

            for(int i= 0; i < rigaFields.length; i++) // scorro la riga
            {
               if(rigaFields[i] != null)
               {
                  rigaList.addElement(rigaFields); // aggiungo la riga a rigaList
                  break;
               }
            }
            // ora ho tutti i campi estratti

            // compatto i dati
            for(int i= 0; i < rigaList.size(); i++) // scorro rigaList
            {
               rigaFields= (Campo[]) rigaList.elementAt(i);
               for(int j= 0; j < rigaFields.length; j++) // scorro rigaFields
               {
                  if(rigaFields[j] != null) // il campo esiste e quindi va reinserito
                  {
                     // Row i goes to riga p_FirstRiga + i % nrighe of module i / nrighe + 1.
                     // Example: rows 1 to 3 (nrighe=3) with four collected rows fill rows 1, 2 and
                     // 3 of module 1, and the fourth goes to row 1 of module 2.
                     String campo= (p_Quadro
                                    + Util.formNum(3, p_FirstRiga + (i % nrighe))
                                    + Util.formNum(3, p_ColonnaList[j])
                                    + Util.formNum(8, ((i / nrighe) + 1) ));
                     // Goes through the String overload of scriviValoreCampo, so blank values are
                     // not stored again.
                     scriviValoreCampo(campo, rigaFields[j].getValore());
                  }
               }
            }
            return;
         }
         // Resets for each module, so the first field of every module starts a new row even when
         // its row number matches the last row of the previous module.
         int actRowNumber= -1;
         for(int i= 0; i < valueVect.size(); i++)
         {
            Campo field= (Campo) valueVect.elementAt(i);
            int numRiga= Integer.parseInt(field.getRiga());
            if((numRiga < p_FirstRiga) || (numRiga > p_LastRiga)) continue;
            String numColonna= field.getColonna();
            int actColumnNumber= -1;
            // The loop has no break, so if a column appears twice in p_ColonnaList, the last
            // matching index wins.
            for(int j= 0; j < p_ColonnaList.length; j++)
            {
               if(p_ColonnaList[j].equals(numColonna) == true) actColumnNumber= j;
            }
            if(actColumnNumber == -1) continue; // il campo non serve, non è nella lista
            // A higher row number closes the current array, which is kept only if non-empty, and
            // opens a new one.
            if(numRiga > actRowNumber)
            {
               for(int j= 0; j < rigaFields.length; j++) // scorro la riga
               {
                  if(rigaFields[j] != null)
                  {
                     rigaList.addElement(rigaFields); // aggiungo la riga a rigaList
                     break;
                  }
               }
               rigaFields= new Campo[p_ColonnaList.length];
               actRowNumber= numRiga;
            }

            rigaFields[actColumnNumber]= field; // mappo il campo nella riga
            // Removing the cell here means the rewrite below starts from a clear range. valueVect
            // is a separate Vector, so the loop is not disturbed.
            eliminaCampo(field); // elimino il campo dal quadro per ricompattare i moduli
         }
      }
   }

   /**
    * Both a missing cell and a stored "0" give "0", so callers cannot tell them apart.
    */
   public String prendiValoreCampo(Campo p_Field)
   {
      String value= getField(p_Field);
      // il valore è nullo nel caso in cui non è stato ancora assegnato
      if(value != null) return value;
      else return "0";
   }

   public String prendiValoreCampo(String p_RigaColonna)
   {
      // The full key is parsed by Campo's two-argument constructor, with no value.
      return prendiValoreCampo(new Campo(p_RigaColonna, null));
   }

   // metodo usato da sort()

   private static void quickSort(CollationKey[] valueList, int primoelemento, int ultimoelemento, Vector p_FieldVect)
   {
      // Partitions around the middle key. The bounds checks in the inner loops keep i and j inside
      // the subrange, and every swap is mirrored in p_FieldVect so the Vector ends in key order.
      int i= primoelemento;
      int j= ultimoelemento;
      CollationKey pivot= null;

      if(ultimoelemento > primoelemento)
      {
         pivot= valueList[(primoelemento + ultimoelemento) / 2];
         while(i <= j)
         {
            while((i < ultimoelemento) && (valueList[i].compareTo(pivot) < 0))
            {
               i++;
            }
            while((j > primoelemento) && (valueList[j].compareTo(pivot) > 0))
            { j--; }
            if(i <= j)
            {
               swap(valueList, i, j, p_FieldVect);
               i++;
               j--;
            }
         }
         if(primoelemento < j) quickSort(valueList, primoelemento, j, p_FieldVect); // chiamata ricorsiva

         if(i < ultimoelemento) quickSort(valueList, i, ultimoelemento, p_FieldVect); // chiamata ricorsiva
      }
   }

   public Vector ricavaCampi(String p_Quadro, String p_Riga, String p_Colonna, String p_NumModello)
   {
      return ricavaCampi(p_Quadro, p_Riga, p_Colonna, p_NumModello, false);
   }

   // I parametri nulli sono considerati come caratteri jolly.

   public Vector ricavaCampi(String p_Quadro, String p_Riga, String p_Colonna, String p_NumModello, boolean p_Sort)
   {
      Vector fieldList= new Vector();

      // Replaces each null with a run of '?' as long as its key segment: 2, 3, 3 and 8 characters.
      if(p_Quadro == null) p_Quadro= "??";
      if(p_Riga == null) p_Riga= "???";
      if(p_Colonna == null) p_Colonna= "???";
      if(p_NumModello == null) p_NumModello= "????????";

      searchForFields(new Campo(p_Quadro, p_Riga, p_Colonna, p_NumModello, ""), fieldList, "");
      // With p_Sort false, the Vector keeps the order in which searchForFields found the fields.
      if(p_Sort) sort(fieldList);
      return fieldList;
   }

   /**
    * Returns a Campo for every cell of every module, in Hashtable enumeration order, not sorted.
    */
   public Vector ricavaCampoDaQuadro(String p_Quadro)
   {
      Vector campoList= new Vector();

      // il quadro esiste
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro == null) return campoList;

      // ciclo sui moduli
      Enumeration moduloList= quadro.subKeys();
      while(moduloList.hasMoreElements())
      {
         // ciclo sui moduli
         String keyModulo= (String) moduloList.nextElement();
         DicModulo modulo= (DicModulo) quadro.getSubElement(keyModulo);
         // ciclo sulla riga
         Enumeration rigaList= modulo.subKeys();
         while(rigaList.hasMoreElements())
         {
            String keyRigaCol= (String) rigaList.nextElement();
            String value= (String) modulo.getSubElement(keyRigaCol);
            campoList.addElement(new Campo(p_Quadro, keyRigaCol.substring(0, 3), keyRigaCol.substring(3, 6), keyModulo, value));
         }
      }
      return campoList;
   }

   public Vector ricavaModuliDaQuadro(String p_Quadro)
   {
      Vector rigaColList= new Vector();

      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro == null) return rigaColList;

      // ciclo sui moduli

      Enumeration moduloList= quadro.subKeys();
      while(moduloList.hasMoreElements())
      {
         rigaColList.addElement(moduloList.nextElement());
      }
      boolean modificato= true;
      // Bubble sort on the numeric value of the keys, stopping after a pass with no swap. The
      // Vector holds the original key strings in ascending numeric order.
      while(modificato == true && rigaColList.size() > 1)
      {
         modificato= false;
         for(int i= 0; i < rigaColList.size() - 1; i++) // ciclo sulle righe
         {
            if(Integer.parseInt((String) rigaColList.elementAt(i)) > Integer.parseInt((String) rigaColList.elementAt(i + 1)))
            { // scambio
               Object oggetto= rigaColList.elementAt(i);
               rigaColList.setElementAt(rigaColList.elementAt(i + 1), i);
               rigaColList.setElementAt(oggetto, i + 1);
               modificato= true;
            }

         }
      }
      return rigaColList;

   }

   /**
    * Quadro codes come in Hashtable enumeration order, not sorted.
    */
   public Vector ricavaQuadri()
   {
      Vector quadroList= new Vector();
      Enumeration keyList= subKeys();
      while(keyList.hasMoreElements())
         quadroList.addElement(keyList.nextElement());
      return quadroList;
   }

   public Vector ricavaValoreDaQuadroRiga(String p_QuadroRiga)
   {
      return ricavaValoreDaQuadroRiga(p_QuadroRiga.substring(0, 2), p_QuadroRiga.substring(2, 5));
   }

   /**
    * Each element is the module key followed directly by the value, with no separator, one per
    * module that has the row.
    */
   public Vector ricavaValoreDaQuadroRiga(String p_Quadro, String p_Riga)
   {
      Vector rigaColList= new Vector();

      // cerco il quadro
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);

      if(quadro == null) return rigaColList;

      // ciclo sui moduli
      Enumeration moduloList= quadro.subKeys();
      while(moduloList.hasMoreElements())
      {
         String keyModulo= (String) moduloList.nextElement();
         DicModulo modulo= (DicModulo) quadro.getSubElement(keyModulo);
         // cerco tutte le righe
         Enumeration rigaList= modulo.subKeys();
         while(rigaList.hasMoreElements())
         {
            String keyRigaCol= (String) rigaList.nextElement();
            // ho trovato la riga
            if(keyRigaCol.substring(0, 3).equals(p_Riga))
            {
               String value= (String) modulo.getSubElement(keyRigaCol);
               // aggiungo al vettore la stringa da ritornare (unione di modulo con il valore)
               rigaColList.addElement(keyModulo + value);
            }
         }
      }
      return rigaColList;
   }

   public Vector ricavaValoreDaQuadroRigaCol(String p_QuadroRigaCol)
   {
      return ricavaValoreDaQuadroRigaCol(p_QuadroRigaCol.substring(0, 2), p_QuadroRigaCol.substring(2, 5), p_QuadroRigaCol.substring(5, 8));
   }

   /**
    * Does a direct lookup of riga+colonna in each module, adding module key + value for each
    * module where the cell exists.
    */
   public Vector ricavaValoreDaQuadroRigaCol(String p_Quadro, String p_Riga, String p_Colonna)
   {
      Vector rigaColList= new Vector();

      // cerco il quadro
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);

      if(quadro == null) return rigaColList;

      // ciclo sui moduli
      Enumeration moduloList= quadro.subKeys();
      while(moduloList.hasMoreElements())
      {
         String keyModulo= (String) moduloList.nextElement();
         DicModulo modulo= (DicModulo) quadro.getSubElement(keyModulo);
         // cerco la riga e colonna nel modulo

         String value= (String) modulo.getSubElement(p_Riga + p_Colonna);
         // aggiungo al vettore la stringa da ritornare (unione di modulo con il valore)
         if(value != null) rigaColList.addElement(keyModulo + value);
      }
      return rigaColList;
   }

   // I parametri nulli sono considerati come caratteri jolly.

   public Vector ricavaValoriCampi(String p_Quadro, String p_Riga, String p_Colonna, String p_NumModello)
   {
      Vector valueVect= new Vector();

      if(p_Quadro == null) p_Quadro= "??";
      if(p_Riga == null) p_Riga= "???";
      if(p_Colonna == null) p_Colonna= "???";
      if(p_NumModello == null) p_NumModello= "????????";

      searchForFieldValues(new Campo(p_Quadro, p_Riga, p_Colonna, p_NumModello, ""), valueVect);
      return valueVect;
   }

   public Vector ricavaValoriDiversiDaQuadroRigaCol(String p_QuadroRigaCol)
   {
      return ricavaValoriDiversiDaQuadroRigaCol(p_QuadroRigaCol.substring(0, 2), p_QuadroRigaCol.substring(2, 5), p_QuadroRigaCol.substring(5, 8));
   }

   /**
    * Keeps each distinct value once, in the order first met while enumerating modules, comparing
    * with equals.
    */
   public Vector ricavaValoriDiversiDaQuadroRigaCol(String p_Quadro, String p_Riga, String p_Colonna)
   {
      Vector rigaColList= new Vector();

      // cerco il quadro
      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);

      if(quadro == null) return rigaColList;

      // ciclo sui moduli
      Enumeration moduloList= quadro.subKeys();
      while(moduloList.hasMoreElements())
      {
         String keyModulo= (String) moduloList.nextElement();
         DicModulo modulo= (DicModulo) quadro.getSubElement(keyModulo);
         String value= (String) modulo.getSubElement(p_Riga + p_Colonna);
         // aggiungo al vettore il valore se non è già presente
         if(value != null && (rigaColList.contains(value) == false)) rigaColList.addElement(value);
      }
      return rigaColList;
   }

   /**
    * The value is truncated to a long before being stored, so 12.9 becomes "12". Return codes
    * follow the String overload below.
    */
   public int scriviValoreCampo(String p_Campo, double valore)
   {
      int res= 0;
      if(valore == 0) res= 2;
      Campo p_Field= new Campo(p_Campo, String.valueOf((long) valore));
      String value= prendiValoreCampo(p_Field);
      if(res == 2) // se il valore è zero
      {
         if(value.equals("0") == false)
         {
            // se è diverso da zero lo cancello, se è già zero lo lascio così
            eliminaCampo(p_Field);
            res= 3;
         }
      }
      else
      {
         // 1 when prendiValoreCampo gave "0", that is, nothing or a stored "0" was there;
         // otherwise 0.
         res= (value.equals("0")) ? 1 : 0;
         addField(p_Field);
      }
      return res;
   }

   public int scriviValoreCampo(String p_Campo, String valore) // 0 aggiornato, 1 inserito, 2 ignorato, 3 cancellato
   {
      int res= 0;
      // && binds tighter than ||, so a blank value is always ignored. A single-character "0" is
      // ignored only when currentSystem is ASSISTENZA or IMPORT; "00" is stored. valore must not
      // be null, or trim throws. isNumericoAssoluto is checked before Long.parseLong is reached.
      if(valore.trim().length() == 0 ||
         ((BaseTelem.currentSystem == BaseTelem.ASSISTENZA) || (BaseTelem.currentSystem == BaseTelem.IMPORT)) &&
            (Util.isNumericoAssoluto(valore)) &&
            (Long.parseLong(valore) == 0) && (valore.trim().length() == 1)) res= 2;

      Campo p_Field= new Campo(p_Campo, valore);
      // The old value is read before the write so that the return code can tell insert, update and
      // delete apart.
      String value= prendiValoreCampo(p_Field);
      if(res == 2) // se il valore è zero
      {
         if(value.equals("0") == false)
         {
            // se è diverso da zero lo cancello, se è già zero lo lascio così
            eliminaCampo(p_Field);
            res= 3;
         }
      }
      else
      {
         res= (value.equals("0")) ? 1 : 0;
         addField(p_Field);
      }
      return res;
   }

   public void setFlagsTelem(String p_Flags) { fieldFlagsTelem= p_Flags; }

   /**
    * Adds up every cell of one row in one module. A missing quadro or module gives 0, and a
    * non-numeric value throws NumberFormatException.
    */
   public long sommaQuadroRigaModulo(String p_Quadro, String p_Riga, String p_NumModello)
   {
      long sumValue= 0;

      DicQuadro quadro= (DicQuadro) getSubElement(p_Quadro);
      if(quadro == null) return sumValue;
      // cerco il modulo
      DicModulo modulo= (DicModulo) quadro.getSubElement(p_NumModello);
      if(modulo == null) return sumValue;

      Enumeration rigaList= modulo.subKeys();

      while(rigaList.hasMoreElements())
      {
         String keyRiga= (String) rigaList.nextElement();
         if(keyRiga.substring(0, 3).equals(p_Riga))
         {
            String value= (String) modulo.getSubElement(keyRiga);
            sumValue+= Long.parseLong(value);
         }
      }

      return sumValue;
   }

   /**
    * Builds each sort key as quadro + module + riga + colonna, so fields group by quadro, then
    * module, then row, then column. The default-locale Collator sets the character ordering.
    */
   public static void sort(Vector p_FieldVect)
   {
      if((p_FieldVect == null) || (p_FieldVect.size() <= 0)) return;

      Collator collator= Collator.getInstance();
      CollationKey[] valueList= new CollationKey[p_FieldVect.size()];
      for(int i= 0; i < p_FieldVect.size(); i++)
      {
         Campo field= (Campo) p_FieldVect.elementAt(i);
         valueList[i]= collator.getCollationKey(field.fieldQuadro +
                                                field.fieldNumModello +
                                                field.fieldRiga +
                                                field.fieldColonna);
      }
      quickSort(valueList, 0, p_FieldVect.size() - 1, p_FieldVect);
   }

   private static void swap(CollationKey[] valueList, int i, int j)
   {
      CollationKey value= valueList[i];
      valueList[i]= valueList[j];
      valueList[j]= value;
   }

   private static void swap(CollationKey[] valueList, int i, int j, Vector p_FieldVect)
   {
      CollationKey value= valueList[i];
      valueList[i]= valueList[j];
      valueList[j]= value;
      Object oggetto= p_FieldVect.elementAt(i);
      p_FieldVect.setElementAt(p_FieldVect.elementAt(j), i);
      p_FieldVect.setElementAt(oggetto, j);
   }
}

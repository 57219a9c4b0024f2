/*
 * Extends the generic declaration with two lookups that report the highest row number used in one
 * module of one section. Each descends from the section, found by its code, to the named module,
 * then scans that module's keys and reads the first three characters of each as the row number.
 */
package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.DicModulo;
import zallavo.IDTE.generale2004.DicQuadro;
import zallavo.IDTE.generale2004.Dichiarazione;

import java.util.Enumeration;
import java.util.Hashtable;

public
class Dichiarazione77S04 extends Dichiarazione {
    public char operazione;
    public String percipiente;

    public Dichiarazione77S04() {
        super();
    }
    public Dichiarazione77S04(Hashtable chiave) {
        super(chiave);
    }
    // le chiavi del modulo iniziano con il numero di riga a 3 cifre, seguito dalla colonna
    public int maxRigaDaQuadroColonnaModulo(String cq, String column, String mod) {
        int rm=0;
        DicQuadro q;DicModulo m;
        // Yields 0 when there are no sections or the section or module is absent, so 0 also means
        // "no rows".
        if (subElements.isEmpty()) return 0;
        q=(DicQuadro)getSubElement(cq);
        if (q==null) return 0;
        m=(DicModulo)q.getSubElement(mod);
        if (m==null) return 0;
        Enumeration en=m.subKeys();
        while (en.hasMoreElements()) {
            String key=(String)en.nextElement();
            // A key shorter than three characters or not starting with digits throws instead of
            // being skipped.
            int n=Integer.parseInt(key.substring(0,3));
            // For example, keys 012A, 007A and 015B with column A give 12.
            if (n>rm && key.substring(3).equals(column)) rm = n;
        }
        return rm;
    }
    /**
     * Same scan without the column filter, so the keys above give 15.
     */
    public int maxRigaDaQuadroModulo(String cq, String mod) {
        int rm=0;
        DicQuadro q;DicModulo m;
        if (subElements.isEmpty()) return 0;
        q=(DicQuadro)getSubElement(cq);
        if (q==null) return 0;
        m=(DicModulo)q.getSubElement(mod);
        if (m==null) return 0;
        Enumeration en=m.subKeys();
        while (en.hasMoreElements()) {
            String key=(String)en.nextElement();
            int n=Integer.parseInt(key.substring(0,3));
            if (n>rm) rm = n;
        }
        return rm;
    }
}

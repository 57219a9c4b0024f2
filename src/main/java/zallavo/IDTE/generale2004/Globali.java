/*
 * Stores GlobaliCampo entries keyed by codice in a Vector, finding each by a linear scan from the
 * start. Writers create an entry on first use and otherwise update every entry with that code, so
 * these methods never add a duplicate code. addizionaImporto sums amounts and counts positive and
 * negative additions, scriviImporto and scriviImporto2 overwrite, and aggiornaModulo keeps a
 * maximum in numeroPiu. Readers return 0 for an absent code, which cannot be told apart from a
 * stored zero. Every element must be a GlobaliCampo, or the casts throw.
 */
package zallavo.IDTE.generale2004;

import java.util.Enumeration;
import java.util.Vector;

public class Globali extends Vector {
public Globali() {
	super();
}
public Globali(int initialCapacity) {
	super(initialCapacity);
}
public Globali(int initialCapacity, int capacityIncrement) {
	super(initialCapacity, capacityIncrement);
}
/**
 * For example, adding 5 then -3 leaves importo 2, numeroPiu 1 and numeroMeno 1; adding 0 changes
 * no counter.
 */
public void addizionaImporto(String codice, double importo) {
  if (esisteCodice(codice)) {
    Enumeration elenco = this.elements();
    GlobaliCampo ele;
    while (elenco.hasMoreElements()) {
      ele = (GlobaliCampo)(elenco.nextElement());
      if (ele.getCodice().equals(codice)) {
        ele.setImporto(ele.getImporto() + importo);
        if (importo > 0) { ele.setNumeroPiu(ele.getNumeroPiu()+1); }
        if (importo < 0) { ele.setNumeroMeno(ele.getNumeroMeno()+1); }
      }
    }
  } else {
    GlobaliCampo tmp = new GlobaliCampo();
    tmp.setImporto(importo);
    tmp.setCodice(codice);
    if (importo > 0) { tmp.setNumeroPiu(1); }
    if (importo < 0) { tmp.setNumeroMeno(1); }
    this.addElement(tmp);
  }
}
/**
 * Treats numeroPiu as a running maximum: values 3 then 2 leave 3; a new entry stores valore as
 * given, even if negative.
 */
public void aggiornaModulo(String codice, int valore) {
  if (esisteCodice(codice)) {
    Enumeration elenco = this.elements();
    GlobaliCampo ele;
    while (elenco.hasMoreElements()) {
      ele = (GlobaliCampo)(elenco.nextElement());
      if (ele.getCodice().equals(codice)) {
        if (ele.getNumeroPiu() < valore)
          ele.setNumeroPiu(valore);
      }
    }
  } else {
    GlobaliCampo tmp = new GlobaliCampo();
    tmp.setNumeroPiu(valore);
    tmp.setCodice(codice);
    this.addElement(tmp);
  }
}
public boolean esisteCodice(String codice) {
  Enumeration elenco = this.elements();
  GlobaliCampo ele;
  while (elenco.hasMoreElements()) {
    ele = (GlobaliCampo)(elenco.nextElement());
    if (ele.getCodice().equals(codice)) {
      return true;
    }
  }
  return false;
}
/**
 * Returns the first match, or 0 when the code is absent.
 */
public double ricavaImporto(String codice) {
  Enumeration elenco = this.elements();
  GlobaliCampo ele;
  while (elenco.hasMoreElements()) {
    ele = (GlobaliCampo)(elenco.nextElement());
    if (ele.getCodice().equals(codice)) {
      return ele.getImporto();
    }
  }
  return 0;
}
public double ricavaImporto2(String codice) {
  Enumeration elenco = this.elements();
  GlobaliCampo ele;
  while (elenco.hasMoreElements()) {
    ele = (GlobaliCampo)(elenco.nextElement());
    if (ele.getCodice().equals(codice)) {
      return ele.getImporto2();
    }
  }
  return 0;
}
/**
 * Reads the maximum kept by aggiornaModulo, which shares the numeroPiu counter.
 */
public int ricavaMaxModuli(String codice) {
  return ricavaPositivi(codice);
}
public int ricavaNegativi(String codice) {
  Enumeration elenco = this.elements();
  GlobaliCampo ele;
  while (elenco.hasMoreElements()) {
    ele = (GlobaliCampo)(elenco.nextElement());
    if (ele.getCodice().equals(codice)) {
      return ele.getNumeroMeno();
    }
  }
  return 0;
}
public int ricavaPositivi(String codice) {
  Enumeration elenco = this.elements();
  GlobaliCampo ele;
  while (elenco.hasMoreElements()) {
    ele = (GlobaliCampo)(elenco.nextElement());
    if (ele.getCodice().equals(codice)) {
      return ele.getNumeroPiu();
    }
  }
  return 0;
}
/**
 * Sets the matching counter to 1 rather than adding to it, and leaves the other counter as it was.
 */
public void scriviImporto(String codice, double importo) {
  if (esisteCodice(codice)) {
    Enumeration elenco = this.elements();
    GlobaliCampo ele;
    while (elenco.hasMoreElements()) {
      ele = (GlobaliCampo)(elenco.nextElement());
      if (ele.getCodice().equals(codice)) {
        ele.setImporto(importo);
        if (importo > 0) { ele.setNumeroPiu(1); }
        if (importo < 0) { ele.setNumeroMeno(1); }
      }
    }
  } else {
    GlobaliCampo tmp = new GlobaliCampo();
    tmp.setImporto(importo);
    tmp.setCodice(codice);
    if (importo > 0) { tmp.setNumeroPiu(1); }
    if (importo < 0) { tmp.setNumeroMeno(1); }
    this.addElement(tmp);
  }
}
/**
 * Writes only importo2; the counters are left unchanged.
 */
public void scriviImporto2(String codice, double importo) {
  if (esisteCodice(codice)) {
    Enumeration elenco = this.elements();
    GlobaliCampo ele;
    while (elenco.hasMoreElements()) {
      ele = (GlobaliCampo)(elenco.nextElement());
      if (ele.getCodice().equals(codice)) {
        ele.setImporto2(importo);
      }
    }
  } else {
    GlobaliCampo tmp = new GlobaliCampo();
    tmp.setImporto2(importo);
    tmp.setCodice(codice);
    this.addElement(tmp);
  }
}
}

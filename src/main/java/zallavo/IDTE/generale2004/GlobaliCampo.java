/*
 * Holds one Globali entry: its code, two amounts, and counts of positive and negative additions,
 * with numeroPiu also used as a maximum.
 */
package zallavo.IDTE.generale2004;

import java.io.Serializable;

public class GlobaliCampo implements Serializable {
  /**
   * setCodice can store null; this returns an empty string in its place, so Globali's equals calls
   * on the code do not fail.
   */
  public String getCodice() {
    if (fieldCodice == null) {
      try {
        fieldCodice = new String();
      } catch (Throwable thrown) {
        System.err.println("Exception creating codice property.");
      }
    }
    return fieldCodice;
  }

  public double getImporto() {
    return fieldImporto;
  }

  public double getImporto2() {
    return fieldImporto2;
  }

  public int getNumeroMeno() {
    return fieldNumeroMeno;
  }

  public int getNumeroPiu() {
    return fieldNumeroPiu;
  }

  public void setCodice(String codice) {
    fieldCodice = codice;
  }

  public void setImporto(double importo) {
    fieldImporto = importo;
  }

  public void setImporto2(double importo2) {
    fieldImporto2 = importo2;
  }

  public void setNumeroMeno(int numeroMeno) {
    fieldNumeroMeno = numeroMeno;
  }

  public void setNumeroPiu(int numeroPiu) {
    fieldNumeroPiu = numeroPiu;
  }

  String fieldCodice = "";
  double fieldImporto = 0;
  int fieldNumeroPiu = 0;
  int fieldNumeroMeno = 0;
  double fieldImporto2 = 0;
}

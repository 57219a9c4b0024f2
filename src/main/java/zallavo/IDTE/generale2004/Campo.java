/*
 * Represents one form field, identified by quadro, riga, colonna and a model number, and holding a
 * string value. getCodice joins these parts into one code, and the two-argument constructor splits
 * such a code back apart. Serialization is custom. When the static currentNMod is set, the model
 * number is left out of the stream and rebuilt from currentNMod on reading. Writer and reader must
 * therefore use the same currentNMod setting.
 */
package zallavo.IDTE.generale2004;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Campo
 implements Cloneable, Serializable {

  //COSTRUTTORI
  //-----------
  public Campo() {
    // Unlike the other constructors, numModello stays empty, so getCodice returns an empty string.
    this.fieldValore = "";
    this.fieldNumModello = "";
    this.fieldColonna = "";
    this.fieldRiga = "";
    this.fieldQuadro = "";
  }

  /**
   * Expects 2+3+3 characters and then the model number. For example, "AB001002" followed by
   * "00000003" gives quadro "AB", riga "001", colonna "002" and numModello "00000003". A code
   * longer than 16 characters, or exactly 8, ends up with "00000000". A code shorter than 8
   * throws.
   */
  public Campo(String codice, String valore) {
    this(codice.substring(0, 2),
         codice.substring(2, 5),
         codice.substring(5, 8),
         (codice.length() > 16 ? null : codice.substring(8, codice.length())),
         valore);
  }

  public Campo(String quadro, String riga, String colonna, String numModello) {
    this(quadro, riga, colonna, numModello, "");
  }

  public Campo(String quadro, String riga, String colonna, String numModello,
               String valore) {
    fieldQuadro = quadro;
    fieldRiga = riga;
    fieldColonna = colonna;
    // A missing model number defaults to eight zeros, so codes built this way keep a fixed width.
    fieldNumModello = (numModello == null || numModello.length() == 0) ?
        "00000000" : numModello;
    fieldValore = valore;
  }

  //METODI DI INTERFACCIA
  //---------------------
  public Object clone() {
    try {
      // This is a shallow copy: the clone shares the same String objects.
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public String getCodice() {
    // A null part appears as "null" in the code.
    return new StringBuffer(String.valueOf(fieldQuadro)).
        append(fieldRiga).
        append(fieldColonna).
        append(fieldNumModello).toString();
  }

  /**
   * Restituisce la colonna del campo
   *
   * @return stringa contenente la colonna del campo
   */
  public String getColonna() {
    return fieldColonna;
  }

  public String getNumModello() {
    return fieldNumModello;
  }

  /**
   * Restituisce il quadro del campo
   *
   * @return stringa contenente il quadro del campo
   */
  public String getQuadro() {
    return fieldQuadro;
  }

  /**
   * Restituisce la riga del campo
   *
   * @return stringa contenente la riga del campo
   */
  public String getRiga () {
    return fieldRiga;
  }

  /**
   * Restituisce il valore del campo
   *
   * @return stringa contenente il valore del campo
   */
  public String getValore () {
    return fieldValore;
  }

  //METODI PRIVATI
  //--------------
  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    fieldQuadro = (String) in.readObject();
    fieldRiga = (String) in.readObject();
    fieldColonna = (String) in.readObject();
    fieldValore = (String) in.readObject();

    // Fields are read in the same order writeObject wrote them. With currentNMod=3, numModello
    // becomes "00000003" and nothing more is read.
    fieldNumModello = currentNMod != -1 ?
        Util.formNum(8, currentNMod) :
        (String) in.readObject();
  }

  public void setColonna(String colonna) {
    fieldColonna = colonna;
  }

  public void setNumModello(String numModello) {
    fieldNumModello = numModello;
  }

  public void setQuadro(String quadro) {
    fieldQuadro = quadro;
  }

  public void setRiga(String riga) {
    fieldRiga = riga;
  }

  public void setValore(String valore) {
    fieldValore = valore;
  }

  public synchronized String toString() {
    return new StringBuffer(getClass().getName()).
        append("[cod=").append(getCodice()).
        append(" val=").append(getValore()).
        append("]@").append(Integer.toHexString(hashCode())).toString();
  }

  private void writeObject(ObjectOutputStream out)
      throws IOException {
    out.writeObject(fieldQuadro);
    out.writeObject(fieldRiga);
    out.writeObject(fieldColonna);
    out.writeObject(fieldValore);

    // Skipping this write only works if the reader has the same currentNMod.
    if(currentNMod == -1)
      out.writeObject(fieldNumModello);
  }

  //Dati membro
  //-----------
  protected String fieldQuadro, fieldRiga,
      fieldColonna, fieldValore, fieldNumModello;

  //Uso interno per controllarne la serializzazione
  public static transient int currentNMod = -1;
}

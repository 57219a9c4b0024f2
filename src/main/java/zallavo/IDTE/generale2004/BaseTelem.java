/*
 * Keeps one lazily created instance that holds check tables and description tables loaded from
 * resource files. Check tables are kept per service in a three-slot array chosen by
 * getControlliIndex, while the record A, B and Z tables are single fields shared by every service.
 * The riempi methods must run before the matching getters. Until then, getControlli returns null
 * and the description lookups throw NullPointerException.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class BaseTelem {

  //********************************************************************
  //INTERFACCIA

  public Controlli getControlli(String serv) {
    // Returns null when the slot for this service has never been filled by riempiControlli or
    // setControlli.
    return controlli[getControlliIndex(serv)];
  }

  /**
   * "770" maps to slot 1 and "IVA" to slot 2. Every other string, including an unknown one, shares
   * slot 0. A null serv throws NullPointerException.
   */
  public int getControlliIndex(String serv) {
    if(serv.equals("770"))
      return POS_770;

    return serv.equals("IVA") ? POS_IVA : POS_ALTRI;
  }

  public RepDescrizioni getDescCodAtt() {
    return descCodAtt;
  }

  public String getDescCodAtt(String key) {
    // Returns an empty string when the key is absent.
    return descCodAtt.getDescrizione(key);
  }

  public String getDescrizione(String key) {
    return descrizioni.getDescrizione(key);
  }

  public static BaseTelem getInstance() {
    if(self == null)
      self = new BaseTelem();

    return self;
  }

  public Controlli getRecordAcontrolli() {
    return recordAcontrolli;
  }

  public Controlli getRecordBcontrolli() {
    return recordBcontrolli;
  }

  public Controlli getRecordZcontrolli() {
    return recordZcontrolli;
  }

  /**
   * which is a bit mask of the CTRL_ flags. For example, which=CTRL_B with serv "IVA" and anno
   * "2004" loads only "IVA2004_controlli_recb.res".
   */
  public void riempiControlli(int which, String serv, String anno)
      throws FileNotFoundException, IOException {
    int index = getControlliIndex(serv);

    // The slot for this service gets a new table only when CTRL_VAR is in the mask (or the slot is
    // still empty), so a call for the A, Z or B tables alone keeps the table already loaded.
    if((which & CTRL_VAR) != 0 || controlli[index] == null)
      controlli[index] = new Controlli(new Hashtable<String, String>());

    String base = new StringBuffer(serv).append(anno).append("_controlli").
        toString();

    if((which & CTRL_VAR) != 0)
      controlli[index].load(new StringBuffer(base).append(".res").toString());

    // A and Z are always reloaded together. Since these fields are not per service, loading
    // another service replaces them.
    if((which & CTRL_AZ) != 0) {
      recordAcontrolli = new Controlli(new Vector<String>());
      recordAcontrolli.load(new StringBuffer(base).append("_reca").append(
          ".res").toString());
      recordZcontrolli = new Controlli(new Vector<String>());
      recordZcontrolli.load(new StringBuffer(base).append("_recz").append(
          ".res").toString());
    }
    if((which & CTRL_B) != 0) {
      recordBcontrolli = new Controlli(new Vector<String>());
      recordBcontrolli.load(new StringBuffer(base).append("_recb").append(
          ".res").toString());
    }
  }

  public void riempiControlli(String serv, String anno) throws
      FileNotFoundException, IOException {
    riempiControlli(CTRL_AZ | CTRL_VAR | CTRL_B, serv, anno);
  }

  public void riempiDescCodAtt() throws IOException {
    descCodAtt = new RepDescrizioni(this);
    descCodAtt.load("cod_att.res");
  }

  public void riempiDescrizioni(String anno, boolean parte1) throws
      IOException {
    descrizioni = new RepDescrizioni(this);

    // Keeps the year from its fourth character on, so "2004" becomes "4" and the first file is
    // "generale4_descrizioni.res". An anno shorter than three characters throws
    // StringIndexOutOfBoundsException.
    String comuneAnno = anno.substring(3);

    descrizioni.load(new StringBuffer("generale").append(comuneAnno).append("_descrizioni")
                     .append(".res").toString());

    // With parte1 the second file becomes "U4_descrizioni.res" instead of "2004_descrizioni.res".
    if(parte1)
      anno = new StringBuffer("U").append(comuneAnno).toString();

    // Both files are loaded into the same table, so one lookup covers keys from either file.
    descrizioni.load(new StringBuffer(anno).append("_descrizioni").append(
        ".res").toString());
  }

  public void setControlli(String serv, Controlli controlli) {
    this.controlli[getControlliIndex(serv)] = controlli;
  }

  //********************************************************************
  //DATI

  private static BaseTelem self = null;

  //variabili d'istanza
  private Controlli controlli[] = new Controlli[3];
  private Controlli recordAcontrolli;
  private Controlli recordBcontrolli;
  private Controlli recordZcontrolli;
  private RepDescrizioni descrizioni;
  private RepDescrizioni descCodAtt;

  //costanti
  public static final int CTRL_AZ = 1;
  public static final int CTRL_B = 2;
  public static final int CTRL_VAR = 4;

  /**
   * Indexes into the controlli array returned by getControlliIndex.
   */
  public static final int POS_ALTRI = 0;
  public static final int POS_770 = 1;
  public static final int POS_IVA = 2;
  
  public static final int VALUE_INTERNET = 0;
  public static final int VALUE_NO_INTERNET = 1;
  
  public static final int ASSISTENZA = 0;
  public static final int CONTROLLI = 1;
  public static final int SERVER = 2;
  public static final int IMPORT = 3;
  public static final int RICEVUTE = 4;
  
  public static int currentSystem = CONTROLLI; 

  //***********
  //INNER CLASS
  private static class RepDescrizioni
      extends ResourceLoader {

    /**
     * Each value is stored as the raw line text, which getDescrizione casts back to String.
     */
    protected Object createValue(String line) {
      return line;
    }

    public String getDescrizione(String key) {
      String desc = (String) getValue(key);

      return desc == null ? new String() : desc;
    }

    public RepDescrizioni(BaseTelem bt) {
      super(new Hashtable<String, String>());
    }
  }

  //*******************************************************************
  //COSTRUTTORI

  private BaseTelem() {
  }
}

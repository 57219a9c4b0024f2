/*
 * Validates a fixed-width declaration file in one pass inside the constructor, leaving the outcome
 * in fields that callers read through the getters afterwards. The first line must be an 'A' header
 * whose layout code, type code, tax code and file-sequence fields are checked before any scan.
 * Every line is then read in turn: 'B' lines open a new group, 'Z' must close the file, and all
 * other lines must ascend by record letter and by the key at columns 17–24. A failed check stores
 * a four-character code in codiceErrore and stops, so an empty code means every check passed.
 */
package zallavo.IDTE.generale2004;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class Filtro {
  /**
   * Lines read so far; corrected after the scan so it equals the number of lines in the file.
   */
  private int recLetti = 0;
  private String codiceErrore = "";
  private long lFile = 0;
  /**
   * Cleared by the first out-of-order record and set again by each 'B' line, so each group reports
   * at most one disorder.
   */
  private boolean ordinamento = true;
  private Globali maxQuadri = new Globali();
  /**
   * Number of 'B' lines seen; also the group number stored in memNoOrd, which is 0 for disorder
   * before any 'B'.
   */
  private int ctrRecB = 0;
  private Vector memNoOrd = new Vector();

  public Filtro(String nomeFile, String tracciato, int lunghezza, boolean ammessoResto) throws IOException {
    super();
    BufferedReader br = null;
    try {
      int tipo = 0;
      char[] buffer = new char[lunghezza];
      boolean chiusura = false;
      String precedente = new String(), tipoRec = new String(), chiave = new String(), gruppoPrec = new String();


  String progressivoFile = new String();
  String totaleFile = new String();




      br = new BufferedReader(new FileReader(nomeFile));
      String riga = br.readLine();
      recLetti = 1;
      File file = new File(nomeFile);
      lFile = file.length();

      // The file size must be a whole number of records, or one char over; for example, with
      // lunghezza 1900, 3801 bytes leaves remainder 1 and passes only when ammessoResto is true.
      if (lFile % (long)lunghezza != 0 && lFile % (long)lunghezza != 1) {
        codiceErrore = "1000";
        br.close();
        return;
      }

      if (lFile % (long)lunghezza == 1 && !ammessoResto) {
        codiceErrore = "1060";
        br.close();
        return;
      }

      if (riga == null) {
        codiceErrore = "1029";
        br.close();
        return;
      }

      if (riga.length() != 1898) {
        codiceErrore = "1033";
        br.close();
        return;
      }

      if (riga.charAt(0) != 'A') {
        codiceErrore = "0007";
        br.close();
        return;
      }


      // The header layout must equal tracciato, except that SCE04 also accepts SCS04 and FOR04
      // also accepts FORDF.
      if (!riga.substring(15,20).equals(tracciato) && !(tracciato.equals("SCE04") && riga.substring(15,20).equals("SCS04")) && !(tracciato.equals("FOR04") && riga.substring(15,20).equals("FORDF")) ) {

        codiceErrore = "1007";
        br.close();
        return;
      }



      String codiceTipo = riga.substring(20,22);
      if (codiceTipo.trim().equals("") || codiceTipo.equals("00")) {
        codiceErrore = "1063";
        br.close();
        return;
      }

      boolean eccezione = false;


      // Type "13" on these four layouts sets eccezione, which lifts the upper limit of 10 and
      // skips the tax code check.
      if (tracciato.equals("UNI04") || tracciato.equals("CAP04") || tracciato.equals("CCN04") || tracciato.equals("CTR04")) {
        if (codiceTipo.equals("13")) {
          eccezione = true;
        }
      }

      // Extra checks reject a dot, comma or space that Util.numerico alone might let through
      // before parseInt runs.
      if (!Util.numerico(codiceTipo) || codiceTipo.indexOf('.') != -1 || codiceTipo.indexOf(',') != -1 || codiceTipo.indexOf(' ') != -1) {
        codiceErrore = "1064";
        br.close();
        return;
      }

      tipo = Integer.parseInt(codiceTipo);
      // Without eccezione the accepted types are 1–10 except 4; with it the type is 13.
      if (tipo < 1 || tipo == 4) {
         codiceErrore = "1064";
         br.close();
         return;
      }

      if (!eccezione) {
        if (tipo > 10) {
          codiceErrore = "1064";
          br.close();
          return;
        }
      }


      String codiceFiscale = riga.substring(22,38);
      if (codiceFiscale.trim().equals("") || codiceFiscale.trim().equals("00000000000")) {
        codiceErrore = "1061";
        br.close();
        return;
      }

      if (!eccezione) {
        if (!Util.controlloCF(codiceFiscale)) {
          codiceErrore = "1062";
          br.close();
          return;
        }
      }

      String zero = new String("0000");

      boolean isIVC = tracciato.startsWith("IVC");

      // IVC layouts skip both header fields, so progressivoFile and totaleFile stay empty for them.
      if (!isIVC) {

        // Both fields must pass Util.isNumericoAssoluto; they are compared with "0000" after the
        // scan.
        progressivoFile = riga.substring(521,525);
        totaleFile = riga.substring(525,529);

        if (!Util.isNumericoAssoluto(progressivoFile)) {
          codiceErrore = "1044";
          br.close();
          return;
        }

        if (!Util.isNumericoAssoluto(totaleFile)) {
          codiceErrore = "1045";
          br.close();
          return;
        }

      }

      if (file.length() <= 3800 ) {
        codiceErrore = "1029";
        br.close();
        return;
      }

      // the scan starts again from the header record already read
      while (riga != null) {
        if (riga.length() != 1898) {
          codiceErrore = "0006";
          br.close();
          return;
        }
        // Any line after the 'Z' line is an error, even a valid record.
        if (chiusura) {
          codiceErrore = "0011";
          br.close();
          return;
        }
        switch (riga.charAt(0)) {
          case 'A' : {
            // recLetti is 1 only for the header, so a second 'A' anywhere later fails.
            if (recLetti > 1) {
              codiceErrore = "0008";
              br.close();
              return;
            }
            break;
          }

          case 'B' : {
            // Emptying gruppoPrec and setting ordinamento again make each 'B' group checked on its
            // own.
            gruppoPrec = new String();
            ctrRecB++;
            ordinamento = true;
            break;
          }

          case 'Z' : {
            chiusura = true;
            break;
          }
          default : {
            // When the record letter changes, the new letter is compared with the last one and
            // precedente is emptied, so keys are only compared within one letter; any string
            // compares greater than the empty one.
            tipoRec = riga.substring(0,1);
            if (!tipoRec.equals(gruppoPrec)) {
              verificaOrdinamento(tipoRec,gruppoPrec);
              gruppoPrec = tipoRec;
              precedente = new String();

            }
            chiave = riga.substring(17,25);


            riempiMaxQuadri(chiave.trim());

            // For example, key "00000002" followed by "00000001" gives a negative compareTo, which
            // clears ordinamento and stores ctrRecB.
            verificaOrdinamento(chiave,precedente);
            precedente = chiave;
          }
        }
        riga = br.readLine();
        recLetti += 1;
      }
      if (!chiusura) {
        codiceErrore = "0009";
        br.close();
        return;
      }

      // recLetti is bumped once more after the final null read; for a three-line file it reaches 4
      // and drops back to 3.
      recLetti -= 1;

      if (!isIVC) {

        // A file whose sequence fields are both set and not "0000" may hold only one 'B' group.
        boolean valorizzati = !progressivoFile.equals(zero) && progressivoFile.trim().length()!=0 && !totaleFile.equals(zero) && totaleFile.trim().length()!=0;

        if (ctrRecB>1 && valorizzati)
          codiceErrore = "1046";

      }


      br.close();
    }
    catch (FileNotFoundException e) {
     // Only a missing file is turned into a code; other read errors propagate to the caller, and
     // the finally block closes the reader on every path, including the early returns.
     codiceErrore = "1010";
    }
    finally {
      if (br != null)
        br.close();
    }
  }

  public String getCodiceErrore() {
    return codiceErrore;
  }

  public int getCtrRecB() {

    return ctrRecB;
  }

  public long getLFile() {
    return lFile;
  }

  public Globali getMaxQuadri() {
    if (maxQuadri == null) {
      try {
        maxQuadri = new Globali();
      } catch (Throwable thrown) {
        System.err.println("Exception creating maxQuadri property.");
      }
    }
    return maxQuadri;
  }

  /**
   * Holds an Integer group number for each 'B' group found out of order, in the order found.
   */
  public Vector getMemNoOrd() {
    if (memNoOrd == null) {
      try {
        memNoOrd = new Vector();
      } catch (Throwable thrown) {
        System.err.println("Exception creating memNoOrd property.");
      }
    }
    return memNoOrd;

  }

  public boolean getOrdinamento() {

    return ordinamento;

  }

  public int getRecLetti() {
    return recLetti;
  }

  /**
   * Keeps in the "MaxMod" entry the largest numeric key seen; non-numeric keys are ignored.
   */
  public void riempiMaxQuadri(String valore) {
    if (Util.numerico(valore))
      maxQuadri.aggiornaModulo("MaxMod",Integer.parseInt(valore));
  }

  /**
   * Compares as Java strings, so keys must be padded to the same width to order numerically.
   */
  private void verificaOrdinamento(String chiave,String precedente) {
    if (ordinamento) {
      if (chiave.compareTo(precedente) < 0) {
        ordinamento = false;
        memNoOrd.addElement(new Integer(ctrRecB));
      }
    }

  }


}

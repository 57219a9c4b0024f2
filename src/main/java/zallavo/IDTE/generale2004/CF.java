package zallavo.IDTE.generale2004;

/**
 * Validates a codice fiscale. The outcome is read through getCfCodiceRitorno: 0 means valid, and
 * each other number identifies the check that failed.
 */
public class CF {
  public CF(String codFisc) {
    try {
      controlliGenerici(codFisc);
    }
    catch (Exception e) {
      setCfCodiceRitorno(3);
    }
  }

  public CF(String codFisc, String cognome, String nome, String sanno,
            int mese, int giorno, String sesso) {
    //controllo eseguito dopo aver codificato cognome, nome,
    //anno, mese, giorno e sesso in codice fiscale
    String inizioCogn = "";
    String inizioNome = "";
    String vocali = "AEIOU";
    // Sized to the full input length, so a name can never overflow the vowel or consonant buffers.
    char[] vocaliCogn = new char[cognome.length()];
    char[] consCogn = new char[cognome.length()];
    char[] vocaliNome = new char[nome.length()];
    char[] consNome = new char[nome.length()];
    boolean presente = false;
    boolean nonEsiste = false;
    String listaMesi = "ABCDEHLMPRST";
    char meseEst = ' ';
    String giornoEst = "";

    try {
      controlliGenerici(codFisc);
      if (getCfCodiceRitorno() != 0) {
        return;
      }

      int numVoc = 0;
      int numCons = 0;
      int i = 0;
      int j = 0;
      char[] cogn = new char[cognome.length()];
      cognome.getChars(0, cognome.length(), cogn, 0);

      //codico il cognome
      for (i = 0; i < cognome.length(); i++) {
        // Only uppercase A to Z are counted. Lowercase letters, spaces and apostrophes are
        // skipped, so callers must pass uppercase names.
        if (cogn[i] >= 'A' && cogn[i] <= 'Z') {
          if (vocali.indexOf(cognome.charAt(i)) != -1) { //vocale
            numVoc++;
            vocaliCogn[numVoc - 1] = cognome.charAt(i);
          }
          else {
            numCons++;
            consCogn[numCons - 1] = cognome.charAt(i);
          }
        }
      }

      //3 o piu' consonanti: prendi le prime tre consonanti
      if (numCons >= 3) {
        inizioCogn = new StringBuffer(String.valueOf(consCogn[0])).append(String.valueOf(consCogn[1])).
            append(String.valueOf(consCogn[2])).toString();
      }
      //2 consonanti e almeno una vocale: prendi le consonanti registrate
      //e la prima vocale
      if (numCons == 2 && numVoc >= 1) {
        inizioCogn = new StringBuffer(String.valueOf(consCogn[0])).append(String.valueOf(consCogn[1])).
            append(String.valueOf(vocaliCogn[0])).toString();
      }
      //1 consonante e almeno due vocali: prendi la consonante e le prime
      //due vocali
      if (numCons == 1 && numVoc >= 2) {

        inizioCogn = new StringBuffer(String.valueOf(consCogn[0])).append(String.valueOf(vocaliCogn[0])).
            append(String.valueOf(vocaliCogn[1])).toString();
      }
      //2 consonanti e 0 vocali: prendi le consonanti registrate
      //e aggiungi una x di fine
      if (numCons == 2 && numVoc == 0) {
        inizioCogn = new StringBuffer(String.valueOf(consCogn[0])).append(String.valueOf(consCogn[1])).
            append("X").toString();
      }

      //1 consonante e 1 vocale: consonante, vocale, x
      if (numCons == 1 && numVoc == 1) {
        inizioCogn = new StringBuffer(String.valueOf(consCogn[0])).append(String.valueOf(vocaliCogn[0])).
            append("X").toString();
      }
      //solo vocali
      if (numCons == 0 && numVoc > 2) {
        inizioCogn = new StringBuffer(String.valueOf(vocaliCogn[0])).append(String.valueOf(vocaliCogn[1])).
            append(String.valueOf(vocaliCogn[2])).toString();
      }
      //solo due vocali
      if (numCons == 0 && numVoc == 2) {
        inizioCogn = new StringBuffer(String.valueOf(vocaliCogn[0])).append(String.valueOf(vocaliCogn[1])).
            append("X").toString();
      }

      //se il cognome non e' corretto imposto il codice di ritorno
      if (!codFisc.substring(0, 3).equals(inizioCogn)) {
        setCfCodiceRitorno(5);
        return;
      }

      //Codifica il nome
      numVoc = 0;
      numCons = 0;
      char[] nom = new char[nome.length()];
      nome.getChars(0, nome.length(), nom, 0);

      for (j = 0; j < nome.length(); j++) {
        if (nom[j] >= 'A' && nom[j] <= 'Z') { //verifico se e' maiuscola
          if (vocali.indexOf(nome.charAt(j)) != -1) { //vocale
            numVoc++;
            vocaliNome[numVoc - 1] = nome.charAt(j);
          }
          else { //consonante
            numCons++;
            consNome[numCons - 1] = nome.charAt(j);
          }
        }
      }

      //codifica del nome
      //4 o piu' consonanti: la prima, la terza e la quarta
      if (numCons >= 4) {
        inizioNome = new StringBuffer(String.valueOf(consNome[0])).
            append(String.valueOf(consNome[2])).
            append(String.valueOf(consNome[3])).
            toString();
      }
      //3 consonanti: le consonanti registrate
      if (numCons == 3) {
        inizioNome = new StringBuffer(String.valueOf(consNome[0])).
            append(String.valueOf(consNome[1])).append(String.valueOf(consNome[2])).toString();
      }
      //2 consonanti: le consonanti registrate + la prima vocale
      if (numCons == 2 && numVoc >= 1) {
        inizioNome = new StringBuffer(String.valueOf(consNome[0])).
            append(String.valueOf(consNome[1])).append(String.valueOf(vocaliNome[0])).toString();
      }
      //una consonante ed almeno due vocali: consonante, prima e seconda vocale
      if (numCons == 1 && numVoc >= 2) {
        inizioNome = new StringBuffer(String.valueOf(consNome[0])).
            append(String.valueOf(vocaliNome[0])).append(String.valueOf(vocaliNome[1])).toString();
      }
      //2 consonanti e 0 vocali: le consonanti registrate + x
      if (numCons == 2 && numVoc == 0) {
        inizioNome = new StringBuffer(String.valueOf(consNome[0])).
            append(String.valueOf(consNome[1])).append("X").
            toString();
      }
      //una sola lettera: la lettera e due x
      if (numCons + numVoc == 1) {
        inizioNome = new StringBuffer(String.valueOf(numCons == 1 ? consNome[0] : vocaliNome[0])).
            append("XX").toString();
      }
      //una consonante ed una vocale: consonante, vocale, x
      if (numCons == 1 && numVoc == 1) {
        inizioNome = new StringBuffer(String.valueOf(consNome[0])).
            append(String.valueOf(vocaliNome[0])).append("X").
            toString();
      }

      //solo 2 vocali
      if (numCons == 0 && numVoc == 2) {

        inizioNome = new StringBuffer(String.valueOf(vocaliNome[0])).
            append(String.valueOf(vocaliNome[1])).append("X").
            toString();
      }
      //almeno tre vocali
      if (numCons == 0 && numVoc > 2) {
        inizioNome = new StringBuffer(String.valueOf(vocaliNome[0])).
            append(String.valueOf(vocaliNome[1])).append(String.valueOf(vocaliNome[2])).toString();
      }

      //il nome non e' corretto, imposto il codice di ritorno
      if (!codFisc.substring(3, 6).equals(inizioNome)) {
        setCfCodiceRitorno(6);
        return;
      }

      //in sanno passo l'anno a 4 cifre
      if (sanno.length() > 2) {
        // Only the last two digits are compared, so "1975" becomes "75".
        sanno = sanno.substring(sanno.length() - 2, sanno.length());
      }

      //anno nascita
      String anno = "";
      // Each year digit may be an omocode letter and is turned back into its index in omocodice.
      // For example "7Q" gives "74".
      if (omocodice.indexOf(codFisc.substring(6, 7)) > -1) {
        anno = String.valueOf(omocodice.indexOf(codFisc.substring(6, 7)));
      }
      else {
        anno = codFisc.substring(6, 7);
      }
      if (omocodice.indexOf(codFisc.substring(7, 8)) > -1) {
        anno =
            new StringBuffer(anno).append(String.valueOf(omocodice.indexOf
            (codFisc.substring(7, 8)))).toString();
      }
      else {
        anno = new StringBuffer(anno).append(codFisc.substring(7, 8)).
            toString();
      }

      //se l'anno non e' corretto imposto il codice di ritorno
      if (!anno.equals(sanno)) {
        setCfCodiceRitorno(7);
        return;
      }

      //Codifica del mese
      if (!String.valueOf(listaMesi.charAt(mese - 1)).equals(codFisc.substring(8, 9))) {
        setCfCodiceRitorno(7);
        return;
      }

      //calcola il giorno
      if (sesso.equals("F")) {
        giorno += 40;
      }

      if (omocodice.indexOf(codFisc.substring(9, 10)) > -1) {
        giornoEst = String.valueOf(omocodice.indexOf(codFisc.substring(9, 10)));
      }
      else {
        giornoEst = codFisc.substring(9, 10);
      }
      if (omocodice.indexOf(codFisc.substring(10, 11)) > -1) {
        giornoEst =
            new StringBuffer(giornoEst).append(String.valueOf(omocodice.indexOf
            (codFisc.substring(10, 11)))).toString();

      }
      else {
        giornoEst =
            new StringBuffer(giornoEst).append(codFisc.substring(10, 11)).
            toString();
      }

      if (Integer.parseInt(giornoEst) != giorno) {
        setCfCodiceRitorno(7);
        return;
      }

      // Every early return inside the try leaves its own code. Only an exception reaches the code
      // 3 below.
      return;
    }
    catch (Exception e) {
    }
    setCfCodiceRitorno(3);

  }

  public CF(String codFisc, String cognome, String nome, String sanno,
            int mese, int giorno, String sesso, String codCat) {
    //controllo anche il catastale
    this(codFisc, cognome, nome, sanno, mese, giorno, sesso);
    String inizioCat = "";

    // The catastale is checked only when all the earlier checks passed.
    if (getCfCodiceRitorno() != 0) {
      return;
    }

    inizioCat = getCodiceCatastale(codFisc);
    // null means a position from 12 to 14 is neither a digit nor an omocode letter.
    if (inizioCat == null) {
      setCfCodiceRitorno(12);
      return;
    }

    //se il codice catastale non e' corretto imposto il codice di ritorno
    if (!inizioCat.equals(codCat)) {
      setCfCodiceRitorno(12);
      return;
    }
  }

  //controllo eseguito dopo aver codificato cognome, nome,
  //anno, mese, giorno e sesso in codice fiscale
  public CF(String codFisc, String cognome, String nome, String sanno,
            int mese, int giorno, String sesso, String comune, String prov) {

    this(codFisc, cognome, nome, sanno, mese, giorno, sesso);
    boolean trovata = false;
    int i = 0;
    String[] comuneProv;

    String inizioCat = "";
    if (getCfCodiceRitorno() != 0) {
      return;
    }

    //se il codice catastale inizia con la Z non controllo il comune
    if (codFisc.charAt(11) == 'Z') {
      setCfCodiceRitorno(9);
      return;
    }
    //recupero il codice del comune
    inizioCat = getCodiceCatastale(codFisc);
    if (inizioCat == null) {
      setCfCodiceRitorno(12);
      return;
    }

    //recupero comune e provincia dal codice catastale
    if ( (comuneProv = ComuniProvincia.getComProvDaCodCat(inizioCat)) == null) {
      //se il codice catastale non e' presente non e' corretto
      setCfCodiceRitorno(12);
      return;
    }

    //recupera le province relative al comune
    String[] elencoProv = ComuniProvincia.getProvDaCom(comuneProv[0]);

    for (i = 0; i < elencoProv.length; i++) {
      if (elencoProv[i].equals(prov)) {
        trovata = true;
      }
    }

    //se la provincia corrente non e' presente fra le province
    //relative al comune, e'un errore
    if (trovata) { //se la provincia esiste nella provincia relativa al comune
      if (!comuneProv[0].equals(comune)) {
        setCfCodiceRitorno(10);
        return;
      }
    }
    else {
      setCfCodiceRitorno(11);
      return;
    }
  }

  /**
   * Static variant returning the code instead of storing it. The length test runs before the try,
   * so a null argument throws instead of returning 3.
   */
  public static int controlla(String codFisc) {
    int out = 0;

    if (codFisc.length() != 16) {
      return 2; //numero caratteri errato
    }

    try { //i primi 6 caratteri di codFisc devono essere lettere
      //verifico se e' maiuscola
      for (int i = 0; i < 6; i++) {
        char appo = codFisc.charAt(i);
        if ( (appo < 'A') || (appo > 'Z')) {
          return 4;
        }
      }
      // Unlike controlliGenerici, this method accepts omocode letters in the year, day and comune
      // digits.
      if (getAnnoInt(codFisc) == -1) {
        return 4;
      }

      //verifico il mese
      if (getMeseInt(codFisc) == -1) {
        return 4;
      }

      //verifico il giorno
      int giornoFiscale = getGiornoFiscaleInt(codFisc);
      // Valid days are 1 to 31 for men and 41 to 71 for women.
      if( giornoFiscale < 1 ||
          ( giornoFiscale > 31 && giornoFiscale < 41 ) ||
          giornoFiscale > 71 ) {
        return 4;
      }

      //verifico che il comune sia una lettera o che sia una Z
      char carattereComune = codFisc.charAt(11);
      if( !((carattereComune >= 'A' && carattereComune <= 'M') ||
         carattereComune=='Z') ) {
        return 4;
      }

      //che tutti i caratteri che mi identificano il COMUNE siano
      //numeri (oppure omocodici)
      int valore;
      char car;
      for (int i = 0; i < 3; i++) {
        car = codFisc.charAt(12+i);
        if (Character.isDigit(car)) {
        }
        else {
          valore = omocodice.indexOf(car);
          if (valore == -1) {
            return 4;
          }
        }
      }

      //determina la presenza di eventuale rettifica del CodFisc
      String listaLettere = "BAKPLCQDREVOSFTGUHMINJWZYX";
      String listaCaratteri = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
      String listaNum = "10   2 3 4   5 6 7 8 9";
      String listaCaratteri2 = "0123456789";
      String carattere = "";
      int somma = 0;

      //eseguo il controllo
      for (int j = 0; j < 15; j++) {
        carattere = codFisc.substring(j, j + 1);
        int k = j % 2;
        switch (k) {
          case 0: {
            if (Character.isDigit(codFisc.charAt(j))) {
              somma = somma + listaNum.indexOf(carattere);
            }
            else {
              somma = somma + listaLettere.indexOf(carattere);
            }
            break;
          }
          case 1: {
            if (Character.isDigit(codFisc.charAt(j))) {
              somma = somma + listaCaratteri2.indexOf(carattere);
            }
            else {
              somma = somma + listaCaratteri.indexOf(carattere);
            }
            break;
          }
        }
      }

      if ( (somma % 26) == listaCaratteri.indexOf(codFisc.charAt(15))) {
        out = 0;
      }
      else {
        out = 1;
      }
    }
    catch (Exception e) {
      out = 3;
    }
    return out;
  }

  public void controlliGenerici(String codFisc) {
    //stringhe di lavoro
    //I primi 15 caratteri sono alfanumerici, uno per rappresentare
    //il check digit alfabetico.In totale sono 16 caratteri.
    String listaLettere = "BAKPLCQDREVOSFTGUHMINJWZYX"; //string per i caratteri dispari
    String listaCaratteri = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; //stringa dei caratteri
    String listaNum = "10   2 3 4   5 6 7 8 9"; //stringa per i caratteri dispari
    String listaCaratteri2 = "0123456789";

    try {
      int somma = 0;

      //verifica se ha 16 caratteri
      if (codFisc.length() != 16) {
        setCfCodiceRitorno(2);
        return;
      }

      //passo la stringa in un array di caratteri
      char[] verCod = new char[codFisc.length()];
      codFisc.getChars(0, codFisc.length(), verCod, 0);
      // Pattern for the first 12 characters: A is a letter, N is a digit, and C is a letter from A
      // to M or 'Z'. Positions 12 to 14 are not checked by this pattern.
      String format = "AAAAAANNANNC";

      //ciclo per verificare il filtro
      for (int j = 0; j < format.length(); j++) {
        if (format.charAt(j) == 'A' && (verCod[j] < 'A' || verCod[j] > 'Z')) {
          setCfCodiceRitorno(4);
          return;
        }

        if (format.charAt(j) == 'N' && (verCod[j] < '0' || verCod[j] > '9')) {
          setCfCodiceRitorno(4);
          return;
        }

        if ( (format.charAt(j) == 'C' && (verCod[j] < 'A' || verCod[j] > 'M')) &&
            verCod[j] != 'Z') {
          setCfCodiceRitorno(4);
          return;
        }
      }

      //determina la presenza di eventuale rettifica del CodFisc
      String carCheck = codFisc.substring(15, 16);
      String carattere = "";

      //eseguo il controllo
      for (int k = 0; k < 15; k++) {

        carattere = codFisc.substring(k, k + 1);
        int h = k % 2;
        switch (h) {
          case 0: {
            if (Character.isDigit(codFisc.charAt(k))) {
              somma = somma + listaNum.indexOf(carattere);
            }
            else {
              somma = somma + listaLettere.indexOf(carattere);
            }
            break;
          }
          case 1: {
            if (Character.isDigit(codFisc.charAt(k))) {
              somma = somma + listaCaratteri2.indexOf(carattere);

            }
            else {
              somma = somma + listaCaratteri.indexOf(carattere);
            }
            break;
          }
        }
      }

      if ( (somma % 26) == listaCaratteri.indexOf(carCheck)) {
        setCfCodiceRitorno(0);
        return;
      }
      else {
        setCfCodiceRitorno(1);
        return;
      }
    }
    catch (Exception e) {
      setCfCodiceRitorno(3);
      return;
    }
  }

  public static String getAnno(String codFisc) {
    int n = getAnnoInt(codFisc);

    // Returns null when either year character can be neither a digit nor an omocode letter.
    return n > -1 ? Util.formNum(2, n) : null;
  }

  public static int getAnnoInt(String codFisc) {
    int valore = getOmocodeDigit(codFisc.charAt(6));
    if(valore > -1) {
      int out = valore * 10;
      valore = getOmocodeDigit(codFisc.charAt(7));
      if(valore > -1)
        return out + valore;
    }

    return -1;
  }

  public int getCfCodiceRitorno() {
    return fieldCfCodiceRitorno;
  }

  public static String getCittadinanza(String codFisc) {
    char carCit = codFisc.charAt(11);

    return carCit != 'Z' ? "ITA" : "";
  }

  /**
   * Decodes omocode letters in positions 12 to 14. For example, "A1M2" gives "A112".
   */
  public static String getCodiceCatastale(String codFisc) {
    char[] out = new char[4];
    out[0] = codFisc.charAt(11);

    for (int i = 0; i < 3; i++) {
      char car = codFisc.charAt(12 + i);
      if (!Character.isDigit(car)) {
        int valore = omocodice.indexOf(car);
        if (valore > -1)
          out[i + 1] = Character.forDigit(valore, 10);
        else
          return null;
      }
      else {
        out[i + 1] = car;
      }
    }

    return new String(out);
  }

  public static String getGiorno(String codFisc) {
    int n = getGiornoInt(codFisc);

    return n > -1 ? Util.formNum(2, n) : null;
  }

  public static int getGiornoFiscaleInt(String codFisc) {
    int valore = getOmocodeDigit(codFisc.charAt(9));
    if(valore > -1) {
      int out = valore * 10;
      valore = getOmocodeDigit(codFisc.charAt(10));
      if(valore > -1)
        return out + valore;
    }

    return -1;
  }

  public static int getGiornoInt(String codFisc) {
    int giorno = getGiornoFiscaleInt(codFisc);

    // Removes the female offset, so 45 becomes 5. A result of -1 still means the day could not be
    // decoded.
    return giorno > 40 ? giorno - 40 : giorno;
  }

  public static String getMese(String codFisc) {
    int n = getMeseInt(codFisc);

    return n > -1 ? Util.formNum(2, n) : null;
  }

  public static int getMeseInt(String codFisc) {
    // Position in "ABCDEHLMPRST" plus one is the month, so 'A' is 1 and 'T' is 12. A letter not in
    // the list gives -1.
    int out = "ABCDEHLMPRST".indexOf(codFisc.charAt(8));
    if(out > -1)
      out++;

    return out;
  }

  private static int getOmocodeDigit(char car) {
    return !Character.isDigit(car) ? omocodice.indexOf(car) : Character.getNumericValue(car);
  }

  public static String getSesso(String codFisc) {
    int n = getOmocodeDigit(codFisc.charAt(9));

    // A first day digit of 4 or more means the day is above 40, which marks a woman.
    return n > -1 ? (n >= 4 ? "F" : "M") : null;
  }

  public void setCfCodiceRitorno(int codRit) {
    fieldCfCodiceRitorno = codRit;
  }

  //Campi di istanza
  int fieldCfCodiceRitorno = 0;

  //String usata per eliminare le omocodie
  static public String omocodice = "LMNPQRSTUV";
}

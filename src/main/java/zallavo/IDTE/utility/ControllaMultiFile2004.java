/*
 * Merges a supply of fixed-length record files into one output file, one input file per call, and
 * checks each file as it goes. The caller resets the shared state with inizializzaMulti and then
 * calls scriviMulti once per file, in progressive order. Each call reads lRec-byte records, checks
 * the order A, B, accounting records, Z, and writes what belongs in the merged output through a
 * lazily opened stream. Counters, the stored A and B records, the expected total TOT and the next
 * progressive PROGREC are static and carry over between calls, so only one supply can be merged at
 * a time. At the Z record of the last file, a Z with merged counters is written and all state is
 * closed and reset.
 */
package zallavo.IDTE.utility;

import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Questa classe controlla e unisce le forniture multiple dei modelli 770 e 77S.
 */
public class ControllaMultiFile2004 {

    /**
     * All members are static, so an instance holds no state.
     */
    public ControllaMultiFile2004() {
        super();
    }

    /**
     * Full reset between supplies. Clears the per-file counters, the Z totals, the stored A and B
     * records and MOD, and puts PROGREC and TOT back to 1, so the next call must start again from
     * progressive 1. It leaves fieldFileIn, fieldFileOut, modello and the stored G/H progressives
     * as they are.
     */
    private static void azzera() {
        A = 0;
        B = 0;
        C = 0;
        D = 0;
        E = 0;
        F = 0;
        G = 0;
        H = 0;
        I = 0;
        S = 0;
        Z = 0;
        zB = 0;
        zC = 0;
        zD = 0;
        zE = 0;
        zF = 0;
        zG = 0;
        zH = 0;
        zEtot = 0;
        zFtot = 0;
        zGtot = 0;
        zHtot = 0;
        zCtot = 0;
        zDtot = 0;
        zItot = 0;
        zStot = 0;
        zI = 0;
        numeroComunicazioniG = 0;
        numeroComunicazioniH = 0;
        contaComunicazioniG = 0;
        contaComunicazioniH = 0;
        flagQuadroST = 0;
        flagQuadroSX = 0;
        PROGREC = 1;
        TOT = 1;
        RC = 0;
        MEM_A = "";
        MEM_B = "";
        MOD = "";
    }

    /**
     * Runs after the merged Z record of the last file is written. azzera runs before close, so the
     * counters are reset even when the stream is null and close throws; the exception is
     * swallowed.
     */
    private static void chiudiTutto() {
        try {
            azzera();
            fieldFileOutput.close();
            setFileOutput(null);
        } catch (Exception ex) {
        }
    }

    /**
     * Compares the counters declared in a Z record with the records counted in the current file,
     * and adds this file's counts to the running z...tot totals. The totals are added before the
     * comparison, so a file whose counters disagree still contributes to the merged Z. Any
     * exception, such as a short record, a non-numeric counter or a MOD under three characters,
     * gives false. If MOD matches none of the three layouts, nothing is checked and the result is
     * true.
     */
    private static boolean controllaZ(String recordZ) {
        try {
            String zB1 = "";
            String zE1 = "";
            String zF1 = "";
            String zG1 = "";
            String zH1 = "";
            // The layout comes from MOD, which the first file's A sets, so every later file is
            // read with the first file's model.
            if (MOD.substring(0, 3).equals("770")) {
//   RECORD Z                                      770/1
//   Contatori
//   totale record B                 Formato: Numerico
//                                   9 posizioni
//                                   Dal 16 al 24: numero Record B
//                                   contenuti nella fornitura
                zB1 = recordZ.substring(15, 24);
                // Indices 24-32 are positions 25-33, the E count. The 770 layout checks only B and
                // E.
                zE1 = recordZ.substring(24, 33);
                zB = Integer.parseInt(zB1);
                zE = Integer.parseInt(zE1);
                zEtot += E;
                // Example: a file with one B and seven E records passes only if positions 16-24
                // parse to 1 and 25-33 to 7, as with 000000001 and 000000007.
                if (Integer.parseInt(zB1) != B
                        || Integer.parseInt(zE1) != E)
                    return false;
            }
            if (MOD.substring(0, 3).equals("77S")) {
//   RECORD Z                                      770/S
//   Contatori
//   totale record B                 Formato: Numerico
//                                   9 posizioni
//                                   Dal 16 al 24: numero Record B
//                                   contenuti nella fornitura
//   totale record E                 Formato: Numerico
//                                   9 posizioni
//                                   Dal 25 al 33: numero Record E
//                                   contenuti nella fornitura
//   totale record F                 Formato: Numerico
//                                   9 posizioni
//                                   Dal 34 al 42: numero Record F
//                                   contenuti nella fornitura
//   totale record G                 Formato: Numerico
//                                   9 posizioni
//                                   Dal 43 al 51: numero Record G
//                                   contenuti nella fornitura
//   totale record H                 Formato: Numerico
//                                   9 posizioni
//                                   Dal 52 al 60: numero Record H
//                                   contenuti nella fornitura
                zB1 = recordZ.substring(15, 24);
                zE1 = recordZ.substring(24, 33);
                zF1 = recordZ.substring(33, 42);
                zG1 = recordZ.substring(42, 51);
                zH1 = recordZ.substring(51, 60);
                zB = Integer.parseInt(zB1);
                zE = Integer.parseInt(zE1);
                zF = Integer.parseInt(zF1);
                zG = Integer.parseInt(zG1);
                zH = Integer.parseInt(zH1);

                zEtot += E;
                zFtot += F;
                zGtot += G;
                zHtot += H;
                if (Integer.parseInt(zB1) != B
                        || Integer.parseInt(zE1) != E
                        || Integer.parseInt(zF1) != F
                        || Integer.parseInt(zG1) != G
                        || Integer.parseInt(zH1) != H) {
                    return false;
                }
            }
            // Unico is recognised by the first character of MOD alone, unlike the three-character
            // test used for 770 and 77S.
            if (MOD.charAt(0) == 'U') {
//   RECORD Z                                      Unico
//   Contatori                       Formato: Numerico, 9 posizioni ciascuno
//                                   Dal 133 al 249: numero Record B, C, D, E, I,
//                                   L, M, Q, R, S, T, U, X contenuti nella fornitura
                zB = Integer.parseInt(recordZ.substring(132, 141));
                zC = Integer.parseInt(recordZ.substring(141, 150));
                zD = Integer.parseInt(recordZ.substring(150, 159));
                zE = Integer.parseInt(recordZ.substring(159, 168));
                zI = Integer.parseInt(recordZ.substring(168, 177));
                // S is read into a local; recordZeta writes zStot at positions 214-222.
                int zS = Integer.parseInt(recordZ.substring(213, 222));

                zCtot += C;
                zDtot += D;
                zEtot += E;
                zItot += I;
                zStot += S;
                if (zB != B || zC != C || zD != D || zE != E || zI != I || zS != S) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFileIn() {
        return fieldFileIn;
    }

    public static String getFileOut() {
        return fieldFileOut;
    }

    /**
     * Restituisce lo stream di output, creandolo sul file di output se non ancora aperto.
     *
     * @return java.io.FileOutputStream
     */
    public static FileOutputStream getFileOutput() throws FileNotFoundException {
        // Opens lazily; creating a FileOutputStream truncates an existing file. If opening fails,
        // the field stays null and the exception goes to the caller.
        if (fieldFileOutput == null) {
            try {
                fieldFileOutput = new java.io.FileOutputStream(getFileOut());
            } catch (Throwable e) {
                System.err.println("Exception creating fileOutput property.");
                throw e;
            }
        }
        return fieldFileOutput;
    }

    /**
     * Call this before the first file of a supply. When no stream is open, close throws
     * NullPointerException, which is swallowed, so on a fresh state only the reset takes effect.
     */
    public static void inizializzaMulti() {
        azzera();
        try {
            fieldFileOutput.close();
            setFileOutput(null);
        } catch (Exception ex) {
        }
    }

    /**
     * Result read by callers. Element 0 is esito: 0 on success, 4 when the Z counters disagree, 8
     * for a blank input name or a file out of sequence or from another supply, and 16 for the
     * other errors. Element 1 is the progressive, 2 the expected total and 3 the message.
     */
    private static Vector out(int esito, int progrec, int tot, String messaggio) {
        Vector v = new Vector(4);
        v.addElement(new Integer(esito));
        v.addElement(new Integer(progrec));
        v.addElement(new Integer(tot));
        v.addElement(messaggio);
        return v;
    }

    /**
     * Per-file reset, run at the start of each scriviMulti call and after a Z record is checked.
     * It keeps PROGREC, TOT, the stored A and B records, MOD and the z...tot totals, which must
     * survive from one file to the next.
     */
    private static void pulisciZ() {
        A = 0;
        B = 0;
        C = 0;
        D = 0;
        E = 0;
        F = 0;
        G = 0;
        H = 0;
        I = 0;
        S = 0;
        Z = 0;
        flagQuadroST = 0;
        flagQuadroSX = 0;
        numeroComunicazioniG = 0;
        numeroComunicazioniH = 0;
        contaComunicazioniG = 0;
        contaComunicazioniH = 0;
    }

    /**
     * Rebuilds the Z record with merged counters. zB is the B count of the last file only, while
     * E, F, G and H are sums over all files. For example, three files with 4, 5 and 2 E records
     * give 000000011 at positions 25-33. For Unico the counters are at 133-249: B, the sums of C,
     * D, E and I at 142-177 and of S at 214-222. Everything outside the counter fields is copied
     * from the last file's Z.
     */
    private static String recordZeta(String r) {
        if (MOD.substring(0, 3).equals("770")) {
            String recZ = "";
            recZ += r.substring(0, 15);
            recZ += Util.formNum(9, zB);
            recZ += Util.formNum(9, zEtot);
            // Everything from position 34 on is copied from the last file's Z.
            recZ += r.substring(33, r.length());
            return recZ;
        } else if (MOD.substring(0, 3).equals("77S")) {
            String recZ = "";
            recZ += r.substring(0, 15);
            recZ += Util.formNum(9, zB);
            recZ += Util.formNum(9, zEtot);
            recZ += Util.formNum(9, zFtot);
            recZ += Util.formNum(9, zGtot);
            recZ += Util.formNum(9, zHtot);
            recZ += r.substring(60, r.length());
            return recZ;
        } else if (MOD.charAt(0) == 'U') {
            String recZ = "";
            // Positions 1-132 and 178-213 are copied unchanged from the last file's Z.
            recZ += r.substring(0, 132);
            recZ += Util.formNum(9, zB);
            recZ += Util.formNum(9, zCtot);
            recZ += Util.formNum(9, zDtot);
            recZ += Util.formNum(9, zEtot);
            recZ += Util.formNum(9, zItot);
            recZ += r.substring(177, 213);
            recZ += Util.formNum(9, zStot);
            recZ += r.substring(222, r.length());
            return recZ;
        } else {
            // With an unrecognised MOD, the last file's Z is written unchanged.
            return r;
        }
    }

    /**
     * The record is written exactly as held, with no separator added. getBytes uses the default
     * charset, as new String(buffer) does when reading.
     */
    private static void scriviFile(String record) throws java.io.IOException {
        getFileOutput().write(record.getBytes());
    }

    /**
     * Scrive sul file di output il contenuto del file di input, sostituendo con '00000000' le posizioni
     * 522-529 del Record A e, per il modello 77S, con zeri le posizioni 1544-1584 del Record B.
     *
     * @param fileIn
     *            java.lang.String
     * @param fileOut
     *            java.lang.String
     * @return java.util.Vector con esito, progressivo, totale e messaggio
     */
    public static Vector scriviMulti(String fileIn, String fileOut) {
        int Prog = 0;
        int Tot = 0;
        int appoTot = 0;
        int appoBRecord = -1;
        FileInputStream fisJS = null;

        try {
            // un invio respinto (esito 8) ha gia' contato il suo Record A
            pulisciZ();
            setFileIn(fileIn);
            if (getFileIn().trim().length() == 0) {
                return (out(8, PROGREC, TOT, "File input non presente"));
            }

            // The output name is taken only while none is set. fileOut is ignored once a name
            // exists, and azzera does not clear it, so later supplies keep writing to the same
            // path unless setFileOut is called.
            if (getFileOut().trim().length() == 0) {
                setFileOut(fileOut);
            }
            // One record is read at a time; lRec comes from MainGen.LREC.
            byte[] buffer = new byte[lRec];
            int c = 0;
            String rec;
            // The input stream is opened before the length check; the finally block closes it on
            // every exit.
            fisJS = new FileInputStream(getFileIn());
            File f = new File(getFileIn());
            // The length must be a whole number of records, optionally plus one extra byte. For
            // records of n bytes, 3n or 3n+1 bytes pass and 3n+2 fails with esito 16; an empty
            // file also fails.
            if (f.length() == 0 || (f.length() % lRec != 0 && f.length() % lRec != 1)) {
                f = null;
                getFileOutput().close();
                fisJS.close();
                return (out(16, 0, 0, "Lunghezza File Errata"));
            }
            c = fisJS.read(buffer);
            rec = new String(buffer);
            // The loop runs while a full record was read. The optional trailing byte produces a
            // short read, which ends the loop.
            while (c == lRec) {
                // Dispatches on the record type in position 1. Types C to S are accepted only
                // after A and B.
                switch (rec.charAt(0)) {
                    case 'A':
                        A++;
                        // A second A in the same file is an error. A counts per file because
                        // pulisciZ clears it at the start of each call.
                        if (A > 1) {
                            return (out(16, Prog, TOT, "Presenza di più Record A nella fornitura"));
                        }
                        // The progressive is at positions 522-525 and the total at 526-529. A
                        // non-numeric value ends in the NumberFormatException handler with esito
                        // 16.
                        Prog = Integer.parseInt(rec.substring(521, 525));
                        Tot = Integer.parseInt(rec.substring(525, 529));
                        // The file must carry the next expected progressive. Example: for a supply
                        // of three, the first A must read 0001 and 0003. PROGREC then becomes 2,
                        // so the next call accepts only 0002; any other value gives "Sequenza
                        // fornitura errata".
                        if (Prog == PROGREC) {
                            if (Prog != 1) {
                                // Later files must declare the same total as the first, and their
                                // A must match the stored one in every position except 522-529,
                                // which change from file to file.
                                if (TOT != Tot) {
                                    return (out(8, Prog, TOT, "Fornitura diversa"));
                                } else {
                                    String appoMEM_A = MEM_A.substring(0, 521) + MEM_A.substring(529, MEM_A.length());
                                    String appoRec_A = rec.substring(0, 521) + rec.substring(529, rec.length());

                                    if (!appoMEM_A.equals(appoRec_A)) {
                                        return (out(8, Prog, TOT, "Fornitura diversa"));
                                    } else {
                                        // The stored A becomes this file's A. Only the first
                                        // file's A is written to the output.
                                        MEM_A = rec;
                                    }
                                }
                            }

                            if (Prog == 1) {
                                try {
                                    // primo file della fornitura:
                                    // '00000000' al posto delle posizioni 522-529
                                    scriviFile(rec.substring(0, 521) + "00000000"
                                            + rec.substring(529, rec.length()));
                                } catch (java.io.IOException ioe) {
                                    return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                                }
                                // modello dalle posizioni 16-20
                                MOD = rec.substring(15, 20);
                                // modello keeps the three-character model code. azzera clears MOD
                                // but not modello.
                                modello = MOD.substring(0, 3);
                                MEM_A = rec;
                                // The first file's total fixes how many files the supply must
                                // have.
                                TOT = Tot;
                            }
                            // Marks this file as accepted. The merged Z is written once PROGREC -
                            // 1 reaches TOT.
                            PROGREC++;
                        } else {
                            return (out(8, Prog, TOT, "Sequenza fornitura errata"));
                        }
                        break;

                    case 'B':
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        // Only one B is allowed per file.
                        if (B > 0) {
                            return (out(16, Prog, TOT, "Presenza di più Record B nella fornitura"));
                        } else {
                            if (MOD.substring(0, 3).equals("77S")) {
                                // 77S only: positions 1567 and 1568 hold single-digit flags, and
                                // 1569-1576 and 1577-1584 hold the expected numbers of G and H
                                // communications, which are checked at record Z.
                                flagQuadroST = Integer.parseInt(Util.formNum(1, rec.substring(1566, 1567).trim()));
                                flagQuadroSX = Integer.parseInt(Util.formNum(1, rec.substring(1567, 1568).trim()));
                                numeroComunicazioniG = Integer.parseInt(Util.formNum(8, rec.substring(1568, 1576).trim()));
                                numeroComunicazioniH = Integer.parseInt(Util.formNum(8, rec.substring(1576, 1584).trim()));
                            }
                        }
                        // Later files must repeat the first file's B. For 77S the comparison skips
                        // indices 1543-1583, the area zeroed in the stored copy, so that area
                        // never causes a mismatch.
                        if (Prog != 1) {
                            int diffPrima = -1;
                            int diffDopo = -1;
                            if (modello.equals("77S")) {
                                // A negative result is treated as equal. Otherwise the result plus
                                // one is reported as the differing position.
                                diffPrima = Util.compare(MEM_B.substring(0, 1543), rec.substring(0, 1543));
                                diffDopo = Util.compare(MEM_B.substring(1584, MEM_B.length()), rec.substring(1584, rec.length()));
                            } else {
                                diffPrima = Util.compare(MEM_B, rec);
                            }
                            if (diffPrima >= 0) {
                                return (out(16, Prog, TOT, "Record B diverso al carattere :" + (diffPrima + 1)));
                            } else if (diffDopo >= 0) {
                                // The second comparison starts at index 1584, so its position is
                                // shifted: a diffDopo of 0 is reported as character 1585.
                                return (out(16, Prog, TOT, "Record B diverso al carattere :" + ((diffDopo + 1) + 1584)));
                            } else {
                                MEM_B = rec;
                            }
                        }
                        // Only the first file's B is written. MEM_B stores the zeroed copy that
                        // later files are compared against.
                        if (Prog == 1) {
                            try {
                                if (modello.equals("77S")) {
                                    // azzera le posizioni da 1544 a 1584
                                    rec = rec.substring(0, 1543) + Util.formNum(41, 0) + rec.substring(1584, rec.length());
                                }
                                scriviFile(rec);
                            } catch (java.io.IOException ioe) {
                                return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                            }
                            MEM_B = rec;
                        }
                        // B is counted only after the record has passed every check.
                        B++;
                        break;

                    case 'C':
                        C++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'D':
                        D++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'E':
                        E++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'F':
                        F++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'G':
                        G++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        // conta le comunicazioni confrontando solo gli 8 caratteri del progressivo comunicazione
                        if (G == 1) {
                            // The first G of this file always starts a new communication. After
                            // that, a new one is counted only when the 8 characters at positions
                            // 18-25 change, so progressives X, X, Y, X count as three.
                            MEM_G_Progressivo = rec.substring(17, 25);
                            contaComunicazioniG++;
                        } else {
                            if (!rec.substring(17, 25).equals(MEM_G_Progressivo)) {
                                MEM_G_Progressivo = rec.substring(17, 25);
                                contaComunicazioniG++;
                            }
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'H':
                        H++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        // conta le comunicazioni confrontando solo gli 8 caratteri del progressivo comunicazione
                        if (H == 1) {
                            // Same run counting as for G, with its own stored progressive.
                            MEM_H_Progressivo = rec.substring(17, 25);
                            contaComunicazioniH++;
                        } else {
                            if (!rec.substring(17, 25).equals(MEM_H_Progressivo)) {
                                MEM_H_Progressivo = rec.substring(17, 25);
                                contaComunicazioniH++;
                            }
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'I':
                        I++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'S':
                        S++;
                        if (A == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                        }
                        if (B == 0) {
                            return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                        }
                        try {
                            scriviFile(rec);
                        } catch (java.io.IOException ioe) {
                            return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                        }
                        break;

                    case 'Z':
                        Z++;
                        // Only one Z is allowed per file. Every path through this case returns, so
                        // control never falls into the default branch from here.
                        if (Z > 1) {
                            return (out(16, Prog, TOT, "Presenza di più Record Z nella fornitura"));
                        } else {
                            if (A == 0) {
                                return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
                            }
                            if (B == 0) {
                                return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
                            }

                            // 77S only: the distinct G and H communications counted in this file
                            // must match the numbers declared in its B.
                            if (MOD.substring(0, 3).equals("77S")) {
                                if (contaComunicazioniG != numeroComunicazioniG) {
                                    return (out(16, Prog, TOT, "Numero comunicazioni lavoro dipendente errato"));
                                } else if (contaComunicazioniH != numeroComunicazioniH) {
                                    return (out(16, Prog, TOT, "Numero comunicazioni lavoro autonomo errato"));
                                }
                            }


                            if (modello.charAt(0) == 'U'
                                    && C == 0 && D == 0 && E == 0 && I == 0 && S == 0) {
                                return (out(16, Prog, TOT, "Mancanza Record Contabili nella fornitura"));
                            } else if (modello.equals("770")
                                    && E == 0) {
                                return (out(16, Prog, TOT, "Mancanza Record Contabili nella fornitura"));
                            } else if (modello.equals("77S")
                                    && E == 0 && F == 0 && G == 0 && H == 0) {
                                return (out(16, Prog, TOT, "Mancanza Record Contabili nella fornitura"));
                            }
                            // TOT is saved because chiudiTutto resets it to 1 before the result is
                            // built.
                            appoTot = TOT;
                            appoBRecord = PROGREC - 1;
                            // controllaZ must run before pulisciZ, because it reads the per-file
                            // counters that pulisciZ clears.
                            if (!(controllaZ(rec))) {
                                pulisciZ();
                                // Last file of the supply: this file's A raised PROGREC, so for a
                                // supply of three it is 4 here, and 4 - 1 == 3. The merged Z is
                                // written and the stream closed even when the counters disagree;
                                // the caller then gets esito 4.
                                if ((PROGREC - 1) == TOT) {
                                    try {
                                        scriviFile(recordZeta(rec));
                                    } catch (java.io.IOException ioe) {
                                        return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                                    }
                                    chiudiTutto();
                                }
                                return (out(4, Prog, appoTot, "Contatori record Z errati"));
                            } else {
                                pulisciZ();
                                if ((PROGREC - 1) == TOT) {
                                    try {
                                        scriviFile(recordZeta(rec));
                                    } catch (java.io.IOException ioe) {
                                        return (out(16, 0, TOT, "Scrittura non possibile disco pieno o protetto"));
                                    }
                                    chiudiTutto();
                                    return (out(0, Prog, appoTot, "OK"));
                                } else {
                                    return (out(0, Prog, appoTot, "Contatori record Z corretti"));
                                }
                            }
                        }

                    // Unknown record type: the output and input are closed and the call fails with
                    // esito 16.
                    default:
                        f = null;
                        getFileOutput().close();
                        fisJS.close();
                        return (out(16, Prog, TOT, "Tipo Record: " + rec.charAt(0) + " non corretto"));
                }
                c = fisJS.read(buffer);
                rec = new String(buffer);
            }
            // After the last full record, a missing A, B, accounting records or Z is reported,
            // checked in that order.
            if (A == 0) {
                return (out(16, Prog, TOT, "Mancanza Record A nella fornitura"));
            }
            if (B == 0) {
                return (out(16, Prog, TOT, "Mancanza Record B nella fornitura"));
            }
            if (C == 0 && D == 0 && E == 0 && F == 0
                    && G == 0 && H == 0 && I == 0 && S == 0) {
                return (out(16, Prog, TOT, "Mancanza Record Contabili nella fornitura"));
            }
            if (Z == 0) {
                return (out(16, Prog, TOT, "Mancanza Record Z nella fornitura"));
            }
            f = null;
            fisJS.close();
        } catch (FileNotFoundException e) {
            return (out(16, 0, TOT, "Fornitura non trovata (FileNotFoundException)"));
        } catch (java.io.IOException ioe) {
            return (out(16, 0, TOT, "Lettura non possibile (IOException)"));
        } catch (NumberFormatException nfe) {
            return (out(16, Prog, TOT, "Campo numerico errato nella fornitura"));
        } finally {
            // every return, including the one at record Z, closes the input
            try {
                if (fisJS != null)
                    fisJS.close();
            } catch (java.io.IOException ioe) {
            }
        }
        return (out(0, Prog, TOT, "OK"));
    }

    public static void setFileIn(java.lang.String newFileIn) {
        fieldFileIn = newFileIn;
    }

    public static void setFileOut(java.lang.String newFileOut) {
        fieldFileOut = newFileOut;
    }

    /**
     * Replacing the stream does not close the previous one.
     */
    public static void setFileOutput(java.io.FileOutputStream newFileOutput) {
        fieldFileOutput = newFileOutput;
    }

    /**
     * Names of the current input and output files. The output name persists across supplies.
     */
    private static String fieldFileIn = "";
    private static String fieldFileOut = "";
    /**
     * Last accepted A and B records, used to check that later files belong to the same supply.
     */
    private static String MEM_A = "";
    private static String MEM_B = "";
    /**
     * Last communication progressive seen in G and H records, used for the run counting.
     */
    private static String MEM_G_Progressivo = "";
    private static String MEM_H_Progressivo = "";
    /**
     * MOD holds positions 16-20 of the first file's A, and modello its first three characters.
     */
    private static String MOD = "";
    private static String modello = "";
    /**
     * Record length in bytes, read from MainGen.LREC when the class loads.
     */
    private static int lRec = MainGen.LREC;
    /**
     * PROGREC is the progressive the next file must carry; TOT is the number of files declared by
     * the first A.
     */
    private static int PROGREC = 1;
    private static int TOT = 1;
    /**
     * Per-file counts of each record type, cleared by pulisciZ.
     */
    private static int A = 0;
    private static int B = 0;
    private static int C = 0;
    private static int D = 0;
    private static int E = 0;
    private static int F = 0;
    private static int G = 0;
    private static int H = 0;
    private static int I = 0;
    private static int S = 0;
    private static int Z = 0;
    /**
     * Counters read from the latest Z record. Of these, only zB is written into the merged Z.
     */
    private static int zB = 0;
    private static int zC = 0;
    private static int zD = 0;
    private static int zE = 0;
    private static int zF = 0;
    private static int zG = 0;
    private static int zH = 0;
    /**
     * Running totals over all files of the supply, written into the merged Z.
     */
    private static int zEtot = 0;
    private static int zFtot = 0;
    private static int zGtot = 0;
    private static int zHtot = 0;
    private static int zCtot = 0;
    private static int zDtot = 0;
    private static int zItot = 0;
    private static int zStot = 0;
    private static int zI = 0;
    private static int RC = 0;
    /**
     * Output stream shared by every file of a supply. getFileOutput opens it; chiudiTutto and
     * inizializzaMulti close it.
     */
    private static java.io.FileOutputStream fieldFileOutput = null;
    /**
     * Values read from a 77S B record. The two counts are checked against contaComunicazioniG and
     * contaComunicazioniH at record Z.
     */
    private static int flagQuadroST = 0;
    private static int flagQuadroSX = 0;
    private static int numeroComunicazioniG = 0;
    private static int numeroComunicazioniH = 0;
    private static int contaComunicazioniG = 0;
    private static int contaComunicazioniH = 0;

}

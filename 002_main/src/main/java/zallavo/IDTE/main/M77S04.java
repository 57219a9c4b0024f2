package zallavo.IDTE.main;

import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.mod770.Modello77004;

/**
 * Main controlli telematici forniture 770 Semplificato 2004
 */
public class M77S04 extends MainGen
{
    /** Data ultima verifica. */
    private static final String data = "09/01/2011";

    /** Versione. */
    private static final String versione = "1.0.0";

    /** Vero quando la dichiarazione in liquidazione ha letto tutti i suoi record. */
    public static boolean lastModulo = false;

    public M77S04()
    {
        modello = new Modello77004(true);
    }

    public String getData()
    {
        return data;
    }

    public String getVersione()
    {
        return versione;
    }

    public void setCampoUtente()
    {
        campoUtente = modello.AS(9);
    }

    public static void main(String[] args) throws MainException
    {
        new M77S04().elaboraFile(args);
    }
}

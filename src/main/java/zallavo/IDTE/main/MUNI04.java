/*
 * Entry point that pairs the MainUnico runner with a ModelloUnico04 model and passes the
 * command-line arguments to elaboraFile, reporting fixed date and version strings.
 */
package zallavo.IDTE.main;

import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainUnico;
import zallavo.IDTE.modUNICO.ModelloUnico04;

/**
 * Main controlli telematici forniture Unico 2004
 */
public class MUNI04 extends MainUnico
{
    /** Data ultima verifica. */
    private static final String data = "09/01/2011";

    /** Versione. */
    private static final String versione = "1.0.0";

    public MUNI04()
    {
        // The constructor sets modello, so it is already in place when main calls elaboraFile on
        // the new instance.
        modello = new ModelloUnico04();
    }

    public String getData()
    {
        return data;
    }

    public String getVersione()
    {
        return versione;
    }

    public static void main(String[] args) throws MainException
    {
        new MUNI04().elaboraFile(args);
    }
}

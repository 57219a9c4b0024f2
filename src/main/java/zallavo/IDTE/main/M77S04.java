package zallavo.IDTE.main;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.mod770.Dichiarazione77S04;
import zallavo.IDTE.mod770.Modello77004;

import java.io.IOException;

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

    /** Tipo record e progressivo del modulo caricato e non ancora liquidato. */
    private String moduloCaricato = "";

    /** Vero quando il record B della dichiarazione e' gia' stato liquidato. */
    private boolean recordBLiquidato = false;

    /** Record variabili per tipo (nell'ordine di TIPO_REC_VAR): letti, caricati nella dichiarazione, scritti nel dcm. */
    private int[] letti = new int[4];
    private int[] caricati = new int[4];
    private int[] scritti = new int[4];

    public M77S04()
    {
        modello = new Modello77004(true);
        // E prospetti SF-SR, F quadri ST, SX e TT, G lavoro dipendente DA-DD, H lavoro autonomo AU
        TIPO_REC_VAR = "EFGH";
    }

    /**
     * Conta il record variabile per tipo, poi lo controlla e lo carica.
     */
    protected int accettaRecord(int esito) throws IOException
    {
        letti[TIPO_REC_VAR.indexOf(rigaString.charAt(0))]++;
        return super.accettaRecord(esito);
    }

    /**
     * Carica il record nel modulo in memoria. Al cambio di tipo record o di progressivo il modulo
     * caricato viene liquidato e se ne apre uno nuovo, con il codice fiscale del percipiente
     * (posizioni 25-41) e il tipo di operazione (posizione 41) del suo primo record.
     */
    protected int caricaDichiarazione() throws IOException
    {
        int esito = 0;
        String modulo = rigaString.substring(0, 1) + rigaString.substring(17, 25);
        if ( !modulo.equals(moduloCaricato) )
        {
            if ( moduloCaricato.length() != 0 )
                esito = liquidaModulo();
            Dichiarazione77S04 dich = new Dichiarazione77S04();
            dich.percipiente = rigaString.substring(25, 41).trim();
            dich.operazione = rigaString.charAt(41);
            modello.setDichiarazione(dich);
            moduloCaricato = modulo;
        }
        caricati[TIPO_REC_VAR.indexOf(rigaString.charAt(0))]++;
        return Util.aggRc(esito, super.caricaDichiarazione());
    }

    /**
     * Confronta il record Z con i record B e con i record variabili letti, per tipo.
     */
    protected void elaboraRecordZ(int[] contatori) throws IOException
    {
        super.elaboraRecordZ(new int[] {contatori[0], letti[0], letti[1], letti[2], letti[3]});
    }

    public String getData()
    {
        return data;
    }

    public String getVersione()
    {
        return versione;
    }

    /**
     * Liquida l'ultimo modulo della dichiarazione e la conta; MainGen la scrive nel dcm se
     * l'esito e' inferiore a 14.
     */
    protected int liquidaDichiarazione(int esito)
    {
        if ( esito < Diagnostici.DIA20 )
        {
            lastModulo = true;
            esito = Util.aggRc(esito, liquidaModulo());
            lastModulo = false;
            aggiornaCtrDich(esito);
            if ( esito < Diagnostici.DIA14 && fl_scrivi )
                for ( int i = 0; i < scritti.length; i++ )
                    scritti[i] += caricati[i];
        }
        caricati = new int[4];
        moduloCaricato = "";
        recordBLiquidato = false;
        return esito;
    }

    /**
     * Liquida il modulo in memoria; la prima volta nella dichiarazione liquida anche il record B,
     * che fissa le gravita' usate dai controlli dei quadri.
     */
    private int liquidaModulo()
    {
        int esito = 0;
        if ( !recordBLiquidato )
        {
            esito = Util.aggRc(esito, modello.preliquidaFissaB());
            esito = Util.aggRc(esito, modello.liquidaTRecB());
            recordBLiquidato = true;
        }
        esito = Util.aggRc(esito, modello.preliquida());
        return Util.aggRc(esito, ((Modello77004)modello).liquida());
    }

    /**
     * Scrive nel record Z del dcm le dichiarazioni e i record variabili scritti, per tipo.
     */
    protected byte[] modRecZ(int[] contatori)
    {
        return super.modRecZ(new int[] {contatori[0], scritti[0], scritti[1], scritti[2], scritti[3]});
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

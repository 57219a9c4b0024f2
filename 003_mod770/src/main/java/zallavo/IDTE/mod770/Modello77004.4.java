package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

/**
 * Checks one module of quadro DB at a time, selected by suffix, and reports each failed check
 * through Diagnostici.
 */
public class Modello77004 extends Liquidatore implements Assistenza {
    /**
     * Passed as last argument to every diagnostic raised in liquidaDBFiscali.
     */
    private String cfDip;

    // controlli del quadro DB del modulo indicato dal suffisso: prima riga per riga, poi sui totali
    private int liquidaDBFiscali(String suffisso) {
        // Every check folds its outcome into rc through Util.aggRc or Diagnostici.DIA, so one
        // failing check does not stop the others. The combined code is returned at the end.
        int rc = 0;
        String quadro = "DB";
        String codCampo;
        String valoreCampo;
        String sezione;
        String prefissoRiga;
        double totale064;
        double totale065;
        double totale066;
        double totale067;

        // 90 is only the starting capacity; the buffers grow with the number of rows.
        StringBuffer elencoA = new StringBuffer(90);
        StringBuffer elencoB = new StringBuffer(90);
        StringBuffer elenco064 = new StringBuffer(90);
        StringBuffer elenco065 = new StringBuffer(90);
        StringBuffer elenco066 = new StringBuffer(90);
        StringBuffer elenco067 = new StringBuffer(90);
        boolean quadroConCampi = false;
        boolean rigaCon050 = false;
        boolean rigaCon064 = false;
        boolean rigaCon009 = false;

        // Totals start at zero, so a column with no value in any row compares its DB001 total
        // against 0.0.
        totale064 = totale065 = totale066 = totale067 = 0.0;

        // dich must be a Dichiarazione77S04 here; otherwise the cast throws ClassCastException.
        Dichiarazione77S04 dichiarazione = (Dichiarazione77S04) dich;
        // These maxima decide whether a "+" follows a term in the column lists built in the loop.
        int righe = dichiarazione.maxRigaDaQuadroModulo(quadro, suffisso);
        int max053 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "053", suffisso);
        int max064 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "064", suffisso);
        int max065 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "065", suffisso);
        int max066 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "066", suffisso);
        int max067 = dichiarazione.maxRigaDaQuadroColonnaModulo(quadro, "067", suffisso);

        // 6208
        if (L(new StringBuffer("DB001006").append(suffisso).toString()) + L(new StringBuffer("DB001007").append(suffisso).toString()) > 365) {
            // Raised when the two fields together exceed 365, e.g. 200 + 170 = 370. A sum of
            // exactly 365 passes.
            rc = Diagnostici.DIA(rc, this.codGravDatiIncoerenti, codFiscDichiarante, "6208", new StringBuffer("DB001006").append(suffisso).toString(), "", "", "", cfDip);
        }

        // ciclo riga per riga

        for (int ngq = 1; ngq <= righe; ngq++) {
            // Row part of the field code; for ngq 1 it must match the fixed DB001 codes used after
            // the loop.
            sezione = Util.formNum(3, ngq);
            // With quadro fixed to "DB", this prefix builds the same keys as the "DB"+sezione
            // strings used for the totals.
            prefissoRiga = new StringBuffer(String.valueOf(quadro)).append(sezione).toString();

            // These flags are never reset, so after the loop each one tells whether any row held
            // that group of fields. quadroConCampi looks only at row 1, because it can be set only
            // while ngq is 1.
            if (dich.esisteAlmenoUnCampo(quadro, sezione, new String[]{"009", "010", "011"}, suffisso)) rigaCon009 = true;
            if (dich.esisteAlmenoUnCampo(quadro, sezione, new String[]{"050", "051", "052", "053", "054", "055", "056", "057", "058", "059"}, suffisso)) rigaCon050 = true;
            if (dich.esisteAlmenoUnCampo(quadro, sezione, new String[]{"064", "065", "066", "067", "068", "069"}, suffisso)) rigaCon064 = true;
            // The 6061-6063 diagnostics fire when a later row has fields but row 1 has none of the
            // three groups. With no rows at all, every flag stays false and nothing fires.
            if (ngq == 1 && (rigaCon050 || rigaCon064 || rigaCon009)) quadroConCampi = true;

            // Row checks and totals run only for rows that exist in this module. The 069 check
            // below sits outside this test and runs for every row number up to righe.
            if (dich.esisteQuadroRigaModello(quadro, sezione, suffisso)) {
                // campi 053
                if (dich.esisteCampo(quadro, sezione, "053", suffisso)) {
                    elencoA.append(quadro).append(sezione).append("053");
                    // elencoA and elencoB get the same terms because each is later extended in
                    // place with a different subtrahend, DB001049 or DB001048. One shared buffer
                    // would end up carrying both.
                    elencoB.append(quadro).append(sezione).append("053");
                    // A "+" follows a term only when a later row still holds the column, so the
                    // list never ends with a separator. For example, rows 1 and 3 give
                    // DB001053+DB003053.
                    if (ngq < max053) {
                        elencoA.append("+");
                        elencoB.append("+");
                    }
                }

                // campi 055 vs. 054
                rc = Util.aggRc(rc, superioreA(new StringBuffer(String.valueOf(prefissoRiga)).append("055").append(suffisso).toString(),
                        new StringBuffer(String.valueOf(prefissoRiga)).append("054").append(suffisso).toString(), cfDip));
                // campi 057 vs. 056
                rc = Util.aggRc(rc, superioreA(new StringBuffer(String.valueOf(prefissoRiga)).append("057").append(suffisso).toString(),
                        new StringBuffer(String.valueOf(prefissoRiga)).append("056").append(suffisso).toString(), cfDip));
                // campi 059 vs. 058
                rc = Util.aggRc(rc, superioreA(new StringBuffer(String.valueOf(prefissoRiga)).append("059").append(suffisso).toString(),
                        new StringBuffer(String.valueOf(prefissoRiga)).append("058").append(suffisso).toString(), cfDip));

                // elenchi e totali delle colonne 064-067
                if (dich.esisteCampo(quadro, sezione, "064", suffisso)) {
                    elenco064.append(quadro).append(sezione).append("064");
                    if (ngq < max064) elenco064.append("+");
                    // Each existing 064 value adds to the total compared with DB001060 after the
                    // loop. A column absent from every row leaves its total at 0.0.
                    totale064 += D(new StringBuffer("DB").append(sezione).append("064").append(suffisso).toString());
                }
                if (dich.esisteCampo(quadro, sezione, "065", suffisso)) {
                    elenco065.append(quadro).append(sezione).append("065");
                    if (ngq < max065) elenco065.append("+");
                    totale065 += D(new StringBuffer("DB").append(sezione).append("065").append(suffisso).toString());
                }
                if (dich.esisteCampo(quadro, sezione, "066", suffisso)) {
                    elenco066.append(quadro).append(sezione).append("066");
                    if (ngq < max066) elenco066.append("+");
                    totale066 += D(new StringBuffer("DB").append(sezione).append("066").append(suffisso).toString());
                }
                if (dich.esisteCampo(quadro, sezione, "067", suffisso)) {
                    elenco067.append(quadro).append(sezione).append("067");
                    if (ngq < max067) elenco067.append("+");
                    totale067 += D(new StringBuffer("DB").append(sezione).append("067").append(suffisso).toString());
                }

                // campi 067 vs. 066
                rc = Util.aggRc(rc, superioreA(new StringBuffer(String.valueOf(prefissoRiga)).append("067").append(suffisso).toString(),
                        new StringBuffer(String.valueOf(prefissoRiga)).append("066").append(suffisso).toString(), cfDip));
            }

            // campi 069 non superiori a 2004
            if (dich.esisteCampo(quadro, sezione, "069", suffisso))
                if (D(new StringBuffer("DB").append(sezione).append("069").append(suffisso).toString()) > 2004.0)
                    rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "1077", new StringBuffer("DB").append(sezione).append("069").append(suffisso).toString(), "", "", "", cfDip);
        }

        // 6061
        if (!quadroConCampi && rigaCon050) rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6061", new StringBuffer("DB      ").append(suffisso).toString(), "", "", "", cfDip);

        // 6062
        if (!quadroConCampi && rigaCon064) rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6062", new StringBuffer("DB      ").append(suffisso).toString(), "", "", "", cfDip);

        // 6063
        if (!quadroConCampi && rigaCon009) rc = Diagnostici.DIA(rc, 16, codFiscDichiarante, "6063", new StringBuffer("DB      ").append(suffisso).toString(), "", "", "", cfDip);

        // campi 008 vs 009-011

        if (dich.esisteCampo(new StringBuffer("DB001008").append(suffisso).toString()) &&
                !(dich.esisteCampo(new StringBuffer("DB001009").append(suffisso).toString()) && dich.esisteCampo(new StringBuffer("DB001010").append(suffisso).toString()) && dich.esisteCampo(new StringBuffer("DB001011").append(suffisso).toString())))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6083", new StringBuffer("DB001008").append(suffisso).toString(), "", "", "", cfDip);

        // 015 vs. 012, 016 vs. 013, 017 vs. 014
        rc = Util.aggRc(rc, superioreA(new StringBuffer("DB001015").append(suffisso).toString(),
                new StringBuffer("DB001012").append(suffisso).toString(), cfDip));
        rc = Util.aggRc(rc, superioreA(new StringBuffer("DB001016").append(suffisso).toString(),
                new StringBuffer("DB001013").append(suffisso).toString(), cfDip));
        rc = Util.aggRc(rc, superioreA(new StringBuffer("DB001017").append(suffisso).toString(),
                new StringBuffer("DB001014").append(suffisso).toString(), cfDip));

        // DB001020 vs DB001018+DB001019
        if (L(new StringBuffer("DB001020").append(suffisso).toString())
                > (L(new StringBuffer("DB001018").append(suffisso).toString()) + L(new StringBuffer("DB001019").append(suffisso).toString()) + 1))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6008", new StringBuffer("DB001020").append(suffisso).toString(), "", "", "", cfDip);

        // 6222
        if (dich.esisteCampo(new StringBuffer("DB001004").append(suffisso).toString()) &&
                dich.esisteCampo(new StringBuffer("DB001024").append(suffisso).toString()))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6222", new StringBuffer("DB001024").append(suffisso).toString(), "", "", "", cfDip);

        // 6209
        if (dich.esisteCampo(new StringBuffer("DB001024").append(suffisso).toString()) &&
                L(new StringBuffer("DB001024").append(suffisso).toString()) > 7500)
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6209", new StringBuffer("DB001024").append(suffisso).toString(), "", "", "", cfDip);

        // DB001031 vs. DB001001+DB001002-DB001024
        if (!S(new StringBuffer("DA001009").append(suffisso).toString()).equals("Z")) {
            // The whole DB001031 check is skipped when DA001009 is "Z".
            codCampo = new StringBuffer("DB001031").append(suffisso).toString();
            valoreCampo = S(codCampo);
            long[] a = tronca(suffisso, valoreCampo, new StringBuffer(String.valueOf("DB001001")).append("+").append(
                    "DB001002").append("-").append("DB001024").toString(), dich);

            if (a != null) {
                // A non-null result is reported as 1018. When both values are equal only one is
                // passed, otherwise both.
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // 6210
        if (dich.esisteCampo(new StringBuffer("DB001033").append(suffisso).toString()) &&
                !dich.esisteCampo(new StringBuffer("DB001001").append(suffisso).toString()) &&
                dich.esisteCampo(new StringBuffer("DB001002").append(suffisso).toString()))
            rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6210", new StringBuffer("DB001033").append(suffisso).toString(), "", "", "", cfDip);

        // DB001036 vs. DB001033+DB001034+DB001035
        if ((L(new StringBuffer("DB001032").append(suffisso).toString()) - L(new StringBuffer("DB001036").append(suffisso).toString())) > 1) {
            // Entered only when DB001032 exceeds DB001036 by more than 1, e.g. 100 against 98. The
            // check is skipped for 100 against 99, or when 036 is above 032.
            codCampo = new StringBuffer("DB001036").append(suffisso).toString();
            valoreCampo = S(codCampo);
            long[] a = tronca(suffisso, valoreCampo, new StringBuffer(String.valueOf("DB001033")).append("+").append(
                    "DB001034").append("+").append("DB001035").toString(), dich);

            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // 6211
        if (S(new StringBuffer("DB001040").append(suffisso).toString()).equals("A")) {
            // With DB001040 equal to "A", DB001012 and DB001032 each raise their own 6211, so up
            // to two diagnostics can result.
            if (dich.esisteCampo(new StringBuffer("DB001012").append(suffisso).toString()))
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6211", new StringBuffer("DB001012").append(suffisso).toString(), "", "", "", cfDip);

            if (dich.esisteCampo(new StringBuffer("DB001032").append(suffisso).toString()))
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "6211", new StringBuffer("DB001032").append(suffisso).toString(), "", "", "", cfDip);
        }

        // 044 vs 043
        codCampo = new StringBuffer("DB001044").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001043").append(suffisso).toString(), cfDip));

        // 046 vs 012
        codCampo = new StringBuffer("DB001046").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001012").append(suffisso).toString(), cfDip));

        // 047 vs 012
        codCampo = new StringBuffer("DB001047").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001012").append(suffisso).toString(), cfDip));

        // 048 vs 001
        codCampo = new StringBuffer("DB001048").append(suffisso).toString();
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001001").append(suffisso).toString(), cfDip));

        // DB001048 vs. [campi 053 - DB001049]
        boolean esisteElencoA = elencoA.length() > 0;
        // codCampo still holds DB001048 from the 048 vs 001 step just above, so the two steps must
        // stay in this order. The same applies to DB001049 further down.
        valoreCampo = S(codCampo);
        // With no 053 in any row, the expression falls back to DB001053-DB001049. List terms carry
        // no suffix; tronca gets suffisso as its own argument.
        long[] a = tronca(suffisso, valoreCampo, esisteElencoA ? elencoA.append("-").append("DB001049").toString() : elencoA.append("DB001053").append("-").append("DB001049").toString(), dich);
        if (a != null) {
            if (a[0] == a[1])
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
            else
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
        }

        // 049 vs 002
        codCampo = new StringBuffer("DB001049").append(suffisso).toString();
        // codCampo now holds DB001049 and is read again by the next check.
        rc = Util.aggRc(rc, superioreA(codCampo, new StringBuffer("DB001002").append(suffisso).toString(), cfDip));

        // DB001049 vs. [campi 053 - DB001048]
        boolean esisteElencoB = elencoB.length() > 0;
        valoreCampo = S(codCampo);
        a = tronca(suffisso, valoreCampo, esisteElencoB ? elencoB.append("-").append("DB001048").toString() : elencoB.append("DB001053").append("-").append("DB001048").toString(), dich);
        if (a != null) {
            if (a[0] == a[1])
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
            else
                rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
        }

        // DB001060 vs. [DB001064+DB002064+...]
        codCampo = new StringBuffer("DB001060").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco064 = elenco064.length() > 0;
        // Only a difference of exactly 1.0 skips the check. DB001060 = 150 against a total of 149
        // is skipped, while 150 against 150 or 148 still goes to tronca. The comparison is exact
        // on doubles.
        if (Math.abs(D(new StringBuffer("DB001060").append(suffisso).toString()) - totale064) != 1.0) {
            // Falls back to the single term DB001064 when no row holds column 064.
            a = tronca(suffisso, valoreCampo, esisteElenco064 ? elenco064.toString() : elenco064.append("DB001064").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // DB001061 vs. [DB001065+DB002065+...]
        codCampo = new StringBuffer("DB001061").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco065 = elenco065.length() > 0;
        if (Math.abs(D(new StringBuffer("DB001061").append(suffisso).toString()) - totale065) != 1.0) {
            a = tronca(suffisso, valoreCampo, esisteElenco065 ? elenco065.toString() : elenco065.append("DB001065").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // DB001062 vs. [DB001066+DB002066+...]
        codCampo = new StringBuffer("DB001062").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco066 = elenco066.length() > 0;
        if (Math.abs(D(new StringBuffer("DB001062").append(suffisso).toString()) - totale066) != 1.0) {
            a = tronca(suffisso, valoreCampo, esisteElenco066 ? elenco066.toString() : elenco066.append("DB001066").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        // DB001063 vs. [DB001067+DB002067+...]
        codCampo = new StringBuffer("DB001063").append(suffisso).toString();
        valoreCampo = S(codCampo);
        boolean esisteElenco067 = elenco067.length() > 0;
        if (Math.abs(D(new StringBuffer("DB001063").append(suffisso).toString()) - totale067) != 1.0) {
            a = tronca(suffisso, valoreCampo, esisteElenco067 ? elenco067.toString() : elenco067.append("DB001067").toString(), dich);
            if (a != null) {
                if (a[0] == a[1])
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], "", cfDip);
                else
                    rc = Diagnostici.DIA(rc, this.codGravConferma, codFiscDichiarante, "1018", codCampo, valoreCampo, a[0], a[1], cfDip);
            }
        }

        return rc;
    }
}

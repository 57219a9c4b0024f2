package zallavo.IDTE.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MUNI04Test {

	static final String FORNITORE = cf("VRDGPP60C15L219");
	static final String DICH = cf("RSSMRA70A01H501");
	static final String DICH2 = cf("BNCLRA75M41F205");

	@TempDir
	Path dir;

	static String recA() {
		return rec(0, "A", 15, "UNI04", 20, "01", 22, FORNITORE, 521, "0000", 525, "0000", 529, "CAMPO UTENTE");
	}

	/**
	 * Record B di una persona fisica residente a Roma, firmato, con la partita IVA (o null) e i flag
	 * a 1 alle posizioni date: 58 quadri RA ... FC, 60 IVA, 61 770, 63 studi di settore, 789 quadro RA,
	 * 790 quadro RB, 832 quadro SX del 770, 846 firma IVA.
	 */
	static String recB(String cf, String partitaIva, int... flag) {
		List<Object> pv = new ArrayList<>(List.of(0, "B", 1, cf, 17, "00000001", 72, "ROSSI", 96, "MARIO", 218, "ROMA",
				259, "01011970", 267, "M", 268, "1", 271, "ROMA", 311, "RM", 313, "VIA ROMA 1", 348, "00100", 353, "H501",
				361, "ROMA", 401, "RM", 403, "H501", 776, "1"));
		if (partitaIva != null)
			pv.addAll(List.of(176, partitaIva));
		for (int f : flag)
			pv.addAll(List.of(f, "1"));
		return rec(pv.toArray());
	}

	/** Record variabile con i campi (codice QQRRRCCC, valore) dal carattere 89. */
	static String recV(String tipo, String cf, String... campi) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < campi.length; i += 2)
			s.append(campi[i]).append(String.format("%16s", campi[i + 1]));
		return rec(0, tipo, 1, cf, 17, "00000001", 89, s.toString());
	}

	/** Record Z con i conteggi dei record B, C, D, E, I, L, M, Q, R, S, T, U, X. */
	static String recZ(int... n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 13; i++)
			s.append(String.format("%09d", i < n.length ? n[i] : 0));
		return rec(0, "Z", 132, s.toString());
	}

	@Test
	void controllaUnicoConIvaE770EScriveIlDcmDelContribuenteCorretto() throws Throwable {
		// il primo: quadro RA, IVA con il quadro VO, 770 con il quadro SX, e i flag del B che li indicano
		// il secondo: il flag del quadro RB senza il quadro, e un record S senza il software degli studi
		Path in = scrivi(dir, "in.txt", recA(),
				recB(DICH, pi("1234567890"), 58, 60, 61, 789, 832, 846),
				recV("C", DICH, "RA001001", "1500"), recV("D", DICH, "VO001001", "1"),
				recV("E", DICH, "SX001001", "100", "SX004003", "100", "SX004005", "100"),
				recB(DICH2, null, 58, 63, 789, 790), recV("C", DICH2, "RA001001", "700"), recV("S", DICH2, "SA001001", "1"),
				recZ(2, 2, 1, 1, 0, 0, 0, 0, 0, 1));
		Path dgn = dir.resolve("out.dgn"), dcm = dir.resolve("out.dcm");

		MUNI04.main(new String[] { in.toString(), dgn.toString(), dcm.toString() });

		List<String> righe = righe(dgn);
		assertTrue(righe.get(0).startsWith("0NUNI0401CAMPO UTENTE"));
		List<String> dia = diagnostici(dgn);
		assertEquals(List.of("161321XXX34", "161098"), dia.stream().map(r -> r.substring(17, 39).trim()).toList());
		assertTrue(dia.stream().allMatch(r -> r.startsWith("1" + DICH2)), dia.toString());
		String chiusura = righe.get(righe.size() - 1);
		assertEquals("9     2     1", chiusura.substring(0, 13));
		assertEquals("     1", chiusura.substring(37, 43));

		List<String> inviati = record(dcm);
		assertEquals("ABCDEZ", inviati.stream().map(r -> r.substring(0, 1)).reduce("", String::concat));
		assertEquals(DICH, inviati.get(1).substring(1, 17));
		assertEquals("000000001000000001000000001000000001000000000", inviati.get(5).substring(132, 177));
		assertTrue(Files.exists(dir.resolve("out.dcm.hash")));
	}

	@Test
	void ilFlagXXY14SenzaIQuadriRWEACESegnalatoAncheConIl770() throws Throwable {
		// flag 55: campo 8, 976: campo 214
		Path in = scrivi(dir, "in.txt", recA(), recB(DICH, null, 55, 61, 832, 976),
				recV("E", DICH, "SX001001", "100", "SX004003", "100", "SX004005", "100"), recZ(1, 0, 0, 1));
		Path dgn = dir.resolve("out.dgn");
		MUNI04.main(new String[] { in.toString(), dgn.toString() });
		assertEquals(List.of("161356XXY14"), diagnostici(dgn).stream().map(r -> r.substring(17, 28)).toList());
	}

	@Test
	void unConteggioDelRecordZDiversoDaiRecordLettiESegnalato() throws Throwable {
		Path in = scrivi(dir, "in.txt", recA(), recB(DICH, null, 58, 789), recV("C", DICH, "RA001001", "1500"),
				recZ(1, 3));
		Path dgn = dir.resolve("out.dgn");
		MUNI04.main(new String[] { in.toString(), dgn.toString() });
		List<String> dia = diagnostici(dgn);
		assertEquals(1, dia.size(), dia.toString());
		assertEquals("1ZZZZZZZZZZZZZZZZ041018XXZ04", dia.get(0).substring(0, 28));
		assertTrue(dia.get(0).substring(39, 71).matches(" *3 *1"), dia.get(0));
	}

	@Test
	void unCodiceFiscaleErratoNelRecordBEUnSoloDiagnosticoEScartaLaDichiarazione() throws Throwable {
		String errato = cfErrato(DICH);
		Path in = scrivi(dir, "in.txt", recA(), recB(errato, null, 58, 789), recV("C", errato, "RA001001", "1500"), recZ(1, 1));
		Path dgn = dir.resolve("out.dgn");
		MUNI04.main(new String[] { in.toString(), dgn.toString() });
		List<String> dia = diagnostici(dgn);
		assertEquals(List.of("1" + errato + "161013XXB02"), dia.stream().map(r -> r.substring(0, 28)).toList());
		List<String> righe = righe(dgn);
		assertEquals("9     1     0", righe.get(righe.size() - 1).substring(0, 13));
	}
}

/*
 * Runs MFOR04 on FOR04 supplies built record by record. Each test checks some of the following:
 * the .dgn diagnostics and closing row, the .dcm of accepted declarations, a missing third
 * argument, a broken or empty file, and autentica mode. MainGen holds autentica as static state,
 * so it is reset after each test.
 */
package zallavo.IDTE.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.generale2004.MainGen;

class MFOR04Test {

	static final String FORNITORE = cf("VRDGPP60C15L219");
	static final String DICH = cf("RSSMRA70A01H501");

	@TempDir
	Path dir;

	@AfterEach
	void reset() {
		// The flag is static; without this reset, the TRUE set in
		// autenticaMarcaLaFornituraCorretta would carry into later tests.
		MainGen.setAutentica(Boolean.FALSE);
	}

	static String recA() {
		return rec(0, "A", 15, "FOR04", 20, "01", 22, FORNITORE, 521, "0000", 525, "0000", 689, "00000000",
				1597, "CAMPO UTENTE");
	}

	static String recB(String cf) {
		return rec(0, "B", 1, cf, 17, "00000001", 25, pi("1234567890"), 36, "ROSSI", 60, "MARIO", 141, "ROMA",
				181, "RM", 183, "01011970", 191, "M", 192, "ROMA", 232, "RM", 234, "VIA ROMA 1", 462, "01",
				464, "00000001", 472, "2003");
	}

	static String recC(String cf, String progressivo) {
		return rec(0, "C", 1, cf, 17, progressivo, 25, cf("BNCLRA75M41F205"), 41, pi("0123456789"), 52, "BIANCHI",
				76, "LAURA", 308, "0000000010000", 321, "01", 336, "15032003");
	}

	static String recZ(int b, int c) {
		// Positions 15-32 hold the B and C counts, nine digits each.
		return rec(0, "Z", 15, String.format("%09d%09d", b, c));
	}

	@Test
	void controllaUnaFornituraEScriveIlDcmDelleSoleDichiarazioniAccettate() throws Throwable {
		String errato = cfErrato(DICH);
		// A C record with an accented character, which the .dcm must copy unchanged.
		String accentato = in(recC(DICH, "00000002"), 76, "NICOLÀ");
		Path in = scrivi(dir, "in.txt", recA(), recB(DICH), recC(DICH, "00000001"), accentato,
				recB(errato), recC(errato, "00000002"), recZ(2, 3));
		Path dgn = dir.resolve("out.dgn"), dcm = dir.resolve("out.dcm");

		MFOR04.main(new String[] { in.toString(), dgn.toString(), dcm.toString() });

		List<String> righe = righe(dgn);
		assertTrue(righe.get(0).startsWith("0NFOR0401CAMPO UTENTE"));
		List<String> dia = diagnostici(dgn);
		assertTrue(dia.stream().allMatch(r -> r.startsWith("1" + errato)), dia.toString());
		assertTrue(dia.stream().anyMatch(r -> r.substring(17, 23).equals("167009")), "C fuori sequenza");
		assertTrue(dia.stream().anyMatch(r -> r.substring(17, 23).equals("161055")), "codice fiscale errato");
		String chiusura = righe.get(righe.size() - 1);
		// Two declarations are processed and one has no diagnostics; 37-43 counts the one with
		// blocking errors.
		assertEquals("9     2     1", chiusura.substring(0, 13));
		assertEquals("     1", chiusura.substring(37, 43));

		List<String> inviati = record(dcm);
		assertEquals(5, inviati.size());
		// The new Z counts the one B and two C that were sent.
		assertEquals("ABCCZ", inviati.stream().map(r -> r.substring(0, 1)).reduce("", String::concat));
		assertEquals(DICH, inviati.get(1).substring(1, 17));
		assertEquals(accentato, inviati.get(3));
		assertEquals("000000001000000002", inviati.get(4).substring(15, 33));
		// The .dcm's record A gets at 1697 the same 11 characters that autentica writes into the
		// input.
		assertEquals("14109012011", inviati.get(0).substring(1697, 1708));
		assertTrue(Files.exists(dir.resolve("out.dcm.hash")));
	}

	@Test
	void ogniProvinciaDel2004EAccettataEUnaSiglaIgnotaScartaLaDichiarazione() throws Throwable {
		String altro = cf("BNCLRA75M41F205");
		// A company C record: the field at 25 holds a partita IVA instead of a codice fiscale, and
		// the province is BG.
		String societa = rec(0, "C", 1, DICH, 17, "00000001", 25, pi("0123456789"), 41, pi("0123456789"), 97,
				"BIANCHI SRL", 157, "BERGAMO", 197, "BG", 199, "VIA XX SETTEMBRE 1", 308, "0000000010000", 321, "01", 336,
				"15032003");
		// in() overwrites the province at 232 of each B. Only the B with the unknown code is
		// rejected, with a single diagnostic on XXB14.
		Path in = scrivi(dir, "in.txt", recA(), in(recB(DICH), 232, "GE"), societa,
				in(recB(altro), 232, "XX"), recC(altro, "00000001"), recZ(2, 2));
		Path dgn = dir.resolve("out.dgn"), dcm = dir.resolve("out.dcm");

		MFOR04.main(new String[] { in.toString(), dgn.toString(), dcm.toString() });

		List<String> dia = diagnostici(dgn);
		assertEquals(List.of("1" + altro + "161012XXB14"), dia.stream().map(r -> r.substring(0, 28)).toList());
		List<String> inviati = record(dcm);
		assertEquals(4, inviati.size());
		assertEquals("GE", inviati.get(1).substring(232, 234));
		assertEquals("BG", inviati.get(2).substring(197, 199));
	}

	/** The record with the value at the position. */
	static String in(String record, int pos, String valore) {
		// The value is written in place, so the record keeps its length; valore must fit inside
		// the record.
		return record.substring(0, pos) + valore + record.substring(pos + valore.length());
	}

	@Test
	void senzaTerzoArgomentoNonScriveIlDcm() throws Throwable {
		Path in = scrivi(dir, "in.txt", recA(), recB(DICH), recC(DICH, "00000001"), recZ(1, 1));
		MFOR04.main(new String[] { in.toString(), dir.resolve("out.dgn").toString() });
		assertFalse(Files.exists(dir.resolve("out.dcm")));
		assertTrue(Files.exists(dir.resolve("out.dgn")));
	}

	@Test
	void unaLunghezzaNonMultiplaScartaLaFornitura() throws Throwable {
		// Three stray bytes make the length not a multiple of 1900. The whole supply then gets a
		// single FORNITURA diagnostic and no .dcm.
		Path in = scrivi(dir, "in.txt", recA(), recB(DICH), "XYZ");
		Path dgn = dir.resolve("out.dgn");
		MFOR04.main(new String[] { in.toString(), dgn.toString(), dir.resolve("out.dcm").toString() });
		List<String> dia = diagnostici(dgn);
		assertEquals(1, dia.size());
		assertEquals("1FORNITURA", dia.get(0).substring(0, 10));
		assertEquals("241000", dia.get(0).substring(17, 23));
		assertFalse(Files.exists(dir.resolve("out.dcm")));

		// An empty file is reported under a different code.
		MFOR04.main(new String[] { scrivi(dir, "vuoto.txt").toString(), dgn.toString() });
		assertEquals("241029", diagnostici(dgn).get(0).substring(17, 23));
	}

	@Test
	void autenticaMarcaLaFornituraCorretta() throws Throwable {
		Path in = scrivi(dir, "in.txt", recA(), recB(DICH), recC(DICH, "00000001"), recZ(1, 1));
		// With autentica and no third argument, the input itself gets the mark at 1697 and a .hash
		// beside it.
		MainGen.setAutentica(Boolean.TRUE);
		MFOR04.main(new String[] { in.toString(), dir.resolve("out.dgn").toString() });
		assertEquals(MainGen.ESITO_OK, MainGen.getEsito());
		assertEquals("14109012011", record(in).get(0).substring(1697, 1708));
		assertTrue(Files.readString(dir.resolve("in.txt.hash")).contains("internet=0"));
	}
}

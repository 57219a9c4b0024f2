/*
 * Tests ControllaMultiFile2004 merging the numbered parts of one supply into a single output file
 * through scriviMulti. Each part is a file of records A, B, variable records and Z written by
 * scrivi. Each call returns a Vector of result code, last part accepted, total parts and message.
 * Records build up in the output file from call to call until the last part, when the A, B and Z
 * records are rewritten. primoInvio sets the output to Multitot.dat and calls inizializzaMulti
 * before each test, so each test starts a new merge.
 */
package zallavo.IDTE.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static zallavo.IDTE.Forniture.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The merge of a multi-part 77S04 supply, through scriviMulti as Multi calls it. */
class ControllaMultiFile2004Test {

	static final String FORNITORE = cf("VRDGPP60C15L219");
	static final String DICH = cf("RSSMRA70A01H501");

	// the output name is kept from the first call on, so every test merges into the same file
	@TempDir
	static Path dir;

	static String out;

	@BeforeEach
	void primoInvio() {
		out = dir.resolve("Multitot.dat").toString();
		ControllaMultiFile2004.setFileOut(out);
		ControllaMultiFile2004.inizializzaMulti();
	}

	static String recA(String progTot) {
		// The first four digits of progTot at 521 are the part and the last four the total, so
		// 00010002 is part 1 of 2.
		return rec(0, "A", 15, "77S04", 20, "01", 22, FORNITORE, 521, progTot);
	}

	/** B with the ST/SX flags and the G and H communication counts at 1566-1584. */
	static String recB(int g, int h) {
		// The two counts are written as %08d each, so g=1, h=0 gives "0000000100000000" at
		// 1568-1584.
		return rec(0, "B", 1, DICH, 17, "00000001", 36, "ROSSI", 60, "MARIO", 1566, "10",
				1568, String.format("%08d%08d", g, h));
	}

	static String recV(String tipo, String modulo, String campo) {
		return rec(0, tipo, 1, DICH, 17, modulo, 89, campo + "             100");
	}

	static String recZ(int e, int f, int g, int h) {
		// Five 9-digit counters start at 15. The first is 1, and the other four are the E, F, G
		// and H record counts of that part.
		return rec(0, "Z", 15, String.format("%09d%09d%09d%09d%09d", 1, e, f, g, h));
	}

	Path parte(int n) throws Exception {
		// Part 1 carries E, F and G records, and part 2 carries E, G and H. The Z counts of each
		// part match its records.
		if (n == 1)
			return scrivi(dir, "parte1.dat", recA("00010002"), recB(1, 0), recV("E", "00000001", "ST001001"),
					recV("F", "00000001", "SX001001"), recV("G", "00000001", "DA001001"), recZ(1, 1, 1, 0));
		return scrivi(dir, "parte2.dat", recA("00020002"), recB(1, 1), recV("E", "00000002", "ST001002"),
				recV("G", "00000002", "DA001002"), recV("H", "00000001", "DB001001"), recZ(1, 0, 1, 1));
	}

	static Vector scriviMulti(Path p) {
		return ControllaMultiFile2004.scriviMulti(p.toString(), out);
	}

	@Test
	void unisceDueInviiInUnaFornitura() throws Exception {
		assertEquals("[0, 1, 2, Contatori record Z corretti]", scriviMulti(parte(1)).toString());
		assertEquals("[0, 2, 2, OK]", scriviMulti(parte(2)).toString());

		List<String> r = record(Path.of(out));
		// The merge keeps one A and one B, then each part's variable records in arrival order,
		// then a single Z.
		assertEquals("ABEFGEGHZ", r.stream().map(s -> s.substring(0, 1)).reduce("", String::concat));
		// The part/total field of the merged A is reset to zeros.
		assertEquals(recA("00000000"), r.get(0));
		// In the merged B, positions 1543-1584, flags and communication counts included, are
		// zeroed. The rest is unchanged.
		assertEquals("0".repeat(41), r.get(1).substring(1543, 1584));
		assertEquals(recB(0, 0).substring(0, 1543), r.get(1).substring(0, 1543));
		assertEquals(recV("H", "00000001", "DB001001"), r.get(7));
		// The first counter stays 1. The others are summed: E 1+1=2, F 1+0=1, G 1+1=2, H 0+1=1.
		assertEquals("000000001000000002000000001000000002000000001", r.get(8).substring(15, 60));
		// No file of the folder, output or parts, stays open after the merge.
		assertEquals(0, aperti(dir));
	}

	/** The descriptors of this process open on files of the folder (Linux). */
	static long aperti(Path d) throws Exception {
		try (var fd = Files.list(Path.of("/proc/self/fd"))) {
			return fd.filter(l -> {
				try {
					// A descriptor that closes between listing and reading throws, and counts as
					// not open.
					return Files.readSymbolicLink(l).startsWith(d);
				} catch (Exception e) {
					return false;
				}
			}).count();
		}
	}

	/** A Unico supply: the Z counters are at 132-249 (B, C, D, E, I, L, M, Q, R, S, T, U, X). */
	@Test
	void unisceDueInviiUnico() throws Exception {
		String z1 = rec(0, "Z", 132, String.format("%09d%09d%09d%09d%09d%036d%09d", 1, 1, 1, 0, 0, 0, 0));
		String z2 = rec(0, "Z", 132, String.format("%09d%09d%09d%09d%09d%036d%09d", 1, 1, 0, 0, 1, 0, 1));
		Path p1 = scrivi(dir, "uni1.dat", rec(0, "A", 15, "UNI04", 521, "00010002"), recB(0, 0),
				recV("C", "00000001", "RE001001"), recV("D", "00000001", "RE001002"), z1);
		Path p2 = scrivi(dir, "uni2.dat", rec(0, "A", 15, "UNI04", 521, "00020002"), recB(0, 0),
				recV("C", "00000002", "RE001001"), recV("I", "00000001", "RE001002"), recV("S", "00000001", "RE001003"), z2);
		assertEquals("[0, 1, 2, Contatori record Z corretti]", scriviMulti(p1).toString());
		assertEquals("[0, 2, 2, OK]", scriviMulti(p2).toString());
		String z = record(Path.of(out)).get(7);
		// Everything before 132 is taken from the last part's Z.
		assertEquals(z2.substring(0, 132), z.substring(0, 132));
		// B stays 1. C is 1+1=2, D 1+0=1, I 0+1=1 and S 0+1=1.
		assertEquals(String.format("%09d%09d%09d%09d%09d%036d%09d", 1, 2, 1, 0, 1, 0, 1), z.substring(132, 222));
	}

	@Test
	void unInvioFuoriSequenzaVieneRichiesto() throws Exception {
		scriviMulti(parte(1));
		// The repeated part 1 gets code 8 and leaves the accepted part at 1. Part 2 then completes
		// normally, and the output has the same 9 records as a normal merge.
		assertEquals("[8, 1, 2, Sequenza fornitura errata]", scriviMulti(parte(1)).toString());
		assertEquals("[0, 2, 2, OK]", scriviMulti(parte(2)).toString());
		assertEquals(9, record(Path.of(out)).size());
	}

	@Test
	void unaLunghezzaErrataFermaLUnione() throws Exception {
		Path corto = scrivi(dir, "corto.dat", recA("00010002"), "BB");
		// The second record "BB" is too short, so the merge stops with code 16 before any part is
		// counted.
		assertEquals("[16, 0, 0, Lunghezza File Errata]", scriviMulti(corto).toString());
	}

	@Test
	void unProgressivoNonNumericoFermaLUnione() throws Exception {
		Path p = scrivi(dir, "nonnum.dat", recA("    0002"), recB(0, 0), recV("E", "00000001", "ST001001"), recZ(1, 0, 0, 0));
		// Spaces in the part number stop the merge with code 16 and a numeric-field message.
		assertEquals("[16, 0, 1, Campo numerico errato nella fornitura]", scriviMulti(p).toString());
	}

	@Test
	void unaCartellaDiUscitaMancanteFermaLUnione() throws Exception {
		// This replaces the output set in primoInvio with a path inside a folder that does not
		// exist.
		ControllaMultiFile2004.setFileOut(dir.resolve("manca/Multitot.dat").toString());
		assertEquals("[16, 0, 1, Scrittura non possibile disco pieno o protetto]", scriviMulti(parte(1)).toString());
	}
}

/*
 * Runs M77S04 on a hand-built supply with two declarations and checks both outputs. The .dgn must
 * hold the diagnostics and closing counters. The .dcm must keep only the accepted declaration,
 * with its record Z counts rewritten. Records are laid out with Forniture.rec, while recB, recVar,
 * da and au place the fixed and variable fields.
 */
package zallavo.IDTE.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class M77S04Test {

	static final String FORNITORE = cf("VRDGPP60C15L219");
	static final String DICH = cf("RSSMRA70A01H501");
	static final String DIP1 = cf("BNCLRA75M41F205");
	static final String DIP2 = cf("GLLFNC72C10F205");
	static final String AUT = cf("NREGNN80A01H501");

	@TempDir
	Path dir;

	/** Record B di una persona fisica, con il numero delle comunicazioni di lavoro dipendente e autonomo (campi 177-182). */
	static String recB(String cf, int dipendenti, int autonomi) {
		// Position 936 takes two 8-digit counts, dependent workers first and then self-employed.
		return rec(0, "B", 1, cf, 17, "00000001", 85, "ROSSI", 109, "MARIO", 231, "ROMA", 273, "01011970", 281, "M",
				285, "ROMA", 936, String.format("%08d%08d", dipendenti, autonomi), 952, "0011");
	}

	/** Record variabile: tipo, codice fiscale del B, modulo, percipiente (25-41) e campi da 89, a coppie codice e valore. */
	static String recVar(String tipo, String cf, int modulo, String percipiente, String... campi) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < campi.length; i += 2)
			s.append(campi[i]).append(String.format("%-16s", campi[i + 1]));
		return rec(0, tipo, 1, cf, 17, String.format("%08d", modulo), 25, percipiente, 89, s.toString());
	}

	static String[] da(String cf, String cognome, String nascita) {
		return new String[] { "DA001001", cf, "DA001002", cognome, "DA001003", "ANNA", "DA001004", "F", "DA001005",
				nascita, "DA001006", "MILANO", "DA001007", "MI" };
	}

	static String[] au(String cf) {
		return new String[] { "AU001001", cf, "AU001002", "NERI", "AU001003", "GIOVANNI", "AU001004", "M", "AU001005",
				"01011980", "AU001006", "ROMA", "AU001007", "RM", "AU001008", "ROMA", "AU001016", "A", "AU001017", "2003",
				"AU001019", "1000", "AU001022", "1000" };
	}

	@Test
	void controllaUnaFornituraEScriveIlDcmDelleSoleDichiarazioniAccettate() throws Throwable {
		// The second declaration has a DB field without the DA fields and an AU block with a wrong
		// percipient codice fiscale, so it is the only one rejected.
		String dich2 = cf("VRDLGU65B12F205");
		// Z: 2 B, 1 E, 1 F (sono 0), 3 G, 2 H
		Path in = scrivi(dir, "in.txt",
				rec(0, "A", 15, "77S04", 20, "01", 22, FORNITORE, 521, "00000000", 529, "CAMPO UTENTE"),
				recB(DICH, 2, 1),
				recVar("E", DICH, 1, "", "SM002002", "1000", "SM002003", "12,5", "SM002004", "125"),
				recVar("G", DICH, 1, DIP1, da(DIP1, "BIANCHI", "01081975")),
				recVar("G", DICH, 2, DIP2, da(DIP2, "GALLI", "10031972")),
				recVar("H", DICH, 1, AUT, au(AUT)),
				recB(dich2, 0, 1),
				recVar("G", dich2, 1, DIP1, "DB001001", "20000"),
				recVar("H", dich2, 1, "", au(cfErrato(AUT))),
				rec(0, "Z", 15, "000000002000000001000000001000000003000000002"));
		Path dgn = dir.resolve("out.dgn"), dcm = dir.resolve("out.dcm");

		M77S04.main(new String[] { in.toString(), dgn.toString(), dcm.toString() });

		List<String> righe = righe(dgn);
		assertTrue(righe.get(0).startsWith("0N77S0401CAMPO UTENTE"));
		List<String> dia = diagnostici(dgn);
		// Every diagnostic belongs either to the rejected declaration or to the record Z, whose
		// key is a run of Z characters.
		assertTrue(dia.stream().allMatch(r -> r.startsWith("1" + dich2) || r.startsWith("1ZZZZ")), dia.toString());
		assertTrue(dia.stream().anyMatch(r -> r.substring(17, 25).equals("146013DA")), "DB senza DA");
		assertTrue(dia.stream().anyMatch(r -> r.substring(17, 39).equals("161013AU00100100000001")), "percipiente errato");
		// The record Z row ends with the values 1 and 0 right-aligned in their fields.
		String z = String.format("1ZZZZZZZZZZZZZZZZ041018XXZ05%27s%16s", "1", "0");
		assertTrue(dia.stream().anyMatch(r -> r.startsWith(z)), "record Z");
		// Two declarations are processed and one has no diagnostics; the final 1 sits at 37-43,
		// where VisualTest reads the blocking errors.
		assertEquals("9     2     1     0     0     0     0     1", righe.get(righe.size() - 1).substring(0, 43));

		List<String> inviati = record(dcm);
		// The rejected B and its G and H are dropped. The new Z counts, from position 15, one B,
		// one E, no F, two G and one H.
		assertEquals("ABEGGHZ", inviati.stream().map(r -> r.substring(0, 1)).reduce("", String::concat));
		assertEquals(DICH, inviati.get(1).substring(1, 17));
		assertEquals("000000001000000001000000000000000002000000001", inviati.get(6).substring(15, 60));
		// Writing the .dcm also writes a .hash file beside it.
		assertTrue(Files.exists(dir.resolve("out.dcm.hash")));
	}
}

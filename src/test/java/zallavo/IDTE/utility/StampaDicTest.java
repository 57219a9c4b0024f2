/*
 * Tests StampaDic printing one declaration of a supply, chosen by codice fiscale, in the order
 * getDescrizioneArgomenti, validaArgomenti, main. fornitura writes two declarations: the first has
 * one C record with amount 99999, the second has two C records. The tests can then check that only
 * the chosen one reaches the output, named after the code plus ".wri". Each kind of error is
 * checked through the value main or the validation step gives.
 */
package zallavo.IDTE.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The print of one declaration, through StampaDic as StampaDicD calls it. */
class StampaDicTest {

	static final String PRIMO = cf("RSSMRA70A01H501");
	static final String SECONDO = cf("VRDGPP60C15L219");

	@TempDir
	Path dir;

	static String recB(String cf, String cognome) {
		// Record B has the declarant at 1, the module at 17, the surname at 36, the name at 60 and
		// the year 2003 at 472, later printed as XXB02, XXB05 and XXB31.
		return rec(0, "B", 1, cf, 17, "00000001", 25, pi("1234567890"), 36, cognome, 60, "MARIO", 472, "2003");
	}

	static String recC(String cf, String progressivo, String importo) {
		// Record C has the progressive at 17, the percipient's code at 25 and the amount at 308,
		// printed as XXC03, XXC04 and XXC19.
		return rec(0, "C", 1, cf, 17, progressivo, 25, cf("BNCLRA75M41F205"), 52, "BIANCHI", 308, importo);
	}

	Path fornitura() throws Exception {
		return scrivi(dir, "in.txt", rec(0, "A", 15, "FOR04", 20, "01", 22, PRIMO), recB(PRIMO, "ROSSI"),
				recC(PRIMO, "00000001", "0000000099999"), recB(SECONDO, "VERDI"),
				recC(SECONDO, "00000001", "0000000010000"), recC(SECONDO, "00000002", "0000000020000"),
				rec(0, "Z", 15, "000000002000000003"));
	}

	/** Sfoglia, then OK: the argument descriptions, the check of the codice fiscale, the print. */
	static int stampa(Path file, String cf) {
		assertEquals(1, StampaDic.getDescrizioneArgomenti(file.toString()).size());
		Vector argomenti = new Vector();
		argomenti.addElement(cf);
		// 6 means the code was rejected by validaArgomenti, and then main is not run.
		return StampaDic.validaArgomenti(argomenti).booleanValue() ? StampaDic.main(new String[0]) : 6;
	}

	@Test
	void stampaICampiDellaDichiarazioneScelta() throws Exception {
		assertEquals(0, stampa(fornitura(), SECONDO));

		List<String> righe = righe(dir.resolve(SECONDO + ".wri"));
		assertTrue(righe.stream().anyMatch(r -> r.startsWith("XXB02 ") && r.endsWith(": " + SECONDO)), righe.toString());
		assertTrue(righe.contains("XXB05    Cognome: VERDI"), righe.toString());
		assertTrue(righe.stream().anyMatch(r -> r.startsWith("XXB31 ") && r.endsWith(": 2003")));
		assertTrue(righe.contains("XXC04    Codice fiscale del soggetto: " + cf("BNCLRA75M41F205")), righe.toString());
		assertTrue(righe.stream().anyMatch(r -> r.startsWith("XXC03 ") && r.endsWith(": 00000002")));
		assertTrue(righe.stream().anyMatch(r -> r.startsWith("XXC19 ") && r.endsWith(": 0000000020000")));
		// There is one "Record C" heading for each C record of the second declaration. The first
		// declaration's surname and amount must not appear.
		assertEquals(2, righe.stream().filter(r -> r.equals("Record C")).count());
		assertFalse(righe.stream().anyMatch(r -> r.contains("ROSSI") || r.contains("99999")));
	}

	@Test
	void gliErroriDannoIlMessaggioDelDialogo() throws Exception {
		Path in = fornitura();
		// The outcomes are: malformed code 6, code not in the supply 5, short record 1, missing
		// file 2.
		assertEquals(6, stampa(in, cfErrato(SECONDO)));
		assertEquals(5, stampa(in, cf("BNCLRA75M41F205")));
		assertEquals(1, stampa(scrivi(dir, "corto.txt", recB(SECONDO, "VERDI"), "X"), SECONDO));
		assertEquals(2, stampa(dir.resolve("manca.txt"), SECONDO));
		// None of the failing calls leaves an output file for the second declarant.
		assertFalse(dir.resolve(SECONDO + ".wri").toFile().exists());
	}
}

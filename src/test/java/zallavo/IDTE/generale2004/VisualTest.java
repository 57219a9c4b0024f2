/*
 * Drives Visual.main on .dgn files and reads back the .wri report it writes beside them. Some .dgn
 * files come from running MFOR04 on a supply built with Forniture. Others are assembled by hand
 * from testata, dia and chiusura, so that the report layout, the choice passed as second argument,
 * an unknown row type and a broken length can each be checked on their own.
 */
package zallavo.IDTE.generale2004;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.*;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.IDTE.main.MFOR04;

class VisualTest {

	static final String DICH = cf("RSSMRA70A01H501");
	static final String PERC = cf("BNCLRA75M41F205");

	@TempDir
	Path dir;

	/** Testata di un .dgn: "0U", modello, tipo fornitore, campo utente, versione, data; poi il nome dell'input. */
	static String testata(String modello) {
		// The second line is 0 followed by sixteen asterisks, with the input name right-aligned in
		// 88 characters, because formStr with 'L' pads on the left.
		return "0U" + modello + "01" + Util.formStr(50, "CAMPO UTENTE", 'R') + Util.formStr(8, "1.4.1", 'R')
				+ "09/01/2011" + Util.formStr(28, "", 'R') + "\n0****************" + Util.formStr(88, "in.txt", 'L') + "\n";
	}

	/** Riga di chiusura: i sette contatori, 42 spazi, flag internet, errori ricevute, 13 spazi. */
	static String chiusura(int... contatori) {
		// Each counter is right-aligned in 6 characters after the 9.
		// riportaIlDgnDiUnControlloFor04 reads them back at 1-7, 7-13, 31-37 and 37-43.
		StringBuilder s = new StringBuilder("9");
		for (int c : contatori)
			s.append(Util.formStr(6, String.valueOf(c), 'L'));
		return s + Util.formStr(42, "", 'L') + "0" + Util.formStr(6, "0", 'L') + Util.formStr(13, "", 'L') + "\n";
	}

	static String dia(String chiave, int gravita, String codice, String campo, String dichiarato, String corretto,
			String massimo, String libero) {
		return Diagnostici.creaDiagnostici(chiave, gravita, codice, campo, dichiarato, corretto, massimo, libero) + "\n";
	}

	static String wri(Path dgn) throws Exception {
		// The report has the .dgn's name with extension wri and is read in the platform default
		// charset, while the .dgn files here are written in ISO-8859-1.
		return Files.readString(Path.of(Util.cambiaEstensione(dgn.toString(), "wri")), Charset.defaultCharset());
	}

	static String recA() {
		return rec(0, "A", 15, "FOR04", 20, "01", 22, cf("VRDGPP60C15L219"), 521, "0000", 525, "0000", 689, "00000000");
	}

	static String recB(String cf) {
		return rec(0, "B", 1, cf, 17, "00000001", 25, pi("1234567890"), 36, "ROSSI", 60, "MARIO", 141, "ROMA",
				181, "RM", 183, "01011970", 191, "M", 192, "ROMA", 232, "RM", 234, "VIA ROMA 1", 462, "01",
				464, "00000001", 472, "2003");
	}

	static String recC(String cf, String progressivo) {
		return rec(0, "C", 1, cf, 17, progressivo, 25, PERC, 41, pi("0123456789"), 52, "BIANCHI", 76, "LAURA",
				308, "0000000010000", 321, "01", 336, "15032003");
	}

	@Test
	void riportaIlDgnDiUnControlloFor04() throws Throwable {
		// Only the second declaration has a bad codice fiscale, so only it may head a section of
		// the report.
		String errato = cfErrato(DICH);
		Path in = scrivi(dir, "in.txt", recA(), recB(DICH), recC(DICH, "00000001"), recB(errato),
				recC(errato, "00000002"), rec(0, "Z", 15, "000000002000000002"));
		Path dgn = dir.resolve("out.dgn");
		MFOR04.main(new String[] { in.toString(), dgn.toString() });

		Visual.main(new String[] { dgn.toString() });

		String r = wri(dgn);
		assertTrue(r.contains("Mod. Forniture di Documenti Fiscali"), r);
		assertTrue(r.contains("Dichiarazione relativa a: " + errato), r);
		assertFalse(r.contains("relativa a: " + DICH), r);
		int righe = diagnostici(dgn).size();
		// Each diagnostic row opens a block marked (***), so the number of split pieces minus one
		// must equal the number of rows starting with 1.
		assertEquals(righe, r.split("\\(\\*\\*\\*\\)\n", -1).length - 1, r);
		assertTrue(r.contains("(***)\nRecord tipo B:\nCodice fiscale - Codice fiscale del dichiarante formalmente errato\n"
				+ " Valore dichiarato: " + errato), r);
		assertTrue(r.contains("Record tipo C - progressivo 2:\nProgressivo del record C - Progressivo del record C errato o fuori sequenza\n"
				+ " Valore dichiarato:                2\n Valore corretto  :                1"), r);
		assertTrue(r.contains("scartata per presenza di errori bloccanti."), r);
		assertFalse(r.contains("non previsto"), r);
		List<String> tutte = righe(dgn);
		// The closing row is the last line of the .dgn, and the report must repeat its counters
		// padding included.
		String nove = tutte.get(tutte.size() - 1);
		assertTrue(r.contains("elaborate :" + nove.substring(1, 7) + " "), r);
		assertTrue(r.contains("errori bloccanti:" + nove.substring(37, 43) + " "), r);
		assertTrue(r.contains("non rispondenza :" + nove.substring(31, 37) + " "), r);
		assertTrue(r.contains("senza segnalazioni           :" + nove.substring(7, 13) + " "), r);
	}

	@Test
	void conLaScelta3RiportaLeSoleDichiarazioniScartate() throws Throwable {
		String altro = cf("VRDGPP60C15L219");
		Path dgn = dir.resolve("s.dgn");
		// One row for DICH and three for the other declarant, which the report marks (*), (***C)
		// and (**) and decodes one after another.
		Files.writeString(dgn, testata("77S04")
				+ dia(DICH, 4, "1013", "AU00100100000001", PERC, "", "0", PERC)
				+ dia(altro, 14, "6744", "DB00100600000002", "0412", "", "0", PERC)
				+ dia(altro, 8, "1018", "ST00100300000001", "1500", "1000", "1200", "")
				+ dia(altro, 4, "1099", "YY00100100000001", "VERSIONE À", "", "0", "")
				+ chiusura(2, 0, 1, 0, 0, 1, 0), StandardCharsets.ISO_8859_1);

		Visual.main(new String[] { dgn.toString() });
		String r = wri(dgn);
		assertTrue(r.contains("relativa a: " + DICH + "\n\n(*)\nQuadro AU  Modulo 1 - Codice fiscale percipiente: " + PERC
				+ "\nCodice AU 001 001  - Codice fiscale formalmente errato\n Valore dichiarato: " + PERC), r);
		assertTrue(r.contains("(**)\nQuadro ST - ritenute operate e versamenti  Modulo 1\n"
				+ "Codice ST 001 003  - Valore diverso da quello calcolato\n Valore dichiarato:             1500\n"
				+ " Valore corretto compreso tra 1000 e 1200"), r);
		// senza software studi la riga YY e' decodificata come le altre
		assertTrue(r.contains("Codice YY 001 001  - Versione del software degli studi di settore"), r);
		assertTrue(r.contains(" Valore dichiarato:       VERSIONE À\n"), r);
		assertTrue(r.contains("scartata per non rispondenza."), r);

		// With choice 3 the report drops DICH and, for the rejected declarant, keeps only the
		// (***C) DB row, leaving out the ST and YY rows.
		Visual.main(new String[] { dgn.toString(), "3" });
		r = wri(dgn);
		assertTrue(r.contains("sole dichiarazioni scartate"), r);
		assertFalse(r.contains(DICH), r);
		assertTrue(r.contains("relativa a: " + altro + "\n\n(***C)\nQuadro DB - "), r);
		assertTrue(r.contains("Codice DB 001 006  - Periodo iniziale successivo a quello finale"), r);
		assertFalse(r.contains("Codice ST"), r);
		assertFalse(r.contains("Codice YY"), r);
	}

	@Test
	void unaRigaDiTipoIgnotoESaltata() throws Throwable {
		Path dgn = dir.resolve("x.dgn");
		// A 105-character row starting with 2 precedes the diagnostic. The preemptive timeout
		// makes a hang on that row fail the test instead of blocking the run.
		Files.writeString(dgn, testata("77S04") + Util.formStr(105, "2", 'R') + "\n"
				+ dia(DICH, 4, "1013", "AU00100100000001", PERC, "", "0", PERC) + chiusura(1, 0, 1, 0, 0, 0, 0),
				StandardCharsets.ISO_8859_1);
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> Visual.main(new String[] { dgn.toString() }));
		assertTrue(wri(dgn).contains("relativa a: " + DICH));
	}

	@Test
	void unDgnDiLunghezzaNonMultiplaDi106ESegnalato() throws Exception {
		Path dgn = dir.resolve("rotto.dgn");
		// The lone 1 after the header breaks the fixed row length, so Visual must throw
		// MainException before any .wri exists.
		Files.writeString(dgn, testata("FOR04") + "1", StandardCharsets.ISO_8859_1);
		assertThrows(MainException.class, () -> Visual.main(new String[] { dgn.toString() }));
		assertFalse(Files.exists(dir.resolve("rotto.wri")));
	}
}

/*
 * Tests Modello77004's checks in the modes chosen through BaseTelem.currentSystem. In ASSISTENZA
 * the fields are set one at a time with inserisciCampo. In IMPORT the quadri are filled from whole
 * records with riempiDichiarazione. Each test builds the model through modello() and catches
 * diagnostics with an anonymous DataImporter placed in Diagnostici.dataImporter. reset puts back
 * CONTROLLI and clears the importer after every test, because both are static and would otherwise
 * leak into the next test.
 */
package zallavo.IDTE.mod770;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.cf;
import static zallavo.IDTE.Forniture.rec;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.DataImporter;
import zallavo.IDTE.generale2004.DiaException;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.resources.RecordParser;

class Modello77004Test {

	static final String DICH = cf("RSSMRA70A01H501");

	@AfterEach
	void reset() {
		BaseTelem.currentSystem = BaseTelem.CONTROLLI;
		Diagnostici.dataImporter = null;
	}

	/**
	 * The default record B carries only the declarant and module 00000001, so tests that need the
	 * personal data use recB() instead.
	 */
	static Modello77004 modello() throws Exception {
		return modello(rec(0, "B", 1, DICH, 17, "00000001"));
	}

	static Modello77004 modello(String recordB) throws Exception {
		// Controls are loaded before record B is parsed and filled. ricaricareIControlli later
		// reloads only CTRL_B on a model built this way.
		Modello77004 modello = new Modello77004(true);
		modello.riempiControlli();
		modello.setRecordB(new RecordParser(recordB));
		modello.riempiRecordB();
		return modello;
	}

	/** Record B di una persona fisica con i dati anagrafici, piu' i valori dati (posizione, valore). */
	static String recB(Object... altri) {
		// The fixed pairs give the declarant's surname, name, town, birth date and sex. The pairs
		// passed in are added after them, in order.
		List<Object> pv = new ArrayList<>(List.of(0, "B", 1, DICH, 17, "00000001", 85, "ROSSI", 109, "MARIO", 231, "ROMA",
				273, "01011970", 281, "M"));
		pv.addAll(List.of(altri));
		return rec(pv.toArray());
	}

	/** Record variabile del dichiarante, modulo 1, con i campi a coppie codice QQRRRCCC e valore. */
	static String recVar(String tipo, String... campi) {
		StringBuilder s = new StringBuilder();
		// Each field is its 8-character QQRRRCCC code followed by the value padded on the right to
		// 16 characters, so "DA001002","BIANCHI" gives "DA001002BIANCHI         ". A value longer
		// than 16 characters is not cut and would shift the next field.
		for (int i = 0; i < campi.length; i += 2)
			s.append(campi[i]).append(String.format("%-16s", campi[i + 1]));
		// The fields start at position 89, the same offset the tests pass to riempiDichiarazione.
		return rec(0, tipo, 1, DICH, 17, "00000001", 89, s.toString());
	}

	/** In IMPORT: codice e campo (posizioni 19-39) di ogni diagnostico, in ordine. */
	static List<String> importa() {
		List<String> log = new ArrayList<>();
		BaseTelem.currentSystem = BaseTelem.IMPORT;
		Diagnostici.dataImporter = new DataImporter() {
			public void recordDiaLine(String riga, String[] campi) {
			}

			public void markAsInvalid(String codice) {
			}

			public void writeLogLine(String riga) {
				// A diagnostic line has '1' at 0, the 16-character declarant at 1-17, a two-digit
				// level at 17-19, a four-digit code at 19-23 and the field key at 23-39. Taking
				// 19-39 keeps code plus field. trim removes the padding of short keys such as
				// XXB40.
				log.add(riga.substring(19, 39).trim());
			}
		};
		return log;
	}

	@Test
	void inAssistenzaIDiagnosticiFinoA14VannoAlDataImporterEQuelliPiuGraviSonoEccezioni() throws Exception {
		List<String> righe = new ArrayList<>();
		BaseTelem.currentSystem = BaseTelem.ASSISTENZA;
		Diagnostici.dataImporter = new DataImporter() {
			public void recordDiaLine(String riga, String[] campi) {
				righe.add(riga);
			}

			public void markAsInvalid(String codice) {
			}

			public void writeLogLine(String riga) {
			}
		};
		Modello77004 modello = modello();
		modello.inserisciCampo("DA00100100000001", cf("BNCLRA75M41F205"));
		modello.inserisciCampo("DA00100200000001", "BIANCHI");
		modello.inserisciCampo("DB00100100000001", "20000");
		modello.inserisciCampo("DA00100200000002", "GALLI");

		modello.liquidaAssistenza("DA", "00000001");
		modello.liquidaAssistenza("DB", "00000001");
		// Module 00000002 has only DA001002 set, so the level-16 diagnostic on DA001001 is thrown
		// instead of recorded. The exception message starts with the same 39-character layout as a
		// recorded line.
		DiaException e = assertThrows(DiaException.class, () -> modello.liquidaAssistenza("DA", "00000002"));

		// The level here is 14, so the line goes to recordDiaLine. After the field key come 45
		// spaces, then the percipient's code, then "00000".
		assertTrue(righe.contains("1" + DICH + "146786DA00100300000001" + " ".repeat(45) + cf("BNCLRA75M41F205") + "00000"),
				righe.toString());
		assertTrue(righe.stream().anyMatch(r -> r.startsWith("1" + DICH + "141018DB00103100000001")), righe.toString());
		// Every recorded line has its level at 17-19, and none may be above 14.
		assertTrue(righe.stream().allMatch(r -> Integer.parseInt(r.substring(17, 19)) <= 14));
		assertEquals("1" + DICH + "166786DA00100100000002", e.getMessage().substring(0, 39));
	}

	@Test
	void inImportIQuadriVengonoDaiRecordEIDiagnosticiMarcanoIlCampo() throws Exception {
		List<String> invalidi = new ArrayList<>(), log = new ArrayList<>();
		BaseTelem.currentSystem = BaseTelem.IMPORT;
		Diagnostici.dataImporter = new DataImporter() {
			public void recordDiaLine(String riga, String[] campi) {
			}

			public void markAsInvalid(String codice) {
				invalidi.add(codice);
			}

			public void writeLogLine(String riga) {
				log.add(riga);
			}
		};
		Modello77004 modello = modello();
		String perc = cf("BNCLRA75M41F205");
		modello.inserisciCampo("DA00100100000001", perc);
		modello.liquidaAssistenza("DA", "00000001");
		assertTrue(log.isEmpty(), "in IMPORT il quadro DA non si inserisce campo per campo");

		// Record G has the declarant at 1, the module at 17 and the percipient at 25. Its fields
		// start at 89, the second argument.
		modello.riempiDichiarazione(rec(0, "G", 1, DICH, 17, "00000001", 25, perc, 89, "DA001001" + perc
				+ "DA001002BIANCHI         "), 89);
		modello.liquidaAssistenza("DA", "00000001");

		// The same diagnostic reaches markAsInvalid as the 16-character field key with module, and
		// writeLogLine as the full line.
		assertTrue(invalidi.contains("DA00100300000001"), invalidi.toString());
		assertTrue(log.contains("1" + DICH + "146786DA00100300000001" + " ".repeat(45) + perc + "00000"), log.toString());
	}

	@Test
	void ricaricareIControlliDelRecordBLasciaQuelliDeiQuadri() throws Exception {
		List<String> log = importa();
		Modello77004 modello = modello(recB());
		// Reloading only the record B controls keeps the DA checks loaded in modello(), so
		// liquidating DA still logs first on DA001001.
		modello.riempiControlli(BaseTelem.CTRL_B);
		modello.riempiDichiarazione(recVar("G", "DA001001", "RSSMRA70A01H50X", "DA001002", "BIANCHI"), 89);
		modello.liquidaAssistenza("DA", "00000001");
		assertEquals("1030DA00100100000001", log.get(0), log.toString());
	}

	@Test
	void ilDipendenteNonPuoAvereIlCodiceFiscaleDelSostituto() throws Exception {
		BaseTelem.currentSystem = BaseTelem.ASSISTENZA;
		Modello77004 modello = modello();
		modello.inserisciCampo("DA00100100000001", DICH);
		// Using the sostituto's own code as the employee's gives a level-16 diagnostic, which is
		// thrown rather than logged.
		DiaException e = assertThrows(DiaException.class, () -> modello.liquidaAssistenza("DA", "00000001"));
		assertEquals("1" + DICH + "166000DA00100100000001", e.getMessage().substring(0, 39));
	}

	@Test
	void ilRecordBConDataDiNascitaMancanteDaISuoiDiagnosticiSenzaEccezioni() throws Exception {
		List<String> log = importa();
		// The default record B has no personal data. Liquidating AN still logs the record B
		// diagnostics, including XXB40, without throwing.
		modello().liquidaAssistenza("AN", "00000001");
		assertTrue(log.contains("1016XXB40"), log.toString());

		log.clear(); // campo 98 (posizione 625) senza la data di nascita del 107
		modello(recB(625, cf("BNCLRA75M41F205"))).liquidaAssistenza("AN", "00000001");
		assertTrue(log.contains("1016XXX07") && log.contains("6127XXX13"), log.toString());
	}

	@Test
	void nelQuadroDCIlBloccoINPSSiChiudeAncheSuUnRigoINAILELaMatricolaConControllo01EValida() throws Exception {
		List<String> log = importa();
		Modello77004 modello = modello(recB());
		// Rigo 1 has INAIL fields 103, 104 and 107 as well as 001. Rigo 2 has only 103.
		modello.riempiDichiarazione(recVar("G", "DC001001", "A", "DC001103", "X", "DC001104", "9207000001", "DC001107",
				"H501", "DC002103", "Y"), 89);
		modello.liquidaAssistenza("DC", "00000001");
		assertTrue(log.contains("6786DC00100200000001"), log.toString()); // blocco INPS del rigo 1
		assertFalse(log.contains("6740DC00110400000001"), "9207000001: somma pesata 100, controllo 01");
	}

	@Test
	void laC62DigitataConGliSpaziHaSeiCaratteri() throws Exception {
		BaseTelem.currentSystem = BaseTelem.ASSISTENZA;
		Modello77004 modello = modello(recB());
		// These are pairs of field number and value. The C62 value is six digits plus two trailing
		// spaces.
		String[] campi = { "061", "2", "A62", "AB", "B62", "CD", "C62", "123456  ", "A63", "80017390586", "075", "1" };
		for (int i = 0; i < campi.length; i += 2)
			modello.inserisciCampo("DC001" + campi[i] + "00000001", campi[i + 1]);
		assertDoesNotThrow(() -> modello.liquidaAssistenza("DC", "00000001"));
	}

	@Test
	void perBanchePosteIlPercipienteEsteroDeveAvereIDatiAnagrafici() throws Exception {
		List<String> log = importa();
		Modello77004 modello = modello(recB());
		// Supplier type 7 turns on the personal-data checks for a foreign percipient that
		// liquidaUnico runs on quadro SF.
		modello.setTipoFornitore(7);
		// Rigo 2 of SF sets only fields 001, 002 and 008, so each of 003-006 is logged as missing
		// with code 6786.
		modello.riempiDichiarazione(recVar("E", "SF002001", "DE12345678901234", "SF002002", "MUELLER", "SF002008", "X"), 89);
		modello.liquidaUnico();
		assertTrue(log.containsAll(List.of("6786SF00200300000001", "6786SF00200400000001", "6786SF00200500000001",
				"6786SF00200600000001")), log.toString());
	}

	@Test
	void nelQuadroDBIl099DiUnRigoNonValePerIRighiSeguenti() throws Exception {
		List<String> log = importa();
		Modello77004 modello = modello(recB());
		// Fields 098 and 099 are set only on rigo 1. Field 125 of rigo 2 is still flagged, which
		// shows rigo 1's 099 is not carried into rigo 2.
		modello.riempiDichiarazione(recVar("G", "DB001098", "1", "DB001099", "D", "DB002123", "100"), 89);
		modello.liquidaAssistenza("DB", "00000001");
		assertTrue(log.contains("6098DB00212500000001"), log.toString());
	}

	@Test
	void nelQuadroDCLaDataDel094ConAnnoZeroONonNumericoNonESegnalata() throws Exception {
		for (String data : new String[] { "00000000", "0101AAAA" }) {
			// importa() and the model are rebuilt on each pass, so each date's log starts empty.
			List<String> log = importa();
			Modello77004 modello = modello(recB());
			modello.riempiDichiarazione(recVar("G", "DC001061", "1", "DC001094", data), 89);
			modello.liquidaAssistenza("DC", "00000001");
			assertFalse(log.contains("6145DC00109400000001"), log.toString());
		}
	}
}

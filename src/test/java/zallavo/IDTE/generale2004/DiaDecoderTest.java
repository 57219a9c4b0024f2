/*
 * Checks that DiaDecoder turns one diagnostic row into exactly the text Visual writes for it in
 * the .wri report, and that it creates no file while doing so. The row comes from
 * Diagnostici.creaDiagnostici and is wrapped in VisualTest's header and closing rows.
 */
package zallavo.IDTE.generale2004;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.cf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiaDecoderTest {

	@TempDir
	Path dir;

	@Test
	void decodificaUnaRigaComeIlReportSenzaScrivereFile() throws Throwable {
		String riga = Diagnostici.creaDiagnostici(cf("RSSMRA70A01H501"), 16, "1096", "XXB28", "12345678901", "", "0", "");
		Path dgn = dir.resolve("u.dgn");
		Files.writeString(dgn, VisualTest.testata("UNI04") + riga + "\n" + VisualTest.chiusura(1, 0, 0, 0, 0, 0, 1),
				StandardCharsets.ISO_8859_1);
		Visual.main(new String[] { dgn.toString() });
		// The files are counted after Visual has written its .wri, so a change in the later count
		// could only come from decodificaDiagnostico.
		long file = Files.list(dir).count();

		String testo = DiaDecoder.getInstance("UNI04").decodificaDiagnostico(riga);

		assertEquals(file, Files.list(dir).count());
		assertTrue(testo.startsWith("(***)\nRecord tipo B:\nPartita IVA - Partita IVA assente o formalmente errata\n"
				+ " Valore dichiarato:      12345678901\n"), testo);
		assertTrue(VisualTest.wri(dgn).contains(testo), testo);
	}
}

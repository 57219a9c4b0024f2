/*
 * Pins down the Util rules that the checks rest on: codice fiscale and partita IVA validation,
 * membership in comma lists with ranges, date order and validity, and the fixed-width formatting
 * and extension helpers.
 */
package zallavo.IDTE.generale2004;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.IDTE.Forniture.cf;
import static zallavo.IDTE.Forniture.cfErrato;
import static zallavo.IDTE.Forniture.pi;

import org.junit.jupiter.api.Test;

/** The rules of Util that the checks rest on. */
class UtilTest {

	@Test
	void codiciFiscaliEPartiteIva() {
		// Trailing spaces after a valid codice fiscale are accepted. controlloCF takes an 11-digit
		// number only when its check digit is right, and it rejects other lengths.
		assertTrue(Util.controlloCF(cf("RSSMRA70A01H501") + "  "));
		assertFalse(Util.controlloCF(cfErrato(cf("RSSMRA70A01H501"))));
		assertTrue(Util.controlloCF(pi("1234567890")));
		assertFalse(Util.controlloCF("12345678901"));
		assertFalse(Util.controlloCF("RSSMRA70A01"));
		assertFalse(Util.controlloPI("12345678901"));
	}

	@Test
	void elenchiDeiVincoli() {
		// A list mixes single values with inclusive ranges such as 5-9. Decimal numbers are
		// matched against ranges, and strings match with their trailing spaces.
		assertTrue(Util.isInside(7, "1,3,5-9"));
		assertFalse(Util.isInside(4, "1,3,5-9"));
		assertTrue(Util.isInside(12.5, "0-100"));
		assertTrue(Util.isInside("B ", "A,B"));
		assertFalse(Util.isInside("C", "A,B"));
	}

	@Test
	void dateEFormati() {
		assertTrue(Util.isData2maggioreData1("15032003", "15032003"));
		assertTrue(Util.isData2maggioreData1("31122003", "01012004"));
		assertFalse(Util.isData2maggioreData1("01022004", "31012004"));
		assertFalse(Util.controlloData("30022004"));
		assertTrue(Util.controlloData("15032003  "));
		assertTrue(Util.controlloMeseAnno("122003"));
		assertFalse(Util.controlloMeseAnno("132003"));
		assertEquals("00042", Util.formNum(5, 42));
		assertEquals("  ab", Util.formStr(4, "ab", 'L'));
		assertEquals("ab  ", Util.formStr(4, "ab", 'R'));
		assertEquals("abcd", Util.formStr(4, "abcdef", 'R'));
		// The extension is replaced only after the last slash, so a dot in a directory name is
		// left alone. If the name has no dot, the extension is appended.
		assertEquals("/a.b/out.wri", Util.cambiaEstensione("/a.b/out.dgn", "wri"));
		assertEquals("/a.b/out.dcm", Util.cambiaEstensione("/a.b/out", "dcm"));
		// compare gives the index of the first differing character, and -1 when the strings are
		// equal.
		assertEquals(3, Util.compare("abcX", "abcY"));
		assertEquals(-1, Util.compare("abc", "abc"));
	}
}

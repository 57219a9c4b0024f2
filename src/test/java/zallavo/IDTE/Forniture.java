package zallavo.IDTE;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Builds the 1900-byte records of a test supply and reads back the .dgn and .dcm. */
public final class Forniture {

	private Forniture() {
	}

	/** A 1898-character record with the given values at the given positions, then CR LF. */
	public static String rec(Object... posValori) {
		char[] r = new char[1898];
		java.util.Arrays.fill(r, ' ');
		for (int i = 0; i < posValori.length; i += 2) {
			String v = (String) posValori[i + 1];
			v.getChars(0, v.length(), r, (Integer) posValori[i]);
		}
		return new String(r) + "\r\n";
	}

	/** Completes the first 15 characters of a codice fiscale with its check character. */
	public static String cf(String s15) {
		String dispari = "BAKPLCQDREVOSFTGUHMINJWZYX";
		int[] cifreDispari = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21 };
		int somma = 0;
		for (int i = 0; i < 15; i++) {
			char c = s15.charAt(i);
			if (i % 2 == 0)
				somma += Character.isDigit(c) ? cifreDispari[c - '0'] : dispari.indexOf(c);
			else
				somma += Character.isDigit(c) ? c - '0' : c - 'A';
		}
		return s15 + (char) ('A' + somma % 26);
	}

	/** Completes the first 10 digits of a partita IVA with its check digit. */
	public static String pi(String s10) {
		int somma = 0;
		for (int i = 0; i < 10; i++) {
			int d = s10.charAt(i) - '0';
			if (i % 2 == 1)
				d = d * 2 / 10 + d * 2 % 10;
			somma += d;
		}
		return s10 + (10 - somma % 10) % 10;
	}

	/** The same codice fiscale with a wrong check character. */
	public static String cfErrato(String cf) {
		return cf.substring(0, 15) + (cf.charAt(15) == 'A' ? 'B' : 'A');
	}

	public static Path scrivi(Path dir, String nome, String... record) throws IOException {
		Path p = dir.resolve(nome);
		Files.write(p, String.join("", record).getBytes(StandardCharsets.ISO_8859_1));
		return p;
	}

	public static List<String> righe(Path p) throws IOException {
		return Files.readAllLines(p, StandardCharsets.ISO_8859_1);
	}

	/** The 1900-byte records of a file, CR LF included. */
	public static List<String> record(Path p) throws IOException {
		String s = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
		List<String> out = new ArrayList<>();
		for (int i = 0; i + 1900 <= s.length(); i += 1900)
			out.add(s.substring(i, i + 1900));
		return out;
	}

	/** The diagnostic rows (starting with 1) of a .dgn. */
	public static List<String> diagnostici(Path dgn) throws IOException {
		List<String> out = new ArrayList<>();
		for (String r : righe(dgn))
			if (r.startsWith("1"))
				out.add(r);
		return out;
	}
}

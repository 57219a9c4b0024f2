/*
 * Tells whether a registry code string belongs to one of two fixed tables, the newer codes or the
 * older ones. Each public method scans its own static array and reports membership as a boolean.
 * The two checks are independent, so a code can match both: "C46" appears in both tables. The
 * old-code check also prints its result to standard output.
 */
package zallavo.IDTE.generale2004;

/**
 * Classe per la verifica dei codici registro (nuovi e vecchi)
 */
public class CodiceRegistro {

	/**
	 * True only when codice exactly matches an entry of newCodRegistro; the match is
	 * case-sensitive, so "r00" gives false while "R00" gives true. A null argument gives false,
	 * because each entry's equals(null) is false.
	 */
	public static final boolean isNewCodRegistro(String codice) {
		boolean resp = false;
		
		// The length is read once into n. The loop has no early exit, so every entry is compared
		// even after a hit; the result is the same, and the scan costs the full table length each
		// call.
		for (int i = 0, n = newCodRegistro.length; i < n; i++) {
			// The comparison is called on the table entry rather than on codice, which is why a
			// null codice cannot raise an exception here.
			if (newCodRegistro[i].equals(codice)) {
				resp = true;
			}
		}
		
		return resp;
	}
	
	/**
	 * Same linear, exact, case-sensitive scan as isNewCodRegistro, but over oldCodRegistro; for
	 * example "A01" gives true here and false in the new-code check.
	 */
	public static final boolean isOldCodRegistro(String codice) {
		boolean resp = false;
		
		for (int i = 0, n = oldCodRegistro.length; i < n; i++) {
			if (oldCodRegistro[i].equals(codice)) {
				resp = true;
			}
		}
		
		// The outcome is written to standard output on every call, so callers of this check
		// produce console output that the new-code check does not.
		System.out.println(resp);
		
		return resp;
	}




/** array dei nuovi codici registro */
private static final String newCodRegistro[] = 
	{"817", "824", "826", "827", "828", "829", "830", "831", "838", "839", "855", 
   	 "856", "857", "860", "872", "887", "C46", "R00", "R05", "R07", "R0J", "R0P", "R0Y", 
   	 "R0Z", "R10", "R14", "R17", "R24", "R25", "R2F", "R2H", "R2J", "R2P", "R31", "R32", 
   	 "R33", "R34", "R45", "R47", "R49", "R4M", "R4N", "R65", "R73", "R74", "R79", "R7U", 
   	 "R80", "R8H", "R8M", "R8N", "R9H", "R9J", "R9L", "R9M", "R9N", "RC8", "RCT", "RD0", 
   	 "RD2", "RE1", "RE2", "RE5", "RE6", "REC", "RES", "RET", "RG2", "RG3", "RJ0", "RJU", 
   	 "RL3", "RL7", "RL8"};

/**
 * Older registry codes, matched by isOldCodRegistro. Entries are three-character strings of digits
 * or a letter followed by digits, and "C46" is also listed in newCodRegistro.
 */
private static final String[] oldCodRegistro =
	{"795", "796", "797", "798", "799", "800", "801", "804", "805", "806", "807", "808", "809", 
   	 "810", "811", "812", "813", "814", "815", "816", "818", "819", "820", "821", "822", "823", 
   	 "825", "832", "833", "834", "835", "836", "837", "841", "843", "844", "846", "847", "848",
   	 "849", "850", "852","853", "854", "858", "859", "863", "864", "865", "866", "867", "868", 
   	 "869", "871", "873", "875", "876", "877", "878", "879","880", "881", "882", "883", "884",
   	 "885", "888", "889", "890","891","892","894","895","896","897","898","899","A01","A02",
   	 "A03","A04", "A06", "A07", "A08", "A10", "A11", "A12", "A13", "A15", "A16", "A17", "A21", 
   	 "A22", "A31", "A32","A33", "A34", "A36", "A37", "A39", "A40", "A41", "A48", "A49", "A50",
   	 "A51", "A54", "A55","A56", "A58", "A59", "A60", "A61", "A63", "A64", "A65", "A66", "A68",
   	 "A78","A79", "A80", "A81", "A83", "A84", "A85", "A87", "A89", "A93", "A94", "A96", "A97", 
   	 "A98", "B01", "B02", "B03", "B10", "B12", "B13", "B18","B20", "B21", "B23", "B24", "B25",
   	 "B26", "B30", "B31", "B32", "B36", "B37", "B38", "B40", "B54", "B55", "B57", "B59", "B60",
   	 "B62", "B63", "B66", "B72", "B73", "B74", "B75", "B76", "B77", "B78", "B81", "B82","B83", 
     "B85", "B86", "B87", "B89", "B90", "B91", "B93", "B94", "B95", "B97", "B98", "B99", "C02", 
     "C03", "C04", "C05", "C07", "C08", "C10", "C11", "C12", "C16", "C18", "C19","C20", "C21", "C22",
     "C23", "C26", "C27", "C28", "C30", "C31", "C32", "C34", "C35", "C36", "C37", "C41", "C42", "C44", 
     "C45", "C46", "C47", "C48", "C49", "C50", "C51", "C52", "C53", "C54", "C55", "C56", "C60", "C61", 
     "C62", "C63", "C64", "C65", "C68", "C69", "C70","C71", "C72", "C73", "C74", "C75", "C76", "C79", 
     "C80", "C81", "C82", "C83", "C84", "C87", "C88", "C89", "C90", "C92", "C93", "C94", "C95", "C97",
     "C98", "C99", "D01", "D02","D03", "D04", "D07", "D08", "D09", "D10", "D12", "D13", "D14", "D15", 
     "D16", "D17", "D22", "D23", "D24", "D25", "D26", "D27", "D28", "D29", "D30", "D33", "D34", "D35", 
     "D37", "D38","D39", "D41", "D42", "D43", "D44", "D46", "D47", "D48", "D49", "D50", "D51", "D56", 
     "D57", "D58", "D59", "D61", "D62", "D63", "D64", "D65", "D66", "D67", "D70", "D71", "D72", "D73",
     "D76", "D79","D80", "D81", "D82", "D84", "D85", "D86", "D89", "D90", "D92", "D93", "D94", "D95",
     "D96", "D97", "D98", "D99", "E01", "E02", "E03", "E07", "E08", "E09", "E11", "E12", "E13", "E14",
     "E23", "E24", "E25","E26", "E27", "E29", "E30", "E34", "E35", "E36", "E37", "E38", "E39", "E40",
     "E50", "E51", "E52","E54", "E55", "E56", "E58", "E59", "E60", "E61", "E62", "E63", "E64", "E65", 
     "E69", "E70", "E71", "E73","E74", "E78", "E82", "E83", "E84", "E85", "E86", "E87", "E88", "E93",
     "E94", "E95", "E96", "E97", "E99", "F01", "F02", "F03", "F04", "F05", "F06", "F07", "F08", "F09",
     "F13", "F14", "F15", "F16", "F17","F18", "F19", "F22", "F23", "F24", "F26", "F27", "F28", "F29",
     "F30", "F31", "F32", "F35", "F36", "F37", "F38","F39", "F41", "F42", "F43", "F44", "F45", "F49",
     "F50", "F51", "F53", "F54","F56", "F57", "F59", "F60", "F61", "F62", "F63", "F69", "F70", "F71", 
     "F72", "F75", "F76","F77", "F78", "F80", "F81", "F82", "F84", "F85", "F87", "F89", "F90","F91",
     "F92", "F93","F95", "F96", "F97", "F98", "F99", "G01" };

}

package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

/**
 * Each liquida method returns the count of diagnostics it added. assistenza enables the 6786
 * checks, controlli selects superioreA over the inline comparisons, and isBanchePoste selects the
 * personal-data routine.
 */
public class Modello77004 extends Liquidatore implements Assistenza {

	private boolean isBanchePoste;
	boolean assistenza;
	boolean controlli;

	/**
	 * Cross-checks the record B sections against the ST/SX flags and certificate counts held in
	 * varGlob. Returns the number of diagnostics raised.
	 */
	private int liquidaRecBSezFirma() {

		int numRc = 0;
		double prospST = varGlob.ricavaImporto("prospST");
		double prospSX = varGlob.ricavaImporto("prospSX");
		double numCertLavoroDipendente = varGlob.ricavaImporto("numCertLavoroDipendente");
		double numCertLavoroAutonomo = varGlob.ricavaImporto("numCertLavoroAutonomo");
		boolean dip770Semplif = false;
		boolean aut770Semplif = false;
		long totPrHosTeoAutonomi = 0;
		long totPrHosTeoLavoroDip = 0;
		int prosp4_QuadroST = 0;
		int prosp5_QuadroST = 0;


		// le sezioni dei campi 177-182 e 183-189 non possono essere compilate insieme
		if (Util.esisteAlmenoUnCampo(recordB, 177, 182) && Util.esisteAlmenoUnCampo(recordB, 183, 189)) {
			// When both sections are filled, only this error is raised for them and none of the
			// section checks below run; the 209-212 checks further down still run.
			numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6184", "XXB", "", "");
		} else {

			if (Util.esisteAlmenoUnCampo(recordB, 177, 182)) {
				prosp4_QuadroST = BI(179);
				prosp5_QuadroST = BI(180);
				totPrHosTeoLavoroDip = BL(177);
				totPrHosTeoAutonomi = BL(178);
				if (BI(182) == 0) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1016", "XXX82", "", "");
				}
			}


			else {
				// This branch also runs when neither section has data, so an empty record still
				// gets the 187 and 189 diagnostics.
				if (BS(187).trim().length() == 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX87", "", "");
				}
				if (BI(189) == 0) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1016", "XXX89", "", "");
				}
				if (Util.esisteAlmenoUnCampo(recordB, 183, 185) && BI(186) != 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6185", "XXX83", "", "");
				}
				prosp4_QuadroST = BI(184);
				prosp5_QuadroST = BI(185);
				totPrHosTeoLavoroDip = BL(183);
				totPrHosTeoAutonomi = BL(186);
			}

			// Only when A7, A8, B207 and B208 are all zero are the section values checked against
			// the ST/SX flags and the certificate counts.
			if (AI(7) == 0 && AI(8) == 0 && BL(207) == 0 && BL(208) == 0) {
				if (prosp4_QuadroST == 1) {
					if (prospST == 0) {
						numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXB", prosp4_QuadroST, "");
					}
				}
				if (prosp4_QuadroST == 0) {
					if (prospST == 1) {
						numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6103", "XXB", prosp4_QuadroST, "");
					}
				}
				if (prosp5_QuadroST == 1) {
					if (prospSX == 0) {
						numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6186", "XXB", prosp5_QuadroST, "");
					}
				}
				if (prosp5_QuadroST == 0) {
					if (prospSX == 1) {
						numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6187", "XXB", prosp5_QuadroST, "");
					}
				}
				// A long is compared with a double read from varGlob, so the count must match
				// exactly.
				if (totPrHosTeoLavoroDip != numCertLavoroDipendente) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXB", totPrHosTeoLavoroDip, numCertLavoroDipendente);
				}
				if (totPrHosTeoAutonomi != numCertLavoroAutonomo) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXB", totPrHosTeoAutonomi, numCertLavoroAutonomo);
				}
			}

		}

		// && binds tighter than ||, so this block runs when A7 and A8 are both non-zero, or when
		// B207 or B208 is non-zero. It checks fields 209-212 against the same ST/SX flags and
		// certificate counts used for the 177-189 sections.
		if (AI(7) != 0 && AI(8) != 0 || BL(207) != 0 || BL(208) != 0) {

			int prosp6_QuadroIV = BI(209);
			if (prosp6_QuadroIV == 1) {
				if (prospST == 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXY09", prosp6_QuadroIV, "");
				}
			}
			if (prosp6_QuadroIV == 0) {
				if (prospST == 1) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6103", "XXY09", prosp6_QuadroIV, "");
				}
			}
			int prosp1_QuadroIV = BI(210);
			if (prosp1_QuadroIV == 1) {
				if (prospSX == 0) {
					numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6102", "XXY10", prosp1_QuadroIV, "");
				}
			}
			if (prosp1_QuadroIV == 0) {
				if (prospSX == 1) {
					numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "6103", "XXY10", prosp1_QuadroIV, "");
				}
			}
			long numTotCertTeo = BL(211);
			if (numTotCertTeo != numCertLavoroDipendente) {
				numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6104", "XXY11", numTotCertTeo, numCertLavoroDipendente);
			}
			numTotCertTeo = BL(212);
			if (numTotCertTeo != numCertLavoroAutonomo) {
				numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6105", "XXY12", numTotCertTeo, numCertLavoroAutonomo);
			}

		}

		// With A7, A8, B207 and B208 all zero, any value in 209-212 raises error 6101.
		if (AI(7) == 0 && AI(8) == 0 && BL(207) == 0 && BL(208) == 0) {

			if (Util.esisteAlmenoUnCampo(recordB, 209, 212)) {
				numRc = Diagnostici.DIA(numRc, codGravDatiIncoerenti, codFiscDichiarante, "6101", "XXB", "", "");
			}
		}

		return numRc;
	}

	/**
	 * Checks SF rows 2 to 6. Absent rows are skipped and not counted, and the count is added to
	 * totRighiSF.
	 */
	private int liquidaSF(String ident) {

		int numRc = 0;

		String var = "";
		String var2 = "";
		String var3 = "";

		int numRighiCompilati = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SF", ident));

		for (int riga = 2; riga <= 6; riga++) {

			String rigaAlfa = Util.formNum(3, riga);
			String quadro = "SF" + rigaAlfa;
			String prefisso = S(quadro + "001" + ident);

			if (!dich.esisteQuadroRigaModello("SF", rigaAlfa, ident)) {
				continue;
			}

			numRighiCompilati++;

			numRc = Util.aggRc(numRc, isBanchePoste ? liquidaAnaPercBanchePoste("SF", rigaAlfa, ident, prefisso) : liquidaAnaPerc("SF", rigaAlfa, ident, prefisso));

			boolean esistePaeseEstero = dich.esisteCampo(quadro + "011" + ident);

			if (esistePaeseEstero) {
				numRc = controllaCodicePaeseEstero("SF", rigaAlfa, "011", ident, prefisso, numRc);
			}

			// Field 008 is required only for rows with no foreign country in 011.
			if (!esistePaeseEstero
					&& !dich.esisteCampo(quadro + "008" + ident)) {
				numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6175", quadro + "008" + ident, "", "", "", "");
			}

			// Codes Q, R and S in 013 need a foreign country in 011, so the diagnostic points at
			// 011.
			if (!esistePaeseEstero
					&& (S(quadro + "013" + ident).equals("Q")
							|| S(quadro + "013" + ident).equals("R") || S(quadro + "013" + ident).equals("S"))) {
				numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6176", quadro + "011" + ident, "", "", "", prefisso);
			}

			String varF = quadro + "014" + ident;
			String varE = quadro + "015" + ident;

			long eFinale = L(varF);
			long eIniziale = L(varE);

			if (controlli) {
				numRc = Util.aggRc(numRc, superioreA(varE, varF, prefisso));
			} else {
				// Field 015 may exceed 014 by 1 before 6197 is raised. For example, 015=101 and
				// 014=100 pass.
				if (eIniziale > eFinale + 1) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6197", varE, "", "", "", "");
				}
			}

			String varG = quadro + "017" + ident;
			String varH = quadro + "018" + ident;

			// The expected 017 is (014 - 015) * rate 016 / 100, truncated by the cast. For
			// example, 014=1000, 015=200 and 016=12.5 give 100.
			long appoING = (long) ((L(varF) - L(varE)) * D(quadro + "016" + ident) / 100.0);
			long reale = L(varG);

			if (Util.isDiffMaggioreDi1(reale, appoING)) {
				numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", varG, reale, appoING, "", prefisso);
			}

			// Here 017 plays the role 014 had above: 018 may exceed it by 1.
			long hFinale = L(varG);
			long hIniziale = L(varH);

			if (controlli) {
				numRc = Util.aggRc(numRc, superioreA(varH, varG, prefisso));
			} else {
				if (hIniziale > hFinale + 1) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6198", varH, "", "", "", "");
				}
			}

			String campi[] = {"019", "020", "021", "022", "023", "024", "026", "027",
				"028", "029"};

			numRc = Util.aggRc(numRc, liquidaAnaRapr("SF", rigaAlfa, campi, ident, prefisso));

		}

		varGlob.addizionaImporto("totRighiSF", numRighiCompilati);
		return numRc;
	}

	private int liquidaSG(String ident) {

		int numRc = 0;
		String var = "";
		String appo2 = "";
		String var2 = "";

		int numRighiCompilati = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SG", ident));

		for (int riga = 2; riga <= 12; riga++) {
			String rigaAlfa = Util.formNum(3, riga);
			String quadro = "SG" + rigaAlfa;
			String prefisso = S(quadro + "001" + ident);
			if (dich.esisteQuadroRigaModello("SG", rigaAlfa, ident)) {
				numRighiCompilati++;

				numRc = Util.aggRc(numRc, isBanchePoste ? liquidaAnaPercBanchePoste("SG", rigaAlfa, ident, prefisso) : liquidaAnaPerc("SG", rigaAlfa, ident, prefisso));

				String appo1 = "";
				String campi[] = {"012", "013", "014", "015"};
				// Under assistenza, any of 012-015 requires 011. Severity 16 is passed as a
				// literal.
				if (assistenza && dich.esisteAlmenoUnCampo("SG", rigaAlfa, campi, ident)) {
					if (!dich.esisteCampo("SG", rigaAlfa, "011", ident)) {
						appo1 = "SG" + rigaAlfa + "011" + ident;
						numRc = Diagnostici.DIA(numRc, 16, codFiscDichiarante, "6786", appo1, "", "", "", prefisso);
					}
				}

				String varE = quadro + "014" + ident;
				// The exact double comparison below works because 12.5, 18 and 23 are exactly
				// representable, and 0 is accepted.
				double percenT1994 = D(varE);

				// aliquote ammesse
				if (percenT1994 != 0 && percenT1994 != 12.5 && percenT1994 != 18 && percenT1994 != 23) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "6034", varE, percenT1994, "", "", prefisso);
				}
			}
		}

		// Rows 13-18 are checked only under assistenza and are not counted in totRighiSG.
		if (assistenza) {
			for (int riga = 13; riga <= 18; riga++) {
				String rigaAlfa = Util.formNum(3, riga);
				String quadro = "SG" + rigaAlfa;
				if (dich.esisteQuadroRigaModello("SG", rigaAlfa, ident)) {
					String appo1 = "";
					String campi[] = {"002", "003", "004"};
					if (dich.esisteAlmenoUnCampo("SG", rigaAlfa, campi, ident)) {
						if (!dich.esisteCampo("SG", rigaAlfa, "001", ident)) {
							appo1 = quadro + "001" + ident;
							numRc = Diagnostici.DIA(numRc, 16, codFiscDichiarante, "6786", appo1, "", "", "", "");
						}
					}
				}
			}
		}

		varGlob.addizionaImporto("totRighiSG", numRighiCompilati);
		return numRc;
	}

	private int liquidaSH(String ident) {

		int numRc = 0;
		String var = "";
		String appo2 = "";
		String var2 = "";
		long appoING = 0;
		long reale = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SH", ident));

		// Row 2 uses a fixed 27% rate: 1001 gives 270.27, truncated to 270.
		appoING = (long) (L("SH002001" + ident) * 0.27);
		String var5 = "SH002003" + ident;
		reale = L(var5);

		if (Util.isDiffMaggioreDi1(reale, appoING)) {
			numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", var5, reale, appoING, "", "");
		}

		for (int riga3 = 3; riga3 <= 12; riga3++) {
			String rigaAlfa3 = Util.formNum(3, riga3);
			String quadro3 = "SH" + rigaAlfa3;
			if (dich.esisteQuadroRigaModello("SH", rigaAlfa3, ident)) {
				String campo3 = quadro3 + "001" + ident;
				// Rows 3-12 and 15-17 take their rate from field 002, while rows 13 and 14 below
				// use fixed 12.5% and 20%.
				appoING = (long) ((L(campo3) * D(quadro3 + "002" + ident)) / 100);
				String var7 = quadro3 + "003" + ident;
				reale = L(var7);

				if (Util.isDiffMaggioreDi1(reale, appoING)) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", var7, reale, appoING, "", "");
				}
			}
		}

		appoING = (long) (0.125 * L("SH013001" + ident));
		String var9 = "SH013003" + ident;
		reale = L(var9);

		if (Util.isDiffMaggioreDi1(reale, appoING)) {
			numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", var9, reale, appoING, "", "");
		}

		appoING = (long) (0.2 * L("SH014001" + ident));
		String var11 = "SH014003" + ident;
		reale = L(var11);

		if (Util.isDiffMaggioreDi1(reale, appoING)) {
			numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", var11, reale, appoING, "", "");
		}

		for (int riga4 = 15; riga4 <= 17; riga4++) {
			String rigaAlfa4 = Util.formNum(3, riga4);
			String quadro4 = "SH" + rigaAlfa4;
			if (dich.esisteQuadroRigaModello("SH", rigaAlfa4, ident)) {
				String campo4 = quadro4 + "001" + ident;
				appoING = (long) ((L(campo4) * D(quadro4 + "002" + ident)) / 100);
				String var13 = quadro4 + "003" + ident;
				reale = L(var13);

				if (Util.isDiffMaggioreDi1(reale, appoING)) {
					numRc = Diagnostici.DIA(numRc, codGravConferma, codFiscDichiarante, "1018", var13, reale, appoING, "", "");
				}
			}
		}
		return numRc;
	}

	private int liquidaSI(String ident) {

		int numRc = 0;
		String var = "";
		String appo2 = "";
		long appoING = 0;

		numRc = Util.aggRc(numRc, confrontaCF("SI", ident));

		// Only rows 4-9 and 13-17 are checked.
		for (int riga = 4; riga <= 9; riga++) {
			String rigaAlfa = Util.formNum(3, riga);
			String quadro = "SI" + rigaAlfa;

			if (!dich.esisteQuadroRigaModello("SI", rigaAlfa, ident)) {
				continue;
			}

			if (assistenza && dich.esisteCampo("SI", rigaAlfa, "004", ident)) {
				if (!dich.esisteCampo("SI", rigaAlfa, "003", ident)) {
					String appo1 = "SI" + rigaAlfa + "003" + ident;
					numRc = Diagnostici.DIA(numRc, 16, codFiscDichiarante, "6786", appo1, "", "", "", "");
				}
			}

			double percenT = D("SI" + rigaAlfa + "002" + ident);
			long imposta = L("SI" + rigaAlfa + "004" + ident);
			appoING = (long) (percenT * L("SI" + rigaAlfa + "001" + ident) / 100);

			// The tax is compared only when the rate is at least 10, and a mismatch raises only a
			// warning.
			if (percenT >= 10 && Util.isDiffMaggioreDi1(imposta, appoING)) {
				numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1018", quadro + "004" + ident, imposta, appoING, "", "");
			}
		}

		for (int riga2 = 13; riga2 <= 17; riga2++) {
			String rigaAlfa2 = Util.formNum(3, riga2);
			String quadro2 = "SI" + rigaAlfa2;
			if (!dich.esisteQuadroRigaModello("SI", rigaAlfa2, ident)) {
				continue;
			}

			if (assistenza && dich.esisteCampo("SI", rigaAlfa2, "004", ident)) {
				if (!dich.esisteCampo("SI", rigaAlfa2, "003", ident)) {
					String appo1 = "SI" + rigaAlfa2 + "003" + ident;
					numRc = Diagnostici.DIA(numRc, 16, codFiscDichiarante, "6786", appo1, "", "", "", "");
				}
			}

			double percenT2 = D(quadro2 + "002" + ident);
			long imposta2 = L(quadro2 + "004" + ident);
			appoING = (long) ((L(quadro2 + "001" + ident) * percenT2) / 100);

			if (percenT2 >= 10 && Util.isDiffMaggioreDi1(imposta2, appoING)) {
				numRc = Diagnostici.DIA(numRc, CODWARNING, codFiscDichiarante, "1018", quadro2 + "004" + ident, imposta2, appoING, "", "");
			}
		}
		return numRc;
	}
}

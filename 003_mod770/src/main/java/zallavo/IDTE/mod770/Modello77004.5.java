package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

public class Modello77004 extends Liquidatore implements Assistenza {
	private String cfDip;

	private int liquidaDBTfr(String prog) {
		int r1 = 0;
		String qm = "DB";
		String riga = "";
		// asc is declared outside the row loop and changes only when 099 is present. A row without
		// 099 keeps the value set by an earlier row.
		boolean asc = true;
		String codPrevidenza;
		int maxRiga = ((Dichiarazione77S04) dich).maxRigaDaQuadroModulo(qm, prog);
		
		if(dich.esisteCampo("DB001040" + prog)) {
			codPrevidenza = S("DB001040" + prog);
			// Any value other than "C" is treated as "P". A missing field gives "", so the checks
			// for "C" at the end of the row are skipped.
			codPrevidenza = codPrevidenza.equals("C") ? "C" : "P";
		}
		else {
			codPrevidenza = "";
		}
		
		// riga is the row number in the form used inside field keys, as in DB001040.
		for (int riga_i = 1; riga_i <= maxRiga; riga_i++) {
			riga = Util.formNum(3, riga_i);
			StringBuffer campiN120 = new StringBuffer(90);

			// Each flag is true if any field of its group is filled. The checks below allow at
			// most one of the groups eq, fpc/fsi and fi/fcc on a row.
			boolean eq = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"082","083","084","085"}, prog);
			boolean fpc = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"086","087","088","089","090","091","092","093","A94","B94"}, prog);
			boolean fsi = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"095","096","097","098","099","100","101","102","A03","B03","104"}, prog);
			boolean fi = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"105","106","107","108","109","110"}, prog);
			boolean fcc = dich.esisteAlmenoUnCampo(qm, riga, new String[]{"111","112","113"}, prog);
			// errore 6014 
			if (eq && (fpc || fsi)) {
				// Three spaces take the column position, since these checks concern the row rather
				// than one field.
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6014", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			// errore 6151
			if (eq && (fi || fcc)) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6151", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			//errore 6015
			if ((fpc || fsi) && (fi || fcc)) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6015", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			boolean iscPresent = dich.esisteCampo(qm, riga, "076", prog);
			boolean dataNascitaMinoreDi74 = false;
			String dataGiorno = "01011974";
			int data1 = 0;
			int data2 = 0;
			String dataNascita = S(qm + riga + "076" + prog);
			// le date ggmmaaaa sono confrontate come numeri aaaammgg
			if(dataNascita.length() == 8) {
				data1 = Integer.parseInt(dataNascita.substring(4, 8) + dataNascita.substring(2, 4) + dataNascita.substring(0, 2));
			}
			data2 = Integer.parseInt(dataGiorno.substring(4, 8) + dataGiorno.substring(2, 4) + dataGiorno.substring(0, 2));
			if(data1 < data2) {
				dataNascitaMinoreDi74 = true;
			}

			//errore 6016
			if (iscPresent && dataNascitaMinoreDi74 && eq) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6016", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			//errore 6030
			if (iscPresent && dataNascitaMinoreDi74 && fpc) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6030", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			//errore 6079
			if (iscPresent && dataNascitaMinoreDi74 && fsi) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6079", qm+riga+"   "+prog, "", "", "", cfDip);				
			}
			
			// errore 6017, 6152
			if(dich.esisteCampo(qm, riga, "082", prog) && !dich.esisteCampo(qm, riga, "083", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6017", qm+riga+"082"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "082", prog) && dich.esisteCampo(qm, riga, "083", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6152", qm+riga+"083"+prog, "", "", "", cfDip);				
			}

			// errore 6028, 6027
			if(dich.esisteCampo(qm, riga, "084", prog) && !dich.esisteCampo(qm, riga, "085", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6028", qm+riga+"084"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "084", prog) && dich.esisteCampo(qm, riga, "085", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6027", qm+riga+"085"+prog, "", "", "", cfDip);				
			}
			
			// errore 6037, 6038
			boolean n087present = dich.esisteCampo(qm, riga, "087", prog);
			if(!dich.esisteCampo(qm, riga, "088", prog) && n087present){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6037", qm+riga+"087"+prog, "", "", "", cfDip);				
			}
			if(dich.esisteCampo(qm, riga, "088", prog) && !n087present){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6038", qm+riga+"088"+prog, "", "", "", cfDip);				
			}
			

			// errore 6153, 6154, 6039, 6160
			if(dich.esisteCampo(qm, riga, "089", prog) && !dich.esisteCampo(qm, riga, "090", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6153", qm+riga+"089"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "089", prog) && dich.esisteCampo(qm, riga, "090", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6154", qm+riga+"090"+prog, "", "", "", cfDip);				
			}
			// Unlike the presence checks, a mismatch between 088 and 097 is raised with
			// codGravDatiIncoerenti.
			if(dich.esistenzaTuttiCampi(qm, riga, new String[] {"088","097"}, prog, true)
					&& !S(qm + riga + "088" + prog).equals(S(qm + riga + "097" + prog))) {
				r1 = Diagnostici.DIA(r1, codGravDatiIncoerenti, codFiscDichiarante, "6039", qm+riga+"088"+prog, "", "", "", cfDip);
			}
			if(dich.esistenzaTuttiCampi(qm, riga, new String[] {"090","099"}, prog, true)
					&& !S(qm + riga + "090" + prog).equals(S(qm + riga + "099" + prog))) {
				r1 = Diagnostici.DIA(r1, codGravDatiIncoerenti, codFiscDichiarante, "6160", qm+riga+"090"+prog, "", "", "", cfDip);
			}

			// errore 6156, 6157
			if(dich.esisteCampo(qm, riga, "096", prog) && !dich.esisteCampo(qm, riga, "097", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6156", qm+riga+"096"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "096", prog) && dich.esisteCampo(qm, riga, "097", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6157", qm+riga+"097"+prog, "", "", "", cfDip);				
			}

			// errore 6158, 6159
			if(dich.esisteCampo(qm, riga, "098", prog) && !dich.esisteCampo(qm, riga, "099", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6158", qm+riga+"098"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "098", prog) && dich.esisteCampo(qm, riga, "099", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6159", qm+riga+"099"+prog, "", "", "", cfDip);				
			}

			// errore 6082, 6188
			if(dich.esisteCampo(qm, riga, "101", prog) && !dich.esisteCampo(qm, riga, "102", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6082", qm+riga+"101"+prog, "", "", "", cfDip);				
			}
			if(!dich.esisteCampo(qm, riga, "101", prog) && dich.esisteCampo(qm, riga, "102", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6188", qm+riga+"102"+prog, "", "", "", cfDip);				
			}
			

			// errore 6161
			if((dich.esisteCampo(qm, riga, "A03", prog) || dich.esisteCampo(qm, riga, "B03", prog)) &&
					!dich.esisteCampo(qm, riga, "104", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6161", qm+riga+"104"+prog, "", "", "", cfDip);				
			}
			// 6161 is raised in both directions: A03 or B03 without 104, and 104 without both A03
			// and B03.
			if(!dich.esisteCampo(qm, riga, "A03", prog) && !dich.esisteCampo(qm, riga, "B03", prog) &&
					dich.esisteCampo(qm, riga, "104", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6161", qm+riga+"104"+prog, "", "", "", cfDip);				
			}

			// errore 6162
			if(dich.esisteCampo(qm, riga, "105", prog) &&
					dich.esisteCampo(qm, riga, "106", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6162", qm+riga+"105"+prog, "", "", "", cfDip);				
			}
			
			// errore 6163
			if(dich.esisteCampo(qm, riga, "111", prog) &&
					dich.esisteCampo(qm, riga, "112", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6163", qm+riga+"111"+prog, "", "", "", cfDip);				
			}

			
			String n116 = S(qm + riga + "116" + prog);
			// A missing birth date counts as before 1974, so 6164 is never raised on rows without
			// one.
			if(n116.equals("2") && !dataNascitaMinoreDi74) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6164", qm+riga+"116"+prog, "", "", "", cfDip);				
			}
			
			
			boolean qu117 = dich.esisteCampo(qm, riga, "117", prog);
			boolean qu118 = dich.esisteCampo(qm, riga, "118", prog);
			boolean iscR = isDateCongruenti(dataNascita,"01101985");
			if(qu117 && !iscR) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6094", qm+riga+"117"+prog, "", "", "", cfDip);				
			}
			if(qu118 && !iscR) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6094", qm+riga+"118"+prog, "", "", "", cfDip);				
			}
			
			// 117 and 118 must be filled together; exactly one of them raises 6095 on 117.
			if((qu117 && !qu118) || (qu118 && !qu117)) {
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6095", qm+riga+"117"+prog, "", "", "", cfDip);				
			}
			String c;
			String n;
			double tmp = 0;
			double tmp1;
			
			c = qm + riga + "120" + prog;
			n = S(c);
			
			if(dich.esisteCampo(qm + riga + "120" + prog)) {
				// elenco dei campi che concorrono al valore del campo 120
				if(!dich.esisteCampo(qm + riga + "116" + prog)) {
					// When 116 is absent the expected value is max(0, 082 + 114 − 119), e.g. 1000
					// + 200 − 300 = 900. When 116 is present, 114 is left out. Fields 084 and 115
					// are not part of tmp but are added to the expression below.
					tmp = Math.max(0, D(qm + riga + "082" + prog) + D(qm + riga + "114" + prog) - D(qm + riga + "119" + prog));
				} else {
					tmp = Math.max(0, D(qm + riga + "082" + prog) - D(qm + riga + "119" + prog));
				}
				// campiN120 is a text expression of field names joined by + and −, without prog,
				// which is passed separately to tronca. With tmp zero, only 084 and 115 enter the
				// expression.
				if(tmp != 0) {
					if(dich.esisteCampo(qm + riga + "082" + prog)) {
						campiN120.append(qm).append(riga).append("082");
					}
					if(dich.esisteCampo(qm + riga + "114" + prog) && !dich.esisteCampo(qm + riga + "116" + prog)) {
						campiN120.append("+");
						campiN120.append(qm).append(riga).append("114");
					}
					if(dich.esisteCampo(qm + riga + "119" + prog)) {
						campiN120.append("-");
						campiN120.append(qm).append(riga).append("119");
					}
					if(dich.esisteCampo(qm + riga + "084" + prog)) {
						campiN120.append("+");
						campiN120.append(qm).append(riga).append("084");
					}
					if(dich.esisteCampo(qm + riga + "115" + prog) && !dich.esisteCampo(qm + riga + "116" + prog)) {
						campiN120.append("+");
						campiN120.append(qm).append(riga).append("115");
					}
				} else {
					if(dich.esisteCampo(qm + riga + "084" + prog)) {
						campiN120.append(qm).append(riga).append("084");
						campiN120.append("+");
					}
					if(dich.esisteCampo(qm + riga + "115" + prog) && !dich.esisteCampo(qm + riga + "116" + prog)) {
						campiN120.append(qm).append(riga).append("115");
					}
				}
				boolean campi111 = campiN120.length() > 0;
				if(campi111) {
					String campiRip = null;
					campiRip = campiN120.toString();
					long[] ret = tronca(prog, n, campiRip, dich);
					if(ret != null) {
						// tronca returns null when there is nothing to report. Otherwise 1018 gets
						// ret[0], plus ret[1] when the two bounds differ.
						if (ret[0] == ret[1]) {
							r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "1018", c, n, ret[0], "", cfDip);
						} else {
							r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "1018", c, n, ret[0], ret[1], cfDip);
						}
					}
				}
				// With no contributing field and tmp zero, a filled 120 is reported against an
				// expected value of 0.
				if(!campi111 && tmp == 0 && dich.esisteCampo(qm + riga + "120" + prog)) {
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "1018", c, n, tmp, "", cfDip);
				}
			}

			c = qm + riga + "121" + prog;
			if(dich.esisteCampo(qm + riga + "105" + prog)) {
				tmp = D(qm + riga + "105" + prog) - D(qm + riga + "119" + prog);
				tmp1 = D(qm + riga + "121" + prog) - tmp;
				// A tolerance of 1 is allowed. With 105 = 500 and 119 = 100, field 121 may be up
				// to 401; 401.5 raises 6166.
				if(tmp1 > 1) {
					// ERRORE 6166
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6166", c, D(qm + riga + "121" + prog), "", "", cfDip);
				}
			}
			if(dich.esisteCampo(qm + riga + "106" + prog)) {
				tmp = D(qm + riga + "106" + prog) - D(qm + riga + "119" + prog);
				tmp1 = D(qm + riga + "121" + prog) - tmp;
				if(tmp1 > 1) {
					// ERRORE 6167
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6167", c, D(qm + riga + "121" + prog), "", "", cfDip);
				}
			}
			
			c = qm + riga + "122" + prog;
			n = S(c);
			
			// Field 122 may exceed 111 (and, below, 112) by at most 1.
			if(dich.esisteCampo(qm + riga + "111" + prog) && D(qm + riga + "122" + prog) - D(qm + riga + "111" + prog) > 1){
				// ERRORE 6169
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6169", c, D(qm + riga + "122" + prog), "", "", cfDip);				
			}
			if(dich.esisteCampo(qm + riga + "112" + prog) && D(qm + riga + "122" + prog) - D(qm + riga + "112" + prog) > 1){
				// ERRORE 6170
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6170", c, D(qm + riga + "122" + prog), "", "", cfDip);				
			}
			
			
			if(dich.esisteCampo(qm + riga + "099" + prog)) {
				// asc is false only when 099 is exactly "D".
				if(!S(qm + riga + "099" + prog).equals("D")) {
					asc = true;
				} else {
					asc = false;
				}
			}
			
			// The 6098 diagnostic is placed on 125, even though it also depends on 126.
			if(dich.esisteCampo(qm, riga, "123", prog) && asc && !dich.esisteCampo(qm, riga, "126", prog) && !dich.esisteCampo(qm, riga, "125", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6098", qm+riga+"125"+prog, "", "", "", cfDip);				
			}
			
			c = qm + riga + "129" + prog;
			boolean qu129 = dich.esisteCampo(qm, riga, "129", prog);
			if(qu129 && !dich.esisteCampo(qm, riga, "128", prog)){
				r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6700", c, "", "", "", cfDip);				
			}
			
			c = qm + riga + "130" + prog;
			if(codPrevidenza.equals("C")) {
				// 6212 is raised when 130 is not more than 1 above 127, e.g. 130 = 100 and 127 =
				// 100.
				if((D(qm + riga + "130" + prog) - (D(qm + riga + "127" + prog)) <= 1)) {
					// ERRORE 6212
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6212", c, D(qm + riga + "127" + prog), "", "", cfDip);				
				}
				if((!dich.esisteCampo(qm, riga, "131", prog))) {
					// ERRORE 6213
					r1 = Diagnostici.DIA(r1, codGravConferma, codFiscDichiarante, "6213", qm+riga+"131"+prog, "", "", "", cfDip);				
				}
			}
		}
		return r1;
	}
	
	
}

/*
 * Checks and normalizes the fields of C records for a declaration model, together with cross-field
 * checks on the B record. Each problem is reported through Diagnostici.DIA, which takes the
 * running return code and hands back the next one, so each check method returns the code built
 * from the diagnostics it raised. The C record lives in recordC, which must be supplied through
 * setRecordC before riempiRecordC loads its layout or any check reads it. controllaFissaC repairs
 * malformed values in place, preliquidaFissaC tests each field against the format and constraint
 * found at its position in getControlli(), and liquidaTRecC applies the rules that span several
 * fields. progressivoC holds the expected sequence number of the next C record: liquidaTRecB
 * resets it to zero and each liquidaTRecC call moves it past the number just read.
 */
package zallavo.IDTE.modFOR;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.RecordParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ModelloFOR04 extends Liquidatore {

    public ModelloFOR04() {
    }

    /**
     * Null until setRecordC is called; every method that loads or reads the C record dereferences
     * it.
     */
    private RecordParser recordC;
    /**
     * Fixed tag appended to most diagnostic positions raised by liquidaTRecB.
     */
    String nModB = "00000001";

    // progressivo atteso per il prossimo record C
    long progressivoC = 0;

    /**
     * Any exception while reading or parsing, such as blank, non-numeric or overflowing text,
     * yields 0, so callers cannot tell a missing value from a literal zero. Example: "  0042 "
     * trims to "0042" and gives 42.
     */
    public long CL(int i) {
    	long valore;    	
    	try{
			valore = Long.parseLong(recordC.prendiValore(i).trim());
		} catch (Exception e){
			valore = 0;
		}
        return valore;
    }
    
    
    /**
     * count is the zero-based position used for the format lookup, while values are written back
     * at count+1. Blank numeric and date fields become zeros, non-numeric ones are reported with
     * 1011 and reset, and codice fiscale fields with a bad length are cleared and reported with
     * 1030.
     */
    public int controllaFissaC() {
		int rcArg = 0;
        int count = 0; // indice del campo corrente
        String errore = "";
        for (Enumeration e1 = recordC.elements(); e1.hasMoreElements();) {
            String data = (String) e1.nextElement();
            int formato = getControlli().getFormatoAt(count);
            String codiceErrore = "";
            getControlli().getVincoliAt(count);
            
            
            // Position tag for diagnostics: "XXC", the one-based field number formatted by
            // Util.formNum with width 2, three spaces, then field 3 of the C record as read; count
            // 0 is tagged as field 1.
            errore = "XXC" + Util.formNum(2, count + 1) + "   " + CS(3);
            //vedo se il campo č facoltativo
            if(formato == Controlli.FORMATO_FA)
            	recordC.impostaValore( "", count+1);
            
            //preformattazione numerica
            if(formato == Controlli.FORMATO_FN){
            	recordC.impostaValore( "0", count+1);
            }
            
            if (formato == Controlli.FORMATO_NU || formato == Controlli.FORMATO_DT) {            	
                if(data.trim().length()==0){
                	data = Util.formNum(data.length(), "0");
                	recordC.impostaValore(data, count+1);
                }
                
                // The diagnostic still carries the rejected text. The field is then reset to "0",
                // or to eight zeros for dates, which the date check in preliquidaFissaC skips.
                if (!Util.isNumericoAssoluto(data)) {
                    codiceErrore = "1011";
                    rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, BS(2), codiceErrore, errore, data, "");
                    data="0";
                    if(formato == Controlli.FORMATO_DT)data="00000000";                    
                    recordC.impostaValore(data, count+1);
                }
            }
            // Format 199 gets the same treatment with a fixed width. A blank value becomes
            // thirteen zeros, and a value that fails Util.numerico or contains '.' or ',' is
            // reported with 1011 and replaced by thirteen zeros.
            if (formato == 199)
            {
                if(data.trim().length()==0){
                	data="0000000000000";
                	recordC.impostaValore(data, count+1);
                }
                
            	if(!Util.numerico(data) || data.indexOf('.') != -1 || data.indexOf(',') != -1){
            		codiceErrore = "1011";
            		rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, BS(2),codiceErrore, errore, data, "");
            		data = "0000000000000";
            		recordC.impostaValore(data, count + 1);
                }
            }
            
            if (formato == Controlli.FORMATO_CF && (data.trim().length() != 16 && data.trim().length() != 11 && data.trim().length() != 0)) {
                // controllo CF
                // formato = 2 assume come valori ammessi: L=11, L=16,
                // L=0
                // perche un campo CF puo essere L=0
                recordC.impostaValore("", count+1);
                // data still holds the text read before the field was cleared, so the diagnostic
                // shows the rejected value.
                codiceErrore = "1030";
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, BS(2),codiceErrore, errore, data, "");
            }
            // count advances on every element so the format lookup and the write position stay
            // aligned with the enumeration.
            count++;
        }
        return rcArg;
    }

    /**
     * Returns field i untrimmed; callers trim wherever blanks matter.
     */
    public String CS(int i) {
        return this.recordC.prendiValore(i);
    }

    public RecordParser getRecordC() {
        return recordC;
    }

    public String getVersione() {
        return "1.1";
    }

    public boolean isDatiIncoerentiBanchePoste() {
        return false;
    }

    /**
     * Checks the B record: the declarant's codice fiscale, field 4 through Util.controlloPI, the
     * exclusive choice between fields 5/6 and field 8, and the person group (9–16) against the
     * other-subject group (17–27), each with its own mandatory fields, plus fields 29 and 30.
     */
    public int liquidaTRecB() {
        int rcArg = 0;
        codFiscDichiarante = BS(2).trim();
        String codFiLeft = "";
        // Only values of at least ten characters can carry the prefix; shorter ones leave
        // codFiLeft empty, so isPR is false and substring stays in range.
        if (codFiscDichiarante.length() > 9) {
            codFiLeft = codFiscDichiarante.substring(0, 10);
        }

        boolean isPR = codFiLeft.equals("PROG REC N");
        
        // A "PROG REC N" value skips the codice fiscale check and is reported with 1014 instead.
        if (!isPR && !Util.controlloCF(codFiscDichiarante)) {        	
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1055", "XXB02", codFiscDichiarante, "");
        }

        if(isPR)
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1014", "XXB02", "", "");

        // A blank field 4 is reported with the gravity in codGravDatiIncoerenti rather than DIA16;
        // only non-blank values go on to the check below.
        if (BS( 4).trim().length() == 0) {
            rcArg = Diagnostici.DIA(rcArg, codGravDatiIncoerenti, codFiscDichiarante, "1096", 
                        "XXB04", BL( 4), "");
        }

        if ( BS(4).trim().length() != 0 && !Util.controlloPI(BS(4))) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1096", "XXB04",  BS(4), "");
        }

		// se non è valorizzato nessuno dei campi va lanciato errore
        if ( ( BS( 5).trim().length() == 0)
              && ( BS( 6).trim().length() == 0)
              && ( BS( 8).trim().length() == 0)) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7010", "XXB     ", "", "");
        }

		// se sono valorizzati entrambi i campi va lanciato errore
        if ( ( ( BS( 5).trim().length() != 0) || ( BS( 6).trim().length() != 0))
              && ( BS( 8).trim().length() != 0)) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7008", "XXB     ", "", "");
        }

        // With field 8 blank, fields 5 and 6 are needed together. Field 5 alone gives 7001 tagged
        // at field 6, field 6 alone gives 7000 tagged at field 5, and both together raise nothing.
        if ( BS(5).trim().length()!=0 && BS( 6).trim().length() == 0
        	&& BS( 8).trim().length() == 0) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7001", "XXB06   " + nModB, "", "");
            
        }

        if ( BS( 5).trim().length()==0 && BS( 6).trim().length() != 0
        	&& BS( 8).trim().length() == 0) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7000", "XXB05   " + nModB, "", "");
            
        }

        // A group counts as present when any of its listed fields is filled. Exactly one group
        // must be present: neither gives 7002, both give 7007, and only the present group's
        // mandatory checks run below.
        boolean datiPersonaFisica = Util.esisteAlmenoUnCampo(recordB, new int[]{9,10,11,12,13,14,15,16});
        boolean datiAltriSoggetti = Util.esisteAlmenoUnCampo(recordB, new int[]{17,18,19,20,21,22,23,24,25,26,27});
        if (!datiPersonaFisica && !datiAltriSoggetti) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7002", "XXB     " + nModB, "", "");
        }

        if (datiPersonaFisica && datiAltriSoggetti) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7007", "XXB     " + nModB, "", "");
        }

        if (datiPersonaFisica && !datiAltriSoggetti) {
            if (BS( 9).trim().length() == 0) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7003", "XXB09   " + nModB, "", "");
            }

            if (BL( 11) == 0L) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB11   " + nModB, "", "");
            }

            if (BS( 12).trim().length() == 0) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB12   " + nModB, "", "");
            }

			// se sesso sappiamo che č maschio o femmina
            if ( BS(12).trim().length() != 0
            	&& !BS( 12).equals("M") && !BS(12).equals("F")) {
                // The comparison uses the untrimmed value, so only exactly "M" or "F" passes.
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1020", "XXB12   ", BS(12), "");
            }

            if (BS( 13).trim().length() == 0) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB13   " + nModB, "", "");
            }

            // Field 15 is required only when field 10 holds something other than "EE"; a blank or
            // "EE" field 10 leaves it optional. Fields 18 and 19 follow the same rule below.
            if ((BS( 15).trim().length() == 0) && (BS( 10).trim().length() != 0)  && !BS(10).trim().equals("EE")) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB15   " + nModB, "", "");
            }
        }

        if (datiAltriSoggetti && !datiPersonaFisica) {
            if (BS( 17).trim().length() == 0) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB17   " + nModB, "", "");
            }

            if ((BS( 19).trim().length() == 0) && (BS( 18).trim().length() != 0)  && !BS(18).trim().equals("EE")) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB19   " + nModB, "", "");
            }

            // Fields 21–23 are required only once any of 21–24 is filled; field 24 itself stays
            // optional.
            if (Util.esisteAlmenoUnCampo(recordB, new int[]{21,22,23,24})) {
                if (BS(21).trim().length() == 0) {
                    rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB21   " + nModB, "", "");
                }

                if (BS(22).trim().length() == 0) {
                    rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB22   " + nModB, "", "");
                }

                if (BS(23).trim().length() == 0) {
                    rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB23   " + nModB, "", "");
                }
            }
            
            if (BS(26).trim().length() == 0) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB26   " + nModB, "", "");
            }

            if (BS(27).trim().length() == 0) {
                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB27   " + nModB, "", "");
            }
        }

        // These checks run for every B record, whichever group it carries.
        if (BS(29).trim().length() == 0) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB29   " + nModB, "", "");
        }

        if (BL(30) == 0L) {

            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXB30   " + nModB, "", "");
        }

        // Restarts the C numbering, so the next liquidaTRecC call chooses a new starting
        // expectation.
        progressivoC = 0L;
        return rcArg;
    }

    /**
     * Checks one C record: its sequence number, field 4 and field 5, the person group (6–8)
     * against the other-subject group (9–12), and the mandatory fields 19, 20 and 22. A BL(31)
     * value of 2002 switches to the proroga rules, which relax several requirements.
     */
    public int liquidaTRecC() {
        int rcArg = 0;
        codFiscDichiarante = this.CS(2).trim();
        String progressivoLetto = this.CS(3).trim();
        boolean proroga = ( BL(31)==2002L);
        
        // At the start of a sequence the expectation is 1 when AI(29) is zero; otherwise it is the
        // number read, which then always matches.
        if (AI(29) == 0 && progressivoC == 0L) {
            progressivoC = 1L;
        }

        if (AI(29) != 0 && progressivoC == 0L) {
            progressivoC = CL(3);
        }

        // Numbers below 1 raise 7009 without the compared values; this includes blank or
        // unparseable ones, which CL turns into 0.
        if (CL(3) < 1L) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7009", "XXC03   " + progressivoLetto, "", "");
        }

        if (CL(3) >= 1L && CL(3) != progressivoC) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7009", "XXC03   " + progressivoLetto, CL(3), progressivoC);
        }

        // The expectation follows the number actually read. Example: with AI(29) zero, record 1
        // passes and expects 2; a record numbered 3 raises 7009 with 3 and 2, and the next record
        // is expected to be 4.
        progressivoC = CL(3) + 1L;

        // In proroga, field 5 is tested with Util.controlloPI only when it is non-blank and not
        // numerically zero.
        if (proroga && CS(5).trim().length()!=0 
            && CL(5)!=0 && !Util.controlloPI(CS(5)))
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1096", "XXC05   " + progressivoLetto, CS(5), "");
        
        if(!proroga){
        if (CS(4).trim().length()==0)
        	rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1014", "XXC04   " + progressivoLetto, "", "");
        	
        // Outside proroga, field 5 is required when field 4 has 16 characters, or 11 characters
        // starting with a digit other than 8 or 9. The first-digit test keeps Integer.parseInt
        // away from letters. Example: "80012345678" needs no field 5, but "01234567890" does.
        if(CS(4).trim().length()==16 && CS(5).trim().length()==0)
        	rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1096", "XXC05   " + progressivoLetto, "", "");
        
        if(CS(4).trim().length()==11 && Util.isNumericoAssoluto(CS(4).trim().substring(0,1))
        	&& Integer.parseInt(CS(4).trim().substring(0,1))!=8 
        	&& Integer.parseInt(CS(4).trim().substring(0,1))!=9
        	&& CS(5).trim().length()==0)
        	rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1096", "XXC05   " + progressivoLetto, "", "");
        
        // A field 5 equal in value to field 4 skips the test; an alphanumeric field 4 parses to 0
        // in CL, so equality only matters when field 4 is numeric.
        if(CS(5).trim().length()!=0 && (CL(5)!=CL(4)) && CL(5)!=0 && !Util.controlloPI(CS(5)))
        	rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1096", "XXC05   " + progressivoLetto, CS(5), "");
        }else{
        	// In proroga, only an empty pair of fields 4 and 5 is reported, with 7004.
        	if ( ( CS(4).trim().length() == 0)
		              && ( CS(5).trim().length() == 0))
        	 rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "7004", "XXC04   " + progressivoLetto, "", "");
        }
        // Only both groups being present is an error here (7006, keyed by BS(2)); neither group
        // present is allowed.
        boolean datiPersonaFisica = Util.esisteAlmenoUnCampo(recordC, new int[]{6,7,8});
        boolean datiAltriSoggetti = Util.esisteAlmenoUnCampo(recordC, new int[]{9,10,11,12});
        
        if ( datiPersonaFisica && datiAltriSoggetti) {
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, BS(2), "7006", "XXC     " + progressivoLetto, "", "");
        }

        // campi obbligatori in base al tipo di codice fiscale (numerico o alfanumerico)
        if(CS(4).trim().length()!=0){
        	// A fully numeric field 4 requires field 9, and outside proroga also fields 10–12. Any
        	// other non-blank field 4 requires fields 6 and 7 outside proroga. A blank field 4
        	// skips both branches.
        	if(Util.isNumericoAssoluto(CS(4).trim())){
        		if (CS( 9).trim().length() == 0) {
            		rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC09   " + progressivoLetto, "", "");
            	}
        		if(!proroga){
	            	if (CS( 10).trim().length() == 0) {
	                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC10   " + progressivoLetto, "", "");
	            	}
	
		            if (CS( 11).trim().length() == 0) {
		                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC11   " + progressivoLetto, "", "");
		            }
		
		            if (CS( 12).trim().length() == 0) {
		                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC12   " + progressivoLetto, "", "");
		            }
        		}
        	}else{
	        	if (CS( 6).trim().length() == 0 && !proroga) {
	                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC06   " + progressivoLetto, "", "");
	            }
	
	            if (CS( 7).trim().length() == 0 && !proroga) {
	                rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC07   " + progressivoLetto, "", "");
	            }
        	}
        }

        // Fields 19 and 22 are read through CL, so blank, non-numeric and zero values all count as
        // missing; field 20 is tested as text.
        if(CL( 19) == 0L)
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC19   " + progressivoLetto, "", "");

        if(CS( 20).trim().length() == 0)
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC20   " + progressivoLetto, "", "");

        if( CL(22) == 0L)
            rcArg = Diagnostici.DIA(rcArg, Diagnostici.DIA16, codFiscDichiarante, "1016", "XXC22   " + progressivoLetto, "", "");
        
        return rcArg;
    }

    /**
     * Checks each C field against its format and its constraint string, choosing the diagnostic
     * gravity for that field before running the tests.
     */
    public int preliquidaFissaC() {
        int rcArg = 0;
        int count = 0; // indice del campo corrente
        String errore = "";
        int formato;
        String vincoli;
        int rcVinc = 0;
        /*******************************************************
         * QUESTA PARTE CONTROLLA I CAMPI RELATIVI AL RECORD C
         *******************************************************/

        for (Enumeration e1 = recordC.elements(); e1.hasMoreElements();) {
            String data = (String) e1.nextElement();
            formato = getControlli().getFormatoAt(count);
            vincoli = getControlli().getVincoliAt(count);
            rcVinc = getControlli().getRcVincoliAt(count);
            // In the ASSISTENZA system, empty or "0" values skip all checks; count still advances
            // so later fields keep their lookups aligned.
            if (((data.equals("") || data.equals("0")) && (BaseTelem.currentSystem == BaseTelem.ASSISTENZA)))
            {
                count++;
                continue;
            }

            String codiceErrore = "";
            // These formats start at DIA16. An "E(" constraint then overrides any earlier choice
            // with DIA8 when flagConferma is set and DIA14 otherwise, and "R(" sets DIA16 only if
            // the gravity is still 0.
            if (formato == Controlli.FORMATO_CF || formato == Controlli.FORMATO_PI || formato == Controlli.FORMATO_NU || formato == Controlli.FORMATO_DT || formato == 204 || formato == 206) {
                
                rcVinc = Diagnostici.DIA16;
            }

            if (vincoli.indexOf("E(") >= 0) // vincolo sui valori ammessi
            {
                

                rcVinc = (flagConferma ? Diagnostici.DIA8 : Diagnostici.DIA14);
                
            }

            if ((vincoli.indexOf("R(") >= 0) && (rcVinc == 0))
            {
              
            	rcVinc = Diagnostici.DIA16;            	
            }
            
            errore = "XXC" + Util.formNum(2, count + 1) + "   " + CS(3);

            // The constraint body is the text between a two-character prefix and the last
            // character; for example "E(A,B)" passes "A,B". Long.parseLong is not guarded, so a
            // blank or non-digit value here throws NumberFormatException out of this method.
            if ((formato == Controlli.FORMATO_NU || formato == Controlli.FORMATO_DT) && 
                                                 (!vincoli.equals("")) && 
                                                (!Util.isInside(Long.parseLong(data), 
                                                                                vincoli.substring(2, vincoli.length() - 1)))) {
                codiceErrore = "1012";               
                rcArg = Diagnostici.DIA(rcArg, rcVinc, BS(2),codiceErrore, errore, data, "");
            }
            
            // codiceErrore "1012" - formato alfanumerico
            if (formato == Controlli.FORMATO_AN
                    && (!vincoli.equals(""))
                    && (!Util.isInside(data, vincoli.substring(2,
                            vincoli.length() - 1)))) {
                codiceErrore = "1012";
                rcArg = Diagnostici.DIA(rcArg, rcVinc, BS(2), codiceErrore, errore, data, "");
            }

            // codiceErrore = 1013
            if (formato == Controlli.FORMATO_CF && (!data.trim().equals("") && (!Util.controlloCF(data)))) {
                codiceErrore = "1013";

                
                rcArg = Diagnostici.DIA(rcArg, rcVinc, BS(2), codiceErrore, errore, data, "");
            }
            // controlli sulla partita iva 1096
            if(formato == Controlli.FORMATO_PI && (!data.trim().equals("")))
            	if(count!=4 && (!Util.controlloPI(data))){
            			codiceErrore="1096";
            			rcArg = Diagnostici.DIA(rcArg, rcVinc, BS(2), codiceErrore, errore, data, "");
            		}

            // controllo la data

            if (formato == Controlli.FORMATO_DT && (!data.equals("00000000")) && (!Util.controlloData(data))) {
                codiceErrore = "1015";
                rcArg = Diagnostici.DIA(rcArg, rcVinc, BS(2), codiceErrore, errore, data, "");
            }
            
            if (formato == Controlli.FORMATO_PR && (!data.trim().equals("")) && (!Util.esisteProvincia(data))) {
                codiceErrore = "1012";
                rcArg = Diagnostici.DIA(rcArg, rcVinc, BS(2), codiceErrore, errore, data, "");            
            }
            count++;
        }

        return rcArg;
    }
    
    /**
     * Asks BaseTelem to fill the controls selected by CTRL_AZ and CTRL_B. It then reads the C
     * controls from a resource named after TIPO_MODELLO, ANNO and "_controlli_recpos.res" and
     * registers them under TIPO_MODELLO. Read errors propagate as the declared exceptions.
     */
    public void riempiControlli() throws FileNotFoundException, IOException
    {
        BaseTelem.getInstance().riempiControlli(BaseTelem.CTRL_AZ | BaseTelem.CTRL_B, TIPO_MODELLO, ANNO);
        Controlli controlli = new Controlli(new Vector());
        controlli.load(String.valueOf(TIPO_MODELLO) + ANNO + "_controlli_recpos" + ".res");
        BaseTelem.getInstance().setControlli(TIPO_MODELLO, controlli);

    }

    /**
     * Loads the C layout into the parser passed to setRecordC; calling this first throws
     * NullPointerException because recordC starts null.
     */
    public void riempiRecordC() throws IOException {
        recordC.load(String.valueOf(TIPO_MODELLO) + ANNO + "_recpos" + ".res");
    }
    
    public void setRecordC(RecordParser record) {
        recordC = record;
    }

}

package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.CF;
import zallavo.IDTE.generale2004.DataSogei;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.PIVA;
import zallavo.IDTE.generale2004.Util;

public class Modello77004 extends Liquidatore implements Assistenza
{
    private boolean isBanchePoste;

    /** controlli sui dati del record B del dichiarante */
    public int liquidaTRecBAssistenza()
    {
        // Each check passes the current cg to Diagnostici.DIA and keeps the result, so every
        // raised diagnostic contributes to the value returned.
        int cg = 0;                     // codice di gravità risultante dai controlli

        // Valorizzazioni
        CODWARNING                    = 4;
        // Incoherent data is downgraded to gravity 4 only when isBanchePoste is set and field 227
        // equals 1; every other case uses 16.
        codGravDatiIncoerenti         = isBanchePoste && BI(227) == 1 ? 4 : 16;
        codGravConferma               = flagConferma ? 8 : 14;
        codFiscDichiarante             = BS(2).trim();

        String cognBXXB25            = BS(25).trim();
        String nomeBXXB26            = BS(26).trim();
        String cfNonSegBXXB27        = BS(27).trim();
        String dataNasBXXB40         = BS(40).trim();
        String sessoBXXB41           = BS(41).trim();

        // Controlli
        //------------------------------
        if(codFiscDichiarante.length() == 0)
        {    // verifica se cod.fiscale dichiarante è assente
            cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1014", "XXB02", "", "");
        }

        // An all-digit code is checked as a partita IVA, any other as an individual codice
        // fiscale, and each branch applies the opposite rules for fields 25, 26 and 27.
        if (Util.isNumericoAssoluto(codFiscDichiarante))
        {
            PIVA codFiscDichiarante_Azienda=new PIVA(codFiscDichiarante);
            // Only return codes 1 to 5 count as a malformed partita IVA; 0 and higher codes pass.
            if (codFiscDichiarante_Azienda.getPIVACodiceRitorno() > 0 && codFiscDichiarante_Azienda.getPIVACodiceRitorno() <= 5)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1013", "XXB02", "", "");
            }

            if (cfNonSegBXXB27.length() == 0)   // cod.fisc. non segnalato
            {                         // obbligatorio
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXB27", "", "");
            }

            if ((cognBXXB25.length() != 0) ||
                (nomeBXXB26.length() != 0)    )
            {    // cognome e nome non ammessi per cod.fisc. numerico
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6118", "XXB25", "", "");
            }

            // For a numeric declarant, XXB27 is required and, once present, XXB69 becomes required
            // too.
            if (cfNonSegBXXB27.length() != 0)
            {
                if (((BS(69)).trim()).length() == 0)
                {     // xxB69 non segnalato
                    cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXB69", "", "");
                }
            }
        }
        else
        {                               // caso cod.fisc. individuale
            // An individual declarant must leave XXB27 empty.
            if(cfNonSegBXXB27.length() != 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6122", "XXB27", "", "");
            }

            CF cfcheck=new CF(codFiscDichiarante);
            // Only codes 1 to 4 are format errors here; codes 5 to 7 come from the comparison with
            // the personal data below.
            if(cfcheck.getCfCodiceRitorno()>0 && cfcheck.getCfCodiceRitorno()<=4)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1013", "XXB02", "", "");
            }

            if (cognBXXB25.length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXB25", "", "");
            }

            if (nomeBXXB26.length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXB26", "", "");
            }

            // A zero date counts as missing, and only a nonzero date is format-checked.
            if (BI(40) == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXB40", "", "");
            }
            else if (!Util.controlloData(dataNasBXXB40))
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1015", "XXB40", "", "");
            }

            if (sessoBXXB41.length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXB41", "", "");
            }

            if (((BS(38)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXB38", "", "");
            }

            // confronto del codice fiscale con i dati anagrafici
            CF cfcheck2=new CF(codFiscDichiarante,cognBXXB25,nomeBXXB26,dataNasBXXB40.substring(4,8),Integer.parseInt(dataNasBXXB40.substring(2,4)),Integer.parseInt(dataNasBXXB40.substring(0,2)),sessoBXXB41);
            // The birth date is split as DDMMYYYY before the comparison, so "15031970" gives year
            // "1970", month 3 and day 15; return codes 5, 6 and 7 are reported on surname, name
            // and birth date respectively.
            if(cfcheck2.getCfCodiceRitorno()==5)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6119", "XXB25", "", "");
            }
            if(cfcheck2.getCfCodiceRitorno()==6)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6120", "XXB26", "", "");
            }
            if(cfcheck2.getCfCodiceRitorno()==7)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6121", "XXB40", "", "");
            }
        }

        // controllo del codice attività e valorizzazione della descrizione
        String ruoloxxb32 = BS(32).trim();
        // An unknown activity code raises 6125. A known one has its description written into field
        // 54 of record B, and an empty one does neither.
        if ((ruoloxxb32.length() != 0) && !Util.esisteCodAtt(ruoloxxb32))
        {
            cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6125", "XXB32", "", "");
        }
        else if (ruoloxxb32.length() != 0)
        {
            recordB.impostaValore(Util.restituisciDescrizioneCodAtt(ruoloxxb32).trim(), 54);
        }

        String sezioneRXXB33 = BS(33).trim();
        if(sezioneRXXB33.length() != 0 && !Util.isNumericoAssoluto(sezioneRXXB33))
            cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6066", "XXB33", "", "");

        String numeroFogliRXXB34 = BS(34).trim();
        if(numeroFogliRXXB34.length() != 0 && !Util.isNumericoAssoluto(numeroFogliRXXB34))
            cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6066", "XXB34", "", "");

        // controllo formale dell'indirizzo e-mail
        String emailB = BS(35).trim();
        // The checks below do not stop at the first failure, so one address can raise 1019 several
        // times.
        if(emailB.length() != 0)
        {
            char characterEmail[] = emailB.toCharArray();
            final int ENNESIMO_OK = 64;         // corrisponde al carattere '@'
            final int PUNTO = 46;               // corrisponde al carattere '.'
            if(emailB.length() < 5)
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1019", "XXB35", "", "");
            // Indexing the first and last character is in range because the trimmed address is not
            // empty here.
            if((characterEmail[0] == ENNESIMO_OK) || (characterEmail[characterEmail.length - 1] == ENNESIMO_OK))
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1019", "XXB35", "", "");
            if((characterEmail[0] == PUNTO) || (characterEmail[characterEmail.length - 1] == PUNTO) )
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1019", "XXB35", "", "");
            int ennesimoOkCount = 0;
            int puntoCount = 0;
            int ennesimoPos = 0;
            int puntoPos = 0;
            for(int i = 0; i < characterEmail.length; i++)
            {
                if(characterEmail[i] == ENNESIMO_OK)
                {
                    ennesimoOkCount++;
                    ennesimoPos = i;
                }
                if(ennesimoOkCount > 1)
                    cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1019", "XXB35", "", "");
                if(characterEmail[i] == PUNTO)
                {
                    puntoCount++;
                    puntoPos = i;
                }
            }
            if(ennesimoOkCount == 0)
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1019", "XXB35", "", "");
            if(puntoCount == 0)
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1019", "XXB35", "", "");
            // l'ultimo '.' deve seguire l'ultimo '@'
            if(ennesimoPos > puntoPos)
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1019", "XXB35", "", "");
        }

        // The two groups exclude each other. Filling fields of both raises 6122 on the whole
        // record, and each group then still gets its own checks.
        boolean esisteAlmenoUnoTra37eZ = Util.esisteAlmenoUnCampo(this.recordB, new int[]{38, 39, 40, 41, 45, 46, 47, 48, 50});
        boolean esisteAlmenoUnoTraCompensiERimborsi = Util.esisteAlmenoUnCampo(this.recordB, new int[]{68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 82, 83, 84, 93});
        if(esisteAlmenoUnoTra37eZ && esisteAlmenoUnoTraCompensiERimborsi)
            cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6122", "XXB", "", "");

        if(esisteAlmenoUnoTra37eZ)
        {
           if(BS(45).trim().length() == 0)
              cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB45","","");

                                  // controlli su XXB46 - XXB47
           if(((BS(46)).trim()).length() != 0 &&
              ((BS(47)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB47","","");

                                  // controlli su XXB46 - XXB48
           if(((BS(46)).trim()).length() != 0 &&
              (BI(48) == 0))
              cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB48","","");

           String meseAnnoB = BS(50).trim();
           // Field 50 is read as DDMMYYYY: "01062003" gives month 6 and year 2003. Only years 2002
           // to 2004 pass, and a zero or shorter value is not checked.
           if(BL(50) != 0 && meseAnnoB.length() >= 6)
           {
              int mese = Integer.parseInt(meseAnnoB.substring(2,4));
              int anno = Integer.parseInt(meseAnnoB.substring(4));
              if(mese < 1 || mese > 12 || anno < 2002
                   || anno > 2004)
                 cg = Diagnostici.DIA(cg, 16,
                               codFiscDichiarante, "1015",
                               "XXB50", meseAnnoB, "");
           }

        }

        if(esisteAlmenoUnoTraCompensiERimborsi)
        {
           String mmaaaaA = (BS(68)).trim();
           // Unlike field 50, field 68 is read as MMYYYY: "062003" gives month 6 and year 2003.
           if(BL(68) != 0 && mmaaaaA.length() >= 6)
           {
              int mese = Integer.parseInt(mmaaaaA.substring(0,2));
              int anno = Integer.parseInt(mmaaaaA.substring(2,6));
              if(mese<1 || mese> 12 || anno < 2002 || anno > 2004)
                 cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1015","XXB68",mmaaaaA,"");
           }

           // XXB71 and XXB72 are required only when XXB70 is filled.
           if(BS(70).trim().length() != 0)
           {
                                  // controlli su XXB70 - XXB71
                if(BS(71).trim().length() == 0)
                   cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB71","","");

                                  // controlli su XXB70 - XXB72
                if(BI(72) == 0)
                   cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB72","","");
            }

           mmaaaaA = (BS(73)).trim();
           if(BL(73) != 0 && mmaaaaA.length() >= 6)
           {
              int mese = Integer.parseInt(mmaaaaA.substring(0,2));
              int anno = Integer.parseInt(mmaaaaA.substring(2,6));
              if(mese < 1 || mese > 12 || anno < 2002
                   || anno > 2004)
                 cg = Diagnostici.DIA(cg, 16,
                         codFiscDichiarante,"1015","XXB73",mmaaaaA,"");
           }

                                  // controlli incrociati su XXB74 - XXB77
           if(Util.esisteAlmenoUnCampo(this.recordB, new int[]{74, 76, 77}) && ((BS(75)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB75","","");

           if(Util.esisteAlmenoUnCampo(this.recordB, 75, 77) && ((BS(74)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB74","","");

           // Fields 74 to 77 behave as one group: any of them filled makes each empty one a
           // diagnostic on its own field.
           if(Util.esisteAlmenoUnCampo(this.recordB, new int[]{74, 75, 77}) && ((BS(76)).trim()).length() == 0)
              cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB76","","");

           if(Util.esisteAlmenoUnCampo(this.recordB, new int[]{74, 75, 76}) && BI(77) == 0)
              cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"1016","XXB77","","");

           // Field 93 is read both as an amount and as a code, and the code is validated as a
           // partita IVA only when the amount is nonzero.
           long importoB = BL(93);
           String cfAziendaB = (BS(93)).trim();
           PIVA PIVA_cfAziendaB =new PIVA(cfAziendaB);
           if( importoB != 0 &&
               (PIVA_cfAziendaB.getPIVACodiceRitorno() > 0 && PIVA_cfAziendaB.getPIVACodiceRitorno() <= 5))
           {
               cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1013", "XXB93", "", "");

           }

        }

        String codF = BS(223);
        // Only for an individual declarant: the first character of the untrimmed field 223 is
        // tested, so a leading space never matches "1".
        if(!Util.isNumericoAssoluto(codFiscDichiarante) && codF.trim().length() > 0 && codF.substring(0,1).equals("1"))
            cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6020", "XXY23", "", "");

        // Computed with the flag false, this value gates two opposite paths: together with the
        // compensi fields it raises 6126, and when it is false the detailed checks on fields 98 to
        // 114 run.
        boolean esisteAlmenoUn = Util.esistenzaTuttiCampi(recordB, new int[]{98, 101, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114}, false);
        if(esisteAlmenoUnoTraCompensiERimborsi && esisteAlmenoUn)
            cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6126", "XXB98", "", "");

        if(!esisteAlmenoUn)
        {
            String cfSocietaAziendaApparteneRicavo = (BS(98)).trim();
            int progrDistinzRicavo = BI(101);
            String cgnSocietaAziendaApppartiene = (BS(104)).trim();
            String nomeSocietaAziendaRicavo = (BS(105)).trim();
            String sessoSocietaAziendaRicavo = (BS(106)).trim();
            String dataNasceSocietaAziendaRicavo  = (BS(107)).trim();

            if(cfSocietaAziendaApparteneRicavo.length() == 0)
            {                                  // codiceFiscale
                                  // non segnalato
                                  // obbligatorio
               cg = Diagnostici.DIA(cg,16,codFiscDichiarante,
                        "1014","XXB98","","");
            }

            // The code is validated even when empty, in addition to the 1014 above.
            CF cfRicavo = new CF(cfSocietaAziendaApparteneRicavo);

            if(cfRicavo.getCfCodiceRitorno() > 0 && cfRicavo.getCfCodiceRitorno() <= 4)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1013", "XXB98", "", "");
            }

            if(progrDistinzRicavo == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                        "1016", "XXX01", "", "");
            }

            if(cgnSocietaAziendaApppartiene.length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                        "1016", "XXX04", "", "");
            }

            if(nomeSocietaAziendaRicavo.length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                        "1016", "XXX05", "", "");
            }

            if(sessoSocietaAziendaRicavo.length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                        "1016", "XXX06", "", "");
            }

            if(BI(107) == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                        "1016", "XXX07", "", "");
            }
            else
            {
                if(!Util.controlloData(dataNasceSocietaAziendaRicavo))
                {    // formato della data
                                  // di nascita non valido
                    cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                            "1015", "XXX07", "", "");
                }
            }

            if(((BS(108)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg,16,codFiscDichiarante,
                        "1016","XXX08","","");
            }

            // Same DDMMYYYY split as the declarant check; codes 5, 6 and 7 map to XXX04, XXX05 and
            // XXX07.
            CF cfcheck2=new CF(cfSocietaAziendaApparteneRicavo,cgnSocietaAziendaApppartiene,nomeSocietaAziendaRicavo,dataNasceSocietaAziendaRicavo.substring(4,8),Integer.parseInt(dataNasceSocietaAziendaRicavo.substring(2,4)),Integer.parseInt(dataNasceSocietaAziendaRicavo.substring(0,2)),sessoSocietaAziendaRicavo);

            if(cfcheck2.getCfCodiceRitorno()==5)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6119", "XXX04", "", "");
            }

            if(cfcheck2.getCfCodiceRitorno() == 6)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6120", "XXX05", "", "");
            }

            if(cfcheck2.getCfCodiceRitorno() == 7)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6121", "XXX07", "", "");
            }

            if(((BS(111)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                        "1016", "XXX11", "", "");
            }

            if(((BS(110)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                    "1016", "XXX10", "", "");
            }

            if(BI(112) == 0)
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                    "1016", "XXX12", "", "");

            // A missing field 113 uses diagnostic 6127 rather than the usual 1016.
            if(((BS(113)).trim()).length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante,
                        "6127", "XXX13", "", "");
            }

            // Field 114 is optional but must be all digits when present.
            String confermaPIVA = BS(114).trim();
            if(confermaPIVA.length() != 0 && !Util.isNumericoAssoluto(confermaPIVA))
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6066", "XXX14", "", "");
            }
        }

        // Delegate fields are checked only when something in 191 to 196 is filled, and together
        // with the 37 to Z group they raise 6124 on XXB38.
        boolean esisteAlmenoUn2 = Util.esisteAlmenoUnCampo(recordB, 191, 196);
        String CFDelegato = BS(191).trim();
        String dataImpegnoC = (BS(195)).trim();
        if(esisteAlmenoUn2)
        {
            if(esisteAlmenoUnoTra37eZ)
            {
                     cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6124", "XXB38", "", "");
                }
            if(CFDelegato.length() == 0)
            {
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1014", "XXX91", "", "");
            }
            else
            {
                // The delegate code gets a format check only, with no comparison against personal
                // data.
                if(!Util.controlloCF(CFDelegato))
                {     // formato del codice fiscale non corretto
                    cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1013", "XXX91", "", "");
                }
            }

            if(BI(195) == 0)
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1016", "XXX95", "", "");
            else if(!Util.controlloData(dataImpegnoC))
            {              // formato della data non valido
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "1015", "XXX95", "", "");
            }
                                          // data successiva alla data corrente
            else if(dataImpegnoC.length() != 0 && Util.isNumericoAssoluto(dataImpegnoC) && Util.controlloData(dataImpegnoC))
            {
                        // Both dates are rebuilt as YYYYMMDD integers so that numeric order
                        // matches calendar order, e.g. 20040315 > 20040301. This branch is reached
                        // only after a nonzero, well-formed date, and a later date than today
                        // raises 6129.
                        DataSogei DataDelGiorno = new DataSogei(Util.getDataCorrente());
                             //Data corrente completa
                        int dataOdierna = Integer.parseInt(Util.formNum(4,DataDelGiorno.getAnno())+Util.formNum(2,DataDelGiorno.getMese())+Util.formNum(2,DataDelGiorno.getGiorno()));
                            //Data dichiarata completa
                        DataSogei DataDeclC = new DataSogei(dataImpegnoC);
                        int dataDeclarata = Integer.parseInt(Util.formNum(4,DataDeclC.getAnno())+Util.formNum(2,DataDeclC.getMese())+Util.formNum(2,DataDeclC.getGiorno()));
                        if ( dataDeclarata > dataOdierna )  cg = Diagnostici.DIA(cg,16,codFiscDichiarante,"6129","XXX95","","");
            }

            // Fields 193 and 194 raise 6128 when esistenzaTuttiCampi is true for them with either
            // flag value.
            if(Util.esistenzaTuttiCampi(recordB, 193, 194, true) || Util.esistenzaTuttiCampi(recordB, 193, 194, false))
                cg = Diagnostici.DIA(cg, 16, codFiscDichiarante, "6128", "XXX94", "", "");
        }

            // fine dei controlli
        return cg;
    }

} // end classe Modello77004

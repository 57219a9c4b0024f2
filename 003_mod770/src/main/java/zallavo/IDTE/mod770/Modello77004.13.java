package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.Util;

public class Modello77004 extends Liquidatore implements Assistenza
{
    
    /**
     * Checks one ST module, identified by its progressive. Every check folds its diagnostic into
     * rc, which must be reassigned at each step and is returned at the end.
     */
    private int liquidaST(String progressivo)
        {
         int rc=0;
         String quadro="ST";
         String riga="";
         String codCampo="", codCampo2="";
         String nomeC;
         long importo=0;
         String campo001,campo008;
         boolean controlloAbmp=true;
         boolean controlloKlmnpq=true;
         boolean controlloG=false;
         boolean controlloKl=true;

         int st_prog;
         // A progressive that is not an integer throws NumberFormatException before any check
         // runs.
         st_prog = Integer.parseInt(progressivo);

         //Controllo progressivi S.T./Profili/Operazioni
         if(controlli && TIPO_MODELLO.equals("77S")){
            // Progressives must arrive in sequence: this module's number must be one more than the
            // value stored as "prevModST" by the previous call (line 256), so ST modules have to
            // be checked in increasing order.
            if(st_prog-1 != varGlob.ricavaImporto("prevModST"))
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6797","ST      "+progressivo,progressivo,"");

            char operazione;
            operazione = ((Dichiarazione77S04) dich).operazione;

            // A non-zero amount in either BL(207) or BL(208) needs an operation code. A zero in
            // either one forbids it. A mixed pair therefore always raises exactly one of 6100 or
            // 6040.
            if((BL(207) != 0L || BL(208) != 0L) && operazione == ' ')
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100","ST "+progressivo,"","");
            if((BL(207) == 0L || BL(208) == 0L) && operazione != ' ')
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040","ST "+progressivo,"","");
         }

         // Field 001 of row 001 must differ from the declarant's code. A match raises 6000 with
         // severity 16.
         if(S("ST001001"+progressivo).equals(codFiscDichiarante))
           rc=Diagnostici.DIA(rc,16,codFiscDichiarante,"6000",("ST001001"+progressivo),"","");


         for (int j=2;j<=13;j++) // st
         {
          riga=Util.formNum(3,j);
       
          nomeC=quadro+riga;
          if(dich.esisteQuadroRigaModello(quadro,riga,progressivo))
          {

             rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"001",progressivo,""));

             campo001=S(nomeC+"001"+progressivo); 
             rc=controllaMeseAnnoTributo(quadro,riga,progressivo,"009",controlloG,rc);
           
             codCampo=S(nomeC+"007"+progressivo);
           
             S(nomeC+"009"+progressivo);
           
           // 6002 Con codice ABMP il campo 001 deve valere 122003

                importo=L(nomeC+"001"+progressivo);
                controlloAbmp=verificaUguaglianza(codCampo,"ABMP",true);
                if(controlloAbmp)
                    {
                     if( importo != 122003)
                         rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6002",nomeC+"001"+progressivo,"","","","");
                    }
               
           // 6003 Controllo campo 002 rispetto alla somma dei campi 003 e 004

                controlloKlmnpq=verificaUguaglianza(codCampo,"KLMNPQ",true);
                if(!controlloKlmnpq)
                 {
                  importo=L(nomeC+"002"+progressivo);
                  // One unit of tolerance: with 003=100 and 004=50, 002=149 passes and 148 raises
                  // 6003. Codes in KLMNPQ skip the check.
                  if( importo < L(nomeC+"003"+progressivo) + L(nomeC+"004"+progressivo) -1 )
                    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6003",nomeC+"002"+progressivo,"","","","");
                 }
               
           // Controllo valori ammessi campo 007 (1012)

                   codCampo=S(nomeC+"007"+progressivo);

                   if(TIPO_MODELLO.equals("77S"))
                    {
                     // "0" counts as an empty field and is accepted. Model 77S allows a narrower
                     // set of codes than 770, with no G, H or R.
                     if( !codCampo.equals("0") && !verificaUguaglianza(codCampo,"ABCDKLMNPQS",false) )
                        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"007"+progressivo,codCampo,"","","");
                    }
                   else
                    {
                     if( !codCampo.equals("0") && !verificaUguaglianza(codCampo,"ABCGHKLMNPQRS",false) )
                        rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"007"+progressivo,codCampo,"","","");
                           // 6178
                           if(campo001.length()==6)
                              if( campo001.substring(0,2).equals("00") && !verificaUguaglianza(codCampo,"G",true))
                                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6178",nomeC+"001"+progressivo,"","","","");
                    }                 

             campo008=S(nomeC+"008"+progressivo);
             if(!campo008.equals("0") && !verificaUguaglianza(campo008,"ABCDEFZ",false) )
              rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"008"+progressivo,campo008,"","","");

           // 6181 Controllo presenza campo 009
           
              if(!dich.esisteCampo(quadro,riga,"009",progressivo))
                 if( !verificaUguaglianza(codCampo,"KP",true) )
                  rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6181",nomeC+"009"+progressivo,"","","","");

           // 6202/6205 Coerenza fra campi 012 e 005

              if(!dich.esisteCampo(quadro,riga,"012",progressivo))
              {
                 // Fields 012 and 005 must be both present or both absent, unless the code is K.
                 if(dich.esisteCampo(quadro,riga,"005",progressivo))
                   if( !verificaUguaglianza(codCampo,"K",true) )
                     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6202",nomeC+"012"+progressivo,"","","","");
              }
              else
              {
                 if(!dich.esisteCampo(quadro,riga,"005",progressivo))
                   if( !verificaUguaglianza(codCampo,"K",true) )
                    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6205",nomeC+"005"+progressivo,"","","","");
              }
          } 
       }


       // Rows 014–029 are checked only for model 770. This block closes just before the final 77S
       // bookkeeping.
       if(TIPO_MODELLO.equals("770"))
       {
       
       // 6106 Presenza campo 002 del rigo 014

         codCampo="ST";

         // Any of fields 001 or 003–007 on row 014 requires field 002.
         if (dich.esisteCampo(codCampo,"014","002",progressivo)==false)
          if( dich.esisteAlmenoUnCampo(codCampo,"014",new String[] {"001","003","004","005","006","007"},progressivo) )
              rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6106",codCampo+"014002"+progressivo,"","","","");

         // Once 002 is present, field 004 becomes mandatory.
         if(dich.esisteCampo(codCampo,"014","002",progressivo) )
          rc=Util.aggRc(rc,campoObbligatorio(codCampo,"014","004",progressivo,""));

         if(dich.esisteCampo(codCampo,"014","005",progressivo))
          rc=controllaCodicePaeseEstero(codCampo,"014","005",progressivo,"",rc);
                   
         for (int j=15;j<=24;j++) // st
         {
          riga=Util.formNum(3,j);
       
          nomeC=quadro+riga;
               
          if(dich.esisteQuadroRigaModello(quadro,riga,progressivo))
          {

           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"001",progressivo,""));

           codCampo2=S(nomeC+"008"+progressivo);          
           controlloG=verificaUguaglianza(codCampo2,"G",true);
           rc=controllaMeseAnnoTributo(quadro,riga,progressivo,"010",controlloG,rc);
           campo001=S(nomeC+"001"+progressivo);
           if(campo001.length()==6)
              if( campo001.substring(0,2).equals("00") && !verificaUguaglianza(codCampo2,"G",true))
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6178",nomeC+"001"+progressivo,"","","","");

           // 6112/6113 Controllo campo 003 rispetto al campo 002 e alla somma dei campi 004 e 005

           codCampo2=S(nomeC+"008"+progressivo);
           controlloKl=verificaUguaglianza(codCampo2,"KL",true);

          importo=L(nomeC+"003"+progressivo);
          // 6113 runs for every code. 003 may exceed 002 by 1: with 002=100, 101 passes and 102 is
          // flagged.
          if(importo > L(nomeC+"002"+progressivo)+1)
           rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6113",nomeC+"003"+progressivo,"","","","");

          // Only 6112 is skipped for codes K and L. It uses the same one-unit tolerance as 6003.
          if(!controlloKl)
           {

             importo=L(nomeC+"003"+progressivo);

             if( importo < L(nomeC+"004"+progressivo) + L(nomeC+"005"+progressivo) -1 )
                 rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6112",nomeC+"003"+progressivo,"","","","");
           }

           codCampo2=S(nomeC+"008"+progressivo);
           if(codCampo2.equals("0")==false && !verificaUguaglianza(codCampo2,"CDEGHKLR",false))
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"008"+progressivo,codCampo2,"","","");

           codCampo2=S(nomeC+"009"+progressivo);
           if(codCampo2.equals("0")==false && !verificaUguaglianza(codCampo2,"ABCDEFGZ",false))
            rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"009"+progressivo,codCampo2,"","","");

           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"010",progressivo,""));


           // 6203/6204 Coerenza fra campi 012 e 006

             if(!dich.esisteCampo(quadro,riga,"012",progressivo))
             {
                 if(dich.esisteCampo(quadro,riga,"006",progressivo))
                    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6203",nomeC+"012"+progressivo,"","","","");
             }
             else
             {
                 if(!dich.esisteCampo(quadro,riga,"006",progressivo))
                  rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6204",nomeC+"006"+progressivo,"","","","");
             }

          } 
       }
               
       for (int j=25;j<=29;j++) // st
        {
         riga=Util.formNum(3,j);
       
         nomeC=quadro+riga;
       
         if(dich.esisteQuadroRigaModello(quadro,riga,progressivo))
         {

          // controlloG is false everywhere except the 015–024 loop. Here it carries the value from
          // the last existing row of that loop, or false if none existed.
          rc=controllaMeseAnnoTributo(quadro,riga,progressivo,"005",controlloG,rc);

          // Controllo valori ammessi campo 004 (1012)

          codCampo2=S(nomeC+"004"+progressivo);

          if( codCampo2.equals("0")==false && !verificaUguaglianza(codCampo2,"ABC",false) )
               rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"1012",nomeC+"004"+progressivo,codCampo2,"","","");

          campo001=S(nomeC+"001"+progressivo);
          // On rows 025–029 the "00" prefix rule requires code A in field 004 instead of G.
          if(campo001.length()==6)
             if( campo001.substring(0,2).equals("00") && !verificaUguaglianza(codCampo2,"A",true))
                rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6178",nomeC+"001"+progressivo,"","","","");


           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"001",progressivo,""));
           rc=Util.aggRc(rc,campoObbligatorio(quadro,riga,"005",progressivo,""));

           // Fields 006 and 002 must be both present or both absent.
           if(!dich.esisteCampo(quadro,riga,"006",progressivo))
           {
             if(dich.esisteCampo(quadro,riga,"002",progressivo))
               rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6203",nomeC+"006"+progressivo,"","","","");
           }
           else
           {
              if(!dich.esisteCampo(quadro,riga,"002",progressivo))
               rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6204",nomeC+"002"+progressivo,"","","","");
           }
         }
        }
       }
       
      // Store this progressive for the next call's 6797 check. The store happens even when
      // diagnostics were raised.
      if(TIPO_MODELLO.equals("77S")){
         varGlob.scriviImporto("prospST",1.0);
         varGlob.scriviImporto("prevModST",st_prog);
      }
      return rc;
    }

    /**
     * Package-private field that defaults to false. While false, the 77S progressive and operation
     * checks are skipped.
     */
    boolean controlli;
}

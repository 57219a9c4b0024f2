package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.ComuniProvincia;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.Util;

/**
 * Runs the checks for quadro DD and the DCRGS fields, and fills in the presence flags and
 * signature fields; diagnostics are keyed to cfDip.
 */
public class Modello77004 extends Liquidatore implements Assistenza
{
private String cfDip;
boolean assistenza;
/**
 * Field keys are TipoDich+sezImposte+code+numMod. Each DIA call takes the current returnCode, so
 * several diagnostics can build up in one call.
 */
private int liquidaDCRGS(String TipoDich,String sezImposte,String numMod)
    {
	  int returnCode=0;
       String prefisso = TipoDich+sezImposte;
       // A62 and B62, once trimmed, must be exactly 2 characters; absent fields are not checked.
       if(dich.esisteCampo(prefisso+"A62"+numMod) &&
          S(prefisso+"A62"+numMod).trim().length() != 2)
			 returnCode = Diagnostici.DIA(returnCode, codGravDatiIncoerenti, codFiscDichiarante, "6775", prefisso+"A62"+numMod,"","","",cfDip);
       if(dich.esisteCampo(prefisso+"B62"+numMod)  &&
          S(prefisso+"B62"+numMod).trim().length() != 2)
			 returnCode = Diagnostici.DIA(returnCode, codGravDatiIncoerenti, codFiscDichiarante, "6775", prefisso+"B62"+numMod,"","","",cfDip);
       // The length of the C62 value, as S returns it, must be 6; otherwise 6776 is raised.
       if(dich.esisteCampo(prefisso+"C62"+numMod)  &&
          S((prefisso+"C62"+numMod).trim()).length() != 6)
			 returnCode = Diagnostici.DIA(returnCode, codGravDatiIncoerenti, codFiscDichiarante, "6776", prefisso+"C62"+numMod,"","","",cfDip);
       return(returnCode);
    }
/**
 * Controlla la sezione DD
 * @return il valore del return code
 */
private int liquidaDD(String numMod)
    {
	  int returnCode=0;
       String sezione = "001";
       boolean existACod001 = false;
       boolean existAlmenoUnIns = false;
       int riga;
  
       String quadro = "DD"+sezione;
       existACod001 = dich.esisteCampo(quadro + "001" + numMod);
       String cod034 = S(quadro + "034" + numMod);
       
       String codiciArr[] = new String[31];
       // Holds codes 002 to 032, 31 entries, indexed riga-2; this list is reused by the 6047 check
       // below, so it must be built before that check.
       for ( riga = 2; riga <= 32; riga++)
          codiciArr[riga-2] = Util.formNum(3, riga);
          if ( !existACod001 && (dich.esisteAlmenoUnCampo("DD", sezione, codiciArr, numMod) ||
                                 cod034.equals("D")) )
				
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1016", quadro + "001" + numMod,"","","",cfDip);
    
       if ( L(quadro + "005" + numMod) == 0 &&
            L(quadro + "009" + numMod) == 0 &&
            L(quadro + "013" + numMod) == 0 &&
            L(quadro + "018" + numMod) == 0 &&
            L(quadro + "023" + numMod) == 0 &&
            L(quadro + "028" + numMod) == 0 &&
            L(quadro + "028" + numMod) == 0 &&
            L(quadro + "033" + numMod) == 0 )
          existAlmenoUnIns = false;
    
       // 6047 is raised when 001 is present, 034 is not "D" and none of 002 to 032 is filled.
       if ( (existACod001 && (!cod034.equals("D")) &&
             (!existAlmenoUnIns) )
             && 
            ( ! dich.esisteAlmenoUnCampo("DD","001", codiciArr, numMod) ) )
				
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6047", quadro + "001" + numMod,"","","",cfDip);
    
       // Esistenza quadri superior
       String sup, inf; 
			 
       sup = "";
       inf = "";
       // a takes 4 and 7 only: 004 needs 003 and 007 needs 006, otherwise 6071 is raised on the
       // upper code.
       for(int a = 4; a <= 7;  a = a+3)
        {
         sup = Util.formNum(3, a);
         inf = Util.formNum(3, a-1);       
         if ( dich.esisteCampo("DD", "001", sup, numMod) &&
             !dich.esisteCampo("DD", "001", inf, numMod))
				 {
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6071", quadro + sup + numMod ,"","","",cfDip);
				 }
        }
       // a takes 12, 17, 22 and 27, each checked against the code one below it.
       for (int a = 12; a <= 27; a= a+5) 
        {
         sup = Util.formNum(3, a);
         inf = Util.formNum(3, a-1);       
         if ( dich.esisteCampo("DD", "001", sup, numMod) &&
             !dich.esisteCampo("DD", "001", inf, numMod))
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6071", quadro + sup + numMod ,"","","",cfDip);
        }
       // a takes 31 and 40 only, checked against 030 and 039.
       for(int a = 31; a <= 40; a= a+9)  
        {
         sup = Util.formNum(3, a);
         inf = Util.formNum(3, a-1);       
         if ( dich.esisteCampo("DD", "001", sup, numMod) &&
             !dich.esisteCampo("DD", "001", inf, numMod))
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6071", quadro + sup + numMod ,"","","",cfDip);
        }
        //Vedere se ha significato fare il controllo
        if ( dich.esisteCampo("DD", "001", "005", numMod) && 
            (dich.esisteCampo("DD", "001", "002", numMod) ||
             dich.esisteCampo("DD", "001", "003", numMod)))
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6070", quadro + "005" + numMod ,"","","",cfDip);

        if ( dich.esisteCampo("DD", "001", "009", numMod) &&
            (dich.esisteCampo("DD", "001", "006", numMod) ||
             dich.esisteCampo("DD", "001", "008", numMod)))  
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6072", quadro + "009" + numMod ,"","","",cfDip);  
      
        // c, d and e move together by 5 per pass: 013 against 011/010, then 018 against 016/015,
        // and so on up to 033 against 031/030; code 6073 goes on the c1 field.
        int c =  13; 
        int d =  11; 
        int e =  10; 
       
       for(int a = 1; a <= 5; a++)
         {
          String c1 =  Util.formNum(3, c); 
          String c2 =  Util.formNum(3, d); 
          String c3 =  Util.formNum(3, e); 
          if ( dich.esisteCampo("DD", "001", c1, numMod) &&
              (dich.esisteCampo("DD", "001", c2, numMod) ||
               dich.esisteCampo("DD", "001", c3, numMod)))  
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6073", quadro + c1 + numMod ,"","","",cfDip);  
          c = c+5;
          d = d+5;
          e = e+5;
         }
      
       if ( dich.esisteCampo("DD", "001", "033", numMod) &&
           (dich.esisteCampo("DD", "001", "032", numMod) ||
            dich.esisteCampo("DD", "001", "031", numMod)))  
			
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6073", quadro + "033" + numMod ,"","","",cfDip);  
      
        // 1016 falls on the missing c1 when any sibling is present: 014 against 010/011/013, and
        // so on up to 029 against 025/026/028.
        int f =  14; 
        int g =  10; 
        int h =  11; 
        int i =  13; 
       for(int a = 1; a <= 4; a++)
         {
          String c1 =  Util.formNum(3, f); 
          String c2 =  Util.formNum(3, g); 
          String c3 =  Util.formNum(3, h); 
          String c4 =  Util.formNum(3, i); 
          if ( !dich.esisteCampo("DD", "001", c1, numMod) &&
              (dich.esisteCampo("DD", "001", c2, numMod) ||
               dich.esisteCampo("DD", "001", c3, numMod) ||
               dich.esisteCampo("DD", "001", c4, numMod)))  
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1016", quadro + c1 + numMod,"","","",cfDip);
          f = f+5;
          g = g+5;
          h = h+5;
          i = i+5;
         }   
      
    
       if ( assistenza )
         {
          // Only in assistenza mode are 024 and 029 checked against the cadastral codes; this DIA
          // overload also reports the rejected value.
          if ( dich.esisteCampo(quadro + "024" + numMod) &&
              !ComuniProvincia.esisteCodCat(S(quadro + "024" + numMod)))
          	
        	  returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1020", quadro + "024" + numMod,S(quadro + "024" + numMod),cfDip);

          if ( dich.esisteCampo(quadro + "029" + numMod) &&
              !ComuniProvincia.esisteCodCat(S(quadro + "029" + numMod)))
        	  returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1020", quadro + "029" + numMod,S(quadro + "029" + numMod),cfDip);
         }
    
       if ( dich.esisteCampo(quadro + "032" +numMod) &&
           !dich.esisteCampo(quadro + "035" + numMod) &&
           !dich.esisteCampo(quadro + "036" + numMod))
			 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "1016", quadro + "035" + numMod,"","","",cfDip);
           
       // codiciArr now holds 039 to 041, which the 038 and 6044 checks use.
       codiciArr = new String[3];
       // From here existACod001 tells whether 038 is present, not 001; the 6044 check below relies
       // on this value.
       existACod001 = dich.esisteCampo(quadro + "038" + numMod);
       codiciArr[0] = "039";
       codiciArr[1] = "040";
       codiciArr[2] = "041";
       if ( !existACod001 && 
            ( dich.esisteAlmenoUnCampo("DD", "001", codiciArr, numMod) ) )
			 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6045", quadro + "038" + numMod,"","","",cfDip);

       String cod042 = S(quadro + "042"+numMod);
       if ( existACod001 && !cod042.equals("A") && !cod042.equals("B") )
          
          if(dich.esistenzaTuttiCampi("DD","001",codiciArr, numMod, false))
					
					 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6044", quadro + "038"+numMod,"","","",cfDip);
   
       // Controllo relativo al campo 043
       codiciArr = new String[7];
       codiciArr[0] = "044";
       codiciArr[1] = "045";
       codiciArr[2] = "046";
       codiciArr[3] = "047";
       codiciArr[4] = "048";
       codiciArr[5] = "049";
       codiciArr[6] = "050";
      
       if ( ! dich.esisteCampo(quadro + "043" + numMod ) &&
            ( dich.esisteAlmenoUnCampo("DD", "001", codiciArr, numMod) ) )
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6206", quadro + "043" + numMod,"","","",cfDip);

       // Util.aggRc merges each superioreA result into returnCode instead of replacing it.
       returnCode = Util.aggRc(returnCode,superioreA(quadro + "044" + numMod, quadro + "003" + numMod,cfDip));
		
       // Pairs 045 with 006, 046 with 011, 047 with 016, 048 with 021 and 049 with 026; the second
       // index steps by 5 while the first steps by 1.
       int y = 45;
       int z = 6;
       for(int a = 1; a <= 5; a++)
         {
          String c1 = Util.formNum(3, y);
          String c2 = Util.formNum(3, z);
          returnCode = Util.aggRc(returnCode,superioreA(quadro + c1 + numMod, quadro + c2 + numMod,cfDip));
          y++;
          z += 5;
         }
		
		 returnCode = Util.aggRc(returnCode,superioreA(quadro + "050" + numMod, quadro + "030" + numMod,cfDip));
		
		 returnCode = Util.aggRc(returnCode,superioreA(quadro + "052" + numMod, quadro + "039" + numMod,cfDip));
    
       if ( ! dich.esisteCampo(quadro + "051" + numMod ) &&
            dich.esisteCampo("DD", "001", "052", numMod) ) 
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6207", quadro + "051" + numMod,"","","",cfDip);

       codiciArr = new String[2];
       codiciArr[0] = "072";
       codiciArr[1] = "073";
       if ( dich.esisteAlmenoUnCampo("DD", "001", codiciArr, numMod) )
        {
         if ( ! dich.esisteCampo(quadro + "070" + numMod ) )      
				 
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6746", quadro + "070" + numMod,"","","",cfDip);

         if ( ! dich.esisteCampo(quadro + "071" + numMod ) )
				
        	 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6746", quadro + "071" + numMod,"","","",cfDip);
        }

       String cod035 = S(quadro + "035" + numMod);
       if ( ! dich.esisteCampo(quadro + "072" + numMod ) )
        {
         if ( cod034.equals("B") || cod034.equals("C") ||
              cod035.equals("D") || cod035.equals("E") )
					
					 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6041", quadro + "072" + numMod,"","","",cfDip);
        }
       if ( ! dich.esisteCampo(quadro + "073" + numMod ) &&
            ( cod035.equals("C") || cod035.equals("D") ||
              cod035.equals("E") ) )
			 returnCode = Diagnostici.DIA(returnCode, codGravConferma, codFiscDichiarante, "6753", quadro + "073" + numMod,"","","",cfDip);

       return(returnCode);
    } // fine liquidaDD

public void liquidaImpostaCaselle()
  {
   String quadri[]={"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};
   boolean trovato = false;
   for(int i = 1; i <= quadri.length; i++)
    {
     // Quadri are written in array order to record positions 164 to 176, one flag each, "1" if the
     // quadro is present and "0" if it is absent.
     int posizione = i + 163;
     if(dich.esisteQuadro(quadri[i-1]))
        recordB.impostaValore("1",posizione);
     else
        recordB.impostaValore("0",posizione);
    }
   // Position 120 is set to "1" whatever quadri are present.
   recordB.impostaValore("1",120);
  }
// Fine liquidaImpostaCaselle

public void liquidaPreparaCaselle()
  {
   String quadri[]={"SF","SG","SH","SI","SK","SL","SM","SO","SP","SQ","SR","ST","SX"};
   // lung must equal the length of quadri, otherwise quadri[i-1] goes past the end of the array.
   int lung = 13;
   for(int i = 1; i <= lung; i++)
    {
     if(dich.esisteQuadro(quadri[i-1]))
      {
       // Both branches give the same key width: i=3 gives "YS000003..." and i=12 gives
       // "YS000012...".
       if(i < 10)
          dich.scriviValoreCampo("YS00000"+i+"00000001",1.0);
       else
          dich.scriviValoreCampo("YS0000"+i+"00000001",1.0);
      }
     else
       {
        if(i < 10)
           dich.scriviValoreCampo("YS00000"+i+"00000001",0.0);
        else
           dich.scriviValoreCampo("YS0000"+i+"00000001",0.0);
       }
    }
  }
// Fine liquidaPreparaCaselle

public int liquidaPreparaFirma(String nSostituti,String nSostituiti)
  {
   boolean quadroST = false;
   boolean quadroSX = false;
   if(dich.esisteQuadro("SX"))
      quadroSX = true;
   else
      quadroSX = false;
   if(dich.esisteQuadro("ST"))
      quadroST = true;
   else
      quadroST = false;

    
   // Both counts are written before they are parsed, so they are stored even when parseInt then
   // throws NumberFormatException on null, empty or non-numeric text.
   dich.scriviValoreCampo("TT00100100000001",nSostituti);
   dich.scriviValoreCampo("TT00100200000001",nSostituiti);
   int sost = Integer.parseInt(nSostituti);
   int sosti = Integer.parseInt(nSostituiti);
    
   // Returns 0 and blanks TT002001 when both counts are non-zero, or when nSostituiti is non-zero
   // and ST or SX is present; in every other case it returns 1 and leaves TT002001 alone.
   if((sost != 0 && sosti != 0) || (sosti != 0 && (quadroST || quadroSX)))
     {
      dich.scriviValoreCampo("TT00200100000001", " ");
      return 0;
     }
   else
      return 1;
  }
}

package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Assistenza;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Modello;
import zallavo.IDTE.generale2004.Util;

/**
* Modello77004: Liquidatore del Modello 770 e 77S (estende Liquidatore).
*/

public class Modello77004 extends Liquidatore implements Assistenza
{
 /**
  * assistenza enables the quadro-presence diagnostics. controlli chooses superioreA over the
  * inline checks with a margin of 1.
  */
 boolean assistenza;
 boolean controlli;

 // Altri metodi privati di liquidazione
 //-------------------------------------
 private int liquidaSX()
 { 
  // rc is passed into every Diagnostici.DIA and Util.aggRc call and replaced by the result, so
  // each check must assign back to it.
  int rc=0;
  long TI,TE,MIN,MAX,TT;
  long aSEx908,aRegDivR;
  boolean esisteProspetto=false;
  String codCampo="",codCampo2="";
  char operazione;
  //******************************************************************
  // Controlli zone comuni al 770 e al 77S
  //******************************************************************
  // Nel modello 770 segnala la presenza dei quadri SG-ST e del quadro SX
  if((tipoFornitore==6) && 
      assistenza && 
      TIPO_MODELLO.equals("770")) 
   {
   // Each quadro found adds its own diagnostic. The checks are independent and all accumulate in
   // rc.
   if(dich.esisteQuadro("SG")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6130","SX","","");
   if(dich.esisteQuadro("SH")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6131","SX","","");
   if(dich.esisteQuadro("SI")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6132","SX","","");
   if(dich.esisteQuadro("SK")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6133","SX","","");
   if(dich.esisteQuadro("SL")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6134","SX","","");
   if(dich.esisteQuadro("SM")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6135","SX","","");
   if(dich.esisteQuadro("SO")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6136","SX","","");
   if(dich.esisteQuadro("SP")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6137","SX","","");
   if(dich.esisteQuadro("SQ")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6138","SX","","");
   if(dich.esisteQuadro("ST")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6139","SX","","");   
   if(dich.esisteQuadro("SX")) rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6226","SX","","");
  }
  if(controlli && 
     TIPO_MODELLO.equals("77S")) 
  {
   // This cast holds only because the branch runs for 77S. A dich of any other type would throw
   // ClassCastException.
   operazione=((Dichiarazione77S04)dich).operazione;
   // Dati presenti in assenza di operazione
   if((BL(207)!=0L || BL(208)!=0L) && operazione==' ')
    rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6100","SX      00000001","","");
    // Dati mancanti in presenza di operazione
    if((BL(207)==0L || BL(208)==0L) && operazione!=' ')
     rc=Diagnostici.DIA(rc,codGravDatiIncoerenti,codFiscDichiarante,"6040","SX      00000001","","");
  }
  
  //******************************************************************
  // Controlli comuni ai due quadri SX (comuni a 770 e 77S)
  //******************************************************************
  // SX001
  TI=L("SX00100100000001");
  TE=L("SX00400300000001");
  // With controlli the comparison goes through superioreA. Otherwise a margin of 1 is allowed, so
  // TI 101 against TE 100 passes and 102 is reported.
  if(controlli) 
   rc=Util.aggRc(rc,superioreA("SX00100100000001","SX00400300000001",""));              
  else if (TI > (TE+1))
    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6195","SX00100100000001","","","","");
  // SX002
  if (TIPO_MODELLO.equals("770")) 
   { 
    TI=L("SX00200100000001");
    TE=L("SX00400400000001");
    if(controlli) 
     rc=Util.aggRc(rc,superioreA("SX00200100000001","SX00400400000001",""));              
    else if (TI > (TE+1))
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6196","SX00200100000001","","","","");
   }
 
  // SX005-034
  for(int i=5;i<=34;i++)
  {
   String prop=Util.formNum(3,i);  
   String quadro="SX"+prop;
   if(dich.esisteQuadroRigaModello("SX",prop,"00000001"))
   {
    // Set as soon as any row SX005-SX034 exists. It gates every column-sum check on SX004 below.
    esisteProspetto=true;
    // Field keys are row + column + "00000001", for example quadro + "001" + "00000001".
    codCampo =quadro+"001"+"00000001";
    codCampo2=quadro+"002"+"00000001";
    TI=L(quadro+"001"+"00000001");
    TE=L(quadro+"002"+"00000001");
    MIN=L(quadro+"003"+"00000001");
    aSEx908=L(quadro+"005"+"00000001");
    aRegDivR=L(quadro+"006"+"00000001");
    // The arguments are reversed compared with SX001: here column 002 must not exceed column 001.
    if(controlli)
     rc=Util.aggRc(rc,superioreA(codCampo2,codCampo,""));
    else if(TE > (TI+1))
     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6194",codCampo2,"","","","");
    // Flags SX..005 when it exceeds TI - TE + MIN - aRegDivR by more than 1. Example: TI 1000, TE
    // 200, MIN 50 and aRegDivR 300 give a limit of 551, so 552 is reported.
    if(aSEx908 > (TI - TE + MIN - aRegDivR + 1))
     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",quadro+"005"+"00000001","","","","");
    // Mirror of the check above with columns 005 and 006 swapped. Both read the same row, so each
    // one bounds the other.
    if(aRegDivR > (TI - TE + MIN - aSEx908 + 1))
     rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",quadro+"006"+"00000001","","","","");
   }
  } 
  
  // Prospetto 1: SX004001
  codCampo="SX00400100000001";
  // From here on, MIN, MAX and TT hold SX004 columns 1, 2 and 3. They overwrite the loop values
  // and are used only by the SX004004 bound.
  MIN=L(codCampo);
  if(esisteProspetto) 
  {
   String schemaFormula="SX005001+SX006001+SX007001+SX008001+SX009001+"+
                        "SX010001+SX011001+SX012001+SX013001+SX014001+"+
                        "SX015001+SX016001+SX017001+SX018001+SX019001+"+
                        "SX020001+SX021001+SX022001+SX023001+SX024001+"+
                        "SX025001+SX026001+SX027001+SX028001+SX029001+"+
                        "SX030001+SX031001+SX032001+SX033001+SX034001";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   // A null result from tronca raises no diagnostic. When both returned values match, only one is
   // passed to the message.
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004002
  codCampo="SX00400200000001";
  MAX=L(codCampo);
  TI=L("SX00400100000001");
  TE=L("SX00400200000001");
  if(controlli)
    rc=Util.aggRc(rc,superioreA(codCampo,"SX00400100000001",""));              
  else if(TE > (TI+1))
    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"6194",codCampo,"","","","");
  if(esisteProspetto) 
  {
   String schemaFormula="SX005002+SX006002+SX007002+SX008002+SX009002+"+
                        "SX010002+SX011002+SX012002+SX013002+SX014002+"+
                        "SX015002+SX016002+SX017002+SX018002+SX019002+"+
                        "SX020002+SX021002+SX022002+SX023002+SX024002+"+
                        "SX025002+SX026002+SX027002+SX028002+SX029002+"+
                        "SX030002+SX031002+SX032002+SX033002+SX034002";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004003
  codCampo="SX00400300000001";
  TT=L(codCampo);
  if(esisteProspetto) 
  {
   String schemaFormula="SX005003+SX006003+SX007003+SX008003+SX009003+"+
                        "SX010003+SX011003+SX012003+SX013003+SX014003+"+
                        "SX015003+SX016003+SX017003+SX018003+SX019003+"+
                        "SX020003+SX021003+SX022003+SX023003+SX024003+"+
                        "SX025003+SX026003+SX027003+SX028003+SX029003+"+
                        "SX030003+SX031003+SX032003+SX033003+SX034003";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004004
  codCampo="SX00400400000001";
  // TI is reused here for SX004004, while MIN, MAX and TT keep the values read above.
  TI=L(codCampo);
  // Non genera diagnostico se le righe SX002-SX003 esistono
  boolean SX002=dich.esisteQuadroRiga("SX002");
  boolean SX003=dich.esisteQuadroRiga("SX003");
  // Example: SX004001 1000, SX004002 200 and SX004003 50 allow SX004004 up to 851. MIN, MAX and TT
  // must still hold the SX004 columns read above, not values left by the row loop.
  if(!SX002 && !SX003 && TI > (MIN - MAX + TT + 1))
  {
    rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,"","","","");
  }
  if(esisteProspetto) 
  {
   String schemaFormula="SX005004+SX006004+SX007004+SX008004+SX009004+"+
                        "SX010004+SX011004+SX012004+SX013004+SX014004+"+
                        "SX015004+SX016004+SX017004+SX018004+SX019004+"+
                        "SX020004+SX021004+SX022004+SX023004+SX024004+"+
                        "SX025004+SX026004+SX027004+SX028004+SX029004+"+
                        "SX030004+SX031004+SX032004+SX033004+SX034004";  
   String formula=S(codCampo);
   long[] esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004005
  codCampo="SX00400500000001";
  String formula=S(codCampo);
  // This and the SX004006 schema both reduce to SX004005 + SX004006 = SX004001 - SX004002 +
  // SX004003 - SX004004, written once for each field.
  String schemaFormula="SX004001-SX004002+SX004003-SX004004-SX004006"; 
  long[] esito = tronca("00000001",formula,schemaFormula,dich);
  if(esito!=null)
  { 
    if(esito[0]==esito[1])
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
    else
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
  
  }
  if(esisteProspetto) 
  {
   schemaFormula="SX005005+SX006005+SX007005+SX008005+SX009005+"+
                        "SX010005+SX011005+SX012005+SX013005+SX014005+"+
                        "SX015005+SX016005+SX017005+SX018005+SX019005+"+
                        "SX020005+SX021005+SX022005+SX023005+SX024005+"+
                        "SX025005+SX026005+SX027005+SX028005+SX029005+"+
                        "SX030005+SX031005+SX032005+SX033005+SX034005";  
   // formula still holds S(SX00400500000001) from above, so the same declared value is checked a
   // second time, now against the column sum of rows SX005-SX034.
   esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  // Prospetto 1: SX004006
  codCampo="SX00400600000001";
  formula=S(codCampo);
  schemaFormula="SX004001-SX004002+SX004003-SX004004-SX004005"; 
  esito = tronca("00000001",formula,schemaFormula,dich);
  if(esito!=null)
  { 
    if(esito[0]==esito[1])
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
    else
      rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
  }
  if(esisteProspetto) 
  {
   schemaFormula="SX005006+SX006006+SX007006+SX008006+SX009006+"+
                        "SX010006+SX011006+SX012006+SX013006+SX014006+"+
                        "SX015006+SX016006+SX017006+SX018006+SX019006+"+
                        "SX020006+SX021006+SX022006+SX023006+SX024006+"+
                        "SX025006+SX026006+SX027006+SX028006+SX029006+"+
                        "SX030006+SX031006+SX032006+SX033006+SX034006";  
   esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
   }
  }
  
  
  // Prospetto 41
  if(TIPO_MODELLO.equals("770"))
  { 
   //2,5%
   codCampo="SX04100100000001";
   TI=L(codCampo);
   codCampo2="SX04000100000001";
   TE=L(codCampo2);
   // The cast truncates toward zero: SX040001 of 1999 gives 49.975, which becomes 49.
   long imp4=(long)(TE*0.025);
   if(Util.isDiffMaggioreDi1(TI,imp4)) rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,TI,imp4,"","");
   //4%
   codCampo="SX04100200000001";
   TI=L(codCampo);
   codCampo2="SX04000200000001";
   TE=L(codCampo2);
   imp4=(long)(TE*0.04);
   if(Util.isDiffMaggioreDi1(TI,imp4)) rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,TI,imp4,"","");
   //0,5%
   codCampo="SX04100300000001";
   TI=L(codCampo);
   codCampo2="SX04000300000001";
   TE=L(codCampo2);
   imp4=(long)(TE*0.005);
   if(Util.isDiffMaggioreDi1(TI,imp4)) rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,TI,imp4,"","");
   
   // Totale delle righe SX041001-SX041003
   codCampo="SX04100400000001";
   formula=S(codCampo);
   schemaFormula="SX041001+SX041002+SX041003";
   esito = tronca("00000001",formula,schemaFormula,dich);
   if(esito!=null)
   { 
     if(esito[0]==esito[1])
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],"","");
     else
        rc=Diagnostici.DIA(rc,codGravConferma,codFiscDichiarante,"1018",codCampo,formula,esito[0],esito[1],"");
  
   }
  }
  // Nel 77S segna il prospetto SX come presente
  if(TIPO_MODELLO.equals("77S")) 
    varGlob.scriviImporto("prospSX",1.0);
  return rc;
 }

}

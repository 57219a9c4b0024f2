package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.Controlli;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Evaluates the checking instructions for one declaration field. Field names are built as an
 * 8-character formula name plus the suffix of the key from position 8.
 */
public class Vincoli 
{
 /**
	* Valuta la formula sui campi della dichiarazione e ritorna il risultato troncato.
	* @param chiave chiave del campo; dalla posizione 8 in poi viene aggiunta ai nomi dei campi della formula
	* @param quota valore dichiarato (non usato nel calcolo)
	* @param formula primo campo (8 caratteri) seguito da gruppi operatore+campo (1+8 caratteri)
	* @param dichiarazione oggetto dove sono memorizzati i dati della dichiarazione
	* @return risultato della formula troncato a long
	*/
  public long calcola(String chiave,String quota, String formula,Dichiarazione dichiarazione) 
	{
		double risultato=0.0;
		String subCampoControllo, subCampoOperando,controlloA,controlloB;
		double valore=0.0;
		double valore2=0.0;
		double uguale=0.0;

		// A key shorter than 8 characters throws here. The suffix is appended to every field name
		// read below.
		subCampoControllo=chiave.substring(8,chiave.length());
		controlloA=formula.substring(0,8);

		risultato=Util.valoreDouble(
		dichiarazione.prendiValoreCampo(controlloA+subCampoControllo));

		// Steps 9 characters at a time: one operator plus an 8-character field name. A trailing
		// fragment shorter than 9 characters is skipped.
		for(int i=8;i+9<=formula.length();i=formula.length()>i+9?i+9:formula.length() )
     {
			controlloB=formula.substring(i+1,i+9);
	  	subCampoOperando=controlloB+subCampoControllo;

			valore=Util.valoreDouble(dichiarazione.prendiValoreCampo(
								   subCampoOperando));
	  	// Operators apply left to right with no precedence, so A+B*C gives (A+B)*C. Any other
	  	// operator character reads the field but leaves the result unchanged.
	  	if(formula.charAt(i)=='+')risultato+=valore;
		  if(formula.charAt(i)=='-')risultato-=valore;
			if(formula.charAt(i)=='*')risultato*=valore;
			if(formula.charAt(i)=='/')risultato/=valore;
		}
	  
	  // The cast truncates toward zero, so -2.7 gives -2. A division by zero gives an infinity,
	  // which becomes Long.MAX_VALUE or Long.MIN_VALUE, or NaN, which becomes 0.
	  return (long)risultato;
	 
   }
   
	/**
	* Come calcola, ma un risultato negativo viene riportato a 0.
	* @param chiave chiave del campo; dalla posizione 8 in poi viene aggiunta ai nomi dei campi della formula
	* @param quota valore dichiarato (non usato nel calcolo)
	* @param formula viene passata la stringa che contiene la formula da valutare
	* @param dichiarazione oggetto dove ci sono memorizzati i dati della dichiarazione
	* @return risultato della formula troncato a long, 0 se negativo
	* @see Dichiarazione
	*/
  public long calcola2(String chiave,String quota,
  String formula,Dichiarazione dichiarazione) 
	{
		double risultatoQu5=0.0;
		String subCampoControllo, subCampoOperando,controlloA,controlloB;
		double valore=0.0;

		subCampoControllo=chiave.substring(8,chiave.length());
		controlloA=formula.substring(0,8);
		risultatoQu5=Util.valoreDouble(
		dichiarazione.prendiValoreCampo(controlloA+subCampoControllo));

		for(int i=8;i+9<=formula.length();i=formula.length()>i+9?i+9:formula.length() )
     {
			controlloB=formula.substring(i+1,i+9);
	  	subCampoOperando=controlloB+subCampoControllo;

			valore=Util.valoreDouble(dichiarazione.prendiValoreCampo(
								   subCampoOperando));
	  	if(formula.charAt(i)=='+')risultatoQu5+=valore;
		  if(formula.charAt(i)=='-')risultatoQu5-=valore;
			if(formula.charAt(i)=='*')risultatoQu5*=valore;
			if(formula.charAt(i)=='/')risultatoQu5/=valore;
		}

	// Only the final result is clamped; intermediate steps may go negative.
	if(risultatoQu5<0.0)risultatoQu5=0.0;

	return (long)risultatoQu5;
   }
   
  /**
   * Each failing instruction adds one row: the 4-digit code followed by three 16-wide columns. An
   * instruction type that is not recognised adds nothing.
   */
  public Vector interprete(String dec,String quota,int tipoin,Vector vIn,
                                              Dichiarazione dichiarazione)
  {
    Vector vOut=new Vector();
    String elem="";
    String errore="";
    String qt=quota;
    Enumeration e1=vIn.elements();
    while(e1.hasMoreElements())
    {
      long risultatoQ1=0l;
      long risultatoQ2=0l;
      String istruzione=(String)e1.nextElement();
      // ogni istruzione ha la forma TIPO(argomento)
      StringTokenizer t=new StringTokenizer(istruzione,"()");
      String tipo=t.nextToken();
      // With no parentheses the argument is empty. An empty instruction makes nextToken throw.
      String argomento=t.hasMoreElements()? t.nextToken():"";
      if(tipo.equals("R"))
      {
        if(tipoin==Controlli.FORMATO_AN&&
          Util.isInside(quota,argomento)==false)
        {
          errore="1012";
        }
        // Covers tipoin 100 to 199 and 10. Here quota must parse as a long.
        if((tipoin/100==1||tipoin==Controlli.FORMATO_NP)&&
          Util.isInside(Long.parseLong(quota),argomento)==false)
        {
          errore="1012";
        }
        if(
          tipoin==Controlli.FORMATO_PC&&
          Util.isInside(Util.valoreDouble(Util.
              trimR(quota)),argomento)==false)
        {
          errore="1012";
        }
      }//end if
      else if(tipo.equals("COD_ATT"))
      {
        // A quota of "0" skips the existence check.
        if(!qt.equals("0")&&!Util.esisteCodAtt(qt))errore="1101";
      }//end else if
      else if(tipo.equals("COD_P_EST"))
      {
        if(!qt.equals("0")&&
          !Util.esisteCodicePaeseEstero(qt))errore="1012";
      }//end else if
      else if(tipo.equals("M"))
      {
    	  
        String risultato=troncaMax(dec,quota,argomento,dichiarazione);
        if(risultato.length()!=0)
        {
          errore="1018";
          // The offsets 0-16 and 16-29 must match the 16- and 13-wide fields returned by tronca,
          // troncaMax and troncaNegativo. Here Q1 is the minimum and Q2 the maximum.
          risultatoQ1=Long.parseLong(risultato.substring(0,16).trim());
          risultatoQ2=Long.parseLong(risultato.substring(16,29).trim());
        }
      }//end else if
      else if(tipo.equals("T"))
      {
    	  
        String risultato=tronca(dec,quota,argomento,dichiarazione);
        if(risultato.length()!=0)
        {
          errore="1018";
          risultatoQ1=Long.parseLong(risultato.substring(0,16).trim());
          risultatoQ2=Long.parseLong(risultato.substring(16,29).trim());
        }
      }//end else if
      else if(tipo.equals("N"))
      {
        String risultato=troncaNegativo(dec,quota,argomento,dichiarazione);
        if(risultato.length()!=0)
        {
          errore="1018";
          risultatoQ1=Long.parseLong(risultato.substring(0,16).trim());
          risultatoQ2=Long.parseLong(risultato.substring(16,29).trim());
        }
      }//end else if
      else if(tipo.equals("C")||tipo.equals("E"))
      {
        // The computed value must equal quota exactly. A non-numeric quota throws
        // NumberFormatException.
        risultatoQ1=calcola(dec,quota,argomento,dichiarazione);
        if(risultatoQ1-Long.parseLong(quota)!=0)errore="1018";
      }//end else if
      else if(tipo.equals("D"))
      {
        risultatoQ1=calcola2(dec,quota,argomento,dichiarazione);
        if(risultatoQ1-Long.parseLong(quota)!=0)errore="1018";
      }//end else if
      else if(tipo.equals("<"))
      {
        risultatoQ1=minore(dec,quota,argomento,dichiarazione);
        if(risultatoQ1!=0)errore="1082";
      }//end else if
      else if(tipo.equals("{"))
      {
        risultatoQ1=minoreUguale(dec,quota,argomento,dichiarazione);
        if(risultatoQ1!=0)errore="1083";
      }//end else if
      else if(tipo.equals(">"))
      {
    	//1080 >
        risultatoQ1=maggiore(dec,quota,argomento,dichiarazione);
        if(risultatoQ1!=0)errore="1080";
      }//end else if
      else if(tipo.equals("}"))
      {
        risultatoQ1=maggioreUguale(dec,quota,argomento,dichiarazione);
        if(risultatoQ1!=0)errore="1081";
      }//end else if
      else if(tipo.equals("="))
      {
        risultatoQ1=uguale(dec,quota,argomento,dichiarazione);
        if(risultatoQ1!=0)errore="1084";
      }
      if(!errore.equals(""))
      {
        int q=Integer.parseInt(errore);
        String riga="";
        // The comparison rows show the key and the compared field name, not the values.
        if(1080<=q&&q<=1084)
        {
          riga=errore+Util.formStr(16,dec,'L')+
            Util.formStr(16,argomento+dec.substring(8,dec.length()),'L')+
            Util.formStr(16,"",'L');
        }
        else if(risultatoQ1==0&&risultatoQ2==0&&
          !errore.equals("1018"))
        {
          riga=errore+Util.formStr(16,qt,'L')+
            Util.formStr(16,"",'L')+Util.formStr(16,"",'L');
        }
        else
        {
          // A maximum of 0 leaves the third column empty.
          if(risultatoQ2==0)
          {
            riga=errore+Util.formStr(16,qt,'L')+
              Util.formStr(16,Util.format(risultatoQ1),'L')+Util.
              formStr(16,"",'L');
          }
          else
          {
            riga=errore+Util.formStr(16,qt,'L')+
              Util.formStr(16,Util.format(risultatoQ1),'L')+Util.
              formStr(16,Util.format(risultatoQ2),'L');
          }
        }
        vOut.addElement(riga);
      }
      // Reset so that each instruction is judged on its own.
      errore="";
    }
    return vOut;
  }//end interprete
   
	/**
	* Ritorna 1 se la quota non e' maggiore del valore del campo indicato, altrimenti 0
	* @param chiave chiave del campo; dalla posizione 8 in poi viene aggiunta al nome del campo
	* @param quota valore dichiarato
	* @param formula nome del campo di confronto
	* @param dichiarazione oggetto dove sono memorizzati i dati della dichiarazione
	* @return 1 in caso di errore, 0 se il vincolo e' rispettato
	*/
  public long maggiore(String chiave,String quota, String formula,Dichiarazione dichiarazione) 
	{
		String subCampoControllo, subCampoOperando;
		subCampoControllo=chiave.substring(8,chiave.length());
		subCampoOperando=formula+subCampoControllo;
		double val=Util.valoreDouble(dichiarazione.prendiValoreCampo(subCampoOperando));
		// Returns 1 (fail) unless quota is strictly greater than the field.
		if((double)Long.parseLong(quota)<=val)return 1;
		else return 0;
   }
   
  public long maggioreUguale(String chiave,String quota, String formula,Dichiarazione dichiarazione) 
	{
		String subCampoControllo, subCampoOperando;
		subCampoControllo=chiave.substring(8,chiave.length());
		subCampoOperando=formula+subCampoControllo;

	  double val=Util.valoreDouble(dichiarazione.prendiValoreCampo(subCampoOperando));
             
		// Fails only when quota is below the field.
		if((double)Long.parseLong(quota)<val)return 1;
		else return 0;
   }
   
   public long minore(String chiave,String quota, String formula,Dichiarazione dichiarazione) 
	{
		String subCampoControllo, subCampoOperando;
		subCampoControllo=chiave.substring(8,chiave.length());
		subCampoOperando=formula+subCampoControllo;

	  double val=Util.valoreDouble(dichiarazione.prendiValoreCampo(subCampoOperando));
             
		// Fails unless quota is strictly below the field.
		if((double)Long.parseLong(quota)>=val)return 1;
		else return 0;
   }
   
   public long minoreUguale(String chiave,String quota, String formula,Dichiarazione dichiarazione) 
	{
		String subCampoControllo, subCampoOperando;
		subCampoControllo=chiave.substring(8,chiave.length());
		subCampoOperando=formula+subCampoControllo;

	  double val=Util.valoreDouble(dichiarazione.prendiValoreCampo(subCampoOperando));
             
		// Fails only when quota exceeds the field.
		if((double)Long.parseLong(quota)>val)return 1;
		else return 0;
   }
   
  /**
   * Splits on ';'. Empty segments are dropped, so "a;;b" gives two instructions.
   */
  public Vector separaIstruzioni(String istruzioni)
  {
    Vector vOut=new Vector();
    StringTokenizer t=new StringTokenizer(istruzioni,";");
    while(t.hasMoreElements())vOut.addElement(t.nextElement());
    return vOut;
   }
  
   
   /**
    * Se la quota non rientra nell'intervallo permesso dalla formula
    * ritorna l'intervallo, altrimenti una stringa vuota.<br>
	* @param chiave chiave del campo; dalla posizione 8 in poi viene aggiunta ai nomi dei campi della formula
	* @param quota valore dichiarato
	* @param formula stringa che rappresenta la formula di controllo
	* @param dichiarazione oggetto dove sono memorizzati i dati della dichiarazione
	* @return String stringa contenente il dominio permesso ("" se non ci sono errori)
	*/
	/*********************************************************************************
	 * <ol>
	 * <li>Il minimo e' il troncamento meno il numero di termini negativi valorizzati (non sotto 0)</li>
	 * <li>Il massimo e' il troncamento piu' il numero di termini positivi valorizzati -1 (non sotto 0)</li>
	 * </ol>
	 * 
	 * formato del dato restituito
	 * positione Len
	 * 0		16	minimo
	 * 16		13	max
	 * successo: deve essere=""
	 * **************************************************************************************/
	public String tronca(String chiave,String quota,
		String formula,Dichiarazione dichiarazione) 
	{
		double acc=0.0;
		String subCampoControllo, subCampoOperando,controlloA,controlloB;
		double valore=0.0;
		long tronc=0l;
		long max=0l;
		long min=0l;
		long quo=0l;
		long valoriPos=0l;
		long valoriNeg=0l;

		subCampoControllo=chiave.substring(8,chiave.length());
		//la formula e' in x1+x2-x3....di esempio (int+irs+irm)
		controlloA=formula.substring(0,8);
		acc=Util.valoreDouble(dichiarazione.prendiValoreCampo(
			controlloA+subCampoControllo));

		// The first term counts as a positive contribution only when above zero. Only '+' and '-'
		// take part in these range checks, and other operators are skipped.
		if(acc>0)valoriPos++;		
		for(int i=8;i+9<=formula.length();i=formula.length()>i+9?i+9:formula.length() )
		{
			controlloB=formula.substring(i+1,i+9);
		  	subCampoOperando=controlloB+subCampoControllo;
			valore=Util.valoreDouble(dichiarazione.prendiValoreCampo(
									   subCampoOperando));
		  	if(formula.charAt(i)=='+')//addizione
		  	{
			  	acc+=valore;
					if(valore>0)valoriPos++;
			}
		  	if(formula.charAt(i)=='-')//sottrazione
	  	  	{
	  	  	  	acc-=valore;
					if(valore>0)valoriNeg++;

			}
		}

		tronc=(long)acc;
		// Each nonzero term allows one unit of rounding slack. For example, 10.6+5.6-3.0 gives acc
		// 13.2, tronc 13, two positive terms and one negative, so the range is 12 to 14.
		min=tronc-valoriNeg;
		if(min<0l)min=0;
		// With no positive term, the maximum is the truncated value itself.
		if(valoriPos==0)max=tronc;
		else max=tronc+valoriPos-1;
		if(max<0l)max=0;
		quo=Long.parseLong(quota);

		// On failure the range is returned as min padded to 16 and max padded to 13, 29 characters
		// in all.
		if(min<=quo&&quo<=max)return "";
		else return (Util.formStr(16,new StringBuffer().append(min).toString(),'L')+
					Util.formStr(13,new StringBuffer().append(max).toString(),'L'));
	}
   
   	/**
	 * Controlla che la quota sia compresa tra 0 e il massimo calcolato dalla formula
	 */
   public String troncaMax(String chiave,String quota,
			String formula,Dichiarazione dichiarazione) {
		double acc=0.0;
		String subCampoControllo, subCampoOperando,controlloA,controlloB;
		double valore=0.0;
		long tronc=0l;
		long max=0l;
		long min=0l;
		long quo=0l;
		long valoriPos=0l;
		long valoriNeg=0l;

		subCampoControllo=chiave.substring(8,chiave.length());//prendo la chiave
		//la formula e' in x1+x2-x3....di esempio (int+irs+irm)
		controlloA=formula.substring(0,8);
		acc=Util.valoreDouble(dichiarazione.prendiValoreCampo(
			controlloA+subCampoControllo));

		if(acc>0)valoriPos++;		
		for(int i=8;i+9<=formula.length();i=formula.length()>i+9?i+9:formula.length() )
		{
			controlloB=formula.substring(i+1,i+9);
		  	subCampoOperando=controlloB+subCampoControllo;
			valore=Util.valoreDouble(dichiarazione.prendiValoreCampo(
									   subCampoOperando));
		  	if(formula.charAt(i)=='+')//addizione
		  	{
			  	acc+=valore;
					if(valore>0)valoriPos++;
			}
		  	if(formula.charAt(i)=='-')//sottrazione
	  	  	{
	  	  	  	acc-=valore;
					if(valore>0)valoriNeg++;

			}
		}

		tronc=(long)acc;
		// The lower bound is always 0, whatever the negative terms are.
		min=0;
		if(valoriPos==0)max=tronc;
		else max=tronc+valoriPos-1;
		if(max<0l)max=0;
		quo=Long.parseLong(quota);

		if(min<=quo&&quo<=max)return "";
		else return (Util.formStr(16,new StringBuffer().append(min).toString(),'L')+
					Util.formStr(13,new StringBuffer().append(max).toString(),'L'));
	}
   
   /**
	 * Come tronca, ma minimo e massimo possono essere negativi
	 */
   public String troncaNegativo(String chiave,String quota,
			String formula,Dichiarazione dichiarazione) {
		double acc=0.0;
		String subCampoControllo, subCampoOperando,controlloA,controlloB;
		double valore=0.0;
		long tronc=0l;
		long max=0l;
		long min=0l;
		long quo=0l;
		long valoriPos=0l;
		long valoriNeg=0l;

		subCampoControllo=chiave.substring(8,chiave.length());
		//la formula e' in x1+x2-x3....di esempio (int+irs+irm)
		controlloA=formula.substring(0,8);
		acc=Util.valoreDouble(dichiarazione.prendiValoreCampo(
			controlloA+subCampoControllo));

		if(acc>0)valoriPos++;		
		for(int i=8;i+9<=formula.length();i=formula.length()>i+9?i+9:formula.length() )
		{
			controlloB=formula.substring(i+1,i+9);
		  	subCampoOperando=controlloB+subCampoControllo;
			valore=Util.valoreDouble(dichiarazione.prendiValoreCampo(
									   subCampoOperando));
		  	if(formula.charAt(i)=='+')//addizione
		  	{
			  	acc+=valore;
					if(valore>0)valoriPos++;
			}
		  	if(formula.charAt(i)=='-')//sottrazione
	  	  	{
	  	  	  	acc-=valore;
					if(valore>0)valoriNeg++;

			}
		}

		// There is no clamping here, so both bounds may be negative. For example, -5.4-2.0 gives
		// acc -7.4 with no positive term and one negative term, so the range is -8 to -7.
		long minimo = (long) acc - valoriNeg;
		
		if (valoriPos == 0) {
			max = (long) acc;
		} else {
			max = (long) acc + valoriPos - 1;
		}
		
		quo=Long.parseLong(quota);

		if(minimo<=quo&&quo<=max)return "";
		else return (Util.formStr(16,new StringBuffer().append(minimo).toString(),'L')+
					Util.formStr(13,new StringBuffer().append(max).toString(),'L'));
	}
   
   public long uguale(String chiave,String quota, String formula,Dichiarazione dichiarazione) 
	{
		String subCampoControllo, subCampoOperando;
		subCampoControllo=chiave.substring(8,chiave.length());
		subCampoOperando=formula+subCampoControllo;

	  double val=Util.valoreDouble(dichiarazione.prendiValoreCampo(subCampoOperando));
             
		// This is an exact comparison in double, so the field must hold exactly the integer quota.
		if((double)Long.parseLong(quota)!=val)return 1;
		else return 0;
   }
}

package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ControlliCampo;
import zallavo.IDTE.resources.RecordParser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base for a declaration model. It holds the fixed records A, B and Z and the dichiarazione of
 * non-positional fields. Format and constraint tables come from BaseTelem, keyed by TIPO_MODELLO,
 * which must be set before any check runs.
 */
abstract public class Modello {
	protected Dichiarazione dich = new Dichiarazione();
	protected RecordParser recordA;
	protected RecordParser recordB;
	protected RecordParser recordZ;
	/**
	 * For the 730, varGlob collects the quadri and B fields flagged with severity 12.
	 */
	protected Globali varGlob = new Globali();
	/**
	 * Passed to aggiornaModulo with each stored field's quadro and module number.
	 */
	protected Globali maxQuadri = new Globali();
	protected String TIPO_MODELLO;
	protected String ANNO;
	protected boolean flagConferma = false;
	public boolean flagFornitoreUfficio = false;

/**
 * Any failure, including a missing or unparsable field, yields 0.0. AI, AL and the B variants
 * behave the same way with 0.
 */
public double AD(int i)
{
	try {
		return Util.valoreDouble(recordA.prendiValore(i).trim());
		} 
	catch(Exception ex)
		{
		return 0.0;
		}
}

public int AI(int i)
{
	try {	
		return Integer.parseInt(recordA.prendiValore(i).trim());
		}		
	catch (Exception ex)
		{
		return 0;
		}
}

public long AL(int i)
{
	try {
		return Long.parseLong(recordA.prendiValore(i).trim());
		}
	catch (Exception ex)
		{
		return 0;
		}
}

public String AS(int i)
{
	return recordA.prendiValore(i);
}

public boolean B (String nomeCampo, String range)
{
	return Util.isInside(Long.parseLong((getDichiarazione().prendiValoreCampo(nomeCampo))),range);
}

public double BD(int i)
{
	try {
		return Util.valoreDouble(recordB.prendiValore(i).trim());
		}
	catch(Exception ex)
		{
		return 0.0;
		}
}

public int BI(int i)
{
	try {
		return Integer.parseInt(recordB.prendiValore(i).trim());
		}
	catch (Exception ex)
		{
		return 0;
		}
}

public long BL(int i)
{
	try {
		return Long.parseLong(recordB.prendiValore(i).trim());
		}
	catch (Exception ex)
		{
		return 0;
		}
}

public String BS(int i)
{
	return recordB.prendiValore(i);
}

/**
 * Esegue i Controlli di formato e lunghezza sul campo gestito dal modulo ANPR
 */
public int casoANPR(String codCamGen, Campo camIm)
{
	// The controls table is keyed by the 8-character quadro+riga+colonna code, so the module
	// number that follows is dropped. The argument must be at least 8 characters long.
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	// This method never raises a diagnostic and always returns 0. It only trims the value and
	// stores it.
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_AN || getControlli().getFormato(codCam) == Controlli.FORMATO_PR)
	{
		String vTemp = camIm.getValore().trim();
		// setto il valore...
		camIm.setValore( vTemp );
		// aggiorno la mappa max quadri-max studi
		
		maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
		
		// maxQuadri is updated in every case, but the field is added to the dichiarazione only
		// when BaseTelem.currentSystem is not 0. The same split applies in every caso method.
		if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
			this.getDichiarazione().addElementSort(camIm);
	}
	
	return diag;
}

/**
 * Esegue il Controllo di formato sul campo gestito dal modulo CB
 */
public int casoCB(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;

	if (getControlli().getFormato(codCam) == Controlli.FORMATO_CB)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!(vTemp.equals("1") || vTemp.equals("0")))
			diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else if (vTemp.equals("1"))
		{
			// setto il valore...
			camIm.setValore( vTemp.trim() );
			// aggiorno la mappa max quadri-max studi
			maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
			if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
				getDichiarazione().addElementSort(camIm);
		}
	}
	
	return diag;
}


public int casoCBx(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;

	int formato = getControlli().getFormato(codCam);
    int lunghezza = formato % 100;
	// The format is 3nn, where nn is the number of boxes (1 to 16). For example, 305 means exactly
	// 5 characters of 0 or 1. Format 300 has nn = 0, so it falls to casoCB instead.
	if (((formato/100) == 3) && (1 <= lunghezza) && (lunghezza <= 16))
	{
		String vTemp = camIm.getValore().trim();
		if (vTemp.length() != lunghezza) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
	    else
	    {
	    	// ogni carattere deve essere 0 o 1; si contano gli zeri
	    	boolean stop = false;
		    int i =0;
			int j = 0;
		    // The loop stops at the first character that is not 0 or 1, and j counts the zeros
		    // seen. For example, "01001" gives i = 5 and j = 3, so the value is stored. "00000"
		    // gives i = j, so it is valid but not stored.
		    while ((!stop) && i < lunghezza )
		    {
		    	if (!((vTemp.charAt(i) == '1') || (vTemp.charAt(i) == '0')))
		    		stop = true;
		    	if (vTemp.charAt(i) == '0') 
		    		j = j + 1;
		    	i = i + 1;	
		    }
			if (!stop) 
			{
				// si memorizza solo se almeno una casella vale 1
				if (i != j) 
				{  
					camIm.setValore( vTemp.trim());
					maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
					if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
						getDichiarazione().addElementSort(camIm);
				}
			}
			else diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		}	
	}

	return diag;
}

/* controllo codice fiscale, partita iva e codice fiscale numerico */
public int casoCFPICN(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_CF || getControlli().getFormato(codCam) == Controlli.FORMATO_PI ||
			getControlli().getFormato(codCam) == Controlli.FORMATO_CN)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (vTemp.length() == 16)
		{
			// setto il valore...
			camIm.setValore( vTemp );
			// aggiorno la mappa max quadri-max studi
			maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
			if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
				this.getDichiarazione().addElementSort(camIm);
		}
		else if (vTemp.length() == 11)
		{
			// setto il valore...
			camIm.setValore( vTemp );
			// aggiorno la mappa max quadri-max studi
			maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
			if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
				this.getDichiarazione().addElementSort(camIm);
		}
		else 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		
	}
	
	return diag;
}


/**
 * Esegue i Controlli di formato sul campo gestito dal modulo DA
 */
public int casoDA(String codCamGen, Campo camIm, String campo1030)
{	
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_DA)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!Util.numerico(vTemp) || vTemp.indexOf('.') != -1 || vTemp.indexOf(',') != -1 ) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1011", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else if (vTemp.length() != 4) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else 
		{ 
			if (Long.parseLong(vTemp) != 0)
				{
					// setto il valore...
					camIm.setValore( vTemp );
					// aggiorno la mappa max quadri-max studi
					maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
					if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
						this.getDichiarazione().addElementSort(camIm);
				}
		}	  
	}
	
	return diag;
}

/**
 * Esegue i Controlli di formato sul campo gestito dal modulo DN
 */
public int casoDN(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_DN)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!Util.numerico(vTemp) || vTemp.indexOf('.') != -1 || vTemp.indexOf(',') != -1 || vTemp.length() > 8) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else 
		{
				// setto il valore formattato su 8 cifre
				camIm.setValore( Util.formNum(8, Long.parseLong(vTemp)) );
				// aggiorno la mappa max quadri-max studi
				maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(camIm);
		}
	}
	
	return diag;
}

/**
 * Esegue i Controlli di formato sul campo gestito dal modulo DT
 */
public int casoDT(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_DT)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!Util.numerico(vTemp) || vTemp.indexOf('.') != -1 || vTemp.indexOf(',') != -1 || vTemp.length() > 8) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else 
		{
				// setto il valore formattato su 8 cifre
				camIm.setValore( Util.formNum(8, Long.parseLong(vTemp)) );
				// aggiorno la mappa max quadri-max studi
				maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(camIm);
		} 
	}
	
	return diag;
}


/**
 * Esegue i Controlli di formato sul campo gestito dal modulo Dx
 */
public int casoDx(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;

	int formato = getControlli().getFormato(codCam);
    int lunghezza = formato % 100;
	// The format is 2nn, with nn the maximum number of digits. For example, 208 accepts "123" and
	// stores it formatted to 8 digits. Format 200 has nn = 0, so it belongs to casoDT.
	if (((formato/100) == 2) && (1 <= lunghezza) && (lunghezza <= 16))
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!Util.numerico(vTemp) || vTemp.indexOf('.') != -1 || vTemp.indexOf(',') != -1) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1011", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else if ( vTemp.length() > lunghezza)
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else 
		{
			// A zero value passes the checks but is not stored, so it ends up absent from the
			// dichiarazione.
			if ( Long.parseLong(vTemp) != 0 )
			{
				// setto il valore formattato sulla lunghezza del formato
				camIm.setValore( Util.formNum(lunghezza, Long.parseLong(vTemp)) );
				// aggiorno la mappa max quadri-max studi
				maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(camIm);
			}
		}
	}
	
	return diag;
}

/**
 * Esegue i Controlli di formato sul campo gestito dal modulo NP:
 * il valore numerico non puo' essere negativo
 */
public int casoNP(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	
	int diag = 0;
	
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_NP)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!Util.numerico(vTemp) || vTemp.indexOf('.') != -1 || vTemp.indexOf(',') != -1) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1011", codCamGen, camIm.getValore(),"",0.0,campo1030);
		//verifica che non sia negativo
		else if (Long.parseLong(vTemp) < 0) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1078", codCamGen, camIm.getValore(),"",0.0,campo1030);
		// i valori a zero non vengono memorizzati
		else if (Long.parseLong(vTemp) != 0)
		{
			// setto il valore...
			camIm.setValore( vTemp );
			// aggiorno la mappa max quadri-max studi
			maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
			if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
				getDichiarazione().addElementSort(camIm);
		}
	}
	
	return diag;
}

/**
 * Esegue i Controlli di formato sul campo gestito dal modulo NU
 */
public int casoNU(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;

	if (getControlli().getFormato(codCam) == Controlli.FORMATO_NU)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!Util.numerico(vTemp) || vTemp.indexOf('.') != -1 || vTemp.indexOf(',') != -1) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1011", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else if (Long.parseLong(vTemp) != 0)
		{
			// setto il valore...
			camIm.setValore( vTemp );
			// aggiorno la mappa max quadri-max studi
			maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
			if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
				getDichiarazione().addElementSort(camIm);
		}
	}
	
	return diag;
}

/**
 * Esegue i Controlli di formato sul campo gestito dal modulo Nx
 */
public int casoNx(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	
	int formato = getControlli().getFormato(codCam);
    int lunghezza = formato % 100;
	// The format is 1nn, as in casoDx. With nn at most 16, Long.parseLong cannot overflow. Format
	// 100 belongs to casoNU.
	if (((formato/100) == 1) && (1 <= lunghezza) && (lunghezza <= 16))
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if (!Util.numerico(vTemp) || vTemp.indexOf('.') != -1 || vTemp.indexOf(',') != -1) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1011", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else if ( vTemp.length() > lunghezza)
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else 
		{
			if ( Long.parseLong(vTemp) != 0)
			{
				// setto il valore formattato sulla lunghezza del formato
				camIm.setValore( Util.formNum(lunghezza, Long.parseLong(vTemp)) );
				// aggiorno la mappa max quadri-max studi
				maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(camIm);
			}
		}
	}
	
	return diag;
}

/**
 * Esegue il Controllo di formato sul campo gestito dal modulo PC
 */
public int casoPC(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_PC)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if ( !Util.numerico(vTemp) || vTemp.indexOf('.') != -1 ) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else
		{
			// la percentuale deve essere compresa tra 0 e 100
			String vt = vTemp.replace(',', '.');
			if ( Util.valoreDouble(vt) > 100 || Util.valoreDouble(vt) < 0) 
				diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1012", codCamGen, camIm.getValore(),"",0.0,campo1030);
			else 
			{
					// setto il valore...
					camIm.setValore( vTemp );
					// aggiorno la mappa max quadri-max studi
					maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
					if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
						getDichiarazione().addElementSort(camIm);
			}
		}   
	}
	
	return diag;
}

/**
 * Esegue il Controllo di formato sul campo gestito dal modulo QU
 */
public int casoQU(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;
	
	if (getControlli().getFormato(codCam) == Controlli.FORMATO_QU)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if ( !Util.numerico(vTemp) || vTemp.indexOf('.') != -1 ) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else
		{
			// A comma decimal is converted only for the zero test. Zero is not stored.
			if (Double.valueOf(Util.replaceString(vTemp, ",", ".")).doubleValue() != 0)
			{
				// setto il valore...
				camIm.setValore( vTemp );
				// aggiorno la mappa max quadri-max studi
				maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(camIm);
			}
		}  
	}
	
	return diag;
}

/**
 * Esegue il Controllo di formato sul campo gestito dal modulo VN
 */
public int casoVN(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;

	if (getControlli().getFormato(codCam) == 14)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if ( !Util.numerico(vTemp) || vTemp.indexOf('.') != -1 ) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else
		{
			if (Double.valueOf(Util.replaceString(vTemp, ",", ".")).doubleValue() != 0)
			{
				// setto il valore...
				camIm.setValore( vTemp );
				// aggiorno la mappa max quadri-max studi
				maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(camIm);
			}
		}  
	}
	
	return diag;
}

/**
 * Esegue il Controllo di formato sul campo gestito dal modulo VP
 */
public int casoVP(String codCamGen, Campo camIm, String campo1030)
{
	String codCam = codCamGen.substring(0, 8);
	// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
	if(codCam.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) codCam = codCam.substring(0, 2)+"0"+codCam.substring(3, codCam.length());

	int diag = 0;

	if (getControlli().getFormato(codCam) == 13)
	{
		String vTemp = camIm.getValore().trim();
		// controllo il formato
		if ( !Util.numerico(vTemp) || vTemp.indexOf('.') != -1 ) 
			diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		else
		{
			// Only strictly positive values are stored. Zero raises diagnostic 1030, like a
			// malformed value.
			if (Double.valueOf(Util.replaceString(vTemp, ",", ".")).doubleValue() > 0)
			{
				// setto il valore...
				camIm.setValore( vTemp );
				// aggiorno la mappa max quadri-max studi
				maxQuadri.aggiornaModulo(camIm.getQuadro(), Util.valoreInt(camIm.getNumModello()));
				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(camIm);
			}
			else
				diag =   Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCamGen, camIm.getValore(),"",0.0,campo1030);
		}	  
	}
	
	return diag;
}

/**
 * Controlli record A
 */
public int controllaFissaA()
{
	int diag = 0;
	int i = 0;

	Enumeration e = recordA.elements();
	while (e.hasMoreElements())
	{
		String valore = (String) e.nextElement();
		int formato = getRecordAcontrolli().getFormatoAt(i);
		String vincoli = getRecordAcontrolli().getVincoliAt(i);
		String codCampo = "XXA"+ Util.formNum(2,i+1);

		//NUM
		if (formato == Controlli.FORMATO_NU || formato == Controlli.FORMATO_DT)
			if (!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1 || valore.indexOf(' ') != -1) 
			{
				diag = Diagnostici.DIA(diag, Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1011", codCampo, valore, "");
				valore = "0"; 
				if (formato == Controlli.FORMATO_DT)
					valore = "00000000";
				recordA.impostaValore(valore,i+1);
			}	
		i++;
	}
	
	return diag;  
}


/**
 * Controlli fissa B
 * 
 */
public int controllaFissaB()
{
	int diag = 0;
	int i = 0;
	String codCampo;
	
	// esegue i controlli su tutti i campi del record B
	Enumeration e = recordB.elements();
	while (e.hasMoreElements())
	{
		String valore = (String) e.nextElement();
		int formato = getRecordBcontrolli().getFormatoAt(i);
		String vincoli = getRecordBcontrolli().getVincoliAt(i);
		codCampo = "";
		// Code mapping: i 0 to 98 gives XXB01 to XXB99. i 99 gives XXX00, i 100 to 198 give XXX01
		// to XXX99, i 199 gives XXY00 and i 200 gives XXY01.
		if (i > 98 && i <=198)
			codCampo = "XXX" + Util.formNum(2,(i-100) + 1);
		else if (i > 198)
			codCampo = "XXY" + Util.formNum(2,(i-200) + 1);
		else
			codCampo = "XXB" + Util.formNum(2,i+1);

		// Format 8 is always blanked and format 9 always set to "0" in the record. The local value
		// used by the later checks is not changed.
		if (formato == Controlli.FORMATO_FA)
			recordB.impostaValore( "" ,i+1);
		
		if (formato == Controlli.FORMATO_FN)
			recordB.impostaValore( "0" ,i+1);

		// formati numerici: i campi vuoti vengono riempiti di zeri
		if (formato == Controlli.FORMATO_CB || formato == Controlli.FORMATO_NU || formato == Controlli.FORMATO_DT || formato == Controlli.FORMATO_PI || formato == Controlli.FORMATO_CN)
		{			
			// An empty numeric field is zero-filled to its own width. This is why preliquidaFissaB
			// treats "00000000000" and "00000000" as absent.
			if (valore.trim().length() == 0)
			{
				valore = Util.formNum(valore.length(), "0");
				recordB.impostaValore( valore ,i+1);
			}
			if ((!Util.isNumericoAssoluto(valore)))
			{
				diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1011", codCampo, valore, "");
				valore = "0"; 
				if (formato == Controlli.FORMATO_DT)
					valore = "00000000";
				recordB.impostaValore(valore,i+1);
			}
		}

		if (formato == 199)
		{			
			if (valore.trim().length() == 0)
			{
				// Format 199 is filled, or reset after diagnostic 1011, with 13 zeros.
				valore = "0000000000000";
				getRecordB().impostaValore(valore, i+1);
			}
			if (!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1)
			{
				//Codice 1011
				diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1011", codCampo, valore, "");
				valore = "0000000000000";
				getRecordB().impostaValore(valore, i+1);
			}
		}
		// A fiscal-code field of any length other than 16, 11 or 0 is blanked and raises
		// diagnostic 1030.
		if (formato == Controlli.FORMATO_CF && valore.trim().length() != 16 && valore.trim().length() != 11 && valore.trim().length() != 0)
		{
			recordB.impostaValore("" ,i+1);
			diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1030", codCampo, valore, "");
		}
	
		i++;
	}
	
	return diag;
}


/**
 * Controlli record Z
 */
public int controllaFissaZ()
{
	int diag = 0;
	int i = 0;
	String valore;
	int formato;
	String codCampo;

	// esegue i controlli su tutti i campi del record Z
	Enumeration e = recordZ.elements();
	while (e.hasMoreElements())
	{
		valore = (String) e.nextElement();
		formato = getRecordZcontrolli().getFormatoAt(i);
		codCampo = "XXZ" + Util.formNum(2,i+1);

		//numerico assoluto
		if (formato == Controlli.FORMATO_NU || formato == Controlli.FORMATO_DT)
			if (!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1 || valore.indexOf(' ') != -1) 
			{
				//Codice 1011
				diag = Diagnostici.DIA(diag, Diagnostici.DIA4, "ZZZZZZZZZZZZZZZZ", "1011", codCampo, valore, "");
				valore = "0";
				if (formato == Controlli.FORMATO_DT)
					valore = "00000000";
				recordZ.impostaValore(valore,i+1);
			}	

		i++;
	}
	
	return diag;  
}

// Esegue i controlli formali sui campi di un particolare quadro
public void controlliFormaliAssistenza(String codQuadro)
{
	// The formal checks run with an empty campo1030, and their results are dropped. casoVP and
	// casoVN are not part of this set.
	Campo camIm;
	Enumeration e = getDichiarazione().elements();
	while (e.hasMoreElements())
	{
		camIm = (Campo) e.nextElement();
		if (codQuadro.equals(camIm.getQuadro()) )
		{
			casoANPR(camIm.getCodice(), camIm);
			casoCB(camIm.getCodice(),camIm,"");
			casoCBx(camIm.getCodice(),camIm,"");
			casoCFPICN(camIm.getCodice(),camIm,"");
			casoDA(camIm.getCodice(),camIm,"");
			casoDN(camIm.getCodice(),camIm,"");
			casoDT(camIm.getCodice(),camIm,"");
			casoDx(camIm.getCodice(),camIm,"");
			casoNP(camIm.getCodice(),camIm,"");
			casoNU(camIm.getCodice(),camIm,"");
			casoNx(camIm.getCodice(),camIm,"");
			casoPC(camIm.getCodice(),camIm,"");
			casoQU(camIm.getCodice(),camIm,"");
		}
	}
}

public void controlliFormaliAssistenza(String codice, Campo camIm)
{
	casoANPR(codice, camIm);
	casoCB(codice,camIm,"");
	casoCBx(codice,camIm,"");
	casoCFPICN(codice,camIm,"");
	casoDA(codice,camIm,"");
	casoDN(codice,camIm,"");
	casoDT(codice,camIm,"");
	casoDx(codice,camIm,"");
	casoNP(codice,camIm,"");
	casoNU(codice,camIm,"");
	casoNx(codice,camIm,"");
	casoPC(codice,camIm,"");
	casoQU(codice,camIm,"");
}

// Esegue i controlli formali sui campi di un particolare modulo
public void controlliFormaliAssistenza(String codQuadro, String numModulo)
{
	Campo camIm;
	Enumeration e = getDichiarazione().elements();
	while (e.hasMoreElements())
	{
		camIm = (Campo) e.nextElement();
		if ((codQuadro.equals(camIm.getQuadro())) && (numModulo.equals(camIm.getNumModello())))
		{
			casoANPR(camIm.getCodice(), camIm);
			casoCB(camIm.getCodice(),camIm,"");
			casoCBx(camIm.getCodice(),camIm,"");
			casoCFPICN(camIm.getCodice(),camIm,"");
			casoDA(camIm.getCodice(),camIm,"");
			casoDN(camIm.getCodice(),camIm,"");
			casoDT(camIm.getCodice(),camIm,"");
			casoDx(camIm.getCodice(),camIm, "");
			casoNP(camIm.getCodice(),camIm,"");
			casoNU(camIm.getCodice(),camIm,"");
			casoNx(camIm.getCodice(),camIm,"");
			casoPC(camIm.getCodice(),camIm,"");
			casoQU(camIm.getCodice(),camIm,"");
		}
	}
}

public double D(String n)
{
	return  Util.valoreDouble(getDichiarazione().prendiValoreCampo(n));
}

public String getCodiceFornitura() 
{
	return TIPO_MODELLO+ANNO;
}

public Controlli getControlli()
{
	return BaseTelem.getInstance().getControlli(TIPO_MODELLO);
}

public Dichiarazione getDichiarazione() 
{
	// A null dichiarazione, for example after setDichiarazione(null), is recreated on demand. If
	// creation fails, null is returned.
	if (dich == null)
	{
		try
		{
			dich = new Dichiarazione();
		}
		catch (Throwable exception)
		{
			System.err.println("Exception creating dichiarazione property.");
		}
	}
	return dich;
}

public String getModName()
{
	return TIPO_MODELLO+ANNO;
}

public Controlli getRecordAcontrolli()
{
	return BaseTelem.getInstance().getRecordAcontrolli();
}

public RecordParser getRecordB()
{
	return recordB;
}

public Controlli getRecordBcontrolli()
{
	return BaseTelem.getInstance().getRecordBcontrolli();
}

public Controlli getRecordZcontrolli()
{
	return BaseTelem.getInstance().getRecordZcontrolli();
}

public Globali getVarGlob()
{
	return varGlob;
}

public int I(String n)
{
	return  Integer.parseInt(getDichiarazione().prendiValoreCampo(n));
}

/** 
 * Indica se i dati relativi a banche e poste sono incoerenti.
 */
public abstract boolean isDatiIncoerentiBanchePoste();

public boolean isFornitoreInternet()
{
	int tipoFornitore = AI(4);
	// AI returns 0 when the field does not parse, so that case counts as not internet. Type 9
	// qualifies only when field 5 of record A matches field 2 of record B, ignoring surrounding
	// spaces.
	boolean stessoCF = ((tipoFornitore == 9) && (AS(5).trim().equals(BS(2).trim())));

	if ((tipoFornitore != 1) && (tipoFornitore != 2) && (tipoFornitore != 6) && (tipoFornitore != 13) && (!stessoCF))
		return false;
	else		
		return true;	
}

public long L(String n)
{
	return  Long.parseLong(getDichiarazione().prendiValoreCampo(n));
}

public void liquidaAssistenza(String options, String sequence)
{
}

/**
 * Preliquida di tutti i campi della dichiarazione
 * 
 */
public int preliquida()
{
	String codCam;
	String codCamModello="";
	String codCam30="";  // per i modelli 770 contiene il CF riportato nel messaggio del diagnostico
	Campo camIm;
	int diag = 0, RC;
	String codFormd = "";

	Vincoli v = new Vincoli();

	// esegue il preliquida di tutti i campi
	Enumeration e = getDichiarazione().elements();
	while (e.hasMoreElements())
	{
		camIm = (Campo) e.nextElement();
		codCam = camIm.getQuadro()+camIm.getRiga()+camIm.getColonna();
		codCamModello = codCam + camIm.getNumModello();
		
		// formato e vincoli relativi al campo
		int formato = getControlli().getFormato(codCam);
		String tmpTxt = getControlli().getVincoli(codCam);
		RC = getControlli().getRcVincoli(codCam);
		// campo ammesso solo nel primo modulo
		boolean noDup = getControlli().getMonomodulo(codCam);
		boolean flag4 = false;
		
		codFormd = camIm.getQuadro()+camIm.getRiga()+"001"; 

		// nel 770 il diagnostico riporta il CF del modulo, 
		// se la prima colonna della riga e' un codice fiscale
		codCam30="";
		// For 770 and 77S, when column 001 of the same row is a fiscal code (format 2), its value
		// in the same module is passed along with every diagnostic for the field.
		if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && 
				(getControlli().getFormato(codFormd) == Controlli.FORMATO_CF) )
				codCam30= getDichiarazione().prendiValoreCampo(codFormd+camIm.getNumModello());
		
		// RC : tipo rc di default
		if (RC == 0) 
			RC = Diagnostici.DIA16;

		// ricavo i Vincoli di dizionario
		if(!tmpTxt.equals(""))
		{		
			Vector istruzioni = v.separaIstruzioni(tmpTxt);
			Vector segnalazioni = v.interprete(codCamModello, camIm.getValore(), formato,istruzioni, getDichiarazione());
			
			if(segnalazioni.size() != 0)
			{
				scriviListaDiagnostici(BS(2), codCamModello, segnalazioni, RC, codCam30);
				diag = Util.aggRc(diag, RC);
				flag4 = true;
			}
			istruzioni = null;
			segnalazioni = null;
		}

		// A single-module field appearing in any module other than "00000001" raises diagnostic
		// 1052. Its severity is 4 when isDatiIncoerentiBanchePoste is true and 16 otherwise. The
		// module-scoped preliquida always uses 16.
		if(noDup && !camIm.getNumModello().equals("00000001"))
			diag = Diagnostici.DIA(diag, isDatiIncoerentiBanchePoste() ? Diagnostici.DIA4 : Diagnostici.DIA16, BS(2),"1052", (camIm.getQuadro()+camIm.getRiga()+camIm.getColonna()+camIm.getNumModello()), "", "", "" , "");

			switch(formato)
			{
				case Controlli.FORMATO_CF: 				// cf
					if (Util.controlloCF(camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1013", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				case Controlli.FORMATO_CN:    //cf numerico
					if (Util.controlloCN(camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1013", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				case Controlli.FORMATO_PI: 				// partita iva (PI)
					if (Util.controlloPI(camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1096", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				
				case Controlli.FORMATO_DN: 				// data tra il 1980 e il 2050
					if (Util.controlloData(camIm.getValore(), 1980,2050) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				// A date that does not parse raises 1015. A valid date that isData2maggioreData1
				// rejects against the current date raises 1077.
				case Controlli.FORMATO_DT: 				// data non successiva alla data corrente
					String data = camIm.getValore();
					if (Util.controlloData(data) == false)
					{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
					}
					else
					{
						if (Util.isData2maggioreData1(data, Util.getDataCorrente()) == false)
						{
							flag4 = true;
							diag = Diagnostici.DIA(diag, RC, BS(2),"1077", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
					}
					break;

				// The year aaaa is checked as January 1st of that year, e.g. "0101" + "1999".
				case Controlli.FORMATO_DA: 				// anno (aaaa)
					if (Util.controlloData("0101"+camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				// The value ggmm is checked as a date in a leap year (2000), so "2902" is
				// accepted.
				case 204: 				// giorno e mese (ggmm)
					if (Util.controlloData(camIm.getValore() +"2000") == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;

				// The value needs at least 4 characters: a month from 01 to 12 followed by 19 or
				// 20. For example, "0720" passes and "1318" fails.
				case 206: 				// mese e secolo (mmss)
					int mm = Integer.parseInt(camIm.getValore().substring(0,2));
					int aa = Integer.parseInt(camIm.getValore().substring(2,4));
					if ((mm <= 0) || (mm > 12) || 
							((aa != 19) && (aa != 20)))		
					{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
					}	
					break;
				case Controlli.FORMATO_PR: 				// sigla della provincia
					if (!Util.esisteProvincia(camIm.getValore()))
					{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1012", codCamModello , camIm.getValore(), "",0.0, codCam30);
					}	
					break;
				default:
					break;
			}
		
		// flag4 is set only by constraint or format failures, not by diagnostic 1052. For the 730
		// with severity 12, the quadro is recorded in varGlob with 12.0.
		if (flag4)
		{
			if ( this.TIPO_MODELLO.equals("730") && RC == Diagnostici.DIA12)
			{
				// per il 730 si registra il quadro con diagnostico di gravita' 12
				varGlob.scriviImporto(camIm.getQuadro(), 12.0);  
			}
		}
	} 

	// Constraints for fields that are absent are evaluated afterwards, over every quadro and
	// module.
	diag = preliquidaCampi0 (diag);
	return diag;
}

/**
 * Preliquida dei campi di un particolare modulo di un quadro
 * 
 */
public int preliquida(String quadro, String modello)
{
	String codCam = "";
	String codCamModello="";
	String codCam30="";  // per i modelli 770 contiene il CF riportato nel messaggio del diagnostico
	boolean flag4 = false;
	Campo camIm;
	int diag = 0, RC;
	String codFormd = "";

	Vincoli v = new Vincoli();

	// esegue il preliquida dei campi del modulo
	Enumeration e = getDichiarazione().elements();
	while (e.hasMoreElements())
	{
		camIm = (Campo) e.nextElement();
		
		if ( !quadro.equals(camIm.getQuadro()) || !modello.equals(camIm.getNumModello()) )
			continue;
		
		codCam = camIm.getQuadro()+camIm.getRiga()+camIm.getColonna();
		codCamModello = codCam + camIm.getNumModello();
		
		// formato e vincoli relativi al campo
		int formato = getControlli().getFormato(codCam);
		String tmpTxt = getControlli().getVincoli(codCam);
		RC = getControlli().getRcVincoli(codCam);
		// campo ammesso solo nel primo modulo
		boolean noDup = getControlli().getMonomodulo(codCam);
		flag4 = false;
		
		codFormd = camIm.getQuadro()+camIm.getRiga()+"001"; 
		

		// nel 770 il diagnostico riporta il CF del modulo, 
		// se la prima colonna della riga e' un codice fiscale
		codCam30="";
		if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && 
				(getControlli().getFormato(codFormd) == Controlli.FORMATO_CF) )
				codCam30= getDichiarazione().prendiValoreCampo(codFormd+camIm.getNumModello());
		
		// RC : tipo rc di default
		if (RC == 0) 
			RC = Diagnostici.DIA16;

		// ricavo i Vincoli di dizionario
		if(!tmpTxt.equals(""))
		{		
			Vector istruzioni = v.separaIstruzioni(tmpTxt);
			Vector segnalazioni = v.interprete(codCamModello, camIm.getValore(), formato,istruzioni, getDichiarazione());
			
			if(segnalazioni.size() != 0)
			{
				scriviListaDiagnostici(BS(2), codCamModello, segnalazioni, RC, codCam30);
				diag = Util.aggRc(diag, RC);
				flag4 = true;
			}
			istruzioni = null;
			segnalazioni = null;
		}

		if(noDup && !camIm.getNumModello().equals("00000001"))
			diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1052", (camIm.getQuadro()+camIm.getRiga()+camIm.getColonna()+camIm.getNumModello()), "", "", "" , "");

			switch(formato)
			{
				case Controlli.FORMATO_CF: 				// cf
					if (Util.controlloCF(camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1013", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				case Controlli.FORMATO_CN:    //cf numerico
					if (Util.controlloCN(camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1013", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				case Controlli.FORMATO_PI: 				// partita iva (PI)
					if (Util.controlloPI(camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1096", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				
				case Controlli.FORMATO_DN: 				// data tra il 1980 e il 2050
					if (Util.controlloData(camIm.getValore(), 1980,2050) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				case Controlli.FORMATO_DT: 				// data non successiva alla data corrente
					String data = camIm.getValore();
					if (Util.controlloData(data) == false)
					{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
					}
					else
					{
						if (Util.isData2maggioreData1(data, Util.getDataCorrente()) == false)
						{
							flag4 = true;
							diag = Diagnostici.DIA(diag, RC, BS(2),"1077", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
					}
					break;

				case Controlli.FORMATO_DA: 				// anno (aaaa)
					if (Util.controlloData("0101"+camIm.getValore()) == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;
				case 204: 				// giorno e mese (ggmm)
					if (Util.controlloData(camIm.getValore() +"2000") == false)
						{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
						}
						break;

				case 206: 				// mese e secolo (mmss)
					int mm = Integer.parseInt(camIm.getValore().substring(0,2));
					int aa = Integer.parseInt(camIm.getValore().substring(2,4));
					if ((mm <= 0) || (mm > 12) ||
							((aa != 19) && (aa != 20)))		
					{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1015", (codCamModello), camIm.getValore(), "",0.0, codCam30);
					}	
					break;
				case Controlli.FORMATO_PR: 				// sigla della provincia
					if (!Util.esisteProvincia(camIm.getValore()))
					{
						flag4 = true;
						diag = Diagnostici.DIA(diag, RC, BS(2),"1012", (codCamModello), camIm.getValore(), "",0.0, codCam30);
					}	
					break;
				default:
					break;
			}

		if (flag4)
		{
			if ( this.TIPO_MODELLO.equals("730") && RC == Diagnostici.DIA12)
			{
				// per il 730 si registra il quadro con diagnostico di gravita' 12
				varGlob.scriviImporto(camIm.getQuadro(), 12.0);  
			}
		}
	} 
	// This runs over every quadro and module of the dichiarazione, not only the quadro and module
	// given.
	diag = preliquidaCampi0(diag);

	return diag;
}


/**
 * Applica i vincoli dei campi assenti dalla dichiarazione, valutandoli con valore "0"
 */
private int preliquidaCampi0(int RC)
{
	String codCampo;
	String codModulo;
	int codDiz;
	Vector moduli;
	ControlliCampo c;
	Enumeration e0 = getControlli().keys();
	while (e0.hasMoreElements())
	{
		codCampo = (String) e0.nextElement();
		c = getControlli().getCampo(codCampo);
		String vincoli = c.vincoli;
		// Only keys with a non-empty constraint that contains no "R(", "<(" or ">(" are
		// considered. Each module of the key's quadro that lacks the field is evaluated with value
		// "0".
		if ((vincoli.indexOf("R(") < 0) && (vincoli.indexOf("<(") < 0) &&
				(vincoli.indexOf(">(") < 0) && (vincoli.trim().length() != 0))
		{
				moduli = 	getDichiarazione().ricavaModuliDaQuadro(codCampo.substring(0, 2));
			
			Enumeration k = moduli.elements();
			while (k.hasMoreElements())
			{
				codModulo = (String) k.nextElement();
				if (!getDichiarazione().esisteCampo(codCampo+codModulo))
				{
					codDiz = c.rcVincoli;
					String codFormd = "";
					String codCam30="";  // per i modelli 770 contiene il CF riportato nel messaggio del diagnostico
					// The key is quadro (2) + riga (3) + colonna (3), so the first 5 characters
					// plus "001" give column 001 of the same row.
					codFormd = codCampo.substring(0, 5)+"001"; 
					Vincoli v = new Vincoli();
					
					// nel 770 il diagnostico riporta il CF del modulo, 
					// se la prima colonna della riga e' un codice fiscale
					codCam30="";
					if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && 
							(getControlli().getFormato(codFormd) == Controlli.FORMATO_CF) )
							codCam30= getDichiarazione().prendiValoreCampo(codFormd+codModulo);
					
					if (codDiz == 0)  // non trovato
						codDiz = Diagnostici.DIA16;
					// ricavo i Vincoli di dizionario
					Vector istruzioni = v.separaIstruzioni(c.vincoli);
					Vector segnalazioni = v.interprete(codCampo+codModulo, "0", c.formato, istruzioni, getDichiarazione());
					if(segnalazioni.size() != 0)
					{
						scriviListaDiagnostici(BS(2), codCampo+codModulo, segnalazioni, codDiz, codCam30);
						// The incoming severity is combined with each module's severity through
						// Util.aggRc and returned.
						RC = Util.aggRc(RC, codDiz);
					}
					istruzioni = null;
					segnalazioni = null;
				}
			}
		}
	}
	return RC;
}

/**
 * Preliquida fissa A
 * 
 */
public int preliquidaFissaA()
{
	int diag = 0;
	int i = 0;

	Enumeration e = recordA.elements();
	while (e.hasMoreElements())
	{
		String valore = (String) e.nextElement();
		int formato = getRecordAcontrolli().getFormatoAt(i);
		String vincoli = getRecordAcontrolli().getVincoliAt(i);
		int errore =  getRecordAcontrolli().getRcVincoliAt(i);
		String codCampo = "XXA"+ Util.formNum(2,i+1);

		//NUM
		if (formato == Controlli.FORMATO_NU)
		{
			// controllo di appartenenza all'intervallo del vincolo
			if (!vincoli.equals(""))
			{
				if (!(Util.isInside(Long.parseLong(valore), vincoli.substring(2, vincoli.length()-1)))) 
					diag = Diagnostici.DIA(diag, errore > Diagnostici.DIA4? errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1012", codCampo, valore, "");
			}
		}

		//ALFANUM
		if (formato == Controlli.FORMATO_AN)
		{
			// controllo di appartenenza ai valori del vincolo
			if (!vincoli.equals(""))
			{
				if (!(Util.isInside(valore, vincoli.substring(2, vincoli.length()-1)))) 
					diag = Diagnostici.DIA(diag, errore > Diagnostici.DIA4?errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1012", codCampo, valore, "");
			}

		}
		//CF
		if (formato == Controlli.FORMATO_CF)
			if (!valore.trim().equals(""))
				if (!Util.controlloCF(valore)) 
					diag = Diagnostici.DIA(diag, errore>Diagnostici.DIA4?errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1013", codCampo, valore, "");

		//CN
		if (formato == Controlli.FORMATO_CN)
			if (!valore.trim().equals(""))
				if (!Util.controlloCN(valore)) 
					diag = Diagnostici.DIA(diag, errore>Diagnostici.DIA4?errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1013", codCampo, valore, "");

		//PIVA
		if (formato == Controlli.FORMATO_PI)
			if (!valore.trim().equals(""))
				if (!Util.controlloPI(valore)) 
					diag = Diagnostici.DIA(diag, errore>Diagnostici.DIA4?errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1013", codCampo, valore, "");

		// data (ggmmaaaa)
		if (formato == Controlli.FORMATO_DT)			
		{
			// "00000000" is treated as absent. Otherwise both date checks run, so one value can
			// raise 1015 twice.
			if (!valore.equals("00000000"))
			{
				if (!Util.controlloData(valore)) 
					diag = Diagnostici.DIA(diag, errore>Diagnostici.DIA4?errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1015", codCampo, valore, "");
				if (!Util.isData2maggioreData1(valore, Util.getDataCorrente())) 
					diag = Diagnostici.DIA(diag, errore>Diagnostici.DIA4?errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1015", codCampo, valore, "");
			}

		}
		// sigla della provincia
		if (formato == Controlli.FORMATO_PR)
		{
			if (!valore.trim().equals(""))
			{
				if (!Util.esisteProvincia(valore)) 
					diag = Diagnostici.DIA(diag, errore>Diagnostici.DIA4?errore:Diagnostici.DIA4, "AAAAAAAAAAAAAAAA", "1012", codCampo, valore, "");
			}
		}	

		i++;
	}
	
	return diag;
}

/**
 * Preliquida fissa B
 * 
 */
public int preliquidaFissaB()
{
	int diag = 0;
	int i = 0;

	// esegue i controlli su tutti i campi del record B
	Enumeration e = recordB.elements();
	boolean flag3 = false;
	while (e.hasMoreElements())
	{
		String valore = (String) e.nextElement();
		int formato = getRecordBcontrolli().getFormatoAt(i);
		String vincoli = getRecordBcontrolli().getVincoliAt(i);
		int errore =  getRecordBcontrolli().getRcVincoliAt(i);
		flag3 = false;
		// i campi vuoti o a zero si controllano solo quando currentSystem != 0
		if ((valore.equals("") || valore.equals("0")) && BaseTelem.currentSystem == BaseTelem.ASSISTENZA)
		{
			i++;
			continue;			
		}
		String codCampo = "";
		if (errore == 0) 
			errore = Diagnostici.DIA16;
		// An "E(" constraint forces severity 14, overriding the dictionary value. Otherwise 0
		// becomes 16.
		if (vincoli.indexOf("E(") >= 0) 
			errore = Diagnostici.DIA14;
		if (vincoli.indexOf("R(") >= 0) 
			if (errore == 0) 
				errore = Diagnostici.DIA16;

		if (i > 98 && i <=198)
			codCampo = "XXX" + Util.formNum(2,(i-100) + 1);
		else if (i > 198)
			codCampo = "XXY" + Util.formNum(2,(i-200) + 1);
		else
			codCampo = "XXB" + Util.formNum(2,i+1);

		//1101
    	if (vincoli.indexOf("COD_ATT(") >= 0)
    	if ( valore.trim().length() != 0 && !Util.esisteCodAtt(valore) )
    	diag = Diagnostici.DIA(diag, errore, BS(2),"1101", codCampo, valore, "");

		//CODICE NAZIONE 
		if (vincoli.indexOf("COD_P_EST(") >= 0)
			if ( Util.isNumericoAssoluto(valore) )
			{
				int Test = Integer.parseInt(valore);
				// A country code of zero is accepted without a lookup.
				if ( (Test != 0) && (!Util.esisteCodicePaeseEstero(valore)) )
    				diag = Diagnostici.DIA(diag, errore, BS(2),"1012", codCampo, valore, "");
			}
			
		// controlli numerico
		if ((formato == Controlli.FORMATO_NU || formato == Controlli.FORMATO_DT) && ((vincoli.indexOf("R(") >= 0) || (vincoli.indexOf("E(") >= 0)))
		{
			// controllo di appartenenza all'intervallo del vincolo R() o E()
			if (!(Util.isInside(Long.parseLong(valore), vincoli.substring(2, vincoli.length()-1)))) 
			{
				flag3 = true;
				diag = Diagnostici.DIA(diag, errore, BS(2),"1012", codCampo, valore, "");
			}
		}

		// controlli alfanum 
		if (formato == Controlli.FORMATO_AN && (vincoli.indexOf("R(") >= 0))
		{
			// controllo di appartenenza ai valori del vincolo
			if (!(Util.isInside(valore, vincoli.substring(2, vincoli.length()-1))))
			{
				flag3 = true;
				diag = Diagnostici.DIA(diag, errore, BS(2),"1012", codCampo, valore, "");
			} 
		}

		//CF
		if (formato == Controlli.FORMATO_CF)
			if (!valore.trim().equals(""))
				if (!Util.controlloCF(valore))
				{
					flag3 = true;
					diag = Diagnostici.DIA(diag, errore, BS(2),"1013", codCampo, valore, "");
				} 
		
		//CN
		if (formato == Controlli.FORMATO_CN)
			if (!valore.equals("00000000000"))
				if (!Util.controlloCN(valore)) 
				{
					flag3 = true;
					diag = Diagnostici.DIA(diag, errore, BS(2),"1013", codCampo, valore, "");
				} 

		//PIVA 
		if (formato == Controlli.FORMATO_PI)
			if (!valore.equals("00000000000"))
				if (!Util.controlloPI(valore)) 
				{
					flag3 = true;
					diag = Diagnostici.DIA(diag, errore, BS(2),"1096", codCampo, valore, "");
				} 

		// data (ggmmaaaa)
		if (formato == Controlli.FORMATO_DT)			
		{
			if (!valore.equals("00000000"))
			{
				if (!Util.controlloData(valore)) 
				{
					flag3 = true;
					diag = Diagnostici.DIA(diag, errore, BS(2),"1015", codCampo, valore, "");
				}
				else if (!Util.isData2maggioreData1(valore, Util.getDataCorrente())) 
				{
					flag3 = true;
					diag = Diagnostici.DIA(diag,  errore, BS(2),"1077", codCampo, valore, "");
				}
			}
		}

		// sigla della provincia
		if (formato == Controlli.FORMATO_PR)
		{
			if (!valore.trim().equals(""))
			{
				if (!Util.esisteProvincia(valore)) 
				{
					flag3 = true;
					diag = Diagnostici.DIA(diag, errore, BS(2),"1012", codCampo, valore, "");
				} 
			}
		}	
		
		// casella: ammessi solo 0 e 1
		if (formato == Controlli.FORMATO_CB)
		{
			if ( (!valore.trim().equals("")) && 
				 (!valore.equals("0")) && (!valore.equals("1")) )
			{
				flag3 = true;
				diag = Diagnostici.DIA(diag, errore, BS(2),"1012", codCampo, valore, "");
			}	
		}	
			
		if (flag3)
		{
			if ( (this.TIPO_MODELLO.equals("730")) && (errore == Diagnostici.DIA12) )
			{  
				// per il 730 si registra il campo con diagnostico di gravita' 12
				varGlob.scriviImporto("B"+Util.formNum(2, i), 12.0);  
			}
		}
		i++;
	}
	
	return diag;
}

public void riempiControlli() throws java.io.FileNotFoundException, java.io.IOException
{
	BaseTelem.getInstance().riempiControlli(TIPO_MODELLO, ANNO);
}

public void riempiControlli(int currentModello) throws java.io.FileNotFoundException, java.io.IOException
{
	BaseTelem.getInstance().riempiControlli(currentModello, TIPO_MODELLO, ANNO);
}

/**
 * Riempie la dichiarazione con i campi non posizionali di un record
 * 
 */
public int riempiDichiarazione(String linea, int offset)
{
	int diag = 0;
	String valore1;
	
	Campo camIm = new Campo();
	char tipoRecord = linea.charAt(0);
	int p = offset;
	int number=0;
	boolean bLastEmpty = false;
	
	// ogni campo occupa 24 caratteri: quadro, riga, colonna e valore
	while ((p < MainGen.LREC) && (number < 75))
    {
		camIm.setQuadro(linea.substring(p,p+2));
		camIm.setRiga(linea.substring(p+2,p+5));
		camIm.setColonna(linea.substring(p+5,p+8));
		// The module number is read from the fixed positions 17 to 24 of the line, so every field
		// of one record shares it.
		camIm.setNumModello(linea.substring(17,17+8));
		camIm.setValore(linea.substring(p+8,p+24));
		
		String codCam = camIm.getQuadro()+camIm.getRiga()+camIm.getColonna();
		String codCamModello = codCam+camIm.getNumModello();
		String codCamModTemp = codCam;
		// nel 730 le righe con prefisso D usano i controlli della riga con prefisso 0
		if (codCamModTemp.charAt(2) == 'D' && this.TIPO_MODELLO.equals("730"))
			codCamModTemp = codCamModTemp.substring(0, 2) + "0" + codCamModTemp.substring(3, codCamModTemp.length());
		
		int formato = getControlli().getFormato(codCamModTemp);
		String tmpTxt = getControlli().getVincoli(codCamModTemp);
		// tipo record ammesso per il campo, '!' se non vincolato
		char tipoRec = '!';
		// A constraint starting with "TIPO_REC(" names the only record type allowed for the field
		// in its tenth character. For example, "TIPO_REC(D)" gives 'D', which is compared with the
		// first character of the line. '!' means any type is allowed.
		if ( (tmpTxt.trim().length() >= 9) && 
			 (tmpTxt.substring(0, 9).equalsIgnoreCase("TIPO_REC(")) )
			tipoRec = tmpTxt.charAt(9);
		
		// campo che contiene il CF del modulo (AU per 77S; DA per i quadri DA-DD del 77S)
		String codCampoTmp = camIm.getQuadro() + camIm.getRiga() + "001";
		// In the 77S the fiscal-code column is AU001001 for quadro AU, and DA001001 for quadri DA
		// to DD. Other quadri use column 001 of the field's own row.
		if ((this.TIPO_MODELLO.equals("77S")) && (camIm.getQuadro().equals("AU")) )
				codCampoTmp = "AU001001";
		if ((this.TIPO_MODELLO.equals("77S")) && ( (camIm.getQuadro().equals("DA")) || (camIm.getQuadro().equals("DB")) ||
	   			   								   (camIm.getQuadro().equals("DC")) || (camIm.getQuadro().equals("DD"))) )
				codCampoTmp = "DA001001";

		// nel 770 il diagnostico riporta il CF del modulo, 
		// se la prima colonna della riga e' un codice fiscale
		String codCam30="";
		if ((this.TIPO_MODELLO.equals("770") || this.TIPO_MODELLO.equals("77S")) && 
				(getControlli().getFormato(codCampoTmp) == Controlli.FORMATO_CF) )
				codCam30= getDichiarazione().prendiValoreCampo(codCampoTmp+camIm.getNumModello());

		if ((codCam.trim().length() == 0) && (camIm.getValore().trim().length() == 0))
			bLastEmpty = true;
		else
		{
			// campo presente dopo un campo vuoto
			if (bLastEmpty)
			{
				diag = Diagnostici.DIA(diag, Diagnostici.DIA4, BS(2),"1021", "", "", "", 0.0, codCam30);
				bLastEmpty = false;
			}			 
		
			if (getDichiarazione().esisteCampo(codCamModello))
			{
				// un campo alfanumerico ripetuto con '+' prosegue il valore precedente
				if (camIm.getValore().charAt(0) == '+' && formato == Controlli.FORMATO_AN)
				{
					valore1 = getDichiarazione().prendiValoreCampo(codCamModello) + camIm.getValore().substring(1, camIm.getValore().length());
					getDichiarazione().scriviValoreCampo(codCamModello, valore1);
				}
				else
					diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1022", "", codCamModello, "", 0.0, codCam30);
			}
			else if ( (formato != -1) && !camIm.getRiga().equals("XXX") )   
			{
				if( Util.numerico(camIm.getNumModello()) &&
						!camIm.getNumModello().equals("00000000") && 
						!camIm.getNumModello().equals("00") )       
				{
					// A value of 16 spaces raises diagnostic 1023 with severity 4, and the field
					// is not stored.
					if (camIm.getValore().equals("                "))
						diag = Diagnostici.DIA(diag, Diagnostici.DIA4, BS(2),"1023", codCamModello, "", "", 0.0, codCam30);
					// controllo se vi sono lowvalue
					else if (Util.detectLowValueChars(camIm.getValore()))
						diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1094", codCamModello, camIm.getValore(), "", 0.0, codCam30);
					else if ((tipoRec != '!') && (tipoRec != tipoRecord))
						diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1103", codCamModello, camIm.getValore(), "", 0.0, codCam30);
					else 
					{
						// controlli di formato secondo il tipo del campo
						diag = Util.aggRc(diag, casoANPR(codCamModello, camIm));
						diag = Util.aggRc(diag, casoCB(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoCBx(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoCFPICN(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoDT(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoDN(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoDA(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoDx(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoNU(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoNP(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoPC(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoQU(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoNx(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoVP(codCamModello, camIm, codCam30));
						diag = Util.aggRc(diag, casoVN(codCamModello, camIm, codCam30));
					}
				}
				else
					diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1024", "", codCamModello, "", 0.0, codCam30);
			}
			else
				diag = Diagnostici.DIA(diag, Diagnostici.DIA16, BS(2),"1024", "", codCamModello, "", 0.0, codCam30);
		}
		
		number += 1;
		p += 24;
		// A new Campo is made for every slot because the previous one may already have been passed
		// to addElementSort by a caso method.
		camIm = new Campo();	
    }
  return diag;
}


public void riempiRecordA() throws java.io.FileNotFoundException, java.io.IOException
{
	// The resource name is TIPO_MODELLO + ANNO + "_reca.res". B and Z use "_recb" and "_recz".
	recordA.load(TIPO_MODELLO+ANNO+"_reca"+".res");
}

public void riempiRecordB() throws java.io.FileNotFoundException, java.io.IOException
{
	recordB.load(TIPO_MODELLO+ANNO+"_recb"+".res");
}
  
public void riempiRecordZ() throws java.io.FileNotFoundException, java.io.IOException
{
	recordZ.load(TIPO_MODELLO+ANNO+"_recz"+".res");
}

public String S(String n)
{
	return getDichiarazione().prendiValoreCampo(n);
}

private void scriviListaDiagnostici(String indice, String codCampo, Vector lista, int RC, String codCam30)
{
	Enumeration o;
	String linea, codErr, C01, C02;
	double importo;

	// ogni segnalazione: codice errore (4), due parametri (16 + 16) e importo (16)
	o = lista.elements();
	while ( o.hasMoreElements() )
	{
		linea = (String) o.nextElement();
		codErr = linea.substring(0, 4);
		C01 = linea.substring(4, 20);
		C02 = linea.substring(20, 36);
		importo = 0.0;
		if ( linea.substring(36, 52).trim().length() != 0 )
			importo = Util.valoreDouble(linea.substring(36, 52));
		Diagnostici.DIA(0, RC, indice, codErr, codCampo, C01, C02, importo, codCam30);
		// When BaseTelem.currentSystem is 3, every flagged field is removed from the
		// dichiarazione.
		if (BaseTelem.currentSystem == BaseTelem.IMPORT)
		{
			getDichiarazione().eliminaCampo(new Campo(codCampo, null));
		}
	}
}

public void setDichiarazione(Dichiarazione dichi)
{
	dich = dichi;
}

public void setFlagConferma(boolean value)
{
	flagConferma = value;
}

public void setMaxQuadri(Globali value)
{
	maxQuadri = value;
}

public void setRecordA(RecordParser p)
{
	recordA = p;
}

public void setRecordB(RecordParser p)
{
	recordB = p;
}

public void setRecordZ(RecordParser p)
{
	recordZ = p;
}

public void setVarGlob(Globali value)
{
	varGlob = value;
}

/**
 * Unlike the A and B accessors, these do not catch parse errors and do not trim.
 */
public double ZD(int i)
{
	return Util.valoreDouble(recordZ.prendiValore(i));
}

public int ZI(int i)
{
	return Integer.parseInt(recordZ.prendiValore(i));
}

public String ZS(int i)
{
	return recordZ.prendiValore(i);
}

}

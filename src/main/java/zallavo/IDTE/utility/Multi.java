/*
 * Guides the user through merging several invio files into one output file, one file dialog at a
 * time. go first asks for the output name with a save dialog, then loopFile asks for each invio in
 * turn and passes it, with the output path, to ControllaMultiFile2004.scriviMulti. That call
 * returns a Vector holding a return code, a progress counter, a total and a message, and the
 * code's range decides whether the file is recorded, a warning is shown, the same invio is asked
 * for again or the run stops. loopFile calls itself until the counter reaches the total or the run
 * ends, and getAnnullato then tells a caller whether the run was cancelled or aborted. Every
 * dialog is modal, so each show call blocks until that dialog is closed.
 */
package zallavo.IDTE.utility;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class Multi implements ActionListener {
	/**
	 * Progress counter taken from element 1 of each scriviMulti result. At 0 no invio has been
	 * accepted yet, so loopFile resets the merge state and takes the output path again.
	 */
	private int fieldDisco = 0;
	/**
	 * Number of invii expected, taken from element 2 of the result; the run stops once fieldDisco
	 * equals it.
	 */
	private int fieldTot = 0;
	private String fieldMessaggio = new String();
	private String nomeOut = new String();
	/**
	 * Return code from element 0 of the last scriviMulti result; its range picks the branch taken
	 * in loopFile.
	 */
	private int fieldRc = 0;
	private Button ivjButton1 = null;
	private Panel ivjContentsPane = null;
	private Dialog ivjErrore = null;
	private FileDialog ivjFileDialog1 = null;
	private Label ivjmes = null;
	private String fieldNomeOut = new String();
	/**
	 * Set to true when the user cancels a dialog, or when a code of 16 or more or an exception
	 * ends the run; go sets it back to false first.
	 */
	private Boolean fieldAnnullato = new Boolean(false);
	/**
	 * Save dialog that picks the merged output file; its directory and file name stay set while
	 * loopFile recurses and give the output path.
	 */
	private


	FileDialog ivjFileDialog2 = null;

	public Multi() {
		super();
		initialize();
	}

	/**
	 * Metodo relativo alla gestione dell'Event.
	 */
	public void actionPerformed(ActionEvent e) {
		// The only button is Ok on the message dialog; disposing its hidden owner frame disposes
		// the dialog too and releases its modal show() call.
		if (e.getSource() == getButton1())
	
			connEtoM2(e);}

	private void connEtoM2(ActionEvent e) {
		try {
			getErrore().getOwner().dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}}
	
	public Boolean getAnnullato() {
		return fieldAnnullato;}

	private Button getButton1() {
		if (ivjButton1 == null) {
			try {
				ivjButton1 = new Button();
				ivjButton1.setName("Button1");
				ivjButton1.setBounds(136, 62, 56, 23);
				ivjButton1.setLabel("Ok");}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}
		};
		return ivjButton1;
	}

	private Panel getContentsPane() {
		if (ivjContentsPane == null) {
			try {
				ivjContentsPane = new Panel();
				ivjContentsPane.setName("ContentsPane");
				ivjContentsPane.setLayout(null);
				getContentsPane().add(getmes(), getmes().getName());
				getContentsPane().add(getButton1(), getButton1().getName());}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}
		};
		return ivjContentsPane;
	}

	public int getDisco() {
		return fieldDisco;
	}

	private Dialog getErrore() {
		if (ivjErrore == null) {
			try {
				// Each new dialog gets its own hidden Frame as owner, and the Ok handler disposes
				// that frame; loopFile clears the field after each message so the next one builds
				// a fresh dialog.
				ivjErrore = new Dialog(new Frame());
				ivjErrore.setName("Errore");
				ivjErrore.setLayout(new BorderLayout());
				ivjErrore.setBounds(197, 77, 329, 117);
				ivjErrore.setModal(true);
				ivjErrore.setResizable(false);
				getErrore().add(getContentsPane(), "Center");}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}
		};
		return ivjErrore;
	}

	private FileDialog getFileDialog1() {
		if (ivjFileDialog1 == null) {
			try {
				ivjFileDialog1 = new FileDialog(new Frame());
				ivjFileDialog1.setName("FileDialog1");
				ivjFileDialog1.setLayout(null);}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}
		};
		return ivjFileDialog1;
	}

	private FileDialog getFileDialog2() {
		if (ivjFileDialog2 == null) {
			try {
				ivjFileDialog2 = new FileDialog(new Frame());
				ivjFileDialog2.setName("FileDialog2");
				ivjFileDialog2.setTitle("Nome del file di accorpamento dei singoli invii");
				ivjFileDialog2.setLayout(null);
				ivjFileDialog2.setMode(FileDialog.SAVE);
				ivjFileDialog2.setFile("Multitot.dat");
				ivjFileDialog2.setResizable(false);}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}
		};
		return ivjFileDialog2;
	}

	private Label getmes() {
		if (ivjmes == null) {
			try {
				ivjmes = new Label();
				ivjmes.setName("mes");
				ivjmes.setAlignment(Label.CENTER);
				ivjmes.setText("");
				ivjmes.setBounds(10, 12, 312, 23);}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}
		};
		return ivjmes;
	}

	public String getMessaggio() {
		return fieldMessaggio;
	}

	public String getNomeOut() {
		return fieldNomeOut;
	}

	public int getRc() {
		return fieldRc;
	}

	public int getTot() {
		return fieldTot;
	}

	public void go() {
		setDisco(0);
		setAnnullato(Boolean.valueOf("false"));
		// The output name is chosen before any invio, and the result is read only after the
		// following message dialog has been closed.
		getFileDialog2().show();
		getErrore().setTitle("Messaggio");
		getmes().setText("Selezionare ora gli invii");
		getErrore().show();
		if (getFileDialog2().getFile() != null)
			loopFile();
		else {
			// On cancel the save dialog is dropped so the next go builds a new one with the
			// default name, and the merge state is reset.
			ivjFileDialog2 = null;
			ControllaMultiFile2004.inizializzaMulti();
			setAnnullato(Boolean.valueOf("true"));}}
	
	private void handleException(java.lang.Throwable exception) {
	}

	private void initConnections() {
		getButton1().addActionListener(this);}

	private void initialize() {
		setDisco(0);
		initConnections();}

	private void loopFile() {
		try {
			String Tit = "";
			// A counter of 0 marks the first invio, so the merge state is reset before that file
			// is read.
			if (getDisco() == 0) {
				Tit = "Selezionare il primo invio";
				ControllaMultiFile2004.inizializzaMulti();}
			else {
				// For example, with fieldDisco 1 and fieldTot 3 the title reads Selezionare invio
				// 2 di 3.
				Tit = "Selezionare invio " + (getDisco() + 1) + " di " + (getTot());}
			getFileDialog1().setTitle(Tit);
			getFileDialog1().show();
			if (getFileDialog1().getFile() == null) {
				ivjFileDialog1 = null;
				ControllaMultiFile2004.inizializzaMulti();
				setAnnullato(Boolean.valueOf("true"));
				return;}
			else {
				Vector doMulti = new Vector();
				if (getDisco() == 0) {
					// The output path is fixed only while no invio has been accepted; later passes
					// reuse fieldNomeOut.
					setNomeOut(getFileDialog2().getDirectory() + getFileDialog2().getFile());}
				String p = getFileDialog1().getDirectory() + getFileDialog1().getFile();
				doMulti = ControllaMultiFile2004.scriviMulti(p, getNomeOut());
				// The result layout is: element 0 the code, 1 the counter, 2 the total and 3 the
				// message text.
				setRc(((Integer) (doMulti.elementAt(0))).intValue());


				setMessaggio((String) (doMulti.elementAt(3)));
				// Code 0 records the path of the accepted invio and updates the counters without
				// showing any message.
				if (getRc() == 0) {
					listaFileDaBollinare.addElement(p);
					setDisco(((Integer) (doMulti.elementAt(1))).intValue());
					setTot(((Integer) (doMulti.elementAt(2))).intValue());
					if (getDisco() == getTot()) {
						ControllaMultiFile2004.inizializzaMulti();
						return;}}
				else {
					// Codes 1 to 7 still update the counters but first show the message as a
					// warning.
					if ((1 <= getRc()) && (7 >= getRc())) {
						setDisco(((Integer) (doMulti.elementAt(1))).intValue());
						setTot(((Integer) (doMulti.elementAt(2))).intValue());
						getErrore().setTitle("Attenzione");
						getmes().setText(getMessaggio());
						getErrore().show();
						ivjErrore = null;
						if (getDisco() == getTot()) {
							ControllaMultiFile2004.inizializzaMulti();
							return;}}
					else {
						// Codes 8 to 15 leave the counters unchanged, so the same invio number is
						// asked for again after the error.
						if ((8 <= getRc()) && (15 >= getRc())) {
							getErrore().setTitle("Errore");
							getmes().setText(getMessaggio());
							getErrore().show();
							ivjErrore = null;}


						else {
							// A code of 16 or more ends the run after its message and marks it as
							// cancelled.
							if (16 <= getRc()) {





								getErrore().setTitle("Errore Grave - Fine Caricamento");
								getmes().setText(getMessaggio());
								getErrore().show();
								ivjErrore = null;
								ivjFileDialog1 = null;
								ControllaMultiFile2004.inizializzaMulti();
								setAnnullato(Boolean.valueOf("true"));
								return;}}}}
				// Codes 0 to 15 ask for the next invio by recursion, one stack frame per file. A
				// negative code matches no branch above and stops the loop without showing a
				// message.
				if ((getRc() >= 0) && (15 >= getRc())) {
					loopFile();}}}
		catch (java.lang.Throwable e) {
			handleException(e);
			// A failure of the merge ends the run as a code of 16 or above does.
			setMessaggio(e.toString());
			getErrore().setTitle("Errore Grave - Fine Caricamento");
			getmes().setText(getMessaggio());
			getErrore().show();
			ControllaMultiFile2004.inizializzaMulti();
			setAnnullato(Boolean.valueOf("true"));
		}}
	
	public static void main(String args[]) {
		try {
			Multi aMulti;
			aMulti = new Multi();
			aMulti.go();
			System.exit(0);}
		catch (Throwable exception) {
			System.err.println("Eccezione occorsa in main() di java.lang.Object");
			exception.printStackTrace(System.out);}}
	
	public void setAnnullato(Boolean newAnnullato) {
		fieldAnnullato = newAnnullato;
	}

	public void setDisco(int newDisco) {
		fieldDisco = newDisco;
	}

	public void setMessaggio(String newMessaggio) {
		fieldMessaggio = newMessaggio;
	}

	public void setNomeOut(String newNomeOut) {
		fieldNomeOut = newNomeOut;
	}

	public void setRc(int newRc) {
		fieldRc = newRc;
	}

	public void setTot(int newTot) {
		fieldTot = newTot;
	}

	/**
	 * Collects the path of each invio accepted with code 0. It is only appended to in this class,
	 * so entries from earlier runs in the same process remain.
	 */
	public static Vector listaFileDaBollinare = new Vector();}

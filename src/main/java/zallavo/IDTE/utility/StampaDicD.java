/*
 * Dialog that lets the user pick a data file, then asks for the arguments that file needs and
 * passes them to StampaDic. Pressing Sfoglia runs selFile, which fills the path field and asks
 * StampaDic.getDescrizioneArgomenti for one description per argument. It then adds a label and a
 * text field for each description, plus OK and Annulla. OK collects the field texts, checks them
 * with StampaDic.validaArgomenti and runs StampaDic.main. A zero result closes the dialog and
 * opens the .wri file named by the first argument through a system command, and any other code is
 * reported in a modal MessageInfo.
 */
package zallavo.IDTE.utility;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

public class StampaDicD extends Dialog implements ActionListener, WindowListener {
	private Button ivjButton1 = null;
	private Button OK = null;
	private Button Annulla = null;
	private Panel ivjContentsPane = null;
	private Label ivjLabel1 = null;
	private TextField ivjTextField1 = null;
	private FileDialog ivjFileDialog1 = null;
	/**
	 * Holds the label and field for each argument; with four slots, selFile can lay out at most
	 * four arguments.
	 */
	private Label[] Lab = new Label[4];
	private TextField[] TextF = new TextField[4];
	/**
	 * Holds the last message dialog. MessageInfo blocks inside its constructor, so this is
	 * assigned only after the message has been closed.
	 */
	private MessageInfo info;
	/**
	 * Caches the java.awt.Window class that main looks up by name.
	 */
	static Class awtWindowClass;
	
	/**
	 * Only this constructor calls initialize; the other constructors leave the dialog with no
	 * content and no listeners.
	 */
	public StampaDicD(java.awt.Frame parent) {
		super(parent);
		initialize();}
	
	public StampaDicD(Frame owner, String title) {
		super(owner, title);}
	
	public StampaDicD(Frame owner, String title, boolean modal) {
		super(owner, title, modal);}
	
	public StampaDicD(Frame owner, boolean modal) {
		super(owner, modal);}
	
	/**
	 * Metodo relativo alla gestione dell'Event.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// OK and Annulla stay null until selFile creates them, so before that only the Sfoglia
		// button can match.
		if (e.getSource() == getButton1())
			connEtoC2(e);
		if (e.getSource() == OK)
			connOK(e);
		if (e.getSource() == Annulla)
			connAnnulla(e);
	}
	
	private void connAnnulla(ActionEvent e) {
		try {
			dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);}}
	
	private void connEtoC1(WindowEvent e) {
		try {
			dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);}}
	
	private void connEtoC2(ActionEvent e) {
		try {
			selFile();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		
	}

	private void connOK(ActionEvent e) {
		try {
			// raccolgo gli argomenti inseriti nei campi
			Vector Arg = new Vector();
			// The loop stops at the first null slot, so Arg holds exactly the fields selFile
			// created, in screen order.
			for (int i = 0; i < TextF.length && TextF[i] != null; i++) {
				Arg.addElement(TextF[i].getText());}

			Boolean controllo = new Boolean("false");
		
			controllo = new Boolean("false");
			
			controllo = StampaDic.validaArgomenti(Arg);
			
			if (controllo.booleanValue()) {

				// impongo cursore di attesa
				Cursor cursore = null;
				cursore = new Cursor(Cursor.WAIT_CURSOR);
				setCursor(cursore);
				
				//chiamo metodo main stampa
				String[] args = new String[0];
				// A result of 0 means success; any other code is used as an index into the
				// MessageInfo message table.
				int conferma = StampaDic.main(args);
				// ritorno cursore di default
				cursore = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(cursore);
				// cancello finestra
				if (conferma == 0) {
					dispose();
					// The output sits next to the chosen file. For example, C:\dati\dic.txt with
					// first argument ABC gives C:\dati\ABC.wri. With no backslash, \ABC.wri is
					// appended to the whole text, and a backslash at position 0 opens nothing.
					int indice = getTextField1().getText().lastIndexOf("\\");
					if (indice > 0) {
						this.visualizza(getTextField1().getText().substring(0, indice) + "\\" + (String) Arg.elementAt(0) + ".wri");}
					if (indice < 0) {
						this.visualizza(getTextField1().getText() + "\\" + (String) Arg.elementAt(0) + ".wri");}}
				else {
					// MessageInfo has texts for codes 1 to 7, with code 0 mapping to an empty
					// message.
					info = new MessageInfo(this, conferma);}}
				else
				  info = new MessageInfo(this, 6);} //ritorna 6 se codice fiscale errato
		
		
			catch (Throwable ivjExc) {
			System.out.println(TextF[0]);
			handleException(ivjExc);}}

	private Button getButton1() {
		if (ivjButton1 == null) {
			try {
				ivjButton1 = new Button();
				ivjButton1.setName("Button1");
				ivjButton1.setBounds(357, 35, 56, 23);
				ivjButton1.setLabel("Sfoglia");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);}}
		return ivjButton1;
	}

	private Panel getContentsPane() {
		if (ivjContentsPane == null) {
			try {
				ivjContentsPane = new Panel();
				ivjContentsPane.setName("ContentsPane");
				ivjContentsPane.setLayout(null);
				getContentsPane().add(getTextField1(), getTextField1().getName());
				getContentsPane().add(getButton1(), getButton1().getName());
				getContentsPane().add(getLabel1(), getLabel1().getName());
   				} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}}
		return ivjContentsPane;}

	private FileDialog getFileDialog1() {
		if (ivjFileDialog1 == null) {
			try {
				ivjFileDialog1 = new FileDialog(new Frame());
				ivjFileDialog1.setName("FileDialog1");
				ivjFileDialog1.setLayout(null);
				addNotify();}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}}
		return ivjFileDialog1;}

	private Label getLabel1() {
		if (ivjLabel1 == null) {
			try {
				ivjLabel1 = new Label();
				ivjLabel1.setName("Label1");
				ivjLabel1.setText("File:");
				ivjLabel1.setBounds(42, 10, 52, 23);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}}
		return ivjLabel1;}

	private TextField getTextField1() {
		if (ivjTextField1 == null) {
			try {
				ivjTextField1 = new TextField();
				ivjTextField1.setName("TextField1");
				ivjTextField1.setLocation(42, 35);
				ivjTextField1.setSize(273, 23);
				} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);}}
		return ivjTextField1;}

	private void handleException(java.lang.Throwable exception) {
		// ritorno cursore di default e segnalo l'errore
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		exception.printStackTrace(System.out);
	}

	/**
	 * Runs the command through Runtime.exec, waits for it to end and returns its exit value; -1111
	 * means the command could not be started.
	 */
	public static int handleExt(String comando) {
		Process child = null;
		boolean ris_ext = false;

		try {
		     Runtime rt = Runtime.getRuntime();
		     child = rt.exec(comando);
		     ris_ext = true;
		   } catch (Exception e) {
		     ris_ext = false;
		   return -1111;} //ERRORE SULLA CHIAMATA
		
		if (ris_ext) {
  		try {
  	    // waitFor blocks the calling thread until the command ends; when it is reached from OK,
  	    // that thread is the AWT event thread.
  	    int exitVal= child.waitFor();
  	    child.destroy();
  	    return exitVal;
      } catch (InterruptedException e) {
       e.printStackTrace();
       return 0;}} 
	return 0;}

	private void initConnections() {
		this.addWindowListener(this);
		getButton1().addActionListener(this);}
	
	private void initialize() {
		setName("StampaDicD");
		setLayout(new BorderLayout());
		setSize(455, 118);
		setTitle("Seleziona File da stampare");
		add(getContentsPane(), "Center");
		initConnections();}
	
	public static void main(String args[]) {
		try {
			StampaDicD aStampaDic;
			// Builds the dialog with a hidden Frame as owner; making it modal keeps the setVisible
			// call below blocked until the dialog is disposed.
			aStampaDic = new StampaDicD(new Frame());
			
			aStampaDic.setModal(true);
			try {
				Class cl;
				Class[] params = new Class[1];
				Object[] args0 = new Object[1];
				// Tries to load a helper class by name and construct it with this dialog passed as
				// a java.awt.Window.
				cl = Class.forName("com." + "ibm." + "uvm." + "abt." + "edit." + "WindowCloser"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

				Class clFrame = awtWindowClass;
				if (clFrame ==
					null) {
					try {
						clFrame = Class.forName("java.awt.Window"); //$NON-NLS-1$
						
				} catch (ClassNotFoundException exception) {
						throw new NoClassDefFoundError(exception.getMessage());}
				awtWindowClass = clFrame;}
				params[0] = clFrame;
				args0[0] = aStampaDic;
				Constructor con = cl.getConstructor(params);
				con.newInstance(args0);
			} catch (Throwable exception) {}
			aStampaDic.setVisible(true);
			// Exits once the modal dialog has been disposed by OK, Annulla or the window's close
			// box.
			System.exit(0);} catch (Throwable exception) {
			System.err.println("Eccezione occorsa in main() di java.awt.Dialog");
			exception.printStackTrace(System.out);}}
	
	private void selFile() {
		getFileDialog1().show();
		// A null file means the user cancelled the file dialog.
		if (getFileDialog1().getFile() != null) {
			Vector Argomenti = new Vector();
			getTextField1().setText(getFileDialog1().getDirectory() + getFileDialog1().getFile());

			//Prelevo gli argomenti per legenda
			Argomenti = StampaDic.getDescrizioneArgomenti(getTextField1().getText());
			
			System.out.println(Argomenti);
 			
 			//creo tante Label e TextField quanti sono gli argomenti
			Enumeration elementi = Argomenti.elements();
			// pixel da cui devo cominciare
			int pixel = 80;
			int spaz = 50;
			// aumento la dimensione della finestra
			int newSize = pixel + Argomenti.size() * spaz + getSize().height;
			setSize(getSize().width, newSize);
			getContentsPane().setSize(getSize().width, newSize);
			
			System.out.println(this.getSize().width);
			int riga = 0;
			while (elementi.hasMoreElements()) {
				String descrizione = (String) elementi.nextElement();
				Lab[riga] = new Label();
				Lab[riga].setName("Lab" + riga);
				Lab[riga].setText(descrizione + ":");
				// Row n places its label at y = 80 + 50n and its field 25 pixels lower, so two
				// rows use y = 80/105 and 130/155.
				Lab[riga].setBounds( 42, pixel + spaz * riga, 273, 23);
				getContentsPane().add(Lab[riga], Lab[riga].getName());
				
				TextF[riga] = new TextField();
				TextF[riga].setName("TextF" + riga);
				TextF[riga].setBounds( 42, pixel + 25 + spaz * riga, 273, 23);
				getContentsPane().add(TextF[riga], TextF[riga].getName());
				riga++;}
			
			OK = new Button();
			OK.setName("OK");
			// Both buttons sit 80 pixels above the new bottom edge, at y = 218 in the two-argument
			// example.
			OK.setBounds(110, newSize - 80, 56, 23);
			OK.setLabel("OK");
			Annulla = new Button();
			Annulla.setName("Annulla");
			Annulla.setBounds(260, newSize - 80, 56, 23);
			Annulla.setLabel("Annulla");
			OK.addActionListener(this);
			Annulla.addActionListener(this);
			getContentsPane().add(OK, OK.getName());
			getContentsPane().add(Annulla, Annulla.getName());
			
			//disabilito OK se non ci sono argomenti
			
			if (Argomenti.size() == 0) {
				OK.setEnabled(false);}
			
			
			// The path field and Sfoglia are disabled, so the argument rows are built only once
			// per dialog.
			getTextField1().setEnabled(false);
			getButton1().setEnabled(false);
			validate();
			repaint();}
		
		else {
			// On cancel, the cached file dialog is dropped, with its hidden owner frame, so the
			// next Sfoglia makes a new one.
			ivjFileDialog1.getOwner().dispose();
			ivjFileDialog1 = null;}}
	/**
	 * Modal message window that shows one fixed text chosen by its code and closes on Ok or on the
	 * close box.
	 */
	public static class MessageInfo extends Dialog implements ActionListener {
		String[] mes;
		final StampaDicD owner;
		public void initialize(int nMess) {
			setTitle("Attenzione");
			setLayout(new BorderLayout());
			setLocation(100, 100);
			setSize(280, 130);
			setModal(true);
			setResizable(false);
		
			Panel p = new Panel();
			p.setLayout(new BorderLayout());
			Label spaz = new Label("   ");
			// nMess indexes the mes table directly, so only codes 0 to 7 are valid.
			Label lab = new Label(mes[nMess]);
			lab.setAlignment(1);
			p.add(spaz, "North");
			p.add(lab, "Center");

			Panel p1 = new Panel(new FlowLayout(1, 20, 20));
			Button bOk = new Button("   Ok   ");
			bOk.addActionListener(this);
			bOk.setActionCommand("bOk");
			p1.add(bOk);
		
			add(p, "North");
			add(p1, "South");
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent 
				we) {
					Dialog src = (Dialog) we.getSource();
				src.dispose();}});
			// Because the dialog is modal, show blocks here, and the constructor returns only
			// after the message is dismissed.
			show();}
		
		public void actionPerformed(ActionEvent 
		ae) {
			if (ae.getActionCommand().equals("bOk")) {
				dispose();}}
		
		public MessageInfo(StampaDicD o, int nMess) {
			super(o);
			owner = o;
			mes = new String[] {"","Lunghezza File Errata","File non trovato","File con problemi in lettura","Problemi di scrittura","Codice Fiscale non presente nei Dati Anagrafici","Codice Fiscale del Dichiarante Errato o assente","Errore nella creazione del File"};
			initialize(nMess);}}
	private static final String BR = System.getProperty("java.vendor");
	private static final String OS = System.getProperty("os.name");
	/**
	 * Opens the file through a system start command built from the os.name property; the result of
	 * the command is only printed, and the method returns 0.
	 */
	public int visualizza(String file) {
		
		int SO_ARCH = 0;
		
		// A path that already contains a double quote is refused before any command is built,
		// since the path itself is wrapped in quotes.
		if (file.indexOf('"') >= 0) {
			System.out.println("errore");
			return 0;}
		
		if (OS.equals("Windows 95")) {
			file = '"' + file + '"';
			SO_ARCH = 1;}
		if (OS.equals("Windows 98")) {
			file = '"' + file + '"';
			SO_ARCH = 2;}
		if (OS.equals("Windows NT")) {
			file = '"' + file + '"';
		}SO_ARCH = 3;
		
		
		String comando = "";
		System.out.println(OS);
		System.out.println(file);
		int risultato = 0;
		switch (SO_ARCH) {
		
		case 1:  //Windows 95
			comando = "start " + file;
			risultato = handleExt(comando);
			if (risultato != 0)
			System.out.println("errore");
			break;
		case 2: //Windows 98
			comando = "start " + file;
			risultato = handleExt(comando);
			if (risultato != 0)
			System.out.println("errore");
			break;
		case 3: //Windows NT
			// The path is quoted if it is not already. The first quoted argument of start is taken
			// as a window title, so Visualizzatore fills that slot and the quoted path is treated
			// as the file to open.
			if (!file.startsWith("\"")) {
				file = '"' + file + '"';}
			comando = "cmd.exe /c start \"Visualizzatore\" " + file;
			risultato = handleExt(comando);
			if (risultato != 0)
			System.out.println("errore");
			break;
		default:
			System.out.println("Sistema non trovato");}
		return 0;}
	/**
	 * Metodo per la gestione dell'Event.
	 */
	public void windowActivated(java.awt.event.WindowEvent e) {}
	
	/**
	 * Metodo per la gestione dell'Event.
	 */
	public void windowClosed(java.awt.event.WindowEvent e) {}
	
	/**
	 * Metodo per la gestione dell'Event.
	 */
	public void windowClosing(java.awt.event.WindowEvent e) {
		// Closing the window disposes the dialog, the same as Annulla.
		if (e.getSource() == this)
			connEtoC1(e);}
	
	/**
	 * Metodo per la gestione dell'Event.
	 */
	public void windowDeactivated(java.awt.event.WindowEvent e) {}
	
	/**
	 * Metodo per la gestione dell'Event.
	 */
	public void windowDeiconified(java.awt.event.WindowEvent e) {}
	
	/**
	 * Metodo per la gestione dell'Event.
	 */
	public void windowIconified(java.awt.event.WindowEvent e) {}
	
	/**
	 * Metodo per la gestione dell'Event.
	 */
	public void windowOpened(java.awt.event.WindowEvent e) {}}

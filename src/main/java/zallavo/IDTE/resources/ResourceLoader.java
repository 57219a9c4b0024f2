/*
 * Base for loaders that turn lines of a classpath resource into values built by a subclass's
 * createValue. The constructor's argument fixes the storage: a Hashtable keyed by the text before
 * '=', or a Vector in read order. load expects a leading comment line carrying a check code and
 * compares it with the reader's check value after every line is read. Runtime errors are rethrown
 * with the file name.
 */
package zallavo.IDTE.resources;

import zallavo.IDTE.generale2004.CheckedBufferedReader;
import zallavo.IDTE.generale2004.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ResourceLoader implements Serializable{

	protected Object resourceData;
	protected boolean isKeyRequired;
	protected int numControlliRes = 0;
	public static final String RES_EXT = ".res";

	/**
	 * Passing null fails with NullPointerException while the error message is being built.
	 */
	protected ResourceLoader(Object o) {
		if (o instanceof Hashtable)
			isKeyRequired = true;
		else if (o instanceof Vector)
			isKeyRequired = false;
		else
			throw new IllegalArgumentException(
				"Errore nel costruttore della classe '"
					+ this.getClass().getName()
					+ "': il tipo '"
					+ o.getClass().getName()
					+ "' non è un argomento valido");

		this.resourceData = o;
	}

	/**
	 * Metodo da implementare nelle sottoclassi per la
	 * creazione	dell'oggetto effettivo
	 */
	protected abstract Object createValue(String line);

	public Enumeration elements() {
		return isKeyRequired
			? ((Hashtable) this.resourceData).elements()
			: ((Vector) this.resourceData).elements();
	}

	protected Object getValue(String key) {
		return isKeyRequired ? ((Hashtable) this.resourceData).get(key) : null;
	}
	
	protected Object getValueAt(int pos) {
		return isKeyRequired ? null : ((Vector) this.resourceData).elementAt(pos);
	}

	public Enumeration keys() {
		return isKeyRequired ? ((Hashtable) this.resourceData).keys() : null;
	}

	public synchronized void load(String name)
		throws IOException, RuntimeException {

		String line = null;
		boolean flag = false;
		long resourceCheckCode = 0;
		numControlliRes = 0;

		// The Class object is cached in a static field and reused on later loads.
		if (resourceLoaderClass == null) {
			try {
				resourceLoaderClass = Class.forName("zallavo.IDTE.resources.ResourceLoader");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		CheckedBufferedReader br =
			new CheckedBufferedReader(resourceLoaderClass.getResourceAsStream(name));

		try {

			resourceCheckCode = readResourceCheckCode(br);

			while ((line = br.readLine()) != null) {

				if (!br.isCommentLine(line)) {

					if (!flag) {
						// Only the first non-comment line sets numControlliRes:
						// Util.contaCaratteri over '*' bounded by the '=' index, plus one; flag
						// stops later lines changing it.
						numControlliRes =
							Util.contaCaratteri(
								line,
								'*',
								line.indexOf("="))
								+ 1;
						flag = true;
					}

					loadData(line);

				}
			}

			if (resourceCheckCode != br.getCheckValue()) {
				throw new RuntimeException("caratteri di controllo errati");
			}

		}
		catch (RuntimeException e) {
			// Covers errors from createValue and the check-code parse as well; IOException passes
			// through unwrapped, and finally closes the reader in every case.
			throw new RuntimeException(
				"Errore nella struttura del file " + name + ":\n" + e.getMessage());
		}
		finally {
			br.close();
		}

	}
	protected void loadData(String line) {
		int equal = line.indexOf('=');
		// An '=' at index 0 or absent sends the line to the Vector path; a keyed line reaching a
		// Vector, or an unkeyed one reaching a Hashtable, fails with ClassCastException.
		if (equal > 0) {
			((Hashtable) this.resourceData).put(
				line.substring(0, equal).trim(),
				createValue(line.substring(equal + 1).trim()));
		}
		else
			((Vector) this.resourceData).addElement(createValue(line.trim()));

	}

	static Class resourceLoaderClass = null;

	private long readResourceCheckCode(CheckedBufferedReader br) throws IOException {

		// The first line must be a comment line; the text after its first character, trimmed, is
		// parsed as a long, and a non-numeric value throws NumberFormatException.
		String line = br.readLine();
		if (br.isCommentLine(line))
			return Long.parseLong(line.substring(1).trim());
		else
			throw new RuntimeException("caratteri di controllo assenti");

	}

}

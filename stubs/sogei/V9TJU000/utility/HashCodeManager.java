/*
 * STAND-IN, not the real library. The hash library that the checks hand the files to is outside
 * code that can't be had; this small replacement does the same visible job: it computes a SHA-256
 * digest of the named file's bytes and records it, with the internet flag, in a file beside it
 * named as the file plus ".hash".
 */
package sogei.V9TJU000.utility;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashCodeManager {

	private final String nomeFile;
	private int sistema = -1;

	/** Calcola e registra l'impronta del file con il flag internet e il sistema chiamante. */
	public HashCodeManager(String nomeFile, boolean calcola, int flagInternet, int sistema) throws IOException {
		this.nomeFile = nomeFile;
		this.sistema = sistema;
		if (calcola)
			scrivi(flagInternet);
	}

	/** Riferimento al file, per aggiornarne il flag internet con setFlagInternet. */
	public HashCodeManager(String nomeFile) {
		this.nomeFile = nomeFile;
	}

	/** Riscrive il file .hash con l'impronta attuale e il flag indicato. */
	public void setFlagInternet(int flagInternet) throws IOException {
		scrivi(flagInternet);
	}

	private void scrivi(int flagInternet) throws IOException {
		byte[] impronta;
		try {
			impronta = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Paths.get(nomeFile)));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < impronta.length; i++)
			hex.append(String.format("%02x", impronta[i] & 0xff));
		try (FileWriter fw = new FileWriter(nomeFile + ".hash")) {
			fw.write("hash=" + hex + "\n");
			fw.write("internet=" + flagInternet + "\n");
			if (sistema >= 0)
				fw.write("sistema=" + sistema + "\n");
		}
	}
}

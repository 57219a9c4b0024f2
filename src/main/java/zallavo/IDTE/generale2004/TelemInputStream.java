package zallavo.IDTE.generale2004;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered stream whose multi-byte read keeps filling the caller's array across refills. A
 * 1900-byte record is therefore returned whole unless the stream ends.
 */
public class TelemInputStream extends FilterInputStream {
	/**
	 * The internal buffer array where the data is stored.
	 */
	private byte buf[];

	/**
	 * The index one greater than the index of the last valid byte in the buffer.
	 * This value is always in the range 0 through buf.length; elements buf[0]
	 * through buf[count-1]contain buffered input data obtained from the
	 * underlying input stream.
	 */
	private int count;

	/**
	 * The current position in the buffer. This is the index of the next character
	 * to be read from the buf array.
	 *
	 * This value is always in the range 0 through count. If it is less than
	 * count, then buf[pos] is the next byte to be supplied as input; if it is
	 * equal to count, then the next read operation will require more
	 * bytes to be read from the contained input stream.
	 */
	private int pos;

	/**
	 * Creates a <code>TelemInputStream</code> and saves its argument, the input
	 * stream <code>in</code>, for later use. An internal buffer array is created
	 * and stored in <code>buf</code>.
	 *
	 * @param in the underlying input stream.
	 */
	public TelemInputStream(InputStream in) {
		this(in, 102400);
	}

	/**
	 * Creates a <code>TelemInputStream</code> with the specified buffer size,
	 * and saves its argument, the input stream <code>in</code>, for later use.
	 * An internal buffer array of length <code>size</code> is created and stored
	 * in <code>buf</code>.
	 *
	 * @param in the underlying input stream.
	 * @param size the buffer size.
	 */
	public TelemInputStream(InputStream in, int size) {
		super(in);
		buf = new byte[size];
	}

	/**
	 * Returns the number of bytes that can be read from this input stream
	 * without blocking: the sum of the number of bytes remaining to be read
	 * in the buffer (<code>count&nbsp;- pos</code>) and the result of calling
	 * the <code>available</code> method of the underlying input stream.
	 *
	 * @return the number of bytes that can be read from this input stream
	 * without blocking.
	 * @exception IOException if an I/O error occurs.
	 * @see java.io.FilterInputStream#in
	 */
	public synchronized int available() throws IOException {
		return count - pos + in.available();
	}

	/**
	 * Reads the next byte, taking it from the internal buffer as the multi-byte read does.
	 *
	 * @return the next byte, or <code>-1</code> at the end of the stream.
	 * @exception IOException if an I/O error occurs.
	 */
	public synchronized int read() throws IOException {
		byte b[] = new byte[1];
		return (read(b, 0, 1) == -1 ? -1 : b[0] & 0xff);
	}

	/**
	 * Skips bytes still in the internal buffer first; with an empty buffer it skips on the
	 * underlying stream.
	 *
	 * @param n the number of bytes to skip.
	 * @return the number of bytes skipped.
	 * @exception IOException if an I/O error occurs.
	 */
	public synchronized long skip(long n) throws IOException {
		int tot = count - pos;
		if (tot <= 0)
			return (in.skip(n));
		long saltati = (tot < n ? tot : n);
		pos += (int) saltati;
		return (saltati);
	}

	/**
	 * Reads bytes from this byte-input stream into the specified byte array,
	 * starting at the given offset. When the internal buffer does not hold
	 * enough bytes, it is refilled from the underlying stream and the read
	 * continues.
	 *
	 * @param		 b     destination buffer.
	 * @param		 off   offset at which to start storing bytes.
	 * @param		 len   maximum number of bytes to read.
	 * @return		  the number of bytes read, or <code>-1</code> if the end of
	 *			  the stream has been reached.
	 * @exception	IOException  if an I/O error occurs.
	 */
	public synchronized int read(byte b[], int off, int len)
		throws IOException {
		int tot;

		tot = count - pos;
		// With an empty buffer, a request at least as large as the buffer bypasses it, and that
		// single underlying read is returned as is.
		if (tot <= 0) {
			//  Legge piu' record, nella stessa invocazione del metodo 'read()'
			if (len >= buf.length) {
				// se il buffer esterno e' piu' grande del buffer interno,
				// leggo direttamente nel buffer esterno.
				return (in.read(b, off, len));
			}
			pos = 0;
			count = in.read(buf);
			// An end-of-stream -1 is stored as 0, so count - pos in available() never goes
			// negative.
			if (count > 0)
				 tot = count;
			else
				 tot = count = 0;
			if (tot <= 0)
				 return (-1);
		}
		boolean posticipato = tot < len;
		  int n = (posticipato ? tot : len);
		  System.arraycopy(buf, pos, b, off, n);
		  pos += n;
		  // Copies what is buffered, then recurses for the rest. Example: with 700 bytes left and
		  // len 1900, 700 are copied, and the next call refills and supplies 1200. At end of
		  // stream only the bytes already copied are returned.
		  if (posticipato) {
				   int altri = read(b, off + tot, len - tot);
				   if (altri > 0)
					   n += altri;
		  }
		  return (n);
	}
}

package zallavo.IDTE.generale2004;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class CheckedBufferedReader extends BufferedReader {

  //Constructor
  public CheckedBufferedReader(InputStream in) throws FileNotFoundException {
    this(new InputStreamReader(in), new CRC32());
  }

  public CheckedBufferedReader(Reader in) {
    this(in,new CRC32());
  }

  //il controllo viene effettuato sul buffer
  public CheckedBufferedReader(Reader in, Checksum cksum1) {
    super(in);
    cksum=cksum1;
    commentChar=DEFAULT_COMMENT_CHAR;
  }

  //Metodi di interfaccia
  public long getCheckValue() {
    return cksum.getValue();
  }

  public boolean isCommentLine(String line) {
    if(line.length()==0) return true;
    if(line.charAt(0)==commentChar) return true;
    return false;
  }

  public void readAll() throws IOException {
    // Consumes the rest of the stream so that getCheckValue covers the whole content.
    while(readLine()!=null) {}
  }

  /**
   * Only lines read through this method update the checksum. The inherited read methods bypass it.
   */
  public String readLine() throws IOException {
    String line=super.readLine();
    //line può essere null o un commento
    if(line!=null && !isCommentLine(line)) {
      //update(int b) scrive c in un unico byte
      //update(byte[] b, int off, int len) scrive b in più bytes
      byte[] tmp=line.getBytes();
      cksum.update(tmp, 0, tmp.length);
    }
    return line;
  }

  /**
   * Must be called before the lines that matter are read. Earlier lines were already filtered with
   * the previous character.
   */
  public void setCommentChar(char c) {
    commentChar=c;
  }

  //Dati membro
  private Checksum cksum;
  private char commentChar;

  //Costante
  public static final char DEFAULT_COMMENT_CHAR = '#';
}

/*
 * Extends Throwable directly, not Exception; toString gives only the message, or a fixed text when
 * it is null.
 */
package zallavo.IDTE.generale2004;

public class MainException extends java.lang.Throwable {

public MainException() {
  super();
}
public MainException(String message) {
  super(message);
}
public String toString() {
  String messaggio = getMessage();
  String risultato;

  if (messaggio == null) {
    risultato = "Errore irreversibile";
  }
  else {
    risultato = messaggio;
  }
  return risultato;
}
}

/*
 * Constants index the slots of ctrDichCongiunte, a counter array that as an interface field is
 * shared by all implementers.
 */
package zallavo.IDTE.generale2004;

public interface GestoreDichCongiunte {

   byte CONG_SCARTATE = 0;
   byte CONG_SCARTATE_NORISP = 1;
   byte CONG_NOASSIST = 2;
   byte CONG_CONFERMATE = 3;
   byte CONG_SEGNALATE = 4;
   byte CONG_CORRETTE = 5;
   byte CONG_TOT = 6;

   int[] ctrDichCongiunte = new int[7];

   boolean isDichCongiunta();
   void setDichCongiunta(boolean dCong);

}

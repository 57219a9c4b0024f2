/*
 * Holds one parsed control entry: format code, constraint text, return code and "Y" flag.
 */
package zallavo.IDTE.resources;

public class ControlliCampo {
		public int formato;
		public String vincoli;
		public int rcVincoli;
		public boolean monomodulo;
		public ControlliCampo(int f, String v, int rc, boolean b) {
			this.formato = f;
			this.vincoli = v;
			this.rcVincoli = rc;
			this.monomodulo = b;
		}
}

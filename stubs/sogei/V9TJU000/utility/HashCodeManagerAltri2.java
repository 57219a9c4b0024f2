/*
 * STAND-IN, not the real library: the variant used by MainGen, with the same behaviour as the
 * HashCodeManager stand-in beside it (SHA-256 of the file and the internet flag in "<file>.hash").
 */
package sogei.V9TJU000.utility;

import java.io.IOException;

public class HashCodeManagerAltri2 extends HashCodeManager {

	public HashCodeManagerAltri2(String nomeFile, int flagInternet, int sistema) throws IOException {
		super(nomeFile, true, flagInternet, sistema);
	}

	public HashCodeManagerAltri2(String nomeFile) {
		super(nomeFile);
	}
}

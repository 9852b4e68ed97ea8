/*
 * Holds one procedure: set fills its id and name from positions 0 and 1 of a JSON array, and the
 * getters return them, null before the first set.
 */
package bo.eddycael.matricula01;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One procedure of a type, as tramite.php sends it: [id_tramite, name].
 */
public class Tramite {
	private String id_tramite;
	private String tramite;

	/**
	 * A missing index throws, so the caller's filterData reports the failure.
	 */
	public void set(JSONArray tram) throws JSONException{
		id_tramite = tram.getString(0);
		tramite = tram.getString(1);
	}

	public String getId_tramite() {
		return id_tramite;
	}

	public String getTramite() {
		return tramite;
	}
}

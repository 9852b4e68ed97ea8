/*
 * Holds one procedure type: set copies its id and name from positions 0 and 1 of a JSON array, the
 * id kept as text, both null before set.
 */
package bo.eddycael.matricula01;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One type of procedure, as tipos.php sends it: [id_tipo, name].
 */
public class Tipo {
	private String id_tipo;
	private String nombre;

	/**
	 * A missing index throws, so the caller's filterData reports the failure.
	 */
	public void set(JSONArray tipo) throws JSONException{
		id_tipo = tipo.getString(0);
		nombre = tipo.getString(1);
	}

	public String getId_tipo() {
		return id_tipo;
	}

	public String getNombre() {
		return nombre;
	}
}

/*
 * Holds one step of a procedure: set copies four strings from a JSON array, in order, and the
 * getters return them, each null until set has run.
 */
package bo.eddycael.matricula01;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One step of a procedure, as detalle.php sends it: name, description, whom to see and where.
 */
public class Detalle {
	private String nombre;
	private String descripcion;
	private String buscar;
	private String referencia;

	/**
	 * Fields are taken by position, 0 to 3. A missing index throws, so the caller's filterData
	 * reports the failure.
	 */
	public void set(JSONArray det) throws JSONException{
		// If a read throws, the fields already assigned keep their new values; positions past 3
		// are ignored.
		nombre = det.getString(0);
		descripcion = det.getString(1);
		buscar = det.getString(2);
		referencia = det.getString(3);
	}

	public String getNombre() {
		return nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getBuscar() {
		return buscar;
	}

	public String getReferencia() {
		return referencia;
	}
}

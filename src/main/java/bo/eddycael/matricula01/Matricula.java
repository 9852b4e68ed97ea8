/*
 * Holds a student's enrollment charges as display strings. MainActivity fills it from one JSON
 * array and passes it in an Intent extra, which requires Serializable. tag lays the fields out as
 * label and value pairs: detail first, then charges A, B and C, then the total last.
 */
package bo.eddycael.matricula01;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class Matricula implements Serializable{
	
	private String detalle;
	private String estado;
	private String total;
	private String montoCarrera;
	private String montoFacultad;
	private String montoUniversidad;
	/**
	 * Reads positions 0 to 4 in the order detalle, total, carrera, facultad, universidad; estado
	 * is never filled. If an element is missing, the fields read before it keep their new values
	 * and the others keep their old ones.
	 */
	public void set(JSONArray d){
		try {
			setDetalle(d.getString(0));
			setTotal(d.getString(1));
			setMontoCarrera(d.getString(2));
			setMontoFacultad(d.getString(3));
			setMontoUniversidad(d.getString(4));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Both arrays need at least five slots; the total is read from JSON position 1 but written to
	 * slot 4, so it shows after its three parts.
	 */
	public void tag(String[] tags,String[] values){
		tags[0]="DETALLES Y DEUDAS:";
		values[0]=getDetalle();
		tags[4]="--TOTAL A PAGAR (A+B+C)--";
		values[4]=getTotal();
		tags[1]="A: Cobro por Carrera";
		values[1]=getMontoCarrera();
		tags[2]="B: Cobro por Facultad";
		values[2]=getMontoFacultad();
		tags[3]="C: Cobro por Universidad";
		values[3]=getMontoUniversidad();
	}
	public Matricula(){}
	public String getDetalle() {
		return detalle;
	}
	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getMontoCarrera() {
		return montoCarrera;
	}

	public void setMontoCarrera(String montoCarrera) {
		this.montoCarrera = montoCarrera;
	}

	public String getMontoFacultad() {
		return montoFacultad;
	}

	public void setMontoFacultad(String montoFacultad) {
		this.montoFacultad = montoFacultad;
	}

	public String getMontoUniversidad() {
		return montoUniversidad;
	}

	public void setMontoUniversidad(String montoUniversidad) {
		this.montoUniversidad = montoUniversidad;
	}
	/**
	 * Number of label and value pairs that tag writes, so callers can size both arrays.
	 */
	private int size=5;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}

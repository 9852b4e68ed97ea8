/*
 * Holds one student's academic record as nine strings. set fills them from a JSON array, and tag
 * writes fixed labels and the matching values into parallel arrays that callers size from getSize.
 * Being Serializable lets it travel as an intent extra, which DisplayActivity reads back with
 * getSerializable.
 */
package bo.eddycael.matricula01;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("serial")
public class Estudiante implements Serializable{
	/**
	 * Neither set nor tag touches this field; only its own setter assigns it.
	 */
	private String id_estudiante;
	private String facultad;
	private String carrera;
	private String programa;
	private String sede;
	private String tipoMatricula;
	private String tipoEstudiante;
	private String tipoAdmision;
	private String gestionActual;
	private String gestionIngreso;
	/**
	 * Must equal the number of pairs tag writes (indices 0 to 8); callers size their arrays from
	 * it, so a smaller value makes tag throw.
	 */
	private int size = 9;
	
	/**
	 * Reads positions 0 to 8 in the same order tag lists them; a missing position stops the copy
	 * there, keeping the fields already set and leaving later ones unchanged.
	 */
	public void set(JSONArray est){
		try{
			setFacultad(est.getString(0));
			setCarrera(est.getString(1));
			setPrograma(est.getString(2));
			setSede(est.getString(3));
			setTipoMatricula(est.getString(4));
			setTipoEstudiante(est.getString(5));
			setTipoAdmision(est.getString(6));
			setGestionActual(est.getString(7));
			setGestionIngreso(est.getString(8));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both arrays need at least getSize entries; label i always pairs with value i.
	 */
	public void tag(String[] tag, String[] dato){
		tag[0] = "Facultad";
		dato[0] = getFacultad();
		tag[1] = "Carrera";
		dato[1] = getCarrera();
		tag[2] = "Programa";
		dato[2] = getPrograma();
		tag[3] = "Sede";
		dato[3] = getSede();
		tag[4] = "Tipo Matricula";
		dato[4] = getTipoMatricula();
		tag[5] = "Tipo Estudiante";
		dato[5] = getTipoEstudiante();
		tag[6] = "Tipo Admision";
		dato[6] = getTipoAdmision();
		tag[7] = "Gestion Actual";
		dato[7] = getGestionActual();
		tag[8] = "Gestion de ingreso";
		dato[8] = getGestionIngreso();
	}

	public String getId_estudiante() {
		return id_estudiante;
	}

	public void setId_estudiante(String id_estudiante) {
		this.id_estudiante = id_estudiante;
	}

	public String getFacultad() {
		return facultad;
	}

	public void setFacultad(String facultad) {
		this.facultad = facultad;
	}

	public String getCarrera() {
		return carrera;
	}

	public void setCarrera(String carrera) {
		this.carrera = carrera;
	}

	public String getPrograma() {
		return programa;
	}

	public void setPrograma(String programa) {
		this.programa = programa;
	}

	public String getSede() {
		return sede;
	}

	public void setSede(String sede) {
		this.sede = sede;
	}

	public String getTipoMatricula() {
		return tipoMatricula;
	}

	public void setTipoMatricula(String tipoMatricula) {
		this.tipoMatricula = tipoMatricula;
	}

	public String getTipoEstudiante() {
		return tipoEstudiante;
	}

	public void setTipoEstudiante(String tipoEstudiante) {
		this.tipoEstudiante = tipoEstudiante;
	}

	public String getTipoAdmision() {
		return tipoAdmision;
	}

	public void setTipoAdmision(String tipoAdmision) {
		this.tipoAdmision = tipoAdmision;
	}

	public String getGestionActual() {
		return gestionActual;
	}

	public void setGestionActual(String gestionActual) {
		this.gestionActual = gestionActual;
	}

	public String getGestionIngreso() {
		return gestionIngreso;
	}

	public void setGestionIngreso(String gestionIngreso) {
		this.gestionIngreso = gestionIngreso;
	}

	public int getSize() {
		return size;
	}
}

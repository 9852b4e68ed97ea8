/*
 * Holds one person's record as 21 strings, copied by position from a JSONArray in set() and
 * exposed again by tag() as parallel label/value arrays for display. Both methods use the same
 * index order 0 to 20, so JSON index k, display slot k and the k-th field always refer to the same
 * item. The identifier id_persona is outside that scheme and is read and written only through its
 * own getter and setter.
 */
package bo.eddycael.matricula01;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every field is a String or an int, so default Java serialization covers the whole state.
 */
public class Persona implements Serializable {
	private String paterno;
	private String materno;
	private String nombres;
	private String ap_casada;
	private String pais;
	private String departamentoNacimiento;
	private String provincia;
	private String localidad;
	private String fechaNac;
	private String direccion;
	private String telefono;
	private String celular;
	private String correo;
	private String departamentoColegio;
	private String distritoColegio;
	private String colegio;
	private String tipoDocumento;
	private String numeroTipoDocumento;
	private String tipoExp;
	private String tipoSexo;
	private String tipoEstadoCivil;

	/**
	 * Neither set() nor tag() touches this field, so it stays null until setId_persona is called.
	 */
	private String id_persona;

	/**
	 * Equals the number of fields set() reads and tag() writes, indices 0 to 20. There is no
	 * setter, so it stays 21 and can be used to size the arrays passed to tag().
	 */
	private int size = 21;

	/**
	 * Requires at least 21 elements, and any beyond index 20 are ignored. For example, with a
	 * 19-element array, getString(19) throws, so fields 0 to 18 take the new values while tipoSexo
	 * and tipoEstadoCivil keep their previous values.
	 */
	public void set(JSONArray myData) {
		try {
			this.setPaterno(myData.getString(0));
			this.setMaterno(myData.getString(1));
			this.setNombres(myData.getString(2));
			this.setAp_casada(myData.getString(3));
			this.setPais(myData.getString(4));
			this.setDepartamentoNacimiento(myData.getString(5));
			this.setProvincia(myData.getString(6));
			this.setLocalidad(myData.getString(7));
			this.setFechaNac(myData.getString(8));
			this.setDireccion(myData.getString(9));
			this.setTelefono(myData.getString(10));
			this.setCelular(myData.getString(11));
			this.setCorreo(myData.getString(12));
			this.setDepartamentoColegio(myData.getString(13));
			this.setDistritoColegio(myData.getString(14));
			this.setColegio(myData.getString(15));
			this.setTipoDocumento(myData.getString(16));
			this.setNumeroTipoDocumento(myData.getString(17));
			this.setTipoExp(myData.getString(18));
			this.setTipoSexo(myData.getString(19));
			this.setTipoEstadoCivil(myData.getString(20));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes into caller-owned arrays, which must each hold at least getSize() (21) slots, or an
	 * ArrayIndexOutOfBoundsException is thrown partway through. A value slot is null for any field
	 * that was never set.
	 */
	public void tag(String[] tags, String[] datos) {
		tags[0] = "Paterno";
		datos[0] = this.getPaterno();

		tags[1] = "Materno";
		datos[1] = this.getMaterno();

		tags[2] = "Nombres";
		datos[2] = this.getNombres();

		tags[3] = "Ap. casada";
		datos[3] = this.getAp_casada();

		tags[4] = "Pais";
		datos[4] = this.getPais();

		tags[5] = "Departamento de Origen";
		datos[5] = this.getDepartamentoNacimiento();

		tags[6] = "Provincia";
		datos[6] = this.getProvincia();

		tags[7] = "Localidad";
		datos[7] = this.getLocalidad();

		// The date is kept as the raw string from the JSON and is never parsed or checked.
		tags[8] = "Fecha Nacimiento";
		datos[8] = this.getFechaNac();

		tags[9] = "Direccion";
		datos[9] = this.getDireccion();

		tags[10] = "Telefono";
		datos[10] = this.getTelefono();

		tags[11] = "Celular";
		datos[11] = this.getCelular();

		tags[12] = "Correo";
		datos[12] = this.getCorreo();

		tags[13] = "Departamento de Colegio";
		datos[13] = this.getDepartamentoColegio();

		tags[14] = "Distrito de Colegio";
		datos[14] = this.getDistritoColegio();

		tags[15] = "Colegio";
		datos[15] = this.getColegio();

		tags[16] = "Tipo de Documento";
		datos[16] = this.getTipoDocumento();

		tags[17] = "Numero de Documento";
		// The label for slot 17 pairs with numeroTipoDocumento, the field filled from JSON index
		// 17.
		datos[17] = this.getNumeroTipoDocumento();

		tags[18] = "Expedido en";
		datos[18] = this.getTipoExp();

		tags[19] = "Sexo";
		datos[19] = this.getTipoSexo();

		tags[20] = "Estado Civil";
		// Slot 20 is the last one, matching size - 1.
		datos[20] = this.getTipoEstadoCivil();

	}

	public String getPaterno() {
		return this.paterno;
	}

	public void setPaterno(String var) {
		this.paterno = var;
	}

	public String getMaterno() {
		return this.materno;
	}

	public void setMaterno(String var) {
		this.materno = var;
	}

	public String getNombres() {
		return this.nombres;
	}

	public void setNombres(String var) {
		this.nombres = var;
	}

	public String getAp_casada() {
		return this.ap_casada;
	}

	public void setAp_casada(String var) {
		this.ap_casada = var;
	}

	public String getPais() {
		return this.pais;
	}

	public void setPais(String var) {
		this.pais = var;
	}

	public String getDepartamentoNacimiento() {
		return this.departamentoNacimiento;
	}

	public void setDepartamentoNacimiento(String var) {
		this.departamentoNacimiento = var;
	}

	public String getProvincia() {
		return this.provincia;
	}

	public void setProvincia(String var) {
		this.provincia = var;
	}

	public String getLocalidad() {
		return this.localidad;
	}

	public void setLocalidad(String var) {
		this.localidad = var;
	}

	public String getFechaNac() {
		return this.fechaNac;
	}

	public void setFechaNac(String var) {
		this.fechaNac = var;
	}

	public String getDireccion() {
		return this.direccion;
	}

	public void setDireccion(String var) {
		this.direccion = var;
	}

	public String getTelefono() {
		return this.telefono;
	}

	public void setTelefono(String var) {
		this.telefono = var;
	}

	public String getCelular() {
		return this.celular;
	}

	public void setCelular(String var) {
		this.celular = var;
	}

	public String getCorreo() {
		return this.correo;
	}

	public void setCorreo(String var) {
		this.correo = var;
	}

	public String getDepartamentoColegio() {
		return this.departamentoColegio;
	}

	public void setDepartamentoColegio(String var) {
		this.departamentoColegio = var;
	}

	public String getDistritoColegio() {
		return this.distritoColegio;
	}

	public void setDistritoColegio(String var) {
		this.distritoColegio = var;
	}

	public String getColegio() {
		return this.colegio;
	}

	public void setColegio(String var) {
		this.colegio = var;
	}

	public String getTipoDocumento() {
		return this.tipoDocumento;
	}

	public void setTipoDocumento(String var) {
		this.tipoDocumento = var;
	}

	public String getNumeroTipoDocumento() {
		return this.numeroTipoDocumento;
	}

	public void setNumeroTipoDocumento(String var) {
		this.numeroTipoDocumento = var;
	}

	public String getTipoExp() {
		return this.tipoExp;
	}

	public void setTipoExp(String var) {
		this.tipoExp = var;
	}

	public String getTipoSexo() {
		return this.tipoSexo;
	}

	public void setTipoSexo(String var) {
		this.tipoSexo = var;
	}

	public String getTipoEstadoCivil() {
		return this.tipoEstadoCivil;
	}

	public void setTipoEstadoCivil(String var) {
		this.tipoEstadoCivil = var;
	}

	/**
	 * Returns null unless setId_persona has been called.
	 */
	public String getId_persona() {
		return this.id_persona;
	}

	public void setId_persona(String var) {
		this.id_persona = var;
	}

	/**
	 * Always 21, matching the slots that set() and tag() use.
	 */
	public int getSize() {
		return this.size;
	}
}

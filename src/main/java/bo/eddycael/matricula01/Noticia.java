/*
 * Holds one news item: set copies the text and author from the first two positions of a JSON
 * array, and both read null until set has run.
 */
package bo.eddycael.matricula01;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One news item, as getdata.php sends it: [text, author].
 */
public class Noticia {
	private String noticia;
	private String autor;

	/**
	 * A missing index throws, so the caller's filterData reports the failure.
	 */
	public void set(JSONArray not) throws JSONException{
		noticia = not.getString(0);
		autor = not.getString(1);
	}

	public String getNoticia() {
		return noticia;
	}

	public String getAutor() {
		return autor;
	}
}

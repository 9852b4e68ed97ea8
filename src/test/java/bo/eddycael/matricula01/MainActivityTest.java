/*
 * Tests the student's main screen and the records it opens. principal logs in as a user would,
 * builds MainActivity from the intent LoginActivity started and lets its requests finish; registro
 * checks a radio button and opens the DisplayActivity that mainbutton1 starts, built from that
 * intent. The tests check the name, news rows and photo, each record's title row and row count,
 * the choice that leads to the procedures, a screen left while loading, and the two failures: no
 * data for the ids, and no photo.
 */
package bo.eddycael.matricula01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ConServidor {

	/** Logs in through LoginActivity and opens the main screen with the intent that it starts. */
	private MainActivity principal(String user, String pass) {
		LoginActivity login = ingresar(user, pass);
		// The intent carries the ids, user, password and both server URLs, so MainActivity asks
		// the same server the login used.
		MainActivity a = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Runs the requests MainActivity queued during setup; every assertion on news, name or
		// photo depends on their answers.
		esperar();
		return a;
	}

	/** Checks a radio button of the main screen, presses mainbutton1 and opens what it starts. */
	private DisplayActivity registro(MainActivity a, int radio) {
		((RadioButton) a.findViewById(radio)).setChecked(true);
		a.findViewById(R.id.mainbutton1).performClick();
		// No esperar follows, so the record rows are expected right after setup and can't come
		// from a held background task.
		return Robolectric.buildActivity(DisplayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	@Test
	public void mainScreenShowsNameNewsAndPhoto() {
		MainActivity a = principal("jperez", "clave123");
		// The trailing space is part of the expected name.
		assertEquals("Juan Carlos Perez Mamani ", ((TextView) a.findViewById(R.id.maintextViewName)).getText().toString());
		LinearLayout noticias = a.findViewById(R.id.maininformaciones);
		// Three rows: the heading plus one row per news item, two with this data.
		assertEquals(3, noticias.getChildCount());
		assertEquals("Ultimas noticias", texto(noticias, 0, 0));
		assertEquals("Inscripciones abiertas para el segundo semestre", texto(noticias, 1, 0));
		// Each news row holds the text in view 0 and "Autor: " with the author in view 1.
		assertEquals("Autor: Direccion Academica", texto(noticias, 1, 1));
		LinearLayout foto = a.findViewById(R.id.mainlayImg);
		assertEquals(1, foto.getChildCount());
		// A single ImageView with a drawable set is the sign that the photo loaded.
		assertTrue(((ImageView) foto.getChildAt(0)).getDrawable() != null);
	}

	@Test
	public void leavingWhileLoadingAddsNothingLater() {
		LoginActivity login = ingresar("jperez", "clave123");
		// The screen is destroyed while its requests are held and they finish afterwards.
		MainActivity a = dejar(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup());
		// Zero rows, while a failed load still leaves the heading, shows that even the heading is
		// added only once an answer arrives, and never to a destroyed screen.
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.maininformaciones)).getChildCount());
	}

	@Test
	public void studentRecordsShowNineRows() {
		DisplayActivity d = registro(principal("jperez", "clave123"), R.id.mainradio0);
		// Child 1 of displaymylayout2 holds the record: its row 0 is the title and each following
		// row a label in view 0 and a value in view 1.
		LinearLayout contenido = (LinearLayout) ((LinearLayout) d.findViewById(R.id.displaymylayout2)).getChildAt(1);
		assertEquals("Datos de Estudiante", texto(contenido, 0, 0));
		// 1 + 9: the title row plus nine field rows, so row 9, holding 1/2022, is the last.
		assertEquals(1 + 9, contenido.getChildCount());
		assertEquals("Facultad", texto(contenido, 1, 0));
		assertEquals("Ciencias y Tecnologia", texto(contenido, 1, 1));
		assertEquals("1/2022", texto(contenido, 9, 1));
	}

	// the other records, and the procedures, chosen on the main screen

	@Test
	public void otherChoicesOfTheMainScreen() {
		MainActivity a = principal("jperez", "clave123");
		LinearLayout personal = (LinearLayout) ((LinearLayout) registro(a, R.id.mainradio1)
				.findViewById(R.id.displaymylayout2)).getChildAt(1);
		assertEquals("Datos Personales", texto(personal, 0, 0));
		// 1 + 21: the title plus 21 personal fields; row 21, the last, holds the civil status.
		assertEquals(1 + 21, personal.getChildCount());
		assertEquals("Soltero", texto(personal, 21, 1));

		LinearLayout matricula = (LinearLayout) ((LinearLayout) registro(a, R.id.mainradio2)
				.findViewById(R.id.displaymylayout2)).getChildAt(1);
		assertEquals("Informacion sobre su matricula", texto(matricula, 0, 0));
		// 1 + 5: the title plus five rows, the last of them the total.
		assertEquals(1 + 5, matricula.getChildCount());
		assertEquals("--TOTAL A PAGAR (A+B+C)--", texto(matricula, 5, 0));
		assertEquals("255.50", texto(matricula, 5, 1));
		TextView valor = (TextView) ((LinearLayout) matricula.getChildAt(5)).getChildAt(1);
		// Only the horizontal bits are compared, because the gravity can also carry vertical
		// flags.
		assertEquals(Gravity.RIGHT, valor.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		((RadioButton) a.findViewById(R.id.mainradio3)).setChecked(true);
		a.findViewById(R.id.mainbutton1).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(System.getProperty("matricula.home"), i.getStringExtra("home"));
	}

	// the main screen when its data or its photo can't be had

	@Test
	public void missingDataShowsTheErrorAndTheScreen() {
		// This account must log in, since principal opens the intent the login starts, but the
		// data for its ids can't be had.
		MainActivity a = principal("invitado", "nada");
		assertTrue(ShadowToast.showedToast("Ocurrio un error, no se pudo acceder a los datos"));
		LinearLayout noticias = a.findViewById(R.id.maininformaciones);
		// The heading row is still expected even though no news could be shown.
		assertEquals(1, noticias.getChildCount());
		assertEquals("Ultimas noticias", texto(noticias, 0, 0));
	}

	@Test
	public void missingPhotoShowsItsOwnError() {
		MainActivity a = principal("mrojas", "sol2024");
		// The photo error must be the latest toast while the name still shows: the data loaded and
		// only the photo failed.
		assertEquals("Ocurrio un error, no se pudo acceder a su imagen", ShadowToast.getTextOfLatestToast());
		// No ImageView is added when the photo can't be had.
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.mainlayImg)).getChildCount());
		assertEquals("Maria Elena Rojas Flores ", ((TextView) a.findViewById(R.id.maintextViewName)).getText().toString());
	}
}

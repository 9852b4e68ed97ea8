/*
 * Tests the guest's procedure screens in order: InfoActivity lists the types, TramiteActivity the
 * procedures of the checked type, DisplayActivity the steps of the checked procedure. tipos enters
 * as a guest; tramites checks a type and presses infobuttoo; siguiente takes the intent a screen
 * recorded, checks its target and opens it through abrir, which lets the new screen's request
 * finish before returning. Each screen is built from the intent the previous one started, so the
 * chosen ids pass from screen to screen. The other tests cover an empty answer, a row that doesn't
 * parse, no server, and screens left while loading.
 */
package bo.eddycael.matricula01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProcedimientosTest extends ConServidor {
	private static final String ERROR = "Ocurrio un error, no se pudo acceder a los datos";

	/** Opens the activity that a's last startActivity asked for, and lets it load. */
	private <T extends Activity> T siguiente(Activity a, Class<T> clase) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// A wrong target fails here by name instead of as a cast or a missing view later.
		assertEquals(clase.getName(), i.getComponent().getClassName());
		return abrir(clase, i);
	}

	private <T extends Activity> T abrir(Class<T> clase, Intent i) {
		// setup queues the screen's request and esperar runs it, so callers get the screen with
		// its answer shown.
		T b = Robolectric.buildActivity(clase, i).setup().get();
		esperar();
		return b;
	}

	/** The types, entered as a guest. */
	private InfoActivity tipos() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.loginbutton2).performClick();
		return siguiente(login, InfoActivity.class);
	}

	/** The procedures of the type at index i. */
	private TramiteActivity tramites(InfoActivity info, int i) {
		RadioGroup g = info.findViewById(R.id.inforadioGroup11);
		((RadioButton) g.getChildAt(i)).setChecked(true);
		info.findViewById(R.id.infobuttoo).performClick();
		return siguiente(info, TramiteActivity.class);
	}

	@Test
	public void typesAreListedWithTheFirstChecked() {
		RadioGroup g = tipos().findViewById(R.id.inforadioGroup11);
		// Three types with this data; each button's tag holds its type's id as text, "3" for the
		// third.
		assertEquals(3, g.getChildCount());
		assertEquals("Tramites academicos", ((RadioButton) g.getChildAt(0)).getText().toString());
		assertEquals("3", g.getChildAt(2).getTag());
		// The first type is expected checked without any click.
		assertTrue(((RadioButton) g.getChildAt(0)).isChecked());
	}

	@Test
	public void proceduresOfTheChosenType() {
		// Index 1, the second type, has one procedure with this data.
		TramiteActivity t = tramites(tipos(), 1);
		RadioGroup g = t.findViewById(R.id.tramiteradioGroupx);
		assertEquals(1, g.getChildCount());
		assertEquals("Pago de matricula", ((RadioButton) g.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) g.getChildAt(0)).isChecked());
	}

	@Test
	public void stepsOfTheChosenProcedure() {
		// The first type's first procedure, checked by default, has three steps.
		TramiteActivity t = tramites(tipos(), 0);
		t.findViewById(R.id.tramitebuttx).performClick();
		DisplayActivity d = siguiente(t, DisplayActivity.class);
		assertEquals("Pasos a seguir", ((TextView) d.findViewById(R.id.displaytextViewMain)).getText().toString());
		LinearLayout l = d.findViewById(R.id.displaymylayout2);
		// 1 + 3: the leading child plus one block per step, each block listing name, description,
		// whom to see and where, the four fields of Detalle.
		assertEquals(1 + 3, l.getChildCount());
		// The step number comes as "1: " before the name; the other lines are indented by two
		// spaces and carry their labels.
		assertEquals("1: Solicitud", texto(l, 1, 0));
		assertEquals("  Llenar el formulario de solicitud de certificado", texto(l, 1, 1));
		assertEquals("  Buscar a: Secretaria de carrera", texto(l, 1, 2));
		assertEquals("  En: Planta baja, oficina 3", texto(l, 1, 3));
		assertEquals("3: Recojo", texto(l, 3, 0));
	}

	@Test
	public void screensLeftWhileLoadingAddNothingLater() {
		InfoActivity info = tipos();
		TramiteActivity t = tramites(info, 0);
		t.findViewById(R.id.tramitebuttx).performClick();
		// Kept so the steps screen can be rebuilt below; the intent is consumed by this read.
		Intent aPasos = shadowOf(t).getNextStartedActivity();

		// Each screen is rebuilt from the same intent and left before its request finishes: both
		// lists must stay empty and the steps layout keep only its leading child.
		assertEquals(0, ((RadioGroup) dejar(Robolectric.buildActivity(InfoActivity.class, info.getIntent()).setup()).findViewById(R.id.inforadioGroup11)).getChildCount());
		assertEquals(0, ((RadioGroup) dejar(Robolectric.buildActivity(TramiteActivity.class, t.getIntent()).setup()).findViewById(R.id.tramiteradioGroupx)).getChildCount());
		assertEquals(1, ((LinearLayout) dejar(Robolectric.buildActivity(DisplayActivity.class, aPasos).setup()).findViewById(R.id.displaymylayout2)).getChildCount());
	}

	// what the three screens show when the answer is empty, doesn't parse, or doesn't come

	@Test
	public void typeWithNoProceduresShowsNone() {
		// Index 2 has no procedures: the empty answer must give no buttons and, unlike a failure,
		// no toast.
		TramiteActivity t = tramites(tipos(), 2);
		assertEquals(0, ((RadioGroup) t.findViewById(R.id.tramiteradioGroupx)).getChildCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowThatDoesNotParseShowsTheErrorAndTheRowsBeforeIt() throws Exception {
		Path datos = Files.createTempFile("datos", ".txt");
		// The second tipo row lacks its name, so reading position 1 of that entry throws in
		// Tipo.set; the error is expected and the first type stays shown.
		Files.write(datos, List.of("tipo|1|Tramites academicos", "tipo|2"));
		usarDatos(datos);
		RadioGroup g = tipos().findViewById(R.id.inforadioGroup11);
		assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
		assertEquals(1, g.getChildCount());
	}

	@Test
	public void noServerShowsTheErrorOnEachScreen() {
		InfoActivity info = tipos();
		TramiteActivity t = tramites(info, 0);
		// Pressed again to record a second intent for the procedures screen, since tramites
		// consumed the first.
		info.findViewById(R.id.infobuttoo).performClick();
		Intent aTramites = shadowOf(info).getNextStartedActivity();
		t.findViewById(R.id.tramitebuttx).performClick();
		Intent aPasos = shadowOf(t).getNextStartedActivity();
		// From here every request fails; the intents recorded above let the later screens be
		// opened without the server.
		detenerServidor();

		assertEquals(0, ((RadioGroup) tipos().findViewById(R.id.inforadioGroup11)).getChildCount());
		// The count rises by exactly one per screen, so each failed load shows one error and no
		// more.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, ((RadioGroup) abrir(TramiteActivity.class, aTramites).findViewById(R.id.tramiteradioGroupx)).getChildCount());
		assertEquals(2, ShadowToast.shownToastCount());
		DisplayActivity d = abrir(DisplayActivity.class, aPasos);
		assertEquals("Pasos a seguir", ((TextView) d.findViewById(R.id.displaytextViewMain)).getText().toString());
		// One child: only the leading one, no step blocks.
		assertEquals(1, ((LinearLayout) d.findViewById(R.id.displaymylayout2)).getChildCount());
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
	}
}

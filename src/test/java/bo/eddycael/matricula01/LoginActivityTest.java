/*
 * Tests the login screen against the local server: the labels of its two buttons, a student's
 * login and the extras it passes to MainActivity, the guest path to InfoActivity, and four logins
 * that must start nothing: a wrong password, a version the server refuses, a screen left while the
 * request is held, and no server at all. Each check reads the intent Robolectric recorded instead
 * of running the next activity.
 */
package bo.eddycael.matricula01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ConServidor {

	@Test
	public void launcherShowsFieldsAndButtons() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(a.findViewById(R.id.loginedit_username) instanceof EditText);
		assertTrue(a.findViewById(R.id.loginedit_pass) instanceof EditText);
		assertEquals("Iniciar sesi\u00f3n", ((Button) a.findViewById(R.id.loginbutton1)).getText().toString());
		assertEquals("Ingresar como invitado", ((Button) a.findViewById(R.id.loginbutton2)).getText().toString());
	}

	@Test
	public void studentLogsIn() {
		// The row cuenta|jperez|clave123|501|9001 written in versionNoLongerAcceptedSendsNoLogin
		// shows the account these ids belong to.
		LoginActivity a = ingresar("jperez", "clave123");
		assertEquals("Bienvenido...", ShadowToast.getTextOfLatestToast());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("501", i.getStringExtra("id_persona"));
		assertEquals("9001", i.getStringExtra("id_estudiante"));
		assertEquals("jperez", i.getStringExtra("user"));
		assertEquals("clave123", i.getStringExtra("pass"));
		// home and homeP must be the very URLs ConServidor set, so the next screen talks to the
		// same server.
		assertEquals(System.getProperty("matricula.home"), i.getStringExtra("home"));
		assertEquals(System.getProperty("matricula.homeP"), i.getStringExtra("homeP"));
	}

	@Test
	public void guestEntersTheProcedures() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		// The intent is read with no esperar, so starting InfoActivity can't wait on any held
		// background task.
		a.findViewById(R.id.loginbutton2).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(System.getProperty("matricula.home"), i.getStringExtra("home"));
	}

	// the branches of a login that does not go through

	@Test
	public void wrongPasswordIsRefused() {
		// The user exists but the password doesn't match, so the test expects the refusal toast
		// and no next screen.
		LoginActivity a = ingresar("jperez", "otra");
		assertEquals("Datos Invalidos...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void versionNoLongerAcceptedSendsNoLogin() throws Exception {
		Path datos = Files.createTempFile("datos", ".txt");
		// The account row is valid, so only the version can refuse the login; the app's version
		// must therefore differ from 1.0, the only one listed.
		Files.write(datos, List.of("version|1.0", "cuenta|jperez|clave123|501|9001"));
		usarDatos(datos);
		LoginActivity a = ingresar("jperez", "clave123");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Versi\u00f3n Desactualizada"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void leavingWhileLoggingInStartsNothing() {
		// dejar destroys the screen while the login is held and then lets it finish; the finished
		// login must still start nothing.
		assertNull(shadowOf(dejar(pulsarIngresar("jperez", "clave123"))).getNextStartedActivity());
	}

	@Test
	public void noServerShowsTheError() {
		// showedToast searches every toast shown, not only the latest, so the error counts even if
		// another toast follows it.
		detenerServidor();
		LoginActivity a = ingresar("jperez", "clave123");
		assertTrue(ShadowToast.showedToast("Ocurrio un error, no se pudo acceder a los datos"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}

/*
 * Base for the Robolectric tests that run the screens against a local HTTP server. Before each
 * test the AsyncTask executor is replaced by the list pendientes, and the server's two base URLs
 * go into the JVM-wide system properties matricula.home and matricula.homeP; after each test the
 * server stops. pendientes and servidor are the state the helpers share, so a test that starts
 * work must call esperar, directly or through ingresar or dejar, before it checks results.
 */
package bo.eddycael.matricula01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServidorMatricula;

/**
 * Starts the stand-in server of stubs/ on a free port for each test, points the app's settings at
 * it, and holds the app's AsyncTasks until esperar() runs them, as a slow network would: the
 * screen is laid out first, then the answers come in.
 */
public abstract class ConServidor {
	protected HttpServer servidor;
	private final List<Runnable> pendientes = new ArrayList<>();

	@Before
	public void iniciarServidor() throws IOException {
		// A paused AsyncTask is submitted to this executor, so it is only added to pendientes and
		// nothing runs until esperar drains the list.
		ShadowPausedAsyncTask.overrideExecutor(pendientes::add);
		usarDatos(Paths.get("stubs/datos.txt"));
	}

	/** Serves the given data file instead. */
	protected void usarDatos(Path datos) throws IOException {
		// Stops any running server first, so a test can switch data files mid-test without leaving
		// two servers up.
		detenerServidor();
		// Port 0 lets the system pick a free port, so runs don't clash; the port really taken is
		// read back on the next line.
		servidor = ServidorMatricula.iniciar(0, datos);
		String base = "http://127.0.0.1:" + servidor.getAddress().getPort();
		System.setProperty("matricula.home", base + "/moodle/android/");
		System.setProperty("matricula.homeP", base + "/digital/");
	}

	@After
	public void detenerServidor() {
		// Tests also call this directly to make the server unreachable, and usarDatos calls it
		// before switching files.
		if (servidor != null)
			servidor.stop(0);
	}

	/** Runs the held background work and what it posts to the main thread, until none is left. */
	protected void esperar() {
		// Running a task can post to the main looper, and idling the looper can queue new tasks,
		// so both are repeated until neither has work.
		do {
			while (!pendientes.isEmpty())
				pendientes.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		} while (!pendientes.isEmpty());
	}

	/** Leaves c's screen while its work is held, then lets that work and the 15 s timers run out. */
	protected <T extends Activity> T dejar(ActivityController<T> c) {
		// Destroying first means the held work completes for a screen that is gone, which is what
		// the leaving tests inspect.
		c.destroy();
		esperar();
		// Moves the main looper's clock on 15 seconds so posts delayed up to then run; the second
		// esperar runs any work they queue.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		esperar();
		// get() still returns the destroyed activity, so callers can inspect the views it was left
		// with.
		return c.get();
	}

	/** Types a user and password in the launcher activity and presses loginbutton1. */
	protected ActivityController<LoginActivity> pulsarIngresar(String user, String pass) {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// fields exist before they are filled.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) c.get().findViewById(R.id.loginedit_username)).setText(user);
		((EditText) c.get().findViewById(R.id.loginedit_pass)).setText(pass);
		// The click only queues the login request; nothing reaches the server until esperar.
		c.get().findViewById(R.id.loginbutton1).performClick();
		return c;
	}

	/** pulsarIngresar, then lets the login finish. */
	protected LoginActivity ingresar(String user, String pass) {
		LoginActivity a = pulsarIngresar(user, pass).get();
		esperar();
		return a;
	}

	/** The text of view j of row i of l. */
	protected static String texto(LinearLayout l, int i, int j) {
		// Row i must be a LinearLayout and view j a TextView, otherwise the casts throw
		// ClassCastException and the test fails.
		return ((TextView) ((LinearLayout) l.getChildAt(i)).getChildAt(j)).getText().toString();
	}
}

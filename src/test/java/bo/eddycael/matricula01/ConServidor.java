package bo.eddycael.matricula01;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServidorMatricula;

/**
 * Starts the stand-in server of stubs/ on a free port for each test, points the app's settings at
 * it, and runs the app's AsyncTasks in place so that idling the main looper finishes them.
 */
public abstract class ConServidor {
	protected HttpServer servidor;

	@Before
	public void iniciarServidor() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		usarDatos(Paths.get("stubs/datos.txt"));
	}

	/** Serves the given data file instead. */
	protected void usarDatos(Path datos) throws IOException {
		detenerServidor();
		servidor = ServidorMatricula.iniciar(0, datos);
		String base = "http://127.0.0.1:" + servidor.getAddress().getPort();
		System.setProperty("matricula.home", base + "/moodle/android/");
		System.setProperty("matricula.homeP", base + "/digital/");
	}

	@After
	public void detenerServidor() {
		if (servidor != null)
			servidor.stop(0);
	}

	protected static void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

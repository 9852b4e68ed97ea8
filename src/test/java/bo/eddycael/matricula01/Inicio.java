/*
 * Renders the launcher screen to a PNG without any local server: the activity class comes from the
 * package's launch intent instead of being named, the activity is built and set up with that
 * intent, and its decor view is drawn into a bitmap of its laid-out size.
 */
package bo.eddycael.matricula01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app's launcher activity as Android would and writes its screen to
 * target/inicio.png. Run with mvn -q test -Dtest=Inicio -Dmatricula.home=... -Dmatricula.homeP=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

	@Test
	public void inicio() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		// asSubclass makes the test fail at once if the launcher class is not an Activity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, launch).setup().get();
		View v = a.getWindow().getDecorView();
		// The size is non-zero only because setup laid the view out; a zero width or height makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The target folder must exist, as it does under Maven; PNG is lossless, so the quality of
		// 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/inicio.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

package bo.eddycael.matricula01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void launcherShowsFieldsAndButtons() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(a.findViewById(R.id.loginedit_username) instanceof EditText);
		assertTrue(a.findViewById(R.id.loginedit_pass) instanceof EditText);
		assertEquals("Iniciar sesi\u00f3n", ((Button) a.findViewById(R.id.loginbutton1)).getText().toString());
		assertEquals("Ingresar como invitado", ((Button) a.findViewById(R.id.loginbutton2)).getText().toString());
	}
}

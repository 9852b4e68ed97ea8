package bo.eddycael.matricula01;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a list of procedures for opcion1, shows each one as a radio button, and passes the chosen
 * one's id on to DisplayActivity.
 */
public class TramiteActivity extends Activity {
	private Bundle data;
	private String opcion1, opcion2, home;
	private ArrayList<Tramite> tramites;
	private RadioGroup rg;
	private GetData getData;
	private Handler h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tramite);

		// Expects the extras "home" and "opcion1". Without any extras, data is null and the next
		// line throws.
		data = getIntent().getExtras();
		home = data.getString("home");
		opcion1 = data.getString("opcion1");

		rg = findViewById(R.id.tramiteradioGroupx);
		opcion2 = null;
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag is the id_tramite set in onPostExecute.
				opcion2 = (String) findViewById(checkedId).getTag();
			}
		});
		getData = new GetData();
		getData.execute();

		// Si la carga tarda demasiado se cancela y se muestra lo obtenido
		h = new Handler();
		// After 15000 ms (15 s), a task that is still running is cancelled. A cancelled AsyncTask
		// never calls onPostExecute itself, so it is called here to dismiss the dialog and show
		// whatever tramites holds.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getData.getStatus() == AsyncTask.Status.RUNNING) {
					getData.cancel(true);
					TramiteActivity.this.finishActivity(0);
					getData.onPostExecute(null);
				}
			}
		}, 15000);
	}

	@Override
	protected void onDestroy() {
		// Neither the timer nor the task may touch this screen once it is gone.
		h.removeCallbacksAndMessages(null);
		getData.cancel(true);
		super.onDestroy();
	}

	public void getSteps(View v) {
		Intent i = new Intent();
		i.putExtra("origen", "t");
		i.putExtra("home", home);
		// This is null if no option has been checked yet.
		i.putExtra("opcion", opcion2);
		i.setClass(this, DisplayActivity.class);
		startActivity(i);
	}

	/**
	 * Returns the response body read up to the first "\b" character. It returns "" when the
	 * request fails or the body is empty.
	 */
	private String getDataTramite() {
		HttpClient cliente = new DefaultHttpClient();
		HttpPost post = new HttpPost(home + "tramite.php");
		List<NameValuePair> args = new ArrayList<NameValuePair>(1);
		args.add(new BasicNameValuePair("id", opcion1));
		String ans = "";
		try {
			post.setEntity(new UrlEncodedFormEntity(args));
			Scanner in = new Scanner(cliente.execute(post).getEntity()
					.getContent()).useDelimiter("\b");
			if (in.hasNext()) {
				ans = in.next();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ans;
	}

	private boolean filterData() {
		boolean status = false;
		String ans = getDataTramite();
		if (!ans.equalsIgnoreCase("")) {
			try {
				JSONObject orig = new JSONObject(ans);
				JSONArray mainArray = orig.getJSONArray("result");
				// tramites is assigned before the loop. If a row fails to parse, tramites keeps the rows
				// read so far and those are still shown, even though the error toast appears.
				tramites = new ArrayList<Tramite>();
				int sz = mainArray.length();
				for (int i = 0; i < sz; i++) {
					Tramite tramite = new Tramite();
					tramite.set(mainArray.getJSONArray(i));
					tramites.add(tramite);
				}
				status = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	class GetData extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dial;

		@Override
		protected void onPreExecute() {
			dial = ProgressDialog.show(TramiteActivity.this,
					"Por favor espere", "Cargando los Datos...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This runs off the UI thread, so the toast must be posted with runOnUiThread.
			if (!filterData()) {
				TramiteActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								TramiteActivity.this,
								"Ocurrio un error, no se pudo acceder a los datos",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void resulta) {
			dial.dismiss();
			// tramites stays null when the request or the top-level parse fails.
			if (tramites != null) {
				for (int i = 0; i < tramites.size(); i++) {
					RadioButton radio = new RadioButton(TramiteActivity.this);
					radio.setText(tramites.get(i).getTramite());
					radio.setTag(tramites.get(i).getId_tramite());
					rg.addView(radio);
				}
			}
			// Checking the first button fires the listener, so opcion2 starts with its id.
			if (rg.getChildCount() > 0)
				((RadioButton) rg.getChildAt(0)).setChecked(true);
		}
	}
}

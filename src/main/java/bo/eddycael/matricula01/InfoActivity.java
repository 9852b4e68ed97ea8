/*
 * Lets the user pick one procedure type from a list downloaded from the server, then opens
 * TramiteActivity for it. onCreate starts GetData, whose background step calls filterData to fetch
 * tipos.php under the home extra and parse the reply into tipos. onPostExecute adds one radio
 * button per Tipo, tagged with its id, and checks the first. The radio group's listener copies the
 * checked button's tag into opcion, which getInformation passes on together with home. A 15-second
 * timer stops a slow download and shows whatever tipos holds.
 */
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
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends Activity {
	private Bundle data;
	private ArrayList<Tipo> tipos;
	private String opcion;
	private String home;
	private RadioGroup radioGroup;
	private GetData get;
	private Handler h;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		data = getIntent().getExtras();
		home = data.getString("home");
		radioGroup = findViewById(R.id.inforadioGroup11);
		// Stays empty until a button is checked, so getInformation sends an empty opcion1 if the
		// list never loaded.
		opcion = "";
		radioGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId){
						RadioButton rb = findViewById(checkedId);
						// The tag is the Tipo id set in onPostExecute; this cast requires it to be
						// a String.
						opcion = (String)rb.getTag();
					}
		});
		
		get = new GetData();
		get.execute();
		// Give up on the download after 15 seconds and show what is available
		h = new Handler();
		h.postDelayed(new Runnable(){
			public void run(){
				// Runs on the UI thread; a cancelled task skips onPostExecute, so it is called
				// here to dismiss the dialog and build the buttons.
				if(get.getStatus()==AsyncTask.Status.RUNNING){
					get.cancel(true);
					finishActivity(0);
					get.onPostExecute(null);
				}
			}
		},15000);
	}
	
	@Override
	protected void onDestroy(){
		// Neither the timer nor the task may touch this screen once it is gone.
		h.removeCallbacksAndMessages(null);
		get.cancel(true);
		super.onDestroy();
	}
	
	/**
	 * Takes a View, the signature of a layout click handler; passes home and the current choice
	 * under the key opcion1.
	 */
	public void getInformation(View v){
		Intent i = new Intent();
		i.putExtra("home", home);
		i.putExtra("opcion1",opcion);
		i.setClass(this, TramiteActivity.class);
		startActivity(i);
	}
	
	class GetData extends AsyncTask<Void, Void, Void>{
		private ProgressDialog dial;
		@Override
		protected void onPreExecute(){
			dial = ProgressDialog.show(InfoActivity.this, "Por favor espere", "Cargando los Datos...");
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			if(!filterData()){
				runOnUiThread(new Runnable(){
					public void run(){
						Toast toast = Toast.makeText(InfoActivity.this, "Ocurrio un error, no se pudo acceder a los datos", Toast.LENGTH_SHORT);
				        toast.show();
					}
				});
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void resulta){
			dial.dismiss();
			// The null check covers a reply that never reached a result array, leaving the group
			// empty.
			for(int i=0;tipos != null && i<tipos.size();i++){
				RadioButton radio = new RadioButton(InfoActivity.this);
				radio.setText(tipos.get(i).getNombre());
				radio.setTag(tipos.get(i).getId_tipo());
				radioGroup.addView(radio);
			}
			// Checking the first button fires the listener, so opcion holds its id without a tap.
			if(radioGroup.getChildCount()>0){
				((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
			}
		}
	}
	
	private String getDataTipos(){
		HttpClient cliente = new DefaultHttpClient();
		// Posts with no body; the reply must be a JSON object whose result array holds one inner
		// array per type.
		HttpPost post = new HttpPost(home+"tipos.php");
		String respuesta = "";		
		try {
			HttpResponse response = cliente.execute(post);			
			Scanner input = new Scanner(response.getEntity().getContent()).useDelimiter("\b");
			
			if (input.hasNext()) {
				respuesta = input.next();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return respuesta;
	}
	
	private boolean filterData(){
		Tipo tipo;
		boolean status = false;
		String respuesta;
		respuesta = getDataTipos();
		if(!respuesta.equalsIgnoreCase("")){
			JSONObject jsonRespuesta;
			JSONArray jsonArray;
			try{
				jsonRespuesta= new JSONObject(respuesta);
				jsonArray = jsonRespuesta.getJSONArray("result");
				tipos = new ArrayList<Tipo>();
				int size = jsonArray.length();
				for(int i=0;i<size;i++){
					tipo = new Tipo();
					// Each inner array goes to Tipo.set; if an element fails, the types parsed
					// before it stay in tipos while the method reports failure.
					tipo.set(jsonArray.getJSONArray(i));
					tipos.add(tipo);
				}
				status=true;
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return status;
	}
}

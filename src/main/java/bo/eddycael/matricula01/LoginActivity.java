/*
 * Runs the login screen. A button tap first asks the server whether this app version is accepted,
 * and only then checks the typed credentials and opens MainActivity with the returned ids. The
 * guest button skips both checks and opens InfoActivity. Each network step runs in an AsyncTask:
 * its background half calls a blocking HTTP POST helper and parses the JSON into fields
 * (versionPermitida, allowed, idPersona, idEstudiante), and its UI-thread half reads them. Each
 * task is paired with a 10-second timer on h that cancels it and forces its completion path, and
 * the showed flag lets only the first toast of an attempt appear.
 */
package bo.eddycael.matricula01;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.HttpResponse;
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

public class LoginActivity extends Activity {
        
	private EditText editName;
	private EditText editPass;
	/**
	 * Ids from the login response, kept as strings; a value of "-1" in either one means the
	 * credentials were rejected.
	 */
	private String idPersona,idEstudiante;
	/**
	 * Set when a toast has been shown for the current attempt, so later failure paths stay silent;
	 * iniciar_sesion clears it.
	 */
	private boolean showed;
    /**
     * True only after filterData parsed two ids and neither was "-1"; launch reads it to choose
     * between MainActivity and the invalid-data toast.
     */
    private boolean allowed;
    /**
     * Base URL for every PHP endpoint; it can be overridden through a system property, and it is
     * passed on to the next screens.
     */
    private final String home=System.getProperty("matricula.home","http://203.0.113.10:81/moodle/android/");
    /**
     * Base URL for photos; it is not used here, only forwarded to MainActivity.
     */
    private final String homeP=System.getProperty("matricula.homeP","http://www.sistemas.example/digital/");
    private boolean versionPermitida=false;
    /**
     * Built while the activity is constructed on the main thread, so its delayed runnables run on
     * the UI thread and may show toasts and call onPostExecute directly.
     */
    private final Handler h=new Handler();
    /**
     * Kept, like intento, only so onDestroy can cancel a task that is still running.
     */
    private VerificarVersion verificacion;
    private Intentar intento;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		allowed=false;
		versionPermitida=false;
		editName=findViewById(R.id.loginedit_username);
		editPass=findViewById(R.id.loginedit_pass);
	}
	/**
	 * Clears both flags, then either starts the credential task with its timeout or, for a guest,
	 * opens InfoActivity with only the base URL.
	 */
	private void iniciar_sesion(boolean esInvitado){
		allowed=false;
		showed=false;
		if(esInvitado==false)
		{
				final Intentar my_int=new Intentar();
				intento=my_int;
		        my_int.execute();
		        // Watchdog: after 10 s a task that is still running is cancelled and its
		        // completion path is forced, so the progress dialog does not stay open.
		        h.postDelayed(new Runnable(){
		        	@Override
		        	public void run(){
		        		if(my_int.getStatus()==AsyncTask.Status.RUNNING){
		        			my_int.cancel(true);
		        			if(showed==false){
		        				Toast.makeText(LoginActivity.this, "Tiempo Limite para cargado de datos", Toast.LENGTH_SHORT).show();
		        				showed=true;
		        			}
		        			// Called by hand because a cancelled task never reaches onPostExecute;
		        			// launch then sees allowed as false, and showed is already true, so
		        			// the timeout toast is the only message.
		        			my_int.onPostExecute(null);
		        		}
		        	}
		        },10000);
		}else
		{//esInvitado==true

			Intent i=new Intent();
			i.putExtra("home",home);
			i.setClass(this, InfoActivity.class);
			startActivity(i);
		}
	}
	@Override
	protected void onDestroy(){
		// Neither the timers nor the tasks may touch this screen once it is gone.
		h.removeCallbacksAndMessages(null);
		if(verificacion!=null)
			verificacion.cancel(true);
		if(intento!=null)
			intento.cancel(true);
		super.onDestroy();
	}
	/**
	 * Blocking POST of the trimmed user name and password to login.php; it returns the body, or ""
	 * on any I/O failure, so it must not run on the UI thread.
	 */
	private String getDataLogin(){
        HttpClient cliente=new DefaultHttpClient();
        HttpPost post=new HttpPost(home+"login.php");
        List<NameValuePair> args=new ArrayList<NameValuePair>(2);
        args.add(new BasicNameValuePair("user",editName.getText().toString().trim()));
        args.add(new BasicNameValuePair("pass",editPass.getText().toString().trim()));
        String ans="";
        try {
			post.setEntity(new UrlEncodedFormEntity(args));
			HttpResponse resp=cliente.execute(post);
			// The delimiter is the backspace character, so next() returns everything up to the
			// first one, in practice the whole body.
			Scanner in=new Scanner (resp.getEntity().getContent()).useDelimiter("\b");
			if(in.hasNext())
				ans=in.next();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return ans;
	}
	/**
	 * Same request pattern as getDataLogin, but it sends the fixed version string "1.1" to
	 * version.php.
	 */
	private String getDataVersion(){
        HttpClient cliente=new DefaultHttpClient();
        HttpPost post=new HttpPost(home+"version.php");
        List<NameValuePair> args=new ArrayList<NameValuePair>(2);
        args.add(new BasicNameValuePair("ver","1.1"));
        String ans="";
        try {
			post.setEntity(new UrlEncodedFormEntity(args));
			HttpResponse resp=cliente.execute(post);
			Scanner in=new Scanner (resp.getEntity().getContent()).useDelimiter("\b");
			if(in.hasNext())
				ans=in.next();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return ans;
	}
	/**
	 * Returns true whenever the body parses, even for a rejection: {"result":["-1","-1"]} gives
	 * true with allowed false, which leads to "Datos Invalidos". A body that is empty or not JSON
	 * gives false.
	 */
	private boolean filterData(){
		String ans=getDataLogin();
		if(ans.equalsIgnoreCase("")==false){
			try {
				JSONObject obj=new JSONObject(ans);
				JSONArray res=obj.getJSONArray("result");
				idPersona=res.getString(0);
				idEstudiante=res.getString(1);
				allowed=(idPersona.compareTo("-1")!=0 && idEstudiante.compareTo("-1")!=0);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Expects {"result":true|false}; it stores the flag in versionPermitida for onPostExecute. An
	 * empty or malformed body leaves the field false.
	 */
	private boolean esVersionPermitida(){
		String ans=getDataVersion();
		boolean v=false;
		if(ans.equalsIgnoreCase("")==false){
			try {
				JSONObject obj;
				obj=new JSONObject(ans);
				v=obj.getBoolean("result");
				versionPermitida=v;
				return v;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Runs on the UI thread; it hands the credentials, both ids and both base URLs to
	 * MainActivity, which needs all of them to load the student's data.
	 */
	private void launch(){
		if(allowed==true){
			if(showed==false){
				Toast.makeText(this, "Bienvenido...", Toast.LENGTH_SHORT).show();
				showed=true;
			}
			Intent ac=new Intent();
			ac.putExtra("user",editName.getText().toString().trim());
			ac.putExtra("pass",editPass.getText().toString().trim());
			ac.putExtra("id_persona",idPersona);
			ac.putExtra("id_estudiante",idEstudiante);
			ac.putExtra("home",home);
			ac.putExtra("homeP",homeP);
			ac.setClass(this, MainActivity.class);
			startActivity(ac);
		}else
			if(showed==false){
				Toast.makeText(this,"Datos Invalidos...", Toast.LENGTH_SHORT).show();
				showed=true;
			}
	}

	class VerificarVersion extends AsyncTask<Void, Void, Void>{

		private ProgressDialog dial;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dial=ProgressDialog.show(LoginActivity.this, "Verificando Versi\u00f3n...", "Por favor espere");
		}
		@Override
		protected Void doInBackground(Void... params) {
			// A failed or denied check only shows a toast here; the decision to continue is made
			// in onPostExecute from versionPermitida.
			if(esVersionPermitida()==false)
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						if(showed==false){
							Toast.makeText(LoginActivity.this, "Ocurrio un error, no se pudo acceder a los datos",Toast.LENGTH_SHORT).show();
							showed=true;
						}
					}	
				});
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dial.dismiss();
			// The credential check starts only after the version is accepted, so the two requests
			// never overlap.
			if(versionPermitida==true)
				iniciar_sesion(false);
			else{
				Toast.makeText(LoginActivity.this,
						"Versi\u00f3n Desactualizada porfavor ingrese a www.universidad.example para descargar la nueva versi\u00f3n",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	class Intentar extends AsyncTask<Void, Void, Void>{

		private ProgressDialog dial;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dial=ProgressDialog.show(LoginActivity.this, "Conectando al servidor...", "Por favor espere");
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Its result only selects the error toast; launch decides what happens next from
			// allowed.
			if(filterData()==false)
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						if(showed==false){
							Toast.makeText(LoginActivity.this, "Ocurrio un error, no se pudo acceder a los datos",Toast.LENGTH_SHORT).show();
							showed=true;
						}
					}	
				});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dial.dismiss();
			// Also reached from the timeout runnable, after the task has been cancelled.
			launch();
		}
	}
	/**
	 * Entry point of the login button: it starts the version check with the same 10-second timeout
	 * pattern that iniciar_sesion uses for the credentials.
	 */
	public void getDataLoginClick(View v){
		final VerificarVersion verVersion=new VerificarVersion();
		verificacion=verVersion;
        verVersion.execute();
        h.postDelayed(new Runnable(){
        	@Override
        	public void run(){
        		if(verVersion.getStatus()==AsyncTask.Status.RUNNING){
        			verVersion.cancel(true);
        			if(showed==false){
        				Toast.makeText(LoginActivity.this, "Tiempo Limite para cargado de datos", Toast.LENGTH_SHORT).show();
        				showed=true;
        			}
        			// Forcing completion with versionPermitida still false shows the
        			// outdated-version toast, and the credential request is never sent.
        			verVersion.onPostExecute(null);
        		}
        	}
        },10000);
	}
	public void getDataLoginInvitadoClick(View v){
		iniciar_sesion(true);
	}
}

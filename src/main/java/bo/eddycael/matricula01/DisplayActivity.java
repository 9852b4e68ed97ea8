/*
 * Shows either a record handed over in the launching intent or a list of steps downloaded from a
 * server, chosen by the first letter of the "origen" extra. For a record, onCreate reads a
 * serialized Estudiante, Persona or Matricula, asks it to fill parallel label and value arrays
 * through tag, and putData or putDataD turn each pair into a styled card under a title from makeT.
 * For the download, onCreate starts GetData, whose background step calls filterData. filterData
 * posts the "opcion" extra to detalle.php under the "home" base and parses the reply into the
 * shared detalles list, and onPostExecute then adds one makeFour card per entry. A Handler stops
 * the task after 15 seconds and renders whatever detalles holds, and onDestroy removes that timer
 * and cancels the task.
 */
package bo.eddycael.matricula01;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class DisplayActivity extends Activity{
	private Bundle data;
	private LinearLayout contentLayout;	
	private Estudiante estudiante;
	private Persona persona;
	private Matricula matricula;
	
	/**
	 * Base address and item id for the download branch; both come from intent extras and are set
	 * only when origen does not start with 'e'.
	 */
	private String home;
	private String opcion;
	private boolean existe;
	/**
	 * Written by filterData on the background thread and read by onPostExecute on the UI thread;
	 * stays null if the reply is empty or is not a JSON object with a result array.
	 */
	private ArrayList<Detalle> detalles;
	/**
	 * Task and timer of the download branch; both stay null in the record branch, which is why
	 * onDestroy checks get before using either.
	 */
	private GetData get;
	private Handler h;
	
	/**
	 * Builds one label/value card: a vertical layout with a 4-unit bottom margin holding a 14dip
	 * blue label above an 18dip value, both full width on white.
	 */
	private LinearLayout makeRow(String arg1, String arg2){
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams myParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	myParams3.setMargins(0, 0, 0, 4);
    	row.setBackgroundResource(R.drawable.two_items);
    	row.setLayoutParams(myParams3);
    	
    	TextView txtarg1 = new TextView(this);
    	txtarg1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtarg1.setBackgroundColor(Color.WHITE);
		txtarg1.setTextColor(0xFF428BCA);
		txtarg1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		txtarg1.setText(arg1);
    	
		TextView txtarg2 = new TextView(this);
		txtarg2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtarg2.setBackgroundColor(Color.WHITE);
		txtarg2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		txtarg2.setText(arg2);
		
		row.addView(txtarg1);
		row.addView(txtarg2);
		return row;		
	}
	
	/**
	 * Same card as makeRow except that the value is right-aligned; used for the enrolment record
	 * through putDataD.
	 */
	private LinearLayout makeRowD(String arg1, String arg2){
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams myParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	myParams4.setMargins(0, 0, 0, 4);
    	row.setBackgroundResource(R.drawable.two_items);
    	row.setLayoutParams(myParams4);
    	
    	TextView txtarg1 = new TextView(this);
    	txtarg1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtarg1.setBackgroundColor(Color.WHITE);
		txtarg1.setTextColor(0xFF428BCA);
		txtarg1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		txtarg1.setText(arg1);
    	
		TextView txtarg2 = new TextView(this);
		txtarg2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtarg2.setBackgroundColor(Color.WHITE);
		txtarg2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		txtarg2.setText(arg2);
		txtarg2.setGravity(Gravity.RIGHT);
		
		row.addView(txtarg1);
		row.addView(txtarg2);
		return row;		
	}
	
	/**
	 * Appends a title block to ll: a full-width container with 20 units of margin above and below,
	 * holding a centered 22dip blue title.
	 */
	private void makeT(LinearLayout ll,String titulo){
		LinearLayout myLL = new LinearLayout(this);
		myLL.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams myParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		myParams2.setMargins(0, 20, 0, 20);
		myLL.setLayoutParams(myParams2);
		
		TextView txt1 = new TextView(this);
		LinearLayout.LayoutParams myParams1;
    	myParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
    								LinearLayout.LayoutParams.WRAP_CONTENT);
    	myParams1.gravity = Gravity.CENTER_HORIZONTAL;
    	txt1.setLayoutParams(myParams1);
		txt1.setBackgroundColor(Color.WHITE);
		txt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
		txt1.setTextColor(0xFF428BCA);
		
		LinearLayout.LayoutParams myParams5;
		myParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	
		TextView txtTitle = new TextView(this);
    	txtTitle.setLayoutParams(myParams5);
    	txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    	txtTitle.setBackgroundColor(Color.WHITE);
    	txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
    	txtTitle.setTextColor(0xFF428BCA);
    	txtTitle.setText(titulo);						
		
		myLL.addView(txtTitle);
		ll.addView(myLL);
	}
	
	/**
	 * Adds the title and then one makeRow card per index of arg1, in array order; arg2 must be at
	 * least as long as arg1 or the loop throws, and extra arg2 entries are ignored.
	 */
	private void putData(String titulo,LinearLayout ll,String[] arg1,String[] arg2){
		makeT(ll,titulo);
		for(int i=0;i<arg1.length;i++){
			ll.addView(makeRow(arg1[i],arg2[i]));
		}
	}
	
	/**
	 * Same as putData but builds its cards with makeRowD, so values are right-aligned.
	 */
	private void putDataD(String titulo,LinearLayout ll,String[] arg1,String[] arg2){
		makeT(ll,titulo);
		for(int i=0;i<arg1.length;i++){
			ll.addView(makeRowD(arg1[i],arg2[i]));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String select;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display);
		data = getIntent().getExtras();
		// The origen extra must be present and non-empty, since charAt(0) is read; only its first
		// character matters, so 'e' picks the record display and anything else picks the download.
		select = data.getString("origen");
		if(select.charAt(0) == 'e'){
			// This local shadows the opcion field, so the field stays null on this branch.
			String opcion;
			contentLayout = new LinearLayout(this);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			
			// The first letter of op chooses the record type; any other letter still attaches
			// contentLayout, but it stays empty.
			opcion = data.getString("op");
			if(opcion.charAt(0) == 'e'){
				estudiante = (Estudiante)data.getSerializable("objEstudiante");
				// getSize gives the number of pairs tag writes, so the arrays fit exactly; for
				// Estudiante that is 9.
				String[] tag = new String[estudiante.getSize()];
				// From here on the name data means this array, not the Bundle; the getSerializable
				// call above still reads the field.
				String[] data = new String[estudiante.getSize()];
				estudiante.tag(tag, data);
				putData("Datos de Estudiante",contentLayout,tag,data);	
			}
			else if(opcion.charAt(0) == 'p'){
				persona = (Persona)data.getSerializable("objPersona");
				String[] tag = new String[persona.getSize()];
				String[] data = new String[persona.getSize()];
				persona.tag(tag, data);
				putData("Datos Personales",contentLayout,tag,data);
			}
			else if(opcion.charAt(0) == 'm'){
				matricula = (Matricula)data.getSerializable("objMatricula");
				String[] tag = new String[matricula.getSize()];
				String[] data = new String[matricula.getSize()];
				matricula.tag(tag, data);
				putDataD("Informacion sobre su matricula",contentLayout,tag,data);
			}
			
			LinearLayout myLL = findViewById(R.id.displaymylayout2);
			myLL.addView(contentLayout);
		}
		else{
			data = getIntent().getExtras();
			home = data.getString("home");
			opcion = data.getString("opcion");
			
			// The task reads home and opcion, so both are taken from the extras before execute.
			get = new GetData();
			get.execute();
			// Give up on the download after 15 seconds and show what is available
			h = new Handler();
			h.postDelayed(new Runnable(){
				public void run(){
					// The Handler was made on the UI thread, so this check runs there 15000 ms
					// later. A cancelled AsyncTask reports through onCancelled instead of
					// onPostExecute, so onPostExecute is called directly to dismiss the dialog and
					// show whatever detalles holds.
					if(get.getStatus()==AsyncTask.Status.RUNNING){
						get.cancel(true);
						finishActivity(0);
						get.onPostExecute(null);
					}
				}
			},15000);			
		}				
	}
	
	@Override
	protected void onDestroy(){
		// Neither the timer nor the task may touch this screen once it is gone.
		if(get != null){
			h.removeCallbacksAndMessages(null);
			get.cancel(true);
		}
		super.onDestroy();
	}
	
	/**
	 * Runs the download off the UI thread; the progress dialog opened in onPreExecute stays up
	 * until onPostExecute dismisses it.
	 */
	class GetData extends AsyncTask<Void, Void, Void>{
		private ProgressDialog dial;
		@Override
		protected void onPreExecute(){
			dial = ProgressDialog.show(DisplayActivity.this, "Por favor espere", "Cargando los Datos...");
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			if(!filterData()){
				// A toast must be shown on the UI thread, so the failure message is posted there
				// from the background step.
				runOnUiThread(new Runnable(){
					public void run(){
						Toast toast = Toast.makeText(DisplayActivity.this, "Ocurrio un error, no se pudo acceder a los datos", Toast.LENGTH_SHORT);
				        toast.show();
					}
				});
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void resulta){
			dial.dismiss();
			LinearLayout myLL = findViewById(R.id.displaymylayout2);
			TextView texto = findViewById(R.id.displaytextViewMain);
			texto.setText("Pasos a seguir");
			// Null means filterData never reached a result array; the heading still changes, but
			// no cards are added.
			if(detalles == null){
				return;
			}
			for(int i=0; i<detalles.size();i++){
				// Cards are numbered from 1, so the third Detalle appears as "3: " followed by its
				// name.
				myLL.addView(makeFour(i+1,detalles.get(i)));
			}
		}
	}
	/**
	 * Builds a step card with four lines: the numbered name, then the description, whom to look
	 * for and where, the last three indented by two spaces in 12dip text.
	 */
	private LinearLayout makeFour(int index, Detalle det){
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams myParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	myParams3.setMargins(0, 0, 0, 4);
    	row.setBackgroundResource(R.drawable.two_items);
    	row.setLayoutParams(myParams3);
    	
    	TextView txtTitle = new TextView(this);
    	txtTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtTitle.setBackgroundColor(Color.WHITE);
		txtTitle.setTextColor(0xFF428BCA);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		txtTitle.setText(index + ": "+det.getNombre());
		
		TextView txtDesc = new TextView(this);
		txtDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtDesc.setBackgroundColor(Color.WHITE);
		txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		txtDesc.setText("  "+det.getDescripcion());
		
		TextView txtBuscar = new TextView(this);
		txtBuscar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtBuscar.setBackgroundColor(Color.WHITE);
		txtBuscar.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		txtBuscar.setText("  Buscar a: "+det.getBuscar());
		
		TextView txtRef = new TextView(this);
		txtRef.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtRef.setBackgroundColor(Color.WHITE);
		txtRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		txtRef.setText("  En: "+det.getReferencia());
		
		row.addView(txtTitle);
		row.addView(txtDesc);
		row.addView(txtBuscar);
		row.addView(txtRef);
		return row;
	}
	
	private String getDataDetalle(){
		HttpClient cliente = new DefaultHttpClient();
		// home is joined directly to the script name, so it must already end with the path
		// separator.
		HttpPost post = new HttpPost(home+"detalle.php");				
		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>(1);
		// The form body has a single field, id, holding the opcion extra; UrlEncodedFormEntity
		// encodes it as id=value.
		nameValuePairs.add(new BasicNameValuePair("id", opcion));
		String respuesta = "";		
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));			
			HttpResponse response = cliente.execute(post);			
			// The delimiter is the backspace character, so one call to next returns the whole body
			// up to any backspace.
			Scanner input = new Scanner(response.getEntity().getContent()).useDelimiter("\b");
			
			// An empty body leaves respuesta as the empty string, the same value returned after a
			// network exception.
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
	
	/**
	 * Returns true only if the reply is a JSON object whose result member is an array of arrays;
	 * each inner array goes to a new Detalle.set and is appended to detalles in order.
	 */
	private boolean filterData(){
		Detalle det;
		boolean status = false;
		String respuesta;
		respuesta = getDataDetalle();
		// An empty reply, whether from an empty body or a failed request, skips parsing and leaves
		// detalles as it was.
		if(!respuesta.equalsIgnoreCase("")){
			JSONObject jsonRespuesta;
			JSONArray jsonArray;
			try{
				jsonRespuesta= new JSONObject(respuesta);
				jsonArray = jsonRespuesta.getJSONArray("result");
				// detalles is replaced before the loop, so an exception on, say, the third inner
				// array leaves the first two entries in the list while status stays false.
				detalles = new ArrayList<Detalle>();
				int size = jsonArray.length();
				for(int i=0;i<size;i++){
					det = new Detalle();
					det.set(jsonArray.getJSONArray(i));
					detalles.add(det);
				}
				status=true;
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return status;
	}
		
}

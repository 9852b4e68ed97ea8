/*
 * Shows a logged-in student's home screen. It takes the ids and base URLs from the extras set by
 * LoginActivity, and GetData fetches the student, person, enrollment and news records plus a
 * profile photo in the background. Once that finishes, the screen builds the photo, name and news
 * list. A 15-second timer on h cancels the task if it hangs and still runs its completion step.
 * The radio group selects which record getInformation hands to the detail screen.
 */
package bo.eddycael.matricula01;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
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

public class MainActivity extends Activity {
	
	private ImageView imgUsuario;
	/**
	 * Photo scaled to the header height; Round draws from it, so it must be set before imgUsuario
	 * gets that drawable.
	 */
	private Bitmap image;
	/**
	 * 1 to 4, matching radio buttons mainradio0 to mainradio3; starts at 1 to match the default
	 * choice.
	 */
	private int option;
	private RadioGroup rg;
	private Bundle data;
	private Estudiante estudiante;
	private Persona persona;
	private Matricula matricula;
	private boolean existe;
	/**
	 * Raw downloaded photo, or null when the download or decoding failed; onPostExecute skips the
	 * photo entirely when it is null.
	 */
	private Bitmap result;
	private String url;
	private String home,homeP;
	/**
	 * Stays null until filterData parses the news array.
	 */
	private ArrayList<Noticia> noticias;
	private GetData getData;
	private Handler h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		data=getIntent().getExtras();
		home=data.getString("home");
		homeP=data.getString("homeP");
		imgUsuario=new ImageView(this);
		persona=new Persona();
		persona.setId_persona(data.getString("id_persona"));
		estudiante=new Estudiante();
		estudiante.setId_estudiante(data.getString("id_estudiante"));
		matricula=new Matricula();
		rg=findViewById(R.id.mainradioGroup1);
		option=1;
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.mainradio0)
					option=1;
				else
				if(checkedId==R.id.mainradio1)
					option=2;
				else
				if(checkedId==R.id.mainradio2)
					option=3;
				else
				if(checkedId==R.id.mainradio3)
					option=4;
			}
		});
        getData=new GetData();
        h=new Handler();
        getData.execute();
        h.postDelayed(new Runnable(){
        	@Override
        	public void run(){
        		if(getData.getStatus()==AsyncTask.Status.RUNNING){
        			getData.cancel(true);
        			finishActivity(0);
        			// A cancelled task never calls onPostExecute, so it is invoked here to close
        			// the dialog and build the screen from whatever data had arrived.
        			getData.onPostExecute(null);
        		}
        	}
        },15000);
	}
	@Override
	protected void onDestroy(){
		// Neither the timer nor the task may touch this screen once it is gone.
		h.removeCallbacksAndMessages(null);
		getData.cancel(true);
		super.onDestroy();
	}
	/**
	 * Blocking POST of both ids to getdata.php; it returns the body, or "" on failure.
	 */
	private String getDataLogin(){
        HttpClient cliente=new DefaultHttpClient();
        HttpPost post=new HttpPost(home+"getdata.php");
        List<NameValuePair> args=new ArrayList<NameValuePair>(2);
        args.add(new BasicNameValuePair("id_e",estudiante.getId_estudiante()));
        args.add(new BasicNameValuePair("id_p",persona.getId_persona()));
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
	 * Expects {"result":[estudiante, persona, matricula, news]}, where the news entry is an array
	 * of arrays, one per item. The news list is filled before the three records are set, so a
	 * parse error can leave noticias filled while the records stay empty.
	 */
	private boolean filterData(){
		
		String ans=getDataLogin();
		if(ans.equalsIgnoreCase("")==false){
			try {
				JSONObject obj=new JSONObject(ans);
				JSONArray res=obj.getJSONArray("result");
				JSONArray arr_e=res.getJSONArray(0);
				JSONArray arr_p=res.getJSONArray(1);
				JSONArray arr_m=res.getJSONArray(2);
				JSONArray arr_n=res.getJSONArray(3);
				int sz=arr_n.length();
				noticias=new ArrayList<Noticia>();
				for(int i=0;i<sz;i++){
					Noticia n=new Noticia();
					n.set(arr_n.getJSONArray(i));
					noticias.add(n);
				}
				estudiante.set(arr_e);
				persona.set(arr_p);
				matricula.set(arr_m);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * The photo file name is the person's document number, so this only works after filterData has
	 * populated persona.
	 */
	private boolean filterImage(){
		result=null;
		try {
			 InputStream in=new URL(homeP+persona.getNumeroTipoDocumento()+".jpg").openStream();
			 result=BitmapFactory.decodeStream(in);
			 if(result!=null)
				 return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {	
			e.printStackTrace();
		}
		return false;
	}
	class GetData extends AsyncTask<Void, Void, Void>{

		private ProgressDialog dial;

		@Override
		protected void onPreExecute() {
			dial=ProgressDialog.show(MainActivity.this, "Por favor espere", "Cargando sus Datos...");
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Both steps always run, so a data failure produces two toasts: one for the data and
			// one for the image, whose URL then lacks a document number.
			if(filterData()==false){
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						Toast.makeText(MainActivity.this, "Ocurrio un error, no se pudo acceder a los datos",Toast.LENGTH_SHORT).show();
					}	
				});
			}
			if(filterImage()==false)
				
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						Toast.makeText(MainActivity.this, "Ocurrio un error, no se pudo acceder a su imagen",Toast.LENGTH_SHORT).show();
					}	
				});
			return null;
		}
		@Override
		protected void onPostExecute(Void resulta) {
			dial.dismiss();
			if(result!=null){
				Matrix m=new Matrix();
				LinearLayout la=findViewById(R.id.mainlayImg);
				// The margin is 10% of the header height, capped at 12 px; the photo is scaled to
				// the remaining height. Example: with a 200 px header, mar is 12 and dim is 176,
				// and a 300x400 photo maps to 132x176, keeping its aspect ratio.
				final int mar=Math.min(12, (int)(0.1*la.getHeight()));
				final int dim=la.getHeight()-mar*2;
				m.setRectToRect(new RectF(0,0,result.getWidth(),result.getHeight()),
					new RectF(0,0,(int)(1.0*result.getWidth()*dim/result.getHeight()),dim), Matrix.ScaleToFit.CENTER);
				image=Bitmap.createBitmap(result,0,0,result.getWidth(),result.getHeight(),m,true);
				Round rn=new Round();
				imgUsuario.setImageDrawable(rn);
				la.addView(imgUsuario);
			}
			((TextView)findViewById(R.id.maintextViewName)).setText(persona.getNombres()+" "+persona.getPaterno()+" "+persona.getMaterno()+" ");
			// the news list stays null when the data could not be loaded
			int sz=(noticias!=null)?noticias.size():0;
			LinearLayout	la=findViewById(R.id.maininformaciones);
			// The heading is added before the rows, so the news appears under it.
			makeT(la, "Ultimas noticias");
			for(int i=0;i<sz;i++){
				Noticia n=noticias.get(i);
				la.addView(makeRow(n.getNoticia(),n.getAutor()));
			}
		}	
	}
	/**
	 * Starts DisplayActivity with the record chosen by option and an "op" code (e, p or m) saying
	 * which extra to read. Option 4 instead opens InfoActivity with the base URL, and "op" keeps
	 * its default "e".
	 */
	public void getInformation(View v){
		Intent i=new Intent();
		i.putExtra("origen","e");
		i.putExtra("op","e");
		if(option==1){
			i.putExtra("op","e");
			i.putExtra("objEstudiante",estudiante);
		}
		else if(option==2){
			i.putExtra("op","p");
			i.putExtra("objPersona",persona);
		}
		else if(option==3){
			i.putExtra("op","m");
			i.putExtra("objMatricula",matricula);
		}
		if(option==4){
			i.putExtra("home",home);
			i.setClass(this, InfoActivity.class);
		}
		else
			i.setClass(this, DisplayActivity.class);
		startActivity(i);
	}
	/**
	 * Builds one news card: the title in blue at 14dip over an "Autor:" line at 12dip, with 4 px
	 * below each card.
	 */
	private LinearLayout makeRow(String t,String v)
	{
		LinearLayout l=new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		LayoutParams pr=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pr.setMargins(0, 0, 0, 4);
		l.setBackgroundResource(R.drawable.two_items);
		l.setLayoutParams(pr);
		TextView a=new TextView(this);
		a.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		a.setBackgroundColor(Color.WHITE);
		a.setTextColor(0xFF428BCA);
		a.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		a.setText(t);
		TextView b=new TextView(this);
		b.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		b.setBackgroundColor(Color.WHITE);
		b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		b.setText("Autor: "+v);
		l.addView(a);
		l.addView(b);
		return l;
	}
	/**
	 * Adds a centered 22dip heading with 20 px above and below it.
	 */
	private void makeT(LinearLayout l,String t){
		LinearLayout lt=new LinearLayout(this);
		lt.setOrientation(LinearLayout.VERTICAL);
		LayoutParams pr=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pr.setMargins(0, 20, 0, 20);
		lt.setLayoutParams(pr);
		final TextView ttt=new TextView(this);
		LayoutParams prtt=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		prtt.gravity=Gravity.CENTER_HORIZONTAL;
		ttt.setLayoutParams(prtt);
		ttt.setBackgroundColor(Color.WHITE);
		ttt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		ttt.setTextColor(0xFF428BCA);
		TextView tt=new TextView(this);
		LayoutParams prt=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tt.setLayoutParams(prt);
		tt.setGravity(Gravity.CENTER_HORIZONTAL);
		tt.setBackgroundColor(Color.WHITE);
		tt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		tt.setTextColor(0xFF428BCA);
		tt.setText(t);
		lt.addView(tt);
		l.addView(lt);
	}
	/**
	 * Draws the scaled photo as a square with rounded corners: the side equals the bitmap height
	 * and the corner radius is a quarter of it, so 176 gives a radius of 44. The CLAMP shader
	 * repeats the edge pixels wherever the narrower bitmap does not cover the square.
	 */
	class Round extends Drawable{
		Paint p;
		@Override
		public void draw(Canvas canvas) {
			BitmapShader b=new BitmapShader(image,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
			final int mar=0;
			final int dim=image.getHeight();
			p=new Paint();
			p.setAntiAlias(true);
			p.setShader(b);
			RectF r=new RectF(0,0,dim,dim);
			// Resizes the hosting view to the square on every draw, centered, so the view matches
			// what is drawn.
			LayoutParams pr=new LayoutParams(dim, dim);
			pr.gravity=Gravity.CENTER;
			pr.setMargins(0, mar, 0, mar);
			imgUsuario.setAdjustViewBounds(true);
			imgUsuario.setLayoutParams(pr);
			canvas.drawRoundRect(r, dim/4, dim/4, p);
		}
		@Override
		public void setAlpha(int alpha) {
			p.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			p.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}

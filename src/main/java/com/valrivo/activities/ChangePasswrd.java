/*
 * Lets the signed-in user change their password. The submit button checks that the new and confirm
 * fields match, and only then starts a ChangePasswordTask. In the background, that task reads the
 * saved username and posts it, with the old and new passwords, as JSON to the change-password
 * endpoint through DataFetchServices. Back on the main thread, it shows the server's reply and
 * clears all three fields. The click listener reads the EditText fields, so findView must bind
 * them before any click can happen.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.constant.Constants;

import org.json.JSONObject;

public class ChangePasswrd extends Activity{
Context context=this;
private Button btnSubmit;
private EditText edtOldPassword,edtNewPassword,edtConfirmPasswrd;
/**
 * Used both as the name of the preferences file and, in doInBackground, as the key read inside it.
 */
private static final String PREF_NAME_PRIFRNCR="username";
private DataFetchServices dft;
private TextView tv_tittle;
private ImageView img_back;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.change_passwrd);
	findView();
	// Assigned after findView wires the listeners; a click cannot run until onCreate returns, so
	// dft is set before any task uses it.
	dft=new DataFetchServices();
}
private void findView() {
	
	 Typeface fontForTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), "Eras-Demi-ITC_15890.ttf");
	 
	tv_tittle=(TextView) findViewById(R.id.tv_title);
	tv_tittle.setTypeface(fontForTitle);
	
	
	btnSubmit=(Button) findViewById(R.id.btnSubmit);
	btnSubmit.setTypeface(fontForTitle);
	btnSubmit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			String str_confirm_pwd=edtConfirmPasswrd.getText().toString();
			String str_re_password=edtNewPassword.getText().toString();
			// Exact, case-sensitive comparison of the untrimmed text, while the sent values are
			// trimmed: "abc " and "abc" fail here. Two empty fields count as equal.
			if(str_confirm_pwd.equals(str_re_password))
			{
				new ChangePasswordTask().execute();
			}else{
				Toast aT=Toast.makeText(getApplicationContext(), "Confirm Password is not same.",Toast.LENGTH_LONG);
				aT.setGravity(Gravity.CENTER, 0, 0);
				aT.show();
			}
			
		}
	});
	 img_back=(ImageView) findViewById(R.id.img_back);
	 img_back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	}); 
	edtOldPassword=(EditText) findViewById(R.id.edtOldPasswrd);
	edtNewPassword=(EditText) findViewById(R.id.edtNewPassword);
	edtConfirmPasswrd=(EditText) findViewById(R.id.edtConfirmPasswrd);
	
	edtOldPassword.setTypeface(fontForTitle);
	edtNewPassword.setTypeface(fontForTitle);
	edtConfirmPasswrd.setTypeface(fontForTitle);
	
}
/**
 * Non-static inner class, so it reaches the activity's fields and getSharedPreferences; each click
 * builds a new instance because an AsyncTask can run only once.
 */
public class ChangePasswordTask extends AsyncTask<String, Void, String>
{
	private ProgressDialog pDialog;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown on the main thread before the background work starts; both branches of
		// onPostExecute dismiss it.
		pDialog = new ProgressDialog(context);
		 pDialog.setMessage("Loading...");
		 
		 pDialog.show();
	}
	@Override
	protected String doInBackground(String... arg0) {
		// Stays null when the web call fails, so onPostExecute shows the no-response message.
		String res=null;
		   SharedPreferences prefrences=getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
	       // Falls back to an empty string when no username has been saved under that key.
	       String username=prefrences.getString("username", "");
	       JSONObject params=new JSONObject();
		try {
			params.put("email_id",username);
			params.put("old_password", edtOldPassword.getText().toString().trim());
			params.put("new_password", edtNewPassword.getText().toString().trim());
			// Any exception from building the JSON or from the web call is swallowed here.
			res=dft.getDataFromWebCall(params,Constants.change_Passwrd,context);
		} catch (Exception e) {
		}
		return res;
	}
	protected void onPostExecute(String result) {
		
		
		// A null result and an empty string both fall through to the no-response message.
		if(result!=null && result.length()!=0)
		{
			try {
				JSONObject jobj=new JSONObject(result);
				// getString throws when the reply has no "msg" key; the toast and field clearing
				// are then skipped, but the dialog is still dismissed below.
				String msgs=jobj.getString("msg");
				Toast aT=Toast.makeText(getApplicationContext(), msgs,Toast.LENGTH_LONG);
				aT.setGravity(Gravity.CENTER, 0, 0);
				aT.show();
				edtConfirmPasswrd.setText("");
				edtNewPassword.setText("");
				edtOldPassword.setText("");
			} catch (Exception e) {
			}
		pDialog.dismiss();
		}else{
			pDialog.dismiss();
			Toast aT=Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.",Toast.LENGTH_LONG);
			aT.setGravity(Gravity.CENTER, 0, 0);
			aT.show();
		}
		
	}
	
}
}

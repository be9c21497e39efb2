/*
 * Shows the registration layout as a profile screen, applies one asset typeface to its inputs,
 * labels and button, and lets the back image close the screen. The nested DataLoader task shows
 * the progress overlay and checks connectivity first. In the background it maps the requested
 * RegistrationActivity.function value back to itself. On completion it hides the overlay and, for
 * enum_register with status "0" in signup_obj, re-enables the sign-up button and toasts the stored
 * status message. The progressBar2, btn_signup and signup_obj fields are shared between the view
 * setup and the task callbacks.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.entity.SignUp;
import com.valrivo.uitility.ConnectionDetector;

/**
 * Besides being an Activity, it is the click listener that tv_purpose, tv_state and tv_city are
 * given in findViews.
 */
public class MyProfile extends Activity implements View.OnClickListener{

	DataFetchServices dft;
	Button btn_signup;
	SignUp signup_obj;
	RelativeLayout progressBar2;
	EditText edtFirstName,edtEmail,edtadd,edtMobileNumber,edttypeofmachine;
    TextView tv_purpose,tv_signup_title,tv_state,tv_city;
    ImageView img_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration);
		// findViews only binds views, and init only creates the service and entity objects, so
		// neither call depends on the other.
		findViews();
		init();
		
			
	}
	private void init() {
		dft = new DataFetchServices();
	    signup_obj=new SignUp();
	}
	private void findViews() {
		Typeface typeface;
		// One Typeface is loaded from assets and shared by every styled view; if the font file is
		// absent, createFromAsset throws and onCreate fails.
		typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"Eras-Demi-ITC_15890.ttf");
		
		edtFirstName=(EditText)findViewById(R.id.edtFirstName);
		edtFirstName.setTypeface(typeface);
		
		edtEmail=(EditText)findViewById(R.id.edtEmail);
		edtEmail.setTypeface(typeface);
		
		edtadd=(EditText)findViewById(R.id.edtadd);
		edtadd.setTypeface(typeface);
		edtMobileNumber=(EditText)findViewById(R.id.edtMobileNumber);
		edtMobileNumber.setTypeface(typeface);
		
        tv_purpose=(TextView)findViewById(R.id.tv_purpose);
        tv_purpose.setTypeface(typeface);
        // These text views send their clicks to this activity's onClick rather than to an
        // anonymous listener.
        tv_purpose.setOnClickListener(this);
        
        tv_signup_title=(TextView)findViewById(R.id.tv_signup_title);
        
        tv_state=(TextView)findViewById(R.id.tv_state);
        tv_city=(TextView)findViewById(R.id.tv_city);
        tv_state.setTypeface(typeface);
        tv_city.setTypeface(typeface);
        tv_city.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_signup_title.setTypeface(typeface);
        img_back=(ImageView)findViewById(R.id.img_back);
        progressBar2 =(RelativeLayout)findViewById(R.id.progressBar2);
        btn_signup=(Button)findViewById(R.id.btn_signup);
        btn_signup.setTypeface(typeface);
        img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the activity returns to whatever screen is below it in the back stack.
				finish();
			}
		});
        
        btn_signup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	 public void onClick(View view) {
	 }
	 private  void getProfile() throws Exception 
		{
	    }
	 /**
	  * The task's parameter and result both use RegistrationActivity's enum, so whatever
	  * doInBackground returns selects the branch in onPostExecute.
	  */
	 private class DataLoader extends AsyncTask<RegistrationActivity.function, Void, RegistrationActivity.function>
	    {

	      
			protected void onPreExecute() 
			{
				super.onPreExecute();
				progressBar2.setVisibility(View.VISIBLE);
				ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
				if(cd.isConnectingToInternet()==false)
				{
					// When offline, the overlay is hidden again and a toast is shown; the return
					// leaves only this callback, and the task is not cancelled here.
					progressBar2.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
					return;
				}
				
			}
	       

			@Override
			protected RegistrationActivity.function doInBackground(RegistrationActivity.function... params) 
			{
				// current stays null for any value other than enum_register, and switching on a
				// null enum in onPostExecute throws NullPointerException.
				RegistrationActivity.function current = null;  
		        switch (params[0])  
		        {
					case enum_register:	
						current = RegistrationActivity.function.enum_register; 
						break ;
		        }
		        
				return current;
			}

			@Override
	        protected void onPostExecute(RegistrationActivity.function result)
	        {
	        	super.onPostExecute(result);
	        	// The overlay is hidden before the branch, whatever the result.
	        	progressBar2.setVisibility(View.INVISIBLE);
	        	switch (result)  
	  	        {
	  	        	case enum_register:
	  	        		
						// signup_obj.status must be non-null here, otherwise equalsIgnoreCase
						// throws; "0" and "1" are the only values it tests.
						if (signup_obj.status.equalsIgnoreCase("0")){
	  	        			// Re-enabling the button lets the user submit again after a status of
	  	        			// "0".
	  	        			btn_signup.setEnabled(true);
	  	        			Toast.makeText(MyProfile.this, signup_obj.StatusMsg, Toast.LENGTH_SHORT).show();
	  	        		}
	  	        		else if (signup_obj.status.equalsIgnoreCase("1")){
						}
	  	        	
	  	        	break;
	  	        }
		        
	        }
	    }

	 
}

/*
 * Lets a user ask for a password reset by email address. A tap on submit hides the keyboard,
 * checks the field against two email patterns, disables the button and starts DataLoader, which
 * calls the data service on a background thread and keeps the reply in forgotpw_obj. When it
 * finishes, the button is enabled again. A reply with status "1" opens a confirmation dialog whose
 * OK button leads to LoginActivity, and any other reply shows its Error text as a toast.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.entity.ForgotPassword;
import com.valrivo.uitility.AlertDialogManager;
import com.valrivo.uitility.ConnectionDetector;

public class ForgotPasswordActivity extends Activity implements
		View.OnClickListener {
	ImageView imgBack;
	EditText edtEmail;

	AlertDialogManager alertDialog = new AlertDialogManager();
	Activity activity = this;
	Context context = this;
	Button btnSubmit;
	ForgotPassword forgotpw_obj;

	private AlertDialog responseDialog;
	DataFetchServices dft;
	RelativeLayout progressBar2;
	TextView tv_fpw_title;

	/**
	 * Selects the job DataLoader runs; only enum_forgotpw has a case in either of its switches.
	 */
	enum function {
		enum_forgotpw, enum_connectionCheck
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		findviews();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btnSubmit:
			// The keyboard is hidden before validating so the toast or the progress overlay is not
			// covered by it.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);
			validations();
			break;
		}
	}

	private void validations() {
		String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
		String emailPattern2 = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";
		if (edtEmail.getText().toString().trim().length() == 0) {
			Toast.makeText(ForgotPasswordActivity.this,
					"Field cannot be blank", Toast.LENGTH_SHORT).show();
		} else if (!edtEmail.getText().toString().matches(emailPattern)
				&& !edtEmail.getText().toString().matches(emailPattern2)) {
			Toast.makeText(ForgotPasswordActivity.this,
					"Please Enter Valid Email Address", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Disabling the button keeps a second request from starting while one is running;
			// onPostExecute enables it again.
			btnSubmit.setEnabled(false);
			new DataLoader().execute(function.enum_forgotpw);
		}
	}

	private void init() {
		dft = new DataFetchServices();
		forgotpw_obj = new ForgotPassword();

	}

	private void findviews() {
		// The font is loaded from assets on each call; showDialog loads it again for the dialog
		// views.
		Typeface fontForTitle=Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtEmail.setTypeface(fontForTitle);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tv_fpw_title = (TextView) findViewById(R.id.tv_fpw_title);
		tv_fpw_title.setTypeface(fontForTitle);
		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setTypeface(fontForTitle);
		btnSubmit.setOnClickListener(this);
		imgBack.setOnClickListener(this);
	}

	/**
	 * Runs on DataLoader's background thread and reads the email field from there. On success the
	 * service's reply replaces forgotpw_obj; on an exception the field is left for the caller's
	 * catch to reset.
	 */
	private void forgotpassword() throws Exception {
		forgotpw_obj = (ForgotPassword) dft.forgotpw("ForgotPassword",
				edtEmail.getText().toString().trim(),
				ForgotPasswordActivity.this);
	}

	private void showDialog() {
		Typeface fontForTitle=Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
		responseDialog = new AlertDialog.Builder(ForgotPasswordActivity.this)
				.create();

		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		View resDialogView = inflater.inflate(
				R.layout.response, null);
		TextView textView2 = (TextView) resDialogView
				.findViewById(R.id.textView2);
		TextView tv_responsemsg = (TextView) resDialogView
				.findViewById(R.id.tv_responsemsg);

		textView2.setText("Password Reset Succesfull !");
		tv_responsemsg
				.setText("You will receive password on your registered email id.");

		Button btn_ok = (Button) resDialogView.findViewById(R.id.btn_ok);
		/** button click for close **/
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before leaving, and finish removes this screen so Back from
				// the login screen does not return here.
				responseDialog.dismiss();
				Intent i = new Intent(ForgotPasswordActivity.this,
						LoginActivity.class);
				startActivity(i);
				finish();

			}

		});
		textView2.setTypeface(fontForTitle);
		tv_responsemsg.setTypeface(fontForTitle);
		btn_ok.setTypeface(fontForTitle);
		responseDialog.setView(resDialogView);
		responseDialog.show();

	}

	private class DataLoader extends
			AsyncTask<function, Void, function> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay stays visible until onPostExecute hides it, whatever the outcome.
			progressBar2.setVisibility(View.VISIBLE);
			ConnectionDetector connectionDetector = new ConnectionDetector(
					getApplicationContext());
			// The connection check only warns. The request still runs, and a failed call comes
			// back through the catch as "No Response".
			if (!connectionDetector.isConnectingToInternet()) {
				Toast.makeText(getApplicationContext(),
						"No Internet Connection", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected function doInBackground(function... params) {
			function result = null;
			switch (params[0]) {

			case enum_forgotpw:
				try {

					// On an exception forgotpw_obj is replaced by an empty reply, so onPostExecute
					// shows the failure instead of an earlier reply.
					forgotpassword();
				} catch (Exception e) {
					e.printStackTrace();
					forgotpw_obj = new ForgotPassword();
					forgotpw_obj.Error = "No Response";
				}
				result = function.enum_forgotpw;
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(function result) {
			progressBar2.setVisibility(View.INVISIBLE);

			switch (result) {

			case enum_forgotpw:
				btnSubmit.setEnabled(true);
				// Only a status of "1" counts as success. Any other reply shows Error, which reads
				// "No Response" after an exception.
				if (forgotpw_obj.status.equalsIgnoreCase("1")) {
					showDialog();
				} else {
					Toast.makeText(ForgotPasswordActivity.this, forgotpw_obj.Error,
							Toast.LENGTH_SHORT).show();
				}
				break;

			}

			super.onPostExecute(result);
		}
	}

}

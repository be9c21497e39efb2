/*
 * Account menu screen: each row starts another screen (user search, profile, help, saved tenders,
 * machines and work, own machines and work) while this screen stays below it. The back button and
 * the system back key both start HomeActivity and finish this activity. Logout asks for
 * confirmation, then wipes the stored login preferences, disconnects LoginActivity.mPlusClient if
 * it is connected, and restarts LoginActivity on a fresh task.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.adddelete.ListOfOwnMachine;
import com.lorbera.adddelete.ListOfOwnWork;
import com.lorbera.help.PreviewScreen;
import com.lorbera.help.ShowSavedMachin;
import com.lorbera.help.ShowSavedTender;
import com.lorbera.help.ShowSavedWork;
import com.valrivo.R;

public class MyAccountActivity extends Activity implements OnClickListener {

	private TextView tv_title, txtSaveTendr, txtUserSearch, txtAddWork,
			txtProfile, txtAddMachin, tv_logout;
	private ImageView img_back, imgArrowBack;
	private TextView txtSavedWork, txtSavedMachin;
	private View rltSavedWork, rltHelp, rltUserSearch;
	private RelativeLayout rltSaveTender;
	private RelativeLayout rltProfile;
	private RelativeLayout rltaddWork;
	private RelativeLayout rltAddMachin;
	private RelativeLayout rltSaveMachin;
	Button btn_post_machine,btn_post_work;
	/**
	 * Preferences file name shared with other screens; logout clears this whole file.
	 */
	String PREF_NAME_PRIFRNCR = "username";
	private TextView txtSavedHelp;
	private TextView tv_tittle;
	
	   /**
	    * Instead of just closing, back starts HomeActivity and finishes this screen, so leaving
	    * the menu always lands on the home screen.
	    */
	   @Override
	    public void onBackPressed() {
	        Intent intent = new Intent(MyAccountActivity.this,
				HomeActivity.class);
	        startActivity(intent);
	        finish();
	    }
	   
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_my_account);
		// init is empty, so the view binding here does all the setup.
		fidviews();
		init();
	}

	private void init() {
		
	}

	private void fidviews() {

		// The same asset font is applied to every label on the menu.
		Typeface face1 = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"Eras-Demi-ITC_15890.ttf");
		
		
		tv_tittle = (TextView) findViewById(R.id.tv_title);
		tv_tittle.setTypeface(face1);

		txtUserSearch = (TextView) findViewById(R.id.txtUserSearch);
		txtUserSearch.setTypeface(face1);

		rltUserSearch = (RelativeLayout) findViewById(R.id.rltUserSearch);
		// The search, profile, help and saved-item rows use their own inline listeners; the
		// add-machine, add-work, logout and back views go through onClick below.
		rltUserSearch.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAccountActivity.this, UserSearch.class);
				startActivity(intent);
			}
		});

		rltProfile = (RelativeLayout) findViewById(R.id.rltProfile);

		rltProfile.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyAccountActivity.this, Profile_Home.class);
				startActivity(intent);
			}
		});

		rltHelp = (RelativeLayout) findViewById(R.id.rltHelp);
		rltHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyAccountActivity.this,
						PreviewScreen.class);
				startActivity(intent);
			}
		});

		rltSaveTender = (RelativeLayout) findViewById(R.id.rltSaveTender);
		rltSaveTender.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MyAccountActivity.this,
						ShowSavedTender.class);
				startActivity(intent);
			}
		});

		rltSaveMachin = (RelativeLayout) findViewById(R.id.rltSaveMachin);
		rltSaveMachin.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MyAccountActivity.this,
						ShowSavedMachin.class);
				startActivity(intent);
			}
		});

		rltSavedWork = (RelativeLayout) findViewById(R.id.rltSavedWork);
		rltSavedWork.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MyAccountActivity.this,
						ShowSavedWork.class);
				startActivity(intent);
			}
		});

		img_back = (ImageView) findViewById(R.id.img_back);

		txtProfile = (TextView) findViewById(R.id.txtProfile);
		txtProfile.setTypeface(face1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(face1);

		txtSavedHelp = (TextView) findViewById(R.id.txtSavedHelp);
		txtSavedHelp.setTypeface(face1);

		txtSavedMachin = (TextView) findViewById(R.id.txtSavedMachin);
		txtSavedMachin.setTypeface(face1);

		txtSavedWork = (TextView) findViewById(R.id.txtSavedWork);
		txtSavedWork.setTypeface(face1);

		txtSaveTendr = (TextView) findViewById(R.id.txtSaveTendr);
		txtSaveTendr.setTypeface(face1);

		txtAddMachin = (TextView) findViewById(R.id.txtAddMachin);
		txtAddMachin.setTypeface(face1);

		txtAddWork = (TextView) findViewById(R.id.txtAddWork);
		txtAddWork.setTypeface(face1);

		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_logout.setTypeface(face1);

		rltaddWork = (RelativeLayout) findViewById(R.id.rltAddWork);
		rltAddMachin = (RelativeLayout) findViewById(R.id.rltAddMachin);

		imgArrowBack = (ImageView) findViewById(R.id.imgArrowBack);

		
		 // These four views share this activity's onClick, which dispatches on the view id.
		 img_back.setOnClickListener(this);
		rltaddWork.setOnClickListener(this);
		rltAddMachin.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		// Starts HomeActivity and finishes, the same as the system back key.
		case R.id.img_back:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.imgArrowBack:
			finish();
			break;
		

		case R.id.rltAddMachin:
			Intent machineIntent = new Intent(MyAccountActivity.this,
					ListOfOwnMachine.class);
			startActivity(machineIntent);
			break;
			
		case R.id.rltAddWork:
			Intent workIntent = new Intent(MyAccountActivity.this,
					ListOfOwnWork.class);
			startActivity(workIntent);
			break;

		// Nothing is cleared until the user answers Yes in the dialog.
		case R.id.tv_logout:
			logout();
			break;
		default:
			break;
		}

	}

	private void logout() {

		// Not cancelable, so the dialog closes only through Yes or No.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder
				.setMessage("Do you really want to Logout?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								SharedPreferences setting = context
										.getSharedPreferences(PREF_NAME_PRIFRNCR,
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = setting.edit();
								// clear removes every key in the file, not just the login value,
								// and commit writes the change synchronously before the next
								// screen starts.
								editor.clear();
								editor.commit();

								// mPlusClient is a static field of LoginActivity; if it was never
								// set, the NullPointerException is caught and logout continues.
								try {
									if (LoginActivity.mPlusClient.isConnected()) {
										System.out.print("");
										LoginActivity.mPlusClient.clearDefaultAccount();
										LoginActivity.mPlusClient.disconnect();

									}
								} catch (NullPointerException e) {
									e.printStackTrace();
								}

								// NEW_TASK together with CLEAR_TASK clears the existing task, so
								// pressing back on the login screen cannot return to the account
								// screens.
								Intent intent = new Intent(MyAccountActivity.this, LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
								Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					// No only closes the dialog and leaves the stored login intact.
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}

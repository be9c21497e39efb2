/*
 * Shows one machine listing passed in through intent extras and lets the viewer share, save,
 * email, call, comment on and rate it. onCreate reads the extras first, then builds helpers, binds
 * views, fills the text and picks a picture, because each later step reads the extracted fields.
 * Comment and rating requests run off the main thread in DataLoader, which stores the server reply
 * in home_entity_obj and reports it in onPostExecute. The comment list is backed by a static list
 * in AvailableMachineActivity, so a comment appended here is also seen by other users of that
 * list.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.adapters.AdapterCOmment;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.database.ConstantClass;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.NotificationEntity;
import com.valrivo.uitility.ConnectionDetector;

/**
 * Registered as the click listener for the back, share, mail, call, save and post views; onClick
 * dispatches on the view id.
 */
public class MachineDetails extends Activity implements OnClickListener {

	TextView tv_tittle, contact_no, project_name, completion_date, insert_date, promoter_issuer, description, location, cost, txtOwnerName;
	ImageView image_mail, image_contact, img_back, img_share;
	/**
	 * Listing values copied from the intent extras in getIntentData; any extra the intent lacks
	 * leaves its field null.
	 */
	String value_contact_no, value_description, value_location, value_cost, value_promoter_issuer, value_completion_date, value_insert_date,
	value_email, machin_name_new,value_machin_id, city, state, owner,value_manufc_year,value_model;

	DataFetchServices dft;
	/**
	 * Holds the last server reply; each request replaces it in doInBackground and onPostExecute
	 * reads it.
	 */
	HomeEntity home_entity_obj;
	Context context = this;
	EditText edtPostComment;
	ImageView btn_postcomment;
	private ConstantFunction contant;
	private ListView lstComment;
	private AdapterCOmment adapterComment;
	private RatingBar myRatingBar;
	private ImageView imgDefault;
	private ImageView ImageView1,imgSave;
	private ConstantClass constantClass;
	private String commingFrom;
	private TextView txtPlzRate;
	private String avgrating,rattings;
	/**
	 * Used both as the preferences file name and as the key of the stored login value.
	 */
	private static final String PREF_NAME_PRIFRNCR = "username";
	/**
	 * Last value chosen in the rating dialog; it is still 0.0 if the user submits without touching
	 * the stars, and onPostExecute shows this value on success.
	 */
	float rating = 0.0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.machin_detail);
		// Must run first: findviews reads commingFrom, textSetter parses avgrating and setImage
		// matches machin_name_new.
		getIntentData();
		init();
		findviews();
		textSetter();
		setImage();

		adapterComment = new AdapterCOmment(context, AvailableMachineActivity.arrayListNoti);
		lstComment.setAdapter(adapterComment);
		
		// When the stored login value equals the listing's email, the save, call and rate controls
		// are hidden; a null email never matches, so they stay visible.
		SharedPreferences setting = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		String username = setting.getString(PREF_NAME_PRIFRNCR, "");
		if(username.equals(value_email)){
			imgSave.setVisibility(View.INVISIBLE);
			image_contact.setVisibility(View.INVISIBLE);
			txtPlzRate.setVisibility(View.INVISIBLE);
		}
		
	}

	private void init() {
		contant = new ConstantFunction(context);
		dft = new DataFetchServices();
		home_entity_obj = new HomeEntity();
		constantClass = new ConstantClass(context);
	}

	private void findviews() {
		Typeface face1 = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");

		tv_tittle = (TextView) findViewById(R.id.tv_title);
		tv_tittle.setTypeface(face1);
		
		myRatingBar= (RatingBar) findViewById(R.id.myRatingBar);
		lstComment = (ListView) findViewById(R.id.lstComment);
		edtPostComment = (EditText) findViewById(R.id.edtPostComment);

		edtPostComment.setTypeface(face1);
		btn_postcomment = (ImageView) findViewById(R.id.imgPostCommnt);
		img_share = (ImageView) findViewById(R.id.img_share);
		image_mail = (ImageView) findViewById(R.id.image_mail);
		image_contact = (ImageView) findViewById(R.id.image_contact);
		img_back = (ImageView) findViewById(R.id.img_back);
		txtOwnerName = (TextView) findViewById(R.id.txtOwnerName);
		txtOwnerName.setTypeface(face1);
		description = (TextView) findViewById(R.id.description);
		description.setTypeface(face1);
		cost = (TextView) findViewById(R.id.cost);
		cost.setTypeface(face1);
		project_name = (TextView) findViewById(R.id.project_name);
		project_name.setTypeface(face1);
		location = (TextView) findViewById(R.id.location);
		location.setTypeface(face1);
		
		
		

		btn_postcomment.setOnClickListener(this);
		img_share.setOnClickListener(this);
		image_mail.setOnClickListener(this);
		image_contact.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
		imgDefault = (ImageView) findViewById(R.id.ImageView1);
		imgSave = (ImageView) findViewById(R.id.imgSave);
		// commingFrom must be non-null here; a value of "save" hides the save button.
		if(commingFrom.equals("save")){
			imgSave.setVisibility(View.INVISIBLE);
		}
		imgSave.setOnClickListener(this);
		
		txtPlzRate = (TextView) findViewById(R.id.txtPlzRate);
		txtPlzRate.setTypeface(face1);
		
		// Opens a dialog whose star bar writes into the shared rating field; Submit starts the
		// rate request only when online, and both Submit and Cancel close the dialog.
		txtPlzRate.setOnClickListener(new OnClickListener() {
			private TextView txtcount;
			@Override
			public void onClick(View arg0) {
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.rating_dialog);
				dialog.setTitle("Please Rate");
				txtcount = (TextView)dialog.findViewById(R.id.txtCountRate);
				RatingBar myRating = (RatingBar)dialog.findViewById(R.id.rtbProductRating);
			      myRating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			    	    @Override
			    	    public void onRatingChanged(RatingBar ratingBar, float ratingValue,
			    	            boolean fromUser) {
			    	    	rating = ratingValue;
			    	    	txtcount.setText(""+ratingValue);
			    	    }
			    	});
			      
			      Button dialogButton = (Button)dialog.findViewById(R.id.btnSumit);
			      dialogButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (contant.isOnline()) {
							new DataLoader().execute(function.enum_rate);
						} else {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									"Please check your Internet Connection.",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						dialog.dismiss();
					}
				});
			      
			     Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
			     btnCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			 
				dialog.show();
			}
		});

	}

	/**
	 * Empty or whitespace-only text is rejected locally; otherwise the comment request starts only
	 * when online.
	 */
	private void validations() {
		if (edtPostComment.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Field cannot be blank",
					Toast.LENGTH_SHORT).show();
		}else {
			if (contant.isOnline()) {
				new DataLoader().execute(function.enum_mchine);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Please check your Internet Connection.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	/**
	 * Runs on the background thread; sends the rating with the machine id and the login value read
	 * from preferences.
	 */
	private void rate() throws Exception {
		SharedPreferences setting = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		String username = setting.getString(PREF_NAME_PRIFRNCR, "");
		
		home_entity_obj = (HomeEntity) dft.rate("postWorkComment",username, 
				rating, value_machin_id,"machine", this);
	}

	/**
	 * Runs on the background thread; sends the trimmed comment text, the poster's login value and
	 * the listing's email, tagged as a machine comment with its id.
	 */
	private void postComment() throws Exception {
		SharedPreferences setting = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		String username = setting.getString(PREF_NAME_PRIFRNCR, "");
		
		home_entity_obj = (HomeEntity) dft.postWorkComment(
				"postWorkComment", username, value_email, edtPostComment
						.getText().toString().trim(), "machine", this, value_machin_id, "machine_id");
	}

	private void textSetter() {

		txtOwnerName.setText("Owner: "+owner);
		description.setText(value_description);
		cost.setText(value_cost);
		project_name.setText(machin_name_new);
		location.setText(""+city+" , "+state);
		// avgrating must be a numeric string: Float.parseFloat throws NullPointerException if the
		// extra is missing and NumberFormatException if it is not a number; "3.5", for example,
		// shows three and a half stars.
		myRatingBar.setRating(Float.parseFloat(avgrating));
	}

	/**
	 * Each lookup goes through getExtras(), so the activity needs an intent that carries extras; a
	 * missing key gives null.
	 */
	private void getIntentData() {
		commingFrom = getIntent().getExtras().getString("comming_from");
		value_machin_id = getIntent().getExtras().getString("machine_id");
		machin_name_new = getIntent().getExtras().getString("machine_name");
		value_manufc_year = getIntent().getExtras().getString("manufactoring_year");
		value_description = getIntent().getExtras().getString("description");
		value_model = getIntent().getExtras().getString("model");
		value_cost = getIntent().getExtras().getString("hiring_charges");
		state = getIntent().getExtras().getString("state");
		owner = getIntent().getExtras().getString("owner_name");
		value_contact_no = getIntent().getExtras().getString("contact_no");
		city = getIntent().getExtras().getString("city");
		value_email = getIntent().getExtras().getString("email");
		avgrating = getIntent().getExtras().getString("rattings");
		
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_share:
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Builds a plain-text summary of name, location, owner and mobile number and lets the
			// user pick the app that sends it.
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Machine Name: "
									+ machin_name_new
									+ "\nMachine Location: "
									+ city
									+ ","
									+ state
									+ "\nName of Machine Owner: "
									+ owner
									+ "\nMobile No.: "
									+ value_contact_no
									+ "\nSee more at Construction Connect App: https://play.google.com/store/apps/details?id=com.valrivo&hl=en");

			startActivity(Intent.createChooser(shareIntent, "Share via"));
			break;
		case R.id.imgSave:
			// Skips saving when tbl_machin already has a row with this machin_id, so repeated taps
			// add no duplicate.
			if(constantClass.isSaved("tbl_machin","machin_id",value_machin_id)){
				
				Toast.makeText(getApplicationContext(), "This Machin is already saved.",Toast.LENGTH_LONG).show();
			}else{
				constantClass.savedMAchin(value_machin_id,machin_name_new,value_manufc_year,value_contact_no,value_cost,state,city,value_description,value_email,value_model,owner,avgrating);
			}
			break;
		// Opens a chooser of mail apps, addressed to the listing's email with a fixed subject.
		case R.id.image_mail:
			/* Create the Intent */
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SENDTO, Uri.fromParts(
							"mailto", value_email, null));

			// Fill it with Data
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"I want to hire machine");

			// Send it off to the Activity-Chooser
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
			break;

		case R.id.image_contact:
			// Numbers shorter than 8 characters are refused; others get a leading "0", e.g.
			// "98765432" dials "tel:098765432". ACTION_CALL places the call directly and needs the
			// CALL_PHONE permission.
			if (value_contact_no.length() >= 8) {
				Intent in = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + "0" + value_contact_no));
				startActivity(in);
			} else {
				Toast.makeText(getApplicationContext(),
						"The number entered is not a valid number.",
						Toast.LENGTH_LONG).show();
			}
			break;
			
			
		case R.id.imgPostCommnt:
			validations();
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses the picture by an exact, case-sensitive match on the machine name; e.g. "excavator"
	 * in lower case matches nothing and gets the photo_bg placeholder.
	 */
	public void setImage(){
		if(machin_name_new.equals("Excavator")){
			imgDefault.setImageResource(R.drawable.exacvator1);
		}else if(machin_name_new.equals("Wheel Loader")){
			imgDefault.setImageResource(R.drawable.whell_loader1);
		}else if(machin_name_new.equals("Bulldozer")){
			imgDefault.setImageResource(R.drawable.bull_dojjer1);
		}else if(machin_name_new.equals("Motor Grader")){
			imgDefault.setImageResource(R.drawable.motergrader1);
		}else if(machin_name_new.equals("Compactor")){
			imgDefault.setImageResource(R.drawable.compactor1);
		}else if(machin_name_new.equals("Paver")){
			imgDefault.setImageResource(R.drawable.paver1);
		}else if(machin_name_new.equals("Roller")){
			imgDefault.setImageResource(R.drawable.road_roller1);
		}else if(machin_name_new.equals("Skid steer")){
			imgDefault.setImageResource(R.drawable.skid_stir1);
		}else if(machin_name_new.equals("Tipper")){
			imgDefault.setImageResource(R.drawable.tipper1);
		}else if(machin_name_new.equals("Dozer")){
			imgDefault.setImageResource(R.drawable.dozer1);
		}else if(machin_name_new.equals("Backhoe Loader")){
			imgDefault.setImageResource(R.drawable.back_hpe);
		}else if(machin_name_new.equals("Crane")){
			imgDefault.setImageResource(R.drawable.crane1);
		}else{
			imgDefault.setImageResource(R.drawable.photo_bg);
		}
	}
	
	/**
	 * Runs one request per execute call: the function tag passed in selects comment or rating, and
	 * the same tag is returned so onPostExecute knows which reply to report.
	 */
	public class DataLoader extends AsyncTask<function, Void, function> {

		private ProgressDialog progressBar;

		protected void onPreExecute() {
			super.onPreExecute();

			progressBar = new ProgressDialog(context);
			progressBar.setMessage("Loading...");
			progressBar.show();
			ConnectionDetector cd = new ConnectionDetector(
					getApplicationContext());
			/*
			 * Call the function to obtain the current connectivity status with
			 * appropriate parameter.
			 */
			boolean isOnline = cd.isConnectingToInternet();
			// An offline result only closes the progress dialog and shows a message; the task
			// still goes on to doInBackground.
			if (isOnline == false) {
				progressBar.dismiss();
				Toast.makeText(MachineDetails.this, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}

		}

		protected function doInBackground(function... params) {
			function result = null;
			// An exception in either call leaves an empty entity, so onPostExecute reads no status.
			switch (params[0]) {
			case enum_mchine:
				try {
					postComment();
					
				} catch (Exception e) {
					e.printStackTrace();
					home_entity_obj = new HomeEntity();
				}

				result = function.enum_mchine;
				break;
			case enum_rate:
				try {
					rate();
					
				} catch (Exception e) {
					e.printStackTrace();
					home_entity_obj = new HomeEntity();
				}

				result = function.enum_rate;
				break;
			default:
				break;

			}

			return result;
		}

		/**
		 * Runs on the main thread after the request, so it can update views.
		 */
		protected void onPostExecute(function result) {
			progressBar.dismiss();
			switch (result) {
			case enum_mchine:

				// A status of "0" or none (no reply) means failure, and any other value counts as
				// success.
				if (home_entity_obj.status.equalsIgnoreCase("0") || home_entity_obj.status.length() == 0) {
					btn_postcomment.setEnabled(true);

					Toast.makeText(MachineDetails.this,
							"Can not comment at the moment", Toast.LENGTH_SHORT)
							.show();

				} else {
					// The local entry uses the "name" value from the same preferences file, not
					// the login value sent to the server.
					SharedPreferences setting = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
					String username = setting.getString("name", "");
					
					btn_postcomment.setEnabled(true);
					
					Toast.makeText(MachineDetails.this, "Comment Successful",
							Toast.LENGTH_SHORT).show();

					NotificationEntity entityNoti = new NotificationEntity();
					entityNoti.first_name = username;
					entityNoti.email_id = value_email;
					// Reads the text field again, so this must happen before the field is cleared
					// below.
					entityNoti.comment = edtPostComment.getText().toString().trim();

					// Appending to the shared static list and notifying the adapter shows the
					// comment at once, without reloading from the server.
					AvailableMachineActivity.arrayListNoti.add(entityNoti);
					adapterComment.notifyDataSetChanged();

					edtPostComment.setText("");
				}
				break;
				
			case enum_rate:

				if (home_entity_obj.status.equalsIgnoreCase("0") || home_entity_obj.status.length() == 0) {
					Toast.makeText(MachineDetails.this,
							"Can not rate at the moment", Toast.LENGTH_SHORT)
							.show();

				} else {
					Toast.makeText(MachineDetails.this, "Rating  Successful",
							Toast.LENGTH_SHORT).show();
					
					// Replaces the average loaded from the intent with the user's own chosen
					// rating.
					myRatingBar.setRating(rating);
				}
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Tags which request DataLoader performs and which reply onPostExecute handles.
	 */
	enum function{
		enum_mchine,enum_rate;
	}
}

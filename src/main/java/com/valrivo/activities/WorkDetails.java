/*
 * Shows one work listing whose fields arrive as intent extras, and lets the viewer save it
 * locally, call or email its owner, share it, rate it and post comments. onCreate must run
 * getIntentData before findviews and textSetter, because both read the extras it stores in fields.
 * Rating and commenting go through DataLoader: its background step calls rate() or postComment(),
 * which store the server reply in home_entity_obj, and onPostExecute reads that reply's status on
 * the UI thread. Comments are shown from the static list AvailableWorkActivity.arrayListNoti,
 * which a successful post appends to.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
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

public class WorkDetails extends Activity {

	Context context = this;
	ImageView img_back, imgShare;
	String value_type_of_work, value_description, value_email,
			value_contact_no, value_location, value_city, value_state,
			value_cost, value_insert_date, value_project_name, value_work_id;
	String owner_name;
	TextView type_of_work, description, contact_no, location, insert_date,
			tv_email, txtOwner;
	ImageView imgSave, image_contact, image_mail, imgPostCommnt;
	HomeEntity home_entity_obj;
	ConstantClass constantClass;

	DataFetchServices dft;
	EditText edtPostComment;
	/**
	 * Holds the last value picked in the rating dialog; it is written on the UI thread, sent by
	 * rate() in the background, and applied to myRatingBar after a successful reply. It stays 0
	 * until the first pick and keeps its old value if the user submits without touching the bar.
	 */
	float rating = 0;
	TextView txtPlzRate;
	private ListView lstComment;
	RatingBar myRatingBar;
	private ConstantFunction contant;
	RelativeLayout progressBar2;

	private final static String PREF_NAME_PRIFRNCR = "username";
	private AdapterCOmment adapterComment;
	private String work_id, comming_from, avgRatting;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_details);
		getIntentData();
		findviews();
		init();
		textSetter();
		// The adapter is backed by the shared static list, so entries added to that list in
		// onPostExecute appear here once notifyDataSetChanged is called.
		adapterComment = new AdapterCOmment(context,
				AvailableWorkActivity.arrayListNoti);
		lstComment.setAdapter(adapterComment);

		SharedPreferences getSharedPrefer = getSharedPreferences(
				PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);

		// The "username" key of the private preferences file is compared with the listing's email
		// extra; with no stored value the default "" is used.
		String checkEmail = getSharedPrefer.getString("username", "");

		// The owner of the work cannot save, call or rate it
		if (checkEmail.equals(value_email)) {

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

		// createFromAsset throws if the font asset cannot be found, so the screen fails to open
		// without it.
		Typeface fontForTitle = Typeface.createFromAsset(
				context.getAssets(), "Eras-Demi-ITC_15890.ttf");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);
		myRatingBar = (RatingBar) findViewById(R.id.myRatingBar);
		lstComment = (ListView) findViewById(R.id.lstComment);
		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
		contact_no = (TextView) findViewById(R.id.contact_no);
		contact_no.setTypeface(fontForTitle);
		type_of_work = (TextView) findViewById(R.id.type_of_work);
		type_of_work.setTypeface(fontForTitle);
		description = (TextView) findViewById(R.id.description);
		description.setTypeface(fontForTitle);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_email.setTypeface(fontForTitle);
		txtOwner = (TextView) findViewById(R.id.txtOwner);
		txtOwner.setTypeface(fontForTitle);
		imgPostCommnt = (ImageView) findViewById(R.id.imgPostCommnt);
		edtPostComment = (EditText) findViewById(R.id.edtPostComment);
		edtPostComment.setTypeface(fontForTitle);
		location = (TextView) findViewById(R.id.location);
		location.setTypeface(fontForTitle);
		img_back = (ImageView) findViewById(R.id.img_back);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		imgSave = (ImageView) findViewById(R.id.imgSave);
		image_mail = (ImageView) findViewById(R.id.image_mail);
		image_contact = (ImageView) findViewById(R.id.image_contact);

		txtPlzRate = (TextView) findViewById(R.id.txtPlzRate);
		txtPlzRate.setTypeface(fontForTitle);

		txtPlzRate.setOnClickListener(new OnClickListener() {

			// Reassigned on every click, so it always points at the count label of the dialog
			// currently open.
			private TextView txtcount;

			@Override
			public void onClick(View arg0) {

				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.rating_dialog);
				dialog.setTitle("Please Rate");

				txtcount = (TextView) dialog.findViewById(R.id.txtCountRate);
				RatingBar myRating = (RatingBar) dialog
						.findViewById(R.id.rtbProductRating);
				myRating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					public void onRatingChanged(RatingBar ratingBar,
							float rate, boolean fromUser) {

						rating = rate;
						// Shows the picked value as text, for example 3.5 becomes "3.5".
						txtcount.setText(rate + "");
					}
				});

				Button dialogButton = (Button) dialog
						.findViewById(R.id.btnSumit);

				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The dialog is dismissed below whether or not a request was started.
						if (contant.isOnline()) {

							// rate() runs on the background thread and reads rating and
							// value_work_id from this activity.
							new DataLoader().execute(function.enum_rate);
						}

						else {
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

		// comming_from must be non-null here; listings opened with the value "save" hide the save
		// button.
		if (comming_from.equals("save")) {
			imgSave.setVisibility(View.INVISIBLE);
		}
		imgSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Looks up this id in the work_id column of tbl_work; only when it is absent does
				// savedWork store the listing fields, including the average rating text. No
				// message is shown after a save.
				boolean isSaved = constantClass.isSaved("tbl_work", "work_id",
						work_id);
				if (isSaved) {
					Toast.makeText(getApplicationContext(),
							"This work is already saved.", Toast.LENGTH_LONG)
							.show();
				} else {
					constantClass.savedWork(work_id, owner_name,
							value_type_of_work, value_state, value_city,
							value_location, value_description, value_email,
							value_contact_no, avgRatting);
				}
			}
		});
		image_contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Numbers shorter than 8 characters are refused; otherwise a 0 is put in front, so
				// "98765432" is dialled as "tel:098765432". ACTION_CALL places the call directly
				// and needs the CALL_PHONE permission.
				if (value_contact_no.length() >= 8) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + 0 + value_contact_no));
					startActivity(intent);

				} else {
					Toast.makeText(getApplicationContext(),
							"The number entered is not a valid number.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		image_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mailto URI carries the owner's address, and the chooser lets the user pick
				// any app that handles it.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", value_email, null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						"I am interested in your work");
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			}
		});

		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		imgPostCommnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				validations();

			}
		});

		imgShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);

				intent.setType("text/plain");
				// The shared text is built from the type of work, location, owner name and contact
				// number held in the fields.
				intent.putExtra(Intent.EXTRA_TEXT, "Project Name: "
						+ value_type_of_work + ", Location: " + value_location
						+ ", Owner: " + owner_name + ", Mobile No: "
						+ value_contact_no + " ,"
						+ "Play Store: https://play.google.com/store/apps/details?id=com.valrivo&hl=en");
				startActivity(Intent.createChooser(intent, "Share via"));
			}
		});

	}

	private void validations() {

		// Text made only of spaces counts as blank because it is trimmed first.
		if (edtPostComment.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Field can not be blank", Toast.LENGTH_SHORT).show();
		} else {

			if (contant.isOnline()) {

				new DataLoader().execute(function.enum_work);
			}

			else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Please check your Internet Connection.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Each value names the request DataLoader runs, and the same value is returned to
	 * onPostExecute so it knows which reply to handle.
	 */
	enum function {
		enum_work, enum_connectionCheck, enum_rate
	}

	/**
	 * Takes one function value, runs the matching network call off the UI thread, and passes that
	 * value on to onPostExecute.
	 */
	public class DataLoader extends
			AsyncTask<WorkDetails.function, Void, WorkDetails.function> {
		protected void onPreExecute() {

			super.onPreExecute();
			// The progress overlay is shown before the request and hidden in onPostExecute.
			progressBar2.setVisibility(View.VISIBLE);

			ConnectionDetector connectionDetector = new ConnectionDetector(
					getApplicationContext());
			if (!connectionDetector.isConnectingToInternet()) {
				progressBar2.setVisibility(View.INVISIBLE);
				Toast.makeText(WorkDetails.this, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected WorkDetails.function doInBackground(
				WorkDetails.function... params) {

			WorkDetails.function result = null;

			switch (params[0]) {

			case enum_work:

				try {

					// An exception leaves an empty entity, so onPostExecute reads no status.
					postComment();
				} catch (Exception e1) {
					e1.printStackTrace();
					home_entity_obj = new HomeEntity();
				}
				result = function.enum_work;

				break;

			case enum_rate:

				try {
					rate();
				} catch (Exception e1) {
					e1.printStackTrace();
					// Replacing the entity means a status left over from an earlier request is not
					// read as this one's reply.
					home_entity_obj = new HomeEntity();
				}
				result = function.enum_rate;

			// enum_rate has no break, so it falls through to here, which only breaks.
			default:
				break;
			}
			return result;
		}

		protected void onPostExecute(
				final WorkDetails.function result) {
			// Hidden first so the overlay goes away whatever the outcome.
			progressBar2.setVisibility(View.INVISIBLE);
			switch (result) {

			case enum_work:

				// A status of "0" from the server means the post was refused, and none means no
				// reply. Any other status counts as success.
				if (home_entity_obj.status
						.equalsIgnoreCase("0") || home_entity_obj.status.length() == 0) {
					imgPostCommnt.setEnabled(true);
					Toast.makeText(WorkDetails.this,
							"Can not comment at thes moment", Toast.LENGTH_SHORT)
							.show();

				} else {
					imgPostCommnt.setEnabled(true);

					SharedPreferences getSharedPrefer = getSharedPreferences(
							PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);

					// The commenter's display name comes from the "name" key of the same
					// preferences file.
					String checkName = getSharedPrefer.getString("name", "");

					Toast.makeText(WorkDetails.this, "Comment Successful",
							Toast.LENGTH_SHORT).show();

					NotificationEntity entityNoti = new NotificationEntity();
					entityNoti.first_name = checkName;
					entityNoti.email_id = value_email;
					// The comment is read before the field is cleared at the end of this branch;
					// clearing it first would add an empty entry.
					entityNoti.comment = edtPostComment.getText().toString()
							.trim();
					// The new entry goes into the static list only on this device; it carries the
					// owner's email and the current user's name.
					AvailableWorkActivity.arrayListNoti.add(entityNoti);

					adapterComment.notifyDataSetChanged();

					edtPostComment.setText("");

				}

				break;

			case enum_rate:

				if (home_entity_obj.status
						.equalsIgnoreCase("0") || home_entity_obj.status.length() == 0) {
					Toast.makeText(WorkDetails.this,
							"Can not rate at the moment", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(WorkDetails.this, "Rating  Successful",
							Toast.LENGTH_SHORT).show();
					// The top bar is set to the user's own pick, not to a new average from the
					// server.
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
	 * Runs on the background thread. Sends the current user id, the owner's email, the trimmed
	 * comment, the type "work", and this listing's id under the key name "work_id". The reply is
	 * cast to HomeEntity and kept for onPostExecute.
	 */
	private void postComment() throws Exception {

		SharedPreferences getSharedPrefer = getSharedPreferences(
				PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);

		String create_user_id = getSharedPrefer.getString("username", "");

		home_entity_obj = (HomeEntity) dft.postWorkComment(
				"postWorkComment", create_user_id, value_email,
				edtPostComment.getText().toString().trim(), "work", this,
				work_id, "work_id");
	}

	/**
	 * Runs on the background thread and sends the current user id, the picked rating and the
	 * listing id; the reply replaces home_entity_obj for onPostExecute to check.
	 */
	private void rate() throws Exception {

		SharedPreferences getSharedPrefer = getSharedPreferences(
				PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);

		String create_user_id = getSharedPrefer.getString("username", "");

		// value_work_id is read from the same "work_id" extra as work_id, so ratings and
		// comments are keyed by the same id.
		home_entity_obj = (HomeEntity) dft.rate(
				"postWorkComment", create_user_id, rating, value_work_id,
				"work", this);
	}

	/**
	 * The location line joins city and state, as in "Pune, Maharashtra". The "rattings" extra must
	 * be a numeric string, for example "3.5" sets 3.5 stars; parseFloat throws on null or
	 * non-numeric text. The contact and email views get no text here.
	 */
	private void textSetter() {

		type_of_work.setText(value_type_of_work);
		description.setText(value_description);
		txtOwner.setText("Owner: " + owner_name);
		location.setText(value_city + ", " + value_state);
		myRatingBar.setRating(Float.parseFloat(avgRatting));

	}

	/**
	 * getExtras must be non-null, and any key that is missing leaves its field null. work_id and
	 * value_work_id both come from the "work_id" key.
	 */
	private void getIntentData() {

		comming_from = getIntent().getExtras().getString("comming_from");
		work_id = getIntent().getExtras().getString("work_id");
		owner_name = getIntent().getExtras().getString("work_owner");
		value_contact_no = getIntent().getExtras().getString("contact_no");
		value_type_of_work = getIntent().getExtras()
				.getString("type_of_work");
		value_location = getIntent().getExtras().getString("location");
		value_state = getIntent().getExtras().getString("state");
		value_city = getIntent().getExtras().getString("city");
		value_email = getIntent().getExtras().getString("email");
		value_description = getIntent().getExtras().getString("description");
		value_work_id = getIntent().getExtras().getString("work_id");
		avgRatting = getIntent().getExtras().getString("rattings");

	}
}

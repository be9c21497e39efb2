/*
 * Loads notifications for the stored user. It reads "username" from preferences and posts
 * {email_id, action:"update"} through DataFetchServices.getDataFromWebCall to
 * Constants.notification. The reply is parsed on the UI thread into NotificationAtribute objects,
 * which are appended to home_entity_obj.arraLIstNotification and bound through a
 * NotificatinAdapter. A ProgressDialog covers the request. If the status is not "1" or parsing
 * fails, txtShowMsg is shown; an empty reply shows a toast instead. Tapping a row opens
 * DetailNotification with that entry's fields.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.adapters.NotificatinAdapter;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.constant.Constants;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.NotificationAtribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivitry extends Activity {

	private TextView tv_title,txtShowMsg;
	DataFetchServices dft;
	private ConstantFunction contant;
	Context context=this;
	HomeEntity home_entity_obj;
	ListView lv_newsList;
	ImageView img_back;
	NotificatinAdapter adapter;
	RelativeLayout progressBar2;
	/**
	 * This one string names both the preferences file and the key read from it in doInBackground.
	 */
	private static final String PREF_NAME_PRIFRNCR = "username";
	ArrayList<NotificationAtribute> arrayListNoti;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		
		// contant is created in init, so init runs before the online check.
		init();
		findViews();
		if (contant.isOnline()) {
			new NotificationTask().execute();
		} else {
			Toast toast = Toast .makeText(
					getApplicationContext(),
					"Please check your Internet Connection.",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
			toast.show();

		}
	}
	
	private void init() {
		contant=new ConstantFunction(context);
		dft=new DataFetchServices();
		home_entity_obj=new HomeEntity();
	}
	private void findViews() {
		Typeface typeface;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setTypeface(typeface);
		
		txtShowMsg=(TextView)findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(typeface);
		// Hidden at start; NotificationTask shows it only when no usable list arrives.
		txtShowMsg.setVisibility(View.GONE);
		
		lv_newsList=(ListView)findViewById(R.id.lv_newsList);
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		lv_newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				Intent i=new Intent(NotificationActivitry.this,DetailNotification.class); 
				// position indexes arraLIstNotification, the same list handed to the adapter, so
				// rows and entries line up.
				i.putExtra("title",home_entity_obj.arraLIstNotification.get(position).title);
				i.putExtra("comment",home_entity_obj.arraLIstNotification.get(position).comment);
				i.putExtra("email_id",home_entity_obj.arraLIstNotification.get(position).email_id);
				i.putExtra("first_name",home_entity_obj.arraLIstNotification.get(position).first_name);
				i.putExtra("last_name",home_entity_obj.arraLIstNotification.get(position).last_name);
				i.putExtra("mobile_no",home_entity_obj.arraLIstNotification.get(position).mobile_no);
				i.putExtra("record_id",home_entity_obj.arraLIstNotification.get(position).record_id);
				
				i.putExtra("type",home_entity_obj.arraLIstNotification.get(position).type);
				startActivity(i);
			}
        });

	}
	
	
	public class NotificationTask extends AsyncTask<String,Void,String>{

		private ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog needs the activity context, because a dialog cannot be shown from the
			// application context.
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Loading...");
	        pDialog.show();
		}
		@Override
		protected String doInBackground(String... arg0) {
			SharedPreferences sp = getSharedPreferences( PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE );
			// With no stored name, the empty default is still sent as email_id.
			final String username = sp.getString( "username", "" );
			JSONObject param=new JSONObject();
			// Stays empty when the web call fails, so onPostExecute shows the no-response toast.
			String res="";
			try {
				param.put("email_id", username);
			    param.put("action", "update");
			    res=dft.getDataFromWebCall(param, Constants.notification,context).toString();
		
			} catch (Exception e) {
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(String result){
			String status = "";
	        // An empty reply, which is what doInBackground returns on any failure, goes to the
	        // toast branch below.
	        if(result != null && result.length() != 0)
	        {
					try
					{
							JSONObject object=new JSONObject(result);
							// A missing "status" key makes getString throw, which lands in the
							// catch and shows txtShowMsg.
							status=object.getString("status");
						    if(status.equals("1"))
							{
								// The value is read as a string and parsed again; getString on an
								// array value returns its JSON text, so both array and string
								// forms parse.
								String notifications=object.getString("notifications");
								
								JSONArray jArray = new JSONArray(notifications);
								// Every element must carry all eight keys; one missing key throws,
								// stops the loop, and shows txtShowMsg, while entries added so far
								// stay in the list.
								for (int k = 0; k < jArray.length(); k++)
								{
									
									JSONObject jObject2 = jArray.getJSONObject(k);
									
									NotificationAtribute noti=new NotificationAtribute();
									noti.comment=jObject2.getString("comment");
									noti.email_id=jObject2.getString("email_id");
									noti.first_name=jObject2.getString("first_name");
									noti.last_name=jObject2.getString("last_name");
									noti.mobile_no=jObject2.getString("mobile_no");
									noti.record_id=jObject2.getString("record_id");
									noti.title=jObject2.getString("title");
									noti.type=jObject2.getString("type");
									
									// The list is appended to, not cleared, so it keeps entries
									// from every run on this object.
									home_entity_obj.arraLIstNotification.add(noti);
			
								}
								adapter = new NotificatinAdapter(getApplicationContext(),home_entity_obj.arraLIstNotification);
					        	lv_newsList.setAdapter(adapter);
					        	// The dialog is dismissed on every path of onPostExecute, here
					        	// only after the adapter is set.
					        	pDialog.dismiss();
							}
							else
							{
								pDialog.dismiss();
								txtShowMsg.setVisibility(View.VISIBLE);
							}
					}
					catch (Exception e)
					{
						pDialog.dismiss();
						txtShowMsg.setVisibility(View.VISIBLE);
					}
			}
	        else
	        {
	        	pDialog.dismiss();
	        	Toast toast = Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG);
	        	toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, 0);
	        	toast.show();
	        }
		}
		
	}
	
	enum function
    {
  	  enum_news,enum_connectionCheck
    };
	
}

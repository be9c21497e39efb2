/*
 * Lists news items. onCreate checks connectivity through ConstantFunction and, if online, runs
 * DataLoader. DataLoader fetches a HomeEntity with DataFetchServices.getNews off the UI thread,
 * then binds its newsList to a NewsAdapter in the ListView. Tapping a row opens DetailNews with
 * that row's title, date, image and description, read from the same home_entity_obj. init must run
 * before the online check, because contant is created there.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.valrivo.adapters.NewsAdapter;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.entity.HomeEntity;
import com.valrivo.uitility.ConnectionDetector;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NewsActivity extends Activity {

	private TextView tv_tittle;
	DataFetchServices dft;
	private ConstantFunction contant;
	/**
	 * Initialised to the activity itself at construction, but used only from onCreate onward, when
	 * assets and views exist.
	 */
	Context context=this;
	HomeEntity home_entity_obj;
	ListView lv_newsList;
	ImageView img_back;
	NewsAdapter adapter;
	RelativeLayout progressBar2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		findViews();
		// contant is created in init, so init has to run before isOnline below.
		init();
		if (contant.isOnline()) {
			// The enum_news value becomes params[0] in doInBackground and selects the fetch
			// branch.
			new DataLoader().execute(function.enum_news);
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
		// Sets up the shared ImageLoader with default settings before any adapter is built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}
	private void findViews() {
		Typeface typeface;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
		tv_tittle=(TextView)findViewById(R.id.tv_title);
		tv_tittle.setTypeface(typeface);
		progressBar2 =(RelativeLayout)findViewById(R.id.progressBar2);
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
				Intent i=new Intent(NewsActivity.this,DetailNews.class); 
				// position indexes the newsList that the adapter was built from in onPostExecute,
				// so each row maps to its own entry.
				i.putExtra("title",home_entity_obj.newsList.get(position).title);
				i.putExtra("date",home_entity_obj.newsList.get(position).date);
				// The item's image field travels under the key "url".
				i.putExtra("url",home_entity_obj.newsList.get(position).image);
				i.putExtra("desc",home_entity_obj.newsList.get(position).description);
				startActivity(i);
			}
        });

	}
	
	private  void getNews() throws Exception 
	{
		// Runs on the background thread and replaces home_entity_obj with the returned object,
		// which is cast to HomeEntity.
		home_entity_obj = (HomeEntity)dft.getNews("GetTender", NewsActivity.this);
	}
	

	
	
	
	enum function
    {
  	  enum_news,enum_connectionCheck
    };
	public class DataLoader extends AsyncTask<function, Void, function>
    {

      
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressBar2.setVisibility(View.VISIBLE);
			ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
			if(cd.isConnectingToInternet()==false)
			{
				progressBar2.setVisibility(View.INVISIBLE);
				Toast.makeText(NewsActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
				// Cancelling before the task runs skips doInBackground and routes completion to
				// onCancelled rather than onPostExecute, so the hidden overlay stays hidden.
				cancel(true);
				return;
			}
			
		}
       

		@Override
		protected function doInBackground(function... params) 
		{
			function current = null;  
	        switch (params[0])  
	        {
				case enum_news:	
					try {
						getNews();
					} catch (Exception e) {
						e.printStackTrace();
						// If getNews threw before assigning, Error is set on the object created in
						// init, and onPostExecute then shows the no-response toast.
						home_entity_obj.Error = "No Response";
					}	
					// current is set even after a failure, so onPostExecute still takes the news
					// branch and builds the list.
					current = function.enum_news; 
				break ;
	        }
	        
			return current;
		}

		@Override
        protected void onPostExecute(function result)
        {
        	super.onPostExecute(result);
        	progressBar2.setVisibility(View.INVISIBLE);
        	
        	switch (result)  
  	        {
  	        case enum_news:
  	        	// Error must be non-null; a non-empty value only adds a toast, and the adapter is
  	        	// still built from whatever newsList holds.
  	        	if (home_entity_obj.Error.length() != 0)
  	        		Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
  	        	// A new adapter is built on every completed load, replacing the previous one on
  	        	// the list.
  	        	adapter = new NewsAdapter(getApplicationContext(),home_entity_obj.newsList);
  	        	lv_newsList.setAdapter(adapter);
  		        break ;
  	        }
  	        
        }
    }

}

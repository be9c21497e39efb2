/*
 * Shows a profile menu of tappable rows that each start another screen. Rows rlt2 and rlt3 both
 * start ViewProfile, rlt4 starts ChangePasswrd, and the back image closes this screen.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivo.R;

public class Profile_Home extends Activity {
	
	private TextView txt_tittle,txtView,txtEdtProfle,txtChangePass;
	private RelativeLayout rltView,rltEdit,rltChange;
	Context context=this;
	private ImageView img_back;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.profile_home);
		 findView();
	}
	private void findView(){
		
		// The title font is read from assets once and set on the title and on each row label.
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});
		txt_tittle=(TextView)findViewById(R.id.tv_title);
		txt_tittle.setTypeface(fontForTitle);
		txtView=(TextView)findViewById(R.id.textView2);
		txtView.setTypeface(fontForTitle);
		txtEdtProfle=(TextView)findViewById(R.id.textView3);
		txtEdtProfle.setTypeface(fontForTitle);
		txtChangePass=(TextView)findViewById(R.id.textView4);
		txtChangePass.setTypeface(fontForTitle);
		
		rltView=(RelativeLayout)findViewById(R.id.rlt2);
		rltView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// A new activity starts on each tap, and this menu stays underneath it so that
				// Back returns here.
				Intent intent=new Intent(Profile_Home.this,ViewProfile.class);
				startActivity(intent);
				
			}
		});
		
		rltEdit=(RelativeLayout)findViewById(R.id.rlt3);
		rltEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// This row starts the same ViewProfile screen as rlt2.
				Intent intent=new Intent(Profile_Home.this,ViewProfile.class);
				startActivity(intent);
				
			}
		});
		
		rltChange=(RelativeLayout)findViewById(R.id.rlt4);
		rltChange.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Starts the password-change screen. This menu stays on the back stack underneath
				// it.
				Intent intent=new Intent(Profile_Home.this,ChangePasswrd.class);
				startActivity(intent);
				
			}
		});
}
}

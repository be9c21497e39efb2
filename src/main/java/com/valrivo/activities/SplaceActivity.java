/*
 * Shows the splash layout, waits about two seconds on a worker thread, then opens HomeActivity if
 * a username is stored in preferences and LoginActivity if not, finishing itself either way.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.valrivo.R;

public class SplaceActivity extends Activity {

	private Thread splashTread;
	private static final String PREF_NAME_PRIFRNCR = "username";
	/**
	 * Wait time in milliseconds before leaving the splash screen.
	 */
	protected int _splashTime = 2000;
	Context context = this;
	static String username ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_splash);
		splashTread = new Thread() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						wait(_splashTime);
					}

				} catch (InterruptedException e) {
					// the next screen is opened in the finally block
				} finally {

					// Read in finally so the next screen opens even if the wait is interrupted; a
					// blank or whitespace-only name sends the user to login.
					username = getSharedPreferences(PREF_NAME_PRIFRNCR,
							MODE_PRIVATE).getString("username", "");
					if (username.trim().length() > 0) {
						Intent i = new Intent(SplaceActivity.this, HomeActivity.class);
						startActivity(i);
						finish();
					} else {
						Intent i = new Intent(SplaceActivity.this, LoginActivity.class);
						startActivity(i);
						finish();
					}

				}

			}
		};
		
		splashTread.start();

	}

}

package com.lorbera.help;

import android.os.Bundle;
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.activities.AboutActivity;

/**
 * Tells how to use the sections of the app, on the About screen's layout.
 */
public class PreviewScreen extends AboutActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate sets the About layout and title font first, so these two views exist and
		// keep that font.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.help_title);
		((TextView) findViewById(R.id.tv_text)).setText(R.string.help_text);
	}
}

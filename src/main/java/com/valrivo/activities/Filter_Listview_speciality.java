/*
 * A picker screen that receives a string list in the "list_data" extra and a prompt in "title". It
 * shows the list in a ListView that filters as the user types into the search box, whose hint is
 * the prompt. A tapped row, or free text typed into the manual box, is returned to the caller with
 * RESULT_OK under "selected_text". The manual box and button stay visible unless the prompt is one
 * of five fixed prompts.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrivo.R;

import java.util.ArrayList;

public class Filter_Listview_speciality extends Activity {
	private ListView list_view;
	EditText inputSearch,edt_manually;
	ArrayList<String> list_;
	ArrayAdapter<String> adapter;
	Button btn_manuaaly;
	String title="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.filter_listview);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		list_view = (ListView) findViewById(R.id.list_view);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		edt_manually=(EditText) findViewById(R.id.edt_manually);
		btn_manuaaly=(Button) findViewById(R.id.btn_manuaaly);
		title=getIntent().getStringExtra("title");
		inputSearch.setHint(title);
		// Case-insensitive match against five fixed prompts; the "title" extra must be present,
		// since calling equalsIgnoreCase on null throws.
		if(title.equalsIgnoreCase("Select a specility") || title.equalsIgnoreCase("Select a State")||title.equalsIgnoreCase("Select your purpose")||title.equalsIgnoreCase("Select your Machine")||title.equalsIgnoreCase("Select your Work"))
		{
			edt_manually.setVisibility(View.GONE);
			btn_manuaaly.setVisibility(View.GONE);
		}
		// The caller must supply "list_data"; the adapter below wraps this list.
		list_ = getIntent().getExtras()
				.getStringArrayList("list_data");
		
		
		btn_manuaaly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Whitespace-only or empty input is ignored, and the screen stays open.
				if(edt_manually.getText().toString().trim().length()!=0)
				{
					Intent i=new Intent();
					i.putExtra("selected_text", edt_manually.getText().toString().trim());
					setResult(RESULT_OK, i);
					finish();
				}
				
			}
		});
		
		// adapter over the passed-in list data

		adapter = new ArrayAdapter<String>(this, R.layout.template_item_listview,
				R.id.tv_name, list_);

		// Binding data
		list_view.setAdapter(adapter);

		inputSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// ArrayAdapter's filter runs asynchronously and keeps entries whose text, or one
				// of its space-separated words, starts with the typed text, ignoring case.
				adapter.getFilter().filter(cs);

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// return the clicked item as the selection
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// get data from selected line
				TextView txtValue = (TextView) view.findViewById(R.id.tv_name);
				// position counts rows in the filtered view, so the entry is read from the adapter.
				inputSearch.setText(adapter.getItem(position));
				Intent i = new Intent();
				i.setFlags(position);
			    // A row reading "all" in any case, after trimming, returns an empty string: "All"
			    // gives "".
			    if(txtValue.getText().toString().trim().equalsIgnoreCase("all")){
			    	i.putExtra("selected_text", "");
			    }else{
				i.putExtra("selected_text",txtValue.getText().toString().trim());
			    }
					// The caller reads "selected_text" from this result in its onActivityResult.
					setResult(RESULT_OK, i);
					finish();
					
				

			}

		});

	}

}

/*
 * Lists available work entries from a data service, narrowed to a state chosen in a separate
 * picker screen, and opens WorkDetails for a tapped row. onCreate binds views, builds helpers and
 * hides the empty-list message. Every onResume and every confirmed state pick run a DataLoader,
 * whose doInBackground fills the shared home_entity_obj through getWork and whose onPostExecute
 * rebuilds the list from its workList. A tap records the row index in positon, and intentPasser
 * parses that row's notifications into the static arrayListNoti before sending its fields as
 * extras.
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
import com.valrivo.adapters.WorkListAdapter;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.NotificationEntity;
import com.valrivo.entity.StateArrayList;
import com.valrivo.uitility.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableWorkActivity extends Activity {
    ListView lv_worklist;
    private ConstantFunction contant;
    StateArrayList stateArrayList;
    DataFetchServices dft;
    HomeEntity home_entity_obj;
    RelativeLayout progressBar2;
    WorkListAdapter adapter;
    RelativeLayout relativeLayout3;
    ImageView img_back;
    private TextView txtShowMsg;
    ArrayList<String> stateList;
    TextView tv_search;
    /**
     * Request code used both when starting the picker and when matching its result in
     * onActivityResult.
     */
    private static final int GET_STATE_SELECTED = 1;
    /**
     * Set by the item click just before intentPasser reads that row from the adapter.
     */
    int positon = 0;
    /**
     * State filter handed to getWork; it stays empty until the picker returns RESULT_OK.
     */
    String text_state_selected = "";
    Context context = this;
    /**
     * Static, so it outlives this activity and is reachable from other classes; getJsonNoticatn
     * replaces it on each row tap.
     */
    public static ArrayList<NotificationEntity> arrayListNoti;

    /**
     * Starts a load on every resume, the first one right after onCreate, so init must have set
     * contant before then. When offline, the current list stays as it is and only a centered toast
     * appears.
     */
    @Override
    protected void onResume() {
        if (contant.isOnline()) {
            new DataLoader().execute(function.enum_work);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Please check your Internet Connection.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_work);
        findViews();
        init();
        // The empty-list message starts hidden; onPostExecute shows it only when a load returns no
        // work.
        txtShowMsg.setVisibility(View.GONE);

    }

    /**
     * Helpers for loading and state picking; the initial empty entity is replaced by the first
     * load.
     */
    private void init() {
        contant = new ConstantFunction(context);
        dft = new DataFetchServices();
        home_entity_obj = new HomeEntity();
        stateArrayList = new StateArrayList();
    }

    private TextView tv_title;

    private void findViews() {
        // One typeface is shared by the title, the empty-list message and the search label.
        Typeface fontForTitle = Typeface.createFromAsset(getAssets(), "Eras-Demi-ITC_15890.ttf");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTypeface(fontForTitle);

        txtShowMsg = (TextView) findViewById(R.id.txtShowMsg);
        txtShowMsg.setTypeface(fontForTitle);
        progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
        img_back = (ImageView) findViewById(R.id.img_back);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setTypeface(fontForTitle);
        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state list is built anew on each tap.
                stateList = stateArrayList.addStates();
                showListPicker("Select a State", stateList, GET_STATE_SELECTED);
            }
        });
        img_back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list view must be bound here, before its item listener is attached on the next call.
        lv_worklist = (ListView) findViewById(R.id.lv_worllist);

        lv_worklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                positon = i;
                intentPasser();
            }
        });


    }

    public void intentPasser() {
        // The row's notifications are parsed into the static arrayListNoti for WorkDetails to
        // read. Each toString() call throws if that field on the row is null.
        getJsonNoticatn(adapter.getItem(positon).notifications.toString());
        Intent intentToDetails = new Intent(getApplicationContext(), WorkDetails.class);

        // Row fields map to different keys here: first_name is sent as work_owner, mobile_no as
        // contact_no and avg_rating as rattings.
        intentToDetails.putExtra("comming_from", "work");
        intentToDetails.putExtra("work_id", adapter.getItem(positon).work_id.toString());
        intentToDetails.putExtra("work_owner", adapter.getItem(positon).first_name.toString());
        intentToDetails.putExtra("type_of_work", adapter.getItem(positon).type_of_work.toString());
        intentToDetails.putExtra("location", adapter.getItem(positon).location.toString());
        intentToDetails.putExtra("state", adapter.getItem(positon).state.toString());
        intentToDetails.putExtra("city", adapter.getItem(positon).city.toString());
        intentToDetails.putExtra("contact_no", adapter.getItem(positon).mobile_no.toString());
        intentToDetails.putExtra("email", adapter.getItem(positon).email_id.toString());
        intentToDetails.putExtra("description", adapter.getItem(positon).description.toString());
        intentToDetails.putExtra("rattings", adapter.getItem(positon).avg_rating.toString());
        startActivity(intentToDetails);


    }

    /**
     * The cast throws ClassCastException if the service returns another type; doInBackground's
     * catch of Exception handles that too.
     */
    private void getWork() throws Exception {
        // This runs on the worker thread. On an exception doInBackground puts an empty entity
        // marked with an error in place of the previous one.
        home_entity_obj = (HomeEntity) dft.getWork("GetTender", text_state_selected, AvailableWorkActivity.this);
    }

    private void showListPicker(String msg, ArrayList<String> state_data, int flag_id) {
        Intent intent = new Intent(this, Filter_Listview_speciality.class);
        intent.putExtra("title", msg);
        intent.putStringArrayListExtra("list_data", state_data);
        startActivityForResult(intent, flag_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, leave the filter and list as
        // they were.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case GET_STATE_SELECTED: {
                        text_state_selected = data.getStringExtra("selected_text");
                        tv_search.setText(text_state_selected);

                        // Hiding the message before reloading clears the previous result's empty
                        // state while the new load runs.
                        txtShowMsg.setVisibility(View.GONE);
                        // On return from the picker, onResume runs after this as well and starts
                        // its own load with the same filter.
                        if (contant.isOnline()) {
                            new DataLoader().execute(function.enum_work);
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please check your Internet Connection.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        break;
                    }

                }

        }
    }

    /**
     * Each element needs all eight string keys, because getString throws on a missing one. The
     * list is reset first, so a JSONException keeps only the earlier elements. For example, with
     * an array of two whose first element lacks title, arrayListNoti ends empty.
     */
    public void getJsonNoticatn(String resultNoti) {
        try {

            arrayListNoti = new ArrayList<>();
            final JSONArray jsonArray = new JSONArray(resultNoti);

            for (int i = 0; i < jsonArray.length(); i++) {

                NotificationEntity entityNoti = new NotificationEntity();

                final JSONObject jsonObject = jsonArray.getJSONObject(i);

                entityNoti.last_name = jsonObject.getString("last_name");
                entityNoti.first_name = jsonObject.getString("first_name");
                entityNoti.email_id = jsonObject.getString("email_id");
                entityNoti.mobile_no = jsonObject.getString("mobile_no");
                entityNoti.comment = jsonObject.getString("comment");
                entityNoti.type = jsonObject.getString("type");
                entityNoti.record_id = jsonObject.getString("record_id");
                entityNoti.title = jsonObject.getString("title");

                arrayListNoti.add(entityNoti);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The enum argument chooses the fetch and is passed through to onPostExecute, which runs on
     * the UI thread and reads the home_entity_obj that doInBackground set.
     */
    public class DataLoader extends AsyncTask<function, Void, function> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar2.setVisibility(View.VISIBLE);
            // Without a connection this only hides the progress view and shows a toast; the task
            // keeps running into doInBackground.
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            Boolean isInternetPresent = cd.isConnectingToInternet();

            // Check if Internet present
            if (!isInternetPresent) {
                progressBar2.setVisibility(View.INVISIBLE);
                // Internet Connection is not present

                Toast.makeText(AvailableWorkActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();

            }

        }


        @Override
        protected function doInBackground(function... params) {
            function enum_obj = null;
            // Only enum_work has a branch; the fetched data goes into home_entity_obj rather than
            // the return value.
            switch (params[0]) {
                case enum_work: {
                    try {
                        getWork();
                    } catch (Exception e) {
                        e.printStackTrace();
                        home_entity_obj = new HomeEntity();
                        home_entity_obj.Error = "No Response";
                    }
                    enum_obj = function.enum_work;

                    break;
                }
            }
            return enum_obj;
        }

        @Override
        protected void onPostExecute(function obj) {
            progressBar2.setVisibility(View.INVISIBLE);
            // Error.length() and workList.size() are called directly, so every entity placed in
            // home_entity_obj needs both non-null. The toast and the empty-list message can show
            // together.
            if (home_entity_obj.Error.length() != 0) {
                Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
            }

            if (home_entity_obj.workList.size() == 0) {
                txtShowMsg.setVisibility(View.VISIBLE);
            } else {
                txtShowMsg.setVisibility(View.GONE);
            }
            switch (obj) {
                case enum_work: {
                    // The adapter is rebuilt on each load so item positions match the latest
                    // workList.
                    adapter = new WorkListAdapter(AvailableWorkActivity.this, home_entity_obj.workList);
                    lv_worklist.setAdapter(adapter);

                    break;
                }

            }
            super.onPostExecute(obj);
        }
    }

    /**
     * Selector for DataLoader; enum_connectionCheck has no case in doInBackground.
     */
    enum function {
        enum_work, enum_connectionCheck;
    }
}

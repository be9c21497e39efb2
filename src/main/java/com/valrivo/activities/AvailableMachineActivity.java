/*
 * Shows a list of machines fetched from a data service, optionally narrowed to a state picked in a
 * separate list-picker screen, and opens a details screen for a tapped row. onCreate binds views
 * and then builds helpers. Each onResume and each confirmed state pick start a DataLoader task,
 * which calls getMachine on a worker thread, stores the resulting HomeEntity in the shared field
 * home_entity_obj, and lets onPostExecute fill the list from it. A row tap stores its index in
 * positon, parses that row's notifications into the static arrayListNoti, then starts
 * MachineDetails with the row's fields as extras.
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
import com.valrivo.adapters.MachineListAdapter;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.NotificationEntity;
import com.valrivo.entity.StateArrayList;
import com.valrivo.uitility.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableMachineActivity extends Activity {
    ListView lv_machinelist;
    StateArrayList stateArrayList;
    DataFetchServices dft;
    HomeEntity home_entity_obj;
    RelativeLayout progressBar2;
    ImageView img_back;
    MachineListAdapter adapter;
    private TextView txtShowMsg;
    RelativeLayout relativeLayout3;
    ArrayList<String> stateList;
    TextView tv_search;
    /**
     * Request code for the state picker; onActivityResult matches on it to know the result carries
     * a selected state.
     */
    private static final int GET_STATE_SELECTED = 1;
    /**
     * Index of the last tapped list row, set by the item click just before intentPasser reads that
     * row from adapter.
     */
    int positon = 0;
    /**
     * Set when the instance is constructed, so findViews can use it for asset access and init can
     * use it for ConstantFunction.
     */
    Context context = this;
    /**
     * Filter passed to getMachine; it stays empty until the picker returns RESULT_OK, then holds
     * the picked text.
     */
    String text_state_selected ="";

    private ConstantFunction contant;
    /**
     * Replaced with a new list on every row tap in getJsonNoticatn; being static, it is shared by
     * all instances and outlives this activity.
     */
    public static ArrayList<NotificationEntity> arrayListNoti;
    /**
     * Reloads on every resume, including the first one after onCreate, so init must already have
     * set contant. When offline no task starts and the list keeps its previous adapter.
     */
    @Override
    protected void onResume() {
        if (contant.isOnline()) {
            new DataLoader().execute(function.enum_machine);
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
        setContentView(R.layout.new_activity_machin);
        // findViews must follow setContentView because findViewById searches the inflated layout;
        // init can run after it because the listeners only touch stateArrayList and contant when
        // clicked.
        findViews();
        init();


    }

    /**
     * Creates the helpers used by the loaders and click handlers; home_entity_obj starts empty
     * here and is replaced by each load.
     */
    private void init() {
        contant= new ConstantFunction(context);
        dft = new DataFetchServices();
        home_entity_obj = new HomeEntity();
        stateArrayList = new StateArrayList();

    }

    private TextView tv_tittle;

    private void findViews() {
        // The typeface is loaded once and reused for the title, the empty-list message and the
        // search label; createFromAsset throws if the asset is missing.
        Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");

        tv_tittle=(TextView) findViewById(R.id.tv_title);
        tv_tittle.setTypeface(fontForTitle);

        txtShowMsg = (TextView) findViewById(R.id.txtShowMsg);
        txtShowMsg.setTypeface(fontForTitle);
        progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
        lv_machinelist = (ListView) findViewById(R.id.lv_machinelist);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setTypeface(fontForTitle);
        img_back = (ImageView) findViewById(R.id.img_back);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);

        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state list is rebuilt on each tap before being sent to the picker.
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
        lv_machinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                positon = i;
                intentPasser();
            }
        });

    }

    /**
     * Reads the tapped row from the adapter by positon and sends each field through toString(), so
     * a null field throws before the screen starts. Notifications are parsed first so
     * arrayListNoti is filled before MachineDetails launches; first_name goes under the key
     * owner_name and avg_rating under rattings.
     */
    public void intentPasser() {
        getJsonNoticatn(adapter.getItem(positon).notifications.toString());
        Intent intentToDetails = new Intent(getApplicationContext(), MachineDetails.class);

        intentToDetails.putExtra("comming_from", "machin");
        intentToDetails.putExtra("machine_id", adapter.getItem(positon).machine_id.toString());
        intentToDetails.putExtra("machine_name", adapter.getItem(positon).machine_name.toString());
        intentToDetails.putExtra("manufactoring_year", adapter.getItem(positon).manufactoring_year.toString());
        intentToDetails.putExtra("description", adapter.getItem(positon).description.toString());
        intentToDetails.putExtra("model", adapter.getItem(positon).model.toString());
        intentToDetails.putExtra("state", adapter.getItem(positon).state.toString());
        intentToDetails.putExtra("city", adapter.getItem(positon).city.toString());
        intentToDetails.putExtra("owner_name", adapter.getItem(positon).first_name.toString());
        intentToDetails.putExtra("contact_no", adapter.getItem(positon).contact_no.toString());
        intentToDetails.putExtra("email", adapter.getItem(positon).email_id.toString());
        intentToDetails.putExtra("hiring_charges", adapter.getItem(positon).hiring_charges.toString());
        intentToDetails.putExtra("rattings", adapter.getItem(positon).avg_rating.toString());

        startActivity(intentToDetails);

    }

    /**
     * The cast throws ClassCastException if the service returns another type; because that is an
     * Exception, doInBackground catches it like any service failure.
     */
    private void getMachine() throws Exception {
        // This runs on the AsyncTask worker thread and replaces home_entity_obj, which
        // onPostExecute then reads on the UI thread. If the call throws, doInBackground puts an
        // empty object marked with an error in its place.
        home_entity_obj = (HomeEntity) dft.getMachine("GetTender", text_state_selected, AvailableMachineActivity.this);
    }

    /**
     * Sends the title and list to Filter_Listview_speciality and waits for a result tagged with
     * flag_id.
     */
    private void showListPicker(String msg, ArrayList<String> list_data, int flag_id) {
        Intent intent = new Intent(this, Filter_Listview_speciality.class);
        intent.putExtra("title", msg);
        intent.putStringArrayListExtra("list_data", list_data);
        startActivityForResult(intent, flag_id);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled picker leaves the previous state filter and list
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case GET_STATE_SELECTED: {
                        text_state_selected = data.getStringExtra("selected_text");
                        tv_search.setText(text_state_selected);

                        // onResume also runs right after this on return from the picker, starting
                        // its own load with the same filter.
                        if (contant.isOnline()) {
                            new DataLoader().execute(function.enum_machine);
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
     * Builds arrayListNoti from a JSON array string, one NotificationEntity per element, with all
     * eight string keys required by getString. The list is reset before parsing, so a
     * JSONException keeps only the entries parsed so far. For example, with three elements where
     * the second lacks comment, the list holds one entry and the stack trace is printed.
     */
    public void getJsonNoticatn(String resultNoti)
    {
        try {

            arrayListNoti = new ArrayList<>();
            final JSONArray jsonArray = new JSONArray(resultNoti);

            for(int i=0; i<jsonArray.length();i++){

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
     * Runs one load per execute; the enum argument picks the fetch and is returned so
     * onPostExecute, on the UI thread, can pick the matching update.
     */
    public class DataLoader extends AsyncTask<function, Void, function> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar2.setVisibility(View.VISIBLE);
            // This check only hides the progress view and shows a toast; the task is not
            // cancelled, so doInBackground still runs.
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            Boolean isInternetPresent = cd.isConnectingToInternet();

            // Check if Internet present
            if (!isInternetPresent) {
                progressBar2.setVisibility(View.INVISIBLE);
                // Internet Connection is not present

                Toast.makeText(AvailableMachineActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();

            }

        }


        @Override
        protected function doInBackground(function... params) {
            function enum_obj = null;
            // Only enum_machine has a branch; the fetched data goes into home_entity_obj rather
            // than the return value.
            switch (params[0]) {
                case enum_machine: {
                    try {
                        getMachine();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The non-empty Error is what onPostExecute tests to show its server
                        // toast.
                        home_entity_obj = new HomeEntity();
                        home_entity_obj.Error = "No Response";
                    }
                    enum_obj = function.enum_machine;

                    break;
                }
            }
            return enum_obj;
        }

        @Override
        protected void onPostExecute(function obj) {
            progressBar2.setVisibility(View.INVISIBLE);
            // Error.length() and machineList.size() are called directly, so any entity stored in
            // home_entity_obj needs both non-null. The toast and the empty-list message are
            // independent and can both show.
            if (home_entity_obj.Error.length() != 0) {
                Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
            }
            if (home_entity_obj.machineList.size() == 0) {
                txtShowMsg.setVisibility(View.VISIBLE);
            } else {
                txtShowMsg.setVisibility(View.GONE);
            }
            switch (obj) {
                case enum_machine: {
                    // A new adapter is built on every load, so positon indexes into the latest
                    // machineList.
                    adapter = new MachineListAdapter(AvailableMachineActivity.this, home_entity_obj.machineList);
                    lv_machinelist.setAdapter(adapter);

                    break;
                }

            }
            super.onPostExecute(obj);
        }
    }

    /**
     * Selector passed through DataLoader; enum_connectionCheck has no case in doInBackground.
     */
    enum function {
        enum_machine, enum_connectionCheck;
    }
}

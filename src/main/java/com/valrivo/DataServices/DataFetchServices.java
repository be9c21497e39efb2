/*
 * Builds JSON request bodies for the app's server endpoints and posts them through one shared HTTP
 * helper. Each public method sets the url field to Constants.commonurl plus an endpoint script
 * name, fills a JSONObject with its arguments, and passes both to getDataFromWebCall. The returned
 * text, which may be null, goes to a new ParserClass, and the parser method for that endpoint
 * produces the Object returned to the caller. getDataFromWebCall opens a fresh client per call and
 * shuts it down afterwards, so no connection state carries over between requests. The url field is
 * the only state the methods share, and each method writes it just before it is read.
 */
package com.valrivo.DataServices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.valrivo.constant.Constants;
import com.valrivo.parser.ParserClass;

import java.net.ConnectException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class DataFetchServices 
{String url="";
	
	 /**
	  * Posts the body as JSON to urlStr and returns the response text only when the status is 200.
	  * Any other status, and any exception raised during the request, yields null rather than an
	  * exception reaching the caller. A null jsonParameters sends the URL string itself as the
	  * body.
	  */
	 public String getDataFromWebCall(JSONObject jsonParameters, String urlStr,Context context) throws Exception {
 
	        // Both limits are in milliseconds, so connecting and each wait for data give up after
	        // 5 seconds.
	        int timeoutSocket = 5000;
	        int timeoutConnection = 5000;
	    	HttpParams httpParameters = new BasicHttpParams();
	    	
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	    	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	    	
	    	// A new client is built on every call, and the finally block shuts its connection
	    	// manager down, so nothing is pooled between calls.
	    	HttpClient httpClient = new DefaultHttpClient(httpParameters);
	    	HttpPost httpPost = new HttpPost(urlStr);
	    	
	    	httpPost.setHeader("content-type", "application/json");
	        
	    	// Stays null unless a 200 response is read, so null is what callers get on every
	    	// failure path.
	    	String resultString = null;
	
	    	try {
	    		StringEntity se;
	    		// With no parameters the URL text becomes the body under the entity's default
	    		// charset, while a JSON body is encoded explicitly as UTF-8.
	    		if(jsonParameters==null){
	    			se = new StringEntity(urlStr);
	    		}else{
	    			se = new StringEntity(jsonParameters.toString(), "UTF-8");
	    		}
	    		
	    		httpPost.setEntity(se);
	    		
	            HttpResponse httpResponse = httpClient.execute(httpPost);  
	           
	            StatusLine statusline = httpResponse.getStatusLine();
	    	    
	    	    // Any other status, such as 404 or 500, leaves resultString null, and the response
	    	    // body is not read.
	    	    if (statusline.getStatusCode() == HttpStatus.SC_OK) {
	    	    
	    	    HttpEntity responseEntity = httpResponse.getEntity();
	    	    // Reads the whole entity into a String, which consumes the response stream.
	    	    resultString = EntityUtils.toString(responseEntity);
	    	
	    	   } 
	    	System.out.println("OKAY!");
	    	System.out.println(resultString);
	
	    	} catch (ConnectException e) {
	    		// Callers run this on a background thread, so the Toast is posted to the main
	    		// thread. The value 5000 is passed where Toast expects a duration constant.
	    		new Handler(Looper.getMainLooper()).post(new Runnable() {
	    			public void run() {
	    				Toast.makeText(context, "ERROR.Time Out!!!", 5000).show();
	    			}
	    		});
	    		
	    	} catch (Exception e) {
	    		// Any exception other than ConnectException is printed and swallowed, and the
	    		// method returns the still-null result.
	    		e.printStackTrace();
	    	} finally {
	    		// Runs on every path, including success, and releases the connection and the
	    		// client built above.
	    		httpClient.getConnectionManager().shutdown();
	    	}
	    	 
	    	return resultString;
	    }
	 

	/**
	 * Sends the user's email id and GCM registration id, and returns whatever ParserClass.GcmEntry
	 * builds from the reply.
	 */
	public Object gcmEntry(String userid, String regId, Context context) throws Exception {
	
         url=Constants.commonurl+"update_GCM_no.php";
    
			JSONObject params = new JSONObject();
			try {
				params.put("email_id", userid);
				params.put("GCM_no", regId);
			} catch (Exception e) {
				e.getMessage().toString();
			}

		    String jsonResponceString = getDataFromWebCall(params, url, context);
		    ParserClass parse_obj=new ParserClass(jsonResponceString);
		    Object gcm_obj=parse_obj.GcmEntry();
		return gcm_obj;
	
    }


	/**
	 * Sends email_id and password to login.php. The parsed reply comes from Login_Parser, which
	 * postWork and postMachine also use.
	 */
	public Object login(String method_name, String username, String password, Context context) throws Exception {
         
		url=Constants.commonurl+"login.php";
    
			JSONObject parameters = new JSONObject();
			try {
				parameters.put("email_id", username);
				parameters.put("password", password);
			} catch (JSONException e) {
				e.getMessage().toString();
			}

		    String jsonResponceString = getDataFromWebCall(parameters, url, context);
		    System.out.println(jsonResponceString);
		    ParserClass parse_obj=new ParserClass(jsonResponceString);
		    Object objResult=parse_obj.Login_Parser();
		    return objResult;
		    						}

	/**
	 * Registers a user. The fields sent depend on source and, for other sources, on which purpose
	 * text was chosen. source must not be null, and purpose must not be null unless source is "fb"
	 * or "google".
	 */
	public Object signup(String method_name, String firstName, String email,String mobileNo,String password,String state,String city
			,String purpose,String type_of_purpose,String shop_address,
			String fb_id,String gmail,String source,int post, Context context) throws Exception {
    	url=Constants.commonurl+"registration.php";
		JSONObject params = new JSONObject();
		try {
			params.put("first_name", firstName);
			params.put("email_id", email);
			params.put("mobile_no", mobileNo);
			params.put("password", password);
			params.put("gmail_id", gmail);
			params.put("fb_id", fb_id);
			params.put("source", source);
			params.put("working_state", state);
			params.put("working_city", city);
			// Social sign-ups send empty type_of_work_available and purpose values and ignore
			// purpose, type_of_purpose and shop_address.
			if(source.equals("fb")){
				params.put("type_of_work_available", "");
				params.put("purpose", "");
			}else if(source.equals("google")){
				params.put("type_of_work_available", "");
				params.put("purpose", "");
			}else{
				// Matching ignores case. For example, "i am a mechanic" sends type_of_purpose
				// under mechanic_detail and purpose "Mechanic". Text matching none of the six
				// choices sends no purpose key at all.
				if(purpose.equalsIgnoreCase("I have machines, looking for work")){
			    	 params.put("type_of_work_available", type_of_purpose);
			    	 params.put("purpose", "Machine Owner");
			     	}
				else if(purpose.equalsIgnoreCase("I have work, looking for machines")){
			    	params.put("type_of_machines_available", type_of_purpose);
			    	 params.put("purpose", "Work Provider");
			     	}
				else if(purpose.equalsIgnoreCase("I am an Operator")){
			    	params.put("type_of_machines_driven", type_of_purpose);
			    	params.put("purpose", "Operator");
			     	}
				 else if(purpose.equalsIgnoreCase("I sell spare parts, lubricants etc.")){
			    	params.put("spare_parts_of_machine", type_of_purpose);
			    	// Only the spare-parts choice sends shop_address.
			    	params.put("shop_address", shop_address);
			    	params.put("purpose", "Spare Parts Shop Owner");
			     	}
				 else if(purpose.equalsIgnoreCase("I am a mechanic")){
				   	params.put("mechanic_detail", type_of_purpose);
				   	params.put("purpose", "Mechanic");
				     }
				 else if(purpose.equalsIgnoreCase("Other")){
					params.put("other_detail", type_of_purpose);
					params.put("purpose", "Other");
					}
					
					
			}
		} catch (JSONException e) {
			e.getMessage().toString();
		}
	    String jsonResponceString = getDataFromWebCall(params, url, context);
	    ParserClass parse_obj=new ParserClass(jsonResponceString);
	    Object objResult=parse_obj.SignUp_Parser();
	    return objResult;
	    						}

	/**
	 * Sends only the email id to forgotPassword.php.
	 */
	public Object forgotpw(String method_name,String email, Context context) throws Exception {

	url=Constants.commonurl+"forgotPassword.php";
		JSONObject params = new JSONObject();
		try {
			params.put("email_id", email);
		} catch (Exception e) {
			e.getMessage().toString();
		}
			
	  String jsonResponceString = getDataFromWebCall(params, url, context);
	  ParserClass parse_obj=new ParserClass(jsonResponceString);
	  Object webserviceresult=parse_obj.ForgotPassword();
	   return webserviceresult;
}
	
	/**
	 * Uses the same endpoint as getTendersState but also sends email_id, and parses the reply with
	 * GetTenders instead of GetTendersState.
	 */
	public Object getTenders(String method_name,String  state, Context context,String emailid) throws Exception {

		url=Constants.commonurl+"tenders.php";
			JSONObject params = new JSONObject();
			try {
				params.put("state", state);
				params.put("email_id", emailid);
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.GetTenders();
		   return webserviceresult;
		   }
	
	public Object getTendersState(String method_name,String  state, Context context) throws Exception {

		url=Constants.commonurl+"tenders.php";
			JSONObject params = new JSONObject();
			try {
				params.put("state", state);
			} catch (Exception e) {
				e.getMessage().toString();
			}	
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.GetTendersState();
		   return webserviceresult;
		   }
	
	/**
	 * The body always carries the same fixed certified value, so the request does not vary between
	 * calls.
	 */
	public Object getNews(String method_name, Context context) throws Exception {

		url=Constants.commonurl+"news.php";
			JSONObject params = new JSONObject();
			try {
				params.put("certified", "sample");
			} catch (Exception e) {
				e.getMessage().toString();
			}
	  String jsonResponceString = getDataFromWebCall(params, url, context);
	  ParserClass parse_obj=new ParserClass(jsonResponceString);
	  Object webserviceresult=parse_obj.GetNews();
	   return webserviceresult;
	   }
	
	
	
	public Object getWork(String method_name,String state, Context context) throws Exception {

  	url=Constants.commonurl+"works.php";
			JSONObject params = new JSONObject();
			try {
				params.put("state", state);
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.GetWork();
		   return webserviceresult;
		   }
	/**
	 * Shares userAddedData.php with getOwnMachine. The type key, "work" here and "machine" there,
	 * selects which records come back.
	 */
	public Object getOwnWork(String method_name,String email, Context context) throws Exception {

		url=Constants.commonurl+"userAddedData.php";
			JSONObject params = new JSONObject();
			try {
				params.put("email_id", email);
				params.put("type", "work");
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.GetOwnWork();
		   return webserviceresult;
		   }
	
	/**
	 * Sends a rating for one record, with rate_for naming the kind of record.
	 */
	public Object rate(String method_name,String email,float rate,String record_id,String Type, Context context) throws Exception {

		url=Constants.commonurl+"addRating.php";
			JSONObject params = new JSONObject();
			try {
				params.put("email_id", email);
				// The float is sent as its string form, so 4.5f becomes "4.5".
				params.put("rate", ""+rate);
				params.put("record_id", record_id);
				params.put("rate_for", Type);
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  // The reply is parsed with the same GetNews method that getNews uses.
		  Object webserviceresult=parse_obj.GetNews();
		   return webserviceresult;
		   }
	

	// record_id is the json key under which rec_id is sent
	public Object postWorkComment(String method_name,String fromemail,String toemail,String comment,String type, Context context, String rec_id, String record_id) throws Exception {

		url=Constants.commonurl+"sendNotification.php";
			JSONObject params = new JSONObject();
			try {
				params.put("from_email_id", fromemail);
				params.put("to_email_id", toemail);
				params.put("comment", comment);
				params.put("type", type);
				// The key is chosen by the caller. If it matches a key set above, such as "type",
				// this put replaces that earlier value.
				params.put(record_id, rec_id);
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  // The reply is parsed with GetNews, as in rate.
		  Object webserviceresult=parse_obj.GetNews();
		 return webserviceresult;
		   }
	
	
	public Object getMachine(String method_name,String state, Context context) throws Exception {

		url=Constants.commonurl+"machine.php";
			JSONObject params = new JSONObject();
			try {
				params.put("state", state);
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  // Logs the request body and raw reply at error level under the tag "state".
		  Log.e("state", ""+params);
		  Log.e("state", ""+jsonResponceString);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.GetMachine();
		   return webserviceresult;
		   
		   }
	
	

	public Object getOwnMachine(String method_name,String email, Context context) throws Exception {

		url=Constants.commonurl+"userAddedData.php";
			JSONObject params = new JSONObject();
			try {
				params.put("email_id", email);
				params.put("type", "machine");
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  Log.e("state", ""+params);
		  Log.e("state", ""+jsonResponceString);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.GetOwnMachine();
		   return webserviceresult;
		   
		   }
	
	
	
	/**
	 * Posts a new work entry. The reply is parsed by Login_Parser, as in login.
	 */
	public Object postWork(String methodname, String worktype, String description, 
			String location, String state, String city, String  emailid, Context context)  throws Exception{
		url=Constants.commonurl+"addWork.php";
			JSONObject params = new JSONObject();
			try {
				params.put("email_id", emailid);
				params.put("type_of_work", worktype);
				params.put("description", description);
				params.put("location", location);
				params.put("state", state);
				params.put("city", city);
				
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.Login_Parser();
		   return webserviceresult;}
	
	
	
	/**
	 * Posts a new machine entry, with every field sent as the caller's string. The reply is parsed
	 * by Login_Parser.
	 */
	public Object postMachine(String methodname, String machine_name, String description, 
			String model, String manufactoring_year, String hiring_charges, String state, String city,
			String  emailid, Context context)  throws Exception{

		url=Constants.commonurl+"addMachine.php";
			JSONObject params = new JSONObject();
			try {
				params.put("email_id", emailid);
				params.put("machine_name", machine_name);
				params.put("description", description);
				params.put("model", model);
				params.put("manufactoring_year", manufactoring_year);
				params.put("hiring_charges", hiring_charges);
				params.put("state", state);
				params.put("city", city);
				
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.Login_Parser();
		   return webserviceresult;
		}

	
	
	/**
	 * Requests the city list for one state under the getCitiesFor key of dropDownValues.php.
	 */
	public Object getCities(String  text_state_selected, Context context) throws Exception{
	
		url=Constants.commonurl+"dropDownValues.php";
			JSONObject params = new JSONObject();
			try {
				params.put("getCitiesFor", text_state_selected);
				
			} catch (Exception e) {
				e.getMessage().toString();
			}
				
		  String jsonResponceString = getDataFromWebCall(params, url, context);
		  ParserClass parse_obj=new ParserClass(jsonResponceString);
		  Object webserviceresult=parse_obj.GetCities();
		   return webserviceresult;
		   		
		   }
	

}

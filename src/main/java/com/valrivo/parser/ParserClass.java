/*
 * Turns JSON response text into entity objects for login, sign-up, password reset, news, work,
 * machine, tender, GCM registration, city and notification screens. An instance holds one JSON
 * string given at construction. All methods except getJsonNoticatn read that string afresh, fill a
 * new result object and return it. A null string gives a result whose Error holds a "No response"
 * text. Malformed JSON or a missing required key is caught and printed, and a partly filled result
 * is returned. Some methods also write shared static state: Login_Parser sets Constants.userId,
 * GetTenders appends to HomeEntity.tenderList, and getJsonNoticatn replaces arrayListNoti.
 */
package com.valrivo.parser;

import android.annotation.SuppressLint;
import android.util.Log;

import com.valrivo.constant.Constants;
import com.valrivo.entity.ForgotPassword;
import com.valrivo.entity.GCMEntity;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.Login;
import com.valrivo.entity.MachineAttributes;
import com.valrivo.entity.NewsAttributes;
import com.valrivo.entity.NotificationEntity;
import com.valrivo.entity.SignUp;
import com.valrivo.entity.StateArrayList;
import com.valrivo.entity.TenderAttributes;
import com.valrivo.entity.WorkAttributes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserClass {
	/**
	 * Response text read by the instance parsers; null selects the Error branch in each of them.
	 */
	String json="";	
	public ParserClass(String json) {
		this.json=json;		
	}
	/**
	 * Shared by every instance and assigned only in getJsonNoticatn, so it holds the list from the
	 * latest call and stays null until the first one.
	 */
	public static ArrayList<NotificationEntity> arrayListNoti;
	/**
	 * Reads the optional keys msg, status, name and state; a parse failure is only printed and
	 * never recorded in Error.
	 */
	public Login Login_Parser() throws JSONException
	{
		Login result=new Login();
		if(json!=null)
		{
			try
			{	
				JSONObject jsonobject = new JSONObject(json);
				if(jsonobject.has("msg"))
					result.StatusMsg=jsonobject.get("msg").toString();
				if(jsonobject.has("status"))
				{
					result.status=jsonobject.get("status").toString();
					// The status value also becomes the global user id, and this happens whenever
					// status is present, whatever its value.
					Constants.userId=jsonobject.get("status").toString();
				}
				if(jsonobject.has("name"))
				{
					result.person_name=jsonobject.get("name").toString();
					// When name is present but state is absent, get throws here; the catch then
					// leaves person_name set and state unset.
					result.state=jsonobject.get("state").toString();
				}
				// Covers responses that carry state without name; when both are present, state is
				// simply read twice.
				if(jsonobject.has("state"))
					result.state=jsonobject.get("state").toString();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}	
		}
		else
		{
			result.Error="No response";
		}
		return result;
	}
	
	/**
	 * Same msg and status handling as Login_Parser, but without touching any shared state.
	 */
	public SignUp SignUp_Parser()throws JSONException
	{
		SignUp result=new SignUp();
		if(json!=null)
		{
			try
			{	
				JSONObject jsonobject = new JSONObject(json);
				if(jsonobject.has("msg"))
					result.StatusMsg=jsonobject.get("msg").toString();
				if(jsonobject.has("status"))
					result.status=jsonobject.get("status").toString();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}	
		}
		else
		{
			result.Error="No response";
		}
		return result;
	}
	
	/**
	 * Unlike the other parsers, an error key in the response is copied into Error, so Error may
	 * hold either a server message or "No Response" for null input.
	 */
	public ForgotPassword ForgotPassword() throws JSONException
	{
		ForgotPassword  result=new ForgotPassword();
		if(json!=null)
		{
			try
			{
				JSONObject jsonobject=new JSONObject(json);
				if(jsonobject.has("status"))
				{
					result.status=jsonobject.get("status").toString();
				}
				if(jsonobject.has("newPassword"))
				{
					result.newPassword=jsonobject.get("newPassword").toString();
				}
				if(jsonobject.has("error"))
				{
					result.Error=jsonobject.get("error").toString();
				}
			}
			catch(JSONException  e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			result.Error="No Response";
		}
		return result;
	}
	
	/**
	 * Reads status and statusMsg (not msg) from the top-level object, then one NewsAttributes per
	 * element of news_data, added in array order.
	 */
	public HomeEntity GetNews()
	{
		HomeEntity result=new HomeEntity();
		if(json!=null)
		{
			try
			{
				JSONObject jsonobject=new JSONObject(json);
				if(jsonobject.has("status"))
				{
					result.status=jsonobject.get("status").toString();
				}
				if(jsonobject.has("statusMsg"))
				{
					result.statusMsg=jsonobject.get("statusMsg").toString();
				}
				// optJSONArray gives null when news_data is absent or not an array, so newsList
				// stays empty instead of the parse failing.
				if (jsonobject.optJSONArray("news_data") != null) 
				{		
				JSONArray jsonArray = jsonobject.getJSONArray("news_data"); 
				for (int j = 0; j < jsonArray.length(); j++)
				{				
					// A non-object element makes getJSONObject throw, which ends the loop; items
					// added before it stay in the list.
					JSONObject jsonobject_data = jsonArray.getJSONObject(j);
					NewsAttributes news = new NewsAttributes();
					if (jsonobject_data.has("image"))
					{
						news.image= jsonobject_data.get("image").toString();
					}
					if (jsonobject_data.has("description"))
					{
						news.description = jsonobject_data.get("description").toString();	
					}
					if (jsonobject_data.has("date"))
					{
						news.date = jsonobject_data.get("date").toString();
					}
					if (jsonobject_data.has("title"))
					{
						news.title = jsonobject_data.get("title").toString();
					}
					result.newsList.add(news);
				}
			  }
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		else
		{
			result.Error="No Response";
		}		
		return result;
		}
	public HomeEntity GetWork()
	{
		// Expects a top-level JSON array, and each element must contain all eleven keys. getString
		// throws on the first missing key and the catch ends the loop. For example, with three
		// elements where the second lacks avg_rating, workList holds one item.
		HomeEntity result=new HomeEntity();
		if(json!=null)
		{
			try
			{

				JSONArray jsonArray=new JSONArray(json);
				for(int i=0;i<jsonArray.length();i++)
				{
					WorkAttributes workatt=new WorkAttributes();
					JSONObject jj= jsonArray.getJSONObject(i);
					workatt.work_id=jj.getString("work_id");
					workatt.first_name=jj.getString("first_name");
					workatt.description=jj.getString("description");
					workatt.mobile_no=jj.getString("mobile_no");
					workatt.type_of_work=jj.getString("type_of_work");
					workatt.location=jj.getString("location");
					workatt.state=jj.getString("state");
					workatt.city=jj.getString("city");
					workatt.email_id=jj.getString("email_id");
					workatt.avg_rating=jj.getString("avg_rating");
					workatt.notifications=jj.getString("notifications");
					result.workList.add(workatt);
				}
			}			
			 catch (JSONException e)
			{				
				e.printStackTrace();
				// Logs the exception's toString under the tag "error", in addition to the printed
				// stack trace.
				Log.e("error", e+"");
			}
		}
		else
		{
			result.Error="No Response";
		}
		return result;
	}
	public HomeEntity GetOwnWork()
	{
		// Expects an object with a "work" array whose id key is "id", mapped into work_id; only
		// six fields are filled and the contact and rating fields stay unset.
		HomeEntity result=new HomeEntity();
		if(json!=null)
		{
			try
			{
				JSONObject job=new JSONObject(json);
				JSONArray jsonArray=job.getJSONArray("work");
				for(int i=0;i<jsonArray.length();i++)
				{
					WorkAttributes workatt=new WorkAttributes();
					JSONObject jj= jsonArray.getJSONObject(i);
					workatt.work_id=jj.getString("id");
					workatt.description=jj.getString("description");
					workatt.type_of_work=jj.getString("type_of_work");
					workatt.location=jj.getString("location");
					workatt.state=jj.getString("state");
					workatt.city=jj.getString("city");
					result.workList.add(workatt);
				}
			}		
			 catch (JSONException e)
			{				
				e.printStackTrace();
				Log.e("error", e+"");
			}
		}
		else
		{
			result.Error="No Response";
		}
		return result;
	}
	
	//Getting Machinary
		public HomeEntity GetMachine()
		{
			// Expects a top-level array with thirteen required keys per element; mobile_no is
			// stored as contact_no and manufacturing_year as manufactoring_year.
			HomeEntity result=new HomeEntity();
			if(json!=null)
			{
				try
				{

					JSONArray jsonArray=new JSONArray(json);
					for(int i=0;i<jsonArray.length();i++)
					{
						MachineAttributes machineatt=new MachineAttributes();
						JSONObject jj= jsonArray.getJSONObject(i);
						machineatt.machine_id=jj.getString("machine_id");
						machineatt.contact_no=jj.getString("mobile_no");
						machineatt.machine_name=jj.getString("machine_name");
						machineatt.description=jj.getString("description");
						machineatt.model=jj.getString("model");
						machineatt.manufactoring_year=jj.getString("manufacturing_year");
						machineatt.state=jj.getString("state");
						machineatt.city=jj.getString("city");
						machineatt.first_name=jj.getString("first_name");
						machineatt.email_id=jj.getString("email_id");
						machineatt.hiring_charges=jj.getString("hiring_charges");
						machineatt.avg_rating=jj.getString("avg_rating");
						machineatt.notifications=jj.getString("notifications");
						result.machineList.add(machineatt);
					}
				}			
				 catch (JSONException e)
				{				
					e.printStackTrace();
					Log.e("error", e+"");
				}
			}
			else
			{
				result.Error="No Response";
			}
			return result;
		}
		public HomeEntity GetOwnMachine()
		{
			// Reads the "machine" array of an object and fills only eight fields, without the
			// contact, owner, rating or notification values.
			HomeEntity result=new HomeEntity();
			if(json!=null)
			{
				try
				{
					JSONObject job=new JSONObject(json);
					JSONArray jsonArray=job.getJSONArray("machine");
					for(int i=0;i<jsonArray.length();i++)
					{
						MachineAttributes machineatt=new MachineAttributes();
						JSONObject jj= jsonArray.getJSONObject(i);
						machineatt.machine_id=jj.getString("machine_id");
						machineatt.machine_name=jj.getString("machine_name");
						machineatt.description=jj.getString("description");
						machineatt.model=jj.getString("model");
						machineatt.manufactoring_year=jj.getString("manufacturing_year");
						machineatt.state=jj.getString("state");
						machineatt.city=jj.getString("city");
						machineatt.hiring_charges=jj.getString("hiring_charges");
						result.machineList.add(machineatt);
					}
				}		
				 catch (JSONException e)
				{				
					e.printStackTrace();
					Log.e("error", e+"");
				}
			}
			else
			{
				result.Error="No Response";
			}
			return result;
		}
		//Getting Tenders
		@SuppressLint("NewApi")
		public HomeEntity GetTenders()
		{
			// notificationCount is read before the loop, so a response missing it aborts with no
			// tenders parsed, although the data array was already fetched.
			HomeEntity result=new HomeEntity();
			if(json!=null)
			{
				try
				{
					JSONObject jsonObject=new JSONObject(json);
					JSONArray jsonArray=jsonObject.getJSONArray("data");
					String notificationcount=jsonObject.getString("notificationCount");
					result.Notificationcount=notificationcount;
					for(int i=0;i<jsonArray.length();i++)
					{
						TenderAttributes tenderatt=new TenderAttributes();
						JSONObject jj= jsonArray.getJSONObject(i);
						tenderatt.tender_id=jj.getString("tender_id");
						tenderatt.contact_no=jj.getString("contact_no");
						tenderatt.type_of_work=jj.getString("type_of_work");
						tenderatt.description=jj.getString("description");
						tenderatt.cost=jj.getString("cost");
						tenderatt.project_name=jj.getString("project_name");
						tenderatt.location=jj.getString("location");
						tenderatt.promoter_issuer=jj.getString("promoter_issuer");
						tenderatt.completion_date=jj.getString("completion_date");
						tenderatt.insert_date=jj.getString("insert_date");
						tenderatt.ref_no=jj.getString("ref_no");
						tenderatt.city=jj.getString("city");
						tenderatt.state=jj.getString("state");
						// Items go into the static HomeEntity.tenderList, not into this result,
						// and this method never clears that list, so each call appends again to
						// what earlier calls added.
						HomeEntity.tenderList.add(tenderatt);
					}
				}			
				 catch (JSONException e)
				{				
					e.printStackTrace();
				}
			}
			else
			{
				result.Error="No Response";
			}
			return result;
		}		
		//Getting Tenders
				@SuppressLint("NewApi")
				public HomeEntity GetTendersState()
				{
					// Same per-item keys as GetTenders, but without notificationCount, and the
					// items land in this result's own tenderListState.
					HomeEntity result=new HomeEntity();
					if(json!=null)
					{
						try
						{
							JSONObject jsonObject=new JSONObject(json);
							JSONArray jsonArray=jsonObject.getJSONArray("data");
							for(int i=0;i<jsonArray.length();i++)
							{
								TenderAttributes tenderatt=new TenderAttributes();
								JSONObject jj= jsonArray.getJSONObject(i);
								tenderatt.tender_id=jj.getString("tender_id");
								tenderatt.contact_no=jj.getString("contact_no");
								tenderatt.type_of_work=jj.getString("type_of_work");
								tenderatt.description=jj.getString("description");
								tenderatt.cost=jj.getString("cost");
								tenderatt.project_name=jj.getString("project_name");
								tenderatt.location=jj.getString("location");
								tenderatt.promoter_issuer=jj.getString("promoter_issuer");
								tenderatt.completion_date=jj.getString("completion_date");
								tenderatt.insert_date=jj.getString("insert_date");
								tenderatt.ref_no=jj.getString("ref_no");
								tenderatt.city=jj.getString("city");
								tenderatt.state=jj.getString("state");
								result.tenderListState.add(tenderatt);
							}
						}			
						 catch (JSONException e)
						{				
							e.printStackTrace();
						}
					}
					else
					{
						result.Error="No Response";
					}
					return result;
				}		
	//GCMId Update						
		public Object GcmEntry()throws JSONException
		{
			// The return type is Object although a GCMEntity is built, so callers must cast. The
			// message key here is "StatusMsg", not "msg".
			GCMEntity result=new GCMEntity();
			if(json!=null)
			{
				try
				{	
					JSONObject jsonobject = new JSONObject(json);
					if(jsonobject.has("StatusMsg"))
						result.StatusMsg=jsonobject.get("StatusMsg").toString();
					if(jsonobject.has("record_id"))
						result.record_id=jsonobject.get("record_id").toString();
					if(jsonobject.has("status"))
						result.status=jsonobject.get("status").toString();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}	
			}
			else
			{
				result.Error="No response";
			}
			return result;
		}	
		public StateArrayList  GetCities()
		{
			// Reads the optional cities array of an object; when it is absent or not an array,
			// cityList stays empty.
			StateArrayList result=new StateArrayList();
			if(json!=null)
			{
				try
				{
					JSONObject job=new JSONObject(json);					
					if (job.optJSONArray("cities") != null) 
					{		
					JSONArray jsonArray = job.getJSONArray("cities"); 
					for (int j = 0; j < jsonArray.length(); j++)
					{				
						JSONObject jsonobject_data = jsonArray.getJSONObject(j);
						
						// An element without city_name adds null, so cityList keeps one entry per
						// array element and its size equals the array length.
						String cityName=null;
					if (jsonobject_data.has("city_name"))
					{
						cityName= jsonobject_data.get("city_name").toString();
					}		
					result.cityList.add(cityName);
					}					
				  }	  
				}
        catch (JSONException e)
       {
            e.printStackTrace();
           Log.e("error", e+"");
       }
      }
      else
      {
          result.Error="No response";	
      }

      return result;
     }
		
		
		/**
		 * Parses its argument rather than the json field and expects a top-level array of objects
		 * with eight required keys each.
		 */
		public ArrayList<NotificationEntity> getJsonNoticatn(String resultNoti) {

			try {
				// A fresh list is assigned before parsing, so after a failure the static field
				// holds only the items parsed up to the bad element.
				arrayListNoti = new ArrayList<NotificationEntity>();
				JSONArray jsonArray = new JSONArray(resultNoti);
				for (int i = 0; i < jsonArray.length(); i++) {

					NotificationEntity entityNoti = new NotificationEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					entityNoti.last_name=jsonObject.getString("last_name");
					entityNoti.first_name=jsonObject.getString("first_name");
					entityNoti.email_id=jsonObject.getString("email_id");
					entityNoti.mobile_no=jsonObject.getString("mobile_no");
					entityNoti.comment=jsonObject.getString("comment");
					
					
					entityNoti.type = jsonObject.getString("type");
					entityNoti.record_id = jsonObject.getString("record_id");
					entityNoti.title    = jsonObject.getString("title");
					
				
					arrayListNoti.add(entityNoti);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The static reference itself is returned, so the caller and arrayListNoti share one
			// list until the next call replaces it.
			return arrayListNoti;
		}

}

/*
 * Handles GCM callbacks for the app. On registration it stores the new id in the static
 * RegistrationActivity.regId, records the callback's context, and reports the id with
 * HomeActivity.userid to the server through DataFetchServices.gcmEntry. Failures in that report
 * are printed and do not stop the callback. On each message it takes the "price" extra, shows it
 * as a notification that opens HomeActivity, and rebroadcasts it under
 * HomeActivity.DISPLAY_MESSAGE_ACTION. The remaining callbacks only log or defer to the
 * superclass.
 */
package com.valrivo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.activities.HomeActivity;
import com.valrivo.activities.RegistrationActivity;
import com.valrivo.entity.GCMEntity;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
    /*
     * Google API project id registered to use GCM.
     */
    
   public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
   
   /**
    * gcm() sends its requests through this client.
    */
   DataFetchServices dft=new DataFetchServices();
   /**
    * Replaced by the parsed reply each time gcm() succeeds. Nothing in this class reads it
    * afterwards.
    */
   GCMEntity gcm_obj=new GCMEntity();
   
    /*
     * Tag used on log messages.
     */
    private static final String TAG = "Sample Devhouse";
    /**
     * Set by setContext() and read by gcm(). It stays null until onRegistered() has run.
     */
    private Context context;
    
    	    /**
    	     * GCMBaseIntentService takes the sender id through its constructor.
    	     */
    	    public GCMIntentService() {
    		    super(SENDER_ID);
    		        }
    	    
     @Override
     protected void onRegistered(Context context, String registrationId) {
 	
   		// Must be stored before gcm() runs, because gcm() reads the id from this static field
   		// rather than from the parameter.
   		RegistrationActivity.regId=registrationId;
   		setContext(context);
   		try {
		gcm();
   	} catch (Exception e) {
		e.printStackTrace();
	}
   	Log.e(TAG, "onRegistered: registrationId=" + registrationId);
   	
   }

     /**
      * Only sets the context that gcm() passes on to the web call.
      */
     public void setContext(Context context){
	     this.context=context;
        }
   	
      	// Sends the registration id of the current user to the server
      	private void gcm() throws Exception
      		{
      	    // Posts HomeActivity.userid and the stored registration id, with the context that
      	    // onRegistered() hands to setContext().
      	    gcm_obj = (GCMEntity) dft.gcmEntry(HomeActivity.userid,RegistrationActivity.regId, context);
      		}
  

    
    
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        
        // The same text becomes both the notification message and the broadcast extra.
        String message = intent.getExtras().getString("price");
        generateNotification(context, message); 
        // Receivers of this action find the text under HomeActivity.EXTRA_MESSAGE.
        context.sendBroadcast(new Intent(HomeActivity.DISPLAY_MESSAGE_ACTION).putExtra(HomeActivity.EXTRA_MESSAGE, message));
    }

	@Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    
    
    private static void generateNotification(Context context, String message) {
       
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        
        String title = "Construction Connect";
        
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        
        // Reuses a HomeActivity already at the top of the task instead of stacking a new one above
        // it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0,    
                notificationIntent, 0);
        
        notification.setLatestEventInfo(context, title, message, intent);
        // Tapping the notification also dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        // Plays the default sound and vibrates
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        
        // Same id replaces the previous notification
        notificationManager.notify(0, notification);        
    }

}

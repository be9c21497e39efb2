// Stand-in for the Facebook Android SDK's AsyncFacebookRunner: answers the Graph requests the app
// makes ("me" and a POST to "me/feed") for the account Facebook.setAccount named, once authorize
// has signed it in. The listener is called on the calling thread.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

	private static int posts;

	private Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(String graphPath, Bundle parameters, String httpMethod,
			RequestListener listener, Object state) {
		if (fb.accessToken == null || Facebook.accountId == null) {
			listener.onFacebookError(new FacebookError("An active access token must be used"), state);
			return;
		}
		try {
			JSONObject response = new JSONObject();
			// Only "me" and a POST to "me/feed" get an answer; any other path gets a FacebookError
			// here, whereas the SDK sends any path to the Graph API.
			if (graphPath.equals("me/feed") && httpMethod.equals("POST")) {
				response.put("id", Facebook.accountId + "_" + (++posts));
			} else if (graphPath.equals("me")) {
				String name = Facebook.accountName;
				int space = name.lastIndexOf(" ");
				response.put("id", Facebook.accountId);
				for (String field : parameters.getString("fields").split(",")) {
					if (field.equals("name")) {
						response.put("name", name);
					} else if (field.equals("email")) {
						response.put("email", Facebook.accountEmail);
					} else if (field.equals("first_name")) {
						response.put("first_name", space < 0 ? name : name.substring(0, space));
					} else if (field.equals("last_name")) {
						response.put("last_name", space < 0 ? "" : name.substring(space + 1));
					} else if (field.equals("friends")) {
						// The account is set without friends.
						response.put("friends", new JSONObject().put("data", new JSONArray()));
					}
				}
			} else {
				listener.onFacebookError(new FacebookError("Unknown path " + graphPath), state);
				return;
			}
			listener.onComplete(response.toString(), state);
		} catch (JSONException e) {
			listener.onFacebookError(new FacebookError(e.getMessage()), state);
		}
	}

	public void logout(Context context, RequestListener listener) {
		fb.accessToken = null;
		listener.onComplete("true", null);
	}

	public static interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}

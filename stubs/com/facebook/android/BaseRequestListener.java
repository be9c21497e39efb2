// Stand-in for the Facebook SDK sample's BaseRequestListener: a RequestListener that only logs
// the failures its subclasses do not handle.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onIOException(IOException e, Object state) {
		e.printStackTrace();
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		e.printStackTrace();
	}

	public void onMalformedURLException(MalformedURLException e, Object state) {
		e.printStackTrace();
	}

	public void onFacebookError(FacebookError e, Object state) {
		e.printStackTrace();
	}
}

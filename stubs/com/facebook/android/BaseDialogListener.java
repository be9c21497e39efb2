// Stand-in for the Facebook SDK sample's BaseDialogListener: a DialogListener that only logs the
// dialog error its subclasses do not handle.
package com.facebook.android;

public abstract class BaseDialogListener implements Facebook.DialogListener {

	public void onError(DialogError e) {
		e.printStackTrace();
	}
}

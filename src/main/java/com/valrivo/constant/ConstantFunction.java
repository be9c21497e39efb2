package com.valrivo.constant;

import android.content.Context;

import com.valrivo.uitility.ConnectionDetector;

/**
 * Helpers shared by the screens.
 */
public class ConstantFunction {

	private Context context;

	public ConstantFunction(Context context) {
		this.context = context;
	}

	// The same check as ConnectionDetector, under the name the screens use.
	public boolean isOnline() {
		// A new detector on each call, so every check reads the current network state.
		return new ConnectionDetector(context).isConnectingToInternet();
	}
}

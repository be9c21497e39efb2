// Stand-in for the Facebook Android SDK's DialogError: the login dialog failed to load.
package com.facebook.android;

public class DialogError extends Throwable {
}

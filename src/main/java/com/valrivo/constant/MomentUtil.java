package com.valrivo.constant;

/**
 * The app-activity types the app asks Google+ to write for the user.
 */
public class MomentUtil {

	/**
	 * Each entry is a schema URI naming one activity type.
	 */
	public static final String[] ACTIONS = {
			"http://schemas.google.com/AddActivity",
			"http://schemas.google.com/CommentActivity",
			"http://schemas.google.com/ReviewActivity" };
}

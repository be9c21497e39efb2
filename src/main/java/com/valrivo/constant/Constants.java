/*
 * Static, mutable endpoint URLs built from one base address, plus a shared user id that starts as
 * null.
 */
package com.valrivo.constant;

public class Constants 
{
	/**
	 * The base address comes from the valrivo.commonurl system property when it is set, otherwise
	 * from the default.
	 */
	public static String commonurl=System.getProperty("valrivo.commonurl", "https://webservice-host.example/webservice/");
	
	/**
	 * These are joined once at class load, so a later change to commonurl leaves the endpoint URLs
	 * unchanged.
	 */
	public static String notification=commonurl+"getNotificationList.php";
	public static String myprofile=commonurl+"profile.php";
	public static String userSearch=commonurl+"user_searching.php";
	public static String change_Passwrd=commonurl+"update_password.php";
	public static String deleteWorkMachine=commonurl+"deleteUserAddedData.php";

	public static String userId=null;
}

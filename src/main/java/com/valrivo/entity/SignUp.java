/*
 * Holds a sign-up response, including an fb_login flag string, all defaulting to empty.
 */
package com.valrivo.entity;

public class SignUp {
	
	public String StatusMsg="";
	public String Error="";
	public String status="";
	public String fb_login="";
}

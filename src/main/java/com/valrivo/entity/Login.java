/*
 * Holds a login response with the person's name, state and machine, all empty by default.
 */
package com.valrivo.entity;

public class Login {
	public String StatusMsg="";
	public String Error="";
	public String status="";
	public String person_name="";
	public String state="";
	public String machine="";
}

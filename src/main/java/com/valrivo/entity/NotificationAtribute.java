/*
 * Describes one notification's sender details, message, type and location, using string fields
 * that default to empty.
 */
package com.valrivo.entity;

public class NotificationAtribute 
{
	public String first_name="";
	public String last_name="";
	public String email_id="";
	public String mobile_no="";
	public String comment="";
	public String type="";
	public String record_id="";
	public String title="";
	public String address="";
	public String state="";
	public String city="";
	public String purpose="";
	
}

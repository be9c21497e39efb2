/*
 * Combines a response's status and error with a single notification's sender and message fields.
 */
package com.valrivo.entity;

public class NotificationEntity {
	public String StatusMsg="";
	public String Error="";
	public String status="";
	
	public String record_id="";
	public String first_name="";
	public String last_name="";
	public String email_id="";
	public String mobile_no="";
	public String comment="";
	public String type="";
	public String title="";
}

/*
 * Describes one work listing with its owner's name, contact details, location and rating, all held
 * as strings.
 */
package com.valrivo.entity;

public class WorkAttributes {
	public String first_name="";
	public String mobile_no="";
	public String type_of_work="";
	public String location="";
	public String state="";
	public String city="";
	public String work_id="";
	public String description="";
	public String last_name="";
	public String email_id="";
	public String avg_rating="";
	public String notifications="";
}

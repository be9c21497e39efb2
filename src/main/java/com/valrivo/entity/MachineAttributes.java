/*
 * Describes one machine listing using only strings, all empty by default, so an absent value reads
 * as an empty string rather than null.
 */
package com.valrivo.entity;

public class MachineAttributes {
	public String machine_id="";
	public String machine_name="";
	public String description="";
	public String model="";
	public String manufactoring_year="";
	public String state="";
	public String city="";
	public String first_name="";
	public String contact_no="";
	public String email_id="";
	public String avg_rating="";
	public String hiring_charges="";
	public String notifications="";
}

/*
 * Describes one tender listing with cost, dates, location and reference number, all held as
 * strings that default to empty.
 */
package com.valrivo.entity;

public class TenderAttributes {
	public String tender_id="";
	public String contact_no="";
	public String type_of_work="";
	public String description="";
	public String cost="";
	public String project_name="";
	public String location="";
	public String promoter_issuer="";
	public String completion_date="";
	public String insert_date="";
	public String ref_no="";
	public String city="";
	public String state="";
}

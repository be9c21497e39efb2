/*
 * Holds one news item's image, title, description and date, all as strings.
 */
package com.valrivo.entity;

public class NewsAttributes {
	
	public String image="";
	public String title="";
	public String description="";
	public String date="";
	
}

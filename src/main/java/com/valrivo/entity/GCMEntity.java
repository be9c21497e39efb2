/*
 * Holds a response's status, message, error and record id, all defaulting to empty.
 */
package com.valrivo.entity;

public class GCMEntity {
	public String StatusMsg="";
	public String Error="";
	public String status="";
	public String record_id="";
}

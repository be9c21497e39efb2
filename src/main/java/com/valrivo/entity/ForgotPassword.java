/*
 * Holds a password-reset response as strings, each defaulting to empty.
 */
package com.valrivo.entity;

public class ForgotPassword {
	public String newPassword="";
	public String Error="";
	public String status="";
}

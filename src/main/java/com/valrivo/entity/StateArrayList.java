/*
 * Holds city and speciality lists plus an error string, and supplies a fixed list of state names
 * for selection.
 */
package com.valrivo.entity;

import java.util.ArrayList;

public class StateArrayList {
	public ArrayList<String> cityList;
	public ArrayList<String> specilityList;
	public String Error;
	
	/**
	 * All fields start as empty lists or an empty string, so callers can add to them without
	 * checking for null.
	 */
	public StateArrayList()
	{
		cityList=new ArrayList<String>();
		specilityList=new ArrayList<String>();
		Error="";
	}
	/**
	 * Builds a new list of 36 entries on every call, so editing one returned list leaves the lists
	 * returned later unaffected.
	 */
	public ArrayList<String> addStates()
	{
		ArrayList<String> statesList=new ArrayList<String>();
		// All is placed at index 0, so index 1 onward holds the state names in this fixed order.
		statesList.add("All");
		statesList.add("ANDHRA PRADESH");
		statesList.add("ASSAM");
		statesList.add("ARUNACHAL PRADESH");
		statesList.add("ANDAMAN AND NICOBAR ISLANDS");
		statesList.add("BIHAR");
		statesList.add("CHANDIGARH");
		statesList.add("CHATTISGARH");
		statesList.add("DAMAN & DIU");
		statesList.add("DADRA & NAGAR");
		statesList.add("DELHI");
		statesList.add("GUJRAT");
		statesList.add("GOA");
		statesList.add("HARYANA");
		statesList.add("HIMACHAL PRADESH");
		statesList.add("JAMMU & KASHMIR");
		statesList.add("JHARKHAND");
		statesList.add("KARNATAKA");
		statesList.add("KERALA");
		statesList.add("LAKSHDWEEP");
		statesList.add("MADHYA PRADESH");
		statesList.add("MAHARASHTRA");
		statesList.add("MANIPUR");
		statesList.add("MEGHALAYA");
		statesList.add("MIZORAM");
		statesList.add("NAGALAND");
		statesList.add("ORISSA");
		statesList.add("PONDICHERY");
		statesList.add("PUNJAB");
		statesList.add("RAJASTHAN");
		statesList.add("SIKKIM");
		statesList.add("TAMIL NADU");
		statesList.add("TRIPURA");
		statesList.add("UTTAR PRADESH");
		statesList.add("UTTARANCHAL");
		statesList.add("WEST BENGAL");
		return statesList;
		
	}
}

/*
 * Wraps a list of TenderAttributes in a Serializable object, holding the caller's list reference
 * as given rather than a copy.
 */
package com.valrivo.uitility;

import com.valrivo.entity.TenderAttributes;

import java.io.Serializable;
import java.util.ArrayList;

public class DataWrapper implements Serializable {
	
	private ArrayList<TenderAttributes> tenderList;

	public DataWrapper(ArrayList<TenderAttributes> data) {		
		this.tenderList = data;
	}
	
	public ArrayList<TenderAttributes> getTenderList() {
		return tenderList;
	}


}

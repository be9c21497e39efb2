/*
 * Stores tenders, machines and works as rows in local SQLite tables through DatabaseHelper, and
 * reads them back. Each save, list or lookup method first calls open, which replaces the shared
 * database field with a writable handle. The save methods and isSaved call close before returning,
 * but getSavedList leaves the database open for its cursor. Each save method builds a
 * ContentValues from its string arguments, inserts one row, and reports the outcome with a long
 * Toast.
 */
package com.valrivo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class ConstantClass 
{
	/**
	 * Set by open and used by close and the queries; it is null until open has run, so close must
	 * not be called first.
	 */
	private SQLiteDatabase database;
	Context context;
	private DatabaseHelper dbHelper;
	public ConstantClass(Context context)
	{
		this.context=context;
		// Constructing the helper does not open the database; the tables are created on the first
		// getWritableDatabase call in open.
		dbHelper=new DatabaseHelper(context);
	}
	public void savedTender(String tender_id,String tender_name,String contact_no,String cost,String location,String description,String type_of_work,String ExpDate,String insertDate,String promoter_issuer)
	{
		open();
		ContentValues value=new ContentValues();
		value.put(DatabaseHelper.TENDER_ID, tender_id);
		value.put(DatabaseHelper.PROJECT_NAME, tender_name);
		value.put(DatabaseHelper.CONTACT_NO, contact_no);
		value.put(DatabaseHelper.COST, cost);
		value.put(DatabaseHelper.EXP_DATE, ExpDate);
		value.put(DatabaseHelper.LOCATION, location);
		value.put(DatabaseHelper.DESCRIPTION, description);
		value.put(DatabaseHelper.TYP_OF_WORK, type_of_work);
		value.put(DatabaseHelper.PROMOTOR_ISSUE, promoter_issuer);
		value.put(DatabaseHelper.INSERT_DATE, insertDate);
		
		 // insert returns the new row id, or -1 on failure, so a positive value means the row was
		 // written.
		 long intsert = database.insert(DatabaseHelper.TABLE_TENDER, null, value);
		 if(intsert>0)
		 {
			 Toast.makeText(context, "Tender Saved Successfully.", Toast.LENGTH_LONG).show();
		 }
		 else
		 {
			 Toast.makeText(context, "Unable to save detail. Please try again latter.", Toast.LENGTH_LONG).show();
		 }
		 close();
		
	}

	/**
	 * Uses the same pattern as savedTender but writes to the machine table; owner_name lands in
	 * the column that OWNER_NAME names.
	 */
	public void savedMAchin(String machin_id,String machin_name,String manufc_year,String contact_no,String hiring_charge,
			                String state,String city,String description,String e_mail,String model,String owner_name,String avgratting)
	{
		open();
		ContentValues value=new ContentValues();
		value.put(DatabaseHelper.MACHIN_ID, machin_id);
		value.put(DatabaseHelper.MACHIN_NAME, machin_name);
		value.put(DatabaseHelper.CONTACT_NO, contact_no);
		value.put(DatabaseHelper.HIRING_CHARGES, hiring_charge);
		value.put(DatabaseHelper.STATE, state);
		value.put(DatabaseHelper.CITY, city);
		value.put(DatabaseHelper.DESCRIPTION, description);
		value.put(DatabaseHelper.MANUFACT_YEAR, manufc_year);
		value.put(DatabaseHelper.EMAIL,e_mail);
		value.put(DatabaseHelper.MODEL,model);
		value.put(DatabaseHelper.AVGRATTING,avgratting);
		value.put(DatabaseHelper.OWNER_NAME,owner_name);
		
		 long intsert = database.insert(DatabaseHelper.TABLE_MACHIN, null, value);
		 if(intsert>0)
		 {
			 Toast.makeText(context, "Saved in settings.", Toast.LENGTH_LONG).show();
		 }
		 else
		 {
			 Toast.makeText(context, "Unable to save detail. Please try again latter.", Toast.LENGTH_LONG).show();
		 }
		 close();
		
	}
/**
 * Uses the same pattern as savedTender but writes to the work table, with avgRatting stored under
 * AVGRATTING.
 */
public void savedWork(String work_id,String work_ownr,String type_of_work,String state,String city,String location,String description,String e_mail,String contact_no,String avgRatting)
{
	open();
	ContentValues value=new ContentValues();
	value.put(DatabaseHelper.WORK_ID, work_id);
	value.put(DatabaseHelper.CONTACT_NO, contact_no);
	value.put(DatabaseHelper.WORK_OWNR, work_ownr);
	value.put(DatabaseHelper.TYP_OF_WORK, type_of_work);
	value.put(DatabaseHelper.LOCATION, location);
	value.put(DatabaseHelper.DESCRIPTION, description);
	value.put(DatabaseHelper.STATE, state);
	value.put(DatabaseHelper.CITY, city);
	value.put(DatabaseHelper.EMAIL,e_mail);
	value.put(DatabaseHelper.AVGRATTING,avgRatting);
	
	 long intsert = database.insert(DatabaseHelper.TABLE_WORK, null, value);
	 if(intsert>0)
	 {
		 Toast.makeText(context, "Saved in settings.", Toast.LENGTH_LONG).show();
	 }
	 else
	 {
		 Toast.makeText(context, "Unable to save detail. Please try again latter.", Toast.LENGTH_LONG).show();
	 }
	 close();
	
}
	 /**
	  * Every call overwrites the field with a fresh handle, so close acts on whichever handle the
	  * most recent open produced.
	  */
	 public void open() 
	 {
			database = dbHelper.getWritableDatabase();
	  }
	 
	 public void close()
	 {
		 database.close();
	 }
	 /**
	  * The database stays open, so the caller can read every row; the caller closes the cursor.
	  */
	 public Cursor getSavedList(String table)
	 {
		 open();
		Cursor cursor= database.query(table,null, null, null,null,null,null);
		// moveToFirst positions the cursor on row one so the caller can read it straight away; on
		// an empty table it returns false and getCount is 0.
		cursor.moveToFirst();
		return cursor;
		 
	 }
	 public boolean isSaved(String table,String idType,String id)
	 {
		 boolean isSaved=false;
		 open();
	
			// idType is joined into the where clause as a column name while id is bound as an
			// argument; for example, isSaved(TABLE_TENDER, TENDER_ID, "42") runs tender_id = ?
			// with 42 bound.
			Cursor cursor= database.query(table,null, idType+" = ? ", new String[]{id},null,null,null);
			cursor.moveToFirst();
			int count=cursor.getCount();
			// Any matching row counts, so an id that was inserted twice still yields true.
			if(count>0)
			{
				isSaved=true;
			}
			// The cursor is closed before the database so that nothing is left reading from a
			// closed handle.
			cursor.close();
			close();
		 return isSaved;
	 }
}

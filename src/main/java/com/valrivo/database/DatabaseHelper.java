/*
 * Defines the schema of one local SQLite database: four tables, each with an autoincrement _id key
 * and text columns named by the constants here. SQLiteOpenHelper calls onCreate the first time the
 * database is opened and onUpgrade when the stored version is lower than db_version. ConstantClass
 * uses these constants as table and column names for its inserts and queries.
 */
package com.valrivo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper

{
//Table Columns names
	 public static final String COULMN_id = "_id";

	public static final String Table_Name = "table_details";
	
	public static final String TABLE_TENDER = "tbl_tender";
	 public static final String TENDER_ID = "tender_id";
	 public static final String PROJECT_NAME = "project_name";
	 public static final String CONTACT_NO = "contact_no";
	 public static final String COST = "cost";
	 public static final String EXP_DATE = "exp_date";
	 public static final String LOCATION = "location";
	 public static final String DESCRIPTION = "description";
	 /**
	  * This holds the same name as STD_MOBILE, so the type of work is stored in a column called
	  * std_mobile in the tender and work tables.
	  */
	 public static final String TYP_OF_WORK = "std_mobile";
	 public static final String PROMOTOR_ISSUE = "promotor_issuer";
	 public static final String INSERT_DATE = "insert_date";
	 
	 public static final String TABLE_MACHIN = "tbl_machin";
	 public static final String MACHIN_ID = "machin_id";
	 public static final String MACHIN_NAME = "machin_name";
	 public static final String HIRING_CHARGES = "hiring_charge";
	 public static final String STATE = "state";
	 public static final String CITY= "city";
	 public static final String MANUFACT_YEAR= "manufac_year";
	 public static final String EMAIL= "e_mail";
	 public static final String MODEL= "model";
	 public static final String AVGRATTING= "avg_ratting";
	 
	 /**
	  * Machine owner names are stored in a column called first_name.
	  */
	 public static final String OWNER_NAME= "first_name";
	 
	 public static final String TABLE_WORK = "tbl_work";
	 public static final String WORK_ID= "work_id";
	 public static final String WORK_OWNR= "work_ownr";
	 
public static final String ROLL_NUMBER = "roll_number";
	 
	 public static final String STD_NAME = "sdt_name";
	 public static final String STD_MOBILE = "std_mobile";
	 public static final String STD_ADDRESS = "std_address";
	 
	 private static final String db_name="stusent_detail";
/**
 * Raising this value makes the next open call onUpgrade, which drops all four tables and their
 * rows before recreating them.
 */
static final int db_version=1;
/**
 * Creates Table_Name with roll number and the STD_ columns; none of the save methods in
 * ConstantClass write to this table.
 */
private String DATABASE_CREATION="Create table " +
		               Table_Name +
		               " ( "+COULMN_id+" integer primary key autoincrement ,"+ROLL_NUMBER+" text ,"+STD_NAME+" text ,"+STD_MOBILE+" text ,"+STD_ADDRESS+" text"+" );";

/**
 * Column order here need not match the put order in ConstantClass, because each insert names its
 * columns.
 */
private String DATABASE_TENDER="Create table " +
        TABLE_TENDER +
        " ( "+COULMN_id+" integer primary key autoincrement ,"+TENDER_ID+" text ,"+PROJECT_NAME+" text ,"+CONTACT_NO+" text ,"+COST+" text ,"+LOCATION+" text ,"+DESCRIPTION+" text ,"+TYP_OF_WORK+" text ,"+PROMOTOR_ISSUE+" text ,"+INSERT_DATE+" text ,"+EXP_DATE+" text"+" );";

private String DATABASE_MACHIN="Create table " +
        TABLE_MACHIN +
        " ( "+COULMN_id+" integer primary key autoincrement ,"+MACHIN_ID+" text ,"+MACHIN_NAME+" text ,"+CONTACT_NO+" text ,"+DESCRIPTION+" text ,"+MANUFACT_YEAR+" text ,"+MODEL+" text ,"+STATE+" text ,"+CITY+" text ,"+EMAIL+" text ,"+HIRING_CHARGES+" text ,"+AVGRATTING+" text ,"+OWNER_NAME+" text"+" );";
private String DATABASE_Work="Create table " +
        TABLE_WORK +
        " ( "+COULMN_id+" integer primary key autoincrement ,"+WORK_ID+" text ,"+WORK_OWNR+" text ,"+TYP_OF_WORK+" text ,"+STATE+" text ,"+LOCATION+" text ,"+DESCRIPTION+" text ,"+CITY+" text ,"+AVGRATTING+" text ,"+EMAIL+" text ,"+CONTACT_NO+" text"+" );";

public DatabaseHelper(Context context) {
super(context, db_name, null, db_version);
}

@Override
public void onCreate(SQLiteDatabase db) {
    db.execSQL(DATABASE_CREATION);
    db.execSQL(DATABASE_TENDER);
    db.execSQL(DATABASE_MACHIN);
    db.execSQL(DATABASE_Work);
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
db.execSQL("DROP TABLE IF EXISTS " +Table_Name);
	db.execSQL("DROP TABLE IF EXISTS " +TABLE_TENDER);
	db.execSQL("DROP TABLE IF EXISTS " +TABLE_MACHIN);
	db.execSQL("DROP TABLE IF EXISTS " +TABLE_WORK);
onCreate(db); 
}
	


}

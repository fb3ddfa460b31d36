/*
 * Keeps a list of unit names chosen for export in its own SQLite database, one row per entry.
 * Callers open the handler before use, add names with createEntry, remove them by name or all at
 * once with cleanTable, read them back with getExportList, and then close it.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQL_Handle_ExpData extends Activity{
	
		// The Database name
	private static final String DATABASE_NAME = "Voc_Trainer_db_ExpData";
	// The Database version
	private static final int DATABASE_VERSION = 1;
	// Information for the export data Table
	private static final String DATABASE_TABLE = "Exp_Data_Table"; 
	

	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_UNITNAME = "unit_name";
	

	
	// Global Variables
	private SQLiteDatabase ourDatabase;
	private DbHelper ourHelper;
	private final Context ourContext;





	
	public SQL_Handle_ExpData(Context c) {
		ourContext = c;
		}


	public SQL_Handle_ExpData open() throws SQLException {
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
		}


	public void close() {
		ourHelper.close();
		}
	
	
	/**
	 * Duplicates are not checked, so adding the same name twice stores two rows.
	 */
	public void createEntry(String unitName) throws SQLException{
		ContentValues cv = new ContentValues();
		cv.put(KEY_UNITNAME, unitName);
		ourDatabase.insert(DATABASE_TABLE, null, cv);
		}

	
	public void deleteRow(String unitname) throws SQLException{
		// Removes every row with this name; the name is bound as an argument, so quotes need no
		// escaping.
		ourDatabase.delete(DATABASE_TABLE, KEY_UNITNAME + "=?", new String[] {String.valueOf(unitname)});
		}
	
	
	// deletes all the content of the database
	public void cleanTable() throws SQLException{
		// With no WHERE clause, every row is deleted; the table itself stays.
		ourDatabase.delete(DATABASE_TABLE, null, null);
	}
	
	
	public String[] getExportList() throws SQLException{
		String[] columns = new String[] {KEY_ROWID, KEY_UNITNAME};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		int i = 0;
		int iRowCount = c.getCount();
		// The array is sized from the row count and filled with names in query order, which is
		// unspecified without ORDER BY; an empty table gives an empty array.
		String[] ExportList = new String[iRowCount];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			ExportList[i] = c.getString(1);
			++i;							
			c.moveToNext();
		}
		c.close();
		return ExportList;
		}			
	
	
	

	////////////////////////////////////////////////////////////
	//// This Class Creates or Updates the Database
	  	private static class DbHelper extends SQLiteOpenHelper{
	
	    public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
	
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE 
					+ " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_UNITNAME + " TEXT NOT NULL " 
					+ "); ");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and rebuilds it, so the stored export list is
			// lost.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	
	}

		

}

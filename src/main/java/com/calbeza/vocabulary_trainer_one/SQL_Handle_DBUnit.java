/*
 * Stores vocabulary units in one SQLite table, one row per unit, holding its name, an
 * additional-info text, its foreign and home language, and a status string. A caller builds the
 * handler with a Context, calls open before any other method and calls close afterwards; every
 * query and update goes through the ourDatabase handle that open sets. Most lookups and updates
 * pick rows by unit name, doubling single quotes before splicing the name into the WHERE text. The
 * ordered list methods share one sort choice through getOrderColumn and the orderString field, and
 * the nested helper creates the table and migrates older schema versions.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQL_Handle_DBUnit extends Activity{
	
	
	// The Database name
	private static final String DATABASE_NAME = "Voc_Trainer_db_Units";
	// The Database version
	private static final int DATABASE_VERSION = 2;
	// Information for the units Table
	private static final String DATABASE_TABLE = "UnitsTable"; 
	

	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "unit_name";
	/**
	 * Holds the text that getUnitAddInfo returns and updateAddInfo overwrites; createEntry stores
	 * its date argument here.
	 */
	public static final String KEY_DATE = "unit_date";
	public static final String KEY_LANG = "unit_lang";
	/**
	 * The status values this class tests or sets are "before_add_words" and "words_added"; see
	 * getNewUnit and updateUnitStatus.
	 */
	public static final String KEY_STATUS = "unit_status";
	public static final String KEY_HOMELANG = "unit_home_lang";


	

	//Global Variables
	private SQLiteDatabase ourDatabase;
	private DbHelper ourHelper;
	private final Context ourContext;
	/**
	 * Sort direction placed after the ORDER BY column; getOrderColumn overwrites it with "ASC" or
	 * "DESC" before each ordered query reads it.
	 */
	public String orderString = " DESC";






	// --------------------------------- BASIC METHODS ---------------------------------- //

	
	public SQL_Handle_DBUnit(Context c) {
		ourContext = c;
		}


	/**
	 * Creates the helper and the writable database, which on first use runs onCreate or onUpgrade;
	 * returning this allows chaining, as in new SQL_Handle_DBUnit(ctx).open().
	 */
	public SQL_Handle_DBUnit open() throws SQLException {
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
		}


	public void close() {
		ourHelper.close();
		}
	
	
	/**
	 * Returns the new _id, or -1 when the insert fails; every column is NOT NULL, so a null
	 * argument makes the insert fail.
	 */
	public long createEntry(String name, String date, String status, String sLang, String hLang) throws SQLException{
		ContentValues cv = new ContentValues();
		cv.put(KEY_NAME, name);
		cv.put(KEY_DATE, date);
		cv.put(KEY_STATUS, status);
		cv.put(KEY_LANG, sLang);
		cv.put(KEY_HOMELANG, hLang);	
		return ourDatabase.insert(DATABASE_TABLE, null, cv);
		}
	
	
	public String getNewUnit() throws SQLException{
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		// "before_add_words" marks a unit whose words have not been added yet. The name is read
		// from index 1 (KEY_NAME) of the last matching row in query order, or null when none matches.
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_STATUS + "=\"before_add_words\"", null, null, null, null, null);
		String result = null;
		if (c.moveToLast()){
		    result = c.getString(1);
		}
		c.close();
		return result;
	}
	
	/**
	 * Moves every unit still in "before_add_words" to "words_added", so getNewUnit returns null
	 * afterwards until another such unit is created.
	 */
	public void updateUnitStatus( ) throws SQLException{
		ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(KEY_STATUS, "words_added");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_STATUS + "=\"before_add_words\"", null);
	}
	
	public void deleteRow(long lRow) throws SQLException{
		ourDatabase.delete(DATABASE_TABLE, KEY_ROWID + "=" + lRow, null);
		}

	
	// checks if a name of a new unit is valid (and unique)
	public boolean isUnitNameUnique(String newUnit) throws SQLException{
			// change apostrophes for SQL protection
			String s = newUnit.replaceAll("'", "''");
			
			// For "Tom's" the clause becomes unit_name= 'Tom''s', which matches the stored text
			// Tom's exactly; = on TEXT compares case-sensitively, so "verbs" and "Verbs" count as
			// different names.
			String query_text = "SELECT * FROM " + DATABASE_TABLE
					+ " WHERE " + KEY_NAME + "= '" + s + "';";
			
			
			// look for identical names
			Cursor c = ourDatabase.rawQuery(query_text, null);
			
			// Any matching row means the name is taken; an empty table always yields true.
			if (c.getCount() != 0) {
				c.close();
				return false;
			} else {
				c.close();
				return true;
			}
	  }
	
	

	// --------------------------------- OTHER METHODS ---------------------------------- //
	
	
	// counting the units in the list
	public int getUnitCount() throws SQLException{
		// Walks the cursor to count rows, giving the same number as getCount; an empty table
		// returns 0.
		int unitCount = 0;
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			++unitCount;
			c.moveToNext();
		}
		c.close();
		return unitCount;
		}		

	
	
	public String[] getUnitList() throws SQLException{
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		int i = 0;
		// The array is sized from the row count and filled with unit names (index 1) in whatever
		// order the query returns, since there is no ORDER BY.
		String[] units = new String[c.getCount()];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			units[i] = c.getString(1);
			++i;
			c.moveToNext();
		}
		c.close();
		return units;
		}	
	
	
	public String[] getOrderedUnitList(int iOrderState) throws SQLException{
		
		// This call must come before the query, because it also sets orderString, which the ORDER
		// BY text reads. For iOrderState 3 the clause is "_id COLLATE NOCASE DESC", listing the
		// most recently inserted units first, since AUTOINCREMENT ids only grow.
		String sOrderColumn = getOrderColumn(iOrderState);
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, sOrderColumn + " COLLATE NOCASE "+ orderString);
		int i = 0;
		int count = 0;
		// The first pass counts rows to size the array; the second pass rewinds and copies the
		// names.
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			++count;
			c.moveToNext();
		}
		
		String[] units = new String[count];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			units[i] = c.getString(1);
			++i;
			c.moveToNext();
		}
		c.close();
		return units;
		}
	
	
	
	public String[] getUnitDateArray() throws SQLException{
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		int i = 0;
		int count = 0;
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			++count;
			c.moveToNext();
		}
		
		String[] unitDate = new String[count];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			unitDate[i] = c.getString(2);
			++i;
			c.moveToNext();
		}
		c.close();
		return unitDate;
		}
	
	
	public String getUnitAddInfo(String selectedUnitName) throws SQLException{
		// change the selected unit: because SQL can't process the '-type
		String s = selectedUnitName.replaceAll("'", "''");
		// gather the additional info from the selected unit
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		// Expects a unit with this name to exist; the first matching row supplies index 2, and a
		// null value comes back as an empty string.
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_NAME + "='" + s + "'", null, null, null, null, null);
		c.moveToFirst();
		String info = c.getString(2);	// this is the additional info
		c.close();
		if (info == null){
			info = "";
		}
		return info;
	}
	
	
	
	public String[] getOrderedUnitDateArray(int iOrderState) throws SQLException{
		// Builds the same ORDER BY as getOrderedUnitList for the same iOrderState, but returns the
		// additional-info column instead of names.
		String sOrderColumn = getOrderColumn(iOrderState);
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, sOrderColumn + " COLLATE NOCASE "+ orderString);
		int i = 0;
		int count = 0;
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			++count;
			c.moveToNext();
		}
		
		String[] unitDate = new String[count];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			unitDate[i] = c.getString(2);
			++i;
			c.moveToNext();
		}
		c.close();
		return unitDate;
		}
	
	
	public void deleteRowByName(String unitName) throws SQLException{
		String s = unitName.replaceAll("'", "''");
		// Removes every row whose name matches, not just one.
		ourDatabase.delete(DATABASE_TABLE, KEY_NAME + "='" + s + "'", null);
		}

	
	/**
	 * Renames every row called actualUnit; newUnitNam goes in through ContentValues, so it needs
	 * no quoting, and its uniqueness is left to isUnitNameUnique.
	 */
	public void updateRowByName(String actualUnit, String newUnitNam) {
		ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(KEY_NAME, newUnitNam);
		String s = actualUnit.replaceAll("'", "''");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_NAME + "='" + s + "'", null);
		}
	
	
	public void updateForLangByName(String actualUnit, String newLang) throws SQLException{
		ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(KEY_LANG, newLang);
		String s = actualUnit.replaceAll("'", "''");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_NAME + "='" + s + "'", null);
		}		
	
	
	public void updateHomeLangByName(String actualUnit, String newLang) throws SQLException{
		ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(KEY_HOMELANG, newLang);
		String s = actualUnit.replaceAll("'", "''");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_NAME + "='" + s + "'", null);
		}	
	
	
	/**
	 * Returns the foreign language of every row (index 4 is KEY_LANG in this projection),
	 * unordered.
	 */
	public String[] getLnglist() {
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		int i = 0;
		String[] languages = new String[c.getCount()];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			languages[i] = c.getString(4);
			++i;
			c.moveToNext();
		}
		c.close();
		return languages;
		}
	
	
	public String[] getOrderedLnglist(int iOrderState) {
		String sOrderColumn = getOrderColumn(iOrderState);
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, sOrderColumn + " COLLATE NOCASE "+ orderString);
		int i = 0;
		String[] languages = new String[c.getCount()];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			languages[i] = c.getString(4);
			++i;
			c.moveToNext();
		}
		c.close();
		return languages;
		}
	
	
	
	
	/**
	 * For each row, counts how many rows share its unit name and appends SnippetForAdd to that
	 * number. With two rows named "Verbs" and a snippet of " units", both positions hold "2
	 * units"; the name is passed as a bound ? argument, so it needs no quote escaping.
	 */
	public String[] getCountList(String SnippetForAdd) {
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		int i = 0;
		String[] units = new String[c.getCount()];
		c.moveToFirst();
		while (c.isAfterLast() == false)
		{
			String name = c.getString(1);
		
			// count the rows with this unit name
			Cursor c2 = ourDatabase.query(DATABASE_TABLE, columns, KEY_NAME + "=?", new String[] {name}, null, null, null, null);
			
			int iCount = c2.getCount();
			c2.close();
			
			String sCount = String.valueOf(iCount);
			units[i] = sCount + SnippetForAdd;
			
			++i;
			c.moveToNext();
		}
		c.close();
		return units;
		}	
	
	
	/**
	 * Expects a unit with this name and reads KEY_LANG from its first row; null comes back as an
	 * empty string.
	 */
	public String getFLang(String name){
		// change the selected unit: because SQL can't process the '-type
		String s = name.replaceAll("'", "''");
		// gather the foreign language of the selected unit
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_LANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_NAME + "='" + s + "'", null, null, null, null, null);
		c.moveToFirst();

		String FLang = c.getString(4);	    // column 4 is FLang
		c.close();
		if (FLang == null){
			FLang = "";
		}
		return FLang;

	}
	
	
	// query the home language
	public String getHLang(String name){
		// change the selected unit: because SQL can't process the '-type
		String s = name.replaceAll("'", "''");
		// gather the home language of the selected unit
		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_DATE, KEY_STATUS, KEY_HOMELANG};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_NAME + "='" + s + "'", null, null, null, null, null);
		c.moveToFirst();

		// Index 4 is KEY_HOMELANG here, because this projection puts it in place of KEY_LANG. Null
		// values, and values shorter than two characters such as "E", come back as an empty
		// string; rows created before the column existed hold null.
		String HLang = c.getString(4);	    // column 4 is HLang
		c.close();
		if ((HLang == null) || (HLang.length() < 2)){
			HLang = "";
		}
		return HLang;

	}
	
	
	// this is a helper method to translate the status into the correct column
	private String getOrderColumn(int iOrderState){
		String sOrderColumn;
		
		// Maps 0/1 to the name, 2/3 to the insertion id and 4/5 to the foreign language, with even
		// values ascending and odd values descending; any other value falls back to id ascending.
		switch (iOrderState) 
		{
			case 0:  sOrderColumn = KEY_NAME;
					orderString = "ASC";
					break;
			case 1:  sOrderColumn = KEY_NAME;
					orderString = "DESC";
					break;
			case 2:  sOrderColumn = KEY_ROWID;
					orderString = "ASC";
					break;
			case 3:  sOrderColumn = KEY_ROWID;
					orderString = "DESC";
					break;
			case 4:  sOrderColumn = KEY_LANG;
					orderString = "ASC";
					break;
			case 5:  sOrderColumn = KEY_LANG;
					orderString = "DESC";
					break;
			default: sOrderColumn = KEY_ROWID;
					orderString = "ASC";
		}
		return sOrderColumn;
	}
	
	
	
	// updates the additional info
	public void updateAddInfo(String selectedUnit, String sNewAddInfo) {
		ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(KEY_DATE, sNewAddInfo);
		String s = selectedUnit.replaceAll("'", "''");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_NAME + "='" + s + "'", null);
		}
	

	////////////////////////////////////////////////////////////
	//// This Class Creates or Updates the Database		
	private static class DbHelper extends SQLiteOpenHelper{
	
	    public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
	
		@Override
		public void onCreate(SQLiteDatabase db) {
			// On a fresh install all six columns are NOT NULL, so createEntry needs every
			// argument.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE 
					+ " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_NAME + " TEXT NOT NULL, " 
					+ KEY_DATE + " TEXT NOT NULL, "  
					+ KEY_LANG + " TEXT NOT NULL, " 
					+ KEY_STATUS + " TEXT NOT NULL, " 	
					+ KEY_HOMELANG + " TEXT NOT NULL " 	
					+ "); ");
		
			
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 			// With DATABASE_VERSION at 2, this runs only when upgrading from version 1. It adds
 			// the home language column with no type and no NOT NULL, so existing rows get null
 			// there. The drop-and-recreate branch would discard every unit.
 			if (oldVersion <= 2){	
				db.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + KEY_HOMELANG );
			
			}else{
				db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
				onCreate(db);
			}
		}
	
	}
}

/*
 * Keeps a vocabulary list in one SQLite table and offers the reads and writes that word lists,
 * tests and Leitner-box drills need. Each row holds a unit name, a word pair and text columns for
 * test state: row status, a temporary sequence number, error count, user input, correctness, a
 * disabled flag, a leitner level and notes. A caller constructs it with a Context, calls open() to
 * get a writable database through the nested helper, runs any methods, then calls close(). A test
 * run usually blanks temp ids with deleteTempRowIds, numbers rows 1..n with one of the
 * set*TempRowId methods, fetches words by that number, and writes results back per row id. Most
 * WHERE clauses are built by string concatenation, with single quotes in unit names and words
 * doubled first. setRandomWords leaves its pick in three fields that getRowId, getWord1 and
 * getWord2 read back.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class SQL_Handle_DBVocData extends Activity{

	/**
	 * Column names. Every column but _id is TEXT, so counts, sequence numbers and leitner levels
	 * are stored and compared as strings such as '3', 'correct' or the empty string.
	 */
	public static final String KEY_UNITNAME = "unit_name"; 
	public static final String KEY_MYWORD = "my_word";
	public static final String KEY_FWORD = "f_word";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_STATUS = "row_status";
	public static final String KEY_TEMPID = "temp_id";
	public static final String KEY_ERRCOUNT = "error_count";
	public static final String KEY_USRINPUT = "user_input";
	public static final String KEY_DISABLED = "disabled";
	public static final String KEY_CORRECT = "correct";
	public static final String KEY_SWITCH = "switch";
	public static final String KEY_LEITNER = "leitner_status";
	public static final String KEY_NOTE1 = "note_1";
	public static final String KEY_NOTE2 = "note_2";
	public static final String KEY_NOTE3 = "note_3";
	
	/**
	 * Of the shown methods, only createEntry and the schema code in DbHelper use these four
	 * columns.
	 */
	public static final String VOC_TEST_ERR_COUNT = "voctest_err_count";
	public static final String VOC_TEST_COR_COUNT = "voctest_corr_count";	
	public static final String LEITNER_ERR_COUNT = "leitner_err_count";
	public static final String LEITNER_COR_COUNT = "leitner_cor_count";
	
	/**
	 * getOrderColumn overwrites this with "ASC" or "DESC" just before each ordered query reads it,
	 * so the initial " DESC" is seen only by a caller reading it before any ordered list was
	 * fetched.
	 */
	public String orderString = " DESC";
	private static final String DATABASE_NAME = "Voc_Trainer_db_VocData";
	private static final String DATABASE_TABLE = "Voc_Data_Table";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade. With newVersion other than 5, the
	 * version-5 block in onUpgrade is skipped and its else branch drops the table with all stored
	 * words.
	 */
	private static final int DATABASE_VERSION = 5;
	
	/**
	 * Null until open() runs; every query and update method reads it, so open() must come first.
	 */
	private SQLiteDatabase ourDatabase;
	
	private final Context ourContext;
	
	private DbHelper ourHelper;
	
	/**
	 * Last pick of setRandomWords: id, my_word and f_word of that row. Null before the first call.
	 */
	private String rowId;
	private String word1;
	private String word2;

	
	/**
	 * Opens the database file by name and version. On first open SQLiteOpenHelper calls onCreate;
	 * when the stored version is lower than DATABASE_VERSION it calls onUpgrade.
	 */
	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}


		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column except the id is NOT NULL, so createEntry must pass a non-null string
			// for each one; a null makes the insert fail and insert then returns -1.
			db.execSQL(	"CREATE TABLE " + DATABASE_TABLE + " (" +
						KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						KEY_UNITNAME + " TEXT NOT NULL, " +
						KEY_MYWORD + " TEXT NOT NULL, " +
						KEY_FWORD + " TEXT NOT NULL, " +
						KEY_STATUS + " TEXT NOT NULL, " +
						KEY_TEMPID + " TEXT NOT NULL, " +				
						KEY_DISABLED + " TEXT NOT NULL, " +
						KEY_ERRCOUNT + " TEXT NOT NULL, " +
						KEY_USRINPUT + " TEXT NOT NULL, " +
						KEY_CORRECT + " TEXT NOT NULL, " +
						KEY_SWITCH + " TEXT NOT NULL, " +
						KEY_LEITNER + " TEXT NOT NULL, " +
						VOC_TEST_ERR_COUNT + " TEXT NOT NULL, " +		//db_version 5 or higher
						VOC_TEST_COR_COUNT + " TEXT NOT NULL, " +		//db_version 5 or higher
						LEITNER_ERR_COUNT + " TEXT NOT NULL, " +		//db_version 5 or higher
						LEITNER_COR_COUNT + " TEXT NOT NULL, " +		//db_version 5 or higher
						KEY_NOTE1 + " TEXT NOT NULL, " +
						KEY_NOTE2 + " TEXT NOT NULL, " +
						KEY_NOTE3 + " TEXT NOT NULL " +
						");");
			
		}

		/**
		 * Runs from getWritableDatabase in open() when the file was written by an older
		 * DATABASE_VERSION, before any method here touches the table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Each step adds the columns its version brought, so a database of any older
				// version gets every column it lacks and keeps its stored words.
				if (oldVersion<2)		{
					// Columns added this way have no type and no NOT NULL; existing rows get the
					// empty string in them, as new words do, so they read as box 1 and enabled.
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+KEY_DISABLED+" DEFAULT ''");	}
				if (oldVersion<3)	{
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+KEY_SWITCH+" DEFAULT ''");	}
				// Rows that get this column through the upgrade hold '' as their level, which
				// getLeitnerStatus, getLeitnerCount and getLeitnerVocIdArray treat like '0'.
				if (oldVersion<4)	{
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+KEY_LEITNER+" DEFAULT ''");	}
				// The else below belongs to this condition alone. From version 3 to 5: the leitner
				// column is added, then these seven columns. From version 5 to 6: every condition
				// is false, so the else branch runs.
				if (oldVersion<=4 && newVersion==5)	{
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+VOC_TEST_ERR_COUNT+" DEFAULT ''");	//db_version 5 or higher 
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+VOC_TEST_COR_COUNT+" DEFAULT ''");
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+LEITNER_ERR_COUNT+" DEFAULT ''");
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+LEITNER_COR_COUNT+" DEFAULT ''");
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+KEY_NOTE1+" DEFAULT ''");
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+KEY_NOTE2+" DEFAULT ''");
					db.execSQL("ALTER TABLE "+DATABASE_TABLE+" ADD COLUMN "+KEY_NOTE3+" DEFAULT ''");
					}
			
				else	{
					// Recreating the table loses every stored row; it also runs after the earlier
					// ALTER steps whenever the version-5 block was not taken.
					db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
					onCreate(db);
				}
		}
	
	}
	
	/**
	 * Only stores the context; no database is opened until open().
	 */
	public SQL_Handle_DBVocData(Context c){
		ourContext = c;		
	}
	
	/**
	 * Builds a new helper each time and may trigger onCreate or onUpgrade. Returns this so
	 * construction and opening can be chained.
	 */
	public SQL_Handle_DBVocData open() throws SQLException{
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Closes the helper's database; ourDatabase cannot be used again until open() runs.
	 */
	public void close(){
		ourHelper.close();
	}

	
	/**
	 * The parameter order differs from the column order: status, then error count, then temp id.
	 * Callers must keep that order. The disabled column is always set to '' so a new word starts
	 * enabled. Returns the new _id, or -1 when the insert fails.
	 */
	public long createEntry(String unitName, String myWord, String fWord, 
			String status, String eCount, String tempId, String uInput,
			String correct, String Switch, String leitnerStatus,	//db_version 5 or higher
			String VocTErrCount, String VocTCorCount,				//db_version 5 or higher
			String LeitnErrCount, String LeitnCorCount,				//db_version 5 or higher
			String note1, String note2, String note3				//db_version 5 or higher
			) 			throws SQLException{
		
		ContentValues cv = new ContentValues();
		cv.put(KEY_UNITNAME, unitName);
		cv.put(KEY_MYWORD, myWord);
		cv.put(KEY_FWORD, fWord);
		cv.put(KEY_STATUS, status);
		cv.put(KEY_ERRCOUNT, eCount);
		cv.put(KEY_TEMPID, tempId);	
		cv.put(KEY_DISABLED, "");
		cv.put(KEY_USRINPUT, uInput);
		cv.put(KEY_CORRECT, correct);
		cv.put(KEY_SWITCH, Switch);
		cv.put(KEY_LEITNER, leitnerStatus);
		cv.put(VOC_TEST_ERR_COUNT, VocTErrCount);
		cv.put(VOC_TEST_COR_COUNT, VocTCorCount);
		cv.put(LEITNER_ERR_COUNT, LeitnErrCount);
		cv.put(LEITNER_COR_COUNT, LeitnCorCount);
		cv.put(KEY_NOTE1, note1);
		cv.put(KEY_NOTE2, note2);
		cv.put(KEY_NOTE3, note3);
				
		return ourDatabase.insert(DATABASE_TABLE, null, cv);
	}
	
	/**
	 * Deletes the row whose numeric _id matches; no row matched means nothing changes.
	 */
	public void deleteRow(long lRow) throws SQLException{
		ourDatabase.delete(DATABASE_TABLE, KEY_ROWID + "=" + lRow, null);
	}	
	

	/**
	 * Returns the my_word value of every row in the unit. The array is sized from the cursor
	 * count, so a unit with no rows gives an empty array. Without ORDER BY, the order is whatever
	 * SQLite returns.
	 */
	public String[] getMyWordList(String unitName) throws SQLException	{
		
		// Doubling quotes keeps the SQL literal closed correctly, for example a unit named it's
		// becomes 'it''s' in the WHERE clause.
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
			KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, null, null);
		
		int iRow = c.getColumnIndex(KEY_MYWORD);
		int iCount = 0;
		String[] myWordArray = new String[c.getCount()]; 
		
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			myWordArray[iCount] = c.getString(iRow);
			iCount++;
		}
		c.close();
		return myWordArray;
	}
	/**
	 * getOrderColumn must run before the query is built, because it also sets orderString.
	 * Example: iOrderState 3 gives ORDER BY f_word COLLATE NOCASE DESC, so apple and Apple sort
	 * together regardless of ASCII case.
	 */
	public String[] getOrderedMyWordList(String unitName, int iOrderState) throws SQLException	{
		String orderColumn = getOrderColumn(iOrderState);

		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, orderColumn + " COLLATE NOCASE " + orderString, null);
		
		int iRow = c.getColumnIndex(KEY_MYWORD);
		int iCount = 0;
		String[] myWordArray = new String[c.getCount()]; 
		
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			myWordArray[iCount] = c.getString(iRow);
			iCount++;
		}
		c.close();
		return myWordArray;
	}
	
	/**
	 * Same as getMyWordList but reads the f_word column.
	 */
	public String[] getFWordList(String unitName) throws SQLException	{

		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
			KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, null, null);
		
		int iRow = c.getColumnIndex(KEY_FWORD);
		int iCount = 0;
		String[] myWordArray = new String[c.getCount()]; 
		
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			myWordArray[iCount] = c.getString(iRow);
			iCount++;
		}
		c.close();
		return myWordArray;
	}
	/**
	 * Same as getOrderedMyWordList but returns f_word values; the sort column still comes from
	 * iOrderState.
	 */
	public String[] getOrderedFWordList(String unitName, int iOrderState) throws SQLException	{
		String orderColumn = getOrderColumn(iOrderState);
		
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, orderColumn + " COLLATE NOCASE " + orderString, null);

		int iRow = c.getColumnIndex(KEY_FWORD);
		int iCount = 0;
		String[] myWordArray = new String[c.getCount()]; 
		
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			myWordArray[iCount] = c.getString(iRow);
			iCount++;
		}
		c.close();
		return myWordArray;
	}

	/**
	 * Runs one query per id and writes the result at the same index, so output position i belongs
	 * to rowIDs[i]. Each id must name an existing row, because the cursor is read right after
	 * moveToFirst.
	 */
	public String[] getMyWordResultList(String[] rowIDs) {
		String[] myWordArray = new String[rowIDs.length]; 
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		for (int iCount=0;iCount<rowIDs.length;iCount++)	{
			// The id is compared as a quoted string; SQLite applies the integer affinity of _id,
			// so '12' matches row 12.
			Cursor c = ourDatabase.query(DATABASE_TABLE,columns, KEY_ROWID + " = " + "'" + rowIDs[iCount] + "'", null, null, null, null, null);
			int iRow = c.getColumnIndex(KEY_MYWORD);
			c.moveToFirst();
			myWordArray[iCount] = c.getString(iRow);
			c.close();
				}
		return myWordArray;
	}
	/**
	 * Same per-id lookup as getMyWordResultList, returning f_word.
	 */
	public String[] getFWordResultWordList(String[] rowIDs) {
		String[] myResultArray = new String[rowIDs.length]; 
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		for (int iCount=0;iCount<rowIDs.length;iCount++)	{
			Cursor c = ourDatabase.query(DATABASE_TABLE,columns, KEY_ROWID + " = " + "'" + rowIDs[iCount] + "'", null, null, null, null, null);
			int iRow = c.getColumnIndex(KEY_FWORD);
			c.moveToFirst();
			myResultArray[iCount] = c.getString(iRow);
			c.close();
				}
		return myResultArray;
	}
	/**
	 * Per-id lookup of user_input, which setTestUserInput writes.
	 */
	public String[] getUserInputList(String[] rowIDs) {
		String[] myInputArray = new String[rowIDs.length]; 
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		for (int iCount=0;iCount<rowIDs.length;iCount++)	{
			Cursor c = ourDatabase.query(DATABASE_TABLE,columns, KEY_ROWID + " = " + "'" + rowIDs[iCount] + "'", null, null, null, null, null);
			int iRow = c.getColumnIndex(KEY_USRINPUT);
			c.moveToFirst();
			myInputArray[iCount] = c.getString(iRow);
			c.close();
				}
		return myInputArray;
	}
	/**
	 * Per-id lookup of the correct column, which setTestResult sets to "1" for a right answer and
	 * to '' otherwise.
	 */
	public String[] getCorrectnessList(String[] rowIDs) {
		String[] myCorrectArray = new String[rowIDs.length]; 
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		for (int iCount=0;iCount<rowIDs.length;iCount++)	{
			Cursor c = ourDatabase.query(DATABASE_TABLE,columns, KEY_ROWID + " = " + "'" + rowIDs[iCount] + "'", null, null, null, null, null);
			int iRow = c.getColumnIndex(KEY_CORRECT);
			c.moveToFirst();
			myCorrectArray[iCount] = c.getString(iRow);
			c.close();
				}
		return myCorrectArray;
	}
	/**
	 * Reads temp_id, not the switch column. After setTestUserInput that column holds "1" for a
	 * switched answer and '' otherwise.
	 */
	public String[] getSwitchList(String[] rowIDs) {
		String[] mySwitchArray = new String[rowIDs.length]; 
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		for (int iCount=0;iCount<rowIDs.length;iCount++)	{
			Cursor c = ourDatabase.query(DATABASE_TABLE,columns, KEY_ROWID + " = " + "'" + rowIDs[iCount] + "'", null, null, null, null, null);
			int iRow = c.getColumnIndex(KEY_TEMPID);
			c.moveToFirst();
			mySwitchArray[iCount] = c.getString(iRow);
			c.close();
				}
		return mySwitchArray;
	}
	
	/**
	 * Removes every word of the unit.
	 */
	public void deleteRowByName(String unitName) throws SQLException{
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		ourDatabase.delete(DATABASE_TABLE, KEY_UNITNAME + "=" + "'" + unitName + "'", null);
	}

	public void deleteVoc(String rowId){
		ourDatabase.delete(DATABASE_TABLE, KEY_ROWID + "=" + "'" + rowId + "'", null);
	}

	/**
	 * The new name goes through ContentValues as a bound value, so only the old name, which is
	 * part of the WHERE text, needs its quotes doubled.
	 */
	public void updateUnitByName(String oldUnit, String newUnit)throws SQLException {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_UNITNAME, newUnit);
		oldUnit = oldUnit.replaceAll("'", "''");		//protect names includes '
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_UNITNAME + "=" + "'" + oldUnit + "'", null);
		}
	/**
	 * Matches on unit and old my_word, so every row sharing that word in the unit is changed.
	 * checkIfVocIsUnique is the shown way to keep such pairs single.
	 */
	public void updateByMyWord(String unit, String oldWord, String myWord, String wordDefinition) throws SQLException {
		unit = unit.replaceAll("'", "''");		//protect names includes '
		oldWord = oldWord.replaceAll("'", "''");		//protect names includes '
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_MYWORD, myWord);
		cvUpdate.put(KEY_FWORD, wordDefinition);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_UNITNAME + "=" + "'" + unit + "' AND " + KEY_MYWORD + "=" + "'" + oldWord + "'", null);
		}
	public void updateByRowId(String rowId, String myWord, String wordDefinition) {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_MYWORD, myWord);
		cvUpdate.put(KEY_FWORD, wordDefinition);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=" + "'" + rowId + "'", null);
	}
	/**
	 * Deletes all rows of the unit whose my_word equals the given word exactly.
	 */
	public void deleteByMyWord(String myUnit, String myWord) throws SQLException{
		myUnit = myUnit.replaceAll("'", "''");		//protect names includes '
		myWord = myWord.replaceAll("'", "''");		//protect names includes '
		ourDatabase.delete(DATABASE_TABLE, KEY_UNITNAME + "=" + "'" + myUnit + "' AND "
				 + KEY_MYWORD + "=" + "'" + myWord + "'", null);

	}
	/**
	 * Sets row_status on every row of the unit. setRandomWords and getTestWordCount select rows
	 * whose status is 'notTested', so writing that value here makes the whole unit available to
	 * them.
	 */
	public void setRowStatus(String unitName, String responseStatus) throws SQLException{
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_STATUS, responseStatus);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, 
				KEY_UNITNAME + "=" + "'" + unitName + "'", null);
	}

	/**
	 * Writes note_1 only.
	 */
	public void setNote(String rowId, String note) throws SQLException{
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_NOTE1, note);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, 
				KEY_ROWID + "=" + "'" + rowId + "'", null);
	}
	/**
	 * Returns '' when no row has this id or its note_1 is null.
	 */
	public String getNote(String rowId)   {
		String note = "";
		String[] columns = new String[]{KEY_ROWID, KEY_NOTE1};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_ROWID + "=" + "'" + rowId + "' AND " + KEY_NOTE1 + " IS NOT NULL", 
				null, null, null, null, null);
		if(c.getCount()>0)	{
			c.moveToFirst();
			note = c.getString(1);
		}
		c.close();
		return note;
	}

	/**
	 * Gives the new status only to rows whose error_count holds a number, that is neither
	 * 'correct' nor ''. Each such row gets its own UPDATE while the cursor walks the unit.
	 */
	public void setERRRowStatus(String unitName, String responseStatus) {
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()){
			int iRow = c.getColumnIndex(KEY_ROWID);
			String rowId = c.getString(iRow);
			int iStatus = c.getColumnIndex(KEY_ERRCOUNT);
			String errStatus = c.getString(iStatus);
				if (!errStatus.equals ("correct") && !errStatus.equals (""))	{		
					ContentValues cvUpdate = new ContentValues();
					cvUpdate.put(KEY_STATUS, responseStatus);
					// The id is wrapped in double quotes. SQLite reads "12" as a string literal
					// because no column has that name, and _id affinity then matches row 12.
					ourDatabase.update(DATABASE_TABLE, cvUpdate, 
							KEY_ROWID + "=\"" + rowId +"\"", null);
				}
			c.moveToNext();
		}
		c.close();
	}

	/**
	 * Finds the row the last set*TempRowId call numbered iRowCount in this unit, skipping disabled
	 * rows. Example: after setTempRowId(unit, 3), getMyWord(unit, 2) returns the word numbered 2.
	 * The number must exist, since the cursor is read without checking for a row.
	 */
	public String getMyWord(String name, int iRowCount) throws SQLException {
		String rowCount = String.valueOf(iRowCount);
		name = name.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + name + "'" + " AND " + 
				KEY_TEMPID + "=\"" + rowCount + "\" AND "
			 	+ KEY_DISABLED + " IS NOT \"1\" ", null, null, null, null, null);

		int iRow = c.getColumnIndex(KEY_MYWORD);
		c.moveToFirst();
		String myWord = c.getString(iRow);
		c.close();
		return myWord;
	}

	/**
	 * Same lookup as getMyWord, returning f_word.
	 */
	public String getFWord(String name, int iRowCount) throws SQLException {
		String rowCount = String.valueOf(iRowCount);
		name = name.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + name + "'" + " AND " + 
				KEY_TEMPID + "=\"" + rowCount + "\"" + " AND "
			 	+ KEY_DISABLED + " IS NOT \"1\"", null, null, null, null, null);

		int iRow = c.getColumnIndex(KEY_FWORD);
		c.moveToFirst();
		String fWord = c.getString(iRow);
		c.close();
		return fWord;
	}
	/**
	 * Reads user_input of one row; the id must exist.
	 */
	public String getUserInput(String rowId) throws SQLException {
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,  
				KEY_ROWID + "=" + "'" + rowId + "'", null, null, null, null, null);

		int iRow = c.getColumnIndex(KEY_USRINPUT);
		c.moveToFirst();
		String userInput = c.getString(iRow);
		c.close();
		return userInput;
	}
	/**
	 * True when row_status of the numbered row is 'switch'. That is the value of KEY_SWITCH, which
	 * setTempRandTestRowId and setTempRandTestErrRowId write into row_status for every fourth row
	 * from the fifth.
	 */
	public boolean getSwitchStatus(String name, int iRowCount) {
		String sRowCount = String.valueOf(iRowCount);
		name = name.replaceAll("'", "''");		//protect names includes '
		
		boolean myBoolean = false; 
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + name + "'" + " AND " + 
				KEY_TEMPID + "=\"" + sRowCount + "\"" + " AND "
			 	+ KEY_DISABLED + " IS NOT \"1\"" + " AND " + 
				KEY_UNITNAME + "=" + "'" + name + "'", null, null, null, null, null);
		
		int iRow = c.getColumnIndex(KEY_STATUS);
		c.moveToFirst();
		String rowStatus = c.getString(iRow);
		c.close();
		if(rowStatus.equals("switch"))
			myBoolean = true;
		return myBoolean;
	}	
	/**
	 * Like getMyWord but does not skip disabled rows, matching setTempRowIdLeitner and
	 * setTempRandRowIdLeitner, which number rows regardless of the disabled flag.
	 */
	public String getMyLeitnerWord(String name, int iRowCount) throws SQLException {
		String rowCount = String.valueOf(iRowCount);
		name = name.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + name + "'" + " AND " + 
				KEY_TEMPID + "=\"" + rowCount + "\" ", null, null, null, null, null);
		
		int iRow = c.getColumnIndex(KEY_MYWORD);
		c.moveToFirst();
		String myWord = c.getString(iRow);
		c.close();
		return myWord;
	}
	
	/**
	 * Leitner counterpart of getFWord; disabled rows are included.
	 */
	public String getFLeitnerWord(String name, int iRowCount) throws SQLException {
		String rowCount = String.valueOf(iRowCount);
		name = name.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + name + "'" + " AND " + 
				KEY_TEMPID + "=\"" + rowCount + "\"", null, null, null, null, null);
		
		int iRow = c.getColumnIndex(KEY_FWORD);
		c.moveToFirst();
		String fWord = c.getString(iRow);
		c.close();
		return fWord;
	}

	/**
	 * Picks one random row among the unit's 'notTested' rows, stores it in rowId, word1 and word2,
	 * and marks it 'tested' so later calls cannot pick it again. iCountRest must be between 1 and
	 * the current notTested count, such as getTestWordCount(unit, "false") returns. Example: with
	 * 5 rows left, random is 0..4; afterwards 4 remain.
	 */
	public void setRandomWords(String unitName, int iCountRest, String onlyErrWords) throws SQLException{
		String notTested = "notTested";
		String tested = "tested";
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		Random generator = new Random( );
		int random = 0 + generator.nextInt(iCountRest);
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
			
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
	    	KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " +
	        KEY_STATUS + "=\"" + notTested + "\"", null, null, null, null, null);
		
		// The position is read with no check that it exists, which is why iCountRest must not
		// exceed the cursor's row count.
		c.moveToPosition(random);
		int iRow = c.getColumnIndex(KEY_ROWID);
		rowId = c.getString(iRow);
		int iRowA = c.getColumnIndex(KEY_MYWORD);
		word1 = c.getString(iRowA);
		int iRowB = c.getColumnIndex(KEY_FWORD);
		word2 = c.getString(iRowB);
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_STATUS, tested);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, 
				KEY_ROWID + "=\"" + rowId + "\"", null);
		c.close();
	}
	
	public String getWord1(){
		return word1;
	}

	public String getWord2(){
		return word2;
	}

	/**
	 * Clears row_status in every row of every unit, not just one unit.
	 */
	public void deleteRowStatus() throws SQLException{
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_STATUS, "");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, null, null);
	}
	
	/**
	 * Clears temp_id table-wide. The set*TempRowId methods only number rows whose temp_id is '',
	 * so this must run before a new numbering or rows from the last run keep their old numbers.
	 */
	public void deleteTempRowIds() throws SQLException{
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_TEMPID, "");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, null, null);
	}
	
	/**
	 * Clears user_input in every row.
	 */
	public void deleteUserInputs() {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_USRINPUT, "");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, null, null);
		
	}
	/**
	 * Clears the switch column in every row; the switched flag that getSwitchStat reads lives in
	 * temp_id instead.
	 */
	public void deleteSwitchStatus() {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_SWITCH, "");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, null, null);
	}
	/**
	 * Clears the correct column, not error_count, in every row of the table.
	 */
	public void deleteTempErrorCount() {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_CORRECT, "");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, null, null);
	}
		
	/**
	 * Counts all rows of the unit, disabled ones included.
	 */
	public int getWordCount(String unitName)	throws SQLException	{
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
			KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, null, null);
		int vocCount = c.getCount();
		c.close();
		return vocCount;
	}
	/**
	 * Sums per-unit counts with one query per name; a name listed twice is counted twice, and an
	 * empty array gives 0.
	 */
	public int getMultiUnitWordCount(String[] multiUnitArray)	{
		int vocCount = 0 ;
			
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		Cursor c = null;
		for (int iUnitCount=0; iUnitCount<multiUnitArray.length; iUnitCount++)	{
			String unitName = multiUnitArray[iUnitCount];
			unitName = unitName.replaceAll("'", "''");		//protect names includes '
			c = ourDatabase.query(DATABASE_TABLE, columns, 
					KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, null, null);
			vocCount = vocCount + c.getCount() ;
			c.close();
		}
				return vocCount;
	}
	
	/**
	 * sLeitnerStatus must parse as an int. A positive value counts rows at exactly that level.
	 * Zero or less counts rows whose level is not 1 to 4, so '' and '0' are both counted. Example
	 * "0" with levels '', '0', '2' gives 2.
	 */
	public int getLeitnerWordCount(String unitName, String sLeitnerStatus)	{
		int iLeitnerStatus = Integer.parseInt(sLeitnerStatus);
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
	
		Cursor c ;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		if (iLeitnerStatus > 0)		{
			c = ourDatabase.query(DATABASE_TABLE, columns,
					KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " +
		    		KEY_LEITNER + " = '" +  sLeitnerStatus + "'" ,
		    		null, null, null, null, null);
		}
		else	{
			c = ourDatabase.query(DATABASE_TABLE, columns,
					KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " +
		    		KEY_LEITNER + " NOT IN ('1' , '2' , '3' , '4')" ,
		    		null, null, null, null, null);
		}
		
		int vocCount = c.getCount();
	
		c.close();
		return vocCount;
	}
	
	/**
	 * "false" counts the unit's 'notTested' rows. "true" counts only those whose error_count is a
	 * number. Any other string returns 0.
	 */
	public int getTestWordCount(String unitName, String onlyErrWords) throws SQLException{
		int vocCount = 0 ;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		if (onlyErrWords.equals("false"))	{
			String notTested = "notTested";
			String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
					KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
			Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
					KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " +
		    		KEY_STATUS + "=\"" + notTested + "\"",
		    		null, null, null, null, null);
			
			vocCount = c.getCount();
		
			c.close();
		}
		else if (onlyErrWords.equals("true"))	{
			String notTested = "notTested";
			String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
					KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
			Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
		    	KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " +
		        KEY_STATUS + "=\"" + notTested + "\"", null, null, null, null, null);
								
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
				int iRow = c.getColumnIndex(KEY_ERRCOUNT);
				String errCount = c.getString(iRow);
				if (!errCount.equals ("correct") 
					&& !errCount.equals (""))	{
					vocCount = vocCount + 1;
				}
			}
			c.close();
		}
		return vocCount;
	}

	/**
	 * Each pass runs one UPDATE that gives the next number to a single enabled row of the unit
	 * whose temp_id is still ''. The subquery has no ORDER BY, so which row is taken is up to
	 * SQLite. Example: 3 eligible rows and vocCount 3 give '1', '2', '3'. A larger vocCount leaves
	 * the extra UPDATEs matching nothing.
	 */
	public void setTempRowId(String unitName, int vocCount)  throws SQLException {
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		while (iCount < vocCount){
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + 
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + 
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + "= '' AND "+ 
					KEY_DISABLED + " IS NOT '1' " + " LIMIT 1)";
			ourDatabase.execSQL(sqlStatement);
			iCount++;
		}
	}
	/**
	 * A right answer writes "1" to correct and the word 'correct' to error_count, replacing any
	 * earlier number. A wrong one writes '' and the given count. Example: false with errorCount 2
	 * stores '2'.
	 */
	public void setTestResult(String rowId, boolean bMyWord, int errorCount){
		
		String updateStatement = "";
		String updateErrorCount;
		if (bMyWord)	{
			updateStatement = "1";
			updateErrorCount = "correct";
		}
		else	{
			updateErrorCount = String.valueOf(errorCount);
		}
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_CORRECT, updateStatement);
		cvUpdate.put(KEY_ERRCOUNT, updateErrorCount);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, 
				KEY_ROWID + "=" + "'" + rowId + "'", null);
		
	}
	
	
	/**
	 * Same numbering as setTempRowId, limited to enabled rows whose error_count holds a number.
	 */
	public void setTempErrRowId(String unitName, int vocCount){
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
				
		while (iCount < vocCount){
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + 
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + "(" +  
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + "= '' AND "+ 
					KEY_DISABLED + " IS NOT '1' " +
					" AND " + KEY_ERRCOUNT + " IS NOT '' AND " + KEY_ERRCOUNT + " IS NOT 'correct'" + ")" + " LIMIT 1)";
			ourDatabase.execSQL(sqlStatement);
			iCount++;
		}	
	}
	/**
	 * Same numbering as setTempRowId, but ORDER BY random() in the subquery picks the next row at
	 * random, giving a shuffled sequence.
	 */
	public void setTempRandRowId(String unitName, int vocCount){
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
				
		while (iCount < vocCount){
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + 
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + "(" +  
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + " = '' AND "+ 
					KEY_DISABLED + " IS NOT \"1\"" +
					") ORDER BY random() LIMIT 1)";
					
			ourDatabase.execSQL(sqlStatement);
			iCount++;
		}	
	}
	/**
	 * Numbers rows randomly like setTempRandTestRowId's siblings and also overwrites row_status of
	 * each numbered row with '' or 'switch'. iSwitchCount is 4 on the fifth pass, so with
	 * bMixedWords temp ids 5, 9, 13 and so on get 'switch'. Example: vocCount 10 marks ids 5 and
	 * 9.
	 */
	public void setTempRandTestRowId(String unitName, int vocCount, Boolean bMixedWords){
		int iCount = 0;
		int iSwitchCount = 0;
		String status = "";
		
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
				
		while (iCount < vocCount){
			if (iSwitchCount==4 && bMixedWords)	{
				status = KEY_SWITCH;
				iSwitchCount = 0;
			}
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + ", " +
					KEY_STATUS + " = " + "'" + status + "'" +  
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + "(" +  
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + " = '' AND "+ 
					KEY_DISABLED + " IS NOT \"1\"" +
					") ORDER BY random() LIMIT 1)";
					
			ourDatabase.execSQL(sqlStatement);
			iSwitchCount++;
			iCount++;
			// Reset so only the row picked in this pass gets 'switch'; the next row falls back to
			// ''.
			status = "";
		}	
	}
	public void setTempRandErrRowId(String unitName, int vocCount){
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
				
		while (iCount < vocCount){
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + 
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + "(" +  
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + "= '' AND "+ 
					KEY_DISABLED + " IS NOT \"1\"" +
					" AND " + KEY_ERRCOUNT + " IS NOT '' AND " + KEY_ERRCOUNT + " IS NOT 'correct'" + ")" + 
					" ORDER BY random() LIMIT 1)";
			ourDatabase.execSQL(sqlStatement);
			iCount++;
		}	
	}
	/**
	 * Random numbering limited to enabled rows with a numeric error_count; each numbered row's
	 * row_status becomes '' or 'switch'.
	 */
	public void setTempRandTestErrRowId(String unitName, int vocCount, Boolean bMixedWords){
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		String status = "";
				
		while (iCount < vocCount){
			// As in setTempRandTestRowId: the fifth row, then every fourth row after it.
			if(iCount > 0 && iCount % 4 == 0 && bMixedWords)	{
				status = KEY_SWITCH;}
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + ", " +
					KEY_STATUS + " = " + "'" + status + "'" +
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + "(" +  
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + "= '' AND "+ 
					KEY_DISABLED + " IS NOT \"1\"" +
					" AND " + KEY_ERRCOUNT + " IS NOT '' AND " + KEY_ERRCOUNT + " IS NOT 'correct'" + ")" + 
					" ORDER BY random() LIMIT 1)";
			ourDatabase.execSQL(sqlStatement);
			iCount++;
			status = "";
		}	
	}
	/**
	 * A positive iStatus numbers rows at that leitner level. Otherwise only rows holding '0'
	 * qualify, not '', so cleanLeitnerStatus should run first to turn '' and null into '0'.
	 * Disabled rows are not excluded. Order within the level is up to SQLite.
	 */
	public void setTempRowIdLeitner(String unitName, int iStatus, int vocCount) throws SQLException {
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		String sStatus = String.valueOf(iStatus);
		String leitnerStatement;
		if (iStatus > 0)
			leitnerStatement = " AND " + KEY_LEITNER + "='" + sStatus + "'" ;
		else	
			leitnerStatement = " AND " + KEY_LEITNER + "='0'" ;
		
		
		while (iCount < vocCount){
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + 
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + "(" +  
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + "= '' " + leitnerStatement + " )" + " LIMIT 1)";
			ourDatabase.execSQL(sqlStatement);
			iCount++;
		}
	}
	
	/**
	 * Random-order version of setTempRowIdLeitner, with the same level filter.
	 */
	public void setTempRandRowIdLeitner(String unitName, int iStatus, int vocCount) throws SQLException {
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		String sStatus = String.valueOf(iStatus);
		String leitnerStatement;
		if (iStatus > 0)
			leitnerStatement = " AND " + KEY_LEITNER + "='" + sStatus + "'" ;
		else	
			leitnerStatement = " AND " + KEY_LEITNER + "='0'" ;
		
		while (iCount < vocCount){
			String sqlStatement = "UPDATE " + DATABASE_TABLE + " SET " +
					KEY_TEMPID + " = " + (iCount+1) + 
					" WHERE " + KEY_ROWID + " IN (SELECT " + KEY_ROWID + " FROM " + 
					DATABASE_TABLE + " WHERE " + "(" +  
					KEY_UNITNAME  + " = '" + unitName + "' AND " + 
					KEY_TEMPID + "= '' " + leitnerStatement + " )" + 
					" ORDER BY random() LIMIT 1)";
			ourDatabase.execSQL(sqlStatement);
			iCount++;
		}
	}	
	
	/**
	 * Writes the answer and replaces the row's temp_id with "1" when switched, else ''. That
	 * removes the row's sequence number, so getMyWord no longer finds it by number, and
	 * getSwitchStat reads the flag from this column.
	 */
	public void setTestUserInput(String userInput, String rowId, boolean bSwitched) {
		String sTemp = "";
		if (bSwitched)
			sTemp = "1";
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_USRINPUT, userInput);
		cvUpdate.put(KEY_TEMPID, sTemp);							//used TEMPID for Switch status too
		ourDatabase.update(DATABASE_TABLE, cvUpdate, 
				KEY_ROWID + "=\"" + rowId + "\"", null);
	}

	public String getRowId(){
		return rowId;
	}

	/**
	 * Returns 0 when error_count is '' or 'correct', otherwise parses it; any other text would
	 * make parseInt throw. The id must exist.
	 */
	public int getErrorCount(String rowId)  throws SQLException {
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_ROWID + "=\"" + rowId + "\" ", null, null, null, null, null);

		int iRow = c.getColumnIndex(KEY_ERRCOUNT);
		c.moveToFirst();
		String sErrCount = c.getString(iRow);
		c.close();
		
		int iErrCount = 0;
		if (!sErrCount.equals("") && !sErrCount.equals("correct"))
		iErrCount = Integer.parseInt(sErrCount);
		
		return iErrCount;
	}
	/**
	 * Stores the given text in the correct column of one row.
	 */
	public void setCorrectness(String rowId, String error) throws SQLException {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_CORRECT, error);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=\"" + rowId + "\"", null);
	}
	/**
	 * Stores the number as text in error_count, replacing 'correct' if it was there.
	 */
	public void setErrorCount(int iErrCount, String rowId) {
		String sErrCount = String.valueOf(iErrCount);
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_ERRCOUNT, sErrCount);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=\"" + rowId + "\"", null);
	
	}

	/**
	 * Counts rows across the whole table whose row_status equals the first string and correct
	 * equals the second. Walking the cursor gives the same number as getCount.
	 */
	public int getCorrectCount(String searchString1, String searchString2) {
		int iCount = 0;
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		searchString1 = searchString1.replaceAll("'", "''");		//protect names includes '
		searchString2 = searchString2.replaceAll("'", "''");		//protect names includes '
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
			KEY_STATUS + "=" + "'" + searchString1 + "'" + " AND " + KEY_CORRECT  + "=" + "'" + searchString2 + "'" , null, null, null, null, null);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			iCount++;
		}							
		c.close();
		return iCount;
	}
	
	/**
	 * Counts every row in the table, all units included.
	 */
	public int getAllWordCount()	throws SQLException	{

		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,  
			null, null, null, null, null);
		int iCount = 0;
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			iCount++;			
		}
		c.close();
		return iCount;
	}
	/**
	 * True when no row in the unit has exactly this my_word. The comparison is case-sensitive, so
	 * Apple and apple count as different words.
	 */
	public boolean checkIfVocIsUnique(String unit, String newMyWord) {
		
		newMyWord = newMyWord.replaceAll("'", "''");		//protect names includes '
		unit = unit.replaceAll("'", "''");		//protect names includes '
		
		boolean vocIsUnique;
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
				KEY_UNITNAME + "=" + "'" + unit + "'" + " AND " + KEY_MYWORD +
				"=" + "'" + newMyWord + "'", null, null, null, null, null);
		
		if (c.getCount() != 0)	{
			c.close();
			vocIsUnique = false;
		} else {
			c.close();
			vocIsUnique = true;
		}
		return vocIsUnique;
	}
	
	/**
	 * Sets disabled to "1", which every enabled-only query excludes.
	 */
	public void disableRow(String rowId) {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_DISABLED, "1");
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=" + "'" + rowId + "'", null);
	}
	
	/**
	 * The word is a bound ? argument and needs no quote doubling; the unit name is concatenated
	 * and does.
	 */
	public void disableRowByVoc(String unitName, String myWord) {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_DISABLED, "1");
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_UNITNAME + "=" + "'" + unitName + "'" 
				+ " AND " + KEY_MYWORD + "=?", new String[]{myWord});
	}
	/**
	 * Writes '' to disabled for matching rows; the enabled-only queries test IS NOT "1", so ''
	 * counts as enabled.
	 */
	public void enableRow(String unitName, String word1) {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_DISABLED, "");
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		word1 = word1.replaceAll("'", "''");		//protect names includes '
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_UNITNAME 
				+ "=" + "'" + unitName + "'" + " AND "
				+ KEY_MYWORD + "=" + "'" + word1 + "'", null);
	}
	/**
	 * Counts rows whose disabled value is anything but "1", including '' and null.
	 */
	public int getEnabledWordCount(String unitName)	{
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
			KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " + KEY_DISABLED
			+ " IS NOT \"1\"" , null, null, null, null, null);

		int iCount = 0;
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			iCount++;			
		}
		c.close();
		return iCount;
	}	
	/**
	 * Fills at most iWordCount entries, each formatted as "my_word | f_word", for example "a | b".
	 * iWordCount normally comes from getDisabledWordCount. Fewer matching rows leave the trailing
	 * entries null; more stop the loop at iWordCount.
	 */
	public String[] getDisabledList(String unitName, int iWordCount)	{
		String[] myWordArray = new String[iWordCount]; 
		int iCount = 0;
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_DISABLED};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
			KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " + KEY_DISABLED
									+ "= \"1\"" , null, null, null, null, null);
		
		int iRowMyWord = c.getColumnIndex(KEY_MYWORD);
		int iRowFWord = c.getColumnIndex(KEY_FWORD);
				
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			myWordArray[iCount] = c.getString(iRowMyWord) + " | " + c.getString(iRowFWord);
			iCount++;
			if (iWordCount == iCount)
				break;
		}
		c.close();
		return myWordArray;
	}
	
	/**
	 * Counts the unit's rows with disabled equal to "1".
	 */
	public int getDisabledWordCount(String unitName)	{
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
			KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " + KEY_DISABLED
			+ " = \"1\"" , null, null, null, null, null);

		int iCount = c.getCount();
		c.close();
		return iCount;
	}
	/**
	 * Re-enables every disabled row of the unit by writing ''.
	 */
	public void enableAllVocs(String unitName) {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_DISABLED, "");
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_UNITNAME + "=" + "'" + unitName + "'" 
			+ " AND " + KEY_DISABLED + " = " + "\"1\"", null);		
	}

	/**
	 * With correct false, sValue must be an integer string and is stored plus one, for example "2"
	 * becomes "3". With correct true it is stored unchanged. getStringErrorCount returns "0" for
	 * '' or 'correct', so its result can be passed here directly.
	 */
	public void setErrorCount(String rowID, String sValue, boolean correct)	{
		if (!correct)	{
			int iValue = Integer.parseInt(sValue);
			iValue = iValue + 1;
			sValue = String.valueOf(iValue);
		}
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_ERRCOUNT, sValue);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=" + "\"" + rowID + "\"", null);
	}
	
	/**
	 * Returns the raw count, with 'correct' and '' mapped to "0". The id must exist.
	 */
	public String getStringErrorCount(String rowID)	{
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_ROWID + "=" + "\"" + rowID + "\"", null, null, null, null, null);

		int iRow = c.getColumnIndex(KEY_ERRCOUNT);
		c.moveToFirst();
		String errCount = c.getString(iRow);
		c.close();
				
		if (errCount.equals("correct") || errCount.equals("")) 
			errCount = "0";
				
		return errCount;
	}
	
	/**
	 * Returns error_count as stored: a number, 'correct' or ''.
	 */
	public String getErrorStatus(String rowId)	   {
			String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
					KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
			Cursor c = ourDatabase.query(DATABASE_TABLE, columns,  
				KEY_ROWID + "=" + "'" + rowId + "'", null, null, null, null, null);
			int iRow = c.getColumnIndex(KEY_ERRCOUNT);
			c.moveToFirst();
			String errStatus = c.getString(iRow);
		    c.close();
			return errStatus;
		}
		
	/**
	 * Counts rows whose error_count holds a number. A stored '0' counts too, since only 'correct'
	 * and '' are skipped.
	 */
	public int getUnitErrorCount(String unitName)	{
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT};
		
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,  
				KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, null, null);
		int iRow = c.getColumnIndex(KEY_ERRCOUNT);
		int iWordCount = 0;
		
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			final String ERRORCOUNT = c.getString(iRow);
			if (!ERRORCOUNT.equals("correct") && !ERRORCOUNT.equals(""))
			{
				iWordCount++;
			}
		}
		c.close();
		return iWordCount;
	}
	/**
	 * Like getUnitErrorCount but skips disabled rows. "1".equals(DISABLED) stays false for null,
	 * so a null flag counts as enabled.
	 */
	public int getUnitErrorDisabledCount(String unitName)	{
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_DISABLED};
		
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,  
				KEY_UNITNAME + "=" + "'" + unitName + "'", null, null, null, null, null);
		int iRowError = c.getColumnIndex(KEY_ERRCOUNT);
		int iRowDisabled = c.getColumnIndex(KEY_DISABLED);
		int iWordCount = 0;
		
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			String ERRORCOUNT = c.getString(iRowError);
			String DISABLED = c.getString(iRowDisabled);
			if (!ERRORCOUNT.equals("correct") 
					&& !ERRORCOUNT.equals("")
					&& !"1".equals(DISABLED))
			{
				iWordCount++;
			}
		}
		c.close();
		return iWordCount;
	}
	
	public String[] getErrorCountArray() {
		return null;
	}
	
	/**
	 * Returns the lowest leitner level present in the unit: 0 if any row holds '0' or '', else 1,
	 * 2 or 3 in that order. Otherwise it returns 4, which is also the result for a unit with no
	 * rows. Example: levels 2, 3, 4 give 2. All four cursors are closed at the end.
	 */
	public int getLeitnerStatus(String unitName) {
		
		int iStatus = 4;
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
				
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns,
					KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " + 
					"(" + KEY_LEITNER + " = '0'" + " OR " + KEY_LEITNER + " = ''" + ")" , 
					null, null, null, null, null);

		Cursor c1 = ourDatabase.query(DATABASE_TABLE, columns,
				KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " + 
				KEY_LEITNER + " = '1'", 
				null, null, null, null, null);

		Cursor c2 = ourDatabase.query(DATABASE_TABLE, columns,
				KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " + 
				KEY_LEITNER + " = '2'", 
				null, null, null, null, null);

		Cursor c3 = ourDatabase.query(DATABASE_TABLE, columns,
				KEY_UNITNAME + "=" + "'" + unitName + "'" + " AND " + 
				KEY_LEITNER + " = '3'", 
				null, null, null, null, null);
		
		if(c.moveToFirst())	{
			iStatus = 0;
		}else if (c1.moveToFirst())	{
			iStatus = 1;
		}else if (c2.moveToFirst())	{
			iStatus = 2;
		}else if (c3.moveToFirst())	{
			iStatus = 3;
		}else
			iStatus =4;
		
		c.close();
		c1.close();
		c2.close();
		c3.close();

		return iStatus;
	}
	
	/**
	 * Reads one row's level, mapping '' to "0". The id must exist.
	 */
	public String getVocablesLeitStatus(String rowId) {
		String[] columns = new String[]{KEY_ROWID, KEY_LEITNER};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_ROWID + "=" + "'" + rowId + "'", null, null, null, null, null);

		int iRow = c.getColumnIndex(KEY_LEITNER);
		c.moveToFirst();
		String leitStat = c.getString(iRow);
		if(leitStat.equals(""))
			leitStat = "0";
		c.close();
		return leitStat;
	}
	
	/**
	 * 'correct' raises the level by one, up to 4. 'false' lowers it by one, down to 0, or sets "0"
	 * when moveToBox1 is true. Any other responseStatus writes '', which the level-0 queries treat
	 * as 0. Example: old 2 and 'correct' give "3"; old 0 and 'false' stay "0".
	 */
	public void setLeitnerStatus(String rowId, String responseStatus, int oldLeitStatus, String unitName, boolean moveToBox1) {
		String sNewLeitStatus = "";
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		
		if (responseStatus.equals("correct"))	{
			if(oldLeitStatus<4)
				sNewLeitStatus = String.valueOf(oldLeitStatus + 1);
			else
				sNewLeitStatus = String.valueOf(oldLeitStatus);
		}	else if (responseStatus.equals("false")) {
			int iNewLeitnerStatus;
			if (!moveToBox1)	{
				if (oldLeitStatus > 0)
					iNewLeitnerStatus = oldLeitStatus - 1;
				else
					iNewLeitnerStatus = oldLeitStatus;
				sNewLeitStatus = String.valueOf(iNewLeitnerStatus);
			} else
				sNewLeitStatus = "0";
		}
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_LEITNER, sNewLeitStatus);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=" + "'" + rowId + "'" + " AND " 
				+ KEY_UNITNAME + " = " + "'" + unitName + "'", null);
	}
	
	/**
	 * Moves every row of the unit from one level to another. For old level "0", rows holding ''
	 * move as well.
	 */
	public void setNewLeitnerStatus(String unitName, String oldLeitnerStatus, String newLeitnerStatus)	{
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		String queryAddition = "";
		if (oldLeitnerStatus.equals("0"))
			queryAddition = " OR " + KEY_LEITNER + " = ''"; 
		
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_LEITNER, newLeitnerStatus);
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_UNITNAME + "=" + "'" 
				+ unitName + "'" + " AND " + "(" 
				+ KEY_LEITNER + " = '" + oldLeitnerStatus + "'" + queryAddition + ")", null);
	}  
	
	/**
	 * Returns the count as a string; status "0" also counts rows holding ''.
	 */
	public String getLeitnerCount(String unit, String status) {

		unit = unit.replaceAll("'", "''");		//protect names includes '
		Cursor curs;
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		if (status.equals("0"))	{
			curs = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + unit + "' AND ("
				+ KEY_LEITNER + "='0' OR " + KEY_LEITNER + "='')", 
				null, null, null, null, null);
		}
		else	{
			curs = ourDatabase.query(DATABASE_TABLE, columns, 
				KEY_UNITNAME + "=" + "'" + unit + "' AND "
				+ KEY_LEITNER + "=\"" + status + "\"", 
				null, null, null, null, null);
		}
		
		String count;
		if (curs != null)
			count = String.valueOf(curs.getCount());
		else
			count = "0"; 		
		curs.close();
		return count;
	}
	
	/**
	 * Normalises null, '' and "0" to "0" for the unit, so queries that match only '0', such as
	 * setTempRowIdLeitner, find every level-0 row.
	 */
	public void cleanLeitnerStatus(String unitName) {
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_LEITNER, "0");
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_UNITNAME + "=" + "'" + unitName + "'" 
				+ " AND " + "(" + KEY_LEITNER + " IS NULL OR " + KEY_LEITNER + " = \"\" OR " + 
				KEY_LEITNER + " = \"0\" " + ")" , null);
				
	}	
	
	/**
	 * Returns one entry per unit, the row count followed by a space and text, for example "12
	 * words" when text is "words". Positions match listItem.
	 */
	public String[] getCountList(String[] listItem, String text) {
		
		int unitSum = listItem.length;
		String[] countArray = new String[unitSum];
		
		String searchText;
		int iWordCount;

		Cursor myCursor = null;
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		for (int iUnit=0; iUnit<unitSum; iUnit++)	{
			searchText = listItem[iUnit];
			searchText = searchText.replaceAll("'", "''");		//protect names includes '
			myCursor = ourDatabase.query(DATABASE_TABLE, columns, 
					KEY_UNITNAME + "=" + "'" + searchText + "'", 
					null, null, null, null, null);
			
			 iWordCount = myCursor.getCount();
			countArray[iUnit] = String.valueOf(iWordCount) + " " + text;			
		}
		myCursor.close();
		return countArray;	
	}
	
	/**
	 * Maps iOrderState to a sort column and sets orderString: 0 and 1 give my_word ascending and
	 * descending, 2 and 3 give f_word, 4 and 5 give _id. Any other value falls back to _id
	 * ascending.
	 */
	private String getOrderColumn(int iOrderState) {
		String orderColumn;
			switch (iOrderState)	{
			case(0):
					orderColumn = KEY_MYWORD;
					orderString = "ASC";
					break;
			case(1):
					orderColumn = KEY_MYWORD;
					orderString = "DESC";
					break;
			case(2):
					orderColumn = KEY_FWORD;
					orderString = "ASC";
					break;
			case(3):
					orderColumn = KEY_FWORD;
					orderString = "DESC";
					break;
			case(4):	
					orderColumn = KEY_ROWID;
					orderString = "ASC";
					break;
			case(5):	
					orderColumn = KEY_ROWID;
					orderString = "DESC";
					break;
				default: 
					orderColumn = KEY_ROWID;
					orderString = "ASC";
					break;
			}
			return orderColumn;
	}


	/**
	 * Returns the _id values of the unit's rows. bErrOnly keeps rows with a numeric error_count;
	 * bDisabled true leaves out rows disabled with "1". bRandom passes random() as the ORDER BY,
	 * while '' leaves the order to SQLite.
	 */
	public ArrayList<String> getVocIdArray (String unitName, boolean bRandom, boolean bErrOnly, Boolean bDisabled) throws SQLException	{
		int iCount = 0;
		
		String sErrOnly = "";
		String sDisabled = "";
		String sRandom = "";
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		if (bErrOnly)
			sErrOnly = " AND " + KEY_ERRCOUNT + " IS NOT '' AND " + KEY_ERRCOUNT + " IS NOT 'correct'";
		if (bDisabled)
			sDisabled = " AND " + KEY_DISABLED + " IS NOT '1'";
		if (bRandom)
			sRandom = "random()";
				
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
					KEY_UNITNAME + " = '" + unitName + "'" + sErrOnly + sDisabled,
					null, null, null, sRandom);
		ArrayList<String> idArray = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			idArray.add(c.getString(0));
			iCount++;
		}
		c.close();
		return idArray;
	}
	
	/**
	 * Returns ids of the unit's rows at one leitner level; level 0 also takes rows holding ''.
	 * bRandom shuffles through ORDER BY random().
	 */
	public ArrayList<String> getLeitnerVocIdArray (String unitName, int iLeitnerStatus, boolean bRandom) throws SQLException	{
		int iCount = 0;
		String statement;
		String sRandom = "";
		
		String sLeitnerStatus = String.valueOf(iLeitnerStatus);
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		if (iLeitnerStatus==0)
			statement = " AND (" + KEY_LEITNER + "='0'" + " OR " + KEY_LEITNER + "='')" ;
		else 
			statement = " AND " + KEY_LEITNER + "='" + sLeitnerStatus + "'" ;

		if (bRandom)
			sRandom = "random()";
		
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		Cursor c = ourDatabase.query(
				DATABASE_TABLE, columns,
				KEY_UNITNAME + " = '" + unitName + "'" + statement, 
				null, null, null, sRandom);

		ArrayList<String> idArray = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			idArray.add(c.getString(0));
			iCount++;
		}
		c.close();
		return idArray;
	}
	/**
	 * iCell indexes the columns array: 0 _id, 1 unit_name, 2 my_word, 3 f_word, 4 row_status, 5
	 * error_count, 6 temp_id, 7 user_input, 8 correct. Example: iCell 2 returns my_word. The id
	 * must exist.
	 */
	public String getVocByID (String rowID, int iCell) {
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
										KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT,};
		Cursor c = ourDatabase.query(
				DATABASE_TABLE, columns,
				KEY_ROWID + "=" + "'" + rowID + "'", 
				null, null, null, null);

		c.moveToFirst();
		String myVoc = c.getString(iCell);
		c.close();
		return myVoc;
	}
	/**
	 * Column 6 is temp_id, where setTestUserInput stores "1" for a switched answer, so this
	 * returns true only for such rows.
	 */
	public boolean getSwitchStat (String rowID) {
		
		boolean returnStatement = false;
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
										KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT,};
		Cursor c = ourDatabase.query(
				DATABASE_TABLE, columns,
				KEY_ROWID + "=" + "'" + rowID + "'", 
				null, null, null, null);
		
		c.moveToFirst();
		String testStat = c.getString(6);
		if (testStat.equals("1"))	{
			returnStatement = true;
			}
		c.close();
		return returnStatement;
	}

	/**
	 * ORDER BY random() and an optional LIMIT are appended to the selection text. This works
	 * because query() writes the selection after WHERE and adds nothing after it when groupBy,
	 * having and orderBy are null. Example: iVocCount 10 gives at most 10 shuffled ids; 0 or less
	 * means no limit. Disabled rows are not excluded.
	 */
	public String[] getTestVocIdArray (String unitName, boolean bRandom, boolean bErrOnly, int iVocCount)	{
		int iCount = 0;
		String sErrOnly = "";
		String sLimit = "";
		String sRandom = " ORDER BY random() ";
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		if (iVocCount > 0 )
			sLimit = "LIMIT " + String.valueOf(iVocCount) + " ";
		if (bErrOnly)
			sErrOnly = " AND " + KEY_ERRCOUNT + " IS NOT '' AND " + KEY_ERRCOUNT + " IS NOT 'correct'";
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
					KEY_UNITNAME + " = '" + unitName + "' " + sErrOnly + sRandom + sLimit,
					null, null, null, null);
		String[] idArray = new String[c.getCount()];
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			idArray[iCount] = c.getString(0);
			iCount++;
		}
		c.close();
		return idArray;
	}

	/**
	 * Expects at least one unit name. It builds an IN list from the names, for example A and B's
	 * become IN ('A', 'B''s'), and then applies the same error filter, shuffle and limit as
	 * getTestVocIdArray.
	 */
	public String[] getMultiTestVocIdArray (String[] unitNameArray, boolean bRandom, boolean bErrOnly, int iVocCount)	{
		int iCount = 0;
		String sErrOnly = "";
		String sLimit = "";
		String sRandom = " ORDER BY random() ";
		String unitNameString = unitNameArray[0];
		unitNameString = unitNameString.replaceAll("'", "''");		//protect names includes '
		if (iVocCount > 0 )
			sLimit = "LIMIT " + String.valueOf(iVocCount) + " ";
		if (bErrOnly)
			sErrOnly = " AND " + KEY_ERRCOUNT + " IS NOT '' AND " + KEY_ERRCOUNT + " IS NOT 'correct'";
		
		if (unitNameArray.length > 0)	{
			unitNameString = "";
			for (int iUnitCount=0; iUnitCount < unitNameArray.length; iUnitCount++)	{
				String unitName = unitNameArray[iUnitCount];
				unitName = unitName.replaceAll("'", "''");
				if (iUnitCount == 0)	{ 
					unitNameString = unitNameString
						+ "'" + unitName + "'";
				}
				else
					unitNameString = unitNameString
						+ ", " + "'" + unitName + "'";					
			}
		}
		// The list so far holds only the quoted names, so the IN keyword and the parentheses are
		// added here.
		unitNameString = " IN" + " (" + unitNameString + ")";
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
					KEY_UNITNAME + unitNameString + sErrOnly + sRandom + sLimit,
					null, null, null, null);
		String[] idArray = new String[c.getCount()];
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			idArray[iCount] = c.getString(0);
			iCount++;
		}
		c.close();
		return idArray;
	}

	/**
	 * Collects ids unit by unit in the order of unitArray, then copies them into an array of the
	 * same size. A unit listed twice contributes its ids twice.
	 */
	public String[] getExportRowIDArray(String[] unitArray) {
		Vector<String> vecRowID = new Vector<String>();	
		String[] myRowIDArray;
		
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		for (int iCount=0;iCount<unitArray.length;iCount++)	{
			String unitName = unitArray[iCount];
			unitName = unitName.replaceAll("'", "''");		//protect names includes '
			Cursor c = ourDatabase.query(DATABASE_TABLE,columns, 
					KEY_UNITNAME + "='" + unitName + "'", 
					null, null, null, null, null);
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
						vecRowID.add(c.getString(0));
				}
			c.close();
				}
		myRowIDArray = new String[vecRowID.size()];
		for (int iCount=0; iCount < vecRowID.size(); iCount++)	{
			myRowIDArray[iCount] = vecRowID.elementAt(iCount);
				}
		return myRowIDArray;
	}
	public String[] getWord2ExportArray(String[] unitArray) {
		String[] mywrodArray = null;
		
		return mywrodArray;
	}
	/**
	 * Same filters as getVocIdArray, but returns column iCell of each row instead of the id.
	 * Indices run 0 to 9 over the columns array, with 9 being leitner_status.
	 */
	public ArrayList<String> getWordArray (String unitName, boolean bRandom, boolean bErrOnly, Boolean bDisabled, int iCell) throws SQLException	{
		int iCount = 0;
		
		String sErrOnly = "";
		String sDisabled = "";
		String sRandom = "";
		unitName = unitName.replaceAll("'", "''");		//protect names includes '
		if (bErrOnly)
			sErrOnly = " AND " + KEY_ERRCOUNT + " IS NOT '' AND " + KEY_ERRCOUNT + " IS NOT 'correct'";
		if (bDisabled)
			sDisabled = " AND " + KEY_DISABLED + " IS NOT '1'";
		if (bRandom)
			sRandom = "random()";
				
		String[] columns = new String[]{KEY_ROWID, KEY_UNITNAME, KEY_MYWORD, KEY_FWORD, 
				KEY_STATUS, KEY_ERRCOUNT, KEY_TEMPID, KEY_USRINPUT, KEY_CORRECT, KEY_LEITNER};
		
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, 
					KEY_UNITNAME + " = '" + unitName + "'" + sErrOnly + sDisabled,
					null, null, null, sRandom);
		ArrayList<String> idArray = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())	{
			idArray.add(c.getString(iCell));
			iCount++;
		}
		c.close();
		return idArray;
	}
	
}

/*
 * Builds word databases by hand with raw SQLite at older schema versions, stamps each with a
 * version number, then opens it through SQL_Handle_DBVocData and checks that the words come back
 * and that the card box and Leitner screens see them. Each pass deletes the database file first,
 * so the hand-built table is the one the handle finds on open. The version written with setVersion
 * is what the open path compares against to decide which columns it still has to add. AsyncTasks
 * run inline, so screens built after the data load have their lists filled before the assertions
 * run.
 */
package com.calbeza.vocabulary_trainer_one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	@Before
	public void inline() {
		// Runs each AsyncTask's background work on the calling thread instead of an executor pool,
		// so a task started during setup() has done its work before the next line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Each older word database (versions 1 to 4, columns as onUpgrade adds them) keeps its words and works after opening, in the card box and the Leitner boxes too. */
	@Test
	public void olderWordDatabasesGetTheirMissingColumnsAndKeepTheirWords() {
		Context c = RuntimeEnvironment.getApplication();
		MainScreenTest.storeUnit(c, "Animals", "uk");
		// Each pass rebuilds the database from nothing. Versions 1 to 4 differ only in how many of
		// the later columns the table already has.
		for (int version = 1; version <= 4; version++) {
			// Without the delete, openOrCreateDatabase would reopen the previous pass's file, and
			// CREATE TABLE would fail on the existing table.
			c.deleteDatabase("Voc_Trainer_db_VocData");
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("Voc_Trainer_db_VocData"), null);
			// the columns this version had already, which its words hold as "", as new words do
			String had = (version >= 2 ? ", disabled" : "") + (version >= 3 ? ", switch" : "")
					+ (version >= 4 ? ", leitner_status" : "");
			// For version 3, `had` is ", disabled, switch", so the table ends with those two
			// columns. They are declared with no type, so they hold whatever is inserted.
			db.execSQL("CREATE TABLE Voc_Data_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT, unit_name TEXT NOT NULL,"
					+ " my_word TEXT NOT NULL, f_word TEXT NOT NULL, row_status TEXT NOT NULL, temp_id TEXT NOT NULL,"
					+ " error_count TEXT NOT NULL, user_input TEXT NOT NULL, correct TEXT NOT NULL" + had + ")");
			// had.replaceAll("[a-z_]+", "''") turns ", disabled, switch" into ", '', ''": one
			// empty-string value per extra column, so the value list always matches the column
			// list.
			for (String w : new String[] {"Hund", "Katze", "Maus", "Pferd", "Kuh"})
				db.execSQL("INSERT INTO Voc_Data_Table (unit_name, my_word, f_word, row_status, temp_id, error_count, user_input, correct"
						+ had + ") VALUES ('Animals', ?, 'x', '', '', '', '', ''" + had.replaceAll("[a-z_]+", "''") + ")", new Object[] {w});
			// Writes SQLite's user_version. An open helper compares this number with its own
			// version to decide whether, and from where, to run its upgrade.
			db.setVersion(version);
			// Closed so the handle below opens the file afresh and sees the stamped version.
			db.close();

			SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
			words.open();
			// The expected order is the insert order, so getMyWordList must keep row order across
			// the upgrade.
			assertArrayEquals("version " + version, new String[] {"Hund", "Katze", "Maus", "Pferd", "Kuh"}, words.getMyWordList("Animals"));
			// Both id lookups must still return all five upgraded rows after columns have been
			// added to them.
			assertEquals(5, words.getTestVocIdArray("Animals", true, false, 5).length);
			assertEquals(5, words.getVocIdArray("Animals", false, false, true).size());
			words.close();

			// the card box and Leitner box 1 hold all five upgraded words
			assertEquals("Word 1 / 5", CardBoxTest.text(CardBoxTest.box(CardBoxTest.boxIntent("Animals")), R.id.tvExUnit));
			// stored_count is passed as the string "1". The started intent below carries
			// leitner_status "0" for it.
			Intent leitner = new Intent(c, Dialog_Before_Leitner.class).putExtra("stored_UnitName", "Animals").putExtra("stored_count", "1");
			Dialog_Before_Leitner d = Robolectric.buildActivity(Dialog_Before_Leitner.class, leitner).setup().get();
			CardBoxTest.click(d, R.id.bBeforeEx);
			// getNextStartedActivity takes the intent the button fired. Robolectric does not start
			// that screen, so it is built by hand on the next lines.
			Intent box1 = shadowOf(d).getNextStartedActivity();
			assertEquals("0", box1.getStringExtra("leitner_status"));
			assertEquals(5, box1.getStringArrayListExtra("voc_id_array").size());
			assertEquals("Word 1 / 5", CardBoxTest.text(Robolectric.buildActivity(Menu_Excercise_Leitner.class, box1).setup().get(), R.id.tvExUnit));

			// Reopened because it was closed before the screens ran. A new word must still insert
			// into the upgraded table.
			words.open();
			// createEntry returns the new row id, so a value above 0 means the insert matched the
			// upgraded columns. The count then becomes 6: five old words plus "Esel".
			assertTrue(words.createEntry("Animals", "Esel", "x", "", "", "", "", "", "", "", "", "", "", "", "", "", "") > 0);
			assertEquals(6, words.getWordCount("Animals"));
			words.close();
		}
	}

	/** The word and unit tables keep and return what they are given: the Leitner box, the mixed test's switched rows, a word with no disabled value, no new unit. */
	@Test
	public void dataLayerStoresAndReadsWhatItIsGiven() {
		Context c = RuntimeEnvironment.getApplication();
		SQL_Handle_DBUnit units = new SQL_Handle_DBUnit(c);
		units.open();
		// On a fresh unit database there is no new unit, and getNewUnit gives null rather than
		// throwing.
		assertNull(units.getNewUnit());
		units.close();

		SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
		words.open();
		// The tenth argument, "2", is the value that getLeitnerWordCount matches for box "2",
		// giving the count of 1 below.
		words.createEntry("Animals", "Hund", "dog", "", "", "", "", "", "", "2", "", "", "", "", "", "", "");
		assertEquals(1, words.getLeitnerWordCount("Animals", "2"));

		// an error test of six words with mixed words switches the fifth only
		for (int i = 0; i < 6; i++)
			words.createEntry("Errors", "w" + i, "x", "", "1", "", "", "", "", "", "", "", "", "", "", "", "");
		// Clears the temporary ids first, so the random error test numbers only the six "Errors"
		// rows.
		words.deleteTempRowIds();
		words.setTempRandTestErrRowId("Errors", 6, true);
		assertTrue(words.getSwitchStatus("Errors", 5));
		assertFalse(words.getSwitchStatus("Errors", 6));
		words.close();

		// a word database upgraded by an earlier version holds NULL where the disabled column was added
		c.deleteDatabase("Voc_Trainer_db_VocData");
		// Rebuilds the word table with its columns untyped and nullable, with a disabled column
		// but no later ones.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("Voc_Trainer_db_VocData"), null);
		// The INSERT below names no disabled value, so that column holds NULL, not "".
		db.execSQL("CREATE TABLE Voc_Data_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT, unit_name TEXT, my_word TEXT, f_word TEXT,"
				+ " row_status TEXT, temp_id TEXT, error_count TEXT, user_input TEXT, correct TEXT, disabled)");
		db.execSQL("INSERT INTO Voc_Data_Table (unit_name, my_word, f_word, row_status, temp_id, error_count, user_input, correct)"
				+ " VALUES ('Animals', 'Hund', 'dog', '', '', '2', '', '')");
		// Version 5 means the open path runs no upgrade step, so the NULL stays in place when the
		// handle reads the row.
		db.setVersion(5);
		db.close();
		words.open();
		// The row has error_count '2' and a NULL disabled value. The query must still count it,
		// giving 1.
		assertEquals(1, words.getUnitErrorDisabledCount("Animals"));
		words.close();
	}
}

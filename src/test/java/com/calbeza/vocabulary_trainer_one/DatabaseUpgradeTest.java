package com.calbeza.vocabulary_trainer_one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	/** Each older word database (versions 1 to 4, columns as onUpgrade adds them) keeps its words and works after opening. */
	@Test
	public void olderWordDatabasesGetTheirMissingColumnsAndKeepTheirWords() {
		Context c = RuntimeEnvironment.getApplication();
		for (int version = 1; version <= 4; version++) {
			c.deleteDatabase("Voc_Trainer_db_VocData");
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("Voc_Trainer_db_VocData"), null);
			db.execSQL("CREATE TABLE Voc_Data_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT, unit_name TEXT NOT NULL,"
					+ " my_word TEXT NOT NULL, f_word TEXT NOT NULL, row_status TEXT NOT NULL, temp_id TEXT NOT NULL,"
					+ " error_count TEXT NOT NULL, user_input TEXT NOT NULL, correct TEXT NOT NULL"
					+ (version >= 2 ? ", disabled" : "") + (version >= 3 ? ", switch" : "")
					+ (version >= 4 ? ", leitner_status" : "") + ")");
			for (String w : new String[] {"Hund", "Katze", "Maus", "Pferd", "Kuh"})
				db.execSQL("INSERT INTO Voc_Data_Table (unit_name, my_word, f_word, row_status, temp_id, error_count, user_input, correct)"
						+ " VALUES ('Animals', ?, 'x', '', '', '', '', '')", new Object[] {w});
			db.setVersion(version);
			db.close();

			SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
			words.open();
			assertArrayEquals("version " + version, new String[] {"Hund", "Katze", "Maus", "Pferd", "Kuh"}, words.getMyWordList("Animals"));
			assertEquals(5, words.getTestVocIdArray("Animals", true, false, 5).length);
			assertEquals(5, words.getVocIdArray("Animals", false, false, true).size());
			assertTrue(words.createEntry("Animals", "Esel", "x", "", "", "", "", "", "", "", "", "", "", "", "", "", "") > 0);
			assertEquals(6, words.getWordCount("Animals"));
			words.close();
		}
	}
}

package com.calbeza.vocabulary_trainer_one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Each older word database (versions 1 to 4, columns as onUpgrade adds them) keeps its words and works after opening, in the card box and the Leitner boxes too. */
	@Test
	public void olderWordDatabasesGetTheirMissingColumnsAndKeepTheirWords() {
		Context c = RuntimeEnvironment.getApplication();
		MainScreenTest.storeUnit(c, "Animals", "uk");
		for (int version = 1; version <= 4; version++) {
			c.deleteDatabase("Voc_Trainer_db_VocData");
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("Voc_Trainer_db_VocData"), null);
			// the columns this version had already, which its words hold as "", as new words do
			String had = (version >= 2 ? ", disabled" : "") + (version >= 3 ? ", switch" : "")
					+ (version >= 4 ? ", leitner_status" : "");
			db.execSQL("CREATE TABLE Voc_Data_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT, unit_name TEXT NOT NULL,"
					+ " my_word TEXT NOT NULL, f_word TEXT NOT NULL, row_status TEXT NOT NULL, temp_id TEXT NOT NULL,"
					+ " error_count TEXT NOT NULL, user_input TEXT NOT NULL, correct TEXT NOT NULL" + had + ")");
			for (String w : new String[] {"Hund", "Katze", "Maus", "Pferd", "Kuh"})
				db.execSQL("INSERT INTO Voc_Data_Table (unit_name, my_word, f_word, row_status, temp_id, error_count, user_input, correct"
						+ had + ") VALUES ('Animals', ?, 'x', '', '', '', '', ''" + had.replaceAll("[a-z_]+", "''") + ")", new Object[] {w});
			db.setVersion(version);
			db.close();

			SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
			words.open();
			assertArrayEquals("version " + version, new String[] {"Hund", "Katze", "Maus", "Pferd", "Kuh"}, words.getMyWordList("Animals"));
			assertEquals(5, words.getTestVocIdArray("Animals", true, false, 5).length);
			assertEquals(5, words.getVocIdArray("Animals", false, false, true).size());
			words.close();

			// the card box and Leitner box 1 hold all five upgraded words
			assertEquals("Word 1 / 5", CardBoxTest.text(CardBoxTest.box(CardBoxTest.boxIntent("Animals")), R.id.tvExUnit));
			Intent leitner = new Intent(c, Dialog_Before_Leitner.class).putExtra("stored_UnitName", "Animals").putExtra("stored_count", "1");
			Dialog_Before_Leitner d = Robolectric.buildActivity(Dialog_Before_Leitner.class, leitner).setup().get();
			CardBoxTest.click(d, R.id.bBeforeEx);
			Intent box1 = shadowOf(d).getNextStartedActivity();
			assertEquals("0", box1.getStringExtra("leitner_status"));
			assertEquals(5, box1.getStringArrayListExtra("voc_id_array").size());
			assertEquals("Word 1 / 5", CardBoxTest.text(Robolectric.buildActivity(Menu_Excercise_Leitner.class, box1).setup().get(), R.id.tvExUnit));

			words.open();
			assertTrue(words.createEntry("Animals", "Esel", "x", "", "", "", "", "", "", "", "", "", "", "", "", "", "") > 0);
			assertEquals(6, words.getWordCount("Animals"));
			words.close();
		}
	}
}

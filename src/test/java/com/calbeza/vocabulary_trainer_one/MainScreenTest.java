/*
 * Seeds two units holding two words and one word, starts Menu_Main and checks that its counters
 * show the number of units and the total number of words. storeUnit is also used by other test
 * classes to seed their data.
 */
package com.calbeza.vocabulary_trainer_one;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Writes one unit row with the given foreign language and home language "ger", then one word
	 * row per pair of arguments. Each database is opened and closed around its own writes. An odd
	 * number of words throws ArrayIndexOutOfBoundsException on the last pair.
	 */
	static void storeUnit(Context c, String unit, String fLang, String... pairs) {
		SQL_Handle_DBUnit units = new SQL_Handle_DBUnit(c);
		units.open();
		units.createEntry(unit, "01.01.2026", "", fLang, "ger");
		units.close();
		SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
		words.open();
		for (int i = 0; i < pairs.length; i += 2) {
			words.createEntry(unit, pairs[i], pairs[i + 1], "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		}
		words.close();
	}

	@Test
	public void launcherShowsUnitAndWordCounts() {
		Context c = RuntimeEnvironment.getApplication();
		storeUnit(c, "Animals", "uk", "Hund", "dog", "Katze", "cat");
		storeUnit(c, "Colours", "fra", "rot", "rouge");
		Menu_Main main = Robolectric.buildActivity(Menu_Main.class).setup().get();
		assertEquals("2", ((TextView) main.findViewById(R.id.tvMainAvUnits)).getText().toString());
		// Two units stored, and 2 + 1 = 3 words across them.
		assertEquals("3", ((TextView) main.findViewById(R.id.tvMainAvVocs)).getText().toString());
	}
}

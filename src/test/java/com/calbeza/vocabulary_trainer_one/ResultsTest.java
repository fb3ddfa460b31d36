/*
 * Checks the result list ListMenu_Result, the mark screen Menu_Show_Mark and the unit picker
 * ListMenu_MultipleVoctest. Tests seed units with storeUnit and record answers with answered().
 * Each screen is then built from the extras that result() and mark() assemble, matching what the
 * previous screen passes on. AsyncTasks run inline, so loading finishes within setup().
 */
package com.calbeza.vocabulary_trainer_one;

import static com.calbeza.vocabulary_trainer_one.MainScreenTest.storeUnit;
import static com.calbeza.vocabulary_trainer_one.VocTestTest.ids;
import static com.calbeza.vocabulary_trainer_one.VocTestTest.img;
import static com.calbeza.vocabulary_trainer_one.VocTestTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The result list, the mark and the test over several units. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void inlineAsyncTasks() {
		// Runs every AsyncTask body on the calling thread as soon as it is executed, so screens
		// hold their data right after setup().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Stores the answers as Menu_VocTest does (switched: asked the other way round). */
	void answered(String[] ids, boolean switched, String[] inputs, boolean[] right) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		for (int i = 0; i < ids.length; i++) {
			db.setTestUserInput(inputs[i], ids[i], switched);
			db.setTestResult(ids[i], right[i], 1);
		}
		db.close();
	}

	/**
	 * The word count travels as a String alongside the id array, and mix_word_status selects the
	 * question direction.
	 */
	ListMenu_Result result(String unit, String[] ids, String status) {
		Intent i = new Intent(c, ListMenu_Result.class);
		i.putExtra("stored_UnitName", unit);
		i.putExtra("stored_word_count", String.valueOf(ids.length));
		i.putExtra("mix_word_status", status);
		i.putExtra("voc_id_array", ids);
		return Robolectric.buildActivity(ListMenu_Result.class, i).setup().get();
	}

	/**
	 * getChildAt indexes laid-out children only, so pos works just for rows on screen; the
	 * two-word units used here fit.
	 */
	static View row(ListMenu_Result r, int pos) {
		ListView lv = (ListView) r.findViewById(R.id.myResultListView);
		return lv.getChildAt(pos);
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void resultListShowsEachWordAndOpensTheMark() {
		storeUnit(c, "Animals", "esp", "Hund", "perro", "Katze", "gato");
		String[] ids = ids(c, "Animals");
		String[] home = VocTestTest.column(c, ids, 2), foreign = VocTestTest.column(c, ids, 3);
		// The first answer equals the home word and is marked right; the second, "Kater", is
		// marked wrong.
		answered(ids, true, new String[] {home[0], "Kater"}, new boolean[] {true, false});
		ListMenu_Result r = result("Animals", ids, "onlygerman");
		View row0 = row(r, 0), row1 = row(r, 1);
		// In "onlygerman" mode the row shows the foreign word as the question and the home word as
		// the solution, with the esp flag first and ger second.
		assertEquals(foreign[0], rowText(row0, R.id.labelResultAnswer));
		assertEquals(home[0], rowText(row0, R.id.labelResultSolution));
		assertEquals(home[0], rowText(row0, R.id.labelResultUsrInput));
		assertEquals(R.drawable.icon_esp, img(row0, R.id.iconResultLang1));
		assertEquals(R.drawable.icon_ger, img(row0, R.id.iconResultLang2));
		assertEquals(R.drawable.tick, img(row0, R.id.iconResult));
		assertEquals("Kater", rowText(row1, R.id.labelResultUsrInput));
		assertEquals(R.drawable.red_cross, img(row1, R.id.iconResult));

		r.findViewById(R.id.bBuildNote).performClick();
		Intent mark = shadowOf(r).getNextStartedActivity();
		assertEquals(Menu_Show_Mark.class.getName(), mark.getComponent().getClassName());
		// corr_array holds "1" for a right answer and "" for a wrong one, in list order.
		assertArrayEquals(new String[] {"1", ""}, mark.getStringArrayExtra("corr_array"));
		assertEquals("esp", mark.getStringExtra("stored_lang"));
	}

	Menu_Show_Mark mark(String lang, String... corr) {
		Intent i = new Intent(c, Menu_Show_Mark.class);
		i.putExtra("stored_unit", "Animals");
		i.putExtra("stored_lang", lang);
		i.putExtra("stored_word_count", String.valueOf(corr.length));
		i.putExtra("corr_array", corr);
		return Robolectric.buildActivity(Menu_Show_Mark.class, i).setup().get();
	}

	@Test
	public void markShowsCountsRateThumbsAndFlags() {
		storeUnit(c, "Animals", "esp", "Hund", "perro");
		// Four "1" entries and one "" give 5 asked, 4 correct and 1 mistake. The rate is 4 / 5 =
		// 80 %, which shows thumbs_up_2.
		Menu_Show_Mark m = mark("esp", "1", "1", "1", "1", "");
		assertEquals("5", text(m, R.id.tvMarkAskedVocs));
		assertEquals("4", text(m, R.id.tvMarkCorrectVocs));
		assertEquals("1", text(m, R.id.tvMarkMistakes));
		assertEquals(c.getString(R.string.succeessRate), text(m, R.id.tvResult));
		assertEquals("80 %", text(m, R.id.tvMarkShow));
		View v = m.getWindow().getDecorView();
		assertEquals(R.drawable.thumbs_up_2, img(v, R.id.ivThumbsUp));
		// The home flag, ger, comes first and the foreign flag, esp, second.
		assertEquals(R.drawable.icon_ger, img(v, R.id.ivMarkLang1));
		assertEquals(R.drawable.icon_esp, img(v, R.id.ivMarkLang2));
		for (int id : new int[] {R.id.tvMarkAskedVocs, R.id.tvMarkShow})
			assertEquals("fonts/font_handwritten.ttf",
					shadowOf(((TextView) m.findViewById(id)).getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void multiUnitTestTicksUnitsChecksLanguagesAndStarts() {
		storeUnit(c, "A", "uk", "a", "a");
		storeUnit(c, "B", "usa", "b", "b");
		storeUnit(c, "C", "fra", "c", "c");
		ListMenu_MultipleVoctest m = Robolectric.buildActivity(ListMenu_MultipleVoctest.class).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.listView1);
		// btnExpAll ticks all three units and btnClearChecked unticks them. Starting with nothing
		// ticked only shows the NoExportItemsSelected toast.
		m.findViewById(R.id.btnExpAll).performClick();
		assertEquals(3, lv.getCheckedItemCount());
		m.findViewById(R.id.btnClearChecked).performClick();
		assertEquals(0, lv.getCheckedItemCount());
		m.findViewById(R.id.btnStartExport).performClick();
		assertEquals(c.getString(R.string.NoExportItemsSelected), ShadowToast.getTextOfLatestToast());

		// Ticking all three mixes uk, usa and fra, which is refused. Unticking C leaves uk and
		// usa, which the picker accepts together.
		for (int i = 0; i < 3; i++) shadowOf(lv).performItemClick(i);
		m.findViewById(R.id.btnStartExport).performClick();
		assertEquals(c.getString(R.string.mixedLangDetected), ShadowToast.getTextOfLatestToast());
		shadowOf(lv).performItemClick(2);
		m.findViewById(R.id.btnStartExport).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The start intent lists the ticked units in order and sets multiUnitTest, and the picker
		// finishes itself.
		Intent start = shadowOf(m).getNextStartedActivity();
		assertArrayEquals(new String[] {"A", "B"}, start.getStringArrayExtra("multiUnitArray"));
		assertTrue(start.getBooleanExtra("multiUnitTest", false));
		assertTrue(m.isFinishing());
		// The same intent is fed to Dialog_StartVocTest, whose unit label shows
		// multipleUnitVocTest1 instead of a single unit name.
		Dialog_StartVocTest d = Robolectric.buildActivity(Dialog_StartVocTest.class, start).setup().get();
		assertEquals(c.getString(R.string.multipleUnitVocTest1), text(d, R.id.tvStartTest_Unit));
	}

	// Faults mended

	@Test
	public void resultRowsShowTheNorwegianFlag() {
		// The unit is built by hand because storeUnit always sets the home language to "ger", and
		// here both languages must be "nor".
		SQL_Handle_DBUnit units = new SQL_Handle_DBUnit(c);
		units.open();
		units.createEntry("Norsk", "01.01.2026", "", "nor", "nor");
		units.close();
		SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
		words.open();
		for (String w : new String[] {"hus", "hund"})
			words.createEntry("Norsk", w, w, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		words.close();
		String[] ids = ids(c, "Norsk");
		// One answer is stored switched and right, the other unswitched and wrong, so rows of both
		// kinds are drawn.
		answered(new String[] {ids[0]}, true, new String[] {"hus"}, new boolean[] {true});
		answered(new String[] {ids[1]}, false, new String[] {"x"}, new boolean[] {false});
		ListMenu_Result r = result("Norsk", ids, "onlygerman");
		ListView lv = (ListView) r.findViewById(R.id.myResultListView);
		// A second adapter is built directly from arrays for both words, with "nor" as both
		// languages. Rows from it and from the screen's own list must both show icon_nor in both
		// flag slots.
		ListMenu_Result_Adapter pro = new ListMenu_Result_Adapter(r, new String[] {"hus", "hund"}, new String[] {"hus", "hund"},
				"nor", new String[] {"hus", "x"}, "false", new String[] {"1", ""}, new String[] {"1", ""}, "nor");
		for (int i = 0; i < 2; i++) {
			for (View row : new View[] {row(r, i), pro.getView(i, null, lv)}) {
				assertEquals(R.drawable.icon_nor, img(row, R.id.iconResultLang1));
				assertEquals(R.drawable.icon_nor, img(row, R.id.iconResultLang2));
			}
		}
	}

	@Test
	public void markWithUnknownForeignLanguageKeepsTheHomeFlag() {
		// With an empty foreign language, the mark still shows ger in the first slot and icon_uk
		// in the second.
		storeUnit(c, "Animals", "", "Hund", "perro");
		View v = mark("", "1").getWindow().getDecorView();
		assertEquals(R.drawable.icon_ger, img(v, R.id.ivMarkLang1));
		assertEquals(R.drawable.icon_uk, img(v, R.id.ivMarkLang2));
	}

	@Test
	public void allAfterATickWritesEachUnitOnce() {
		storeUnit(c, "A", "uk", "a", "a");
		storeUnit(c, "B", "uk", "b", "b");
		ListMenu_MultipleVoctest m = Robolectric.buildActivity(ListMenu_MultipleVoctest.class).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.listView1);
		shadowOf(lv).performItemClick(0);
		// Ticking A and then All must write each unit once to the export list, with no second A.
		m.findViewById(R.id.btnExpAll).performClick();
		SQL_Handle_ExpData exp = new SQL_Handle_ExpData(c);
		exp.open();
		assertArrayEquals(new String[] {"A", "B"}, exp.getExportList());
		exp.close();
		// These clicks untick A and B, so starting afterwards finds nothing selected.
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(1);
		m.findViewById(R.id.btnStartExport).performClick();
		assertEquals(c.getString(R.string.NoExportItemsSelected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unitsTickedBeforeBackDoNotJoinTheNextTest() {
		storeUnit(c, "A", "uk", "a", "a");
		storeUnit(c, "B", "uk", "b", "b");
		ListMenu_MultipleVoctest m = Robolectric.buildActivity(ListMenu_MultipleVoctest.class).setup().get();
		shadowOf((ListView) m.findViewById(R.id.listView1)).performItemClick(0);
		// A tick made before Back must not survive into a new picker. Only B, ticked there, may
		// join the test.
		m.onBackPressed();
		m = Robolectric.buildActivity(ListMenu_MultipleVoctest.class).setup().get();
		shadowOf((ListView) m.findViewById(R.id.listView1)).performItemClick(1);
		m.findViewById(R.id.btnStartExport).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"B"}, shadowOf(m).getNextStartedActivity().getStringArrayExtra("multiUnitArray"));
	}
}

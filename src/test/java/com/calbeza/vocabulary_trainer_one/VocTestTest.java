/*
 * Robolectric tests for the vocabulary test: the start dialog that chooses the word count and the
 * direction, the test screen that asks the words and scores the answers, and the settings screen
 * whose checkboxes are stored in SharedPreferences and applied by the next test. AsyncTasks are
 * made to run inline before every test, so database work started by a click is finished when the
 * click returns. ids and column read results straight from SQL_Handle_DBVocData, and answerAll
 * drives a running test to its last word from a map keyed by the word shown. A test can pass the
 * intent the start dialog produced straight into a Menu_VocTest, so the two screens are checked
 * together.
 */
package com.calbeza.vocabulary_trainer_one;

import static com.calbeza.vocabulary_trainer_one.MainScreenTest.storeUnit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

/** Start a test, answer it, its evaluation and the test settings. */
@RunWith(RobolectricTestRunner.class)
public class VocTestTest {

	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void inlineAsyncTasks() {
		// Runnable::run makes the paused AsyncTask shadow run background work on the calling
		// thread. This has to happen before any activity is built, which is why it sits in
		// @Before.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Resource id the drawable of the ImageView under v was created from.
	 */
	static int img(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String[] ids(Context c, String unit) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		// The same arguments are used on every call, so every test compares against one fixed id
		// array per unit.
		String[] ids = db.getTestVocIdArray(unit, true, false, 0);
		db.close();
		return ids;
	}

	/** Column iCell (2 my_word, 3 f_word, 5 error_count, 8 correct) of each word, as the app reads it. */
	static String[] column(Context c, String[] ids, int iCell) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		String[] out = new String[ids.length];
		// One getVocByID call per id, so out[i] always belongs to ids[i].
		for (int i = 0; i < ids.length; i++) out[i] = db.getVocByID(ids[i], iCell);
		db.close();
		return out;
	}

	/**
	 * A single-unit start dialog; setup() runs it through resume without idling the looper.
	 */
	Dialog_StartVocTest startDialog(String unit) {
		Intent i = new Intent(c, Dialog_StartVocTest.class);
		i.putExtra("stored_UnitName", unit);
		i.putExtra("multiUnitTest", false);
		return Robolectric.buildActivity(Dialog_StartVocTest.class, i).setup().get();
	}

	/** Types the answer for the word shown and moves on, to the last word; then asks for the result. */
	static Intent answerAll(Menu_VocTest t, Map<String, String> answers) {
		// Types the answer for whatever word is shown. The loop stops while the last word is still
		// on screen, once Next is hidden, so the last answer is typed before Result is clicked.
		while (true) {
			((EditText) t.findViewById(R.id.etUserInput)).setText(answers.get(text(t, R.id.tvWord1)));
			if (t.findViewById(R.id.bTestNext).getVisibility() != View.VISIBLE) break;
			t.findViewById(R.id.bTestNext).performClick();
		}
		// The idle lets the evaluation and the start of the result screen happen before the finish
		// check and before the intent is read.
		t.findViewById(R.id.bTestResult).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t.isFinishing());
		return shadowOf(t).getNextStartedActivity();
	}

	@Test
	public void startDialogOffersFreeCountsKeepsDirectionAndStartsTest() {
		String[] pairs = new String[32];
		// 16 pairs, w0/p0 to w15/p15.
		for (int i = 0; i < 16; i++) { pairs[2 * i] = "w" + i; pairs[2 * i + 1] = "p" + i; }
		storeUnit(c, "Animals", "esp", pairs);
		Dialog_StartVocTest d = startDialog("Animals");
		assertEquals("Animals", text(d, R.id.tvStartTest_Unit));
		Spinner sp = (Spinner) d.findViewById(R.id.spStartTest_Words);
		// Three counts are offered, and the last is 15 even though the unit holds 16 words.
		assertEquals(3, sp.getCount());
		assertEquals("15", sp.getItemAtPosition(2));
		assertEquals(View.GONE, d.findViewById(R.id.rbMixLang).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.btMoreOptions).getVisibility());
		// The one-direction option is labelled with the unit's foreign language and is checked by
		// default.
		RadioButton foreign = (RadioButton) d.findViewById(R.id.rbStaticLang);
		assertEquals("Only spanish words", foreign.getText().toString());
		assertTrue(foreign.isChecked());
		// The unknown code "xx" falls back to the english label; a single word is too few, so
		// Start only shows a toast.
		storeUnit(c, "Unknown", "xx", "w", "p");
		Dialog_StartVocTest few = startDialog("Unknown");
		assertEquals("Only english words", ((RadioButton) few.findViewById(R.id.rbStaticLang)).getText().toString());
		few.findViewById(R.id.bStartTest_Start).performClick();
		assertNull(shadowOf(few).getNextStartedActivity());
		assertEquals("The unit Unknown has only 1 words. A test needs at least 5.", ShadowToast.getTextOfLatestToast());

		// Picking only German shows a hint; the next dialog opens with that choice kept and shows
		// no hint when it is picked again.
		d.findViewById(R.id.rbOnlyGerman).performClick();
		assertEquals(c.getString(R.string.croutonOnlyGerman), ShadowToast.getTextOfLatestToast());
		d = startDialog("Animals");
		assertTrue(((RadioButton) d.findViewById(R.id.rbOnlyGerman)).isChecked());
		ShadowToast.reset();
		d.findViewById(R.id.rbOnlyGerman).performClick();
		assertEquals(0, ShadowToast.shownToastCount());

		((Spinner) d.findViewById(R.id.spStartTest_Words)).setSelection(1);
		d.findViewById(R.id.bStartTest_Start).performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(Menu_VocTest.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("word_count"));
		assertEquals("onlygerman", next.getStringExtra("mix_word_status"));
		String[] asked = next.getStringArrayExtra("voc_id_array");
		assertEquals(10, new HashSet<>(Arrays.asList(asked)).size());
		assertTrue(new HashSet<>(Arrays.asList(ids(c, "Animals"))).containsAll(Arrays.asList(asked)));
		assertTrue(d.isFinishing());
	}

	@Test
	public void testAsksKeepsAnswersEvaluatesAndOpensResult() {
		// Five pairs, three of which hold alternatives separated by "/".
		storeUnit(c, "Animals", "esp", "Hund", "perro", "Haus", "casa/hogar", "Weg", "camino/ruta/via",
				"Katze", "gato", "Baum", "arbol");
		String[] ids = ids(c, "Animals");
		Intent i = new Intent(c, Menu_VocTest.class);
		i.putExtra("actual_unit", "Animals");
		// The test screen expects the count as a string and the direction as "onlyforeign", under
		// which home words are asked and foreign answers expected.
		i.putExtra("word_count", "5");
		i.putExtra("only_err_words", "false");
		i.putExtra("voc_id_array", ids);
		i.putExtra("mix_word_status", "onlyforeign");
		i.putExtra("ignore_case", false);
		i.putExtra("ignore_brackets", false);
		i.putExtra("multiUnitTest", false);
		Menu_VocTest t = Robolectric.buildActivity(Menu_VocTest.class, i).setup().get();
		assertEquals("Word 1/5", text(t, R.id.tvTestWordCount));
		// The first word asked is the home word of ids[0].
		assertEquals(column(c, ids, 2)[0], text(t, R.id.tvWord1));
		assertEquals(R.drawable.icon_ger, img(t.getWindow().getDecorView(), R.id.imgViewLang1));
		assertEquals(R.drawable.icon_esp, img(t.getWindow().getDecorView(), R.id.imgViewLang2));
		// Result stays hidden until the last word is reached.
		assertEquals(View.GONE, t.findViewById(R.id.bTestResult).getVisibility());

		EditText input = (EditText) t.findViewById(R.id.etUserInput);
		// Each word keeps its own answer: Back brings back "first", and Next brings back "second".
		input.setText("first");
		t.findViewById(R.id.bTestNext).performClick();
		assertEquals("Word 2/5", text(t, R.id.tvTestWordCount));
		input.setText("second");
		t.findViewById(R.id.bTestBack).performClick();
		assertEquals("first", input.getText().toString());
		t.findViewById(R.id.bTestNext).performClick();
		assertEquals("second", input.getText().toString());
		// Back to word 1, so answerAll fills all five answers from the start.
		t.findViewById(R.id.bTestBack).performClick();

		Map<String, String> answers = new TreeMap<>();
		answers.put("Hund", "perro");
		answers.put("Haus", "hogar");  // second alternative counts
		answers.put("Weg", "via");     // the third alternative is not offered in the free edition
		answers.put("Katze", "Gato");  // case counts
		answers.put("Baum", "");       // empty answer
		Intent result = answerAll(t, answers);
		assertEquals(ListMenu_Result.class.getName(), result.getComponent().getClassName());
		assertArrayEquals(ids, result.getStringArrayExtra("voc_id_array"));
		// Per word, column 8 must hold "1" and column 5 "correct" when the answer counted;
		// otherwise column 8 is empty and column 5 holds "1".
		String[] home = column(c, ids, 2), correct = column(c, ids, 8), errors = column(c, ids, 5);
		for (int k = 0; k < ids.length; k++) {
			boolean right = home[k].equals("Hund") || home[k].equals("Haus");
			assertEquals(home[k], right ? "1" : "", correct[k]);
			assertEquals(home[k], right ? "correct" : "1", errors[k]);
		}

		// A second run of the same test; Back asks before leaving, and the positive button closes
		// the screen.
		Menu_VocTest again = Robolectric.buildActivity(Menu_VocTest.class, i).setup().get();
		again.onBackPressed();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.alertCloseTestMsg), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void backOnTheOnlyWordOfATestKeepsResult() {
		storeUnit(c, "One", "esp", "Hund", "perro");
		Intent i = new Intent(c, Menu_VocTest.class);
		i.putExtra("actual_unit", "One");
		i.putExtra("word_count", "1");
		i.putExtra("voc_id_array", ids(c, "One"));
		i.putExtra("mix_word_status", "onlyforeign");
		Menu_VocTest t = Robolectric.buildActivity(Menu_VocTest.class, i).setup().get();
		// With a single word, Back leaves Next hidden and Result visible, so the test can still be
		// finished.
		t.findViewById(R.id.bTestBack).performClick();
		assertEquals(View.GONE, t.findViewById(R.id.bTestNext).getVisibility());
		assertEquals(View.VISIBLE, t.findViewById(R.id.bTestResult).getVisibility());
	}

	@Test
	public void settingsAreStoredAndTheNextTestEvaluatesWithThem() {
		Menu_Voctest_Settings s = Robolectric.buildActivity(Menu_Voctest_Settings.class).setup().get();
		// Each click both ticks the box and stores it at once under "startVocTestPrefs".
		s.findViewById(R.id.cbIgnoreBrackets).performClick();
		s.findViewById(R.id.cbIgnoreCase).performClick();
		SharedPreferences p = c.getSharedPreferences("startVocTestPrefs", Context.MODE_PRIVATE);
		assertTrue(p.getBoolean("cbIgnoreBrackets", false));
		assertTrue(p.getBoolean("cbIgnoreCase", false));

		// The two verbs carry a bracketed part that the answers below leave out.
		storeUnit(c, "Verbs", "uk", "gehen", "(to) go", "sehen", "(to) see", "Haus", "house",
				"Baum", "tree", "Hund", "dog");
		Dialog_StartVocTest d = startDialog("Verbs");
		d.findViewById(R.id.bStartTest_Start).performClick();
		// The dialog's own intent starts the test, so the stored settings reach it only through
		// that dialog.
		Menu_VocTest t = Robolectric.buildActivity(Menu_VocTest.class, shadowOf(d).getNextStartedActivity()).setup().get();
		Map<String, String> answers = new TreeMap<>();
		answers.put("gehen", "GO");
		answers.put("sehen", "See");
		answers.put("Haus", "HOUSE");
		answers.put("Baum", "Tree");
		answers.put("Hund", "dOg");
		answerAll(t, answers);
		String[] ids = ids(c, "Verbs");
		// Every answer differs from the stored word in case and some leave out the bracket, yet
		// all five count as correct.
		assertArrayEquals(new String[] {"1", "1", "1", "1", "1"}, column(c, ids, 8));
	}
}

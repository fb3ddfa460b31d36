/*
 * Robolectric tests for the Leitner exercise. Dialog_Before_Leitner picks the box and the options
 * and starts Menu_Excercise_Leitner, which shows the cards of one box, moves each answered word to
 * another box and opens the next filled box. The helpers seed a unit through
 * MainScreenTest.storeUnit, place words into boxes through SQL_Handle_DBVocData and read the boxes
 * back; `open` runs the path from dialog to start button to the boxes screen built from the
 * started intent. AsyncTasks run inline so that database work is done before any assertion, and
 * `started` idles the main looper because screens are started from posted work.
 */
package com.calbeza.vocabulary_trainer_one;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The options dialog before the Leitner boxes, the five boxes and their settings. */
@RunWith(RobolectricTestRunner.class)
public class LeitnerTest {

	/**
	 * A single application context, so the database and the SharedPreferences written by the
	 * helpers are the ones the screens read.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void runAsyncTasksInline() {
		// Replacing the executor with Runnable::run makes every AsyncTask run synchronously on the
		// calling thread before the next test step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// stores the unit with its words (ids 1, 2, ... in box 0), then puts word i+1 into boxes[i]
	private void unit(String name, String fLang, int[] boxes, String... pairs) {
		MainScreenTest.storeUnit(c, name, fLang, pairs);
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		for (int i = 0; i < boxes.length; i++) {
			// A value of 0 leaves the word where storeUnit put it; a value n marks it correct from
			// box n-1, which moves it up to box n. For example {0, 2, 2} leaves word 1 in box 0
			// and puts words 2 and 3 in box 2, which the tabs show as "10200".
			if (boxes[i] > 0) {
				db.setLeitnerStatus(String.valueOf(i + 1), "correct", boxes[i] - 1, name, true);
			}
		}
		db.close();
	}

	private String box(String id) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		// The box comes back as a string, such as "0" to "4", for the word with the given id.
		String s = db.getVocablesLeitStatus(id);
		db.close();
		return s;
	}

	private Dialog_Before_Leitner dialog(String unit) {
		// as Dialog_UnitsOptions starts it
		Intent i = new Intent(c, Dialog_Before_Leitner.class);
		// These two extras are what the dialog reads; the unit name also selects its per-unit
		// preferences.
		i.putExtra("stored_UnitName", unit);
		i.putExtra("stored_count", "1");
		return Robolectric.buildActivity(Dialog_Before_Leitner.class, i).setup().get();
	}

	private static Intent started(Activity a) {
		// Without idling, a start that is still posted would not be recorded yet; when nothing was
		// started the result is null.
		shadowOf(getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	private static Menu_Excercise_Leitner boxes(Intent i) {
		// The class is checked first so that a wrong target fails here and not inside the activity
		// setup.
		assertEquals(Menu_Excercise_Leitner.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Menu_Excercise_Leitner.class, i).setup().get();
	}

	private Menu_Excercise_Leitner open(String unit) {
		Dialog_Before_Leitner d = dialog(unit);
		d.findViewById(R.id.bBeforeEx).performClick();
		return boxes(started(d));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String tabs(Activity a) {
		// The five tab labels show the word count of boxes 0 to 4 in this order, so the joined
		// string reads as one digit per box while every count stays below ten.
		return text(a, R.id.bRed) + text(a, R.id.bOrange) + text(a, R.id.bYellow) + text(a, R.id.bBlue)
				+ text(a, R.id.bGreen);
	}

	private static void answer(Activity a, boolean right) {
		// The answer buttons are used only after the foreign word has been shown, as in normal
		// use.
		a.findViewById(R.id.bExShow).performClick();
		a.findViewById(right ? R.id.bCorrect : R.id.bFalse).performClick();
	}

	private static int flag(Activity a, int id) {
		// The resource id the flag drawable was created from identifies which language icon is
		// displayed.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void dialogSwapsFlagsStoresTicksAndOpensLastUsedElseLowestFilledBox() {
		// Only word 3 is in box 1, so the last-used box "1" has exactly one card, with id 3.
		unit("Animals", "fra", new int[] { 0, 0, 1 }, "Hund", "chien", "Katze", "chat", "Maus", "souris");
		c.getSharedPreferences("LastVocLeitnerPrefs_Animals", 0).edit().putString("LeitnerBox", "1").commit();
		Dialog_Before_Leitner d = dialog("Animals");
		assertEquals(0, d.findViewById(R.id.pro_layout_leit2).getLayoutParams().height); // free: no random order
		assertEquals(R.drawable.icon_ger, flag(d, R.id.ivBeforeExLang1));
		assertEquals(R.drawable.icon_fra, flag(d, R.id.ivBeforeExLang2));
		// Ticking this box swaps the two flags, which reverses the direction of the questions.
		d.findViewById(R.id.chkbBeforeEx).performClick();
		assertEquals(R.drawable.icon_fra, flag(d, R.id.ivBeforeExLang1));
		assertEquals(R.drawable.icon_ger, flag(d, R.id.ivBeforeExLang2));
		d.findViewById(R.id.chkbSwitchItLeit).performClick();
		// Ticking the dynamic switch hides the direction checkbox.
		assertEquals(View.GONE, d.findViewById(R.id.chkbBeforeEx).getVisibility());
		d.findViewById(R.id.bBeforeEx).performClick();
		Intent i = started(d);
		assertTrue(d.isFinishing());
		assertEquals("1", i.getStringExtra("leitner_status"));
		assertEquals(Arrays.asList("3"), i.getStringArrayListExtra("voc_id_array"));
		// Both options travel to the boxes screen as the strings "true"; the direction tick is
		// also saved in the shared preferences.
		assertEquals("true", i.getStringExtra("stored_status"));
		assertEquals("true", i.getStringExtra("dynamic_switch"));
		assertTrue(c.getSharedPreferences("beforeLeitnerChkBoxPrefs", 0).getBoolean("chkVisibleWrd", false));

		// the tick comes back; the last box used is empty now, so the lowest filled box opens
		c.getSharedPreferences("LastVocLeitnerPrefs_Animals", 0).edit().putString("LeitnerBox", "2").commit();
		// The last-used box "2" holds no words now, so the dialog falls back to box 0 with ids 1
		// and 2.
		d = dialog("Animals");
		assertTrue(((CheckBox) d.findViewById(R.id.chkbSwitchItLeit)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.chkbBeforeEx)).isChecked());
		d.findViewById(R.id.bBeforeEx).performClick();
		i = started(d);
		assertEquals("0", i.getStringExtra("leitner_status"));
		assertEquals(Arrays.asList("1", "2"), i.getStringArrayListExtra("voc_id_array"));
	}

	@Test
	public void answersMoveWordsAndTheNextFilledBoxOpens() {
		unit("Animals", "uk", new int[] { 0, 2, 2 }, "Hund", "dog", "Katze", "cat", "Maus", "mouse");
		Menu_Excercise_Leitner b = open("Animals");
		// With {0, 2, 2} the lowest filled box, box 0, opens first.
		assertEquals("10200", tabs(b));
		assertEquals("Hund", text(b, R.id.tvExMyWord));
		assertEquals(View.GONE, b.findViewById(R.id.tvExFWord).getVisibility());
		b.findViewById(R.id.bExShow).performClick();
		assertEquals(View.VISIBLE, b.findViewById(R.id.tvExFWord).getVisibility());
		assertEquals("dog", text(b, R.id.tvExFWord));
		b.findViewById(R.id.bCorrect).performClick();
		// A correct answer in box 0 moves word 1 up to box 1.
		assertEquals("1", box("1"));

		// box 1 is skipped for now: box 2 is the next one that was filled
		Intent i = started(b);
		assertEquals("2", i.getStringExtra("leitner_status"));
		// Box 1 now holds word 1, box 2 still holds two words.
		b = boxes(i);
		assertEquals("01200", tabs(b));
		assertEquals("Katze", text(b, R.id.tvExMyWord));
		answer(b, false);
		assertEquals("0", box("2")); // MoveToBox1 is on by default
		assertEquals("Maus", text(b, R.id.tvExMyWord));
		// A correct answer in box 2 moves word 3 to box 3.
		answer(b, true);
		assertEquals("3", box("3"));

		i = started(b);
		// Word 2 fell back to box 0, so the emptied box 2 is followed by box 0; the tabs read one
		// word in boxes 0, 1 and 3.
		assertEquals("0", i.getStringExtra("leitner_status"));
		assertEquals("11010", tabs(boxes(i)));
	}

	@Test
	public void endOfBoxAndTabs() {
		// Words 1 and 2 start in box 0 and word 3 in box 3, so box 0 opens with two cards.
		unit("Animals", "uk", new int[] { 0, 0, 3 }, "Hund", "dog", "Katze", "cat", "Maus", "mouse");
		Menu_Excercise_Leitner b = open("Animals");
		answer(b, false);
		answer(b, false);
		// Once both cards are answered wrong, the end-of-box toast shows and no further screen is
		// started.
		assertEquals(c.getString(R.string.EndOfBox), ShadowToast.getTextOfLatestToast());
		assertNull(started(b));
		// The yellow tab is box 2, which is empty, so it shows a toast instead of opening.
		b.findViewById(R.id.bYellow).performClick();
		assertEquals(c.getString(R.string.NoVocsInBox), ShadowToast.getTextOfLatestToast());
		// The blue tab is box 3, which holds word 3.
		b.findViewById(R.id.bBlue).performClick();
		Intent i = started(b);
		assertEquals("3", i.getStringExtra("leitner_status"));
		assertEquals("Maus", text(boxes(i), R.id.tvExMyWord));
	}

	@Test
	public void ttsSpeaksEnglishOnlyInTheFreeEdition() {
		// French is made available too, so its refusal below depends on the edition and not on the
		// language.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB"));
		ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "FR"));
		unit("Animals", "uk", new int[0], "Hund", "dog");
		unit("Colours", "fra", new int[0], "rot", "rouge");
		for (String u : new String[] { "Animals", "Colours" }) {
			Menu_Excercise_Leitner b = open(u);
			b.findViewById(R.id.bExShow).performClick();
			b.findViewById(R.id.bTTS).performClick();
			TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			// The shadow does not call onInit by itself; the test reports success so that speaking
			// can happen.
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			if (u.equals("Animals")) {
				assertEquals("dog", shadowOf(tts).getLastSpokenText());
			} else {
				assertNull(shadowOf(tts).getLastSpokenText());
				// For the French unit nothing is spoken, and the free-edition toast appears
				// instead.
				assertEquals(c.getString(R.string.liteVersTTS), ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void noteIsStoredForTheCardShown() {
		unit("Animals", "uk", new int[0], "Hund", "dog", "Katze", "cat");
		Menu_Excercise_Leitner b = open("Animals");
		// After a wrong answer to card 1 the screen shows card 2, so the note typed next belongs
		// to card 2.
		answer(b, false);
		((TextView) b.findViewById(R.id.etNote)).setText("a cat");
		// Once a note is present, the pin icon becomes visible.
		assertEquals(View.VISIBLE, b.findViewById(R.id.imgViewPin).getVisibility());
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		assertEquals("", db.getNote("1"));
		assertEquals("a cat", db.getNote("2"));
		db.close();
	}

	@Test
	public void noteTypedAndDeletedBackToTheLoadedTextIsStoredAsLoaded() {
		unit("Animals", "uk", new int[0], "Hund", "dog");
		Menu_Excercise_Leitner b = open("Animals");
		Editable note = ((EditText) b.findViewById(R.id.etNote)).getText();
		// The note returns to its loaded empty text, so the stored note must also stay empty after
		// both edits.
		note.append("x");
		note.delete(0, 1);
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		assertEquals("", db.getNote("1"));
		db.close();
	}

	@Test
	public void buttonLayoutCyclesAndIsStored() {
		unit("Animals", "uk", new int[0], "Hund", "dog");
		Menu_Excercise_Leitner b = open("Animals");
		// The PopupMenu only supplies a Menu object to hand to onCreatePanelMenu.
		Menu m = new PopupMenu(b, b.findViewById(R.id.bExShow)).getMenu();
		b.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
		assertEquals(1, m.size()); // free edition: no "move" menu
		assertEquals(c.getString(R.string.btnLayout), m.getItem(0).getTitle().toString());
		// The first pick stores layout state 5 and moves the correct button to the left edge; the
		// second pick wraps the state back to 0.
		b.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, m.getItem(0));
		assertEquals(5, c.getSharedPreferences("LeitnerButtonLayoutPrefs", 0).getInt("LayoutState", -1));
		assertTrue(((RelativeLayout.LayoutParams) b.findViewById(R.id.bCorrect).getLayoutParams())
				.getRule(RelativeLayout.ALIGN_PARENT_LEFT) != 0);
		b.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, m.getItem(0));
		assertEquals(0, c.getSharedPreferences("LeitnerButtonLayoutPrefs", 0).getInt("LayoutState", -1));
	}

	/**
	 * A depth-first search that returns the first ListView found in the view tree; the drawer list
	 * is reached this way rather than by an id.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				ListView l = find(((ViewGroup) v).getChildAt(k));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void drawerOpensTheScreensAndRefusesATestBelowFiveWords() {
		unit("Animals", "uk", new int[0], "Hund", "dog");
		Class<?>[] screens = { Menu_Main.class, ListMenu_MyUnits.class, ListMenu_MyVocs.class,
				Dialog_Before_Excercise.class, null };
		// Each row is paired with the screen it must open; null marks the test row, which is
		// refused because the unit has only one word.
		int[] rows = { 2, 3, 5, 6, 7 };
		for (int k = 0; k < rows.length; k++) {
			// The screen is reopened on each pass because every row that succeeds finishes it.
			Menu_Excercise_Leitner b = open("Animals");
			ListView list = find(b.getWindow().getDecorView());
			assertEquals(9, list.getAdapter().getCount()); // free edition: no settings rows
			View row = list.getAdapter().getView(rows[k], null, list);
			// The position and the id are both passed as the row index.
			list.performItemClick(row, rows[k], rows[k]);
			Intent i = started(b);
			if (screens[k] == null) {
				assertNull(i);
				// The refusal toast is built from three strings around the unit name and its word
				// count of 1.
				assertEquals(c.getString(R.string.exeptVocTest1) + "Animals" + c.getString(R.string.exeptVocTest2) + 1
						+ c.getString(R.string.exeptVocTest3), ShadowToast.getTextOfLatestToast());
				assertFalse(b.isFinishing());
			} else {
				assertEquals(screens[k].getName(), i.getComponent().getClassName());
				assertTrue(b.isFinishing());
			}
		}
	}

	@Test
	public void settingsChooseWhereAWrongWordGoes() {
		// Words 1 and 2 both start in box 4, the fifth and last box.
		unit("Animals", "uk", new int[] { 4, 4 }, "Hund", "dog", "Katze", "cat");
		Menu_LeitnerSettings s = Robolectric.buildActivity(Menu_LeitnerSettings.class).setup().get();
		// Clicking the radio button writes the preference at once, before the boxes screen is
		// opened.
		s.findViewById(R.id.radioBoxBefore).performClick();
		assertFalse(c.getSharedPreferences("LeitnerPrefs", 0).getBoolean("MoveToBox1", true));
		Menu_Excercise_Leitner b = open("Animals");
		answer(b, true);
		assertEquals("4", box("1")); // the fifth box is the last
		answer(b, false);
		// With MoveToBox1 off, a wrong answer moves the word back one box only, from 4 to 3.
		assertEquals("3", box("2"));
		// Clicking the other radio button sets the preference back to its default, true.
		s.findViewById(R.id.radioBox1).performClick();
		assertTrue(c.getSharedPreferences("LeitnerPrefs", 0).getBoolean("MoveToBox1", false));
	}
}

/*
 * Drives the options screen and the card box through Robolectric. Each test stores units with
 * MainScreenTest.storeUnit. options() opens Dialog_Before_Excercise as its caller would, boxIntent
 * presses start and captures the Intent it sends, and box() builds Menu_Exercise from that Intent,
 * so one Intent can open the box several times to check what it remembered. AsyncTasks run inline
 * and click idles the main looper, so database work and posted UI updates are done before each
 * assertion. Other helpers read drawables, texts, notes and ids, and find action bar items and
 * drawer rows in the view tree.
 */
package com.calbeza.vocabulary_trainer_one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

/** The options before the card box and the card box (Menu_Exercise). */
@RunWith(RobolectricTestRunner.class)
public class CardBoxTest {

	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void inline() {
		// Runs every AsyncTask at once on the calling thread, so loading and storing finish inside
		// the click that starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int img(Activity a, int id) {
		// Returns the resource id the drawable was created from, which lets tests compare the
		// shown flags with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after performClick runs whatever the click posted to the main looper before the
		// caller asserts.
		idle();
	}

	/** Dialog_Before_Excercise as Dialog_UnitsOptions starts it. */
	static Dialog_Before_Excercise options(String unit) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Dialog_Before_Excercise.class);
		i.putExtra("stored_UnitName", unit);
		i.putExtra("stored_count", "1");
		return Robolectric.buildActivity(Dialog_Before_Excercise.class, i).setup().get();
	}

	/** The Intent that bBeforeEx starts (the card box, with the unit's enabled card ids). */
	static Intent boxIntent(String unit) {
		Dialog_Before_Excercise d = options(unit);
		click(d, R.id.bBeforeEx);
		// getNextStartedActivity removes the Intent it returns, so the Intent started here can be
		// read only once.
		return shadowOf(d).getNextStartedActivity();
	}

	static Menu_Exercise box(Intent i) {
		return Robolectric.buildActivity(Menu_Exercise.class, i).setup().get();
	}

	static ArrayList<String> ids(Context c, String unit) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		ArrayList<String> ids = db.getVocIdArray(unit, false, false, false);
		db.close();
		return ids;
	}

	static String note(Context c, String id) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		String n = db.getNote(id);
		db.close();
		return n;
	}

	static String[] words(String prefix, int n) {
		String[] w = new String[2 * n];
		for (int k = 0; k < n; k++) {
			// words("w", 3) gives {"w1", "f1", "w2", "f2", "w3", "f3"}: word k is wk with answer
			// fk, counting from 1.
			w[2 * k] = prefix + (k + 1);
			w[2 * k + 1] = "f" + (k + 1);
		}
		return w;
	}

	@Test
	public void optionsSwapFlagsStoreTicksAndOpenTheBoxWithEnabledIds() {
		MainScreenTest.storeUnit(c, "Animals", "fra", "Hund", "chien", "Katze", "chat", "Maus", "souris");
		ArrayList<String> all = ids(c, "Animals");
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		// The middle pair, Katze, is disabled, so the box must receive only the first and third
		// ids.
		db.disableRow(all.get(1));
		db.close();

		Dialog_Before_Excercise d = options("Animals");
		assertEquals(R.drawable.icon_ger, img(d, R.id.ivBeforeExLang1));
		assertEquals(R.drawable.icon_fra, img(d, R.id.ivBeforeExLang2));
		// Ticking chkbBeforeEx swaps the flags: German first and French second becomes French
		// first and German second.
		click(d, R.id.chkbBeforeEx);
		assertEquals(R.drawable.icon_fra, img(d, R.id.ivBeforeExLang1));
		assertEquals(R.drawable.icon_ger, img(d, R.id.ivBeforeExLang2));
		// chkbSwitchIt shows the visibility icon and hides chkbBeforeEx, while both ticks stay
		// stored.
		click(d, R.id.chkbSwitchIt);
		assertEquals(R.drawable.holo_eye_visible_invisible, img(d, R.id.ivVisibility1));
		assertEquals(View.GONE, d.findViewById(R.id.chkbBeforeEx).getVisibility());

		click(d, R.id.bBeforeEx);
		Intent box = shadowOf(d).getNextStartedActivity();
		assertEquals(Menu_Exercise.class.getName(), box.getComponent().getClassName());
		assertEquals("Animals", box.getStringExtra("stored_UnitName"));
		// Both options are passed as the string "true", not as booleans.
		assertEquals("true", box.getStringExtra("stored_status"));
		assertEquals("true", box.getStringExtra("dynamic_switch"));
		ArrayList<String> enabled = new ArrayList<String>();
		enabled.add(all.get(0));
		enabled.add(all.get(2));
		assertEquals(enabled, box.getStringArrayListExtra("voc_id_array"));
		assertTrue(d.isFinishing());
		SharedPreferences p = c.getSharedPreferences("beforeExcersizeChkBoxPrefs", 0);
		assertTrue(p.getBoolean("chkVisibleWrd", false) && p.getBoolean("chkDynSwitch", false));

		// A second options screen reads the ticks back from beforeExcersizeChkBoxPrefs, with the
		// flags swapped again.
		Dialog_Before_Excercise again = options("Animals");
		assertTrue(((CheckBox) again.findViewById(R.id.chkbBeforeEx)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.chkbSwitchIt)).isChecked());
		assertEquals(R.drawable.icon_fra, img(again, R.id.ivBeforeExLang1));
	}

	@Test
	public void cardsShowMoveWrapSkipAndTheBoxStartsWhereItWasLeft() {
		MainScreenTest.storeUnit(c, "Numbers", "uk", words("w", 12));
		Intent i = boxIntent("Numbers");
		Menu_Exercise b = box(i);
		assertEquals("Word 1 / 12", text(b, R.id.tvExUnit));
		assertEquals("w1", text(b, R.id.tvWord1));
		assertEquals("", text(b, R.id.tvWord2));
		click(b, R.id.bExShow);
		assertEquals("f1", text(b, R.id.tvWord2));
		assertEquals(View.VISIBLE, b.findViewById(R.id.bTTS).getVisibility());

		// Back from card 1 wraps to card 12 and hides the answer again.
		click(b, R.id.bExBack);
		assertEquals("Word 12 / 12", text(b, R.id.tvExUnit));
		assertEquals("w12", text(b, R.id.tvWord1));
		assertEquals("", text(b, R.id.tvWord2));
		click(b, R.id.bExNext);
		assertEquals("w1", text(b, R.id.tvWord1));
		// Traced path: skip right from card 1 lands on 10; next goes to 11 and skip left back to
		// 1; skip left from 1 wraps to 12, and skip left from 12 goes back to 2.
		click(b, R.id.bSkipRight);
		assertEquals("w10", text(b, R.id.tvWord1));
		click(b, R.id.bExNext);
		click(b, R.id.bSkipLeft);
		assertEquals("w1", text(b, R.id.tvWord1));
		click(b, R.id.bSkipLeft);
		assertEquals("w12", text(b, R.id.tvWord1));
		click(b, R.id.bSkipLeft);
		assertEquals("w2", text(b, R.id.tvWord1));
		// The position is stored per unit, counting from 1, so a new box built from the same
		// Intent opens at card 2.
		assertEquals(2, c.getSharedPreferences("LastVocExcercizePrefs_Numbers", 0).getInt("Voc", 0));

		Menu_Exercise next = box(i);
		assertEquals("Word 2 / 12", text(next, R.id.tvExUnit));
		assertEquals("w2", text(next, R.id.tvWord1));
	}

	@Test
	public void ttsSpeaksEnglishAnswersAndTheFreeEditionRefusesOthers() {
		MainScreenTest.storeUnit(c, "English", "uk", "Hund", "dog");
		MainScreenTest.storeUnit(c, "American", "usa", "Auto", "car");
		// Both English variants are made available, so the American unit is refused by the app and
		// not by a missing voice.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB"));
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US"));

		Menu_Exercise uk = box(boxIntent("English"));
		click(uk, R.id.bExShow);
		click(uk, R.id.bTTS);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// onInit is fired by hand with SUCCESS so that the box goes on to speak.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("dog", shadowOf(tts).getLastSpokenText());

		Menu_Exercise us = box(boxIntent("American"));
		click(us, R.id.bExShow);
		click(us, R.id.bTTS);
		tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertNull(shadowOf(tts).getLastSpokenText());
		assertEquals(c.getString(R.string.liteVersTTS), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void disablingAsksFirstRestartsWithoutTheCardAndListsIt() {
		MainScreenTest.storeUnit(c, "Fruit", "uk", "Apfel", "apple", "Birne", "pear", "Kirsche", "cherry");
		ArrayList<String> all = ids(c, "Fruit");
		Menu_Exercise b = box(boxIntent("Fruit"));
		// With no disabled cards the info button is hidden, and the list button shows a plain
		// dialog with dialogNoDisVoc instead of opening a list.
		assertEquals(View.INVISIBLE, b.findViewById(R.id.bInfoDisVocs).getVisibility());
		click(b, R.id.btn_dis_voclist);
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals(c.getString(R.string.dialogNoDisVoc), ((TextView) content.getChildAt(0)).getText().toString());

		click(b, R.id.bExNext);
		click(b, R.id.btn_dis_voc);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Yes disables the card shown, Birne, and stores false under showDisableDialogPrefs so
		// that later disables skip the question. It then restarts the box with the remaining ids.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(c.getSharedPreferences("showDisableDialogPrefs", 0).getBoolean("showDisableDialogPrefs", true));
		Intent restart = shadowOf(b).getNextStartedActivity();
		assertTrue(b.isFinishing());
		ArrayList<String> left = new ArrayList<String>();
		left.add(all.get(0));
		left.add(all.get(2));
		assertEquals(left, restart.getStringArrayListExtra("voc_id_array"));

		Menu_Exercise b2 = box(restart);
		// The stored position 2 now points at Kirsche, the second of the two cards left.
		assertEquals("Word 2 / 2", text(b2, R.id.tvExUnit));
		assertEquals("Kirsche", text(b2, R.id.tvWord1));
		click(b2, R.id.bInfoDisVocs);
		assertEquals("This unit has 1 disabled word(s).", ShadowToast.getTextOfLatestToast());
		click(b2, R.id.btn_dis_voclist);
		Intent list = shadowOf(b2).getNextStartedActivity();
		assertEquals(ListMenu_DisabledVocs.class.getName(), list.getComponent().getClassName());
		assertEquals("Fruit", list.getStringExtra("stored_UnitName"));
		assertEquals("1", list.getStringExtra("stored_wrdCount"));

		// No question is asked this time: Kirsche is disabled at once and the restart carries only
		// Apfel. In that one-card box the button refuses with dialogDisVoc, so the count stays at
		// 2.
		click(b2, R.id.btn_dis_voc);
		Intent once = shadowOf(b2).getNextStartedActivity();
		assertEquals(1, once.getStringArrayListExtra("voc_id_array").size());
		click(box(once), R.id.btn_dis_voc);
		assertEquals(c.getString(R.string.dialogDisVoc), ShadowToast.getTextOfLatestToast());
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c).open();
		assertEquals(2, db.getDisabledWordCount("Fruit"));
		db.close();
	}

	@Test
	public void backAndSkipLeftInABoxWithNoCardsStayOnCardOne() {
		MainScreenTest.storeUnit(c, "Off", "uk", "Hund", "dog");
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c).open();
		// The only card is disabled, so the box has no cards. Back and skip left must still leave
		// the stored position at 1.
		db.disableRow(ids(c, "Off").get(0));
		db.close();
		Menu_Exercise b = box(boxIntent("Off"));
		click(b, R.id.bExBack);
		click(b, R.id.bSkipLeft);
		assertEquals(1, c.getSharedPreferences("LastVocExcercizePrefs_Off", 0).getInt("Voc", 0));
	}

	@Test
	public void theNoteIsStoredForTheCardShownAndItsPinAppears() {
		MainScreenTest.storeUnit(c, "Notes", "uk", "eins", "one", "zwei", "two");
		ArrayList<String> all = ids(c, "Notes");
		Menu_Exercise b = box(boxIntent("Notes"));
		EditText et = (EditText) b.findViewById(R.id.etNote);
		View pin = b.findViewById(R.id.imgViewPin);
		assertNotEquals(View.VISIBLE, pin.getVisibility());
		// The note is stored while it is typed, without a save button, and the pin shows as soon
		// as there is text.
		et.setText("false friend");
		assertEquals("false friend", note(c, all.get(0)));
		assertEquals(View.VISIBLE, pin.getVisibility());
		click(b, R.id.bExNext);
		// Next loads the empty note of card 2 instead of carrying the text over, and back reloads
		// the note of card 1.
		assertEquals("", et.getText().toString());
		assertEquals(View.INVISIBLE, pin.getVisibility());
		assertEquals("", note(c, all.get(1)));
		click(b, R.id.bExBack);
		assertEquals("false friend", et.getText().toString());
		assertEquals(View.VISIBLE, pin.getVisibility());
	}

	@Test
	public void aNoteTypedAndDeletedBackToTheLoadedTextIsStoredEmpty() {
		MainScreenTest.storeUnit(c, "Notes", "uk", "eins", "one");
		Menu_Exercise b = box(boxIntent("Notes"));
		EditText et = (EditText) b.findViewById(R.id.etNote);
		et.setText("a");
		// Deleting back to empty stores "", not the "a" typed before.
		et.setText("");
		assertEquals("", note(c, ids(c, "Notes").get(0)));
	}

	/** The action bar item with this title, once the bar is laid out. */
	static View action(Activity a, String title) {
		// Advances the clock by 100 ms so that delayed work runs too, not only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return byDescription(a.getWindow().getDecorView(), title);
	}

	static View byDescription(View v, String cd) {
		// The search is depth-first. String.valueOf turns a missing description into "null", so
		// such views match only the title "null".
		if (cd.equals(String.valueOf(v.getContentDescription()))) return v;
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View f = byDescription(((ViewGroup) v).getChildAt(k), cd);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	public void theButtonLayoutActionCyclesTheLayoutsAndStoresTheChoice() {
		MainScreenTest.storeUnit(c, "Layout", "uk", "eins", "one");
		Menu_Exercise b = box(boxIntent("Layout"));
		View layout = action(b, c.getString(R.string.btnLayout));
		RelativeLayout.LayoutParams next = (RelativeLayout.LayoutParams) b.findViewById(R.id.bExNext).getLayoutParams();
		// Layout 0 puts bExNext left of bSkipRight, and one click gives layout 1 with bExNext
		// right of bExShow. Five more clicks come back to 0, so there are six layouts. Two more
		// clicks store 2, where a new box puts bExNext below layRelTopEx.
		assertEquals(R.id.bSkipRight, next.getRules()[RelativeLayout.LEFT_OF]);
		layout.performClick();
		assertEquals(R.id.bExShow, next.getRules()[RelativeLayout.RIGHT_OF]);
		assertEquals(1, c.getSharedPreferences("CardBoxButtonLayoutPrefs", 0).getInt("LayoutState", 0));
		for (int k = 0; k < 5; k++) layout.performClick();
		assertEquals(0, c.getSharedPreferences("CardBoxButtonLayoutPrefs", 0).getInt("LayoutState", 9));
		layout.performClick();
		layout.performClick();
		Menu_Exercise again = box(boxIntent("Layout"));
		next = (RelativeLayout.LayoutParams) again.findViewById(R.id.bExNext).getLayoutParams();
		assertEquals(R.id.layRelTopEx, next.getRules()[RelativeLayout.BELOW]);
	}

	static ListView find(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				ListView l = find(((ViewGroup) v).getChildAt(k));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** Clicks the drawer row with this title; returns the screen it started, or null. */
	static Intent drawer(Activity a, String title) {
		ListView list = find(a.getWindow().getDecorView());
		ListAdapter ad = list.getAdapter();
		for (int p = 0; p < ad.getCount(); p++) {
			// Each row is built fresh as a TextView, and disabled rows are skipped, so a title can
			// match only a clickable entry.
			View row = ad.getView(p, null, list);
			if (ad.isEnabled(p) && title.equals(((TextView) row).getText().toString())) {
				// The position also serves as the item id.
				list.performItemClick(row, p, p);
				idle();
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError("no drawer row " + title);
	}

	static String target(Intent i) {
		// Short names of classes in the package start with a dot, so ".Menu_Main" becomes
		// "Menu_Main".
		return i.getComponent().getShortClassName().replace(".", "");
	}

	@Test
	public void theDrawerOpensTheOtherScreensAndRefusesATestBelowFiveWords() {
		MainScreenTest.storeUnit(c, "Four", "uk", words("w", 4));
		Intent i = boxIntent("Four");
		// Each row is tried in a fresh box built from the same Intent, since one click may start
		// another screen or finish the box.
		assertEquals("Menu_Main", target(drawer(box(i), c.getString(R.string.title_activity_main_menu))));
		assertEquals("ListMenu_MyUnits", target(drawer(box(i), c.getString(R.string.title_activity_showUnits))));
		Intent words = drawer(box(i), c.getString(R.string.btnShowVocList));
		assertEquals("ListMenu_MyVocs", target(words));
		assertEquals("Four", words.getStringExtra("stored_UnitName"));
		Intent leitner = drawer(box(i), c.getString(R.string.bStartLeitner));
		assertEquals("Dialog_Before_Leitner", target(leitner));
		assertEquals("Four", leitner.getStringExtra("stored_UnitName"));
		// Four words are too few for a test: the drawer shows a toast, starts nothing and the box
		// stays open. Five words are enough.
		Menu_Exercise refused = box(i);
		assertNull(drawer(refused, c.getString(R.string.btnVocTest)));
		assertEquals("The unit Four has only 4 words. A test needs at least 5.", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing());

		MainScreenTest.storeUnit(c, "Five", "uk", words("w", 5));
		Intent test = drawer(box(boxIntent("Five")), c.getString(R.string.btnVocTest));
		assertEquals("Dialog_StartVocTest", target(test));
		assertEquals("Five", test.getStringExtra("stored_UnitName"));
	}
}

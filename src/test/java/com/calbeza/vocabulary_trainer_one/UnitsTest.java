/*
 * Robolectric tests for the unit screens: creating a unit, the unit list, the per-unit options
 * dialog and editing a unit. Each test seeds the stores through MainScreenTest.storeUnit and the
 * two SQL handles, opens a screen with start(), drives it with click, type and select, and then
 * checks the latest toast, the next started intent and what the stores hold afterwards. The
 * helpers that act on the screen idle the main looper afterwards, so posted listener work, dialogs
 * and toasts have happened before anything is asserted. unitRow and wordCount open and close their
 * own handle on every call, so they read what the screen has just written.
 */
package com.calbeza.vocabulary_trainer_one;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Builds the activity from an intent that carries the unit name under "stored_value" when one
	 * is given; a null unit leaves the extra out, as the create screen and the unit list need.
	 * setup() runs the activity through create, start and resume, and the idle afterwards lets
	 * work posted during start-up, such as the hint toast, happen before the caller looks.
	 */
	private static <T extends Activity> T start(Class<T> cls, String unit) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (unit != null)
			i.putExtra("stored_value", unit);
		T a = Robolectric.buildActivity(cls, i).setup().get();
		shadowOf(getMainLooper()).idle();
		return a;
	}

	/**
	 * Idles after the click so that whatever the handler posted (a toast, a dialog, a started
	 * activity) can be seen by the next assertion.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Does not idle: the text is only read when a later click saves it.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Idles because the spinner's selection listener is delivered through the looper; the flag
	 * images only change after that, as the flag checks after the selections rely on.
	 */
	private static void select(Activity a, int id, int pos) {
		((Spinner) a.findViewById(id)).setSelection(pos);
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so a language flag can be
	 * compared with an R.drawable id.
	 */
	private static int flag(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Takes the next started intent from the activity's queue and checks its target class. Each
	 * call consumes one entry, so a test must call it in the same order the screen started
	 * activities.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Inserts n words named "w0".."w(n-1)" with foreign words "f0".."f(n-1)" and every other
	 * column empty. Names repeat across calls: 2 and then 3 inserts w0, w1, then w0, w1, w2.
	 */
	private void addWords(String unit, int n) {
		SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
		words.open();
		for (int k = 0; k < n; k++)
			words.createEntry(unit, "w" + k, "f" + k, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		words.close();
	}

	/**
	 * Null when isUnitNameUnique reports the name as unused; otherwise note, home language and
	 * foreign language in that order, which the tests compare through Arrays.toString, e.g. "[Zoo,
	 * ger, fra]".
	 */
	private String[] unitRow(String unit) {
		SQL_Handle_DBUnit units = new SQL_Handle_DBUnit(c);
		units.open();
		String[] row = units.isUnitNameUnique(unit) ? null
				: new String[] {units.getUnitAddInfo(unit), units.getHLang(unit), units.getFLang(unit)};
		units.close();
		return row;
	}

	private int wordCount(String unit) {
		SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
		words.open();
		int n = words.getWordCount(unit);
		words.close();
		return n;
	}

	@Test
	public void createUnitRefusesBadNamesThenStoresItAndOpensAddWords() {
		// An existing "Animals" gives the duplicate check something to refuse.
		MainScreenTest.storeUnit(c, "Animals", "uk");
		Menu_CreateUnit a = start(Menu_CreateUnit.class, null);
		// Before any choice has been saved, the two flags show uk and esp.
		assertEquals(R.drawable.icon_uk, flag(a, R.id.imgViewLang1));
		assertEquals(R.drawable.icon_esp, flag(a, R.id.imgViewLang2));

		// A name made only of a number, with spaces around it, is refused as invalid.
		type(a, R.id.etNameOfUnit, " 12 ");
		click(a, R.id.bSaveUnit);
		assertEquals("Please enter a valid unit name.", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etNameOfUnit, "Animals");
		click(a, R.id.bSaveUnit);
		assertEquals("A unit named \"Animals\" already exists.", ShadowToast.getTextOfLatestToast());
		// Neither refusal leaves the screen: nothing has been started.
		assertNull(shadowOf(a).getNextStartedActivity());

		// The spaces around " Birds " are dropped: the unit is stored and passed on as "Birds".
		type(a, R.id.etNameOfUnit, " Birds ");
		type(a, R.id.etAddUnitInf, "Zoo");
		// Positions 3 and 6 stand for ger and fra, as the flags and the stored row below confirm.
		select(a, R.id.spinnerLang1, 3);
		select(a, R.id.spinnerLang2, 6);
		assertEquals(R.drawable.icon_ger, flag(a, R.id.imgViewLang1));
		assertEquals(R.drawable.icon_fra, flag(a, R.id.imgViewLang2));
		click(a, R.id.bSaveUnit);

		assertEquals("[Birds] has been saved.", ShadowToast.getTextOfLatestToast());
		// Saving hands the new unit's name and foreign language code on to the add-words screen
		// and finishes the create screen.
		Intent i = next(a, Menu_AddWords.class);
		assertEquals("Birds", i.getStringExtra("stored_value"));
		assertEquals("fra", i.getStringExtra("stored_lang"));
		assertEquals("[Zoo, ger, fra]", java.util.Arrays.toString(unitRow("Birds")));
		assertTrue(a.isFinishing());
		// A new create screen opens on positions 3 and 6 again, so the last language choice is
		// kept between launches.
		Menu_CreateUnit again = start(Menu_CreateUnit.class, null);
		assertEquals(3, ((Spinner) again.findViewById(R.id.spinnerLang1)).getSelectedItemPosition());
		assertEquals(6, ((Spinner) again.findViewById(R.id.spinnerLang2)).getSelectedItemPosition());
	}

	@Test
	public void unitListShowsRowsAndHintOnceAndTapOpensOptions() {
		MainScreenTest.storeUnit(c, "Demo Unit 1", "uk", "Hund", "dog");
		// storeUnit takes the unit name, its foreign language code, then home and foreign words in
		// pairs; this unit gets two pairs.
		MainScreenTest.storeUnit(c, "Demo Unit 2", "fra", "rot", "rouge", "blau", "bleu");
		ListMenu_MyUnits a = start(ListMenu_MyUnits.class, null);
		// The first launch of the list shows the hint as a toast.
		assertEquals(c.getString(R.string.UnitListCroutonInfo), ShadowToast.getTextOfLatestToast());

		ListView list = (ListView) a.findViewById(R.id.mylistView1);
		// Lays out the adapter's rows so getChildAt can return them.
		shadowOf(list).populateItems();
		// Row 1 is the second unit stored, so the list keeps storing order.
		View row = list.getChildAt(1);
		assertEquals("Demo Unit 2", ((TextView) row.findViewById(R.id.txtViewTitle)).getText().toString());
		assertEquals("01.01.2026", ((TextView) row.findViewById(R.id.txtViewDescription)).getText().toString());
		// Runs of spaces are collapsed before comparing, so padding inside the count text does not
		// matter.
		assertEquals("2 words", ((TextView) row.findViewById(R.id.txtViewVocCount)).getText().toString().replaceAll(" +", " "));
		assertEquals(R.drawable.icon_fra, shadowOf(((ImageView) row.findViewById(R.id.imgViewLogo)).getDrawable()).getCreatedFromResId());

		// A tap passes the unit name of that row to the options dialog.
		list.performItemClick(row, 1, 0);
		assertEquals("Demo Unit 2", next(a, Dialog_UnitsOptions.class).getStringExtra("stored_value"));

		// With the toasts cleared, a second launch shows none: the hint appears only once.
		ShadowToast.reset();
		start(ListMenu_MyUnits.class, null);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unitOptionsRefuseEmptyUnitOpenEachScreenAndDeleteUnit() {
		MainScreenTest.storeUnit(c, "Empty", "uk");
		Dialog_UnitsOptions empty = start(Dialog_UnitsOptions.class, "Empty");
		assertEquals("Empty", ((TextView) empty.findViewById(R.id.tvDialogMenuUnit)).getText().toString());
		// A unit without words refuses both the exercise and the card box, with the same toast
		// each time.
		click(empty, R.id.bStartExercise);
		assertEquals("The unit Empty has no words yet. Add some first.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(empty, R.id.bStartLeitner);
		assertEquals("The unit Empty has no words yet. Add some first.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(empty).getNextStartedActivity());

		MainScreenTest.storeUnit(c, "Animals", "uk");
		// Five words, the minimum the vocabulary test asks for, so every option here can open its
		// screen.
		addWords("Animals", 5);
		Dialog_UnitsOptions a = start(Dialog_UnitsOptions.class, "Animals");
		// The word screens get the unit under "stored_UnitName", while the edit dialog gets it
		// under "stored_value".
		click(a, R.id.bShowWords);
		assertEquals("Animals", next(a, ListMenu_MyVocs.class).getStringExtra("stored_UnitName"));
		click(a, R.id.bStartExercise);
		assertEquals("Animals", next(a, Dialog_Before_Excercise.class).getStringExtra("stored_UnitName"));
		click(a, R.id.bStartLeitner);
		assertEquals("Animals", next(a, Dialog_Before_Leitner.class).getStringExtra("stored_UnitName"));
		click(a, R.id.bStartVocTest);
		assertEquals("Animals", next(a, Dialog_StartVocTest.class).getStringExtra("stored_UnitName"));
		click(a, R.id.bEditUnit);
		assertEquals("Animals", next(a, Dialog_Edit_Unit.class).getStringExtra("stored_value"));

		// Deleting asks first; only the positive button, followed by an idle, carries out the
		// delete.
		click(a, R.id.bDeleteUnit);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.alertDelUnitMsg), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The unit row and all of its words are gone, then the list is opened and the dialog
		// finishes.
		assertNull(unitRow("Animals"));
		assertEquals(0, wordCount("Animals"));
		assertEquals("The unit Animals was deleted.", ShadowToast.getTextOfLatestToast());
		next(a, ListMenu_MyUnits.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void vocTestRefusedOnceStartsAfterWordsAreAdded() {
		MainScreenTest.storeUnit(c, "Animals", "uk");
		addWords("Animals", 2);
		Dialog_UnitsOptions a = start(Dialog_UnitsOptions.class, "Animals");
		click(a, R.id.bStartVocTest);
		// With 2 words the test is refused, and the toast names both the count and the minimum of
		// 5.
		assertEquals("The unit Animals has only 2 words. A test needs at least 5.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// Three more give 5 rows, enough for the same dialog to start the test without being
		// reopened.
		addWords("Animals", 3);
		click(a, R.id.bStartVocTest);
		Intent i = next(a, Dialog_StartVocTest.class);
		assertEquals("Animals", i.getStringExtra("stored_UnitName"));
		// The default is true, so reading false shows the extra was set explicitly to false.
		assertEquals(false, i.getBooleanExtra("multiUnitTest", true));
	}

	@Test
	public void editUnitShowsFieldsRefusesBadNamesAndSavesRename() {
		// Two pairs, so the rename below must move both words along with the unit.
		MainScreenTest.storeUnit(c, "Animals", "fra", "Hund", "chien", "Katze", "chat");
		MainScreenTest.storeUnit(c, "Colours", "uk");
		Dialog_Edit_Unit a = start(Dialog_Edit_Unit.class, "Animals");
		assertEquals("Animals", ((EditText) a.findViewById(R.id.etNameOfUnit)).getText().toString());
		assertEquals("01.01.2026", ((EditText) a.findViewById(R.id.etAddInfo)).getText().toString());
		// The stored ger and fra are shown as spinner positions 3 and 6.
		assertEquals(3, ((Spinner) a.findViewById(R.id.spinnerLang1)).getSelectedItemPosition());
		assertEquals(6, ((Spinner) a.findViewById(R.id.spinnerLang2)).getSelectedItemPosition());
		assertEquals(R.drawable.icon_fra, flag(a, R.id.imgViewLang2));

		type(a, R.id.etNameOfUnit, " 7 ");
		click(a, R.id.bSave);
		// Unlike the create screen, an invalid name is reported in a dialog titled with the
		// InvalidInput string, not in a toast.
		assertEquals(c.getString(R.string.InvalidInput), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		type(a, R.id.etNameOfUnit, "Colours");
		click(a, R.id.bSave);
		assertEquals("A unit named \"Colours\" already exists.", ShadowToast.getTextOfLatestToast());

		type(a, R.id.etNameOfUnit, "Pets");
		// Positions 0 and 19 stand for uk and esp, as the stored row shows.
		select(a, R.id.spinnerLang1, 0);
		select(a, R.id.spinnerLang2, 19);
		click(a, R.id.bSave);
		assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
		// The note comes through the rename unchanged, the old name is gone and both words now
		// belong to "Pets".
		assertEquals("[01.01.2026, uk, esp]", java.util.Arrays.toString(unitRow("Pets")));
		assertNull(unitRow("Animals"));
		assertEquals(2, wordCount("Pets"));
		// getFlags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so no other flag may be set on the
		// way back to the list.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(a, ListMenu_MyUnits.class).getFlags());
		assertTrue(a.isFinishing());

		Dialog_Edit_Unit b = start(Dialog_Edit_Unit.class, "Pets");
		// From the edit dialog, bAdd opens the word list of the unit it shows.
		click(b, R.id.bAdd);
		assertEquals("Pets", next(b, ListMenu_MyVocs.class).getStringExtra("stored_UnitName"));
	}

	@Test
	public void editUnitKeepsNoteChangedTogetherWithName() {
		// Name and note are changed in a single save; the row under the new name must carry the
		// new note, and the languages stay as stored.
		MainScreenTest.storeUnit(c, "Animals", "fra");
		Dialog_Edit_Unit a = start(Dialog_Edit_Unit.class, "Animals");
		type(a, R.id.etNameOfUnit, "Pets");
		type(a, R.id.etAddInfo, "Zoo");
		click(a, R.id.bSave);
		assertEquals("[Zoo, ger, fra]", java.util.Arrays.toString(unitRow("Pets")));
	}
}

/*
 * Robolectric tests for adding words to a unit, listing them, editing or deleting a pair, and the
 * list of disabled words that leads back to the card box of Menu_Exercise. Data is seeded with
 * MainScreenTest.storeUnit and disable, and read back through stored, disabledCount and
 * homeWordsOf, each of which opens and closes its own SQL_Handle_DBVocData. Screens are started
 * from explicit intents carrying the extras their callers put, and the next screen is checked
 * through getNextStartedActivity. Some tests build the next activity from that intent, so a chain
 * of screens is checked together.
 */
package com.calbeza.vocabulary_trainer_one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Add, list, edit, delete and re-enable words. */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {

	private final Context c = RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs the work posted to the main looper, such as dialog button handlers and list
		// loading.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int flag(View root, int id) {
		// Resource id the flag drawable was created from, so it can be compared with an R.drawable
		// id.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The unit's pairs as "home=foreign", in stored order. */
	private List<String> stored(String unit) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		String[] my = db.getMyWordList(unit), f = db.getFWordList(unit);
		db.close();
		List<String> out = new ArrayList<String>();
		// Pairs by index: the i-th home word goes with the i-th foreign word, so both lists must
		// come back in the same order.
		for (int i = 0; i < my.length; i++) out.add(my[i] + "=" + f[i]);
		return out;
	}

	private int disabledCount(String unit) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		int n = db.getDisabledWordCount(unit);
		db.close();
		return n;
	}

	private void disable(String unit, String... homeWords) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		// Disables each pair found by its home word within the unit.
		for (String w : homeWords) db.disableRowByVoc(unit, w);
		db.close();
	}

	/** The home words of the card ids handed back to the card box (unit "Animals"). */
	private List<String> homeWordsOf(Intent back) {
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		// Maps each id handed back to a home word by its position in this id list, which must line
		// up with getMyWordList. With ids [a, b, c], home words [Hund, Katze, Maus] and b, c
		// handed back, the result is [Katze, Maus].
		List<String> ids = db.getVocIdArray("Animals", false, false, false);
		String[] my = db.getMyWordList("Animals");
		db.close();
		List<String> out = new ArrayList<String>();
		for (String id : back.getStringArrayListExtra("voc_id_array")) out.add(my[ids.indexOf(id)]);
		return out;
	}

	private Menu_AddWords addWords(String unit, String fLang) {
		// The unit name goes under "stored_value" and its foreign language code under
		// "stored_lang".
		Intent i = new Intent(c, Menu_AddWords.class).putExtra("stored_value", unit).putExtra("stored_lang", fLang);
		return Robolectric.buildActivity(Menu_AddWords.class, i).setup().get();
	}

	/** The extras Menu_Exercise puts on its btn_dis_voclist. */
	private ListMenu_DisabledVocs disabledVocs(String unit, int disabled, int buttonPosition) {
		// All the extras are strings except button_position, an int; the disabled count is passed
		// as text.
		Intent i = new Intent(c, ListMenu_DisabledVocs.class).putExtra("stored_UnitName", unit)
				.putExtra("stored_wrdCount", String.valueOf(disabled)).putExtra("stored_count", "1")
				.putExtra("stored_status", "false").putExtra("only_error", "false")
				.putExtra("dynamic_switch", "false").putExtra("button_position", buttonPosition);
		ListMenu_DisabledVocs a = Robolectric.buildActivity(ListMenu_DisabledVocs.class, i).setup().get();
		// Idles so the list is filled before the caller reads its rows.
		idle();
		return a;
	}

	private static void assertStarted(Class<?> screen, Intent next) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	@Test
	public void addWordsStoresTrimmedPairsAndRefusesInvalidOrDuplicateOnes() {
		MainScreenTest.storeUnit(c, "Animals", "fra");
		Menu_AddWords a = addWords("Animals", "fra");
		View v = a.getWindow().getDecorView();
		assertEquals("Animals", text(v, R.id.tvShowMyUnit));
		// The home flag is ger and the foreign flag follows the "fra" extra; the auto-translate
		// button is hidden.
		assertEquals(R.drawable.icon_ger, flag(v, R.id.ivHomeLang));
		assertEquals(R.drawable.icon_fra, flag(v, R.id.ivForeignLang));
		assertEquals(View.GONE, a.findViewById(R.id.bAutoTranslate).getVisibility());
		EditText home = a.findViewById(R.id.etMyWord), foreign = a.findViewById(R.id.etForeignWord);

		home.setText("  Hund ");
		// Saved as "chien/gros clebs": the ends are trimmed, the spaces around "/" dropped and the
		// inner double space shrunk to one.
		foreign.setText(" chien /  gros  clebs ");
		a.findViewById(R.id.bSaveWords).performClick();
		assertEquals(a.getString(R.string.WordsSaved), toast());
		// Both fields are empty after a save.
		assertEquals("", home.getText().toString() + foreign.getText());

		home.setText("Katze");
		foreign.setText("chat");
		// The keyboard's Done action on the foreign field saves just like the button.
		foreign.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(a.getString(R.string.WordsSaved), toast());

		// A home word that is already stored is refused, even with a different foreign word.
		home.setText("Hund");
		foreign.setText("toutou");
		a.findViewById(R.id.bSaveWords).performClick();
		assertEquals(a.getString(R.string.DuplicateVocMsg1) + "Hund" + a.getString(R.string.DuplicateVocMsg2), toast());
		home.setText("Maus");
		// "1 2" is refused as invalid, and only the first two pairs end up stored, in the order
		// they were added.
		foreign.setText("1 2");
		a.findViewById(R.id.bSaveWords).performClick();
		assertEquals(a.getString(R.string.ERRInvalidWords), toast());
		assertEquals(Arrays.asList("Hund=chien/gros clebs", "Katze=chat"), stored("Animals"));
	}

	@Test
	public void addWordsClearsFieldsShowsInfoAndAsksBeforeLeavingToTheList() {
		MainScreenTest.storeUnit(c, "Animals", "fra");
		Menu_AddWords a = addWords("Animals", "fra");
		EditText home = a.findViewById(R.id.etMyWord), foreign = a.findViewById(R.id.etForeignWord);
		home.setText("Hund");
		foreign.setText("chien");
		// bDeleteWord1 clears only the home field and bDeleteWord2 only the foreign field.
		a.findViewById(R.id.bDeleteWord1).performClick();
		assertEquals("chien", home.getText().toString() + foreign.getText());
		a.findViewById(R.id.bDeleteWord2).performClick();
		assertEquals("", foreign.getText().toString());

		a.findViewById(R.id.btInfoAddWords).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		// The info screen is built from the intent the button started and shows the first
		// add-words text.
		Info_AddWords i = Robolectric.buildActivity(Info_AddWords.class, info).setup().get();
		assertEquals(i.getString(R.string.info_add_words_one), text(i.getWindow().getDecorView(), R.id.tvAbout));

		home.setText("Maus");
		// Leaving with unsaved text asks first, and nothing is started until the positive button
		// is pressed.
		a.findViewById(R.id.bAddWordsDone).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.alertUnsavedVox), shadowOf(ask).getMessage().toString());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertStarted(ListMenu_MyVocs.class, list);
		assertEquals("Animals", list.getStringExtra("stored_UnitName"));
		assertTrue(a.isFinishing());
	}

	/** The rows the word list shows, as "home=foreign". */
	private static List<String> rows(Activity a) {
		// Idles first so the adapter's rows are laid out; every row must show the ger and fra
		// flags.
		idle();
		ListView list = a.findViewById(R.id.mylistView1);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			assertEquals(R.drawable.icon_ger, flag(row, R.id.icon1));
			assertEquals(R.drawable.icon_fra, flag(row, R.id.icon2));
			out.add(text(row, R.id.label1) + "=" + text(row, R.id.label2));
		}
		return out;
	}

	@Test
	public void wordListShowsPairsInStoredOrderOpensAddAndEditAndShowsChangesOnReturn() {
		MainScreenTest.storeUnit(c, "Animals", "fra", "Katze", "chat", "Hund", "chien");
		ActivityController<ListMenu_MyVocs> ctl = Robolectric.buildActivity(ListMenu_MyVocs.class,
				new Intent(c, ListMenu_MyVocs.class).putExtra("stored_UnitName", "Animals")).setup();
		ListMenu_MyVocs l = ctl.get();
		assertEquals("Animals", text(l.getWindow().getDecorView(), R.id.tvHeaderUnit));
		// Katze comes first as stored, even though Hund sorts before it.
		assertEquals(Arrays.asList("Katze=chat", "Hund=chien"), rows(l));
		// A start shows the hint once and counts it once.
		assertEquals(1, c.getSharedPreferences("showInfoCroutonCountPrefs", 0).getInt("crouton_show_count", 0));

		l.findViewById(R.id.bAddVocs).performClick();
		Intent add = shadowOf(l).getNextStartedActivity();
		assertStarted(Menu_AddWords.class, add);
		assertEquals("Animals", add.getStringExtra("stored_value"));
		// The add screen gets the unit's foreign language from the list, not from the tester.
		assertEquals("fra", add.getStringExtra("stored_lang"));

		ListView list = (ListView) l.findViewById(R.id.mylistView1);
		// Tapping row 1 opens the edit dialog for Hund, which is built from that intent.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent edit = shadowOf(l).getNextStartedActivity();
		assertStarted(Dialog_Edit_Words.class, edit);
		Dialog_Edit_Words d = Robolectric.buildActivity(Dialog_Edit_Words.class, edit).setup().get();
		assertEquals("Hund", ((EditText) d.findViewById(R.id.etWord1)).getText().toString());
		((EditText) d.findViewById(R.id.etWord2)).setText("toutou");
		d.findViewById(R.id.bSave).performClick();

		// Pause and resume make the list reload, so the changed foreign word appears.
		ctl.pause().resume();
		assertEquals(Arrays.asList("Katze=chat", "Hund=toutou"), rows(l));
	}

	@Test
	public void editWordsStoresAChangedPairWithTheChecksOfAddingAndDeletesAfterAsking() {
		MainScreenTest.storeUnit(c, "Animals", "fra", "Hund", "chien", "Katze", "chat");
		Dialog_Edit_Words d = Robolectric.buildActivity(Dialog_Edit_Words.class, new Intent(c, Dialog_Edit_Words.class)
				.putExtra("word1", "Hund").putExtra("word2", "chien").putExtra("stored_unit", "Animals")).setup().get();
		EditText home = d.findViewById(R.id.etWord1), foreign = d.findViewById(R.id.etWord2);
		assertEquals("chien", foreign.getText().toString());
		home.setText("Katze");
		// Renaming the home word to another stored word gets the same duplicate message as adding.
		d.findViewById(R.id.bSave).performClick();
		assertEquals(d.getString(R.string.DuplicateVocMsg1) + "Katze" + d.getString(R.string.DuplicateVocMsg2), toast());
		home.setText("Hündin");
		foreign.setText("42");
		d.findViewById(R.id.bSave).performClick();
		// An invalid word keeps the dialog open.
		assertEquals(d.getString(R.string.ERRInvalidWords), toast());
		assertFalse(d.isFinishing());
		foreign.setText(" chienne ");
		d.findViewById(R.id.bSave).performClick();
		assertEquals(d.getString(R.string.changes_saved), toast());
		assertTrue(d.isFinishing());
		// The changed pair keeps its place in front of Katze, and " chienne " is stored trimmed.
		assertEquals(Arrays.asList("Hündin=chienne", "Katze=chat"), stored("Animals"));

		Dialog_Edit_Words del = Robolectric.buildActivity(Dialog_Edit_Words.class, new Intent(c, Dialog_Edit_Words.class)
				.putExtra("word1", "Katze").putExtra("word2", "chat").putExtra("stored_unit", "Animals")).setup().get();
		del.findViewById(R.id.bDelete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(del.getString(R.string.alertDelVocMsg), shadowOf(ask).getMessage().toString());
		// Before the alert is confirmed, both pairs are still stored.
		assertEquals(2, stored("Animals").size());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(del.getString(R.string.VocDeleted), toast());
		assertEquals(Arrays.asList("Hündin=chienne"), stored("Animals"));
	}

	@Test
	public void disabledWordsShowTickedTapsEnableOrDisableAndDoneReturnsTheEnabledCards() {
		MainScreenTest.storeUnit(c, "Animals", "fra", "Hund", "chien", "Katze", "chat", "Maus", "souris");
		disable("Animals", "Hund", "Katze");
		ListMenu_DisabledVocs a = disabledVocs("Animals", 2, 3);
		ListView list = a.findViewById(R.id.listView1);
		CheckedTextView first = (CheckedTextView) list.getChildAt(0);
		// Rows read "home | foreign", and a tick marks a word as disabled.
		assertEquals("Hund | chien", first.getText().toString());
		assertEquals("Katze | chat", ((CheckedTextView) list.getChildAt(1)).getText().toString());
		assertTrue(first.isChecked() && ((CheckedTextView) list.getChildAt(1)).isChecked());

		// Each tap switches one word: the first enables Hund (2 to 1), the second disables it
		// again (1 to 2), and the third enables Katze.
		list.performItemClick(first, 0, 0);
		assertEquals(a.getString(R.string.VocEnabled), toast());
		assertEquals(1, disabledCount("Animals"));
		list.performItemClick(first, 0, 0);
		assertEquals(a.getString(R.string.VocDisabled), toast());
		assertEquals(2, disabledCount("Animals"));
		list.performItemClick(list.getChildAt(1), 1, 0);

		a.findViewById(R.id.btnDone).performClick();
		Intent back = shadowOf(a).getNextStartedActivity();
		assertStarted(Menu_Exercise.class, back);
		assertEquals("Animals", back.getStringExtra("stored_UnitName"));
		// Done hands back the ids of the enabled cards, Katze and Maus, because Hund was disabled
		// again.
		assertEquals(Arrays.asList("Katze", "Maus"), homeWordsOf(back));
		assertTrue(a.isFinishing());
	}

	@Test
	public void enableAllEnablesEveryWordAndReturnsAllCards() {
		MainScreenTest.storeUnit(c, "Animals", "fra", "Hund", "chien", "Katze", "chat");
		disable("Animals", "Hund", "Katze");
		ListMenu_DisabledVocs a = disabledVocs("Animals", 2, 3);
		// One click enables every word and hands all of the unit's ids back.
		a.findViewById(R.id.btnEnableAll).performClick();
		assertEquals(a.getString(R.string.AllVocsEnabled), toast());
		assertEquals(0, disabledCount("Animals"));
		assertEquals(Arrays.asList("Hund", "Katze"), homeWordsOf(shadowOf(a).getNextStartedActivity()));
	}

	/** Fault: Menu_Exercise reads "button_position" back; without it the card box loses its layout. */
	@Test
	public void backCarriesTheCardBoxButtonLayoutBack() {
		MainScreenTest.storeUnit(c, "Animals", "fra", "Hund", "chien", "Katze", "chat");
		disable("Animals", "Hund");
		ListMenu_DisabledVocs a = disabledVocs("Animals", 1, 3);
		// Back, like Done, returns to the card box with the enabled ids, and carries
		// button_position back as the int 3 that was passed in.
		a.onBackPressed();
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(Arrays.asList("Katze"), homeWordsOf(back));
		assertEquals(3, back.getExtras().getInt("button_position"));
	}
}

/*
 * Tests the card settings screen and the dictionary dialog. The settings tests move the seek bars
 * and fields of Menu_VocCardSettings, then check both the preview text and the stored
 * CardBoxDisplayPrefs values; one test opens the card box to see the stored sizes in use. The
 * dictionary tests build Dialog_AskLeo with a stored unit and check the address of the page it
 * opens, on a default device and on a German one.
 */
package com.calbeza.vocabulary_trainer_one;

import static com.calbeza.vocabulary_trainer_one.CardBoxTest.click;
import static com.calbeza.vocabulary_trainer_one.CardBoxTest.img;
import static com.calbeza.vocabulary_trainer_one.CardBoxTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.MenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Card display settings (Menu_VocCardSettings) and the dictionary look-up (Dialog_AskLeo). */
@RunWith(RobolectricTestRunner.class)
public class CardSettingsTest {

	Context c = RuntimeEnvironment.getApplication();
	/**
	 * The preferences file the settings screen writes, read directly to check what was stored.
	 */
	SharedPreferences prefs = c.getSharedPreferences("CardBoxDisplayPrefs", 0);

	@Before
	public void inline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	Menu_VocCardSettings settings() {
		return Robolectric.buildActivity(Menu_VocCardSettings.class).setup().get();
	}

	/** A touch on the bar that moves it to the given progress (or not at all, for -1). */
	static void touch(Menu_VocCardSettings s, int bar, int to) {
		SeekBar b = (SeekBar) s.findViewById(bar);
		SeekBar.OnSeekBarChangeListener l = shadowOf(b).getOnSeekBarChangeListener();
		// Start and stop tracking frame the progress change as a finger would. With to = -1 the
		// bar is touched but not moved.
		l.onStartTrackingTouch(b);
		if (to >= 0) b.setProgress(to);
		l.onStopTrackingTouch(b);
	}

	static float size(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getTextSize();
	}

	@Test
	public void sizesAndShrinkingAreSetStoredAndUsedByTheCardBox() {
		Menu_VocCardSettings s = settings();
		// By default the short-text section is shown, with size 25.
		assertEquals(View.VISIBLE, s.findViewById(R.id.layShortText).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.layLongText).getVisibility());
		assertEquals("25", text(s, R.id.tvWord1SizeShort));
		touch(s, R.id.seekBar1Short, 30);
		assertEquals("30", text(s, R.id.tvWord1SizeShort));
		// Robolectric's default density is 1, so the text size in pixels equals the chosen 30.
		assertEquals(30f, size(s, R.id.tvWord1), 0.01);
		assertEquals(30, prefs.getInt("SFontSizeWord1", 0));

		click(s, R.id.radioLong);
		assertEquals(View.GONE, s.findViewById(R.id.layShortText).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.layLongText).getVisibility());
		assertEquals("16", text(s, R.id.tvWord1SizeLong));
		assertEquals("20", text(s, R.id.etShrinkLength));
		touch(s, R.id.seekBar1Long, 12);
		assertEquals(12f, size(s, R.id.tvWord1), 0.01);
		((EditText) s.findViewById(R.id.etShrinkLength)).setText("5");
		// The typed shrink length is stored at once, as an int.
		assertEquals(12, prefs.getInt("LFontSizeWord1", 0));
		assertEquals(5, prefs.getInt("shrinkLength", 0));

		// With shrink length 5, "Hund" (4 letters) gets the short size 30 and "Schildkröte" (11
		// letters) the long size 12.
		MainScreenTest.storeUnit(c, "Sizes", "uk", "Hund", "dog", "Schildkröte", "tortoise");
		Intent box = CardBoxTest.boxIntent("Sizes");
		Menu_Exercise b = CardBoxTest.box(box);
		assertEquals(30f, size(b, R.id.tvWord1), 0.01);
		click(b, R.id.bExNext);
		assertEquals(12f, size(b, R.id.tvWord1), 0.01);

		// Turning autoShrink off stores false, hides the long bar and uses the short size for
		// every word. A new box opens on Schildkröte, where the box stopped, at size 30.
		click(s, R.id.chkbAutoShrink);
		assertFalse(prefs.getBoolean("autoShrink", true));
		assertEquals(View.INVISIBLE, s.findViewById(R.id.seekBar1Long).getVisibility());
		assertEquals(30f, size(s, R.id.tvWord1), 0.01);
		assertEquals(30f, size(CardBoxTest.box(box), R.id.tvWord1), 0.01);
	}

	@Test
	public void resetRestoresTheDefaults() {
		// Every value starts away from its default, so the reset has to change each one.
		prefs.edit().putInt("SFontSizeWord1", 30).putInt("SFontSizeWord2", 31).putInt("LFontSizeWord1", 12)
				.putInt("LFontSizeWord2", 13).putBoolean("autoShrink", false).putInt("shrinkLength", 5).commit();
		Menu_VocCardSettings s = settings();
		assertEquals("31", text(s, R.id.tvWord2SizeShort));
		View options = CardBoxTest.action(s, c.getString(R.string.options));
		// The options action holds a submenu whose first item is reset, and the reset waits for a
		// Yes in the confirmation.
		android.view.SubMenu sub = ((MenuView.ItemView) options).getItemData().getSubMenu();
		sub.performIdentifierAction(sub.getItem(0).getItemId(), 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CardBoxTest.idle();
		assertEquals(25, prefs.getInt("SFontSizeWord1", 0));
		assertEquals(25, prefs.getInt("SFontSizeWord2", 0));
		assertEquals(16, prefs.getInt("LFontSizeWord1", 0));
		assertEquals(16, prefs.getInt("LFontSizeWord2", 0));
		assertTrue(prefs.getBoolean("autoShrink", false));
		assertEquals(20, prefs.getInt("shrinkLength", 0));
		assertEquals("25", text(s, R.id.tvWord2SizeShort));
	}

	@Test
	public void aTouchThatDoesNotMoveTheBarKeepsTheStoredSize() {
		prefs.edit().putInt("SFontSizeWord1", 30).putInt("SFontSizeWord2", 31).commit();
		Menu_VocCardSettings s = settings();
		// Touches without movement must keep 30 and 31 and must not write the positions of the
		// bars.
		touch(s, R.id.seekBar1Short, -1);
		touch(s, R.id.seekBar2Short, -1);
		assertEquals(30, prefs.getInt("SFontSizeWord1", 0));
		assertEquals(31, prefs.getInt("SFontSizeWord2", 0));
	}

	@Test
	public void turningAutoShrinkOffHidesTheLine() {
		Menu_VocCardSettings s = settings();
		click(s, R.id.radioLong);
		assertEquals(View.VISIBLE, s.findViewById(R.id.viewLine).getVisibility());
		click(s, R.id.chkbAutoShrink);
		assertEquals(View.INVISIBLE, s.findViewById(R.id.viewLine).getVisibility());
	}

	/** Dialog_AskLeo as the card box starts it. */
	Dialog_AskLeo leo() {
		// A French unit whose answer holds two words split by " / ".
		return leo("French", "fra", "Hund", "chien / toutou");
	}

	Dialog_AskLeo leo(String unit, String fLang, String word1, String word2) {
		MainScreenTest.storeUnit(c, unit, fLang, word1, word2);
		Intent i = new Intent(c, Dialog_AskLeo.class);
		i.putExtra("stored_UnitName", unit);
		i.putExtra("stored_Word1", word1);
		i.putExtra("stored_Word2", word2);
		return Robolectric.buildActivity(Dialog_AskLeo.class, i).setup().get();
	}

	@Test
	public void theDictionaryShowsBothWordsAndOpensThePageOfOne() {
		Dialog_AskLeo d = leo();
		assertEquals("Hund", text(d, R.id.tvSearchWrd1));
		assertEquals("chien / toutou", text(d, R.id.tvSearchWrd2));
		assertEquals(R.drawable.icon_ger, img(d, R.id.imgVLeoLang1));
		assertEquals(R.drawable.icon_fra, img(d, R.id.imgVLeoLang2));
		// The second button searches only the part of word2 before " / ", which is "chien", and
		// the dialog finishes once the page is started.
		click(d, R.id.btnLeoSearch2);
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://enfr.dict.cc/?s=chien"), web.getData());
		assertTrue(d.isFinishing());
		// A language without a dictionary of its own gets the English one; the word is encoded.
		Dialog_AskLeo f = leo("Finnish", "fin", "Katze & Hund", "kissa");
		click(f, R.id.btnLeoSearch1);
		assertEquals(Uri.parse("http://ende.dict.cc/?s=Katze%20%26%20Hund"), shadowOf(f).getNextStartedActivity().getData());
	}

	@Test
	@Config(qualifiers = "de")
	public void onAGermanDeviceTheDictionaryIsLeo() {
		// On a German device the pair is the unit's language with German, for example frde for the
		// French unit. A German unit gets ende and is searched by its own word.
		Dialog_AskLeo d = leo();
		assertEquals(R.drawable.icon_ger, img(d, R.id.imgVLeoLang1));
		click(d, R.id.btnLeoSearch1);
		assertEquals(Uri.parse("http://pda.leo.org/?lp=frde&search=Hund"), shadowOf(d).getNextStartedActivity().getData());
		assertTrue(d.isFinishing());
		Dialog_AskLeo g = leo("Deutsch", "ger", "dog", "Hund");
		click(g, R.id.btnLeoSearch1);
		assertEquals(Uri.parse("http://pda.leo.org/?lp=ende&search=dog"), shadowOf(g).getNextStartedActivity().getData());
	}
}

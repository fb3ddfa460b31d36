/*
 * Checks the card pager VP_Menu_Exercise and VP_Menu_Exercise_bak. unit() seeds a unit through
 * CardBoxTest helpers and sets card states. pager() opens the activity with the extras built by
 * CardBoxTest.boxIntent and idles so inline task results land. Pages are read through the
 * fragments held by VP_PageAdapter, and bulb() reads the light-bulb button's background resource.
 */
package com.calbeza.vocabulary_trainer_one;

import static com.calbeza.vocabulary_trainer_one.CardBoxTest.click;
import static com.calbeza.vocabulary_trainer_one.CardBoxTest.idle;
import static com.calbeza.vocabulary_trainer_one.CardBoxTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/** The swipe pager (VP_Menu_Exercise) and VP_Menu_Exercise_bak. */
@RunWith(RobolectricTestRunner.class)
public class SwipePagerTest {

	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void inline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Stores a unit of n cards w1/f1 ..., disables the last, marks the first correct and the second wrong twice. */
	ArrayList<String> unit(String name, int n) {
		MainScreenTest.storeUnit(c, name, "uk", CardBoxTest.words("w", n));
		ArrayList<String> ids = CardBoxTest.ids(c, name);
		SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(c);
		db.open();
		db.disableRow(ids.get(n - 1));
		db.setErrorCount(ids.get(0), "correct", true);
		db.setErrorCount(ids.get(1), "1", false);
		db.close();
		return ids;
	}

	/** VP_Menu_Exercise with the extras Dialog_Before_Excercise puts for the unit. */
	VP_Menu_Exercise pager(String unit) {
		Intent i = CardBoxTest.boxIntent(unit).setClass(c, VP_Menu_Exercise.class);
		VP_Menu_Exercise vp = Robolectric.buildActivity(VP_Menu_Exercise.class, i).setup().get();
		idle();
		return vp;
	}

	static String page(ViewPager pager, int k, int id) {
		// Reads the view of the fragment the adapter holds at position k; that view exists only
		// once the pager has created the page.
		View v = ((VP_PageAdapter) pager.getAdapter()).getItem(k).getView();
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int bulb(VP_Menu_Exercise vp) {
		View b = vp.findViewById(R.id.bLightBulb);
		// Returns 0 when the button has no background, else the resource id the drawable was
		// created from.
		return b.getBackground() == null ? 0 : shadowOf(b.getBackground()).getCreatedFromResId();
	}

	@Test
	public void onePagePerCardThatSwipesAndButtonsMoveThrough() {
		unit("Pager", 13);
		VP_Menu_Exercise vp = pager("Pager");
		ViewPager pager = (ViewPager) vp.findViewById(R.id.viewpager);
		// 13 cards with the last one disabled give 12 pages, and bInfoDisVocs shows 1 disabled
		// card.
		assertEquals(12, pager.getAdapter().getCount());
		assertEquals("w1", page(pager, 0, R.id.tvVPWord1));
		assertEquals("f1", page(pager, 0, R.id.tvVPWord2));
		assertEquals("Word 1 / 12", text(vp, R.id.tvExUnit));
		assertEquals("1", text(vp, R.id.bInfoDisVocs));
		assertEquals(View.VISIBLE, vp.findViewById(R.id.bInfoDisVocs).getVisibility());
		assertEquals(R.drawable.btn_light_bulb_green_default, bulb(vp));

		pager.beginFakeDrag();
		// Dragging left by 80 % of the width moves the pager on to the next page.
		pager.fakeDragBy(-pager.getWidth() * 0.8f);
		pager.endFakeDrag();
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Word 2 / 12", text(vp, R.id.tvExUnit));
		assertEquals("w2", page(pager, 1, R.id.tvVPWord1));
		assertEquals(R.drawable.btn_light_bulb_red_default, bulb(vp));

		click(vp, R.id.bExNext);
		assertEquals("Word 3 / 12", text(vp, R.id.tvExUnit));
		// The third card has no stored result, so the bulb has no background and is disabled.
		assertEquals(0, bulb(vp));
		assertFalse(vp.findViewById(R.id.bLightBulb).isEnabled());
		click(vp, R.id.bExBack);
		assertEquals("Word 2 / 12", text(vp, R.id.tvExUnit));
		click(vp, R.id.bSkipRight);
		assertEquals("Word 12 / 12", text(vp, R.id.tvExUnit));
		assertEquals("w12", page(pager, 11, R.id.tvVPWord1));
		click(vp, R.id.bSkipLeft);
		assertEquals("Word 2 / 12", text(vp, R.id.tvExUnit));
	}

	@Test
	public void theDisabledCountIsWhite() {
		unit("Pager", 3);
		Button count = (Button) pager("Pager").findViewById(R.id.bInfoDisVocs);
		// 0xffffffff is opaque white in ARGB.
		assertEquals(0xffffffff, count.getCurrentTextColor());
	}

	@Test
	public void theDictionaryGetsTheWordsOfThePageShown() {
		// a French unit for English speakers
		MainScreenTest.storeUnit(c, "Dict", "fra", "Hund", "chien", "Katze", "chat");
		SQL_Handle_DBUnit units = new SQL_Handle_DBUnit(c).open();
		units.updateHomeLangByName("Dict", "uk");
		units.close();
		VP_Menu_Exercise vp = pager("Dict");
		click(vp, R.id.bExNext);
		click(vp, R.id.btnLeo);
		Intent leo = shadowOf(vp).getNextStartedActivity();
		assertEquals(Dialog_AskLeo.class.getName(), leo.getComponent().getClassName());
		assertEquals("Katze", leo.getStringExtra("stored_Word1"));
		assertEquals("chat", leo.getStringExtra("stored_Word2"));
	}

	@Test
	public void theOldPagerShowsOnePagePerIdOfItsStringArray() {
		ArrayList<String> ids = unit("Old", 3);
		Intent i = new Intent(c, VP_Menu_Exercise_bak.class);
		i.putExtra("stored_UnitName", "Old");
		i.putExtra("stored_count", "1");
		// The old pager builds its pages from voc_id_array in array order, not the unit's order,
		// and it includes the disabled card w3.
		i.putExtra("voc_id_array", new String[] {ids.get(2), ids.get(0)});
		VP_Menu_Exercise_bak vp = Robolectric.buildActivity(VP_Menu_Exercise_bak.class, i).setup().get();
		idle();
		ViewPager pager = (ViewPager) vp.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("w3", page(pager, 0, R.id.tvVPWord1));
		assertEquals("f3", page(pager, 0, R.id.tvVPWord2));
		assertEquals("w1", page(pager, 1, R.id.tvVPWord1));
		assertEquals("f1", page(pager, 1, R.id.tvVPWord2));
	}
}

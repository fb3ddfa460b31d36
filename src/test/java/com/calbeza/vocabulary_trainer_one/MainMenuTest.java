/*
 * Drives the launcher activity Menu_Main under Robolectric and checks its start screen, main
 * buttons, welcome and changelog dialogs, navigation drawer, back handling and the Excel template
 * it sends by mail. Each test builds a fresh activity with start(). started() drains the
 * activity's queue of started intents, so the next assertion sees only what one action launched.
 * clickDrawer() finds the drawer's ListView by walking the view tree and clicks a row by its
 * visible text. sendTemplate() swaps the AsyncTask executor before the activity exists, so each
 * test decides whether the template task runs inline, on a worker thread or only when the test
 * calls it.
 */
package com.calbeza.vocabulary_trainer_one;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.simonvt.menudrawer.MenuDrawer;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * setup() takes the activity through create, start, resume and becoming visible, so its
	 * counters, drawer and first-run dialogs are in place when this returns.
	 */
	private static Menu_Main start() {
		return Robolectric.buildActivity(Menu_Main.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Class names (or actions) of the activities started since the last call, oldest first. */
	private static List<String> started(Menu_Main main) {
		List<String> names = new ArrayList<>();
		// Each call hands back the most recently started intent still queued, so inserting at the
		// front restores launch order. The loop ends once the queue is empty, which leaves it
		// drained for the next check.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
			// Explicit intents are named by their component class; an implicit one such as a
			// chooser has no component, so its action is recorded instead.
			names.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
		}
		return names;
	}

	/**
	 * Depth-first search that returns the first view of the type, testing a group itself before
	 * its children, or null if nothing matches. Callers dereference the result directly, so a
	 * missing view shows up as a NullPointerException.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Clicks the drawer row whose text is the given string. */
	private static void clickDrawer(Menu_Main main, int title) {
		ListView list = find(main.getWindow().getDecorView(), ListView.class);
		// Rows are inflated fresh through the adapter with no convert view, not read from the
		// list's laid-out children, so rows off screen are still found. The click passes the
		// position as both position and id.
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			if (row instanceof TextView && ((TextView) row).getText().toString().equals(main.getString(title))) {
				list.performItemClick(row, p, p);
				// Idling runs whatever the click handler posted to the main looper, such as
				// showing a dialog or starting an activity, before the caller asserts.
				shadowOf(getMainLooper()).idle();
				return;
			}
		}
		// Fails when no row's text equals the resource string, for example after a label is
		// renamed.
		throw new AssertionError("no drawer row " + main.getString(title));
	}

	/** The drawer's Excel import: its info dialog's button has the template written by the task on the executor. */
	private static Menu_Main sendTemplate(Executor executor) {
		// The executor must be set before the activity is built, so that the task created by the
		// dialog button is handed to it.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Menu_Main main = start();
		clickDrawer(main, R.string.absExcelImport);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.infoExcelImportMSG), shadowOf(info).getMessage().toString());
		// Drains intents queued during start, such as the changelog on a first run, so the caller
		// sees only what the button launched.
		started(main);
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		return main;
	}

	@Test
	public void startShowsVersionPictureAndOrangeCounts() {
		Menu_Main main = start();
		assertEquals("Version: 1.2.1", ((TextView) main.findViewById(R.id.tvVers)).getText().toString());
		assertEquals(R.drawable.ic_launcher_old_en,
				shadowOf(((ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		assertEquals(0xFFEE7600, ((TextView) main.findViewById(R.id.tvMainAvUnits)).getCurrentTextColor());
		assertEquals(0xFFEE7600, ((TextView) main.findViewById(R.id.tvMainAvVocs)).getCurrentTextColor());
	}

	@Test
	public void mainButtonsOpenTheirScreensAndExitCloses() {
		Menu_Main main = start();
		started(main);
		main.findViewById(R.id.bCreateUnit).performClick();
		main.findViewById(R.id.bShowUnits).performClick();
		main.findViewById(R.id.bImpExp).performClick();
		// The three clicks are expected in launch order, which started() preserves.
		assertEquals(List.of(Menu_CreateUnit.class.getName(), ListMenu_MyUnits.class.getName(),
				Dialog_ImpExp.class.getName()), started(main));
		assertFalse(main.isFinishing());
		main.findViewById(R.id.bExit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void welcomeDialogDontShowAgainSticksAndShowProOpensUpgrade() {
		Menu_Main main = start();
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.WelcomeDialogLite), shadowOf(welcome).getMessage().toString());
		started(main);
		// The negative button of the welcome dialog opens the upgrade screen. The looper is idled
		// so the click's posted work has run.
		welcome.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of(Dialog_Upgrade_ToPro.class.getName()), started(main));

		main = start();
		welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.WelcomeDialogLite), shadowOf(welcome).getMessage().toString());
		welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The positive button stores false under key_firstStart; the default true passed here
		// would be returned if nothing had been written.
		assertFalse(main.getSharedPreferences("WelcomeDialogPrefs", Context.MODE_PRIVATE).getBoolean("key_firstStart", true));
		start();
		// After the flag is stored, a third start creates no new alert dialog, so the latest one
		// is still the dialog clicked before.
		assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newVersionCodeOpensChangelogOnce() {
		Context c = RuntimeEnvironment.getApplication();
		// Seeds a stored version that differs from the app's own. commit() writes synchronously,
		// so the activity reads the value when it is created.
		c.getSharedPreferences("appVersionPrefs", Context.MODE_PRIVATE).edit().putString("storedVersion", "11").commit();
		Menu_Main main = start();
		// The first start overwrites the stored value and launches Dialog_Changelog. The second
		// start finds the values equal and launches nothing.
		assertEquals("12", c.getSharedPreferences("appVersionPrefs", Context.MODE_PRIVATE).getString("storedVersion", ""));
		assertEquals(List.of(Dialog_Changelog.class.getName()), started(main));
		main = start();
		assertEquals(List.of(), started(main));
	}

	@Test
	public void drawerItemsOpenTheirScreensAndHomeTogglesTheDrawer() {
		Menu_Main main = start();
		started(main);
		clickDrawer(main, R.string.Export4Pro);
		clickDrawer(main, R.string.btnChangelog);
		clickDrawer(main, R.string.About);
		assertEquals(List.of(Dialog_Upgrade_ToPro.class.getName(), Dialog_Changelog.class.getName(),
				Dialog_About.class.getName()), started(main));

		MenuDrawer drawer = find(main.getWindow().getDecorView(), MenuDrawer.class);
		assertFalse(drawer.isMenuVisible());
		// A menu item with android.R.id.home is passed straight to onMenuItemSelected, as the
		// action bar would do on a tap of the app icon. The first call opens the drawer and the
		// second closes it.
		RoboMenuItem home = new RoboMenuItem(android.R.id.home);
		home.setTitle(main.getTitle());
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, home);
		shadowOf(getMainLooper()).idle();
		assertTrue(drawer.isMenuVisible());
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, home);
		shadowOf(getMainLooper()).idle();
		assertFalse(drawer.isMenuVisible());
	}

	/** Also the mend of the template's cell A2, which came out in the blue-grey font instead of red. */
	@Test
	public void excelImportWritesTheTemplateAndOpensTheMailChooser() throws Exception {
		// Runnable::run executes the template task synchronously on the calling thread. The file
		// therefore exists, and the chooser is queued, by the time sendTemplate returns.
		Menu_Main main = sendTemplate(Runnable::run);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The attachment must be a file URI for the template in the external storage root, named
		// by the xlsFileNameExt resource.
		File file = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.xlsFileNameExt));
		assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// Rows and cells are zero-based in POI, so getRow(1).getCell(0) is cell A2 and
		// getRow(9).getCell(3) is D10.
		try (FileInputStream in = new FileInputStream(file)) {
			HSSFWorkbook book = new HSSFWorkbook(in);
			HSSFSheet voc = book.getSheet(main.getString(R.string.XlsSheet1Name));
			HSSFSheet info = book.getSheet(main.getString(R.string.XlsSheet2Name));
			assertEquals(main.getString(R.string.XLSString1), voc.getRow(0).getCell(0).getStringCellValue());
			HSSFCell a2 = voc.getRow(1).getCell(0);
			assertEquals(main.getString(R.string.XLSString2), a2.getStringCellValue());
			// HSSF styles refer to fonts by index, so the font is looked up through the workbook
			// before its colour is compared with RED's palette index.
			assertEquals(IndexedColors.RED.getIndex(), a2.getCellStyle().getFont(book).getColor());
			assertEquals(main.getString(R.string.XLSString5), voc.getRow(3).getCell(1).getStringCellValue());
			assertEquals(main.getString(R.string.XLSString8), voc.getRow(4).getCell(4).getStringCellValue());
			assertEquals(main.getString(R.string.XLSString12), voc.getRow(9).getCell(3).getStringCellValue());
			assertEquals(main.getString(R.string.XLSString13), info.getRow(0).getCell(0).getStringCellValue());
			assertEquals(main.getString(R.string.XLSString26), info.getRow(15).getCell(0).getStringCellValue());
			assertEquals(main.getString(R.string.XLSString28), info.getRow(17).getCell(1).getStringCellValue());
		}
	}

	@Test
	public void backShowsTheHintFirstAndClosesSecond() {
		Menu_Main main = start();
		// The first back press only shows the back2CloseApp toast and keeps the activity open; the
		// second one finishes it.
		main.onBackPressed();
		assertEquals(main.getString(R.string.back2CloseApp), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** The template cannot be written (a folder holds its name), the task on a worker thread as on a device: the error shows instead of a crash, and again on a second try. */
	@Test
	public void unwritableTemplateShowsTheErrorEachTime() {
		// A directory created at the template's path makes opening the file for writing fail.
		// mkdirs returns true only when it created the directory, so a leftover from an earlier
		// run would fail here.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "vocabulary_list.xls").mkdirs());
		// Each task runs on a new thread and is joined. Its background work is therefore off the
		// main thread yet finished before sendTemplate idles the looper.
		Menu_Main main = sendTemplate(r -> {
			Thread worker = new Thread(r);
			worker.start();
			try {
				worker.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.errorWriteExcelFile),
				((TextView) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		// A failed write launches no mail chooser.
		assertEquals(List.of(), started(main));

		error.dismiss();
		clickDrawer(main, R.string.absExcelImport);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// A retry has to produce a new, showing dialog rather than leave the dismissed one as the
		// latest.
		assertNotSame(error, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The user leaves and comes back while the template is written: the progress dialog still closes when the task ends. */
	@Test
	public void progressClosesAfterLeavingDuringTheTask() {
		List<Runnable> task = new ArrayList<>();
		// task::add queues the task without running it, so the test decides when it ends.
		ShadowPausedAsyncTask.overrideExecutor(task::add);
		ActivityController<Menu_Main> screen = Robolectric.buildActivity(Menu_Main.class, new Intent(Intent.ACTION_MAIN)).setup();
		clickDrawer(screen.get(), R.string.absExcelImport);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The pause and resume happen after the task has started and before it finishes.
		screen.pause().resume();
		// Runs the queued task body. Its result reaches the UI through a post to the main looper,
		// which is why the looper is idled before the check.
		task.get(0).run();
		shadowOf(getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}

	/** The drawer's rows read on its dark grey background: a contrast of at least 4.5 to 1. */
	@Test
	public void drawerRowsReadOnTheDrawerBackground() {
		Menu_Main main = start();
		MenuDrawer drawer = find(main.getWindow().getDecorView(), MenuDrawer.class);
		// The drawer's menu container is expected to have a plain ColorDrawable background; any
		// other drawable fails the cast.
		double background = luminance(((ColorDrawable) drawer.getMenuContainer().getBackground()).getColor());
		ListView list = find(main.getWindow().getDecorView(), ListView.class);
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			double text = luminance(((TextView) list.getAdapter().getView(p, null, list)).getCurrentTextColor());
			// Contrast ratio is (lighter + 0.05) / (darker + 0.05). For example, white text (1.0)
			// on a background of luminance 0.1 gives 1.05 / 0.15 = 7.0 and passes, while a
			// background of 0.3 gives 1.05 / 0.35 = 3.0 and fails.
			assertTrue("row " + p, (Math.max(text, background) + 0.05) / (Math.min(text, background) + 0.05) >= 4.5);
		}
	}

	/** Relative luminance of an opaque colour, as WCAG defines it. */
	private static double luminance(int color) {
		double[] weight = {0.2126, 0.7152, 0.0722};
		double l = 0;
		for (int k = 0; k < 3; k++) {
			// For k = 0, 1 and 2 the shift is 16, 8 and 0, picking the red, green and blue bytes;
			// the alpha byte is ignored.
			double v = ((color >> (16 - 8 * k)) & 0xFF) / 255.0;
			// Each channel is linearised before it is weighted. For example, byte 0x80 gives v ≈
			// 0.502 and ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216. Since the weights sum to 1, a grey
			// of 0x808080 has luminance ≈ 0.216.
			l += weight[k] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
		}
		return l;
	}
}

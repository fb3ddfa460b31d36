/*
 * Drives the export screens (Dialog_ImpExp's share button, Dialog_Export and the XML and Excel
 * export lists) with Robolectric, then reads the written file back from external storage with a
 * DOM parser or Apache POI. AsyncTasks run on a thread of their own that the caller joins at once,
 * so a task finishes before the next test line, but an exception inside it lands in crash instead
 * of failing the test. Failure paths are made by putting a folder where the export file should go,
 * or by pointing external storage at a missing directory. The helpers tap list rows, click views
 * and idle the main looper, so posted results, toasts and dialogs exist before each assertion.
 */
package com.calbeza.vocabulary_trainer_one;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

	/**
	 * Static so the handler lambda on the task thread can set it. runTasksOnOwnThread resets it
	 * before each test.
	 */
	static Throwable crash;
	Context c = RuntimeEnvironment.getApplication();

	/** AsyncTasks run on a thread of their own, as on a device; an exception there is kept in crash. */
	static void runTasksOnOwnThread() {
		crash = null;
		// join blocks the caller until the task's background work ends. This keeps tests
		// sequential while the work still leaves the main thread, as on a device. An interrupt is
		// rethrown unchecked.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			Thread t = new Thread(r);
			// Without this handler, an exception on the task thread would only be printed.
			// failedShare asserts that it stays null.
			t.setUncaughtExceptionHandler((th, e) -> crash = e);
			t.start();
			try { t.join(); } catch (InterruptedException e) { throw new RuntimeException(e); }
		});
	}

	@Before
	public void setUp() {
		runTasksOnOwnThread();
	}

	void storeUnits() {
		// Two units: Animals with two pairs, Colours with one. The tests rely on them showing as
		// list rows 0 and 1 in that order.
		MainScreenTest.storeUnit(c, "Animals", "uk", "Hund", "dog", "Katze", "cat");
		MainScreenTest.storeUnit(c, "Colours", "fra", "rot", "rouge");
	}

	/** Dialog_ImpExp's share button, as the free edition opens the XML list. */
	ListMenu_ExportData_XML openShareList() {
		Dialog_ImpExp impExp = Robolectric.buildActivity(Dialog_ImpExp.class).setup().get();
		impExp.findViewById(R.id.imgbtnExport).performClick();
		// The share button only fires an intent. That intent is fed into a freshly built list
		// activity, so the list sees the same extras the app would pass.
		Intent next = shadowOf(impExp).getNextStartedActivity();
		return Robolectric.buildActivity(ListMenu_ExportData_XML.class, next).setup().get();
	}

	static void tap(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.listView1);
		// Clicking the row view toggles its tick. Two taps on row 1 in shareUnitsAsXml leave it
		// unticked again.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Drains the main looper, so toasts, dialogs and posted task results appear before the
		// caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	File root(int fileName) {
		// The export writes into the external storage root under the name held in the given string
		// resource. Tests read it and block it at this path.
		return new File(Environment.getExternalStorageDirectory(), c.getString(fileName));
	}

	/** Name, lang, count and the word pairs of each unit element. */
	String readXml(File f) throws Exception {
		// getElementsByTagName searches all descendants. Each unit becomes a segment such as
		// "Animals/uk/2 Hund=dog Katze=cat;".
		NodeList units = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("unit");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < units.getLength(); i++) {
			Element u = (Element) units.item(i);
			sb.append(u.getAttribute("name")).append('/').append(u.getAttribute("lang")).append('/').append(u.getAttribute("count"));
			NodeList items = u.getElementsByTagName("item");
			for (int z = 0; z < items.getLength(); z++) {
				Element it = (Element) items.item(z);
				// item(0) assumes every item holds exactly one word1 and one word2. A missing one
				// would throw here.
				sb.append(' ').append(it.getElementsByTagName("word1").item(0).getTextContent())
						.append('=').append(it.getElementsByTagName("word2").item(0).getTextContent());
			}
			sb.append(';');
		}
		return sb.toString();
	}

	static Uri sentFile(Activity a) {
		// Sharing wraps an ACTION_SEND intent inside an ACTION_CHOOSER. The file's Uri travels as
		// EXTRA_STREAM of the inner intent.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void shareUnitsAsXml() throws Exception {
		storeUnits();
		ListMenu_ExportData_XML list = openShareList();
		ListView lv = (ListView) list.findViewById(R.id.listView1);
		// Exporting with nothing ticked only shows the toast. No file is needed for this step.
		click(list, R.id.btnStartExport);
		assertEquals(c.getString(R.string.NoExportItemsSelected), ShadowToast.getTextOfLatestToast());
		click(list, R.id.btnExpAll);
		assertEquals(2, lv.getCheckedItemCount());
		click(list, R.id.btnClearChecked);
		assertEquals(0, lv.getCheckedItemCount());
		// Tapping row 1 twice cancels itself out, and tapping row 0 ticks Animals, so only Animals
		// is written.
		tap(list, 1);
		tap(list, 1);
		tap(list, 0);
		assertTrue(lv.isItemChecked(0));
		assertFalse(lv.isItemChecked(1));
		click(list, R.id.btnStartExport);

		assertEquals("Animals/uk/2 Hund=dog Katze=cat;", readXml(root(R.string.xmlFileName)));
		assertEquals(c.getString(R.string.fileExportSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(sentFile(list).toString().endsWith("/" + c.getString(R.string.xmlFileName)));
		// After sending, the list screen closes itself.
		assertTrue(list.isFinishing());
	}

	/** Shares the second unit while its file cannot be written: the error shows, no success, nothing is sent. */
	ListMenu_ExportData_XML failedShare() {
		// Resets toasts, so shownToastCount below counts only this attempt.
		ShadowToast.reset();
		ListMenu_ExportData_XML list = openShareList();
		tap(list, 1);
		click(list, R.id.btnStartExport);
		// The write failure must be handled inside the task. A thrown exception would be recorded
		// here.
		assertNull(crash);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The error dialog's title is a literal, not a string resource, so it is compared as text.
		assertEquals("Error Loading File", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(list).getNextStartedActivity());
		assertFalse(list.isFinishing());
		return list;
	}

	/** A folder holds the file's name, then the storage root cannot be written at all; a second try after the first sends the unit. */
	@Test
	public void failedShareShowsTheErrorAndCanBeRetried() throws Exception {
		storeUnits();
		File blocked = root(R.string.xmlFileName);
		// A directory named like the export file makes opening that path for writing fail.
		assertTrue(blocked.mkdirs());
		ListMenu_ExportData_XML list = failedShare();
		// The same list is reused after the path is freed, and its tick on row 1 (Colours)
		// survives the failed attempt.
		assertTrue(blocked.delete());
		click(list, R.id.btnStartExport);
		assertEquals("Colours/fra/1 rot=rouge;", readXml(blocked));
		assertEquals(c.getString(R.string.fileExportSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(sentFile(list).toString().endsWith("/" + c.getString(R.string.xmlFileName)));
		assertTrue(list.isFinishing());

		// Points the storage root at a directory that does not exist, so nothing can be created
		// there. failedShare opens a new list and must fail the same way.
		ShadowEnvironment.setExternalStorageDirectory(new File(blocked.getParentFile(), "missing").toPath());
		failedShare();
	}

	@Test
	public void exportChoice() {
		Dialog_Export dlg = Robolectric.buildActivity(Dialog_Export.class).setup().get();
		click(dlg, R.id.infoButtonExport);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.infoDataExportHeader), shadowOf(info).getTitle());
		assertEquals(c.getString(R.string.infoDataExportMSG), shadowOf(info).getMessage());
		// With no units stored, the XML button shows a plain dialog whose first content child
		// holds noUnits2Export, and it starts no screen.
		click(dlg, R.id.imgbtnExportXML);
		Dialog none = ShadowDialog.getLatestDialog();
		assertEquals(c.getString(R.string.noUnits2Export),
				((TextView) ((ViewGroup) none.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		assertNull(shadowOf(dlg).getNextStartedActivity());

		MainScreenTest.storeUnit(c, "Animals", "uk", "Hund", "dog");
		// Both buttons are tried. Before each click a leftover entry is put in the export table,
		// which must be empty once the click has started its list.
		for (int id : new int[] {R.id.imgbtnExportXLS, R.id.imgbtnExportXML}) {
			SQL_Handle_ExpData exp = new SQL_Handle_ExpData(c);
			exp.open();
			exp.createEntry("Animals");
			exp.close();
			click(dlg, id);
			exp.open();
			assertEquals(0, exp.getExportList().length);
			exp.close();
			// The XLS button opens the Excel list, and the XML button opens the XML list.
			assertEquals(id == R.id.imgbtnExportXLS ? ListMenu_ExportData_XLS.class.getName() : ListMenu_ExportData_XML.class.getName(),
					shadowOf(dlg).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Ticks the given rows of a new Excel list and starts the export; returns the success dialog. */
	AlertDialog exportXls(ListMenu_ExportData_XLS[] holder, int... rows) {
		// The one-slot array hands the new activity back to the caller, since the method already
		// returns the dialog.
		holder[0] = Robolectric.buildActivity(ListMenu_ExportData_XLS.class).setup().get();
		for (int r : rows) tap(holder[0], r);
		click(holder[0], R.id.btnStartExport);
		// On a failed export this is the closed progress dialog rather than a success dialog, as
		// failedExcelExportShowsTheErrorAndCanBeRetried shows.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void excelExport() throws Exception {
		storeUnits();
		ListMenu_ExportData_XLS[] xls = new ListMenu_ExportData_XLS[1];
		AlertDialog done = exportXls(xls, 0);
		String fileName = c.getString(R.string.xlsExportFileName);
		assertEquals(c.getString(R.string.ExportSucsessMsg1) + fileName + c.getString(R.string.ExportSucsessMsg2),
				shadowOf(done).getMessage());
		// Sheet layout: text rows 0 to 3, then one row per word from row 4. Animals' two words
		// fill rows 4 and 5, so row 6 is absent.
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(root(R.string.xlsExportFileName)));
		Sheet voc = wb.getSheetAt(0);
		assertEquals(c.getString(R.string.XlsSheet1Name), voc.getSheetName());
		assertEquals(c.getString(R.string.XlsSheet2Name), wb.getSheetAt(1).getSheetName());
		assertEquals(c.getString(R.string.XLSString1), voc.getRow(0).getCell(0).getStringCellValue());
		assertEquals(c.getString(R.string.XLSString4), voc.getRow(3).getCell(0).getStringCellValue());
		assertEquals(c.getString(R.string.XLSString5), voc.getRow(3).getCell(1).getStringCellValue());
		assertEquals("Hund", voc.getRow(4).getCell(0).getStringCellValue());
		assertEquals("dog", voc.getRow(4).getCell(1).getStringCellValue());
		assertEquals(c.getString(R.string.XLSString7), voc.getRow(4).getCell(3).getStringCellValue());
		assertEquals("Katze", voc.getRow(5).getCell(0).getStringCellValue());
		assertEquals("cat", voc.getRow(5).getCell(1).getStringCellValue());
		assertNull(voc.getRow(6));
		// The positive button of the success dialog sends the workbook through the chooser and
		// closes the list.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(sentFile(xls[0]).toString().endsWith("/" + fileName));
		assertTrue(xls[0].isFinishing());

		done = exportXls(xls, 1);
		// The negative button closes the list without sending anything.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(xls[0]).getNextStartedActivity());
		assertTrue(xls[0].isFinishing());
	}

	/** The workbook cannot be written (a folder holds its name): the error shows and stays, no success dialog; a second try exports. */
	@Test
	public void failedExcelExportShowsTheErrorAndCanBeRetried() throws Exception {
		storeUnits();
		File blocked = root(R.string.xlsExportFileName);
		assertTrue(blocked.mkdirs());
		ListMenu_ExportData_XLS[] xls = new ListMenu_ExportData_XLS[1];
		// The returned dialog is the progress dialog, already closed. The error is a separate
		// dialog that stays shown, and the list stays open.
		assertFalse(exportXls(xls, 1).isShowing()); // the closed progress dialog: no success dialog came after it
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals(c.getString(R.string.errorWriteExcelFile),
				((TextView) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		assertFalse(xls[0].isFinishing());

		// Freeing the path and pressing export again on the same list writes the Colours row at
		// row 4 and shows the success title.
		assertTrue(blocked.delete());
		click(xls[0], R.id.btnStartExport);
		assertEquals(c.getString(R.string.ExportSucsessTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("rot", new HSSFWorkbook(new FileInputStream(blocked)).getSheetAt(0).getRow(4).getCell(0).getStringCellValue());
	}

	@Test
	public void shareListStartsEmptyAfterBack() throws Exception {
		storeUnits();
		ListMenu_ExportData_XML list = openShareList();
		// The tick on row 0 must not come back after Back. The next list exports only Colours.
		tap(list, 0);
		list.onBackPressed();
		list = openShareList();
		tap(list, 1);
		click(list, R.id.btnStartExport);
		assertEquals("Colours/fra/1 rot=rouge;", readXml(root(R.string.xmlFileName)));
	}

	@Test
	public void exportAllWritesEachUnitOnce() throws Exception {
		storeUnits();
		ListMenu_ExportData_XML list = openShareList();
		tap(list, 0);
		// A tick, then Export All twice, still writes each unit once, in list order.
		click(list, R.id.btnExpAll);
		click(list, R.id.btnExpAll);
		click(list, R.id.btnStartExport);
		assertEquals("Animals/uk/2 Hund=dog Katze=cat;Colours/fra/1 rot=rouge;", readXml(root(R.string.xmlFileName)));

		ListMenu_ExportData_XLS xls = Robolectric.buildActivity(ListMenu_ExportData_XLS.class).setup().get();
		tap(xls, 0);
		click(xls, R.id.btnExpAll);
		click(xls, R.id.btnStartExport);
		Sheet voc = new HSSFWorkbook(new FileInputStream(root(R.string.xlsExportFileName))).getSheetAt(0);
		// In the Excel sheet Animals fills rows 4 and 5 and Colours row 6. Row 7 is absent, so no
		// unit appears twice.
		assertEquals("rot", voc.getRow(6).getCell(0).getStringCellValue());
		assertNull(voc.getRow(7));
		// Unticking every row leaves nothing to export.
		xls = Robolectric.buildActivity(ListMenu_ExportData_XLS.class).setup().get();
		// After Export All twice both rows are still ticked, so tapping each row once unticks them
		// all.
		click(xls, R.id.btnExpAll);
		click(xls, R.id.btnExpAll);
		tap(xls, 0);
		tap(xls, 1);
		click(xls, R.id.btnStartExport);
		assertEquals(c.getString(R.string.NoExportItemsSelected), ShadowToast.getTextOfLatestToast());
	}
}

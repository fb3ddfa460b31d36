/*
 * Walks the import path screen by screen. Dialog_ImpExp leads to Dialog_Import, which opens
 * Menu_File_Explorer with an "import_state" of "xml" or "xls". The explorer passes the chosen path
 * as "filePath" to Menu_XML_Import or Menu_XLS_Import. The Excel preview hands its word arrays to
 * the new-unit or add-to-unit screens, which can swap back and forth. Input files are written into
 * the external storage root by the helpers, and results are read back from the unit and word
 * tables. AsyncTasks run inline and idle() drains the main looper, so previews, toasts and dialogs
 * exist before assertions. The last tests pin edge inputs: rows with one cell, empty words, names
 * with no dot, files that do not parse, and a pause and resume.
 */
package com.calbeza.vocabulary_trainer_one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

/** The import dialogs, the file explorer and the Excel and XML imports. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	@Before
	public void runTasksInline() {
		// Background work of an AsyncTask runs on the calling thread, so previews built in tasks
		// exist once idle() has run their results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// ---- helpers ----

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static File root() {
		return Environment.getExternalStorageDirectory();
	}

	private static void idle() {
		// Runs everything posted to the main looper: task results, dialogs and toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Takes the oldest started intent not yet taken, or null when none was started, as
		// asserted in explorerInXlsModeOpensOnlyXlsFiles.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void assertStarts(Activity a, Class<?> screen) {
		assertEquals(screen.getName(), next(a).getComponent().getClassName());
	}

	private static AlertDialog dialog() {
		// Always the most recent alert dialog, so press acts on the one just opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private static File file(String name, String content) throws IOException {
		File f = new File(root(), name);
		// Creates missing parent folders, so names like "Download/list.xls" also make the folder
		// the explorer lists.
		f.getParentFile().mkdirs();
		// UTF-8 bytes of the content. "hi" gives a 2-byte file, shown as "2 Byte".
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** An .xls file in the storage root: three header rows, then one row per word pair (a null word2: no second cell). */
	private static File xls(String name, String... pairs) throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("Words");
		for (int r = 0; r < 3; r++) {
			// Rows 0 to 2 hold headers, so the pairs start at row 3. For pairs
			// "Hund","dog","Katze","cat" the rows are 3 and 4.
			sheet.createRow(r).createCell(0).setCellValue("Header " + r);
		}
		for (int i = 0; i < pairs.length; i += 2) {
			Row row = sheet.createRow(3 + i / 2);
			row.createCell(0).setCellValue(pairs[i]);
			// A null second word leaves the row with only cell 0, the one-cell row the import must
			// skip.
			if (pairs[i + 1] != null) row.createCell(1).setCellValue(pairs[i + 1]);
		}
		File f = new File(root(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return f;
	}

	/** A unit element as ListMenu_ExportData_XML writes it. */
	private static String unit(String name, String lang, String... pairs) {
		// count is pairs.length / 2. For four strings it is "2". Words sit in CDATA, so they are
		// written unescaped.
		StringBuilder s = new StringBuilder("<unit name=\"" + name + "\" lang=\"" + lang + "\" count=\"" + pairs.length / 2 + "\">");
		for (int i = 0; i < pairs.length; i += 2) {
			s.append("<item><word1><![CDATA[").append(pairs[i]).append("]]></word1><word2><![CDATA[")
					.append(pairs[i + 1]).append("]]></word2></item>");
		}
		return s.append("</unit>").toString();
	}

	private static File xml(String... units) throws IOException {
		// The file is always named my_vocabulary.xml, so each call overwrites the last.
		return file("my_vocabulary.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><units>" + String.join("", units) + "</units>");
	}

	private static String[] units() {
		SQL_Handle_DBUnit db = new SQL_Handle_DBUnit(ctx());
		db.open();
		String[] list = db.getUnitList();
		db.close();
		return list;
	}

	/** "unit fLang/hLang: word=word, ..." as stored. */
	private static String stored(String unit) {
		SQL_Handle_DBUnit u = new SQL_Handle_DBUnit(ctx());
		u.open();
		// Builds a line such as "Animals fra/uk: Hund=dog Katze=cat".
		StringBuilder s = new StringBuilder(unit + " " + u.getFLang(unit) + "/" + u.getHLang(unit) + ":");
		u.close();
		SQL_Handle_DBVocData v = new SQL_Handle_DBVocData(ctx());
		v.open();
		// Pairs the two lists by index, so both must come back in the same row order and length.
		String[] w1 = v.getMyWordList(unit), w2 = v.getFWordList(unit);
		v.close();
		for (int i = 0; i < w1.length; i++) {
			s.append(' ').append(w1[i]).append('=').append(w2[i]);
		}
		return s.toString();
	}

	private static Menu_File_Explorer explorer(String state) {
		return Robolectric.buildActivity(Menu_File_Explorer.class, new Intent().putExtra("import_state", state)).setup().get();
	}

	/** The explorer's rows as the user sees them: "name|count or size|icon", folders first. */
	private static String rows(Menu_File_Explorer fe) {
		ListView list = fe.getListView();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// getCreatedFromResId gives the drawable's resource id. The entry name, such as
			// "directory_icon", names which icon the row picked.
			int icon = shadowOf(((ImageView) row.findViewById(R.id.explorerIcon)).getDrawable()).getCreatedFromResId();
			s.append(((TextView) row.findViewById(R.id.TextView01)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.TextView02)).getText()).append('|')
					.append(fe.getResources().getResourceEntryName(icon)).append('\n');
		}
		return s.toString();
	}

	private static void clickRow(Menu_File_Explorer fe, String name) {
		ListView list = fe.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Matches on the item's name. The row leading up a folder has the name "".
			if (((FileExplorer_Item) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		// The failure message lists the current rows, so a wrong listing shows what was there.
		throw new AssertionError("no row " + name + " in\n" + rows(fe));
	}

	/** The explorer's info action in the action bar. */
	private static void info(Menu_File_Explorer fe) {
		RoboMenu menu = new RoboMenu(fe);
		// onCreatePanelMenu fills the menu as the action bar would. Item 0 is the info action that
		// is then selected.
		fe.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		fe.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		idle();
	}

	/** Asks for the Excel template from the explorer's info dialog; gives the written file. */
	private static File template(Menu_File_Explorer fe) {
		info(fe);
		// In xls mode the info dialog carries the errorXLSFileNotFound title. Its positive button
		// writes the Excel template into the storage root under the xlsFileNameExt name.
		assertEquals(fe.getString(R.string.errorXLSFileNotFound), shadowOf(dialog()).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		return new File(root(), fe.getString(R.string.xlsFileNameExt));
	}

	private static Intent pairs(Class<?> screen, String killApp, String[] word1, String[] word2) {
		// kill_app travels as the string "false" or "true", not as a boolean.
		return new Intent(ctx(), screen).putExtra("word1_array", word1).putExtra("word2_array", word2).putExtra("kill_app", killApp);
	}

	// ---- 1. Dialog_ImpExp ----

	@Test
	public void impExpOpensImportChoiceAndFreeExportSharesXml() {
		Dialog_ImpExp d = Robolectric.buildActivity(Dialog_ImpExp.class).setup().get();
		// The free edition's export button reads shareVocab, and it opens the XML list directly.
		assertEquals(d.getString(R.string.shareVocab), text(d, R.id.textVExp));
		click(d, R.id.imgbtnImport);
		assertStarts(d, Dialog_Import.class);
		click(d, R.id.imgbtnExport);
		assertStarts(d, ListMenu_ExportData_XML.class);
	}

	// ---- 2. Dialog_Import ----

	@Test
	public void importChoiceShowsInfoAndOpensExplorerForXmlOrXls() {
		Dialog_Import d = Robolectric.buildActivity(Dialog_Import.class).setup().get();
		click(d, R.id.infoButtonXMLXLSImp);
		assertEquals(d.getString(R.string.infoDataImportHeader), shadowOf(dialog()).getTitle());
		assertEquals(d.getString(R.string.infoDataImportMSG), shadowOf(dialog()).getMessage());
		click(d, R.id.imgbtnImportXML);
		Intent xml = next(d);
		assertEquals(Menu_File_Explorer.class.getName(), xml.getComponent().getClassName());
		// The import type reaches the explorer only through the "import_state" string extra.
		assertEquals("xml", xml.getStringExtra("import_state"));
		click(d, R.id.imgbtnImportXLS);
		assertEquals("xls", next(d).getStringExtra("import_state"));
	}

	// ---- 3. Menu_File_Explorer ----

	@Test
	public void explorerListsFoldersThenFilesAndBrowses() throws IOException {
		file("Download/list.xls", "x");
		new File(root(), "x_dir").mkdir();
		new File(root(), ".hidden").mkdir();
		file("z.xlsx", "x");
		file("my_vocabulary.xml", "x");
		file("a.txt", "hi");
		Menu_File_Explorer fe = explorer("xml");
		assertEquals(fe.getString(R.string.myFiles), fe.getTitle().toString());
		// Folders come first (with their file counts), then files by name. ".hidden" is left out.
		// The icon follows the folder name, the .xls or .xlsx extension, or the my_vocabulary.xml
		// name.
		assertEquals("Download|1 file|directory_icon_dl\n" + "x_dir|0 files|directory_icon\n" + "a.txt|2 Byte|file_icon\n"
				+ "my_vocabulary.xml|1 Byte|file_icon_vocs\n" + "z.xlsx|1 Byte|file_icon_xls\n", rows(fe));
		View first = fe.getListView().getAdapter().getView(0, null, fe.getListView());
		// The date column uses the default date-time format of the file's lastModified time.
		assertEquals(DateFormat.getDateTimeInstance().format(new Date(new File(root(), "Download").lastModified())),
				((TextView) first.findViewById(R.id.TextViewDate)).getText().toString());
		clickRow(fe, "Download");
		assertEquals("Download", fe.getTitle().toString());
		// Inside a folder the first row has no name, no size and the directory_up icon. Clicking
		// it returns to the root.
		assertEquals("||directory_up\n" + "list.xls|1 Byte|file_icon_xls\n", rows(fe));
		clickRow(fe, "");
		assertEquals(fe.getString(R.string.myFiles), fe.getTitle().toString());
		// Back at the root, the five rows are listed again.
		assertEquals(5, fe.getListView().getCount());
	}

	@Test
	public void explorerInXlsModeOpensOnlyXlsFiles() throws IOException {
		file("a.txt", "hi");
		file("z.xlsx", "x");
		File words = file("words.xls", "x");
		Menu_File_Explorer fe = explorer("xls");
		clickRow(fe, "a.txt");
		// A file that is not Excel gets only a toast. An .xlsx file gets a dialog whose message
		// names the extension, and neither starts a screen.
		assertEquals(fe.getString(R.string.noExcelFile), ShadowToast.getTextOfLatestToast());
		clickRow(fe, "z.xlsx");
		assertEquals(fe.getString(R.string.errorFalseExcelExtTitle), shadowOf(dialog()).getTitle());
		assertEquals(fe.getString(R.string.errorFalseExcelExtMsg1) + ".xlsx" + fe.getString(R.string.errorFalseExcelExtMsg2),
				shadowOf(dialog()).getMessage());
		assertNull(next(fe));
		clickRow(fe, "words.xls");
		Intent i = next(fe);
		assertEquals(Menu_XLS_Import.class.getName(), i.getComponent().getClassName());
		assertEquals(words.getPath(), i.getStringExtra("filePath"));
		// A .xls file starts Menu_XLS_Import with its full path, and the explorer closes.
		assertTrue(fe.isFinishing());
	}

	@Test
	public void explorerInXmlModeOpensAnyFileAndExplainsInInfo() throws IOException {
		File f = file("a.txt", "hi");
		Menu_File_Explorer fe = explorer("xml");
		info(fe);
		assertEquals(fe.getString(R.string.errorXMLFileNotFound), shadowOf(dialog()).getTitle());
		assertEquals(fe.getString(R.string.errorXMLFileNotFoundMsg), shadowOf(dialog()).getMessage());
		// In xml mode any file is passed on, here a .txt file.
		clickRow(fe, "a.txt");
		Intent i = next(fe);
		assertEquals(Menu_XML_Import.class.getName(), i.getComponent().getClassName());
		assertEquals(f.getPath(), i.getStringExtra("filePath"));
	}

	@Test
	public void explorerXlsInfoWritesTemplateAndOpensEmailChooser() {
		Menu_File_Explorer fe = explorer("xls");
		File written = template(fe);
		assertTrue(written.isFile());
		Intent chooser = next(fe);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The template goes out as a mail attachment through a chooser, as a file Uri of the
		// written path.
		assertEquals(Uri.fromFile(written), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(fe.isFinishing());
	}

	// ---- 4. Menu_XLS_Import ----

	@Test
	public void xlsPreviewShowsPairsListsRepeatsAndStartsImport() throws IOException {
		File f = xls("words.xls", "Hund", "dog", "Katze", "cat", "Hund", "hound");
		Menu_XLS_Import x = Robolectric.buildActivity(Menu_XLS_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		idle();
		// Rows are numbered from 1 with three tabs. All three pairs are shown, including the
		// repeated Hund.
		assertEquals("[1]\t\t\tHund <--> dog\n[2]\t\t\tKatze <--> cat\n[3]\t\t\tHund <--> hound\n", text(x, R.id.xls_text_view));
		// The alert button appears because a word repeats. Its dialog lists the later pair "Hund
		// <--> hound".
		assertEquals(View.VISIBLE, x.findViewById(R.id.btnAlert).getVisibility());
		click(x, R.id.btnAlert);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("[1]\tHund <--> hound"));
		click(x, R.id.btnStartXLSImport);
		Intent i = next(x);
		assertEquals(Menu_CreateUnit_XLS_Import_New.class.getName(), i.getComponent().getClassName());
		// Only the first pair for each word1 is passed on, so "Hund <--> hound" is dropped.
		assertArrayEquals(new String[] {"Hund", "Katze"}, i.getStringArrayExtra("word1_array"));
		assertArrayEquals(new String[] {"dog", "cat"}, i.getStringArrayExtra("word2_array"));
		assertEquals("false", i.getStringExtra("kill_app"));
	}

	@Test
	public void xlsDeleteAsksThenDeletesFileAndCloses() throws IOException {
		File f = xls("words.xls", "Hund", "dog");
		Menu_XLS_Import x = Robolectric.buildActivity(Menu_XLS_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		idle();
		click(x, R.id.btnDeleteXLSFile);
		assertEquals(x.getString(R.string.alertDeleteFileTitle), shadowOf(dialog()).getTitle());
		// Confirming the delete removes the file and closes the preview.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(f.exists());
		assertTrue(x.isFinishing());
	}

	@Test
	public void xlsFileThatPoiCannotReadDisablesImport() throws IOException {
		File f = file("bad.xls", "not a workbook");
		Menu_XLS_Import x = Robolectric.buildActivity(Menu_XLS_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		idle();
		// A file POI cannot read leaves the import button disabled and the error text in the
		// preview. The progress dialog is closed.
		assertFalse(x.findViewById(R.id.btnStartXLSImport).isEnabled());
		assertEquals(x.getString(R.string.aERRReadXLS1) + x.getString(R.string.aERRReadXLS2), text(x, R.id.xls_text_view));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "Opening Excel file" progress is gone
	}

	// ---- 5. Menu_CreateUnit_XLS_Import_New ----

	@Test
	public void xlsNewUnitStoresUnitWithAllPairs() {
		Activity a = Robolectric.buildActivity(Menu_CreateUnit_XLS_Import_New.class,
				pairs(Menu_CreateUnit_XLS_Import_New.class, "false", new String[] {"Hund", "Katze"}, new String[] {"dog", "cat"})).setup().get();
		((TextView) a.findViewById(R.id.etNameOfUnit)).setText("Animals");
		((TextView) a.findViewById(R.id.etAddUnitInf)).setText("Zoo");
		// The extra-info field must have a laid-out height, which means it is visible in this
		// edition too.
		assertTrue(a.findViewById(R.id.etAddUnitInf).getHeight() > 0); // free edition too
		((Spinner) a.findViewById(R.id.spinnerLang2)).setSelection(6);
		idle();
		click(a, R.id.bSaveUnit);
		// The toast starts with the number of words stored, here 2.
		assertEquals("2" + a.getString(R.string.XLSImportDone1) + "Animals" + a.getString(R.string.XLSImportDone2),
				ShadowToast.getTextOfLatestToast());
		// The spinner choice becomes the first language, and the second language is stored as uk.
		assertEquals("Animals fra/uk: Hund=dog Katze=cat", stored("Animals"));
		SQL_Handle_DBUnit u = new SQL_Handle_DBUnit(ctx());
		u.open();
		assertEquals("Zoo", u.getUnitAddInfo("Animals"));
		u.close();
	}

	@Test
	public void xlsNewUnitRefusesInvalidAndExistingNames() {
		MainScreenTest.storeUnit(ctx(), "Animals", "uk", "Maus", "mouse");
		Activity a = Robolectric.buildActivity(Menu_CreateUnit_XLS_Import_New.class,
				pairs(Menu_CreateUnit_XLS_Import_New.class, "false", new String[] {"Hund"}, new String[] {"dog"})).setup().get();
		TextView name = a.findViewById(R.id.etNameOfUnit);
		name.setText("123");
		click(a, R.id.bSaveUnit);
		// "123" is refused as a name before any existence check runs.
		assertEquals(a.getString(R.string.msgInvalidName), ShadowToast.getTextOfLatestToast());
		name.setText("Animals");
		click(a, R.id.bSaveUnit);
		assertEquals(a.getString(R.string.errorUnitExists1) + " \"Animals\" " + a.getString(R.string.errorUnitExists2),
				ShadowToast.getTextOfLatestToast());
		// An existing name is refused and the name field is cleared. The old unit and its words
		// stay unchanged.
		assertEquals("", name.getText().toString());
		assertEquals(1, units().length);
		assertEquals("Animals uk/ger: Maus=mouse", stored("Animals"));
	}

	@Test
	public void xlsNewUnitSwitchesToAddOnlyWhenAUnitExists() {
		String[] w1 = {"Hund"}, w2 = {"dog"};
		Activity a = Robolectric.buildActivity(Menu_CreateUnit_XLS_Import_New.class,
				pairs(Menu_CreateUnit_XLS_Import_New.class, "false", w1, w2)).setup().get();
		click(a, R.id.bSwitchXLSImportAdd);
		// With no unit to add to, switching only shows a toast and starts nothing.
		assertEquals(a.getString(R.string.noUnitsAv), ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		MainScreenTest.storeUnit(ctx(), "Animals", "uk");
		click(a, R.id.bSwitchXLSImportAdd);
		Intent i = next(a);
		assertEquals(Menu_CreateUnit_XLS_Import_Add.class.getName(), i.getComponent().getClassName());
		// The word arrays are passed on unchanged, so switching loses no words.
		assertArrayEquals(w1, i.getStringArrayExtra("word1_array"));
		assertArrayEquals(w2, i.getStringArrayExtra("word2_array"));
	}

	// ---- 6. Menu_CreateUnit_XLS_Import_Add ----

	@Test
	public void xlsAddStoresOnlyWordsTheUnitLacksAndSwitchesBack() {
		MainScreenTest.storeUnit(ctx(), "Animals", "uk", "Hund", "dog");
		MainScreenTest.storeUnit(ctx(), "Colours", "fra");
		String[] w1 = {"Hund", "Katze"}, w2 = {"hound", "cat"};
		Activity a = Robolectric.buildActivity(Menu_CreateUnit_XLS_Import_Add.class,
				pairs(Menu_CreateUnit_XLS_Import_Add.class, "false", w1, w2)).setup().get();
		Spinner spinner = a.findViewById(R.id.spinnerUnit);
		// The spinner lists every stored unit in order, and the save goes to the selected unit,
		// row 0.
		assertEquals(2, spinner.getCount());
		assertEquals("Animals", spinner.getItemAtPosition(0));
		assertEquals("Colours", spinner.getItemAtPosition(1));
		click(a, R.id.bSaveUnit);
		// Hund already exists in Animals, so only Katze is added and the toast counts 1. The
		// existing Hund=dog is kept, not replaced by hound.
		assertEquals("1" + a.getString(R.string.XLSImportDone1) + "Animals" + a.getString(R.string.XLSImportDone2),
				ShadowToast.getTextOfLatestToast());
		assertEquals("Animals uk/ger: Hund=dog Katze=cat", stored("Animals"));
		// The intent started after saving carries kill_app "true".
		assertEquals("true", next(a).getStringExtra("kill_app"));
		click(a, R.id.bSwitchXLSImportNew);
		Intent i = next(a);
		assertEquals(Menu_CreateUnit_XLS_Import_New.class.getName(), i.getComponent().getClassName());
		assertArrayEquals(w1, i.getStringArrayExtra("word1_array"));
		assertArrayEquals(w2, i.getStringArrayExtra("word2_array"));
	}

	// ---- 7. Menu_XML_Import ----

	@Test
	public void xmlPreviewsAndImportsEveryUnitRenamingTakenNames() throws IOException {
		MainScreenTest.storeUnit(ctx(), "Animals", "uk", "Maus", "mouse");
		File f = xml(unit("Animals", "fra", "Hund", "chien"), unit("Animals", "esp", "Katze", "gato"),
				unit("Colours", "ita", "rot", "rosso", "blau", "blu"));
		Menu_XML_Import x = Robolectric.buildActivity(Menu_XML_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		// The preview shows each unit's name, language, word count and pairs, in file order.
		assertTrue(text(x, R.id.xml_text_view).startsWith("Unit: Animals\n=================\nLanguage: fra\nWords: 1\n\n * Hund <--> chien\n"));
		assertTrue(text(x, R.id.xml_text_view).endsWith("Words: 2\n\n * rot <--> rosso\n * blau <--> blu\n"));
		click(x, R.id.btnStartXMLImport);
		assertEquals(x.getString(R.string.fileImportSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(x.isFinishing());
		// All three units are imported, so there are four with the stored one.
		assertEquals(4, units().length);
		assertEquals("Animals uk/ger: Maus=mouse", stored("Animals"));
		// A taken name gets " (imported)". When that name is taken too, "ff" is appended. The
		// second language of imported units is uk.
		assertEquals("Animals (imported) fra/uk: Hund=chien", stored("Animals (imported)"));
		assertEquals("Animals (imported)ff esp/uk: Katze=gato", stored("Animals (imported)ff"));
		assertEquals("Colours ita/uk: rot=rosso blau=blu", stored("Colours"));
	}

	@Test
	public void xmlDeleteAsksThenDeletesFileAndCloses() throws IOException {
		File f = xml(unit("Animals", "fra", "Hund", "chien"));
		Menu_XML_Import x = Robolectric.buildActivity(Menu_XML_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		click(x, R.id.btnDeleteXMLFile);
		assertEquals(x.getString(R.string.alertDeleteFileTitle), shadowOf(dialog()).getTitle());
		// Confirming the delete removes the XML file and closes the screen.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(f.exists());
		assertTrue(x.isFinishing());
	}

	// ---- faults ----

	/** Fault: Menu_File_Explorer.saveExcelFile gave fontBlue to styleRedFont. */
	@Test
	public void templateHintComesOutRed() throws IOException {
		File written = template(explorer("xls"));
		try (FileInputStream in = new FileInputStream(written)) {
			HSSFWorkbook wb = new HSSFWorkbook(in);
			// Row 1, cell 0 of the template holds the hint. Its style's font must carry the red
			// colour index.
			short font = wb.getSheetAt(0).getRow(1).getCell(0).getCellStyle().getFontIndex();
			assertEquals(IndexedColors.RED.getIndex(), wb.getFontAt(font).getColor());
		}
	}

	/** Fault: Menu_File_Explorer.getExtension kept dotPos from the name before. */
	@Test
	public void fileWithoutDotDoesNotTakeTheExtensionOfTheNameBefore() throws IOException {
		file("a.xls", "x");
		file("sub/myxls", "x");
		Menu_File_Explorer fe = explorer("xls");
		clickRow(fe, "sub");
		// Inside "sub" the dotless name "myxls" gets the plain file icon. The extension of a.xls,
		// listed before it, must not carry over.
		assertEquals("||directory_up\n" + "myxls|1 Byte|file_icon\n", rows(fe));
	}

	/** Fault: Menu_XML_Import replaced "apos;" where "&apos;" is meant. */
	@Test
	public void xmlUnitNameHoldingAposTextIsKept() throws IOException {
		// The literal text "apos;" inside a name must survive both the preview and the import
		// unchanged.
		File f = xml(unit("Rock apos; Roll", "uk", "Lied", "song"));
		Menu_XML_Import x = Robolectric.buildActivity(Menu_XML_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		assertTrue(text(x, R.id.xml_text_view).startsWith("Unit: Rock apos; Roll\n"));
		click(x, R.id.btnStartXMLImport);
		assertArrayEquals(new String[] {"Rock apos; Roll"}, units());
	}

	/** Fault: Menu_XML_Import showed fileImportSuccess in a finally block and closed over its error. */
	@Test
	public void xmlFileThatDoesNotParseShowsErrorAndNoSuccess() throws IOException {
		// Truncated XML cannot be parsed. The preview shows errorOnLoadingXML, the import button
		// is disabled, no success toast appears and the screen stays open.
		File f = file("broken.xml", "<units><unit name=");
		Menu_XML_Import x = Robolectric.buildActivity(Menu_XML_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		String error = x.getString(R.string.errorOnLoadingXML);
		assertEquals(error, text(x, R.id.xml_text_view));
		click(x, R.id.btnStartXMLImport);
		assertFalse(ShadowToast.showedToast(x.getString(R.string.fileImportSuccess)));
		assertEquals(error, text(x, R.id.xml_text_view));
		assertFalse(x.findViewById(R.id.btnStartXMLImport).isEnabled());
		assertFalse(x.isFinishing());
	}

	/** Fault: Dialog_ImpExp ran onCreate again in onResume and onPause, rebuilding its views. */
	@Test
	public void impExpKeepsItsViewsWhenPausedAndResumed() {
		ActivityController<Dialog_ImpExp> c = Robolectric.buildActivity(Dialog_ImpExp.class).setup();
		View button = c.get().findViewById(R.id.imgbtnImport);
		// A pause and resume must not rebuild the layout. The same button object must still be
		// there.
		c.pause().resume();
		assertSame(button, c.get().findViewById(R.id.imgbtnImport));
	}

	/** Fault: Menu_XLS_Import stopped reading at a row with one cell and dropped every row after it. */
	@Test
	public void xlsRowWithOneCellIsSkippedAndTheRowsAfterItAreRead() throws IOException {
		File f = xls("words.xls", "Hund", "dog", "Maus", null, "Katze", "cat");
		Menu_XLS_Import x = Robolectric.buildActivity(Menu_XLS_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		idle();
		// The one-cell "Maus" row is left out, and numbering goes on with Katze as [2].
		assertEquals("[1]\t\t\tHund <--> dog\n[2]\t\t\tKatze <--> cat\n", text(x, R.id.xls_text_view));
	}

	/** Fault: Menu_XML_Import.getValue threw on an empty word element, leaving the unit half imported. */
	@Test
	public void xmlItemWithEmptyWordIsImported() throws IOException {
		// word2 of the first item is an empty element with no text node.
		File f = file("empty.xml", "<units><unit name=\"Animals\" lang=\"fra\" count=\"2\"><item><word1>Hund</word1><word2></word2></item>"
				+ "<item><word1>Katze</word1><word2>chat</word2></item></unit></units>");
		Menu_XML_Import x = Robolectric.buildActivity(Menu_XML_Import.class, new Intent().putExtra("filePath", f.getPath())).setup().get();
		assertTrue(text(x, R.id.xml_text_view).endsWith(" * Hund <--> \n * Katze <--> chat\n"));
		click(x, R.id.btnStartXMLImport);
		// The empty word is stored as "", and the second item is still imported.
		assertEquals("Animals fra/uk: Hund= Katze=chat", stored("Animals"));
		assertTrue(x.isFinishing());
	}
}

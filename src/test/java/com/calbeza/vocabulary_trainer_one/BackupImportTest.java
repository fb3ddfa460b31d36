/*
 * Tests the two XML imports against files written in the export format: Menu_Import_Backup with
 * the backup file and Menu_Import_OneData with the upgrade file. Each test writes the file at the
 * storage root before building the activity, checks the preview text and clicks the import button.
 * It then reads units and words back from the database through stored and unitList. The
 * broken-file tests overwrite the file after the activity has opened, so the failure shows at
 * import time.
 */
package com.calbeza.vocabulary_trainer_one;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackupImportTest {

	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ExportTest.runTasksOnOwnThread();
	}

	/** A unit element as Menu_Main's exportXML and Dialog_Upgrade_ToPro write it (name already escaped). */
	static String unit(String name, String lang, String... pairs) {
		// count is half the number of words: ("Hund", "dog", "Katze", "cat") gives count 2. pairs
		// must hold an even number of strings, or pairs[i + 1] throws. Words go into CDATA as they
		// are, and the name goes into the attribute as given.
		StringBuilder sb = new StringBuilder("\t <unit \n\t\t name = \"" + name + "\"\n\t\t lang = \"" + lang
				+ "\"\n\t\t count = \"" + pairs.length / 2 + "\"  >\n");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append("\t\t <item>\n\t\t\t <word1><![CDATA[").append(pairs[i]).append("]]></word1>\n\t\t\t <word2><![CDATA[")
					.append(pairs[i + 1]).append("]]></word2>\n\t\t </item> \n");
		}
		return sb.append("\t </unit> \n").toString();
	}

	/** Writes the units as a file at the storage root, in the format of Menu_Main's exportXML. */
	File writeFile(int fileName, String... units) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), c.getString(fileName));
		// FileWriter truncates an existing file, so a second call replaces the content; the
		// broken-file tests rely on this.
		try (FileWriter w = new FileWriter(f)) {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<units> \n" + String.join("", units) + "</units> \n");
		}
		return f;
	}

	String preview(Activity a) {
		return ((TextView) a.findViewById(R.id.xml_text_view)).getText().toString();
	}

	String stored(String unit) {
		SQL_Handle_DBUnit units = new SQL_Handle_DBUnit(c);
		units.open();
		String lang = units.getFLang(unit);
		units.close();
		SQL_Handle_DBVocData words = new SQL_Handle_DBVocData(c);
		words.open();
		String[] w1 = words.getMyWordList(unit), w2 = words.getFWordList(unit);
		words.close();
		// The result is the language followed by one " word1=word2" per pair, for example "uk
		// Hund=dog Katze=cat". Both lists must have the same order and length.
		StringBuilder sb = new StringBuilder(lang);
		for (int i = 0; i < w1.length; i++) sb.append(' ').append(w1[i]).append('=').append(w2[i]);
		return sb.toString();
	}

	String[] unitList() {
		SQL_Handle_DBUnit units = new SQL_Handle_DBUnit(c);
		units.open();
		String[] list = units.getUnitList();
		units.close();
		return list;
	}

	@Test
	public void importBackup() throws Exception {
		// A unit "Animals" with different words already exists, so the file's "Animals" is stored
		// as "Animals (imported)" and the old unit keeps only Maus=mouse.
		MainScreenTest.storeUnit(c, "Animals", "uk", "Maus", "mouse");
		File f = writeFile(R.string.xmlBackupFileName, unit("Animals", "uk", "Hund", "dog", "Katze", "cat"),
				unit("Colours", "fra", "rot", "rouge"));
		Menu_Import_Backup imp = Robolectric.buildActivity(Menu_Import_Backup.class).setup().get();
		assertEquals("Unit: Animals\n=================\nLanguage: uk\nWords: 2\n\n * Hund <--> dog\n * Katze <--> cat\n"
				+ "Unit: Colours\n=================\nLanguage: fra\nWords: 1\n\n * rot <--> rouge\n", preview(imp));
		ExportTest.click(imp, R.id.btnStartXMLImport);
		assertArrayEquals(new String[] {"Animals", "Animals (imported)", "Colours"}, unitList());
		assertEquals("uk Maus=mouse", stored("Animals"));
		assertEquals("uk Hund=dog Katze=cat", stored("Animals (imported)"));
		assertEquals("fra rot=rouge", stored("Colours"));
		assertTrue(imp.isFinishing());

		// The backup file stays after an import, so a new activity can still offer to delete it.
		imp = Robolectric.buildActivity(Menu_Import_Backup.class).setup().get();
		ExportTest.click(imp, R.id.btnDeleteXMLFile);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.alertDeleteBakFileMsg), shadowOf(ask).getMessage());
		assertTrue(f.exists());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the confirmation click posted to the main looper before the file is checked.
		shadowOf(getMainLooper()).idle();
		assertFalse(f.exists());
		assertTrue(imp.isFinishing());
	}

	@Test
	public void importUpgradeFile() throws Exception {
		File f = writeFile(R.string.xmlUpgradeFileName, unit("Animals", "uk", "Hund", "dog", "Katze", "cat"));
		Menu_Import_OneData imp = Robolectric.buildActivity(Menu_Import_OneData.class).setup().get();
		assertEquals("Unit: Animals\n=================\nLanguage: uk\nWords: 2\n\n * Hund <--> dog\n * Katze <--> cat\n",
				preview(imp));
		ExportTest.click(imp, R.id.btnStartXMLImport);
		assertArrayEquals(new String[] {"Animals"}, unitList());
		assertEquals("uk Hund=dog Katze=cat", stored("Animals"));
		// Unlike the backup file, the upgrade file is removed after a successful import.
		assertFalse(f.exists());
		assertTrue(imp.isFinishing());
	}

	@Test
	public void upgradeImportUnescapesApostrophe() throws Exception {
		// The XML parser turns "&amp;" into "&", which leaves "&apos;" in the name, and the import
		// must turn that into an apostrophe.
		writeFile(R.string.xmlUpgradeFileName, unit("Rock&amp;apos;n Roll", "uk", "Lied", "song"));
		Menu_Import_OneData imp = Robolectric.buildActivity(Menu_Import_OneData.class).setup().get();
		assertTrue(preview(imp).startsWith("Unit: Rock'n Roll\n"));
		ExportTest.click(imp, R.id.btnStartXMLImport);
		assertArrayEquals(new String[] {"Rock'n Roll"}, unitList());
	}

	@Test
	public void brokenUpgradeFileShowsErrorWithoutCrash() throws Exception {
		String good = unit("Animals", "uk", "Hund", "dog", "Katze", "cat");
		writeFile(R.string.xmlUpgradeFileName, good);
		Menu_Import_OneData imp = Robolectric.buildActivity(Menu_Import_OneData.class).setup().get();
		// The file is found broken when the import reads it (the free edition is just rewriting it).
		File f = writeFile(R.string.xmlUpgradeFileName, good.substring(0, 60));
		ExportTest.click(imp, R.id.btnStartXMLImport);
		assertNull(ExportTest.crash);
		assertEquals(c.getString(R.string.errorOnLoadingXML), preview(imp));
		assertTrue(f.exists()); // kept for another try, as the import failed
		// The disabled start button keeps the broken file from being imported again from this
		// screen.
		assertFalse(imp.findViewById(R.id.btnStartXMLImport).isEnabled());
		assertFalse(imp.isFinishing());
	}

	@Test
	public void brokenBackupShowsErrorAndStaysOpen() throws Exception {
		String good = unit("Animals", "uk", "Hund", "dog");
		writeFile(R.string.xmlBackupFileName, good);
		Menu_Import_Backup imp = Robolectric.buildActivity(Menu_Import_Backup.class).setup().get();
		writeFile(R.string.xmlBackupFileName, good.substring(0, 60));
		ExportTest.click(imp, R.id.btnStartXMLImport);
		assertEquals(c.getString(R.string.errorOnLoadingXML), preview(imp));
		assertFalse(imp.findViewById(R.id.btnStartXMLImport).isEnabled());
		assertFalse(imp.isFinishing());
	}
}

/*
 * Lets the user name a new vocabulary unit and pick a home and a foreign language from two
 * spinners, then saves it through SQL_Handle_DBUnit and opens Menu_AddWords for the new unit.
 * onItemSelected sets fLang and hLang and remembers the chosen positions in SharedPreferences, and
 * onClick reads those fields when it writes the unit. A second path builds a two-sheet Excel
 * template with Apache POI, writes it to the external storage root and offers it through a send
 * intent. That path is started from showExcelImportDialog: a progress dialog is shown while
 * ProgressBarAsync waits seven seconds, and then the file is written and shared on the UI thread.
 * The static strings that saveExcelFile reads are filled by getStringsFromXML in onCreate, so that
 * call must come before any export.
 */
package com.calbeza.vocabulary_trainer_one;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class Menu_CreateUnit extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	
	EditText edtxtNameOfUnit, edTxtAddInfo;
	ImageButton btnSaveUnit;
	Spinner spnLang1, spnLang2;
	ImageView imgLang1, imgLang2;
	
	/**
	 * Each holds a short code taken from the switch in onItemSelected, such as "uk" or "esp". The
	 * code is stored with the unit and passed on to Menu_AddWords.
	 */
	String fLang, hLang; // Sprache, in die übersetzt werden soll bzw. die
	// Ausgangssprache ...
	
	int iClickedPos;

	String currentDate;
	Calendar myCalendar;
	/**
	 * Holds the resource id of the string array that both spinner adapters load, so the two
	 * spinners list the same entries in the same order.
	 */
	int spnLangs; // Variable to set langs-array to german or english, depending
	// on the chosen app-language ...

	// SharedPreferences to store last-picked item from spinner for the user:
	SharedPreferences myPrefs;
	/**
	 * A new editor is taken on every selection in onItemSelected, and each change is committed at
	 * the end of that method.
	 */
	SharedPreferences.Editor myEditor;
	/**
	 * 999 marks a position that was never stored and makes onCreate fall back to a locale-based
	 * default.
	 */
	int storedHomeLang, storedForLang;

	// ... for Class to handle DB - transactions:
	SQL_Handle_DBUnit sqlWriteUnit2DB;

	// ... for Excel-Export:
	static String sExcelFilePath;
	/**
	 * Static because saveExcelFile is static. It starts false on every export and turns true only
	 * after the workbook has been written, and startEmailIntent reads it to choose between sharing
	 * the file and showing an error.
	 */
	static boolean successWritingFile;
	String sFileName;

	// progress-dialog & async task for export:
	private ProgressDialog mProgressDialog;
	/**
	 * A single task instance is created per activity, and an AsyncTask instance can be executed
	 * only once.
	 */
	private ProgressBarAsync mProgressbarAsync;

	// content of excel-file:
	static String sheetName1, sheetName2, xlsString1, xlsString2, xlsString3,
			xlsString4, xlsString5, xlsString6, xlsString7, xlsString8,
			xlsString9, xlsString10, xlsString11, xlsString12, xlsString13,
			xlsString14, xlsString15, xlsString16, xlsString17, xlsString18,
			xlsString19, xlsString20, xlsString21, xlsString22, xlsString23,
			xlsString24, xlsString25, xlsString26, xlsString27, xlsString28;

	/**
	 * Wires up the views and listeners, restores the last spinner positions, loads the Excel
	 * strings and prepares the database helper and the progress dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// generate standard-dialog window on older API levels:
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setTheme(android.R.style.Theme_Dialog);

		// The theme is set before super.onCreate and setContentView so that the dialog style
		// applies to the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_create_unit);

		// Ui-Objects:
		btnSaveUnit = (ImageButton) findViewById(R.id.bSaveUnit);
		edtxtNameOfUnit = (EditText) findViewById(R.id.etNameOfUnit);
		edTxtAddInfo = (EditText) findViewById(R.id.etAddUnitInf);
		spnLang1 = (Spinner) findViewById(R.id.spinnerLang1);
		spnLang2 = (Spinner) findViewById(R.id.spinnerLang2);
		imgLang1 = (ImageView) findViewById(R.id.imgViewLang1);
		imgLang2 = (ImageView) findViewById(R.id.imgViewLang2);

		btnSaveUnit.setOnClickListener(this);
		spnLang1.setOnItemSelectedListener(this);
		spnLang2.setOnItemSelectedListener(this);

		// Restore last selected item of Spinner (for the user):
		myPrefs = getSharedPreferences("lastpickedUnitLanguage", MODE_PRIVATE);
		// Both keys are written by onItemSelected, and each one holds a position in the shared
		// language array.
		storedHomeLang = myPrefs.getInt("storedHomeLang", 999);
		storedForLang = myPrefs.getInt("storedForLang", 999);

		// read strings from xml:
		getStringsFromXML();

		// Only constructed here; onClick opens and closes it around each save.
		sqlWriteUnit2DB = new SQL_Handle_DBUnit(this);

		// Dialog while creating ex-/Import-Excel file:
		mProgressDialog = new ProgressDialog(this);
		// Not cancelable, so the user cannot close it during the seven-second wait. onPostExecute
		// dismisses it.
		mProgressDialog.setTitle(getString(R.string.processDialogGenerateXLSHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.computer_excel_small);
		mProgressDialog.setMessage(getString(R.string.processDialogGenerateXLSMSG));
		mProgressbarAsync = new ProgressBarAsync();
		
		
		// set String - array for the language of the device locale:
		if (Locale.getDefault().getLanguage().equals("de"))
			spnLangs = R.array.langs_de;
		else
			spnLangs = R.array.langs_en;

		// Spinner - design & fill (Home-Language):
		final ArrayAdapter<CharSequence> Adapter = ArrayAdapter
				.createFromResource(this, spnLangs,
						android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The home spinner gets its own adapter built from the same array as the foreign spinner,
		// so a stored position means the same language in both.
		spnLang1.setAdapter(Adapter);

		if (Locale.getDefault().getLanguage().equals("de")) {
			// On a German device with nothing stored, position 3 is selected, which the switch
			// maps to "ger". Any stored value is used as it is.
			if (storedHomeLang == 999)
				spnLang1.setSelection(3); // german for german
			else
				spnLang1.setSelection(storedHomeLang); // last picked item
		} else {
			// On any other device with nothing stored, position 0 ("uk") is selected.
			if (storedHomeLang == 999)
				spnLang1.setSelection(0); // english for english
			else
				spnLang1.setSelection(storedHomeLang); // last picked item
		}

		// ... with fill of ArrayList:
		final ArrayAdapter<CharSequence> Adapter2 = ArrayAdapter
				.createFromResource(this, spnLangs,
						android.R.layout.simple_spinner_item);
		Adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnLang2.setAdapter(Adapter2);
		if (Locale.getDefault().getLanguage().equals("de")) {
			// The foreign default is position 0 ("uk") for German devices and position 19 ("esp")
			// otherwise, so home and foreign languages differ on a first run.
			if (storedForLang == 999)
				spnLang2.setSelection(0); // english for german
			else
				spnLang2.setSelection(storedForLang); // last picked item
		} else {
				if (storedForLang == 999)
					spnLang2.setSelection(19); // spanish
				else
					spnLang2.setSelection(storedForLang); // last picked item
		}

		// A file name relative to the external storage root. saveExcelFile writes to this name and
		// startEmailIntent builds its Uri from it.
		sFileName = getString(R.string.xlsFileNameExt);

	}

	// Buttons:
	@SuppressWarnings("static-access")
	public void onClick(View arg0) {

		// Only the save button is handled; clicks from any other view fall through with no effect.
		switch (arg0.getId()) {

		case R.id.bSaveUnit:

			final String unitName = edtxtNameOfUnit.getText().toString().trim();
			final String unitAddInfo = edTxtAddInfo.getText().toString().trim();
			// Fills the currentDate field, which createEntry receives below.
			getCurrentDate(); // = this.currentDate
			// Stays true until the name is known to be unique; the finally block uses it to decide
			// between showing the success toast and staying open.
			boolean error = true;

			// check, if the name contains letters - if so:
			boolean bStringHasLetters = stringHasLetters(unitName);
			// The name has already been trimmed, so input made only of spaces arrives here empty
			// and is rejected. It must also contain at least one letter: "123" is refused, while
			// "Unit 1" is accepted.
			if (!(unitName == "") && !(unitName.length() == 0)
					&& bStringHasLetters) {

				// check the db if the unit-name already exists - if not:
				// continue ...
				try {
					// open can throw SQLException, which the catch below turns into an error
					// dialog. The finally block still runs close.
					sqlWriteUnit2DB.open();
					boolean unitNameUnique = sqlWriteUnit2DB.isUnitNameUnique(unitName);
					if (unitNameUnique) {
						// Cleared before createEntry, so if the insert throws, the catch sets it
						// back to true and the activity stays open.
						error = false;
						
						if (unitAddInfo.length() >= 1) // does a AddInfo exist?
						{
							// When additional info is given, it is stored in the field that
							// otherwise holds the date, so the unit carries the info text instead
							// of the creation date.
							currentDate = unitAddInfo;
						}

						// fLang and hLang come from onItemSelected. Both spinners fire that
						// callback for their initial selection, so the fields are set before any
						// click.
						sqlWriteUnit2DB.createEntry(unitName,
								currentDate, "",
								fLang, hLang);

						sqlWriteUnit2DB.close();

						// Go to next activity and insert the words:
						Intent i = new Intent(this, Menu_AddWords.class);
						i.putExtra("stored_value", unitName);
						i.putExtra("stored_lang", fLang);
						i.putExtra("stored_home_lang", hLang);

						 // Request code 0. On this path error is false, so the finally block
						 // finishes this activity right after Menu_AddWords is started.
						 startActivityForResult(i, 0);

					} else { // unit name already exists

						// The message is built as errorUnitExists1 + ' "Verbs" ' +
						// errorUnitExists2 for a duplicate name "Verbs".
						AppMsg.makeText(
								this,
								getString(R.string.errorUnitExists1)
										+ " \"" + unitName + "\" "
										+ getString(R.string.errorUnitExists2),
								AppMsg.STYLE_ORANGE).show();
						// The name field is cleared so the user can type a different name.
						edtxtNameOfUnit.setText("");

					}
				} catch (SQLException e) {
					error = true;

					// The dialog shows the exception's toString text as it is, in a plain
					// TextView.
					String errorMsg = e.toString();
					Dialog d = new Dialog(this);
					d.setTitle("SQLite Error");
					TextView tv = new TextView(this);
					tv.setText(errorMsg);
					d.setContentView(tv);
					d.show();

				} finally {

					if (!error) {
						Context context = getApplicationContext();
						// For a unit named "Verbs", the toast reads "[Verbs] " followed by the
						// unitSaved string.
						CharSequence text = "[" + unitName + "] " + getString(R.string.unitSaved);
						int duration = Toast.LENGTH_LONG;
						
						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
						finish();
					}
					
					// Runs on every path through the try, including a failed open.
					sqlWriteUnit2DB.close();

				}

			} else { // if there isn't any name = 0
				// Shown for an empty name or one without any letter.
				AppMsg.makeText(this, getString(R.string.msgInvalidName),
						AppMsg.STYLE_ORANGE).show();

			}

			break;

		}// switch

	}// On-Click


	@SuppressLint("SimpleDateFormat")
	private void getCurrentDate() {
		SimpleDateFormat dateFormat = null; // pattern of date
		Date date = Calendar.getInstance().getTime(); // get actual date as Date

		// Set date to German pattern - or english ...
		if (Locale.getDefault().getDisplayCountry().equals("United States"))
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		else if (Locale.getDefault().getLanguage().equals("de"))
			dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		else
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		currentDate = dateFormat.format(date);
	}

	private boolean stringHasLetters(String stringValue) {

		// Becomes true at the first letter and is never reset, so one letter anywhere is enough.
		// For "42a" it turns true at index 2, and an empty string returns false.
		boolean check = false;

		/* for parsing trough string: */

		for (int i = 0; i < stringValue.length(); i++) {

			if (Character.isLetter(stringValue.charAt(i))) {

				check = true;
			}

		}

		return check;
	}

	/**
	 * Runs for each spinner selection, including the initial one made during layout. It stores the
	 * position and sets the flag image and language code for the spinner that fired.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// last selected position of spinner
		iClickedPos = pos;


		myEditor = myPrefs.edit(); // go in edit-mode of SharedPreferences

		// The spinner that fired is identified by its view id, so both spinners can share this
		// single listener.
		if (parent.getId() == R.id.spinnerLang2) {
					
			myEditor.putInt("storedForLang", pos);


			// Positions 0 to 22 map to flag images and codes. A position outside that range still
			// stores its number but leaves the image and fLang unchanged.
			switch (iClickedPos) {
			case 0: {
				imgLang2.setImageResource(R.drawable.icon_uk);
				fLang = "uk";
			}
				break;
			case 1: {
				imgLang2.setImageResource(R.drawable.icon_usa);
				fLang = "usa";
			}
				break;
			case 2: {
				imgLang2.setImageResource(R.drawable.icon_chn);
				fLang = "chn";
			}
				break;
			case 3: {
				imgLang2.setImageResource(R.drawable.icon_ger);
				fLang = "ger";
			}
				break;
			case 4: {
				imgLang2.setImageResource(R.drawable.icon_den);
				fLang = "den";
			}
				break;
			case 5: {
				imgLang2.setImageResource(R.drawable.icon_fin);
				fLang = "fin";
			}
				break;
			case 6: {
				imgLang2.setImageResource(R.drawable.icon_fra);
				fLang = "fra";
			}
				break;
			case 7: {
				imgLang2.setImageResource(R.drawable.icon_gre);
				fLang = "gre";
			}
				break;
			case 8: {
				imgLang2.setImageResource(R.drawable.icon_heb);
				fLang = "heb";
			}
				break;
			case 9: {
				imgLang2.setImageResource(R.drawable.icon_hun);
				fLang = "hun";
			}
				break;
			case 10: {
				imgLang2.setImageResource(R.drawable.icon_ita);
				fLang = "ita";
			}
				break;
			case 11: {
				imgLang2.setImageResource(R.drawable.icon_ned);
				fLang = "ned";
			}
				break;
			case 12: {
				imgLang2.setImageResource(R.drawable.icon_jap);
				fLang = "jap";
			}
				break;
			case 13: {
				imgLang2.setImageResource(R.drawable.icon_lat);
				fLang = "lat";
			}
				break;
			case 14: {
				imgLang2.setImageResource(R.drawable.icon_nor);
				fLang = "nor";
			}
				break;
			case 15: {
				imgLang2.setImageResource(R.drawable.icon_pol);
				fLang = "pol";
			}
			    break;
			case 16: {
				imgLang2.setImageResource(R.drawable.icon_por);
				fLang = "por";
			}
				break;
			case 17: {
				imgLang2.setImageResource(R.drawable.icon_rom);
				fLang = "rom";
			}
				break;
			case 18: {
				imgLang2.setImageResource(R.drawable.icon_rus);
				fLang = "rus";
			}
				break;
			case 19: {
				imgLang2.setImageResource(R.drawable.icon_esp);
				fLang = "esp";
			}
				break;
			case 20: {
				imgLang2.setImageResource(R.drawable.icon_cze);
				fLang = "cze";
			}
				break;
			case 21: {
				imgLang2.setImageResource(R.drawable.icon_tur);
				fLang = "tur";
			}
				break;
			case 22: {
				imgLang2.setImageResource(R.drawable.icon_swe);
				fLang = "swe";
			}
				break;

			}

		} else if (parent.getId() == R.id.spinnerLang1) {
			
			myEditor.putInt("storedHomeLang", pos);

			// Uses the same position-to-code table as the foreign spinner, writing to hLang and
			// imgLang1 instead.
			switch (iClickedPos) {
			case 0: {
				imgLang1.setImageResource(R.drawable.icon_uk);
				hLang = "uk";
			}
				break;
			case 1: {
				imgLang1.setImageResource(R.drawable.icon_usa);
				hLang = "usa";
			}
				break;
			case 2: {
				imgLang1.setImageResource(R.drawable.icon_chn);
				hLang = "chn";
			}
				break;
			case 3: {
				imgLang1.setImageResource(R.drawable.icon_ger);
				hLang = "ger";
			}
				break;
			case 4: {
				imgLang1.setImageResource(R.drawable.icon_den);
				hLang = "den";
			}
				break;
			case 5: {
				imgLang1.setImageResource(R.drawable.icon_fin);
				hLang = "fin";
			}
				break;
			case 6: {
				imgLang1.setImageResource(R.drawable.icon_fra);
				hLang = "fra";
			}
				break;
			case 7: {
				imgLang1.setImageResource(R.drawable.icon_gre);
				hLang = "gre";
			}
				break;
			case 8: {
				imgLang1.setImageResource(R.drawable.icon_heb);
				hLang = "heb";
			}
				break;
			case 9: {
				imgLang1.setImageResource(R.drawable.icon_hun);
				hLang = "hun";
			}
				break;
			case 10: {
				imgLang1.setImageResource(R.drawable.icon_ita);
				hLang = "ita";
			}
				break;
			case 11: {
				imgLang1.setImageResource(R.drawable.icon_ned);
				hLang = "ned";
			}
				break;
			case 12: {
				imgLang1.setImageResource(R.drawable.icon_jap);
				hLang = "jap";
			}
				break;
			case 13: {
				imgLang1.setImageResource(R.drawable.icon_lat);
				hLang = "lat";
			}
				break;
			case 14: {
				imgLang1.setImageResource(R.drawable.icon_nor);
				hLang = "nor";
			}
				break;
			case 15: {
				imgLang1.setImageResource(R.drawable.icon_pol);
				hLang = "pol";
			}
				break;
			case 16: {
				imgLang1.setImageResource(R.drawable.icon_por);
				hLang = "por";
			}
				break;
			case 17: {
				imgLang1.setImageResource(R.drawable.icon_rom);
				hLang = "rom";
			}
				break;
			case 18: {
				imgLang1.setImageResource(R.drawable.icon_rus);
				hLang = "rus";
			}
				break;
			case 19: {
				imgLang1.setImageResource(R.drawable.icon_esp);
				hLang = "esp";
			}
				break;
			case 20: {
				imgLang1.setImageResource(R.drawable.icon_cze);
				hLang = "cze";
			}
				break;
			case 21: {
				imgLang1.setImageResource(R.drawable.icon_tur);
				hLang = "tur";
			}
				break;
			case 22: {
				imgLang1.setImageResource(R.drawable.icon_swe);
				hLang = "swe";
			}
				break;

			}

		}
		// commit writes synchronously, so the positions are saved before the activity can be
		// closed by a save.
		myEditor.commit(); // end edit mode
	}

	/**
	 * Left empty, so fLang and hLang keep their last values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Drives the export flow behind the progress dialog. The background step only waits; the
	 * workbook is written in onPostExecute on the UI thread.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected Void doInBackground(Void... voids) {

			try {
				// 7000 ms, or seven seconds, during which only the progress dialog is visible.
				Thread.sleep(7000); // Thread - sleep (==> for showing dialog
									// animation)
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The file must be written before startEmailIntent runs, because that method reads
			// successWritingFile and builds its Uri from sFileName.
			excelMethod(); //write Excel-file
			startEmailIntent(); //start email-activity
			mProgressDialog.dismiss(); // dismiss dialog
			Menu_CreateUnit.this.finish(); // close activity

		}

	}

	/**
	 * Shows an information dialog whose single button starts the export: the progress dialog opens
	 * and the task begins.
	 */
	private void showExcelImportDialog() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.infoExcelImportTitle));

		alertDialog.setMessage(getString(R.string.infoExcelImportMSG));
		alertDialog.setIcon(R.drawable.computer_excel);
		alertDialog.setButton(getString(R.string.infoExcelImportButton),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// starten des ProgressDialogs:
						mProgressDialog.show();
						// Because the task instance is created once in onCreate, this can start
						// only one export per activity instance.
						mProgressbarAsync.execute();
						
					}
				});

		alertDialog.show();

	}

	/* Checks if external storage is available for read and write */
	@SuppressLint("NewApi")
	public static boolean isExternalStorageAvailable() {
		// Returns true only for MEDIA_MOUNTED, so a read-only mount gives false here.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	/* Checks if external storage is mounted read-only */
	@SuppressLint("NewApi")
	public static boolean isExternalStorageReadOnly() {
		// Returns true only for MEDIA_MOUNTED_READ_ONLY.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Passes this activity and sFileName to the static writer.
	 */
	private void excelMethod() //creates excel-file with template for user
	{
		
		saveExcelFile(this, sFileName);

	}// excelMethod

	@SuppressLint("NewApi")
	private static void saveExcelFile(Context context, String fileName) {

		// check if available and not read only
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
			Log.w("FileUtils", "Storage not available or read only");
			successWritingFile = false;
		}
		// Reset on every call; only the successful write below sets it to true.
		successWritingFile = false;

		// Erstellen einer Exceltabelle
		// New Workbook
		HSSFWorkbook wb = new HSSFWorkbook();

		// Font-design 1 (header):
		final org.apache.poi.ss.usermodel.Font fontHeader = wb.createFont();
		// 20-point bold font for the grey title cells.
		fontHeader.setFontHeightInPoints((short) 20);
		fontHeader.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);

		// Font-design (red):
		final org.apache.poi.ss.usermodel.Font fontRed = wb.createFont();
		// 8-point italic bold fonts in red and blue-grey, used for the small notes in row 1.
		fontRed.setFontHeightInPoints((short) 8);
		fontRed.setItalic(true);
		fontRed.setColor(IndexedColors.RED.getIndex());
		fontRed.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);

		// Font-design (blue):
		final org.apache.poi.ss.usermodel.Font fontBlue = wb.createFont();
		fontBlue.setFontHeightInPoints((short) 8);
		fontBlue.setItalic(true);
		fontBlue.setColor(IndexedColors.BLUE_GREY.getIndex());
		fontBlue.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);

		// Font-design for underlined:
		final org.apache.poi.ss.usermodel.Font fontUnderlBold = wb.createFont();
		fontUnderlBold.setItalic(true);
		fontUnderlBold.setColor(IndexedColors.RED.getIndex());
		fontUnderlBold
				.setUnderline(org.apache.poi.ss.usermodel.Font.U_SINGLE);

		// Font-design for header2:
		final org.apache.poi.ss.usermodel.Font fontWhite = wb.createFont();
		// 13-point bold white text, used on the two coloured header cells.
		fontWhite.setFontHeightInPoints((short) 13);
		fontWhite.setBoldweight(org.apache.poi.ss.usermodel.Font.BOLDWEIGHT_BOLD);
		fontWhite.setColor(IndexedColors.WHITE.getIndex());

		// Cell style "gray":
		CellStyle styleGrey = wb.createCellStyle();
		// Each CellStyle pairs one fill or font. Cells that get no style keep the workbook
		// default.
		styleGrey.setFillForegroundColor(IndexedColors.GREY_25_PERCENT
				.getIndex());
		styleGrey.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGrey.setFont(fontHeader);

		// Cell style "green":
		CellStyle styleGreen = wb.createCellStyle();
		// Fills light blue with white text, for the first column header.
		styleGreen.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		styleGreen.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGreen.setFont(fontWhite);

		// Cell style "violet":
		CellStyle styleViol = wb.createCellStyle();
		styleViol.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		styleViol.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleViol.setFont(fontWhite);

		// cellStyle for font:
		CellStyle styleRedFont = wb.createCellStyle();
		styleRedFont.setFont(fontRed);
		CellStyle styleBlueFont = wb.createCellStyle();
		styleBlueFont.setFont(fontBlue);
		CellStyle styleBoldUnderlFont = wb.createCellStyle();
		styleBoldUnderlFont.setFont(fontUnderlBold);

		// Excel document:
		Sheet sheet1 = wb.createSheet(sheetName1);
		Sheet sheet2 = wb.createSheet(sheetName2);

		// ... for Row-Object:
		Row row = sheet1.createRow(0);

		// sheet 1
		row.setHeightInPoints(25);
		// gray-cell 0,0:
		Cell my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString1);
		my1stCell.setCellStyle(styleGrey);
		// blank gray cell 0,1:
		Cell myGrayCell = row.createCell(1);
		// Cells 1 and 2 get the grey style without a value, so the title band spans columns 0 to
		// 2.
		myGrayCell.setCellStyle(styleGrey);
		myGrayCell = row.createCell(2);
		myGrayCell.setCellStyle(styleGrey);

		row = sheet1.createRow(1);
		// cell 0,1:
		my1stCell = row.createCell(0);
		my1stCell.setCellStyle(styleBlueFont);
		my1stCell.setCellValue(xlsString2);
		// The red style replaces the blue one set just above, so this cell ends up red.
		my1stCell.setCellStyle(styleRedFont);
		my1stCell = row.createCell(3);
		my1stCell.setCellValue(xlsString3);
		my1stCell.setCellStyle(styleBoldUnderlFont);

		// Row 2 is never created and stays blank as a gap; row 7 is left blank the same way below.
		row = sheet1.createRow(3);
		// cell 0,3:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString4);
		my1stCell.setCellStyle(styleGreen);
		// cell 1,3:
		my1stCell = row.createCell(1);
		my1stCell.setCellValue(xlsString5);
		my1stCell.setCellStyle(styleViol);
		// cell 3,3:
		my1stCell = row.createCell(3);
		my1stCell.setCellValue(xlsString6);

		row = sheet1.createRow(4);
		// cell 3,4:
		my1stCell = row.createCell(3);
		my1stCell.setCellValue(xlsString7);
		// cell 4,4:
		my1stCell = row.createCell(4);
		my1stCell.setCellValue(xlsString8);

		row = sheet1.createRow(5);
		// cell 3,5:
		my1stCell = row.createCell(3);
		my1stCell.setCellValue(xlsString9);

		row = sheet1.createRow(6);
		// cell 3,6:
		my1stCell = row.createCell(3);
		my1stCell.setCellValue(xlsString10);

		row = sheet1.createRow(8);
		// cell 3,8:
		my1stCell = row.createCell(3);
		my1stCell.setCellValue(xlsString11);

		row = sheet1.createRow(9);
		// cell 3,9:
		my1stCell = row.createCell(3);
		my1stCell.setCellValue(xlsString12);

		// POI widths are in 1/256 of a character: 7500 is about 29 characters, 17250 about 67, and
		// 4500 about 17.
		sheet1.setColumnWidth(0, 7500);
		sheet1.setColumnWidth(1, 7500);
		sheet1.setColumnWidth(3, 17250);
		sheet1.setColumnWidth(4, 4500);

		// sheet 2
		row = sheet2.createRow(0);
		row.setHeightInPoints(25);
		// gray-cell 0,0:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString13);
		my1stCell.setCellStyle(styleGrey);
		// blank gray cell 0,1:
		my1stCell = row.createCell(1);
		my1stCell.setCellStyle(styleGrey);

		// Row 1 is skipped, leaving a blank line under the sheet-2 title.
		row = sheet2.createRow(2);
		// cell 0,2:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString14);

		row = sheet2.createRow(3);
		// cell 0,3:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString15);

		row = sheet2.createRow(4);
		// cell 0,4:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString16);

		row = sheet2.createRow(5);
		// cell 0,5:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString17);

		row = sheet2.createRow(6);
		// cell 0,6:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString18);

		row = sheet2.createRow(7);
		// cell 0,7:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString19);

		row = sheet2.createRow(8);
		// cell 0,8:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString20);

		row = sheet2.createRow(9);
		// cell 0,9:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString21);

		row = sheet2.createRow(10);
		// cell 0,10:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString22);

		row = sheet2.createRow(11);
		// cell 0,11:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString23);

		row = sheet2.createRow(12);
		// cell 0,12:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString24);

		row = sheet2.createRow(13);
		// cell 0,13:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString25);

		// Rows 14 and 16 are skipped, so these last entries stand apart from the list above.
		row = sheet2.createRow(15);
		// cell 0,15:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString26);

		row = sheet2.createRow(17);
		// cell 0,17:
		my1stCell = row.createCell(0);
		my1stCell.setCellValue(xlsString27);
		// cell1,17
		my1stCell = row.createCell(1);
		my1stCell.setCellValue(xlsString28);

		// 22000 is about 86 characters wide and 9000 about 35.
		sheet2.setColumnWidth(0, 22000);
		sheet2.setColumnWidth(1, 9000);

		FileOutputStream fileOut = null;
		try {
			File file = Environment.getExternalStorageDirectory();
			// If the directory is not writable, nothing is written and no exception is raised, so
			// the flag stays false.
			if (file.canWrite()) {
				File yourFile = new File(file, fileName);
				fileOut = new FileOutputStream(yourFile);

				// Write the workbook in file system
				wb.write(fileOut);

				Log.w("FileUtils", "Writing file");
				// Set only after wb.write returns, so any exception thrown during the write leaves
				// it false.
				successWritingFile = true;
			}

		} catch (IOException e) {

			// IOException and every other exception are only logged, so the caller learns of a
			// failure only through successWritingFile.
			Log.w("FileUtils", "Error writing ", e);

		} catch (Exception e) {

			Log.w("FileUtils", "Failed to save file", e);

		} finally {

			// The stream is closed if it was opened, and errors from close are ignored.
			try {

				if (null != fileOut) {
					fileOut.close();
				}

			} catch (Exception ex) {

			}

		}

	}// saveExcelFile

	/**
	 * Shares the written file through an ACTION_SEND chooser when the last write succeeded;
	 * otherwise it shows a red error message.
	 */
	private void startEmailIntent() //email intent for excel-template:
	{
		if (successWritingFile) {

			// Names the file that saveExcelFile wrote under the external storage root with
			// sFileName.
			Uri myURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), sFileName));

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.emailXLSTopic));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.emailXLSContent));
			// The file is attached as EXTRA_STREAM, with the subject and body taken from string
			// resources.
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, myURI);
			emailIntent.setType("text/plain");
			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.emailIntent)));

			this.finish();
		} else {
			AppMsg.makeText(this, getString(R.string.errorWriteExcelFile),
					AppMsg.STYLE_RED).show();

		}
	}// startEmailIntent

	/**
	 * Copies the sheet names and the 28 cell texts from resources into the static fields. It runs
	 * in onCreate, so the static saveExcelFile can read them without a Context.
	 */
	private void getStringsFromXML() {
		sheetName1 = getString(R.string.XlsSheet1Name);
		sheetName2 = getString(R.string.XlsSheet2Name);
		xlsString1 = getString(R.string.XLSString1);
		xlsString2 = getString(R.string.XLSString2);
		xlsString3 = getString(R.string.XLSString3);
		xlsString4 = getString(R.string.XLSString4);
		xlsString5 = getString(R.string.XLSString5);
		xlsString6 = getString(R.string.XLSString6);
		xlsString7 = getString(R.string.XLSString7);
		xlsString8 = getString(R.string.XLSString8);
		xlsString9 = getString(R.string.XLSString9);
		xlsString10 = getString(R.string.XLSString10);
		xlsString11 = getString(R.string.XLSString11);
		xlsString12 = getString(R.string.XLSString12);
		xlsString13 = getString(R.string.XLSString13);
		xlsString14 = getString(R.string.XLSString14);
		xlsString15 = getString(R.string.XLSString15);
		xlsString16 = getString(R.string.XLSString16);
		xlsString17 = getString(R.string.XLSString17);
		xlsString18 = getString(R.string.XLSString18);
		xlsString19 = getString(R.string.XLSString19);
		xlsString20 = getString(R.string.XLSString20);
		xlsString21 = getString(R.string.XLSString21);
		xlsString22 = getString(R.string.XLSString22);
		xlsString23 = getString(R.string.XLSString23);
		xlsString24 = getString(R.string.XLSString24);
		xlsString25 = getString(R.string.XLSString25);
		xlsString26 = getString(R.string.XLSString26);
		xlsString27 = getString(R.string.XLSString27);
		xlsString28 = getString(R.string.XLSString28);
	}// getStringsFromXML

}//class

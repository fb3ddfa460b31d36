/*
 * An activity with three buttons: one shows an info dialog, and two open Menu_File_Explorer for an
 * XML or an XLS import. The chosen type is passed in the "import_state" extra. The file also
 * builds a two-sheet Excel workbook with Apache POI. Its text comes from string resources held in
 * static fields, and it is written to the root of external storage. An AsyncTask waits, writes
 * that file, and then offers it through a send chooser. getStringsFromXML must fill the static
 * strings before saveExcelFile runs. The static successWritingFile carries the write result from
 * saveExcelFile to startEmailIntent.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FontFormatting;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class Dialog_Import extends Activity implements View.OnClickListener
{
	/**
	 * Created in onCreate with this activity as its context, and recreated each time onCreate
	 * runs.
	 */
	SQL_Handle_DBUnit sqlWriteUnit2DB;
	ImageButton bImportXML;
	ImageButton bImportXLS;
	Button infoBtn;
	boolean fileFound = false,
			bxlsFile = false,
			bxlsxFile = false;

	String xmlFileName,
	       xmlFileNameOld,
	       excelFileName;

	/**
	 * Evaluated when the activity object is constructed and points to the public Downloads folder;
	 * the workbook writer uses the external storage root instead.
	 */
	File downloadDIR = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

	/**
	 * The same name is used to write the workbook and to build the share URI, so both refer to one
	 * file only as long as this value is unchanged between the two calls.
	 */
	String sFileName; // xlsFileNameExt in strings.xml

	/**
	 * Configured in onCreate as non-cancelable with the Excel icon and message; dismissed in
	 * ProgressBarAsync.onPostExecute after the file is written and shared.
	 */
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;

	/**
	 * Static so the static saveExcelFile can read them; they hold whatever the last
	 * getStringsFromXML call loaded, so that call has to come before any workbook is built.
	 */
	static String sheetName1,
	              sheetName2,
	       xlsString1,
			xlsString2,
			xlsString3,
			xlsString4,
			xlsString5,
			xlsString6,
			xlsString7,
			xlsString8,
			xlsString9,
			xlsString10,
			xlsString11,
			xlsString12,
			xlsString13,
			xlsString14,
			xlsString15,
			xlsString16,
			xlsString17,
			xlsString18,
			xlsString19,
			xlsString20,
			xlsString21,
			xlsString22,
			xlsString23,
			xlsString24,
			xlsString25,
			xlsString26,
			xlsString27,
			xlsString28;

	static String sExcelFilePath;
	/**
	 * Written by saveExcelFile and read by startEmailIntent; being static, its value is shared by
	 * every instance of this activity.
	 */
	static boolean successWritingFile;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The dialog theme is applied only on API 10 and lower, and it must be set before
		// setContentView so the inflated layout picks it up.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			setTheme(android.R.style.Theme_Dialog);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_import);

		bImportXML = (ImageButton) findViewById(R.id.imgbtnImportXML);
		bImportXLS = (ImageButton) findViewById(R.id.imgbtnImportXLS);
		infoBtn = (Button) findViewById(R.id.infoButtonXMLXLSImp);

		bImportXML.setOnClickListener(this);
		bImportXLS.setOnClickListener(this);
		infoBtn.setOnClickListener(this);

		// Loads the workbook texts into the static fields right away, before the file names and
		// the background task exist.
		getStringsFromXML();

		xmlFileName = getString(R.string.xmlFileName);
		xmlFileNameOld = getString(R.string.xmlFileName_Old);
		excelFileName = getString(R.string.xlsFileName);
		sFileName = getString(R.string.xlsFileNameExt);

		sqlWriteUnit2DB = new SQL_Handle_DBUnit(this);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.processDialogGenerateXLSHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.computer_excel_small);
		mProgressDialog.setMessage(getString(R.string.processDialogGenerateXLSMSG));

		// A fresh task per onCreate call, because an AsyncTask instance may be executed only once.
		mProgressbarAsync = new ProgressBarAsync();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.dialog__before__imp_exp, menu);
		return true;
	}

	@Override
	public void onClick(View arg0)
	{
		Intent xmlIntent;
		Intent xlsIntent;

		// Both import buttons use request code 0, so only the "import_state" extra ("xml" or
		// "xls") tells the file explorer which format to browse for.
		switch (arg0.getId())
		{
		case R.id.infoButtonXMLXLSImp:
			showInfoDialog();
			break;

		case R.id.imgbtnImportXML:
			xmlIntent = new Intent(this, Menu_File_Explorer.class);
			xmlIntent.putExtra("import_state", "xml");
			startActivityForResult(xmlIntent, 0);

			break;

		case R.id.imgbtnImportXLS:
			xlsIntent = new Intent(this, Menu_File_Explorer.class);
			xlsIntent.putExtra("import_state", "xls");
			startActivityForResult(xlsIntent, 0);
			break;
		}
	}

	private void showInfoDialog()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.infoDataImportHeader));
		alertDialog.setMessage(getString(R.string.infoDataImportMSG));
		alertDialog.setIcon(R.drawable.action_bar_info);
		// The single OK button only dismisses the dialog; no other state changes.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onResume()
	{
		// Re-running onCreate with an empty Bundle reinflates the layout, reloads the strings and
		// rebuilds the DB handle, progress dialog and task each time the activity resumes.
		super.onResume();
		Bundle tempBundle = new Bundle();
		onCreate(tempBundle);
	}

	@Override
	protected void onPause()
	{
		// Same re-initialisation as in onResume, so the activity is set up again each time it
		// pauses.
		super.onPause();
		Bundle tempBundle = new Bundle();
		onCreate(tempBundle);
	}

	/**
	 * Bridges the instance file name into the static writer; successWritingFile holds the outcome
	 * afterwards.
	 */
	private void excelMethod()
	{

		saveExcelFile(Dialog_Import.this, sFileName);
	}

	/**
	 * Builds the workbook entirely in memory, then writes it in one call; the only result is the
	 * static successWritingFile, and exceptions are logged, not thrown.
	 */
	private static void saveExcelFile(Context context, String fileName)
	{
		// This branch only logs and clears the flag; whether the file is written then depends on
		// the canWrite check further down.
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly())
		{
			Log.w("FileUtils", "Storage not available or read only");
			successWritingFile = false;
		}

		// Cleared before building so a success from an earlier run cannot remain; it turns true
		// only after myWorkbook.write returns.
		successWritingFile = false;

		//Neue Arbeitsmappe
		HSSFWorkbook myWorkbook = new HSSFWorkbook();

		//Schriftzeugs
		Font fontHeader = myWorkbook.createFont();
		// Header font: 20 pt bold, used by the grey header style on both sheets.
		fontHeader.setFontHeightInPoints((short) 20);
		fontHeader.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		Font fontRed = myWorkbook.createFont();
		fontRed.setFontHeightInPoints((short) 8);
		fontRed.setItalic(true);
		fontRed.setColor(IndexedColors.RED.getIndex());
		fontRed.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		Font fontBlue = myWorkbook.createFont();
		fontBlue.setFontHeightInPoints((short) 8);
		fontBlue.setItalic(true);
		fontBlue.setColor(IndexedColors.BLUE_GREY.getIndex());
		fontBlue.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		Font fontUnderlBold = myWorkbook.createFont();
		fontUnderlBold.setItalic(true);
		fontUnderlBold.setColor(IndexedColors.RED.getIndex());
		fontUnderlBold.setUnderline(FontFormatting.U_SINGLE);

		// 13 pt bold white font, readable on the light-blue and blue-grey fills.
		Font fontWhite = myWorkbook.createFont();
		fontWhite.setFontHeightInPoints((short) 13);
		fontWhite.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		fontWhite.setColor(IndexedColors.WHITE.getIndex());

		//Farbsets
		//Grau
		CellStyle styleGrey = myWorkbook.createCellStyle();
		styleGrey.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		styleGrey.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGrey.setFont(fontHeader);

		//Hellblau
		CellStyle styleGreen = myWorkbook.createCellStyle();
		styleGreen.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		styleGreen.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGreen.setFont(fontWhite);

		//Blaugrau
		CellStyle styleViol = myWorkbook.createCellStyle();
		styleViol.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		styleViol.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleViol.setFont(fontWhite);

		//roter Text
		CellStyle styleRedFont = myWorkbook.createCellStyle();
		styleRedFont.setFont(fontRed);

		//blauer Text
		CellStyle styleBlueFont = myWorkbook.createCellStyle();
		styleRedFont.setFont(fontBlue);

		//unterstrichener, roter Text
		CellStyle styleBoldUnderlFont = myWorkbook.createCellStyle();
		styleBoldUnderlFont.setFont(fontUnderlBold);

		//Neue Sheets
		Sheet vocSheet = myWorkbook.createSheet(sheetName1);
		Sheet infoSheet = myWorkbook.createSheet(sheetName2);

		//Vokabel-Sheet
		Row headerRow = vocSheet.createRow(0);
		headerRow.setHeightInPoints(25);
		Cell myVocCell = headerRow.createCell(0);

		//Headers (Zeile 1)
		myVocCell.setCellValue(xlsString1);
		myVocCell.setCellStyle(styleGrey);
		myVocCell = headerRow.createCell(1);
		myVocCell.setCellStyle(styleGrey);
		myVocCell = headerRow.createCell(2);
		myVocCell.setCellStyle(styleGrey);

		//Info-String
		Row row3 = vocSheet.createRow(1);
		myVocCell = row3.createCell(0);
		myVocCell.setCellStyle(styleBlueFont);
		myVocCell.setCellValue(xlsString2);
		myVocCell.setCellStyle(styleRedFont);
		myVocCell = row3.createCell(3);
		myVocCell.setCellValue(xlsString3);
		myVocCell.setCellStyle(styleBoldUnderlFont);

		// Index 3 leaves spreadsheet row 3 empty; columns A and B get the two coloured heading
		// cells.
		Row row4 = vocSheet.createRow(3);
		myVocCell = row4.createCell(0);
		myVocCell.setCellValue(xlsString4);
		myVocCell.setCellStyle(styleGreen);
		myVocCell = row4.createCell(1);
		myVocCell.setCellValue(xlsString5);
		myVocCell.setCellStyle(styleViol);

		//Tipps
		myVocCell = row4.createCell(3);
		myVocCell.setCellValue(xlsString6);
		Row row5 = vocSheet.createRow(4);
		myVocCell = row5.createCell(3);
		myVocCell.setCellValue(xlsString7);
		myVocCell = row5.createCell(4);
		myVocCell.setCellValue(xlsString8);
		Row row6 = vocSheet.createRow(5);
		myVocCell = row6.createCell(3);
		myVocCell.setCellValue(xlsString9);
		Row row7 = vocSheet.createRow(6);
		myVocCell = row7.createCell(3);
		myVocCell.setCellValue(xlsString10);
		Row row8 = vocSheet.createRow(8);
		myVocCell = row8.createCell(3);
		myVocCell.setCellValue(xlsString11);
		Row row9 = vocSheet.createRow(9);
		myVocCell = row9.createCell(3);
		myVocCell.setCellValue(xlsString12);

		//Zellbreite
		vocSheet.setColumnWidth(0, 7500);
		vocSheet.setColumnWidth(1, 7500);
		vocSheet.setColumnWidth(3, 17250);
		vocSheet.setColumnWidth(4, 4500);

		// ***********************************************************************************************
		// Zweite Seite mit Erklärungen:

		//Headerzeile:
		Row headerRowInfo = infoSheet.createRow(0);
		headerRowInfo.setHeightInPoints(25);
		Cell myInfoCell = headerRowInfo.createCell(0);

		//Headers (Zeile 1)
		myInfoCell.setCellValue(xlsString13);
		myInfoCell.setCellStyle(styleGrey);
		myInfoCell = headerRowInfo.createCell(1);
		myInfoCell.setCellStyle(styleGrey);

		//Info-String: Fix
		Row iRow1 = infoSheet.createRow(2);
		myInfoCell = iRow1.createCell(0);
		myInfoCell.setCellValue(xlsString14);
		Row iRow2 = infoSheet.createRow(3);
		myInfoCell = iRow2.createCell(0);
		myInfoCell.setCellValue(xlsString15);
		Row iRow3 = infoSheet.createRow(4);
		myInfoCell = iRow3.createCell(0);
		myInfoCell.setCellValue(xlsString16);
		Row iRow4 = infoSheet.createRow(5);
		myInfoCell = iRow4.createCell(0);
		myInfoCell.setCellValue(xlsString17);
		Row iRow5 = infoSheet.createRow(6);
		myInfoCell = iRow5.createCell(0);
		myInfoCell.setCellValue(xlsString18);
		Row iRow6 = infoSheet.createRow(7);
		myInfoCell = iRow6.createCell(0);
		myInfoCell.setCellValue(xlsString19);
		Row iRow7 = infoSheet.createRow(8);
		myInfoCell = iRow7.createCell(0);
		myInfoCell.setCellValue(xlsString20);
		Row iRow8 = infoSheet.createRow(9);
		myInfoCell = iRow8.createCell(0);
		myInfoCell.setCellValue(xlsString21);
		Row iRow9 = infoSheet.createRow(10);
		myInfoCell = iRow9.createCell(0);
		myInfoCell.setCellValue(xlsString22);
		Row iRow10 = infoSheet.createRow(11);
		myInfoCell = iRow10.createCell(0);
		myInfoCell.setCellValue(xlsString23);
		Row iRow11 = infoSheet.createRow(12);
		myInfoCell = iRow11.createCell(0);
		myInfoCell.setCellValue(xlsString24);
		Row iRow12 = infoSheet.createRow(13);
		myInfoCell = iRow12.createCell(0);
		myInfoCell.setCellValue(xlsString25);

		//Tipps
		Row iRow13 = infoSheet.createRow(15);
		myInfoCell = iRow13.createCell(0);
		myInfoCell.setCellValue(xlsString26);

		Row iRow14 = infoSheet.createRow(17);
		myInfoCell = iRow14.createCell(0);
		myInfoCell.setCellValue(xlsString27);
		myInfoCell = iRow14.createCell(1);
		myInfoCell.setCellValue(xlsString28);

		//Zellbreite
		infoSheet.setColumnWidth(0, 22000);
		infoSheet.setColumnWidth(1, 9000);

		//Stream
		FileOutputStream excelStream = null;

		//Datei schreiben:
		try {
			// The file goes to the external storage root, not to downloadDIR; if canWrite is false
			// nothing is written, no exception occurs, and the flag stays false.
			File myFile = Environment.getExternalStorageDirectory();

			if (myFile.canWrite()) {
				File myExcelFile = new File(myFile, fileName);
				excelStream = new FileOutputStream(myExcelFile);

				myWorkbook.write(excelStream);
				Log.w("FileUtils", "Writing file");
				successWritingFile = true;
			}
		} catch (IOException e) {
			Log.w("FileUtils", "Error writing ", e);
		} catch (Exception e) {
			Log.w("FileUtils", "Failed to save file", e);
		} finally {
			// Closing is attempted whether or not writing succeeded, and any error while closing
			// is ignored so it cannot override the logged cause.
			try {
				if (null != excelStream) {
					excelStream.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Must run after saveExcelFile, since it branches on the flag set there; on failure it shows
	 * an error dialog and leaves the activity open.
	 */
	private void startEmailIntent()
	{
		if (!successWritingFile)
		{
			Dialog d = new Dialog(this);
			d.setTitle(R.string.advice);
			TextView tv;
			tv = new TextView(this);
			tv.setText(getString(R.string.errorWriteExcelFile));
			tv.setGravity(Gravity.CENTER);
			d.setContentView(tv);
			d.show();
		}
		else
		{

			// Rebuilds the path from the storage root and sFileName, matching the file written by
			// saveExcelFile.
			Uri myURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), sFileName));

			// ACTION_SEND wrapped in a chooser lets the user pick any app that accepts the
			// attachment; the activity finishes once the chooser is started.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.emailXLSTopic));
			i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.emailXLSContent));
			i.putExtra(android.content.Intent.EXTRA_STREAM, myURI);
			i.setType("text/plain");
			startActivity(Intent.createChooser(i, getString(R.string.emailIntent)));
			finish();
		}
	}

	/**
	 * Waits on a worker thread, then does the file work on the UI thread in onPostExecute.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Fixed 7000 ms wait; an interrupt only prints the stack trace and ends the wait
				// early.
				Thread.sleep(7000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Order matters: excelMethod sets successWritingFile, which startEmailIntent then
			// reads; the dialog is dismissed and the activity finished afterwards.
			super.onPostExecute(result);

			excelMethod();
			startEmailIntent();
			mProgressDialog.dismiss();
			finish();
		}
	}

	/**
	 * True only when the storage state is MEDIA_MOUNTED; a read-only mount gives false here.
	 */
	public static boolean isExternalStorageAvailable()
	{
		String extStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(extStorageState);
	}

	/**
	 * True only for MEDIA_MOUNTED_READ_ONLY, so a missing card gives false from both checks.
	 */
	public static boolean isExternalStorageReadOnly()
	{
		String extStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
	}

	/**
	 * Numbers 1 to 12 go to the vocabulary sheet and 13 to 28 to the info sheet; each resource
	 * must exist, or getString throws.
	 */
	private void getStringsFromXML()
	{   // Holt alle Texte des Xls-Export aus den Strings.xml
		// Sheet-Namen
		sheetName1 = getString(R.string.XlsSheet1Name);
		sheetName2 = getString(R.string.XlsSheet2Name);

		// Erstes Sheet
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

		// Zweites Sheet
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
	}

}

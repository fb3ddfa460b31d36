package com.calbeza.vocabulary_trainer_one;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Lists the units for multiple choice and mirrors every selection into the export table through
 * SQL_Handle_ExpData. On start it loads the words of the chosen units in the background, writes a
 * two-sheet .xls to external storage, and offers to send it.
 */
public class ListMenu_ExportData_XLS extends Activity implements View.OnClickListener {

	// ------ Variables for XML -------------------------
	String xmlFileName;
	String xmlFileNameOld;
	/**
	 * Static because the static saveExcelFile reads them. Each export run overwrites them.
	 */
	static String sheetName1;
	static String sheetName2;
	static String xlsString1;
	static String xlsString2;
	static String xlsString3;
	static String xlsString4;
	static String xlsString5;
	static String xlsString6;
	static String xlsString7;
	static String xlsString8;
	static String xlsString9;
	static String xlsString10;
	static String xlsString11;
	static String xlsString12;
	static String xlsString13;
	static String xlsString14;
	static String xlsString15;
	static String xlsString16;
	static String xlsString17;
	static String xlsString18;
	static String xlsString19;
	static String xlsString20;
	static String xlsString21;
	static String xlsString22;
	static String xlsString23;
	static String xlsString24;
	static String xlsString25;
	static String xlsString26;
	static String xlsString27;
	static String xlsString28;
	// --- Variables ------------------------------------------------------------
	int exportCount = 0 ;
	Button btnExportAll, btnClearCheckBx, btnStartExport;
	ListView myListView;
	String [] listItems;
	String [] unitArray;
	String [] rowIDArray;
	/**
	 * Filled by the background task and read by saveExcelFile. They hold only the words of the
	 * latest run.
	 */
	static String[] word1Array;
	static String[] word2Array;
	static int arrayLen;
	// -----------------------------------------------------------------------------
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;
	// -----------------------------------------------------------------------------
	SQL_Handle_DBVocData sqlVocDataHelper;
	SQL_Handle_DBUnit sqlWriteUnit2DB;
	// -----------------------------------------------------------------------------
	static String sExcelFilePath;
	String sFileName;
	String excelFileName;
	//--- Variables for File writing ----
	boolean fileFound = false;
	boolean bxlsFile = false;
	boolean bxlsxFile = false;
	File downloadDIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	static boolean successWritingFile;
	AlertDialog.Builder builder = null;
	//------------------------------------------------------------------------------
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// GINGERBREAD_MR1 is API 10. setTheme has to come before super.onCreate and setContentView
		// to apply to the inflated views.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			setTheme(android.R.style.Theme_Light);
		}
		// ---------------------------------------------------------
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_menu_export_data_xls);
		// --- Connect to sqlite Helper -----------------------
		sqlVocDataHelper = new SQL_Handle_DBVocData(this);
		// --- Button References -----------------------------------------
		btnExportAll = (Button) findViewById(R.id.btnExpAll);
		btnClearCheckBx = (Button) findViewById(R.id.btnClearChecked);
		btnStartExport = (Button) findViewById(R.id.btnStartExport);
		// --- set button colors ---------------------------
		btnStartExport.getBackground().setColorFilter(0xFF669900, PorterDuff.Mode.MULTIPLY);
		btnClearCheckBx.getBackground().setColorFilter(0xFFCC0000, PorterDuff.Mode.MULTIPLY);
		btnExportAll.getBackground().setColorFilter(0xFF1874CD, PorterDuff.Mode.MULTIPLY);
		// --- set button onclick listeners ---------------------------
		btnExportAll.setOnClickListener(this);
		btnClearCheckBx.setOnClickListener(this);
		btnStartExport.setOnClickListener(this);
		// --- Instantiate Unit helper ------------------------------------------------
		SQL_Handle_DBUnit sqlObject = new SQL_Handle_DBUnit(this);
		// --- Collect units in a list in order to display them ---
		sqlObject.open();
		listItems = sqlObject.getUnitList();
		sqlObject.close();
		// ------ Initial dialog for user up progress bar ------
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.processDialogGenerateXLSHeader2));
		// The user cannot dismiss the progress dialog while the file is generated. onPostExecute
		// dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.computer_excel_small);
		mProgressDialog.setMessage(getString(R.string.processDialogGenerateXLSMSGShort));
		// --- Build dialog -----------
		builder = new AlertDialog.Builder(this);
		// --- Instantiate AsyncTask for progress bar ------------
		mProgressbarAsync = new ProgressBarAsync();
		// --- construct a listview to list existing units ----------------
		myListView = (ListView) findViewById(R.id.listView1);
		// --- Construct an adapter and add a list as parameter ------
		final ArrayAdapter<String> myArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, listItems);
		// --- Associate the adapter with the list view ------------------------------
		myListView.setAdapter(myArrayAdapter);
		// --- Allow for multiple choices ------------
		myListView.setItemsCanFocus(false);
		// Multiple choice mode makes the ListView keep the check state of each row, which
		// setItemChecked and the click handler read.
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// ---- Get number of ListView elements -----
		int lvElemCnt = myListView.getCount();
		// --- React to button click on ListView ---
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ------ And then you have to differentiate - if Android-Ver < 4.1 ------------------
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
					CheckedTextView ctv = (CheckedTextView) view;
					String strItem  = (String) ctv.getText();
					if(ctv.isChecked() ==false){
						// -- If unchecked write unit to the database with export data  ------------
						writeToTempDB(strItem);
						exportCount++;
						// -- If checked delete unit from export data database ----------
					} else if(ctv.isChecked()==true){
						deleteFromDB(strItem);
						exportCount--;
					}
					// -------- If Android 4.1 or newer ------------------------
				} else {
					CheckedTextView ctv = (CheckedTextView) view;
					String strItem  = (String) ctv.getText();
					if(ctv.isChecked() ==true){
						// -- If checked write unit to the database with export data  ------------
						writeToTempDB(strItem);
						exportCount++;
						// -- If unchecked delete unit from export data database ----------
					} else if(ctv.isChecked()==false){
						deleteFromDB(strItem);
						exportCount--;
					}
				}
			}
		});
	}
	// ----------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ======================================================================================
		case R.id.btnClearChecked:
			// -- Uncheck all elements of my ListView of the activity --------------
			for (int i=0;i<myListView.getCount();i++) {
				myListView.setItemChecked(i, false);
			}
			// -- Delete all saved units in database 'Export Unit Data' -----------
			cleanTable();
			exportCount = 0;
			break;
		// ======================================================================================
		case R.id.btnExpAll:
			// -- Check all elements of my ListView of the activity ----------------
			for (int i=0;i<myListView.getCount();i++) {
				myListView.setItemChecked(i, true);
			}
			// -- Write all units to the database 'Export Unit Data' --------------
			cleanTable();
			exportCount = 0;
			for(int i=0 ; i < listItems.length; i++){
				String strItem = listItems[i];
				writeToTempDB(strItem);
				exportCount++;
			}
			break;
		// ======================================================================================
		case R.id.btnStartExport:
			// -- Check if something is checked ------------------------------------
			if (exportCount > 0){
				// --- Instantiate a database write helper ----------------------
		       	SQL_Handle_ExpData dbExpHelper; 
		       	dbExpHelper = new SQL_Handle_ExpData(this);
		       	// --- Read in units to export -----------
		       	dbExpHelper.open();
		    	// The units are read into unitArray here, on the UI thread, before the task
		    	// starts. doInBackground looks up the vocabularies from this snapshot.
		    	unitArray = dbExpHelper.getExportList();
		    	dbExpHelper.close();
		    	// --- show process indicator dialog ----------
				mProgressDialog.show();
				// --- call method which writes into xls file; a task runs only once, so each export makes a new one ---
				mProgressbarAsync = new ProgressBarAsync();
				mProgressbarAsync.execute();
			} else {
				Context context = this;
				CharSequence text = getText(R.string.NoExportItemsSelected);
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			break;
		}
	}
	// ---------------------------------------------------------------------------
	// --- This method writes units to an sqlite database ----------------------
	private void writeToTempDB (String strUnit){
		// --- Instantiate Helper for unit -------
		SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
		// --- open database ----------------
		sqlHelper.open();
		// ---- write new Unit to database ---------
		sqlHelper.createEntry(strUnit);
		// ---- Close database ----------------------
		sqlHelper.close();
	}
	// ---------------------------------------------------------------------------
	// --- This method deletes entries from the Database -------
	private void deleteFromDB(String strVal){
		// --- Instantiate Helper for unit -------
		SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
		// ---- open databse -----------------
		sqlHelper.open();
		// --- delte specific data ------------
		sqlHelper.deleteRow(strVal);
		// ----- close databased ---------------
		sqlHelper.close();
	}
	// ---------------------------------------------------------------------------
	// ----- method which cleans the export data table ---------------------------------
	private void cleanTable(){
		// --- Instantiate Helper for unit -------
		SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
		// ---- open databse -----------------
		sqlHelper.open();
		// --- delete all data ------------
		sqlHelper.cleanTable();
		// ----- close databased ---------------
		sqlHelper.close();
	}
	// ----------------------------------------------------------------------------------
	// --- This method reads all text lines for the XLS file from the XML resources -------------
	private void getStringsFromXML(){
		// ----------------------------------------------------------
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
		// --------------------------------------------------------------------------
	}
	// ----------------------------------------------------------------------------------
	// --- Method which generates XLS file -------------------------------------------------------
	private void excelMethod(){				
		// ----------------------------------------------------------------------------------
		sFileName = getString(R.string.xlsExportFileName);
		saveExcelFile(this, sFileName);		
	}
	// ---------start of method that saves the Excel File ----------------------------------
	private static void saveExcelFile(Context context, String fileName) {
		// check if available and not read only
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
			Log.w("FileUtils", "Storage not available or read only");
			successWritingFile = false;
		}
		// The flag starts each run as false and becomes true only after the workbook has been
		// written. An unwritable directory or any exception leaves it false.
		successWritingFile = false;
		// create a new workbook
		@SuppressWarnings("deprecation")
		HSSFWorkbook myWorkbook = new HSSFWorkbook();
		// ------ Create a Fonts instances used for Columns of sheet 1 ---------
		Font fontHeader = myWorkbook.createFont();
		fontHeader.setFontHeightInPoints((short)20);
		fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);
		// ---
		Font fontRed = myWorkbook.createFont();
		fontRed.setFontHeightInPoints((short)8);
		fontRed.setItalic(true);
		fontRed.setColor(IndexedColors.RED.getIndex());
		fontRed.setBoldweight(Font.BOLDWEIGHT_BOLD);
		// ---
		Font fontBlue = myWorkbook.createFont();
		fontBlue.setFontHeightInPoints((short)8);
		fontBlue.setItalic(true);
		fontBlue.setColor(IndexedColors.BLUE_GREY.getIndex());
		fontBlue.setBoldweight(Font.BOLDWEIGHT_BOLD);
		// ----
		Font fontUnderlBold = myWorkbook.createFont();
		fontUnderlBold.setItalic(true);
		fontUnderlBold.setColor(IndexedColors.RED.getIndex());
		fontUnderlBold.setUnderline(Font.U_SINGLE);
		// ---
		Font fontWhite= myWorkbook.createFont();
		fontWhite.setFontHeightInPoints((short)13);
		fontWhite.setBoldweight(Font.BOLDWEIGHT_BOLD);
		fontWhite.setColor(IndexedColors.WHITE.getIndex());
		// ---------------------------------------------------------
		CellStyle styleGrey = myWorkbook.createCellStyle();
		styleGrey.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		styleGrey.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGrey.setFont(fontHeader);
		// ---------------------------------------------------------
		CellStyle styleGreen = myWorkbook.createCellStyle();
		styleGreen.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		styleGreen.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGreen.setFont(fontWhite);
		// ---------------------------------------------------------
		CellStyle styleViol = myWorkbook.createCellStyle();
		styleViol.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		styleViol.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleViol.setFont(fontWhite);
		// ---------------------------------------------------------
		CellStyle styleRedFont = myWorkbook.createCellStyle();
		styleRedFont.setFont(fontRed);
		// ---------------------------------------------------------
		CellStyle styleBlueFont = myWorkbook.createCellStyle();
		styleBlueFont.setFont(fontBlue);
		// ---------------------------------------------------------
		CellStyle styleBoldUnderlFont = myWorkbook.createCellStyle();
		styleBoldUnderlFont.setFont(fontUnderlBold);
		// --- Create sheet with sheet name (given in XML) ------------------------------------------
		Sheet vocSheet = myWorkbook.createSheet(sheetName1);
		Sheet infoSheet = myWorkbook.createSheet(sheetName2);
		// --- Create row ----------------------------------------------
		Row row0 = vocSheet.createRow(0);
		row0.setHeightInPoints(25);
		// --- Set cell values ---------------------------
		Cell myVocCell = row0.createCell(0);
		myVocCell.setCellValue(xlsString1);
		myVocCell.setCellStyle(styleGrey);
		// --- leave a blank cell ------------
		myVocCell = row0.createCell(1);
		myVocCell.setCellStyle(styleGrey);
		// --- again leave a blank cell -------------
		myVocCell = row0.createCell(2);
		myVocCell.setCellStyle(styleGrey);
		// --- Create row ---------------------------
		Row row3 = vocSheet.createRow(1);
		// --- Set cell values ---------------------------
		myVocCell = row3.createCell(0);
		myVocCell.setCellStyle(styleBlueFont);
		myVocCell.setCellValue(xlsString2);
		myVocCell.setCellStyle(styleRedFont);
		// --- Set cell values ---------------------------
		myVocCell = row3.createCell(3);
		myVocCell.setCellValue(xlsString3);
		myVocCell.setCellStyle(styleBoldUnderlFont);
		// --- Create row ----------------------------------------------
		Row row4 = vocSheet.createRow(3);
		// --- Set cell values ---------------------------
		myVocCell = row4.createCell(0);
		myVocCell.setCellValue(xlsString4);
		myVocCell.setCellStyle(styleGreen);		
		// --- Set cell values ---------------------------
		myVocCell = row4.createCell(1);
		myVocCell.setCellValue(xlsString5);
		myVocCell.setCellStyle(styleViol);
		// --- Set cell values ---------------------------
		myVocCell = row4.createCell(3);
		myVocCell.setCellValue(xlsString6);
		// --------------------------------------------------------------
		int rowCount = 4;
		// --- loop through all selected vocabularies -------------------
		for (int i=0;i<arrayLen;i++){
			// --- gget actual row and write to xls
			String sWord1 = word1Array[i];
			String sWord2 = word2Array[i];
			// --- write row to xls ------------
			Row rowi = vocSheet.createRow(rowCount);
			// ----- write word1 ------------------
			myVocCell = rowi.createCell(0);
			myVocCell.setCellValue(sWord1);
			// ----- write word2 ------------------
			myVocCell = rowi.createCell(1);
			myVocCell.setCellValue(sWord2);
			// ----- put in the info texts next to the first rows ------------------
			if (rowCount == 4){
				// Row 4 ------------------------
				myVocCell = rowi.createCell(3);
				myVocCell.setCellValue(xlsString7);
				// Row 4 ------------------------
				myVocCell = rowi.createCell(4);
				myVocCell.setCellValue(xlsString8);
			} else if (rowCount == 5){
				// Row 5 ------------------------
				myVocCell = rowi.createCell(3);
				myVocCell.setCellValue(xlsString9);
			}else if (rowCount == 6){
				// Row 6 ------------------------
				myVocCell = rowi.createCell(3);
				myVocCell.setCellValue(xlsString10);
			}else if (rowCount == 7){
				// Row 7 ------------------------
				myVocCell = rowi.createCell(3);
				myVocCell.setCellValue(xlsString11);
			}else if (rowCount == 8){
				// Row 8 ------------------------
				myVocCell = rowi.createCell(3);
				myVocCell.setCellValue(xlsString12);
			}
			// ---------------------------------------------
			rowCount++;
		}
		// --- Set Column width
		vocSheet.setColumnWidth(0, 7500);
		vocSheet.setColumnWidth(1, 7500);
		vocSheet.setColumnWidth(3, 17250);
		vocSheet.setColumnWidth(4, 4500);
		// ------------------- in sheet 2 ---------------------
		// --- Create row ----------------------------------------------
		Row row0Info = infoSheet.createRow(0);
		row0Info.setHeightInPoints(25);
		// --- Set cell values ---------------------------
		Cell myInfoCell = row0Info.createCell(0);
		myInfoCell.setCellValue(xlsString13);
		myInfoCell.setCellStyle(styleGrey);
		// --- leave a blank cell ------------
		myInfoCell = row0Info.createCell(1);
		myInfoCell.setCellStyle(styleGrey);
		// --- Create row ----------------------------------------------
		Row row3Info = infoSheet.createRow(2);
		// --- Set cell values ---------------------------
		myInfoCell = row3Info.createCell(0);
		myInfoCell.setCellValue(xlsString14);
		// --- Create row ----------------------------------------------
		Row row4Info = infoSheet.createRow(3);
		// --- Set cell values ---------------------------
		myInfoCell = row4Info.createCell(0);
		myInfoCell.setCellValue(xlsString15);
		// --- Create row ----------------------------------------------
		Row row5Info = infoSheet.createRow(4);
		// --- Set cell values ---------------------------
		myInfoCell = row5Info.createCell(0);
		myInfoCell.setCellValue(xlsString16);
		// --- Create row ----------------------------------------------
		Row row6Info = infoSheet.createRow(5);
		// --- Set cell values ---------------------------
		myInfoCell = row6Info.createCell(0);
		myInfoCell.setCellValue(xlsString17);
		// --- Create row ----------------------------------------------
		Row row7Info = infoSheet.createRow(6);
		// --- Set cell values ---------------------------
		myInfoCell = row7Info.createCell(0);
		myInfoCell.setCellValue(xlsString18);
		// --- Create row ----------------------------------------------
		Row row8Info = infoSheet.createRow(7);
		// --- Set cell values ---------------------------
		myInfoCell = row8Info.createCell(0);
		myInfoCell.setCellValue(xlsString19);
		// --- Create row ----------------------------------------------
		Row row9Info = infoSheet.createRow(8);
		// --- Set cell values ---------------------------
		myInfoCell = row9Info.createCell(0);
		myInfoCell.setCellValue(xlsString20);
		// --- Create row ----------------------------------------------
		Row row10Info = infoSheet.createRow(9);
		// --- Set cell values ---------------------------
		myInfoCell = row10Info.createCell(0);
		myInfoCell.setCellValue(xlsString21);
		// --- Create row ----------------------------------------------
		Row row11Info = infoSheet.createRow(10);
		// --- Set cell values ---------------------------
		myInfoCell = row11Info.createCell(0);
		myInfoCell.setCellValue(xlsString22);
		// --- Create row ----------------------------------------------
		Row row12Info = infoSheet.createRow(11);
		// --- Set cell values ---------------------------
		myInfoCell = row12Info.createCell(0);
		myInfoCell.setCellValue(xlsString23);
		// --- Create row ----------------------------------------------
		Row row13Info = infoSheet.createRow(12);
		// --- Set cell values ---------------------------
		myInfoCell = row13Info.createCell(0);
		myInfoCell.setCellValue(xlsString24);		
		// --- Create row ----------------------------------------------
		Row row14Info = infoSheet.createRow(13);
		// --- Set cell values ---------------------------
		myInfoCell = row14Info.createCell(0);
		myInfoCell.setCellValue(xlsString25);
		// --- Create row ----------------------------------------------
		Row row16Info = infoSheet.createRow(15);
		// --- Set cell values ---------------------------
		myInfoCell = row16Info.createCell(0);
		myInfoCell.setCellValue(xlsString26);
		// --- Create row ----------------------------------------------
		Row row17Info = infoSheet.createRow(17);
		// --- Set cell values ---------------------------
		myInfoCell = row17Info.createCell(0);
		myInfoCell.setCellValue(xlsString27);
		// --- Set cell values ---------------------------
		myInfoCell = row17Info.createCell(1);
		myInfoCell.setCellValue(xlsString28);
		// --- Set Column width
		infoSheet.setColumnWidth(0, 22000);
		infoSheet.setColumnWidth(1, 9000);
		// --- create output stream --------------------
		FileOutputStream fos = null;
		try {
			// ----------------------------------------------------------
			File myFile = Environment.getExternalStorageDirectory();
			if (myFile.canWrite()) {
				File myExcelFile = new File(myFile, fileName);
				fos = new FileOutputStream(myExcelFile); 
				myWorkbook.write(fos);
				// --------------------------------------------------------------------------
				Log.w("FileUtils", "Writing file");
				successWritingFile = true;
			} 
		} catch (IOException e) {
			Log.w("FileUtils", "Error writing ", e);
		} catch (Exception e) {
			Log.w("FileUtils", "Failed to save file",e);
		} finally {
			// Closing errors are swallowed, so the success flag reflects only whether the workbook
			// write returned.
			try { if (null != fos) fos.close(); 
			} catch (Exception ex) {}
		}		
	}
	// ---start of method to send xls file via email app -----------------
	private void startEmailIntent() {
		// successWritingFile is static and set by the background task. Only a completed write
		// offers the send chooser; otherwise an error dialog is shown.
		if (successWritingFile == true){
			// ----------------------------------------------------------
			String auftragPath = sFileName;
			// ---------------------------------------------------------------
			Uri myURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), auftragPath));
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailXLSExportTopic));			
			emailIntent.putExtra(Intent.EXTRA_STREAM, myURI);
			emailIntent.setType("application/vnd.ms-excel");
			startActivity(Intent.createChooser(emailIntent, getString(R.string.emailIntent)));            	
			finish();
			// --------------------------------------------------------------------------------------			
		} else {
			Dialog d = new Dialog(this);
			d.setTitle(R.string.advice);
			TextView tv = new TextView(this);
			tv.setText(getString(R.string.errorWriteExcelFile));
			tv.setGravity(Gravity.CENTER);    
			d.setContentView(tv);
			d.show();
		}
	}
	// -----------------------------------------------------------------
	// ---- AsyncTask for progress bar ------------
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		// -----------------------------------------------------------------
		@Override
		protected Void doInBackground(Void... params) {
	    	//*********************************************************************************
	    	// Get the row IDs of all vocabularies in the units chosen for export.
	    	sqlVocDataHelper.open();
	    	rowIDArray = sqlVocDataHelper.getExportRowIDArray(unitArray);
	    	// With no row IDs, arrayLen is 0 and the sheet is written with its headers and info
	    	// texts only.
	    	arrayLen = rowIDArray.length;
	    	// --- iniit word arrays -------------------
	    	word1Array = new String[arrayLen];
	    	word2Array = new String[arrayLen];	
	    	// word1Array and word2Array stay parallel to rowIDArray. Entry i of each comes from
	    	// row ID i, and the saveExcelFile loop relies on that to put both words in the same
	    	// row.
	    	for (int i=0;i<arrayLen;i++){
		    	word1Array[i] = sqlVocDataHelper.getVocByID(rowIDArray[i], 2);
		    	word2Array[i] = sqlVocDataHelper.getVocByID(rowIDArray[i], 3);
	    	}
	    	sqlVocDataHelper.close();
			// ---- Get strings from XML file -------------------------
			getStringsFromXML();
			// --- generate and save the xls file ---
			excelMethod();
			return null;
		}
		// -----------------------------------------------------------------
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// --- Close progress bar dialog ------------
			mProgressDialog.dismiss();
			// --- a failed write shows its error (startEmailIntent) and keeps the selection for another try ---
			if (successWritingFile == false) {
				startEmailIntent();
				return;
			}
			// --- clean temp database -----------
			cleanTable();
			// ---------------------------------------------------------------------------
			builder.setTitle(getString(R.string.ExportSucsessTitle));
			builder.setIcon(R.drawable.tick);
			builder.setMessage(getString(R.string.ExportSucsessMsg1) + sFileName + getString(R.string.ExportSucsessMsg2))
			       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // --- Start EMAIL intent --------------
			        	   startEmailIntent();
			               dialog.cancel();
			        	   // --- Close activity --------
			        	   finish();
			           }
			       })
			       .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // --- Close activity --------
			        	   finish();
			               dialog.cancel();
			           }
			       });
			// Create the AlertDialog object and show it
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	// --------------------------------------------------------------------------------- 
	public static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		// Only a fully mounted state counts. A read-only mount returns false here and true in
		// isExternalStorageReadOnly.
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}
	// --------------------------------------------------------------------------------- 
	public static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}			
}

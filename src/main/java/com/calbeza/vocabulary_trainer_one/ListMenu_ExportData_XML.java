/*
 * Lets the user pick vocabulary units from a checklist and exports them as one XML file that is
 * then offered for sending through an ACTION_SEND chooser. Each check or uncheck adds or removes
 * the unit name in the SQL_Handle_ExpData export table, and exportCount follows those changes so
 * Start export can refuse an empty selection. On export a ProgressBarAsync task reads the export
 * table, builds the whole document in finalOutputString, writes it to the external storage
 * directory and opens the chooser; fileWritten carries the outcome to onPostExecute, which reports
 * it and empties the table after a written file. The string fields are working state shared by
 * buildXMLString and its helpers, so those helpers must run in the order it calls them.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ListMenu_ExportData_XML extends Activity  implements View.OnClickListener {
	
	String[] listItems;
	ListView myListView;
	Button btnExportAll;
	Button btnClearCheckBx;
	Button btnStartExport;
	SQL_Handle_DBVocData sqlVocDataHelper;
	SQL_Handle_DBUnit sqlUnitDataHelper;
	SQL_Handle_ExpData sqlExpDataHelper;
	private ProgressDialog mProgressDialog;
	/**
	 * Replaced by a new instance before each run in onClick; the instance made in onCreate is
	 * never executed.
	 */
	private ProgressBarAsync mProgressbarAsync;

	int wordCount;
	
	/**
	 * Number of selected units, kept in step with the rows of the export table: raised on each
	 * check, lowered on each uncheck, set to 0 when the table is emptied.
	 */
	int exportCount = 0;
	
	private String [] unitArray;
	
	/**
	 * Fixed fragments of the output; unit and item tags are indented with tabs, and word1 and
	 * word2 values go inside CDATA sections so they are written without escaping.
	 */
	private String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + '\n'
		    + "<units> " + '\n';
	private String xmlFooter = "</units> " + '\n';
	private String unitHeader = "\t <unit "+ '\n';
	private String unitFooter = "\t </unit> "+ '\n';
	private String itemHeader = "\t\t <item>";
	private String itemFooter = "\t\t </item> "+ '\n';
	private String word1Header = "\t\t\t <word1><![CDATA[";
	private String word1Footer = "]]></word1>";
	private String word2Header = "\t\t\t <word2><![CDATA[";
	private String word2Footer = "]]></word2>";
	
	/**
	 * Working fields for the unit being built: getUnitAttributes fills fLang and tempUnitWCount,
	 * getWordArrays fills the two word arrays, and buildXMLString reads them right after.
	 */
	String tempUnit;
	String tempUnitWCount;
	private String[] tempWord1Array;
	private String[] tempWord2Array;
	String fLang;
	String tempAtributeString = "";
	String unitStringHelper = "";
	String tempUnitString = "";
	String itemStringHelper = "";
	String tempItemString = "";
	String tempOutputString = "";
	
	String finalOutputString = "";
	
	Intent emailIntent = null;
	File myFile = null;
	String fileName;
	// Set once fileWriter has written the file; decides between the chooser and the error.
	boolean fileWritten = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
             setTheme(android.R.style.Theme_Light);
         }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_menu_export_data_xml);
		
		btnExportAll = (Button) findViewById(R.id.btnExpAll);
		btnClearCheckBx = (Button) findViewById(R.id.btnClearChecked);
		btnStartExport = (Button) findViewById(R.id.btnStartExport);
		btnStartExport.getBackground().setColorFilter(0xFF669900, PorterDuff.Mode.MULTIPLY);
		btnClearCheckBx.getBackground().setColorFilter(0xFFCC0000, PorterDuff.Mode.MULTIPLY);
		btnExportAll.getBackground().setColorFilter(0xFF1874CD, PorterDuff.Mode.MULTIPLY);
		
		btnExportAll.setOnClickListener(this);
		btnClearCheckBx.setOnClickListener(this);
		btnStartExport.setOnClickListener(this);
		
		SQL_Handle_DBUnit sqlObject = new SQL_Handle_DBUnit(this);
		sqlObject.open();
		listItems = sqlObject.getUnitList();
		sqlObject.close();
		
		myListView = (ListView) findViewById(R.id.listView1);
		myListView.setAdapter(new ArrayAdapter (this, android.R.layout.simple_list_item_multiple_choice,listItems));
		myListView.setItemsCanFocus(false);
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	
		
		@SuppressWarnings("unused")
		int count = myListView.getCount();
		// The dialog cannot be cancelled by the user, so it stays up until onPostExecute dismisses
		// it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.processDialogGenerateXMLHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.processDialogGenerateXMLMSG));
		mProgressbarAsync = new ProgressBarAsync();
		
		//create DB objects
		sqlVocDataHelper = new SQL_Handle_DBVocData(this);
		sqlUnitDataHelper = new SQL_Handle_DBUnit(this);
		sqlExpDataHelper = new SQL_Handle_ExpData(this);
		
		//email Intent
		emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		
		//Create SD Card File Object
		myFile = Environment.getExternalStorageDirectory();
		
		//get attachment filename
		fileName = getString(R.string.xmlFileName);
		
		
	//if on item click
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The row text is the unit name and serves as the key for both createEntry and
				// deleteRow.
				CheckedTextView currentView = (CheckedTextView) arg1;
				String currentItem = (String) currentView.getText();
				
				
				//below API 16 the checked state is evaluated inverted
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// Below API 16 a false isChecked means this tap is checking the row, so the unit
				// is added; the newer branch tests the state after the tap.
				if(currentView.isChecked() == false){
					writeToTempDB(currentItem);
					exportCount++;
					
				}else if(currentView.isChecked() == true){
					deleteFromDB(currentItem);
					exportCount--;
								}
								
			}else{
				if(currentView.isChecked()){
					writeToTempDB(currentItem);
					exportCount++;
					
				}else if(currentView.isChecked() == false){
					deleteFromDB(currentItem);
					exportCount--;
				}
			}
		}
	}
	);
}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btnExpAll:
			
			 //select all items
			 for (int i = 0; i < myListView.getCount(); i++){
		            myListView.setItemChecked(i, true);
		    } 
			 // Empties the table first, so each unit is written and counted once.
			 cleanTable();
			 // Counted from zero so that exportCount equals listItems.length after the loop.
			 exportCount = 0;
			 for (int i = 0; i < listItems.length; i++){
				 String currentUnit = listItems[i];
				 writeToTempDB(currentUnit);
				 exportCount++;
			 }
			 break;
		case R.id.btnClearChecked:
			for (int i = 0; i < myListView.getCount(); i++){
	            myListView.setItemChecked(i, false);
	           
	    } 
			cleanTable();
			exportCount = 0;
			break;
		
		case R.id.btnStartExport:
			//start export
			if(exportCount > 0){
				mProgressDialog.show();
				// An AsyncTask instance can be executed only once, so each export makes a new one.
				// After a written export, startEmailIntent finishes this Activity.
				mProgressbarAsync = new ProgressBarAsync();
				mProgressbarAsync.execute();
			}else{
				Toast.makeText(this, getText(R.string.NoExportItemsSelected), Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
					break;
		}	
	}	
		
		/**
		 * Each of these helpers opens its own SQL_Handle_ExpData connection and closes it before
		 * returning.
		 */
		private void writeToTempDB(String exportUnit){
			SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
			sqlHelper.open();
			sqlHelper.createEntry(exportUnit);
			sqlHelper.close();
		}
		
		private void deleteFromDB(String exportUnit){
			SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
			sqlHelper.open();
			sqlHelper.deleteRow(exportUnit);
			sqlHelper.close();
		}
		
		private void cleanTable(){
			SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
			sqlHelper.open();
			sqlHelper.cleanTable();
			sqlHelper.close();
		}
		
		/**
		 * Runs inside doInBackground, off the UI thread: reads the selected unit names, builds the
		 * document and writes it, and opens the chooser only when the write succeeded.
		 */
		private void exportXML(){
					
			sqlExpDataHelper.open();
			unitArray = sqlExpDataHelper.getExportList();
			sqlExpDataHelper.close();
			
			buildXMLString();
			fileWriter(finalOutputString);
			
			if (fileWritten) {
				startEmailIntent();
			}
			
		}
		
		/**
		 * Concatenates, for each unit, the unit tag with its attributes and one item per word
		 * pair, between the document header and footer. tempWord1Array[z] is paired with
		 * tempWord2Array[z], so the second array needs at least as many entries as the first. For
		 * a unit holding one pair dog/Hund, one unit element with name, lang and count attributes
		 * wraps one item with word1 CDATA dog and word2 CDATA Hund.
		 */
		public void buildXMLString(){
			
			// Reset so that a second export does not append to the previous document.
			tempUnitString = "";
			for (int i = 0; i < unitArray.length; i++){
				// Cleared for each unit, otherwise the items of earlier units would repeat inside
				// later ones.
				tempItemString = "";
				//get unit name
				tempUnit = unitArray[i];
				//get unit Attributes
				getUnitAttributes(tempUnit);
				//create Attribute String
				tempAtributeString = getAtributesString();
				//Get word arrays
				getWordArrays(tempUnit);
				//start item builder
				for(int z = 0; z < tempWord1Array.length; z++){
					String singleItemWord1 = tempWord1Array[z];
					String singleItemWord2 = tempWord2Array[z];
					itemStringHelper = itemHeader + '\n' + word1Header + singleItemWord1 + word1Footer + '\n'+ word2Header + singleItemWord2
										+ word2Footer + '\n' + itemFooter;
					//append item
					tempItemString = tempItemString +itemStringHelper;
				}
				//create unit string
				unitStringHelper = unitHeader + tempAtributeString + tempItemString + unitFooter;
				
				tempUnitString = tempUnitString + unitStringHelper;
				
			}
			
			finalOutputString = xmlHeader + tempUnitString + xmlFooter;
		}
		
		/**
		 * Reads the unit's language and word count; the count is kept as text for the count
		 * attribute.
		 */
		private void getUnitAttributes(String unit){
			sqlUnitDataHelper.open();
			fLang = sqlUnitDataHelper.getFLang(unit);
			sqlUnitDataHelper.close();
			
			sqlVocDataHelper.open();
			wordCount = sqlVocDataHelper.getWordCount(unit);
			tempUnitWCount = String.valueOf(wordCount);
			sqlVocDataHelper.close();
		}
	
		/**
		 * Builds the name, lang and count attribute lines for the current tempUnit and closes the
		 * start tag; only the name is escaped. The local tempUnitString shadows the field of that
		 * name, so the document under construction is not touched.
		 */
		private String getAtributesString(){

			String atString = "";
			
			// & is replaced first so the ampersands of the later entities are not escaped again.
			// For example, a&"b" becomes a&amp;&quot;b&quot;.
			String tempUnitString = tempUnit.replaceAll("&","&amp;");
			// replaceAll takes regular expressions, but none of these five characters is special
			// in a pattern and the replacements hold no $ or backslash, so each call is a plain
			// text swap.
			tempUnitString = tempUnitString.replaceAll("\"", "&quot;");
			tempUnitString = tempUnitString.replaceAll("'", "&apos;");
			tempUnitString = tempUnitString.replaceAll("<", "&lt;");
			tempUnitString = tempUnitString.replaceAll(">", "&gt;");
			
			atString = "\t\t name = " +'\"'+  tempUnitString +'\"' + '\n' +
					"\t\t lang = " +'\"' + fLang + '\"'+ '\n' +
					"\t\t count = " + '\"' + tempUnitWCount +'\"'+"  >" + '\n';
			
			return atString;
		}
		
		/**
		 * Both lists are read for the same unit over one open connection; buildXMLString pairs
		 * them by index.
		 */
		private void getWordArrays(String Unit){
			sqlVocDataHelper.open();
			tempWord1Array = sqlVocDataHelper.getMyWordList(Unit);
			tempWord2Array = sqlVocDataHelper.getFWordList(Unit);
			sqlVocDataHelper.close();
		}
		
		/**
		 * Returns the most recently built document, or an empty string before any export.
		 */
		public String getXMLFileString(){
			return finalOutputString;
		}
		
		/**
		 * Writes the document to fileName in the external storage directory, replacing an earlier
		 * file of that name. fileWritten is set only after close() returns, so a failure in write
		 * or close leaves it false; the IOException is only printed.
		 */
		private void fileWriter(String outputObject){
			try
			{
				
	            // If the directory is not writable, nothing is written and fileWritten stays false,
	            // so onPostExecute shows the error and no email chooser opens.
	            if (myFile.canWrite())
	            { 
	            File gpxfile = new File(myFile, fileName);
	            FileWriter myFileWriter = new FileWriter(gpxfile);
	            BufferedWriter myOutput = new BufferedWriter(myFileWriter); 
	            try {
	            	myOutput.write(outputObject); 
	            } finally {
	            	myOutput.close(); 
	            }
	            fileWritten = true;
	            }
	        } catch (IOException ioe) 
	            { 
	             ioe.printStackTrace();
	            }
		}
		
		/**
		 * Attaches the file by a file Uri as EXTRA_STREAM, with subject and body from string
		 * resources, and shows a chooser so the user picks the sending app; finish() then closes
		 * the export screen.
		 */
		private void startEmailIntent(){
			
			//get SD Card location
			Uri myURI = Uri.fromFile(new File(myFile, fileName));
			
			//Send Input Bundle Params
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.emailTopic));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.emailContent));
			emailIntent.putExtra(Intent.EXTRA_STREAM, myURI);
			emailIntent.setType("text/plain");
			
			//starting activity
			startActivity(Intent.createChooser(emailIntent, getString(R.string.emailIntent)));
			finish();
		}
		
		/**
		 * Runs exportXML off the UI thread while the progress dialog is shown, then reports the
		 * outcome on the UI thread.
		 */
		private class ProgressBarAsync extends AsyncTask<Void, Integer, Void>{


			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				exportXML();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				// onPostExecute runs on the UI thread, so the dialogs can be built and dismissed here.
				if (fileWritten) {
					Context context = getApplicationContext();
					CharSequence text = getString(R.string.fileExportSuccess);
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else {
					// Reached when the directory was not writable or writing the file threw an
					// IOException.
					Dialog d = new Dialog(ListMenu_ExportData_XML.this);
					d.setTitle("Error Loading File"); 
					TextView tv = new TextView(ListMenu_ExportData_XML.this);
					tv.setText("An error occured on loading the file"); 
					d.setContentView(tv);
					d.show();
				}
				
				// Emptying the table drops the selection once the export is written; after an
				// error it stays for another try.
				mProgressDialog.dismiss();
				if (fileWritten) {
					cleanTable();
				}
			}
			
		}
		
		
		
	}

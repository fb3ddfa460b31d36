package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Menu_CreateUnit_XLS_Import_Add extends Activity implements View.OnClickListener 
{	
	// Declare class objects/widgets
	//
	ImageButton btnSaveUnit;
	ImageButton btnSwitchImportState;
	Spinner unitSpinner;
	EditText edtxtNameOfUnit;
	// Declare SQL classes to handle saved data
	SQL_Handle_DBUnit	sqlCreateUnit;
	SQL_Handle_DBVocData sqlCreateVocs;	
	File myFile;	
	// Declare strings to store data
	String unitName;
	String currentDate;
	String fLang;
	String sLang;		
	String[] unitList;
	// ProgressDialog to display progress saving vocs to db
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;
	// Declare array of Strings to store vocabulary (word1List=word1, word2List=word2)
	String[] word1List,word2List;
	
	// Declare strings to call/display Import state-dependent data
	//
	String excelFileName;
	String sClickedPos;
	int iClickedPos;
	String sKillApp;
	
	String downloadDIR = Environment.getExternalStorageDirectory() + "/" +
		 		   	     Environment.DIRECTORY_DOWNLOADS;
	
	
	static boolean	 bRunDialog = false;
		static boolean   successWritingFile;	
		int              writeCount = 0;
		boolean          fileFound = false;
		
		boolean			 bxlsFile = false;
		boolean			 bxlsxFile = false;
	
	@Override
	//onCreate Method
	public void onCreate(Bundle savedInstanceState) 
	{
		// The theme has to be set before super.onCreate and setContentView, or it will not apply
		// to this window.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			this.setTheme(android.R.style.Theme_Dialog);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_create_unit_xls_import_add);
		
		// Initialize widgets	
		btnSaveUnit = (ImageButton) findViewById(R.id.bSaveUnit);
		btnSwitchImportState = (ImageButton) findViewById(R.id.bSwitchXLSImportNew);
		edtxtNameOfUnit = (EditText) findViewById(R.id.etNameOfUnit);
		unitSpinner = (Spinner) findViewById(R.id.spinnerUnit);
		
		btnSaveUnit.setOnClickListener(this);
		btnSwitchImportState.setOnClickListener(this);
		
		mProgressDialog = new ProgressDialog(this);
		
		// Get data from calling activity
		Bundle extras = getIntent().getExtras();
		
		word1List = extras.getStringArray("word1_array");
		word2List = extras.getStringArray("word2_array");
		
		sKillApp = extras.getString("kill_app");
		
		
		// Initialize db adapter object to get saved units to display
		// in the unit spinner
		//
		SQL_Handle_DBUnit sqlObject = new SQL_Handle_DBUnit(this);
			    
		// Open db and get list of saved units
		//
		sqlObject.open();
		unitList = sqlObject.getUnitList();			    
		sqlObject.close();
		
		// Create a new ArrayAdapter and insert
		// values from unitList array
		//
		ArrayAdapter <String> spinnerArrayAdapter = new ArrayAdapter <String>(this,
	    android.R.layout.simple_dropdown_item_1line,unitList);
	    unitSpinner.setAdapter(spinnerArrayAdapter);
	    
		handleFile();
		
		// killActivity relaunches this activity with "kill_app" set to "true", so that instance
		// finishes right after setup. The switch button sends "false", which keeps the screen
		// open.
		if(sKillApp.equals("true"))
		{
			finish();
		}
	}
	
	//onCreate Method END
	



	
	private void handleFile()
	{	
		try
		{
			excelFileName = getString(R.string.xlsFileName);
			
			File xlsFile = new File(downloadDIR + "/" + excelFileName + ".xls");
			File xlsxFile = new File(downloadDIR + "/" + excelFileName + ".xlsx");
			
			
			// Check if .xls file exists, if not, check if .xlsx file exists
			//
			if(xlsFile.exists())
			{
				bxlsFile = true;
			}
			else if(xlsxFile.exists())
			{
				bxlsxFile = true;
			}
			
			// Reference .xls file
			if(bxlsFile)
			{
				myFile = new File(downloadDIR + "/" + excelFileName + ".xls");
				
			}
			
			// Reference .xlsx file
			else if(bxlsxFile)
			{
				myFile = new File(downloadDIR + "/" + excelFileName + ".xlsx");
			}		
		
		}
		catch (Exception e)
		{
			
		}
		
		
	}
	

	@Override
	//onClick Method
	public void onClick(View arg0) 
	{
		switch(arg0.getId())
		{
		case R.id.bSaveUnit :		// Save current vocabulary into the selected unit
								unitName = unitSpinner.getSelectedItem()
									   .toString().trim();
								
								Calendar c = Calendar.getInstance();
								SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
								currentDate = df.format(c.getTime()); 
								
								sqlCreateUnit = new SQL_Handle_DBUnit(Menu_CreateUnit_XLS_Import_Add.this);
								sqlCreateVocs = new SQL_Handle_DBVocData(Menu_CreateUnit_XLS_Import_Add.this);
								
								// Display progress dialog
								mProgressDialog.setTitle(getString(R.string.processDialogXLSImportHeader));
								// The dialog cannot be dismissed by the user. Only onPostExecute
								// closes it, once every word has been handled.
								mProgressDialog.setCancelable(false);
								mProgressDialog.setIcon(R.drawable.computer_excel_small);
								mProgressDialog.setMessage(getString(R.string.processDialogXLSImportMSG));
								mProgressDialog.show();
								
								// Initialize and start ProgressBar		
								mProgressbarAsync =  new ProgressBarAsync();
								mProgressbarAsync.execute();
			
			                    				
				   				break;
			// END OF CASE
	        // Switch import state
			case R.id.bSwitchXLSImportNew		:
								// The same word arrays are passed on with kill_app "false", so the
								// other import screen stays open while this one finishes.
								Intent i = new Intent(Menu_CreateUnit_XLS_Import_Add.this,Menu_CreateUnit_XLS_Import_New.class);
								i.putExtra("word1_array", word1List);
								i.putExtra("word2_array", word2List);
								i.putExtra("kill_app", "false");
								startActivityForResult(i, 0);
								// Terminate current activity
								finish();
								
								break;
								
			
	   	}// END OF SWITCH
		
	}// END OF onClick METHOD

	
	private void killActivity()
	{
		// CLEAR_TOP with kill_app "true" brings this activity back, and onCreate then finishes it,
		// closing the import screen after saving.
		Intent ii = new Intent(Menu_CreateUnit_XLS_Import_Add.this,Menu_CreateUnit_XLS_Import_Add.class);
		ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		ii.putExtra("kill_app", "true");
		
		startActivityForResult(ii,0);
		
	}
	
	/**
	 * doInBackground runs off the UI thread, so it only touches the database. The dialog and toast
	 * are handled in onPostExecute, which runs on the UI thread.
	 */
	private class ProgressBarAsync extends AsyncTask<Void,Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void...params)
		{
			// The database stays open for the whole loop and is closed once, after the last
			// insert.
			sqlCreateVocs.open();
			
			// The loop is bounded by word1List alone, and word2List is read at the same index, so
			// it must be at least as long.
			for(int i=0; i<word1List.length;i++)
			{
									
				// Only words not already stored in the chosen unit are inserted, so writeCount may
				// end lower than the list length.
				if(sqlCreateVocs.checkIfVocIsUnique(unitName,word1List[i] ))
		   		{
					sqlCreateVocs.createEntry(unitName,word1List[i],word2List[i],"", "","", "","","","","","","", "","","","");
					writeCount +=1;
		   		}
			}
			
			sqlCreateVocs.close();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			
			
								
			
								
			// The toast reports how many new entries were written, not how many words were
			// imported.
			String sLength = String.valueOf(writeCount);
			
			CharSequence text = sLength +  getString(R.string.XLSImportDone1)+ unitName + getString(R.string.XLSImportDone2);
			int duration = Toast.LENGTH_LONG;
			
			Toast toast = Toast.makeText(getApplicationContext(), text, duration);
			toast.show();
			
			killActivity();
	    	
		}
		
		
	}
}

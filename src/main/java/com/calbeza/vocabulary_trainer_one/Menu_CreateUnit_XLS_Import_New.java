/*
 * Lets the user turn a pair of imported word lists into a new vocabulary unit. onCreate reads two
 * parallel string arrays from the launching intent, looks for the spreadsheet in the downloads
 * folder and restores the last chosen languages into two spinners, whose selections set the
 * language codes and flag images. Pressing save checks the unit name against the database. A
 * background task then writes one unit row and one vocabulary row per word pair while a progress
 * dialog with a cancel button is shown. When the task ends, the activity relaunches itself with a
 * kill flag so that it closes; the switch button instead hands the lists to the activity that adds
 * them to an existing unit.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the extras word1_array, word2_array and kill_app in onCreate, so any intent that launches
 * it must supply all three.
 */
public class Menu_CreateUnit_XLS_Import_New extends Activity implements
				View.OnClickListener, AdapterView.OnItemSelectedListener
{
	String excelFileName;
	/**
	 * Downloads folder on external storage; handleFile looks for the spreadsheet here.
	 */
	String downloadDIR = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
	int iUnitCount = 0;
	boolean fileFound = false;
	boolean bxlsFile = false;
	boolean bxlsxFile = false;
	boolean bNewUnitCreated = false;
	static boolean bRunDialog = false;
	static boolean successWritingFile;
	
	//Importlist
	String[] word1List;
	/**
	 * Parallel to word1List: entry i of each array forms one vocabulary pair, so this array needs
	 * at least as many entries as word1List.
	 */
	String[] word2List;	
	
	// Kill activity
	String sKillApp;
	
	// Shared preferences
	int storedHomeLang;
	/**
	 * Spinner positions saved by onItemSelected; 999 is the default returned when nothing was
	 * saved yet, and onCreate treats it as no stored choice.
	 */
	int storedForLang;
	SharedPreferences myPrefs;
	SharedPreferences.Editor myEditor;
	
    ImageView imgLang1;
    ImageView imgLang2;
    ImageButton btnSaveUnit;
	ImageButton btnSwitchImportState;
    EditText edtxtNameOfUnit;
    EditText edTxtAddInfo;
    String unitName;
    String currentDate;
    String unitAddInfo;
    String sLang;
    
    // Declare Spinner
    Spinner spnLang1;
    Spinner spnLang2;
    /**
     * Language codes set by onItemSelected from the spinner positions and stored with the new
     * unit; hLang comes from the first spinner, fLang from the second.
     */
    String hLang;
    String fLang;
    int iClickedPos;
    /**
     * Resource id of the language list, German or English depending on the device language.
     */
    int spnLangs;
    String sClickedPos;
    
    // Declare File
    File myFile;
    
    // Declare DB access
    SQL_Handle_DBUnit sqlCreateUnit;
    /**
     * Both handles are created in onClick and opened and closed inside the background task.
     */
    SQL_Handle_DBVocData sqlCreateVocs;
    
    // progess dialog
    private ProgressDialog mProgressDialog;
    /**
     * Kept in a field so the dialog's cancel button can cancel the running task.
     */
    private ProgressBarAsync mProgressbarAsync;
    
    public void onCreate(Bundle savedInstanceState)
	{
    	// On platforms older than Ice Cream Sandwich the activity uses the dialog theme; the theme
    	// has to be set before super.onCreate and setContentView to take effect.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		setTheme(android.R.style.Theme_Dialog);
    	} 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu_create_unit_xls_import_new);
		
		// References to the button
		btnSaveUnit = (ImageButton) findViewById(R.id.bSaveUnit);
		btnSwitchImportState = (ImageButton) findViewById(R.id.bSwitchXLSImportAdd);
		
        // References to the edit text
        edtxtNameOfUnit = (EditText) findViewById(R.id.etNameOfUnit);
        edTxtAddInfo = (EditText) findViewById(R.id.etAddUnitInf);
        
        // References to the spinners
		spnLang1 = (Spinner) findViewById(R.id.spinnerLang1);
		spnLang2 = (Spinner) findViewById(R.id.spinnerLang2);
		
		// Reference to the image views
		imgLang1 = (ImageView) findViewById(R.id.imgViewLang1);
	    imgLang2 = (ImageView) findViewById(R.id.imgViewLang2);
	    
		btnSaveUnit.setOnClickListener(this);
		spnLang1.setOnItemSelectedListener(this);
		spnLang2.setOnItemSelectedListener(this);
		btnSwitchImportState.setOnClickListener(this);
		
		mProgressDialog = new ProgressDialog(this);
		
		// Get the intents
		Bundle extras = getIntent().getExtras();
		// equals is called on sKillApp further down, so the kill_app extra must be present.
		word1List = extras.getStringArray("word1_array");
		word2List = extras.getStringArray("word2_array");
		sKillApp = extras.getString("kill_app");
		
		// Hide the pro version content if this isn't the pro version
		hideProVersionContent();
	    
	    // Get the current date
		getCurrentDate();
	    
	    // Prepare the file for import
		handleFile();
		
	    // SharedPreferences
		myPrefs = getSharedPreferences("lastpickedUnitLanguage", MODE_PRIVATE);
		storedHomeLang = myPrefs.getInt("storedHomeLang", 999);
		storedForLang = myPrefs.getInt("storedForLang", 999);
		
		// Kill activity
		if (sKillApp.equals("true")) {
			// finish() only schedules the close, so the rest of onCreate still runs for this
			// short-lived instance started by killActivity.
			Menu_CreateUnit_XLS_Import_New.this.finish();}

		// Based on device language, choose the language list resource
		if (Locale.getDefault().getLanguage().equals("de"))
		{
			spnLangs = R.array.langs_de;
		}
		else
		{ spnLangs = R.array.langs_en; }
		
		// Language spinner 1
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource
				 (this, spnLangs, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnLang1.setAdapter(adapter1);
		
		// Load the last picked home language from shared preferences
		if(Locale.getDefault().getLanguage().equals("de"))
		{
			// With German as the device language, the home spinner defaults to position 3, which
			// onItemSelected maps to "ger"; a stored position overrides it.
			if (storedHomeLang == 999) {
				spnLang1.setSelection(3);
			} else {
				spnLang1.setSelection(storedHomeLang);
			}
		}
		else
		{
			// Other device languages default to position 0, which maps to "uk".
			if (storedHomeLang == 999) {
				spnLang1.setSelection(0);
			} else {
				spnLang1.setSelection(storedHomeLang);
			}
		}
		
		// Language spinner 2
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource
				 (this, spnLangs, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnLang2.setAdapter(adapter2);
		
		// Load the last picked for language from shared preferences
		if(Locale.getDefault().getLanguage().equals("de"))
		{
			// German devices default the foreign spinner to position 0 ("uk"); other languages
			// default to position 19 ("esp").
			if (storedForLang == 999) {
				spnLang2.setSelection(0);
			} else {
				spnLang2.setSelection(storedForLang);
			}
		}
		else
		{
			if (storedForLang == 999) {
				spnLang2.setSelection(19);
			} else {
				spnLang2.setSelection(storedForLang);
			}
		}
	}

    /**
     * Picks the spreadsheet path from the base name in resources. The .xls file wins when both
     * exist; otherwise .xlsx is taken. If neither exists, both flags stay false and myFile stays
     * null. Any exception is caught, leaving the fields as they were set up to that point.
     */
    private void handleFile()
    {
    	try
		{
			// Try to locate the excel file
	    	excelFileName = getString(R.string.xlsFileName);
	    	File xlsFile = new File(downloadDIR + "/" + excelFileName + ".xls");
	    	File xlsxFile = new File(downloadDIR + "/" + excelFileName +  ".xlsx");
	    	
	        if (xlsFile.exists() == true)
	        {
	        	bxlsFile = true;
	        }
	        else if (xlsxFile.exists() == true)
	        {
	        	bxlsxFile = true;
	        }
	            			        
	        // Don't load anything here, just pick the file of the found format
	        if (bxlsFile)
	        {myFile = new File (downloadDIR + "/" + excelFileName + ".xls"); }
	        else if (bxlsxFile)
	        {myFile = new File (downloadDIR + "/" + excelFileName + ".xlsx"); }
	        
		} catch (Exception e){
		}
    }
    
	/**
	 * Save starts the import; the switch button moves on to adding the lists to an existing unit.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Save the unit and start the import of the vocabulary
		case R.id.bSaveUnit:
			
			// Trimming turns a name made only of spaces into an empty string, which is rejected
			// below.
			unitName = edtxtNameOfUnit.getText().toString().trim();
			unitAddInfo = edTxtAddInfo.getText().toString().trim();
			sLang = spnLang2.getSelectedItem().toString();
			
			// Does the unit name consist of letters?
	        boolean bStringHasLetters = hasLetters(unitName);
			
			// If the name is empty/no letters, notify user
		    if (unitName == "" ||  unitName.length() == 0 || bStringHasLetters == false)
	        {
				// Reached for an empty name or one without letters: "42" fails hasLetters while
				// "Unit 1" passes.
				AppMsg.makeText(this, getString(R.string.msgInvalidName), AppMsg.STYLE_ORANGE).show();	    	 
	        }
	
		    // Start if the name is valid
		    else
	        {
	    		// Load the database
	    		SQL_Handle_DBUnit sqlHelper = new SQL_Handle_DBUnit(this);
	    		// A separate short-lived handle does the uniqueness check and is closed in both
	    		// branches before the import starts.
	    		sqlHelper.open();
	    		boolean error = false;
	    		
	    		// Check if the name of the unit is already taken and notify user
	    		if (sqlHelper.isUnitNameUnique(unitName) == false)
	    		{
	                AppMsg.makeText(this, getString(R.string.errorUnitExists1) + " \"" + unitName + "\" " + getString(R.string.errorUnitExists2), AppMsg.STYLE_ORANGE).show();
	        		// Clearing the field makes the user type a different name.
	        		edtxtNameOfUnit.setText("");
	        		error = true;
	        		sqlHelper.close();
	    		}
	    		else
	    		{
	    			sqlHelper.close();
	    		}
	            
	            // Start the import if the name is unique
	            if (error == false)
	            {
		    		// Prepare the database to create a unit
		        	sqlCreateUnit = new SQL_Handle_DBUnit(this);
		        	
		        	// Prepare the database to create vocabulary
		    		sqlCreateVocs = new SQL_Handle_DBVocData(this);
		        	
		            // Create and prepare the pop up
		        	mProgressDialog.setTitle(getString(R.string.processDialogXLSImportHeader));
		        	// setCancelable(false) blocks dismissal by back press or outside touch, so the
		        	// negative button is the only way to stop the import.
		        	mProgressDialog.setCancelable(false);
		        	mProgressDialog.setIcon(R.drawable.computer_excel_small);
		        	mProgressDialog.setMessage(getString(R.string.processDialogXLSImportMSG));
		        	mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {
	        				dialog.dismiss();
	        				// cancel(true) makes isCancelled() return true, ending the write loop
	        				// after the current row; the unit row and any rows already written
	        				// stay in the database.
	        				mProgressbarAsync.cancel(true);
	        				Menu_CreateUnit_XLS_Import_New.this.finish();
	        			}
	        		});
		        	
	        		// Show the pop up
	        		mProgressDialog.show();
	        		
	        		// Start the background task - the filling of the database with imported vocs
	        		mProgressbarAsync = new ProgressBarAsync();
	        		// execute() runs doInBackground off the UI thread. unitName, unitAddInfo,
	        		// hLang, fLang and both handles must be set before this line.
	        		mProgressbarAsync.execute();		        		
	            }
	        }

		break;
		
		case R.id.bSwitchXLSImportAdd:
			
	    		// Load the database
	    		SQL_Handle_DBUnit sqlHelper = new SQL_Handle_DBUnit(this);
	    		sqlHelper.open();
	
	    		// The handle is closed right after counting, before any navigation.
	    		iUnitCount = sqlHelper.getUnitCount();
	    		sqlHelper.close();
	    		
	    		// Continue to activity only if at least one unit has been created
	    		if (iUnitCount > 0)
	    		{
	    			Intent intent = new Intent(this, Menu_CreateUnit_XLS_Import_Add.class);
					intent.putExtra("word1_array", word1List);
					intent.putExtra("word2_array", word2List);
					// Passes the same three extras this activity reads, with kill_app set to
					// "false".
					intent.putExtra("kill_app", "false");
					startActivityForResult(intent, 0);
					// This activity finishes right after starting the other one, so only the add
					// screen remains.
					Menu_CreateUnit_XLS_Import_New.this.finish(); 
	    		}
	    		else
	    		{
	    			Context context = getApplicationContext();
		    		CharSequence toppestMsg = getString(R.string.noUnitsAv);
		    		int durAH = Toast.LENGTH_LONG;
		    		Toast toastAdd = Toast.makeText(context, toppestMsg, durAH);
		    		toastAdd.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		    		toastAdd.show();
	    		}

			break;
		}
	}
	
    /**
     * Returns true if at least one character is a letter according to Character.isLetter; an empty
     * string gives false. For "a1" the first character sets the flag, while for "123" it stays
     * false.
     */
    private boolean hasLetters(String stringValue)
    {
        boolean check = false;
        for(int i = 0; i < stringValue.length(); i++)
          if(Character.isLetter(stringValue.charAt(i)))
              check = true;
        return check;
    }
	
	// Get spinner selection
	public void onItemSelected(AdapterView<?> parent, View arg1,
			int pos, long id) {
		// Each selection event updates the flag image and the language code and also saves the
		// position, which is committed at the end.
		iClickedPos = pos;
		
		myEditor = myPrefs.edit();
		
		// The same callback serves both spinners; the view id tells which one fired.
		if (parent.getId()==R.id.spinnerLang2) {
			// Define what image and language to use
			myEditor.putInt("storedForLang", pos);
			// Positions above 22 match no case, so fLang keeps its previous value while the
			// position is still stored.
			switch (pos) {
			case 0:
				imgLang2.setImageResource(R.drawable.icon_uk);
				fLang = "uk";
				break;
			case 1:
				imgLang2.setImageResource(R.drawable.icon_usa);
				fLang = "usa";
				break;
			case 2:
				imgLang2.setImageResource(R.drawable.icon_chn);
				fLang = "chn";
				break;				
			case 3:
				imgLang2.setImageResource(R.drawable.icon_ger);
				fLang = "ger";
				break;
			case 4:
				imgLang2.setImageResource(R.drawable.icon_den);
				fLang = "den";
				break;
			case 5:
				imgLang2.setImageResource(R.drawable.icon_fin);
				fLang = "fin";
				break;
			case 6:
				imgLang2.setImageResource(R.drawable.icon_fra);
				fLang = "fra";
				break;
			case 7:
				imgLang2.setImageResource(R.drawable.icon_gre);
				fLang = "gre";
				break;
			case 8:
				imgLang2.setImageResource(R.drawable.icon_heb);
				fLang = "heb";
				break;
			case 9:
				imgLang2.setImageResource(R.drawable.icon_hun);
				fLang = "hun";
				break;
			case 10:
				imgLang2.setImageResource(R.drawable.icon_ita);
				fLang = "ita";
				break;
			case 11:
				imgLang2.setImageResource(R.drawable.icon_ned);
				fLang = "ned";
				break;
			case 12:
				imgLang2.setImageResource(R.drawable.icon_jap);
				fLang = "jap";
				break;
			case 13:
				imgLang2.setImageResource(R.drawable.icon_lat);
				fLang = "lat";
				break;
			case 14:
				imgLang2.setImageResource(R.drawable.icon_nor);
				fLang = "nor";
				break;
			case 15:
				imgLang2.setImageResource(R.drawable.icon_pol);
				fLang = "pol";
				break;
			case 16:
				imgLang2.setImageResource(R.drawable.icon_por);
				fLang = "por";
				break;
			case 17:
				imgLang2.setImageResource(R.drawable.icon_rom);
				fLang = "rom";
				break;
			case 18:
				imgLang2.setImageResource(R.drawable.icon_rus);
				fLang = "rus";
				break;
			case 19:
				imgLang2.setImageResource(R.drawable.icon_esp);
				fLang = "esp";
				break;
			case 20:
				imgLang2.setImageResource(R.drawable.icon_cze);
				fLang = "cze";
				break;
			case 21:
				imgLang2.setImageResource(R.drawable.icon_tur);
				fLang = "tur";
				break;
			case 22:
				imgLang2.setImageResource(R.drawable.icon_swe);
				fLang = "swe";
				break;
			}
		}
		else if (parent.getId()==R.id.spinnerLang1) {
			// Define what image and language to use
			myEditor.putInt("storedHomeLang", pos);
			// Same mapping as the foreign spinner, from position 0 "uk" to 22 "swe".
			switch (pos) {
			case 0:
				imgLang1.setImageResource(R.drawable.icon_uk);
				hLang = "uk";
				break;
			case 1:
				imgLang1.setImageResource(R.drawable.icon_usa);
				hLang = "usa";
				break;
			case 2:
				imgLang1.setImageResource(R.drawable.icon_chn);
				hLang = "chn";
				break;				
			case 3:
				imgLang1.setImageResource(R.drawable.icon_ger);
				hLang = "ger";
				break;
			case 4:
				imgLang1.setImageResource(R.drawable.icon_den);
				hLang = "den";
				break;
			case 5:
				imgLang1.setImageResource(R.drawable.icon_fin);
				hLang = "fin";
				break;
			case 6:
				imgLang1.setImageResource(R.drawable.icon_fra);
				hLang = "fra";
				break;
			case 7:
				imgLang1.setImageResource(R.drawable.icon_gre);
				hLang = "gre";
				break;
			case 8:
				imgLang1.setImageResource(R.drawable.icon_heb);
				hLang = "heb";
				break;
			case 9:
				imgLang1.setImageResource(R.drawable.icon_hun);
				hLang = "hun";
				break;
			case 10:
				imgLang1.setImageResource(R.drawable.icon_ita);
				hLang = "ita";
				break;
			case 11:
				imgLang1.setImageResource(R.drawable.icon_ned);
				hLang = "ned";
				break;
			case 12:
				imgLang1.setImageResource(R.drawable.icon_jap);
				hLang = "jap";
				break;
			case 13:
				imgLang1.setImageResource(R.drawable.icon_lat);
				hLang = "lat";
				break;
			case 14:
				imgLang1.setImageResource(R.drawable.icon_nor);
				hLang = "nor";
				break;
			case 15:
				imgLang1.setImageResource(R.drawable.icon_pol);
				hLang = "pol";
				break;
			case 16:
				imgLang1.setImageResource(R.drawable.icon_por);
				hLang = "por";
				break;
			case 17:
				imgLang1.setImageResource(R.drawable.icon_rom);
				hLang = "rom";
				break;
			case 18:
				imgLang1.setImageResource(R.drawable.icon_rus);
				hLang = "rus";
				break;
			case 19:
				imgLang1.setImageResource(R.drawable.icon_esp);
				hLang = "esp";
				break;
			case 20:
				imgLang1.setImageResource(R.drawable.icon_cze);
				hLang = "cze";
				break;
			case 21:
				imgLang1.setImageResource(R.drawable.icon_tur);
				hLang = "tur";
				break;
			case 22:
				imgLang1.setImageResource(R.drawable.icon_swe);
				hLang = "swe";
				break;
			}
		}
		// commit() writes synchronously, so the chosen positions are in place for the next
		// onCreate.
		myEditor.commit();
	}
	
	public void onNothingSelected(AdapterView<?> arg0) {		
	}
	
	/**
	 * Relaunches this activity with kill_app "true", and the new instance's onCreate then calls
	 * finish(). FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance in
	 * the task.
	 */
	private void killActivity()
    {
    	Intent intent = new Intent(this, Menu_CreateUnit_XLS_Import_New.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	// Restart this activity on top with the flag telling it to finish itself
    	intent.putExtra("kill_app", "true");
		startActivityForResult(intent, 0);
    }
    
    /**
     * Only a German device language changes the pattern: dd.MM.yyyy puts day, month and year in
     * that order with dots. Every other case, the United States included, uses yyyy-MM-dd.
     */
    private void getCurrentDate()
    {
	   	// Get the current date
    	SimpleDateFormat dateFormat;
		Date date = Calendar.getInstance().getTime();
		if (Locale.getDefault().getDisplayCountry().equals("United States"))
		{
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		else if (Locale.getDefault().getLanguage().equals("de"))
		{
			dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		}
		else
		{
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}

		// Stored as the unit's date unless the user enters additional info.
		currentDate = dateFormat.format(date);
    }
    
    /**
     * Runs the database writes for one import. It reads the activity's fields, so it must be
     * started only after onClick has filled them.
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
				// Non-empty additional info replaces the date, so the unit row gets either the
				// info text or the date in the same argument of createEntry.
				if (unitAddInfo.length() >= 1)
				{
	                currentDate = unitAddInfo;
				}
				
                // Create unit first
                sqlCreateUnit.open();
                // The unit row is written before any word, and each vocabulary row carries the
                // same unitName.
                sqlCreateUnit.createEntry(unitName, currentDate, "", fLang, hLang);
                sqlCreateUnit.close();
                // Set once the unit row has been written.
                bNewUnitCreated = true;
                
                // Add words now
                sqlCreateVocs.open();
           
				// The loop stops early when the task is cancelled.
				for (int i = 0; i < word1List.length && !isCancelled(); i++)
				{	
					{
						// Each pair is written with the unit name and empty strings for the
						// remaining fields; word2List[i] must exist for every index of word1List.
						sqlCreateVocs.createEntry(unitName, word1List[i], word2List[i], "", "", "", "", "", "", "", "", "", "", "", "", "", "");
					}
				}
				
				sqlCreateVocs.close();
				
				
				return null;
			}
			
			/**
			 * AsyncTask calls onPostExecute only when the task was not cancelled, so by this point
			 * all word1List.length pairs have been written.
			 */
			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				mProgressDialog.dismiss();

				// Display toast as import confirmation
				int iLength = word1List.length;
				String sLength = String.valueOf(iLength);
				
				// Create the toast to confirm the unit creation
				Context context = getApplicationContext();
				// For 25 pairs the message starts with "25", followed by the two resource strings
				// around the unit name.
				CharSequence text = sLength + getString(R.string.XLSImportDone1) + unitName + getString(R.string.XLSImportDone2);
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				
				// Finish activity and kill background activity
				killActivity();

			}
			
		}
    
		/**
		 * Collapses the pro-only layout by setting its height to 0, unless the app's package name
		 * equals the pro package string.
		 */
		private void hideProVersionContent()
		{
			String lsPKName = getApplicationContext().getPackageName();
			if (!lsPKName.equals("com.calbeza.vocabulary_trainer_pro"))
			{
				// Collapse the pro-only layout
				LinearLayout layErrVocab = (LinearLayout)findViewById(R.id.layXLSImpPro);
		        // Only the height changes; the views stay in the layout but take up no space.
		        layErrVocab.getLayoutParams().height = 0;
				
			} 			
		}
    
}

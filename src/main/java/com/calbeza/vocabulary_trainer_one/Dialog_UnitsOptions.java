/*
 * Shows a dialog-styled screen with actions for one unit whose name arrives in the "stored_value"
 * extra, and sends each button to another screen or a database step. onCreate picks a layout by
 * platform level, routes all six buttons to the shared onClick and tints them, and onClick
 * switches on the clicked view id. Starting an exercise or the card box needs at least one word,
 * and starting a test first clears the temporary test tables and then needs at least five words.
 * Delete asks for confirmation, then deleteUnit removes the unit row and its words, returns to the
 * unit list and finishes. unitName is set in onCreate and read by every action, so onClick relies
 * on onCreate having run.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;

// Im Dialogfenster werden diverse Optionen zu einer Unit angeboten

public class Dialog_UnitsOptions extends Activity implements View.OnClickListener{

	Button btnStartExercise;
	Button btnStartVocTest;
	Button btnStartLeitner;
	Button btnDelete;
	Button btnEdit;
	Button btnShowWords;
	TextView tvMyUnit;
	int unitId;
	String unitName;
	/**
	 * Set true only after both deletions in deleteUnit succeed; its finally block reads it to
	 * choose between the success message and finishing, or leaving the error dialog open.
	 */
	boolean deleteConfirmed;
	/**
	 * A field, not a local, so it is reset at the start of each test click; otherwise a failed
	 * check from an earlier click would keep blocking the start.
	 */
	boolean dontStart = false;
	/**
	 * Set in onCreate on platform levels up to GINGERBREAD_MR1 and used right after to choose the
	 * alternate layout.
	 */
	boolean oldAndroid = false;
	boolean unitUnique = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		 // setTheme must run before super.onCreate and setContentView, or the dialog theme is not
		 // applied to the window.
		 if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

				setTheme(android.R.style.Theme_Dialog);

			oldAndroid = true;

		 }

		
	    // Window features must be requested before content is set; the platform throws if this
	    // call comes after setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		super.onCreate(savedInstanceState);
		
		if(oldAndroid){
		setContentView(R.layout.gb_dialog_unit_options);}
		else{setContentView(R.layout.dialog_unit_options);}
		        
        btnStartExercise = (Button) findViewById(R.id.bStartExercise);
		btnStartVocTest = (Button) findViewById(R.id.bStartVocTest);
		btnStartLeitner = (Button) findViewById(R.id.bStartLeitner);
		btnDelete = (Button) findViewById(R.id.bDeleteUnit);
		btnEdit = (Button) findViewById(R.id.bEditUnit);
		btnShowWords = (Button) findViewById(R.id.bShowWords);
		tvMyUnit = (TextView) findViewById(R.id.tvDialogMenuUnit);
        
		// onClick Listeners setzen		
		btnStartExercise.setOnClickListener(this);
		btnStartLeitner.setOnClickListener(this);
		btnStartVocTest.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnShowWords.setOnClickListener(this);
	    	    
	    // Hintergrundfarben setzen

		btnStartExercise.getBackground().setColorFilter(0xFFffBB33, PorterDuff.Mode.MULTIPLY);
		// MULTIPLY blends the colour into the existing button background, so the drawable's shape
		// and pressed states stay visible.
		btnStartVocTest.getBackground().setColorFilter(0xFF669900, PorterDuff.Mode.MULTIPLY);
		btnDelete.getBackground().setColorFilter(0xFFcc0000, PorterDuff.Mode.MULTIPLY);
		btnShowWords.getBackground().setColorFilter(0xFF0099CC, PorterDuff.Mode.MULTIPLY);
		btnStartLeitner.getBackground().setColorFilter(0xFFff7f24, PorterDuff.Mode.MULTIPLY);
		btnEdit.getBackground().setColorFilter(0xFF7A378B, PorterDuff.Mode.MULTIPLY);
		
		// Unitnamen aus Intent herauslesen und in TextView setzen
		unitName = this.getIntent().getExtras().getString("stored_value");
		tvMyUnit.setText(unitName);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		// The word list receives the name under "stored_UnitName", not the "stored_value" key this
		// screen reads.
		case R.id.bShowWords:		
			
			// aufrufen der ListMenu_MyVocs activity und übergeben des unitNamen
	    	Intent ii=new Intent(this, ListMenu_MyVocs.class);
	    	ii.putExtra("stored_UnitName", unitName);
			startActivityForResult(ii, 0);
			 
			break;
		
		case R.id.bStartExercise:
			
			SQL_Handle_DBVocData sqlObject;
			sqlObject = new SQL_Handle_DBVocData (this);
			sqlObject.open();
			// The helper is opened only long enough to count the words; a count of zero or less
			// shows text1 + name + text2 and nothing is started.
			int iwordCount = sqlObject.getWordCount(unitName);
			sqlObject.close();
			
			if (iwordCount <= 0){
				String text1 = getString(R.string.exeptExcercize1);
				String text2 = getString(R.string.exeptExcercize2);
				String displayText = text1 + unitName + text2;
				
				AppMsg.makeText(Dialog_UnitsOptions.this, displayText, AppMsg.STYLE_ORANGE).show();
				
			} else {
				
				Intent myIntent = new Intent(this, Dialog_Before_Excercise.class);
				
				myIntent.putExtra("stored_UnitName", unitName);
				// The count is passed as the string "1", not as a number.
				myIntent.putExtra("stored_count", "1");
				startActivityForResult(myIntent, 0);
			} 
			break;
		
		case R.id.bStartVocTest:
			dontStart = false;
			// dontStart ist technischer Natur und verhindert das Starten der folgenden Activity, falls der nachfolgende check nicht bestanden wurde
			
			try{
				   
				   // Schritt 1: temporäre SQLite DB's bereinigen!!! SQLite DB
	 				SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData (this);
	 				sqlHelper.open();
	 				
	 				// The temporary tables are cleared before the count check, so they are emptied
	 				// even when the check then blocks the test.
	 				sqlHelper.deleteRowStatus();
	 				sqlHelper.deleteTempRowIds();
	 				sqlHelper.deleteUserInputs();
	 				sqlHelper.deleteTempErrorCount();
	 				sqlHelper.deleteSwitchStatus();
	 				sqlHelper.close();
	 			   // Schritt 2: prüfen ob mindestens 5 Vokabeln enthalten sind, ansonsten notice! min 5
				int iWordCount;
			   	SQL_Handle_DBVocData sqlHelper3 = new SQL_Handle_DBVocData(this);
			   	sqlHelper3.open();
			   	iWordCount = sqlHelper3.getWordCount(unitName);
			   	// Test auf min 5!
			   	sqlHelper3.close();

			   	// Five words is the minimum: a unit with 3 words shows text1 + name + text2 + "3"
			   	// + text3 and sets dontStart, while 5 words open the test dialog.
			   	if (iWordCount < 5 ) {
					String text1 = getString(R.string.exeptVocTest1);
					String text2 = getString(R.string.exeptVocTest2);
					String text3 = getString(R.string.exeptVocTest3);
					
					String displayText = text1 + unitName + text2 + iWordCount + text3;

					AppMsg.makeText(
							Dialog_UnitsOptions.this, 
							displayText, 
							AppMsg.STYLE_ORANGE)
					.show();
					
					dontStart = true;
					
			   	}
						 			
			   
				} catch (SQLException e) {
					
					// The raw exception text is shown in a plain dialog, and dontStart stops the
					// finally block from opening the test.
					String errorMsg = e.toString();
					
					 Dialog d = new Dialog(this);
					 d.setTitle("SQLite Error");
					 
					 TextView tv = new TextView(this);
					 tv.setText(errorMsg);
					 					 
					 d.setContentView(tv);
					 d.show();
					 dontStart = true;
			} finally{		

				
				// The test dialog opens unless the count check or an SQL error set dontStart.
				if (dontStart == true){}
				
				else {
		
					// Weiter an VocTest Dialog
					Intent myIntent = new Intent(this, Dialog_StartVocTest.class);
					myIntent.putExtra("stored_UnitName", unitName);
					// false marks a test over this single unit.
					myIntent.putExtra("multiUnitTest", false);
					startActivityForResult(myIntent, 0);		
			
				}
				
							
			}
								
			
		break;
		
		case R.id.bStartLeitner:
			
			// Same guard as the exercise, with the same warning texts, but it opens the card-box
			// screen.
			SQL_Handle_DBVocData sqlObject2 = new SQL_Handle_DBVocData (this);
			sqlObject2.open();
			int iwordCount2 = sqlObject2.getWordCount(unitName);
			sqlObject2.close();
			
			if (iwordCount2 <= 0){
				String text1 = getString(R.string.exeptExcercize1);
				String text2 = getString(R.string.exeptExcercize2);
				String displayText = text1 + unitName + text2;
				
				AppMsg.makeText(Dialog_UnitsOptions.this, displayText, AppMsg.STYLE_ORANGE).show();
				
			} else {
				
				Intent myIntent = new Intent(this, Dialog_Before_Leitner.class);
				
				myIntent.putExtra("stored_UnitName", unitName);
				myIntent.putExtra("stored_count", "1");
				startActivityForResult(myIntent, 0);
			} 
			break;
		
		case R.id.bEditUnit:
			
			Intent i = new Intent(this, Dialog_Edit_Unit.class);
			// The edit screen reads the name under "stored_value", the same key this screen
			// receives it under.
			i.putExtra("stored_value",unitName);
			startActivityForResult(i, 0);
                            
			break;	
		
	case R.id.bDeleteUnit:
		
		deleteConfirmed = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With setCancelable(false), the back key cannot dismiss the question; only "yes", which
		// runs deleteUnit, or "no", which just closes it.
		builder.setMessage(R.string.alertDelUnitMsg)
		       .setCancelable(false)
		       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		         	 
		        	   deleteUnit();
		           }

		       })
		       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();

		
			break;
		}	
	}
	
	/**
	 * Deletes the unit row first and then its words, both matched by name; if the first step
	 * throws SQLException, the words are left and the error dialog is shown.
	 */
	protected void deleteUnit() {
		try {
			SQL_Handle_DBUnit helper1 = new SQL_Handle_DBUnit(this);
			 helper1.open();
			 
			 // Zeile in UnitDB löschen
			 helper1.deleteRowByName(unitName);
		
			 helper1.close();
			 
			// jetzt alle Vokabeln in dieser Unit löschen
	    	 SQL_Handle_DBVocData helper2 = new SQL_Handle_DBVocData(this);
	  		 helper2.open();
	  		 
	  		// Zeilen in VocDB löschen
	  		helper2.deleteRowByName(unitName);
			 
	 		helper2.close();
	 		deleteConfirmed = true;
	 		
	 		Intent ii=new Intent(this, ListMenu_MyUnits.class);
			// CLEAR_TOP brings an existing unit list to the front and closes the screens above it,
			// this one included.
			ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(ii, 0);
	 		
	 		
		} catch (SQLException e) {
			 final String errorMsg = e.toString();

			 Dialog d = new Dialog(this);
			 d.setTitle("SQLite Error");
			 
			 TextView tv = new TextView(this);
			 tv.setText(errorMsg);
			 					 
			 d.setContentView(tv);
			 d.show();
		
			} finally{
				// Unit ist gelöscht-> Finish; after an SQL error the error dialog stays instead
				if (deleteConfirmed) {
				// The green message is built as text1 + name + text2 and shown just before
				// finish().
				String text1 = getString(R.string.unitIsDeleted1);
				String text2 = getString(R.string.unitIsDeleted2);
				
				Context cxt = getApplicationContext();
				
				CharSequence displayText = text1 + unitName + text2;
				
				AppMsg.makeText(Dialog_UnitsOptions.this, displayText, AppMsg.STYLE_GREEN_SHORT).show();
				
				finish();
				}
	}
	}

}

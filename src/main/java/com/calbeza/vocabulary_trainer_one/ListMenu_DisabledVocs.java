/*
 * Shows the unit's vocabulary rows from getDisabledList as a multiple-choice list, all checked at
 * start, and writes each tap straight to the vocabulary database. On API 16 and later a row that
 * is checked after the tap is disabled and an unchecked one is enabled; older versions use the
 * reversed test. The word sent to the database is the row text before its "|", cut out by
 * getWord1. The unit name and exercise settings arrive as intent extras and are handed back
 * unchanged to Menu_Exercise with a freshly read list of vocabulary IDs. Done, Back and Enable all
 * each leave through goBackToExcersize, which finishes this Activity.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ListMenu_DisabledVocs extends Activity  implements View.OnClickListener {
	
	/**
	 * Vocabulary IDs sent to Menu_Exercise as voc_id_array; only goBackToExcersize assigns it, so
	 * it is empty until then.
	 */
	ArrayList <String> listVocIDs = new ArrayList <String> ();
	
	String[] listItems;
	ListView myListView;
	String unitName;
	String storedCount;
	/**
	 * Word of the most recently tapped row, as returned by getWord1.
	 */
	String word1 = "";
	String sSwitchWords;
	String sDisWordCount;
	int iNewWordCount;
	int iDisWordCount;
	/**
	 * Both defaults are overwritten in onCreate by the only_error and dynamic_switch extras;
	 * goBackToExcersize acts only on the exact strings "true" and "false".
	 */
	String onlyError = "false";
	String sDynSwitch = "false";
	Button btnDone;
	Button btnEnableAll;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // The theme is set before super.onCreate and setContentView, because a theme must be in
		 // place before the views are inflated.
		 if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
             setTheme(android.R.style.Theme_Light);
         }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmenu_disabled_vocs);
		
		btnDone = (Button) findViewById(R.id.btnDone);
		btnEnableAll = (Button) findViewById(R.id.btnEnableAll);
		
		btnDone.setOnClickListener(this);
		btnEnableAll.setOnClickListener(this);
		// MULTIPLY tints the button's existing background with the given ARGB colour and keeps its
		// shading.
		btnEnableAll.getBackground().setColorFilter(0xFF669900, PorterDuff.Mode.MULTIPLY);
		btnDone.getBackground().setColorFilter(0xFF1874CD, PorterDuff.Mode.MULTIPLY);
		
		Bundle extras = getIntent().getExtras();
	    unitName = extras.getString("stored_UnitName");
	    storedCount = extras.getString("stored_count");
	    sDisWordCount = extras.getString("stored_wrdCount");
	    // stored_wrdCount must be a decimal integer string, or parseInt throws and onCreate fails;
	    // the number is passed on to getDisabledList.
	    iDisWordCount = Integer.parseInt(sDisWordCount);
	    sSwitchWords = extras.getString("stored_status");
	    onlyError = extras.getString("only_error");
	    sDynSwitch = extras.getString("dynamic_switch");
	    
	    // The helper is opened for this one query and closed straight after, the same
	    // open-use-close pattern that each database call in this class follows.
	    SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(this);
		sqlObject.open();
		listItems = sqlObject.getDisabledList(unitName, iDisWordCount);
		sqlObject.close();
		
	
		
		myListView = (ListView) findViewById(R.id.listView1);
		myListView.setAdapter(new ArrayAdapter (this, android.R.layout.simple_list_item_multiple_choice,listItems));
		myListView.setItemsCanFocus(false);
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	
		@SuppressWarnings("unused")
		int count = myListView.getCount();
		// Every row starts checked, so under the API 16 rule in the click handler the first tap on
		// a row unchecks it and enables that word.
		checkAllItems();
	
		//if on item click
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				CheckedTextView currentView = (CheckedTextView) arg1;
				String currentItem = (String) currentView.getText();
				// The database calls below look the word up together with unitName.
				word1 = getWord1(currentItem);
				
				//below API 16 the checked state is evaluated inverted
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				if(currentView.isChecked() == false){
					disableVoc(word1);
					Context context = getApplicationContext();
					CharSequence text = getString(R.string.VocDisabled);
					int duration = Toast.LENGTH_SHORT;
					
					Toast toast = Toast.makeText(context, text, duration);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
					toast.show();
					
				}else if(currentView.isChecked() == true){
					
					enableVoc(word1);
					Context context = getApplicationContext();
					CharSequence text = getString(R.string.VocEnabled);
					int duration = Toast.LENGTH_SHORT;
					
					Toast toast = Toast.makeText(context, text, duration);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
					toast.show();
				}
				} else{
					if(currentView.isChecked()){
						disableVoc(word1);
						Context context = getApplicationContext();
						CharSequence text = getString(R.string.VocDisabled);
						int duration = Toast.LENGTH_SHORT;
						
						Toast toast = Toast.makeText(context, text, duration);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
						toast.show();
						
					}else if(currentView.isChecked() == false){
						
						enableVoc(word1);
						Context context = getApplicationContext();
						CharSequence text = getString(R.string.VocEnabled);
						int duration = Toast.LENGTH_SHORT;
						
						Toast toast = Toast.makeText(context, text, duration);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
						toast.show();
					
					}
				}
			}
		}
	);

}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btnEnableAll:
			
			 //deselect checked items
			 for (int i = 0; i < myListView.getCount(); i++){
		            myListView.setItemChecked(i, false);
		           
		    } 
			 enableAllVocs();
			 break;
			
		case R.id.btnDone:
			goBackToExcersize();
			break;
		
					default:
					break;
		}
		
	}
	
/**
 * Reads the current vocabulary IDs of the unit, with the third argument following only_error, and
 * restarts Menu_Exercise with the extras it was given. If only_error is neither "true" nor
 * "false", listVocIDs is sent as it is, empty on the first call. FLAG_ACTIVITY_CLEAR_TOP reuses a
 * running Menu_Exercise by closing the activities above it, and finish() removes this screen.
 */
private void goBackToExcersize(){
	//get voc id array
	if(onlyError.equals("false")){
		SQL_Handle_DBVocData sqlHelper2 = new SQL_Handle_DBVocData(this);
		sqlHelper2.open();
		listVocIDs = sqlHelper2.getVocIdArray(unitName, false, false, true);
		sqlHelper2.close();
		
	}else if(onlyError.equals("true")){
		SQL_Handle_DBVocData sqlHelper2 = new SQL_Handle_DBVocData(this);
		sqlHelper2.open();
		listVocIDs = sqlHelper2.getVocIdArray(unitName, false, true, true);
		sqlHelper2.close();
	}
	
	Intent myIntent = new Intent (this, Menu_Exercise.class);
	myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	myIntent.putExtra("stored_UnitName", unitName);
	myIntent.putExtra("stored_status", sSwitchWords);
	myIntent.putExtra("stored_count", storedCount);
	myIntent.putExtra("only_error", onlyError);
	myIntent.putExtra("dynamic_switch", sDynSwitch);
	myIntent.putExtra("voc_id_array", listVocIDs);
	// button_position is passed back as received, or 99 when the extra is absent.
	myIntent.putExtra("button_position", getIntent().getIntExtra("button_position", 99));
	startActivityForResult(myIntent, 0);
	finish();
}

@Override
   public void onBackPressed() {
	// Back takes the same path as Done, so Menu_Exercise receives an ID list read after the taps
	// made here.
	goBackToExcersize(); 
   }

	/**
	 * Returns the text before the first "|", dropping the separator and the one character in front
	 * of it. For "house | Haus", indexOf gives 6 and substring(0, 5) yields "house". The input
	 * must hold "|" at index 1 or later, otherwise substring gets a negative end and throws.
	 */
	public String getWord1(String input){
		String myString = null;
		int i = input.indexOf("|");
		myString = input.substring(0, i-1);
		return myString;
		
		
	}
	
	public void disableVoc(String myWord){
		SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(this);
		sqlHelper.open();
		sqlHelper.disableRowByVoc(unitName, myWord);
		sqlHelper.close();
	}
	
	public void enableVoc(String myWord){
		SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(this);
		sqlHelper.open();
		sqlHelper.enableRow(unitName, myWord);
		sqlHelper.close();
	}
	
	/**
	 * Enables every word of the unit in one database call, confirms with a toast and then leaves
	 * the screen through goBackToExcersize.
	 */
	private void enableAllVocs(){
		
		SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(this);
		sqlHelper.open();
		sqlHelper.enableAllVocs(unitName);
		sqlHelper.close();
		
		Context context = getApplicationContext();
		CharSequence text = getString(R.string.AllVocsEnabled);
		int duration = Toast.LENGTH_SHORT;
		
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
		toast.show();
		
		goBackToExcersize();
	
	
	}
	
	/**
	 * Must run after the adapter is set, since getCount reads the adapter's row count; with no
	 * rows the loop does nothing.
	 */
	private void checkAllItems(){
		for (int i = 0; i < myListView.getCount(); i++){
	            myListView.setItemChecked(i, true);
	           
	    } 
	}
}

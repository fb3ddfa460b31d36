/*
 * Shows the results of a training run. It reads the unit name, word count, mix status and an array
 * of vocabulary ids from the starting intent. It then loads the words, user inputs, correctness
 * and switch values for those ids, and takes the unit's two language codes from the unit database.
 * One of two result adapters is chosen according to the app's package name and bound to the list.
 * The button opens the mark screen with the unit, foreign language, word count and correctness
 * array.
 */
package com.calbeza.vocabulary_trainer_one;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Locale;

public class ListMenu_Result extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	String[] listItemWord1;
	String[] listItemWord2;
	String[] listItemUserInput;
	String[] listItemCorrectness;
	String[] listItemSwitch;
	
	ListMenu_Result_Adapter adapter_pro;
	ListMenu_Result_Adapter_One adapter_one;
	ListView myResultListView;
	Button btnBuildNote;
	
	String fLang;
	String hLang;
	/**
	 * Assigned nowhere in onCreate; the adapters receive listItemSwitch instead.
	 */
	String sSwitch = "";
	String actualUnit;
	String sWordCount;
	String sMixWordStatus;
	String sMixedWords;
	int iWordCount;
	
    String[] listVocIDs;
	String sepWord1;
	String sepWord2;
	
	/**
	 * Set by checkVersion; it selects the adapter class and whether the German button label
	 * applies.
	 */
	boolean proVersion = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	// setTheme has to come before super.onCreate and setContentView to affect the inflated
    	// views; only devices below ICE_CREAM_SANDWICH get the light no-title theme.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    		setTheme(android.R.style.Theme_Light_NoTitleBar);
    	
  	    super.onCreate(savedInstanceState);
		setContentView(R.layout.listmenu__result);
		
		btnBuildNote = (Button) findViewById(R.id.bBuildNote);		
				
	    btnBuildNote.setOnClickListener(this);	
	    
		// checkVersion must run before checkLanguage, which reads proVersion, and both must come
		// after btnBuildNote is found.
		checkVersion();
		checkLanguage();

		// getExtras returns null when no extras were passed, which would throw on the next line.
		// The word count arrives as a string, and parseInt throws NumberFormatException unless it
		// is a plain integer.
		Bundle extras = getIntent().getExtras();  		
		actualUnit = extras.getString("stored_UnitName");   
        sWordCount = extras.getString("stored_word_count");    
        iWordCount = Integer.parseInt(sWordCount);
        sMixWordStatus = extras.getString("mix_word_status");
        listVocIDs = extras.getStringArray("voc_id_array");
        
		SQL_Handle_DBVocData mySQL_Handler_VocTraining = new SQL_Handle_DBVocData(this);	
		mySQL_Handler_VocTraining.open();
	
		// All five lists are queried with the same id array while the handler is open, and it is
		// closed afterwards.
		listItemWord1 = mySQL_Handler_VocTraining.getMyWordResultList(listVocIDs);	
		listItemWord2 = mySQL_Handler_VocTraining.getFWordResultWordList(listVocIDs);
		listItemUserInput = mySQL_Handler_VocTraining.getUserInputList(listVocIDs);
    	listItemCorrectness = mySQL_Handler_VocTraining.getCorrectnessList(listVocIDs);
    	listItemSwitch = mySQL_Handler_VocTraining.getSwitchList(listVocIDs);    
    
		mySQL_Handler_VocTraining.close();
	    
		SQL_Handle_DBUnit mySQL_Handler_Unit = new SQL_Handle_DBUnit(this);
		mySQL_Handler_Unit.open();    
    	
    	fLang = mySQL_Handler_Unit.getFLang(actualUnit);		// lokale wordings der U-Namen :
    	hLang = mySQL_Handler_Unit.getHLang(actualUnit);		// siehe dazu adapter und database 
    															// 0 "uk"       // English  (uk)
    															// 1 "ger"      // German 
    	mySQL_Handler_Unit.close();
	    	
		// A home code shorter than two characters is replaced from the device locale: language
		// "de" gives "ger" and any other gives "uk". A null hLang would throw here.
		if(hLang.length() < 2){    		  
    	  	  	Locale l = Locale.getDefault();
			if(l.getLanguage().equals("de")) hLang = "ger";
						else hLang = "uk";
    	}      
    	
		setTitle(getString(R.string.menuResult));

        // Both "onlygerman" and "mixed" map to "false", and any other status maps to "true". A
        // null status throws on equals.
        if (sMixWordStatus.equals("onlygerman")){
        	sMixedWords = "false";
        }else if (sMixWordStatus.equals("mixed")){
        	sMixedWords = "false";
        }else {
        	sMixedWords = "true"; 
        }	
		
	    // Both branches use the same list view and identical arguments; only the adapter class
	    // differs.
	    if (proVersion) {	
	    	
			myResultListView = (ListView) findViewById(R.id.myResultListView);
			adapter_pro = new ListMenu_Result_Adapter(this, listItemWord1, listItemWord2, fLang, listItemUserInput, sMixedWords, listItemCorrectness, listItemSwitch, hLang);
			myResultListView.setAdapter(adapter_pro);
			myResultListView.setOnItemClickListener(this); 

	    } else {
	    	
			myResultListView = (ListView) findViewById(R.id.myResultListView);
			adapter_one = new ListMenu_Result_Adapter_One(this, listItemWord1, listItemWord2, fLang, listItemUserInput, sMixedWords, listItemCorrectness, listItemSwitch, hLang);
			myResultListView.setAdapter(adapter_one);
			myResultListView.setOnItemClickListener(this); 

	    }
	}
	
	private void checkVersion(){
		
		// proVersion is true only for an exact match of the package name.
		if (this.getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")){
			 proVersion = true;
		 }else {
			 proVersion = false; 
		 }
	 }
    
    private void checkLanguage(){
    
    	// The German label is set only when the locale language is "de" and proVersion is false.
    	if (Locale.getDefault().getLanguage().equals("de") && !proVersion){
    		btnBuildNote.setText("Auswertung");
   	    }
    }
	
    /**
     * Row taps are registered but do nothing.
     */
    @Override	
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) {		
	}
	
    @Override   
    public void onClick(View v) {    
    	switch (v.getId()) {    
    	case R.id.bBuildNote:        
    		
          Intent i = new Intent(this, Menu_Show_Mark.class);	              
          i.putExtra("stored_unit", actualUnit);          
          i.putExtra("stored_lang", fLang);
          // The word count is passed on as the original string, not as the parsed int.
          i.putExtra("stored_word_count", sWordCount);
          i.putExtra("corr_array", listItemCorrectness);                
          startActivityForResult(i, 0);     
          // Called right after starting the activity, so it animates that transition.
          overridePendingTransition(R.anim.right_in,R.anim.left_out);                    
          break;           
          
        default:        
          break;        
    	}   
    }
    

}

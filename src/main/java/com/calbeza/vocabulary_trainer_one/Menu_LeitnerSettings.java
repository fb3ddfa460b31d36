/*
 * Shows the Leitner "MoveToBox1" preference as two radio buttons and saves the user's choice.
 * onCreate reads the flag from the private "LeitnerPrefs" file, sets up the action bar and checks
 * the matching button. onRadioButtonClicked writes the new value back whenever either button is
 * chosen.
 */
package com.calbeza.vocabulary_trainer_one;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

/**
 * This class is responsible for setting up preferences for Leitner system.
 * 
 * @category	Activity.
 */
public class Menu_LeitnerSettings extends SherlockActivity implements View.OnClickListener {
	
	// Declarations
	RadioButton radioBox1;
	RadioButton radioBoxBefore;
	
	SharedPreferences leitnerPrefs;
	SharedPreferences.Editor myEditor;
	
	Boolean moveToBox1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu__leitner__settings);
		
		radioBox1 = (RadioButton) findViewById(R.id.radioBox1);
		radioBoxBefore = (RadioButton) findViewById(R.id.radioBoxBefore);
		
		leitnerPrefs = getSharedPreferences("LeitnerPrefs", MODE_PRIVATE);
		
		// When nothing has been saved yet, the default true checks radioBox1 on the first visit.
		moveToBox1 = leitnerPrefs.getBoolean("MoveToBox1", true);		
		
		// To get ActionBar sherlocked
        final ActionBar myActionBar = getSupportActionBar();
        myActionBar.setTitle(getString(R.string.title_activity_menu_leitner_settings));
        myActionBar.setIcon(R.drawable.action_settings_dark);
        
        // The boxed Boolean is unboxed for this comparison; getBoolean never returns null, so the
        // unboxing cannot fail.
        if(moveToBox1 == true){
        	radioBox1.setChecked(true);
        }
        else {
        	radioBoxBefore.setChecked(true);
        }
	}
	
	@Override
	public void onClick(View view) {
	}	
	
	/**
	 * This method is called when user chose button.
	 *  
	 * @param view current view
	 */
	public void onRadioButtonClicked(View view) {
	    // A new editor is taken on each click, and commit writes the value at once; a view with
	    // any other id changes nothing.
	    myEditor = leitnerPrefs.edit();
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.radioBox1:
	        	myEditor.putBoolean("MoveToBox1", true);
	       	    myEditor.commit();
	            break;
	        case R.id.radioBoxBefore:
	        	myEditor.putBoolean("MoveToBox1", false);
	       	    myEditor.commit();
	            break;
	    }
	}//END onRadioButtonClicked()
	
}

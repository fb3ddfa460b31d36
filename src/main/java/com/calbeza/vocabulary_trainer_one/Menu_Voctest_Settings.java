/*
 * Shows two checkboxes for the vocabulary test and keeps each one's state in the private
 * preference file "startVocTestPrefs", under the keys cbIgnoreBrackets and cbIgnoreCase. onCreate
 * reads the stored values (false when absent) into the boxes. onCheckedChanged then writes every
 * later toggle straight back with commit, so the screen has no separate save step.
 */
package com.calbeza.vocabulary_trainer_one;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

public class Menu_Voctest_Settings extends SherlockActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	SharedPreferences myPrefs;
	SharedPreferences.Editor myEditor;
	
	CheckBox cbIgnoreBrackets;
	CheckBox cbIgnoreCase;
	
	Boolean bIgnoreBrackets;
	Boolean bIgnoreCase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu__voctest__settings);
		
		cbIgnoreBrackets = (CheckBox) findViewById(R.id.cbIgnoreBrackets);
		cbIgnoreCase = (CheckBox) findViewById(R.id.cbIgnoreCase);
		
		// Listeners are attached before the stored values are applied below, so if a stored value
		// differs from the layout's initial state, setChecked fires onCheckedChanged, which writes
		// the same value back.
		cbIgnoreBrackets.setOnCheckedChangeListener(this);
		cbIgnoreCase.setOnCheckedChangeListener(this);
		
		myPrefs = getSharedPreferences("startVocTestPrefs", MODE_PRIVATE);
		
		bIgnoreBrackets = myPrefs.getBoolean("cbIgnoreBrackets", false);
		bIgnoreCase = myPrefs.getBoolean("cbIgnoreCase", false);
		
		cbIgnoreBrackets.setChecked(bIgnoreBrackets);
		cbIgnoreCase.setChecked(bIgnoreCase);
		
		ActionBar myActionBar = getSupportActionBar();
		myActionBar.setTitle(getString(R.string.title_activity_menu_voctest_settings));
		myActionBar.setIcon(R.drawable.action_settings_dark);
		
	}

	public void onClick(View v) {
	
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Klammern ignorieren an/aus
		if(buttonView.getId()==R.id.cbIgnoreBrackets) {
			
			// A fresh editor is taken for each change, and commit writes synchronously before
			// returning.
			myEditor = myPrefs.edit();
			myEditor.putBoolean("cbIgnoreBrackets", isChecked);
			myEditor.commit();
			
		// Groß/Kleinschreibung ignorieren an/aus
		} else if(buttonView.getId()==R.id.cbIgnoreCase) {
		
			myEditor = myPrefs.edit();
			myEditor.putBoolean("cbIgnoreCase", isChecked);
			myEditor.commit();
			
		}	
		
	}
	
}

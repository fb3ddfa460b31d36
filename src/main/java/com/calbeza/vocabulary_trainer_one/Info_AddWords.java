/*
 * Shows an info screen about adding words, with its title and icon set on the action bar. In any
 * package other than the pro one, it replaces the tvAbout text with the text for this edition.
 */
package com.calbeza.vocabulary_trainer_one;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.Locale;

public class Info_AddWords extends SherlockActivity {

	boolean proVersion = false;
	TextView txtV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.info_add_words);

		ImageView view = (ImageView)findViewById(R.id.imageVScreenshot);
		// Kept as a field because checkVersion writes to it after the layout is set.
		txtV = (TextView)findViewById(R.id.tvAbout);
		
		
		String mobileCountryCode = Locale.getDefault().getDisplayCountry();
		
		String mobileLanguage = Locale.getDefault().getLanguage();
		
		ActionBar myActionBar = getSupportActionBar();
		myActionBar.setTitle(getString(R.string.title_activity_about));
		myActionBar.setIcon(R.drawable.action_bar_info);
		
		checkVersion();
	}
	
	/**
	 * Must run after setContentView, since it writes to txtV; in the pro package the layout text
	 * is left unchanged.
	 */
	private void checkVersion() {
			
		if(this.getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")){
			proVersion = true;
		}else{
			
			txtV.setText(getString(R.string.info_add_words_one));
		
		}
		
	}

			

}
